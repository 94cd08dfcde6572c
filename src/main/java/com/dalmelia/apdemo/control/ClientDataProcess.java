/*
 * Hub shared by the two Netty connections: the message handler stores its context in ctx01 and the
 * file handler stores its context in ctx02, and sendMsg and sendFileMsg write raw byte arrays
 * through whichever context is present. Incoming frames enter through messageData or fileData, are
 * checked by DataProcess.dataVerify, and are passed to the callback stored by the latest send
 * call. Heartbeat frames on the message channel trigger a reply and several queries through
 * TCPAsyncTask, and they refresh lastReceiveHeartTime. A Timer polls that time every 2 s and
 * closes the connection once the gap exceeds keepLiveTimeout seconds.
 */
package com.dalmelia.apdemo.control;

import android.util.Log;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.interfaced.TCPResultCallback;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.Timer;
import java.util.TimerTask;

public class ClientDataProcess {
	/**
	 * Set by MessageHandler when the message channel becomes active and cleared on inactive or
	 * exception; ctx02 follows the same pattern from FileHandler.
	 */
	public static ChannelHandlerContext ctx01;
	public static ChannelHandlerContext ctx02;
	/**
	 * Replaced on every sendMsg call, even with null, so a reply goes to the callback of the most
	 * recent send; callbackFile is replaced only by a non-null callback.
	 */
	private TCPResultCallback callbackMessage;
	private TCPResultCallback callbackFile;
	/**
	 * Notified only about file-channel writes; set it before calling sendFileMsg, because the
	 * write listener calls it directly.
	 */
	private SendMessageSuccess messageSuccess;
	public interface SendMessageSuccess{
		void onSendMessageSuccess();
		void onSendMessageFailure();
	}
	/**
	 * Eager singleton; every caller in these files reaches the shared state through
	 * getDataProcess().
	 */
	private static ClientDataProcess dataProcess=new ClientDataProcess();
	/**
	 * In seconds; the timer multiplies it by 1000 before comparing it with millisecond times.
	 */
	public static final int KEEP_LIVE_TIMEOUT=8;
	private int keepLiveTimeout;
	/**
	 * Epoch milliseconds; seeded by startTimer so the first check does not time out at once.
	 */
	private long lastReceiveHeartTime;
	private Timer timer;
	private TimerTask timerTask;
	public int getKeepLiveTimeout() {
		return keepLiveTimeout;
	}

	public void setKeepLiveTimeout(int keepLiveTimeout) {
		this.keepLiveTimeout = keepLiveTimeout;
	}



	public long getLastReceiveHeartTime() {
		return lastReceiveHeartTime;
	}

	public void setLastReceiveHeartTime(long lastReceiveHeartTime) {
		this.lastReceiveHeartTime = lastReceiveHeartTime;
	}

	public void setCtx01(ChannelHandlerContext ctx01) {
		ClientDataProcess.ctx01 = ctx01;
	}
	public void setCtx02(ChannelHandlerContext ctx02) {
		ClientDataProcess.ctx02 = ctx02;
	}



	public static ClientDataProcess getDataProcess() {
		return dataProcess;
	}


	/**
	 * The buffer is sized to the array exactly; the write result is not observed, so a failed
	 * message send goes unreported.
	 */
	private void sendMsgCtx(byte[] send,ChannelHandlerContext ctx){
		Channel currentChannel = ctx.channel();
		final ByteBuf sendBuff = currentChannel.alloc().buffer(send.length);
		sendBuff.writeBytes(send);
		currentChannel.write(sendBuff);
		currentChannel.flush();
	}
	private void sendFileCtx(byte[] send,final ChannelHandlerContext ctx){
		Channel currentChannel = ctx.channel();
		final ByteBuf sendBuff = currentChannel.alloc().buffer(send.length);
		sendBuff.writeBytes(send);
	// write only queues the buffer; the flush at the end actually sends it, and the listener fires
	// once the write completes.
	ChannelFuture channelFuture = currentChannel.write(sendBuff);
		channelFuture.addListener(new GenericFutureListener<Future<? super Void>>() {
			@Override
			public void operationComplete(Future<? super Void> future)
					throws Exception {
				if(future.isSuccess()){
					messageSuccess.onSendMessageSuccess();
				}else {
					// Clears the file-sending flag before reporting the failure.
					SendFileAsyncTask.isSendFile=false;
					messageSuccess.onSendMessageFailure();
				}
				
			}
		});
		currentChannel.flush();
}
	
	/**
	 * 发送消息数据
	 * @param send
	 */
	public void sendMsg(byte[] send, TCPResultCallback callback) {
		// With no open message channel the data is silently dropped and the callback is not
		// stored.
		if (ctx01 != null &&ctx01.channel()!=null) {
			try{
				callbackMessage = callback;
				sendMsgCtx(send,ctx01);	
		} catch (Exception e) {
			LogMgr.e("sendMsg 40001出错了" + e);
		}
		}
	}

	/**
	 * 发送文件数据
	 * @param send
	 */
	public void sendFileMsg(byte[] send, TCPResultCallback callback) {
		if (ctx02!=null&&ctx02.channel()!=null) {
			try{
				// A null callback keeps the previous file callback in place.
				if (null != callback) callbackFile = callback;
				sendFileCtx(send, ctx02);
				Log.e("lz", "callback:"+callback);
			} catch (Exception e) {
				LogMgr.e("sendMsg 40001出错了" + e);
			}
		}
		
	}
	/**
	 * 处理数据
	 * 
	 * @param recv
	 */
	public void messageData(byte[] recv) {
		analyzeMessageData(recv);// 解读收到的数据
	}
	public void analyzeMessageData(byte[] buff) {
		LogMgr.d("message data:"+Utils.bytesToString(buff, buff.length));
		byte[] data = DataProcess.dataVerify(buff, buff.length);
		if (data == null) {
			if (null != callbackMessage) callbackMessage.onFailure("data is null");
		} else {
			// A mismatch in byte 4 is only logged; the frame is still processed and delivered.
			if ((GlobalConfig.BRAIN_TYPE!=0)&&(data[4]!=GlobalConfig.BRAIN_TYPE)){
				LogMgr.d("analyzeFrame cmd 协议系列名称不对应:"+GlobalConfig.BRAIN_TYPE);
				LogMgr.d("analyzeFrame cmd 协议系列名称不对应:"+data[4]);
			}	
			//如果是心跳指令 发送心跳回执消息
			getProgrammeStyle(data);
			if (null != callbackMessage) callbackMessage.onSuccess(data);
		}
	}

	/**
	 * 处理数据
	 * 
	 * @param recv
	 */
	public void fileData(byte[] recv) {
		analyzeFileData(recv);// 解读收到的数据
	}

	public void analyzeFileData(byte[] buff) {
		LogMgr.d("file data:"+Utils.bytesToString(buff, buff.length));
		byte[] data = DataProcess.dataVerify(buff, buff.length);

		if (data == null) {
			if (null != callbackFile) callbackFile.onFailure("data is null");
		} else {
			// Same check as the message path, but file frames never get heartbeat handling.
			if ((GlobalConfig.BRAIN_TYPE!=0)&&(data[4]!=GlobalConfig.BRAIN_TYPE))
				LogMgr.e("analyzeFrame cmd 协议系列名称不对应");
			if (null != callbackFile) callbackFile.onSuccess(data);
		}

	}
	/**
	 * Bytes 5 and 6 select the frame type; only the pair the code treats as a heartbeat is acted
	 * on.
	 */
	private void getProgrammeStyle(byte data[]){
		byte code03=(byte)160;
		byte func= (byte)0x04;
		//接收到心跳 指令
	 if(data[5]==code03&&data[6]==func)	{
			LogMgr.d("接收心跳：" + Utils.bytesToString(data, data.length));
			// The payload extracted here is passed unchanged to each follow-up request below.
			byte value[] = DataProcess.getData(data);
			//接收心跳 时时更新 扫描列表
			if(ScanQRAsyncTask.back!=null){
				ScanQRAsyncTask.back.onKeepLive(value);
			}
			//新版本大脑才记录心跳接收时间
			if(getBrainVersion()){
				setLastReceiveHeartTime(System.currentTimeMillis());
				
			}
			
			//发送心跳回执消息
			TCPAsyncTask.getAsyncTask().sendKeepLiveMessage();
			//接收到心跳后 请求方案运行指令
			TCPAsyncTask.getAsyncTask().getProgrammeRun(value);
			
			// 发送获取大脑版本指令
			TCPAsyncTask.getAsyncTask().getBrainVersion(value);
			// 获取底板版本指令
			TCPAsyncTask.getAsyncTask().getSTM32Version(value);
			// 获取电机保护模式或锁定定位模式指令
			TCPAsyncTask.getAsyncTask().getMotorProtectionState(value);

			
			
		}
	
 }
 /**
  * 判断大脑版本是否为新版本
  * @return
  */
public boolean getBrainVersion(){
	
	// Type 1 below 40, type 2 below 30 and type 3 below 12 count as old; any other type counts as
	// new. For example, type 2 with version 29 gives false and with version 30 gives true.
	int BrainVersion=TCPAsyncTask.getAsyncTask().getBrainVersion();
	if((GlobalConfig.BRAIN_TYPE==1&&BrainVersion<40)||
			(GlobalConfig.BRAIN_TYPE==2&&BrainVersion<30)||
			(GlobalConfig.BRAIN_TYPE==3&&BrainVersion<12)){
		return false;//老版本
	}else {
		return true;
	}
}
public void startTimer(){
	if(GlobalConfig.IS_CANCEL_KEEP_LIVE){
		
	}else {
		LogMgr.e("启动定时器");
		
		// Cancels any earlier timer first, so only one keep-alive check runs at a time.
		closeTimer();
		getDataProcess().setKeepLiveTimeout(KEEP_LIVE_TIMEOUT);
		getDataProcess().setLastReceiveHeartTime(System.currentTimeMillis());
		timer=new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if(GlobalConfig.IS_CANCEL_KEEP_LIVE){
					LogMgr.e("心跳超时时间已取消");
					return;
				}
				LogMgr.e("心跳超时时间"+getDataProcess().getKeepLiveTimeout());
				// With the default of 8, the limit is 8000 ms; a heartbeat last seen 9000 ms ago
				// closes the connection.
				if(System.currentTimeMillis()-getDataProcess().getLastReceiveHeartTime()>getDataProcess().getKeepLiveTimeout()*1000){
					
					LogMgr.e(getDataProcess().getKeepLiveTimeout()+"秒没有接收到心跳，超时断开");
					TCPAsyncTask.getAsyncTask().close();
					GlobalConfig.IS_RECONNECT=true;
					// The task cancels its own timer, so startTimer must run again after a
					// reconnect.
					closeTimer();
				}
				
			}
		};
		//80ms延时，2s间隔的定时器
		timer.schedule(timerTask, 80l, 2000l);
		
	}
	
}
/**
 * Each field is nulled after cancelling, so repeated calls do nothing.
 */
public void closeTimer(){
	if (timer != null) {
		timer.cancel();
		timer = null;
	}
	if (timerTask != null) {
		timerTask.cancel();
		timerTask = null;
	}
}
/**设置消息发送结果回调
 * @param messageSuccess
 */
public void setOnSendMessageSuccess(SendMessageSuccess messageSuccess){
	this.messageSuccess=messageSuccess;
	
}

}
