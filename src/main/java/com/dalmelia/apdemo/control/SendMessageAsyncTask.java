/*
 * Keeps one shared sender that builds command frames, sends them from a background HandlerThread
 * and delivers results on the main thread. startSendMessage registers a callback for one of two
 * command pairs, builds the frame with DataProcess.buildProtocol and passes it to
 * ClientDataProcess with resultCallback. Results come back as Messages to a main-looper handler,
 * where setHandler routes each reply by its command bytes. close shuts the channel and the thread
 * and clears the singleton, so the next getAsyncTask starts fresh.
 */
package com.dalmelia.apdemo.control;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.interfaced.TCPResultCallback;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.HandlerUtils;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;

public class SendMessageAsyncTask {

    private Handler threadHandler;
    /**
     * Static so the static close can quit it; each constructor call replaces it with a newly
     * started thread.
     */
    private static HandlerThread handlerThread = null;
    /**
     * Only the latest callback for each command pair is kept; a null callback passed to
     * startSendMessage leaves the earlier one registered.
     */
    private SendMessageCallBack callback,appListCallback;
    private int retryCount = 0;
    private static SendMessageAsyncTask asyncTask;

    /**
     * setHandler can run before the thread exists because field initializers, including handler,
     * run before the constructor body.
     */
    private SendMessageAsyncTask() {
        setHandler();
        handlerThread = new HandlerThread("SendMessageAsyncTask");
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Creates the instance on the first call and again after close has cleared it.
     */
    public static SendMessageAsyncTask getAsyncTask() {
        if (asyncTask == null) {
            asyncTask = new SendMessageAsyncTask();
        }
        return asyncTask;
    }

    /**
     * Runs MessageThread's connection set-up to GlobalConfig.ROBOT_IP on a new thread rather than
     * the caller's.
     */
    public void init(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                new MessageThread(GlobalConfig.ROBOT_IP).buildConnect();
            }
        }).start();
    }

    /**
     * 发送通讯通道保持的心跳
     * @param mIp 手机IP
     * @param callback 发送回调
     */
    public void startSendMessage(byte[] mIp, final int cmd1, final int cmd2, SendMessageCallBack callback) {
        // cmd1 0x00 with cmd2 0x02 registers the heartbeat callback and 0x09 with 0x01 the
        // app-list callback; any other pair is sent without registering anything.
        if (callback != null) {
            if (cmd1 == 0x00 && cmd2 == 0x02){
                this.callback = callback;
            }else if (cmd1 == (byte) 0x09 && cmd2 == (byte) 0x01) {
                appListCallback = callback;
            }
        }
        // Waits at most five times 500 ms for threadHandler; if it is still null after the fifth
        // wait, the send is dropped and no callback is told.
        retryCount = 0;
        while (threadHandler == null && retryCount < 5) {
            retryCount++;
            try {
                LogMgr.e("threadHandler循环发送心跳");
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (retryCount >= 5){
                return;
            }
        }
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                // mIp becomes the extension after the 7-byte command block, so a 4-byte address
                // gives a 16-byte frame.
                byte[] bytesToSend = DataProcess.buildProtocol((byte) GlobalConfig.BRAIN_TYPE, (byte) cmd1,
                        (byte) cmd2, mIp);
                // The first 11 bytes are the 4-byte prefix plus the command block; every built
                // frame is at least 12 bytes, so this copy stays in range.
                byte[] header = new byte[11];
                System.arraycopy(bytesToSend, 0, header, 0, 11);
                LogMgr.d("发送心跳："+ Utils.bytesToString(bytesToSend, bytesToSend.length));
                ClientDataProcess.getDataProcess().sendMsg(bytesToSend, resultCallback);
            }
        });

    }

    /**
     * 发送心跳结果回调处理
     */
    TCPResultCallback resultCallback = new TCPResultCallback() {
        @Override
        public void onSuccess(byte[] data) {
            sendSuccess(data);
        }

        @Override
        public void onFailure(String message) {
            sendFailure(message);
        }
    };

    /**
     * Bound to the main looper, so every SendMessageCallBack method runs on the main thread,
     * whatever thread resultCallback is called on.
     */
    HandlerUtils handler = new HandlerUtils(Looper.getMainLooper());

    /**
     * The what codes: 1 carries the reply frame, 2 the failure text, 3 the port as an Integer.
     */
    private void sendSuccess(byte[] data) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    private void sendFailure(String message) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    private void channelInactive(int port) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = port;
        handler.sendMessage(msg);
    }

    private void setHandler() {
        handler.setHandler(new HandlerUtils.IHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // In the layout addProtocol builds, bytes 5 and 6 are cmd1 and cmd2 (after
                        // aa 55, two length bytes and the type byte); 0xA0/0x04 goes to the
                        // heartbeat callback, 0xA3/0x01 to the app-list callback, and a reply
                        // matching neither is dropped.
                        if (SendMessageAsyncTask.this.callback != null && ((byte[]) msg.obj)[5] == (byte) 0xA0
                                && ((byte[]) msg.obj)[6] == (byte) 0x04) {
                            SendMessageAsyncTask.this.callback.onSuccess((byte[]) msg.obj);
                        }
                        if (SendMessageAsyncTask.this.appListCallback != null && ((byte[]) msg.obj)[5] == (byte) 0xA3
                                && ((byte[]) msg.obj)[6] == (byte) 0x01) {
                            SendMessageAsyncTask.this.appListCallback.onSuccess((byte[]) msg.obj);
                        }
                        break;
                    // 失败和断开没有返回帧可区分命令，通知所有已注册的回调
                    case 2:
                        if (SendMessageAsyncTask.this.callback != null) {
                            SendMessageAsyncTask.this.callback.onFailure((String) msg.obj);
                        }
                        if (SendMessageAsyncTask.this.appListCallback != null) {
                            SendMessageAsyncTask.this.appListCallback.onFailure((String) msg.obj);
                        }
                        break;
                    case 3:
                        if (SendMessageAsyncTask.this.callback != null) {
                            SendMessageAsyncTask.this.callback.channelInactive((Integer) msg.obj);
                        }
                        if (SendMessageAsyncTask.this.appListCallback != null) {
                            SendMessageAsyncTask.this.appListCallback.channelInactive((Integer) msg.obj);
                        }
                        break;
                }
            }
        });
    }

    public interface SendMessageCallBack {
        void onSuccess(byte[] data);
        void onFailure(String message);
        void channelInactive(int port);
    }

    /**
     * Quitting the thread and nulling asyncTask makes the next getAsyncTask build a new instance
     * with a new thread; callbacks registered on the old instance are not carried over.
     */
    public static void close(){
        MessageThread.closeChannel();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        asyncTask = null;
    }
}
