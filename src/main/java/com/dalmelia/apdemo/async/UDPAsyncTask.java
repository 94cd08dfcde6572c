/*
 * Front end for UDP commands sent through the shared SendBroadcastThread, plus a registry of
 * result callbacks. Overloads of sendOnceBroadcast, sendOnceReceiveMore and sendMore fill in
 * defaults such as GlobalConfig.BROADCAST_IP, ports 7777/9999 and TIMEOUT. They also pack type,
 * cmd1, cmd2 and payload with DataProcess.buildProtocol before reaching one final overload per
 * operation. Each final overload refuses any send port other than 7777 while the TCP keep-alive
 * link is closed and reports through notifyOnFailure. Callbacks added with addScanQRCallBack
 * receive notifyOnSuccess and notifyOnFailure, and closeAllSocket empties that list as well as
 * closing sockets.
 */
package com.dalmelia.apdemo.async;

import com.dalmelia.apdemo.control.SendBroadcastThread;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.LogMgr;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class UDPAsyncTask {
    /**
     * Default timeout passed by overloads that take none.
     */
    public static final int TIMEOUT = 1000;
    private static UDPAsyncTask asyncTask = new UDPAsyncTask();
    public static int MAX_TIME = 30;
    public static boolean receivedResponse = false;
    /** 扫码连接结果回调 **/
    private List<UDPResultCallback> callbacks = new ArrayList<UDPAsyncTask.UDPResultCallback>();

    public static UDPAsyncTask getAsyncTask() {
        return asyncTask;
    }

    private UDPAsyncTask() {
    }

    /**
     * 默认超时时间发送广播
     * @param receivePort 接收的端口
     * @param data 要发送的数据
     */
    public void sendOnceBroadcast(final int sendPort, final int receivePort, final byte[] data) {
        sendOnceBroadcast(GlobalConfig.BROADCAST_IP, sendPort, receivePort, data);
    }

    /**
     * 默认超时时间发送广播，发送端口7777，接收端口9999
     */
    public void sendOnceBroadcast(byte[] mIp, int type, int cmd1, int cmd2) {
        // Fixed send port 7777, which is still allowed when no TCP link exists, and receive port
        // 9999.
        sendOnceBroadcast(7777, 9999, mIp, type, cmd1, cmd2);
    }

    public void sendOnceBroadcast(int sendPort, int receivePort, byte[] mIp, int type, int cmd1, int cmd2) {
        sendOnceBroadcast(GlobalConfig.BROADCAST_IP, sendPort, receivePort, mIp, type, cmd1, cmd2);
    }

    /**
     * 默认超时时间发送广播
     * @param remoteIp 远端IP
     * @param receivePort 接收的端口
     * @param mIp 要发送的数据
     */
    public void sendOnceBroadcast(final String remoteIp, final int sendPort, final int receivePort, final byte[] mIp, final int type, final int cmd1, final int cmd2) {
        // type, cmd1 and cmd2 are cast to byte, so only their low 8 bits survive; a type of 256 is
        // sent as 0.
        byte[] data = DataProcess.buildProtocol((byte) type, (byte) cmd1, (byte) cmd2, mIp);
        sendOnceBroadcast(remoteIp, sendPort, receivePort, data);
    }

    /**
     * 默认超时时间发送广播
     * @param remoteIp 远端IP
     * @param receivePort 接收的端口
     * @param data 要发送的数据
     */
    public void sendOnceBroadcast(final String remoteIp, final int sendPort, final int receivePort, final byte[] data) {
        sendOnceBroadcast(remoteIp, sendPort, receivePort, data, TIMEOUT);
    }

    public void sendOnceBroadcast(final String remoteIp, final int sendPort, final int receivePort, final byte[] data, final int timeout) {
        //未和机器人建立连接时，只能通过7777端口发送
        if(!TCPAsyncTask.getAsyncTask().getKeepLiveConnetState() && 7777 != sendPort){
        	// Example: with the keep-alive link closed, send port 7777 passes, while 8888 ends
        	// here. The failure goes to every registered callback, and with none registered only
        	// the log remains.
        	LogMgr.e("没有和机器人建立连接，不能发送命令");
        	notifyOnFailure("没有和机器人建立连接，不能发送命令");
        	return;
        }
        // Reached only when the TCP link is open or the send port is 7777.
        SendBroadcastThread.getBroadcastThread().sendOnce(remoteIp, sendPort, receivePort, data, timeout);
    }

    /**
     * 在默认超时时间接收更多的UDP数据
     */
    public void sendOnceReceiveMore(final int sendPort, final int receivePort, final byte[] mIp, final int type, final int cmd1, final int cmd2) {
        sendOnceReceiveMore(GlobalConfig.BROADCAST_IP, sendPort, receivePort, mIp, type, cmd1, cmd2);
    }

    /**
     * 接收更多的UDP数据
     */
    public void sendOnceReceiveMore(final String remoteIp, final int sendPort, final int receivePort, final byte[] mIp, final int type, final int cmd1, final int cmd2, final int timeout) {
        byte[] data = DataProcess.buildProtocol((byte) type, (byte) cmd1, (byte) cmd2, mIp);
        sendOnceReceiveMore(remoteIp, sendPort, receivePort, data, timeout);
    }

    /**
     * 在默认超时时间接收更多的UDP数据
     */
    public void sendOnceReceiveMore(final String remoteIp, final int sendPort, final int receivePort, final byte[] mIp, final int type, final int cmd1, final int cmd2) {
        byte[] data = DataProcess.buildProtocol((byte) type, (byte) cmd1, (byte) cmd2, mIp);
        sendOnceReceiveMore(remoteIp, sendPort, receivePort, data);
    }

    /**
     * 在默认超时时间接收更多的UDP数据
     */
    public void sendOnceReceiveMore(final String remoteIp, final int sendPort, final int receivePort, final byte[] data) {
        // Applies TIMEOUT when no timeout is given.
        sendOnceReceiveMore(remoteIp, sendPort, receivePort, data, TIMEOUT);
    }

    /**
     * 接收更多的UDP数据
     * @param remoteIp 远端地址
     * @param timeout 超时丢弃时间
     */
    public void sendOnceReceiveMore(final String remoteIp, final int sendPort, final int receivePort, final byte[] data, final int timeout) {
        //未和机器人建立连接时，只能通过7777端口发送
        if(!TCPAsyncTask.getAsyncTask().getKeepLiveConnetState() && 7777 != sendPort){
        	LogMgr.e("没有和机器人建立连接，不能发送命令");
        	notifyOnFailure("没有和机器人建立连接，不能发送命令");
        	return;
        }
        // Hands the packet to the broadcast thread's receiveMore with the caller's timeout.
        SendBroadcastThread.getBroadcastThread().receiveMore(remoteIp, sendPort, receivePort, data, timeout);
    }

    /**
     * 在默认超时时间内发送更多广播
     */
    public void sendMore(final byte[] mIp, final int sendPort, final int receivePort, final int type, final int cmd1, final int cmd2) {
        // Here the payload comes first, before the ports, unlike the other overloads, so argument
        // order must be checked when switching between them.
        sendMore(GlobalConfig.BROADCAST_IP, sendPort, receivePort, mIp, type, cmd1, cmd2);
    }

    /**
     * 在默认超时时间内发送更多广播
     */
    public void sendMore(final String remoteIp, final int sendPort, final int receivePort, final byte[] mIp, final int type, final int cmd1, final int cmd2) {
        byte[] data = DataProcess.buildProtocol((byte) type, (byte) cmd1, (byte) cmd2, mIp);
        sendMore(remoteIp, sendPort, receivePort, data);
    }

    /**
     * 在默认超时时间内发送更多广播
     */
    public void sendMore(final String remoteIp, final int sendPort, final int receivePort, final byte[] data) {
        // Applies TIMEOUT when no timeout is given.
        sendMore(remoteIp, sendPort, receivePort, data, TIMEOUT);
    }

    /**
     * 发送更多的UDP广播数据
     * @param remoteIp 远端地址
     * @param timeout 超时丢弃时间
     */
    public void sendMore(final String remoteIp, final int sendPort, final int receivePort, final byte[] data, final int timeout) {
        //未和机器人建立连接时，只能通过7777端口发送
        if(!TCPAsyncTask.getAsyncTask().getKeepLiveConnetState() && 7777 != sendPort){
        	LogMgr.e("没有和机器人建立连接，不能发送命令");
        	notifyOnFailure("没有和机器人建立连接，不能发送命令");
        	return;
        }
        // Same port guard as the other final overloads; sending is then delegated to the broadcast
        // thread's sendMore.
        SendBroadcastThread.getBroadcastThread().sendMore(remoteIp, sendPort, receivePort, data, timeout);
    }

    /**
     * 关闭所有的socket通道
     */
    public void closeAllSocket() {
        // Closing also clears every registered callback, so listeners must add themselves again
        // after a new scan starts.
        SendBroadcastThread.getBroadcastThread().closeAllSocket();
        clear();
    }

    /**
     * 关闭指定端口的socket通道
     */
    public void closeSocket(int port) {
        // Closes one port on the broadcast thread and leaves the callback list untouched.
        SendBroadcastThread.getBroadcastThread().closeSocket(port);
    }

    /**
     *
     * @param callBack 收取到数据的回调接口
     */
    @Deprecated
    public void setUDPResultCallback(UDPResultCallback callBack) {
        // Sets the broadcast thread's own callback; it is not added to this class's list, so
        // notifyOnSuccess and notifyOnFailure never reach it.
        SendBroadcastThread.getBroadcastThread().setUDPResultCallback(callBack);
    }

    /**
     * 增加数据返回回调
     */
    public synchronized void addScanQRCallBack(final UDPResultCallback callBack) {
        if (callBack == null) {
            return;
        }
        if (callbacks == null) {
            return;
        }
        // Duplicates are ignored, so a listener is notified once per event however often it is
        // added.
        if (!callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    /**
     * 删除数据返回回调
     */
    public synchronized void removeScanQRCallBack(final UDPResultCallback callBack) {
        if (callBack == null) {
            return;
        }
        if (callbacks == null || callbacks.size() <= 0) {
            return;
        }
        // Removing a callback that was never added does nothing.
        callbacks.remove(callBack);
    }

    public synchronized void clear() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    public void notifyOnSuccess(InetAddress address, int port, byte[] data) {
        if (callbacks == null || callbacks.size() == 0) {
            return;
        }
        // Iterating a snapshot, taken under the list's lock, lets a callback add or remove callbacks
        // during notification without disturbing the loop.
        final List<UDPResultCallback> udpList = new ArrayList<>();
        synchronized (this) {
            udpList.addAll(callbacks);
        }
        // Callbacks run on the caller's thread in registration order; an exception thrown by one
        // stops the ones after it.
        for (UDPResultCallback callback : udpList) {
            callback.onSuccess(address, port, data);
        }
    }

    /**
     * Uses the same snapshot pattern as notifyOnSuccess; the send guards in this class also call
     * it.
     */
    public void notifyOnFailure(String errorMsg) {
        if (callbacks == null || callbacks.size() == 0) {
            return;
        }
        final List<UDPResultCallback> udpList = new ArrayList<>();
        synchronized (this) {
            udpList.addAll(callbacks);
        }
        for (UDPResultCallback callback : udpList) {
            callback.onFailure(errorMsg);
        }
    }

    /**
     * 负责UDP操作返回结果操作
     */
    public interface UDPResultCallback {
        /**
         * Receives the address, port and raw bytes exactly as passed to notifyOnSuccess.
         */
        public void onSuccess(InetAddress address, int port, byte[] data);

        /**
         * Receives the error text passed to notifyOnFailure, including the guard's message when a
         * send is refused.
         */
        public void onFailure(String errorMsg);
    }

}
