/*
 * Sends a file on disk, or a prepared byte buffer, to a peer over TCP through ClientDataProcess in
 * three stages. First comes a command-0x01 header, then 16 KiB data chunks with command 0x03, then
 * an empty command 0x04 whose reply completes the transfer. run registers FileHandler connection
 * callbacks and either starts at once when FileThread is open, or builds a connection so that
 * channelActiveTCP starts it. For a file, each chunk after the first is read and sent from
 * onSendMessageSuccess while sendPending is true; buffer chunks go back to back. A main-thread
 * handler delivers success, failure and progress, and message 4 is a watchdog that closes the
 * connection.
 */
package com.dalmelia.apdemo.control;

import android.os.Looper;
import android.os.Message;

import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.interfaced.TCPResultCallback;
import com.dalmelia.apdemo.util.FileUtils;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.HandlerUtils;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * File 发送
 */

public class SendFileAsyncTask extends Thread implements ClientDataProcess.SendMessageSuccess {
    private String fileName;
    private int type;
    private String filePath;
    /**
     * Static: true while the channel is up and false after an exception or disconnect; each chunk
     * and stage three check it before sending.
     */
    public static boolean isSendFile;
    private SendFileCallBack callBack;
    private int fileForm;
    HandlerUtils handler = new HandlerUtils(Looper.getMainLooper());
    /**
     * Prepared buffer: the first length + 10 bytes are the header payload, bytes 2-5 hold the data
     * length, and the data sits at the end of the array. A length of 0 selects the file path
     * instead.
     */
    private byte[] mIp;
    private int length;

    /**
     * 上一包发送成功后是否继续发送下一包
     */
    private boolean sendPending;
    /**
     * Number of full 16 KiB chunks in the file, used as the progress divisor; it is 0 for files
     * under 16 KiB, whose first read is short and never reaches the division.
     */
    private int max;
    private int byteCount;
    /**
     * Opened in sendFileSecond and closed on a short read, at end of file, or on an IOException.
     */
    private FileInputStream in;
    private int chunkIndex;
    /**
     * Reused read buffer; full chunks are passed to startSendFile straight from it.
     */
    private byte[] bs;

    /**
     * 发送结果回调接口
     */
    public interface SendFileCallBack {
        void onSuccess(byte[] bytes);

        void onFailure(String fail);

        void updateProgress(float rate);
    }

    /**
     * Neither constructor sends anything; the transfer begins only when the thread is started and
     * run executes.
     */
    public SendFileAsyncTask(byte[] mIp, int length, SendFileCallBack callBack) {
        this.mIp = mIp;
        this.callBack = callBack;
        this.length = length;
        setHandler();
    }

    public SendFileAsyncTask(int type, int fileForm, String filePath, String fileName, SendFileCallBack callBack) {
        this.type = type;
        this.fileForm = fileForm;
        this.filePath = filePath;
        this.fileName = fileName;
        this.callBack = callBack;
        setHandler();
    }

    @Override
    public void run() {
        // Registered before connecting, so a connection built below starts the transfer from
        // channelActiveTCP.
        FileHandler.setTCPConnectState(new FileHandler.TCPConnectState() {
            @Override
            public void exceptionCaughtTCP(int localPort) {
                isSendFile = false;
            }

            @Override
            public void channelInactiveTCP(int localPort) {
                isSendFile = false;
                sendFailure("连接中断" + localPort);
                // Triggers the watchdog action immediately rather than waiting for its timer.
                handler.removeMessages(4);
                handler.sendEmptyMessage(4);
            }

            @Override
            public void channelActiveTCP(int localPort) {
                isSendFile = true;
                if (length != 0) {
                    sendFileFirst(mIp, length);
                } else {
                    sendFileFirst();
                }
            }
        });
        if (FileThread.isOpen()) {
            LogMgr.d("file 发送消息:" + FileThread.isOpen());
            if (length != 0) {
                sendFileFirst(mIp, length);
            } else {
                sendFileFirst();
            }
        } else {
            LogMgr.d("file 启动通道:" + FileThread.isOpen());
            FileThread fileThread = new FileThread(GlobalConfig.ROBOT_IP);
            fileThread.buildConnect();
        }
    }

    /**
     * 第一次发送文件信息
     *
     * @param mIp
     * @param length
     */
    private void sendFileFirst(final byte[] mIp, final int length) {
        // 10-second watchdog for the header reply; it is removed when an A0 01 reply or a failure
        // arrives.
        handler.sendEmptyMessageDelayed(4, 10000);
        byte[] first = new byte[length + 10];
        System.arraycopy(mIp, 0, first, 0, length + 10);
        LogMgr.d("first:" + Utils.bytesToString(first, first.length));
        startSendFile(first, 0x01, 0x01, new TCPResultCallback() {
            @Override
            public void onSuccess(byte[] data) {
                // Only a reply with bytes 5-6 of A0 01 advances to stage two; any other reply is
                // ignored, and the watchdog keeps running.
                if (data != null && data.length > 6 && data[5] == (byte) 0xA0 && data[6] == (byte) 0x01) {
                    LogMgr.d("第一次返回数据data:" + Utils.bytesToString(data, data.length));
                    handler.removeMessages(4);
                    sendFileSecond(mIp);
                }
            }

            @Override
            public void onFailure(String string) {
                handler.removeMessages(4);
                sendFailure(string);
            }
        });
    }

    /**
     * 第一次发送文件信息
     */
    private void sendFileFirst() {
        // Registers this object so ClientDataProcess send acknowledgements call
        // onSendMessageSuccess, which drives the chunk loop.
        ClientDataProcess.getDataProcess().setOnSendMessageSuccess(this);
        File file = new File(filePath);
        if (!file.exists()) {
            callBack.onFailure("文件不存在");
        } else {
            handler.sendEmptyMessageDelayed(4, 10000);
            // Kept false during the header, so its send acknowledgement does not call sendFile
            // before the stream is open.
            sendPending = false;
            // Layout is [0] type, [1] fileForm, [2-5] file length, [6-9] CRC32, then the name
            // bytes in the platform charset; a 5-byte name gives 15 bytes. Length and CRC are cast
            // to int.
            byte[] first = new byte[10 + fileName.getBytes().length];
            first[0] = (byte) type;
            first[1] = (byte) fileForm;
            System.arraycopy(DataProcess.intToByteArray((int) file.length()), 0, first, 0 + 2, 4);
            System.arraycopy(DataProcess.intToByteArray((int) FileUtils.getCRC32(file)), 0, first, 6, 4);
            byte[] b = fileName.getBytes();
            System.arraycopy(b, 0, first, 10, b.length);
            startSendFile(first, 0x01, 0x01, new TCPResultCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    if (data != null && data.length > 6 && data[5] == (byte) 0xA0 && data[6] == (byte) 0x01) {
                        LogMgr.d("第一次返回数据data:" + Utils.bytesToString(data, data.length));
                        handler.removeMessages(4);
                        // Keep-alive stays off during the transfer; handler cases 1, 2 and 4 and
                        // onSendMessageFailure turn it back on.
                        TCPAsyncTask.getAsyncTask().cancelKeepLiveListening();
                        sendFileSecond();
                    }
                }

                @Override
                public void onFailure(String string) {
                    handler.removeMessages(4);
                    sendFailure(string);
                }
            });
        }
    }

    /**
     * All chunks are sent back to back without waiting, then stage three follows. For example,
     * 40000 bytes go out as 16384, 16384 and 7232.
     */
    private void sendFileSecond(final byte[] mIp) {
        // The data length is read from bytes 2-5, and the data is taken as the last fileLength
        // bytes of the buffer.
        int fileLength = DataProcess.bytesToInt4(mIp, 2);
        byte[] fileBy = new byte[fileLength];
        System.arraycopy(mIp, mIp.length - fileLength, fileBy, 0, fileLength);
        if (fileBy.length > 16 * 1024) {
            for (int i = 0; i < fileBy.length / (16 * 1024); i++) {
                // A dropped channel returns here without stage three.
                if (!isSendFile)
                    return;
                byte[] bs = new byte[16 * 1024];
                System.arraycopy(fileBy, 16 * 1024 * i, bs, 0, bs.length);
                startSendFile(bs, 0x01, 0x03, null);
            }
            if (fileBy.length % (16 * 1024) > 0 && isSendFile) {
                byte[] bs = new byte[fileBy.length % (16 * 1024)];
                System.arraycopy(fileBy, fileBy.length - fileBy.length % (16 * 1024), bs, 0, fileBy.length % (16 * 1024));
                startSendFile(bs, 0x01, 0x03, null);
            }
        } else {
            startSendFile(fileBy, 0x01, 0x03, null);
        }
        sendFileThird();
    }

    private void sendFileSecond() {
        LogMgr.d("第二段命令");
        try {
            File file = new File(filePath);
            in = new FileInputStream(file);
            bs = new byte[16 * 1024];
            // Example: a 40000-byte file gives max 2.
            max = (int) (file.length() / (16 * 1024));
            chunkIndex = 0;
            sendPending = true;
            sendFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each chunk restarts a 15-second watchdog. A read shorter than 16 KiB is treated as the last
     * chunk and triggers stage three; so does the end of the file after a full chunk.
     */
    private void sendFile() {
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 15000);
        try {
            // read returns -1 at end of file; a cleared isSendFile also falls through to the else
            // branch.
            if ((byteCount = in.read(bs)) >= 0  && isSendFile) {
                if (byteCount < 16 * 1024) {
                    LogMgr.d("sendFile() 文件传输最后一包数据byteCount：" + byteCount);
                    byte[] bs2 = new byte[byteCount];
                    System.arraycopy(bs, 0, bs2, 0, byteCount);
                    LogMgr.d("bs2.length:" + bs2.length);
                    startSendFile(bs2, 0x01, 0x03, null);
                    // Progress stops at 99 here; 100 is reported only when the stage-three reply
                    // arrives.
                    updateProgress(99);
                    sendFileThird();
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    LogMgr.d("i:" + chunkIndex + " byteCount:" + byteCount);
                    // sendPending stays true, so the next send acknowledgement reads and sends the
                    // following chunk.
                    startSendFile(bs, 0x01, 0x03, null);
                    chunkIndex++;
                    // With max 2, the first chunk gives 50, the second 100 capped to 99, and a
                    // third short read of 7232 bytes ends the file.
                    int i2 = chunkIndex * 100 / max;
                    if (i2 > 99)
                        i2 = 99;
                    updateProgress(i2);
                }
            } else {
                if (isSendFile) {
                    // A size that is a multiple of 16 KiB ends on a full chunk: stage three follows here.
                    LogMgr.e("读取完成byteCount：" + byteCount);
                    sendFileThird();
                }
                // End of file, or the channel dropped: the file is read no further.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void sendFileThird() {
        // Cleared so later acknowledgements no longer read chunks.
        sendPending = false;
        handler.removeMessages(4);
        // A 30-second watchdog for the final reply; it is armed even when the channel is already
        // down, so the connection is closed after 30 s in that case too.
        handler.sendEmptyMessageDelayed(4, 30000);
        if (!isSendFile) {
            LogMgr.d("传输失败，不发送第三段命令");
        } else {
            LogMgr.d("第三段命令");
            byte[] third = new byte[0];
            startSendFile(third, 0x01, 0x04, new TCPResultCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    // Any non-null reply counts as success; the data reaches the callback through
                    // message 1.
                    if (data != null) {
                        handler.removeMessages(4);
                        LogMgr.d("第三段返回数据：" + Utils.bytesToString(data, data.length));
                        updateProgress(100);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = data;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(String string) {
                    handler.removeMessages(4);
                    sendFailure("安装失败");
                    LogMgr.d("第三段返回失败数据：" + string);
                }
            });
        }
    }

    private void startSendFile(byte[] data, int fileForm, int Command, TCPResultCallback callback) {
        // The payload is wrapped with BRAIN_TYPE, form and command. Chunks pass a null callback,
        // so replies to them are not handled by this class.
        byte[] bs = DataProcess.buildProtocol((byte) GlobalConfig.BRAIN_TYPE, (byte) fileForm, (byte) Command, data);
        byte[] bs2 = new byte[11];
        System.arraycopy(bs, 0, bs2, 0, bs2.length);
        ClientDataProcess.getDataProcess().sendFileMsg(bs, callback);
    }

    private void sendFailure(String string) {
        Message message = new Message();
        message.what = 2;
        message.obj = string;
        handler.sendMessage(message);
    }

    private void updateProgress(int rate) {
        Message message = new Message();
        message.what = 3;
        // Boxed as Integer and unboxed with an int cast in case 3 of the handler.
        message.obj = rate;
        handler.sendMessage(message);
    }

    private void setHandler() {
        handler.setHandler(new HandlerUtils.IHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        TCPAsyncTask.getAsyncTask().recoverKeepLiveListening();
                        if (callBack != null)
                            callBack.onSuccess((byte[]) msg.obj);
                        break;
                    case 2:
                        TCPAsyncTask.getAsyncTask().recoverKeepLiveListening();
                        if (callBack != null)
                            callBack.onFailure((String) msg.obj);
                        break;
                    case 3:
                        if (callBack != null)
                            callBack.updateProgress((int) msg.obj);
                        break;
                    // Watchdog expiry: keep-alive is recovered, then APP_TYPE 8 closes the
                    // TCPAsyncTask connection, and any other type closes the FileThread channel.
                    // No failure message is sent from here.
                    case 4:
                        TCPAsyncTask.getAsyncTask().recoverKeepLiveListening();
                        if (GlobalConfig.APP_TYPE == 8) {
                            TCPAsyncTask.getAsyncTask().close();
                        } else {
                            FileThread.closeChannel();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onSendMessageSuccess() {
        // Only the file chunk loop sets sendPending, so acknowledgements for the header, the
        // buffer chunks and stage three do nothing here.
        if (sendPending) {
            sendFile();
        }
    }

    @Override
    public void onSendMessageFailure() {
        // A failed send gets the same handling as a watchdog expiry.
        LogMgr.e("发送失败");
        TCPAsyncTask.getAsyncTask().recoverKeepLiveListening();
        if (GlobalConfig.APP_TYPE == 8) {
            TCPAsyncTask.getAsyncTask().close();
        } else {
            FileThread.closeChannel();
        }
    }
}
