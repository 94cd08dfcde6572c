/*
 * Coordinates the QR-scan connection flow through one shared instance. init stores a context and
 * binds to DalmeliaService, and when the binding connects, offLineConnect sends a local
 * offline-connect broadcast. startScan first checks the TCP keep-alive link. If the link is open,
 * it shows a selection dialog and launches ScanActivity only when that dialog reports scan-again;
 * otherwise it closes the UDP sockets and launches the scan directly. App type, version and robot
 * type go into GlobalConfig and SharedPreferences, so a context must be stored by init or
 * offLineConnect before those methods run.
 */
package com.dalmelia.apdemo.async;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmelia.apdemo.R;
import com.dalmelia.apdemo.activity.DialogActivity;
import com.dalmelia.apdemo.activity.ScanActivity;
import com.dalmelia.apdemo.interfaced.ConnectStateChangeCallback;
import com.dalmelia.apdemo.service.DalmeliaService;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.SharedPreferencesUtils;

/**
 * 扫码图片界面的业务处理类
 */
public class ScanQRAsyncTask {
    /**
     * Eagerly created single instance; the constructor is private, so getAsyncTask is the only way
     * to reach it.
     */
    private static ScanQRAsyncTask asyncTask = new ScanQRAsyncTask();
    /**
     * Set by init and replaced by every offLineConnect call; startScan, setType and getHotSpotSSID
     * all read it.
     */
    public Context mContext;
    /**
     * Static and written only by setScanQRCallBack, which ignores null, so a later null callback
     * leaves the previous one in place.
     */
    public static ConnectStateChangeCallback back;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogMgr.d("onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogMgr.d("onServiceConnected");
            // Uses the context stored by init, so the offline-connect broadcast goes out
            // automatically once the service is bound.
            offLineConnect(mContext);
        }
    };

    public static ScanQRAsyncTask getAsyncTask() {
        return asyncTask;
    }

    private ScanQRAsyncTask() {
    }

    public void init(Context mContext) {
        this.mContext = mContext;
        Intent service = new Intent(mContext, DalmeliaService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; conn then receives
        // onServiceConnected, which triggers offLineConnect.
        mContext.bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * A type of 0 clears IS_SET_ROBOT_TYPE and is not persisted; any other value sets the flag and
     * is saved under "type". For example, setType(2) stores 2 globally and in preferences, while
     * setType(0) changes only memory.
     */
    public void setType(int type) {
        GlobalConfig.BRAIN_TYPE = type;
        if (type == 0) {
            GlobalConfig.IS_SET_ROBOT_TYPE = false;
        } else {
            GlobalConfig.IS_SET_ROBOT_TYPE = true;
            SharedPreferencesUtils.putInt(mContext, "type", GlobalConfig.BRAIN_TYPE);
        }
    }

    public int getType() {
        return GlobalConfig.BRAIN_TYPE;
    }

    @Deprecated
    public void startScan(int app_type, ConnectStateChangeCallback callBack) {
        // Forwards with an empty version string.
        startScan(app_type, "", callBack);
    }

    public void startScan(final int app_type, final String app_version, final ConnectStateChangeCallback callBack) {
        if (TCPAsyncTask.getAsyncTask().getKeepLiveConnetState()) {
            // An open keep-alive link means a robot is already connected, so the user is asked
            // before a new scan replaces it.
            showPromptDialog(mContext, mContext.getResources().getString(R.string.is_break_connect));
            // The listener is registered after the dialog starts; the scan runs only if
            // DialogActivity later invokes onSacnQRAgain.
            DialogActivity.setOnSacnQRAgain(new DialogActivity.SacnQRAgain() {
                @Override
                public void onSacnQRAgain() {
                    startScanActivity(app_type, app_version, callBack);
                }
            });
        } else {
            // With no TCP link, stale UDP sockets are closed first; this also empties
            // UDPAsyncTask's callback list.
            UDPAsyncTask.getAsyncTask().closeAllSocket();
            startScanActivity(app_type, app_version, callBack);
        }
    }

    // 扫码图片操作
    private void startScanActivity(final int app_type, final String app_version, final ConnectStateChangeCallback callBack) {
        // App type and version are stored globally, and the version is persisted under
        // "app_version", before ScanActivity starts; a null callBack keeps the earlier one.
        GlobalConfig.APP_TYPE = app_type;
        GlobalConfig.APP_VERSION = app_version;
        SharedPreferencesUtils.putString(mContext, "app_version", GlobalConfig.APP_VERSION);
        Intent intent = new Intent(mContext, ScanActivity.class);
        mContext.startActivity(intent);
        setScanQRCallBack(callBack);
    }

    private void showPromptDialog(Context context, String content) {
        // Any open dialog is closed first, and isCancel is reset, before a fresh selection dialog
        // opens with the message.
        DialogActivity.finishActivty();
        DialogActivity.isCancel = false;
        Intent intent = new Intent(context, DialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(DialogActivity.TYPE, DialogActivity.SELECT_TYPE);
        bundle.putString("message", content);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Deprecated
    public void startScan(int app_type) {
        startScan(app_type, "");
    }

    public void startScan(int app_type, String app_version) {
        // Passes a null callback, so whichever callback was stored earlier stays active.
        startScan(app_type, app_version, null);
    }

    /**
     * Replaces the stored context, then sends the action through LocalBroadcastManager, which
     * reaches only receivers registered in this process.
     */
    public void offLineConnect(Context mContext) {
        this.mContext = mContext;
        LogMgr.d("offLineConnect");
        Intent intent = new Intent();
        intent.setAction(DalmeliaService.SEND_OFFLINE_CONNECT_MESSAGE);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public String getRobotIP() {
        return GlobalConfig.ROBOT_IP;
    }

    public int getProgrammeRun() {
        return GlobalConfig.PROGRAMME_RUN;
    }

    public void setProgrammeRun(int isProgrammeRun) {
        GlobalConfig.PROGRAMME_RUN = isProgrammeRun;
    }

    public String getHotSpotSSID() {
        // Returns an empty string when no hotspot SSID has been saved.
        return SharedPreferencesUtils.getString(mContext, "hot_spot_ssid", "");
    }

    public void closeScan() {
        // Closes the TCP keep-alive and file channels, then the UDP sockets together with their
        // callbacks.
        TCPAsyncTask.getAsyncTask().close();
        UDPAsyncTask.getAsyncTask().closeAllSocket();
    }

    /**
     * Returns silently on a null context; otherwise the context should be the one bound in init,
     * since unbinding a connection that is not bound throws IllegalArgumentException.
     */
    public void closeService(Context mContext) {
        if (mContext == null) {
            return;
        }
        if (conn == null) {
            return;
        }
        mContext.unbindService(conn);
    }

    public static void setScanQRCallBack(ConnectStateChangeCallback callBack) {
        if (callBack != null) {
            back = callBack;
        }
    }

}
