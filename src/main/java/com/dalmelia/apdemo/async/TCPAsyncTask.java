/*
 * Wraps the TCP keep-alive message channel and the file channel behind one shared instance,
 * keeping connection values in GlobalConfig. Keep-alive messages carry a 10-byte payload and go
 * through SendMessageAsyncTask only while MessageThread reports open. File sends start a
 * SendFileAsyncTask thread only while that link is open; otherwise the failure goes straight to
 * the callback. Parsing helpers decode response bytes into the brain version, STM32 version, run
 * state and motor protection state, store each globally and return it. close tears down both
 * channels, and cancel/recover toggle IS_CANCEL_KEEP_LIVE.
 */
package com.dalmelia.apdemo.async;

import com.dalmelia.apdemo.control.ClientDataProcess;
import com.dalmelia.apdemo.control.FileThread;
import com.dalmelia.apdemo.control.MessageThread;
import com.dalmelia.apdemo.control.SendFileAsyncTask;
import com.dalmelia.apdemo.control.SendMessageAsyncTask;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.interfaced.MessageUpdateTest;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.LogMgr;

import java.io.File;

/**
 * 控制或编程模式界面的业务处理类
 */
public class TCPAsyncTask {
    /**
     * Eagerly created single instance reached through getAsyncTask.
     */
    private static TCPAsyncTask asyncTask = new TCPAsyncTask();
    /**
     * Assigned by setTCPConnectState and not read inside this class.
     */
    public MessageUpdateTest connectState;

    public static TCPAsyncTask getAsyncTask() {
        return asyncTask;
    }

    private TCPAsyncTask() {
    }

    /**
     * 发送保活确认的命令，未连接时先初始化连接
     */
    public void sendKeepLiveConfirmMessage() {
        if (!MessageThread.isOpen()) {
            // When the channel is closed, this call only starts the connection, and no confirm
            // message is sent; a later call does the sending.
            SendMessageAsyncTask.getAsyncTask().init();
        } else {
            byte[] mIp = new byte[10];
            // 当前连接的程序类型
            mIp[0] = (byte) GlobalConfig.APP_TYPE;
            // 当前连接的程序版本
            byte[] version = DataProcess.versionToByte4(GlobalConfig.APP_VERSION);
            System.arraycopy(version, 0, mIp, 1, version.length);
            // 通讯协议版本
            byte[] protocol = DataProcess.versionToByte4("1.0.1.7");
            System.arraycopy(protocol, 0, mIp, 5, protocol.length);
            // 连接类型
            mIp[9] = 0;
            // Uses the same payload as sendKeepLiveMessage; only cmd2 differs, 2 here versus 4
            // there.
            sendMessage(mIp, 0, 2, null);
        }
    }

    /**
     * 发送保活命令
     */
    public void sendKeepLiveMessage() {
        // Unlike the confirm message, this does nothing at all while the channel is closed.
        if (!MessageThread.isOpen()) {
            return;
        }
        byte[] mIp = new byte[10];
        // 当前连接的程序类型
        mIp[0] = (byte) GlobalConfig.APP_TYPE;
        // 当前连接的程序版本
        byte[] version = DataProcess.versionToByte4(GlobalConfig.APP_VERSION);
        System.arraycopy(version, 0, mIp, 1, version.length);
        // 通讯协议版本
        byte[] protocol = DataProcess.versionToByte4("1.0.1.7");
        System.arraycopy(protocol, 0, mIp, 5, protocol.length);
        // 连接类型
        mIp[9] = 0;
        sendMessage(mIp, 0, 4, null);
    }

    /**
     * 发送命令
     *
     * @param mIp      要发送的数据
     * @param cmd1     命令1
     * @param cmd2     命令2
     * @param callback 发送命令的返回结果
     */
    public void sendMessage(byte[] mIp, int cmd1, int cmd2, final SendMessageAsyncTask.SendMessageCallBack callback) {
        // With the channel closed, the message is only logged and dropped, and callback is never
        // invoked.
        if (MessageThread.isOpen()) {
            SendMessageAsyncTask.getAsyncTask().startSendMessage(mIp, cmd1, cmd2, callback);
        } else {
            LogMgr.e("没有建立连接");
        }
    }

    /**
     * 用来设置连接状态
     */
    public void setTCPConnectState(MessageUpdateTest connectState) {
        this.connectState = connectState;
    }

    /**
     * 发送指定的字节文件数据
     */
    public void sendFileMessage(byte[] data, int length, SendFileAsyncTask.SendFileCallBack sendFileCallBack) {
        // The failure is reported synchronously, so sendFileCallBack must not be null when the
        // link is down.
        if (!getKeepLiveConnetState()) {
            LogMgr.e("没有连接成功，不能发送文件");
            sendFileCallBack.onFailure("没有连接成功，不能发送文件");
            return;
        }
        SendFileAsyncTask task = new SendFileAsyncTask(data, length, sendFileCallBack);
        task.start();
    }

    /**
     * 发送指定的文件，文件类型为9时发送到/Dalmelia/Debug/目录
     *
     * @param filePath         发送文件的绝对路径
     */
    public void sendFileMessage(int appType, int fileForm, String filePath, SendFileAsyncTask.SendFileCallBack sendFileCallBack) {
        File file = new File(filePath);
        // The file's existence is checked before the connection; the five-argument overload then
        // checks the link.
        if (!file.exists()) {
            LogMgr.e("文件不存在");
            sendFileCallBack.onFailure("file not found");
            return;
        }
        // Example: with file type 9, path /sdcard/a.bin is sent as /Dalmelia/Debug/a.bin; otherwise
        // it is sent as a.bin.
        if (getFileType(appType) == 9) {
            sendFileMessage(appType, fileForm, filePath, "/Dalmelia/Debug/" + file.getName(), sendFileCallBack);
        } else {
            sendFileMessage(appType, fileForm, filePath, file.getName(), sendFileCallBack);
        }
    }

    /**
     * 发送指定的文件
     *
     * @param filePath         文件的绝对路径
     * @param name             文件的名字或文件的路径
     */
    public void sendFileMessage(int appType, int fileForm, String filePath, String name, SendFileAsyncTask.SendFileCallBack sendFileCallBack) {
        if (!getKeepLiveConnetState()) {
            LogMgr.e("没有和机器人建立连接，不能发送文件");
            sendFileCallBack.onFailure("没有和机器人建立连接，不能发送文件");
            return;
        }
        SendFileAsyncTask task = new SendFileAsyncTask(appType, fileForm, filePath, name, sendFileCallBack);
        task.start();
    }

    /**
     * 根据brain的版本和应用程序的类型，来判断文件的类型
     *
     * @param appType 应用程序的类型
     * @return <p>8/9，当应用程序类型为8时根据brain的版本判断</p>
     * <p>其他情况返回appType</p>
     */
    private int getFileType(int appType) {
        // Only app type 8 is remapped, against a threshold per brain type: 35 for type 1, 26 for
        // type 2 and 8 for type 3. A version above the threshold gives 8; otherwise it gives 9.
        // For example, brain type 2 at version 26 gives 9 and at 27 gives 8. An unparsed version
        // of -1 always gives 9.
        if (GlobalConfig.BRAIN_TYPE == 1 && appType == 8) {
            if (getBrainVersion() > 35) {
                return 8;
            } else {
                return 9;
            }
        } else if (GlobalConfig.BRAIN_TYPE == 2 && appType == 8) {
            if (getBrainVersion() > 26) {
                return 8;
            } else {
                return 9;
            }
        } else if (GlobalConfig.BRAIN_TYPE == 3 && appType == 8) {
            if (getBrainVersion() > 8) {
                return 8;
            } else {
                return 9;
            }
        } else {
            return appType;
        }
    }

    /**
     * 返回连接状态
     */
    public boolean getKeepLiveConnetState() {
        // Reports only whether MessageThread is open; no heartbeat freshness is checked.
        return MessageThread.isOpen();
    }

    /**
     * 获取stm32的版本
     */
    public String getSTM32Version() {
        return GlobalConfig.STM32_VERSION;
    }

    /**
     * 获取stm32的版本
     */
    public String getSTM32Version(byte[] data) {
        GlobalConfig.STM32_VERSION = "255.255.255.255";
        if (data.length >= 7) {
            byte[] temp = new byte[4];
            System.arraycopy(data, 3, temp, 0, temp.length);
            GlobalConfig.STM32_VERSION = DataProcess.byte4ToVersion(temp);
        }
        return GlobalConfig.STM32_VERSION;
    }

    /**
     * brain的版本
     */
    public int getBrainVersion() {
        return GlobalConfig.BRAIN_VERSION;
    }

    /**
     * brain的版本
     */
    public int getBrainVersion(byte[] data) {
        // Defaults to -1 and decodes bytes 1–2 only when at least 3 bytes arrive; getFileType
        // compares this stored value.
        GlobalConfig.BRAIN_VERSION = -1;
        if (data.length >= 3) {
            byte[] temp = new byte[2];
            System.arraycopy(data, 1, temp, 0, temp.length);
            GlobalConfig.BRAIN_VERSION = DataProcess.byteToInt(temp, 0);
        }
        return GlobalConfig.BRAIN_VERSION;
    }

    /**
     * 是否有任务在运行中
     *
     * @return 1正在运行，0没有任务运行
     */
    public int getProgrammeRun(byte[] data) {
        // The -1 written first is always overwritten, so the result is 1 when data[0] is 0x01 and
        // 0 for anything else. An empty array throws ArrayIndexOutOfBoundsException.
        ScanQRAsyncTask.getAsyncTask().setProgrammeRun(-1);
        if (data[0] == 0x01) {
            ScanQRAsyncTask.getAsyncTask().setProgrammeRun(1);
        } else {
            ScanQRAsyncTask.getAsyncTask().setProgrammeRun(0);
        }
        return ScanQRAsyncTask.getAsyncTask().getProgrammeRun();
    }

    /**
     * 获取电机的保护状态
     *
     * @return 数据不足8字节时返回-1
     */
    public int getMotorProtectionState(byte[] data) {
        // Byte 7 is stored as a signed byte, so 0xFF comes out as -1, the same value as the
        // short-data fallback.
        GlobalConfig.MOTOR_PROTECTION_STATE = -1;
        if (data.length >= 8) {
            GlobalConfig.MOTOR_PROTECTION_STATE = data[7];
        }
        return GlobalConfig.MOTOR_PROTECTION_STATE;
    }

    public int getMotorProtectionState() {
        return GlobalConfig.MOTOR_PROTECTION_STATE;
    }

    /**
     * 文件通道是否已经连接成功
     *
     * @return true 连接成功；false 连接失败
     */
    public boolean getFileConnetState() {
        return FileThread.isOpen();
    }

    /**
     * 关闭所有链接
     */
    public void close() {
        closeKeepLive();
        closeFileConnet();
    }

    /**
     * 关闭保活链接
     */
    public void closeKeepLive() {
        // IS_CONNECT_AGAIN is set before the message channel is closed.
        GlobalConfig.IS_CONNECT_AGAIN = true;
        SendMessageAsyncTask.close();
    }

    /**
     * 停止保活监听
     */
    public void cancelKeepLiveListening() {
        // Only sets the flag; recoverKeepLiveListening must be called to clear it.
        GlobalConfig.IS_CANCEL_KEEP_LIVE = true;
    }

    public void recoverKeepLiveListening() {
        GlobalConfig.IS_CANCEL_KEEP_LIVE = false;
        // Resetting the last heartbeat time to now and the timeout to KEEP_LIVE_TIMEOUT restarts
        // the heartbeat window from the moment of recovery.
        ClientDataProcess.getDataProcess().setLastReceiveHeartTime(System.currentTimeMillis());
        ClientDataProcess.getDataProcess().setKeepLiveTimeout(ClientDataProcess.KEEP_LIVE_TIMEOUT);
    }

    /**
     * 关闭文件上传链接
     */
    public void closeFileConnet() {
        FileThread.closeChannel();
    }
}
