/*
 * Sends UDP datagrams to a host and port and listens for replies on a local port, handing results
 * to UDPAsyncTask on the main thread. The constructor opens the send socket, starts a looper
 * thread that runs the sends, and installs a main-thread message handler. Receive sockets are
 * created per port, each on its own thread, and kept in a concurrent set so a later call for the
 * same port reuses them. Each receive loop runs while UDPAsyncTask.receivedResponse is true.
 * sendOnce resends once a second through message 3 until a matching reply arrives or the attempts
 * run out; sendMore and receiveMore send once.
 */
package com.dalmelia.apdemo.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelia.apdemo.async.UDPAsyncTask;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.util.HandlerUtils;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UDP广播
 */

public class SendBroadcastThread {
     /**
      * Set on the main thread when a reply's full frame carries bytes 5-6 of A0 04, A0 00 or A0
      * FF; it stops the message-3 resend loop. It is separate from UDPAsyncTask.receivedResponse,
      * which keeps the receive loops alive.
      */
     private  boolean receivedResponse;
    private              UDPAsyncTask.UDPResultCallback               callback;
    private              Runnable                                     runnable;
    /**
     * Assigned on the looper thread after the constructor returns, so it can still be null at
     * first; sendMsg and receiveMoreMessage poll every 500 ms until it is set.
     */
    private              Handler                                      threadHandler;
    /**
     * The current receive socket, either reused by getScoket or assigned later from the receive
     * thread in setSocket, so right after getScoket returns it may still hold the previous socket.
     */
    private              DatagramSocket                               receiveSocket;
    private              Set<DatagramSocket>                          datagramSockets;
    /**
     * Remaining send attempts for the message-3 loop; closeHandler sets it to 0.
     */
    private              int                                          time;
    private              DatagramSocket                               sendSocket;
    /**
     * Main-thread handler; what 1 carries a received packet, 2 a failure string, and 3 is the
     * resend tick.
     */
    HandlerUtils   handler = new HandlerUtils(Looper.getMainLooper());
    private static SendBroadcastThread                        broadcastThread;

    /**
     * Lazily creates the shared instance; closeAllSocket resets it to null when it closes at least
     * one open socket, so the next call builds a new instance with a new looper thread.
     */
    public static SendBroadcastThread getBroadcastThread() {
        if (broadcastThread == null)
            broadcastThread = new SendBroadcastThread();
        return broadcastThread;
    }

    public SendBroadcastThread() {
        try {
            if (sendSocket == null)
                sendSocket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Prepares a looper, publishes its handler and loops for the life of the process; every
        // send posted to threadHandler runs here in order, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                threadHandler = new Handler(Looper.myLooper());
                Looper.loop();
            }
        }).start();
        setHandler();
        // Receive threads add to the set while callers iterate it.
        datagramSockets = Collections.newSetFromMap(new ConcurrentHashMap<DatagramSocket, Boolean>());
    }

    /**
     * A match reuses the socket and its receive thread without changing its timeout. Because a
     * closed DatagramSocket reports local port -1, a closed socket left in the set never matches,
     * and a new one is bound instead.
     */
    private void getScoket(final int receivePort, final int timeout) {
        for (DatagramSocket scoket : datagramSockets) {
            if (receivePort == scoket.getLocalPort()) {
                receiveSocket = scoket;
                return;
            }
        }
        setSocket(receivePort, timeout);
    }

    private void setSocket(final int receivePort, final int timeout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reuse must be set before bind to take effect; with it, a new socket can bind
                    // a port that an earlier socket in the set also holds.
                    final DatagramSocket datagramSocket = new DatagramSocket(null);
                    datagramSocket.setReuseAddress(true);
                    datagramSocket.setBroadcast(true);
                    // The timeout makes receive throw SocketTimeoutException, an
                    // InterruptedIOException, so the loop can recheck the flag; a timeout of 0
                    // blocks until a datagram arrives or the socket is closed.
                    datagramSocket.setSoTimeout(timeout);
                    datagramSocket.bind(new InetSocketAddress(receivePort));
                    datagramSockets.add(datagramSocket);
                    receiveSocket = datagramSocket;
                    // Closing the socket from another thread makes receive throw SocketException,
                    // which is not caught inside the loop, so the outer catch ends this thread.
                    while (UDPAsyncTask.receivedResponse) {
                        DatagramPacket receivePacket = null;
                        try {
                            receivePacket = receiveMessage(datagramSocket);
                        } catch (InterruptedIOException e) {
                        }
                        if (receivePacket != null) {
                            if (receivePacket.getAddress() != null && receivePacket.getData().length > 0) {
                                //tody  代表收到数据
                                LogMgr.d("接收到消息");
                                // Each receive uses a fresh 1024-byte buffer, so the packet handed
                                // to the main thread is not overwritten by the next read.
                                sendSuccess(receivePacket);
                            } else {
                                //tody  代表没有收到数据
                                sendFailure("No response -- giving up.");
                                LogMgr.d("No response -- giving up.");
                            }
                            if (datagramSocket.isClosed()) {
                                LogMgr.e("关闭");
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Deprecated
    public void setUDPResultCallback(UDPAsyncTask.UDPResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Resends up to UDPAsyncTask.MAX_TIME times, one second apart, and reports failure when no
     * matching reply arrives; sendMore sends a single datagram with no retry or failure report.
     */
    public void sendOnce(final String host, final int sendPort, final int receivePort, final byte[] mIp, int timeout) {
        sendMsg(host, sendPort, receivePort, mIp, UDPAsyncTask.MAX_TIME, timeout);
    }

    public void sendMore(final String host, final int sendPort, final int receivePort, final byte[] mIp, int timeout) {
        receiveMoreMessage(host, sendPort, receivePort, mIp, timeout);
    }

    /**
     * Blocks the calling thread in 500 ms sleeps until the looper handler and send socket exist.
     */
    private void sendMsg(final String host, final int sendPort, final int receivePort, final byte[] mIp, int time, int timeout) {
        LogMgr.d("datagramSockets:" + datagramSockets.size());
        while (threadHandler == null || sendSocket == null || handler == null) {
            LogMgr.d("循环发送");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // For port 7777, the current receive socket is closed, which ends its loop; it then
        // reports port -1, so getScoket binds a fresh socket on receivePort.
        if (receiveSocket != null && sendPort == 7777) {
            receiveSocket.close();
        }
        // Cleared so a reply from an earlier exchange does not stop the new resend loop at its
        // first tick.
        receivedResponse = false;
        receiveMoreMessage(receivePort, timeout);
        this.time = time;
        // Kept in a field so every message-3 tick reposts the same send; a later sendMsg replaces
        // it.
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LogMgr.d("mIp:" + Utils.bytesToString(mIp, mIp.length));
                    InetAddress serverAddress = InetAddress.getByName(host);
                    DatagramPacket sendPacket = new DatagramPacket(mIp, mIp.length, serverAddress, sendPort);
                    sendSocket.send(sendPacket);
                    LogMgr.d("send:");
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };
        // Starts the retry loop on the main thread, replacing one still running. Each tick posts the
        // network send to the looper thread, keeping socket I/O off the main thread.
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
    }

    public void receiveMore(final String host, final int sendPort, final int receivePort, final byte[] mIp, int timeout) {
        receiveMoreMessage(host, sendPort, receivePort, mIp, timeout);
    }

    /**
     * Waits only for the looper handler, makes sure a listener runs on receivePort, then posts one
     * send; there is no resend and no failure report on silence.
     */
    private void receiveMoreMessage(final String host, final int sendPort, final int receivePort, final byte[] mIp, final int timeout) {
        while (threadHandler == null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        receiveMoreMessage(receivePort, timeout);
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogMgr.d("mIp:" + Utils.bytesToString(mIp, mIp.length));
                    InetAddress serverAddress    = InetAddress.getByName(host);
                    DatagramPacket sendPacket = new DatagramPacket(mIp, mIp.length, serverAddress, sendPort);
                    sendSocket.send(sendPacket);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The static flag must be true before getScoket, or a newly started receive thread would exit
     * its loop at once.
     */
    private void receiveMoreMessage(final int receivePort, final int timeout) {
        UDPAsyncTask.receivedResponse = true;
        getScoket(receivePort, timeout);
    }

    /**
     * Reads the given socket, the receive loop's own. Datagrams longer than 1024 bytes are
     * truncated to the buffer.
     */
    private DatagramPacket receiveMessage(DatagramSocket receiveSocket) throws IOException {
        DatagramPacket receivePacket = null;
        if (receiveSocket == null) return null;
        final byte[] receiveByte = new byte[1024];
        receivePacket = new DatagramPacket(receiveByte, receiveByte.length);
        LogMgr.d("接收数据:" + receiveSocket.getLocalPort());
        receiveSocket.receive(receivePacket);
        return receivePacket;
    }

    private void sendSuccess(DatagramPacket datagramPacket) {
        Message message = new Message();
        message.what = 1;
        message.obj = datagramPacket;
        handler.sendMessage(message);
    }

    private void sendFailure(String str) {
        Message message = new Message();
        message.what = 2;
        message.obj = str;
        handler.sendMessage(message);
    }

    /**
     * 消息通知
     */
    private void setHandler() {
        handler.setHandler(new HandlerUtils.IHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DatagramPacket packet = (DatagramPacket) msg.obj;
                        byte[] data = packet.getData();
                        // Replies that start AA 55 are passed through DataProcess.getFullData, and
                        // its result, which may be null, replaces the data. Any other reply is cut
                        // to the first 60 bytes of the 1024-byte buffer; positions past the
                        // received length are zeros.
                        if (data[0] == (byte) 0xAA && data[1] == (byte) 0x55) {
                            data = DataProcess.getFullData(packet.getData());
                            if (data != null && data.length > 6 && ((data[5] == (byte) 0xA0 && data[6] == (byte) 0x04) || (data[5] == (byte) 0xA0 && data[6] == (byte) 0x0) || (data[5] == (byte) 0xA0 && data[6] == (byte) 0xFF)))
                                receivedResponse = true;
                        } else {
                            byte[] data2 = new byte[60];
                            System.arraycopy(data, 0, data2, 0, data2.length);
                            data = data2;
                        }
                        UDPAsyncTask.getAsyncTask().notifyOnSuccess(packet.getAddress(), packet.getPort(), data);
                        break;
                    case 2:
                        UDPAsyncTask.getAsyncTask().notifyOnFailure((String) msg.obj);
                        break;
                    case 3:
                        // With time = 3: ticks at 0 s, 1 s and 2 s each send once. After the third
                        // send time reaches 0, and failure is reported immediately rather than
                        // after another second, unless a reply has already arrived.
                        if (!receivedResponse && threadHandler != null && time > 0) {
                            threadHandler.post(runnable);
                            handler.sendEmptyMessageDelayed(3, 1000);
                        } else {
                            handler.removeMessages(3);
                        }
                        // Decremented on every tick, including one that stops the loop, so time
                        // can go below zero after a reply.
                        time--;
                        if (time <= 0 && !receivedResponse) {
                            handler.removeMessages(3);
                            sendFailure("No response -- giving up.");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Clearing the static flag ends the receive loops at their next timeout, and closing the
     * sockets ends any blocked receive right away; the pending resend tick is dropped as well.
     */
    public void closeAllSocket() {
        UDPAsyncTask.receivedResponse=false;
        closeHandler();
        if (datagramSockets != null && datagramSockets.size() > 0) {
            for (DatagramSocket socket : datagramSockets) {
                if (socket != null && !socket.isClosed()) {
                    socket.disconnect();
                    socket.close();
                    broadcastThread = null;
                }
            }
            datagramSockets.clear();
        }
    }

    /**
     * Removal goes through the concurrent set's iterator, so receive threads may add sockets
     * during the loop.
     */
    public void closeSocket(int receivePort) {
        if (datagramSockets != null && datagramSockets.size() > 0) {
            Iterator<DatagramSocket> iterator = datagramSockets.iterator();
            while (iterator.hasNext()) {
                DatagramSocket socket = iterator.next();
                if (receivePort == socket.getLocalPort()) {
                    socket.disconnect();
                    socket.close();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Zeroing time makes a tick already queued stop the loop instead of sending again.
     */
    public void closeHandler() {
        time = 0;
        if (handler != null)
            handler.removeMessages(3);
    }
}
