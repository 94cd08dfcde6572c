/*
 * Asks the robot over the shared TCP task for its installed apps and delivers them to the caller's
 * Handler. An empty payload is sent. The reply's payload is extracted with DataProcess.getData,
 * parsed as JSON, and each "applist" entry becomes a RobotFileListItem holding its title and
 * version name. The list is posted as message 274. Send failures and disconnects are only logged,
 * so the caller gets no message in those cases.
 */
package com.app.utils;

import android.os.Handler;
import android.os.Message;

import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.control.SendMessageAsyncTask;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;
import com.app.entity.RobotFileListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRobotUtils {
    Handler handler;
    
    public GetRobotUtils(Handler handler) {
        this.handler=handler;
    }
    
    public void getRobotFiles(){
        // Created once per call and captured by the callback, so if several matching replies
        // arrive, their items pile up in this same list and it is posted again.
        final List<RobotFileListItem> robotFiles = new ArrayList<RobotFileListItem>();
        TCPAsyncTask.getAsyncTask().sendMessage(new byte[0], 9, 1,
                new SendMessageAsyncTask.SendMessageCallBack() {

                    @Override
                    public void onSuccess(byte[] data) {
                        // only handle the reply carrying the robot's app list
                        if (data[5] == (byte) 0xA3 && data[6] == 0x01) {
                            LogMgr.d("data:"
                                    + Utils.bytesToString(data, data.length));
                            byte[] dataBytes = new byte[2];
                            System.arraycopy(data, 2, dataBytes, 0, 2);
                            byte[] realData = DataProcess.getData(data);
                            try {
                                String msg = new String(realData, "UTF-8");
                                LogMgr.d("data:" + msg);
                                JSONObject dataObject = new JSONObject(msg);
                                // If "applist" is absent this is null and the loop throws. The
                                // catch only prints the error, so no message is sent.
                                JSONArray apps=dataObject.optJSONArray("applist");
                                for (int i = 0; i < apps.length(); i++) {
                                    JSONObject object=apps.optJSONObject(i);
                                    RobotFileListItem item=new RobotFileListItem();
                                    // optString yields "" for a missing key, so items are still
                                    // added with empty fields.
                                    item.setRobotFileName(object.optString("apptitle"));
                                    item.setRobotFileVersion(object.optString("versionName"));
                                    robotFiles.add(item);
                                }
                                Message robotmessage = new Message();
                                robotmessage.what = 274;
                                robotmessage.obj = robotFiles;
                                // Delivery happens on the Handler's own thread, so the receiver
                                // may update views there.
                                handler.sendMessage(robotmessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorInfo) {
                        LogMgr.d("发送失败：" + errorInfo);
                    }

                    @Override
                    public void channelInactive(int reconnectTimes) {
                        LogMgr.d("连接中断：" + reconnectTimes);
                    }
                });
    }
}
