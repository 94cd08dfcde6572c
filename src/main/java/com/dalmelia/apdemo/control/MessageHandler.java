/*
 * Netty handler for the message connection: it forwards each decoded frame to
 * ClientDataProcess.messageData and publishes its context as ctx01. It tracks connection state in
 * the static isConnect flag. On the first heartbeat after each connect, it checks the brain
 * version and starts or stops the keep-alive timer. When the channel closes, it stops the timer,
 * resets the programme-run state to -1, and notifies the listener only while isReceive is true.
 */
package com.dalmelia.apdemo.control;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.data.DataBuffer;
import com.dalmelia.apdemo.service.DalmeliaService;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.LogMgr;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class MessageHandler extends ChannelHandlerAdapter {
	private InetSocketAddress socket;
	private SocketAddress address;
	 /**
	  * Static and shared; MessageThread.isOpen returns this instead of asking the channel.
	  */
	 public static boolean isConnect;
	 /**
	  * channelInactive notifies connectState only when this is true; it starts false.
	  */
	 public static boolean isReceive=false;
	 /**
	  * A new MessageHandler is created for each channel, so this flag resets with every
	  * connection.
	  */
	 private boolean isFirstConnect=false;//tcp第一次连接
	 private static TCPConnectState connectState;
		public interface TCPConnectState{
			public void channelInactiveTCP(int post);
			public void channelActiveTCP(int post);
		}
	public MessageHandler() {
		super();
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg)
			throws Exception {
		address = ctx.channel().remoteAddress();
		socket = (InetSocketAddress) address;
		ByteBuf buff=null;
		try {
			buff = (ByteBuf) msg;
			byte[] recv_data = new byte[buff.readableBytes()];
			buff.readBytes(recv_data);
			//处理数据
			ClientDataProcess.getDataProcess().messageData(recv_data);
			// Runs after messageData, so the heartbeat reply and version queries are already sent
			// before the timer decision.
			connetSuccess(recv_data);//连接成功判断
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 处理完释放buff空间 释放DirectBuff避免jvm内存不足
			buff.clear();
			ReferenceCountUtil.release(msg);
		}
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		super.channelInactive(ctx);
		
		isConnect=false;
		LogMgr.e("channelInactive");
		address = ctx.channel().remoteAddress();
		socket = (InetSocketAddress) address;
		ctx.channel().close();
		ClientDataProcess.getDataProcess().setCtx01(null);
		DataBuffer.showtext="中断了";
		 DataBuffer.showtext0 +="0";
		LogMgr.e("端口号 " + socket.getPort() + " 中断连接了");
		// Stops the keep-alive check together with the channel.
		ClientDataProcess.getDataProcess().closeTimer();
		ScanQRAsyncTask.getAsyncTask().setProgrammeRun(-1);
		LogMgr.e("中断连接了:"+TCPAsyncTask.getAsyncTask().getKeepLiveConnetState());
		// channelActive notifies whenever a listener exists, but the inactive notice also needs
		// isReceive.
		if(connectState!=null&&isReceive){
			connectState.channelInactiveTCP(socket.getPort());
		}
		
		
		 
	}
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
		throws Exception {
		// Unlike channelInactive, this path neither closes the timer nor notifies the listener.
		super.exceptionCaught(ctx, cause);
		isConnect=false;
		LogMgr.e("exceptionCaught:"+cause.getMessage());
		cause.printStackTrace();
		address = ctx.channel().remoteAddress();
		socket = (InetSocketAddress) address;
		ctx.channel().close();
		ClientDataProcess.getDataProcess().setCtx01(null);
		DataBuffer.showtext="异常了";
		 DataBuffer.showtext0 +="0";
		 LogMgr.e("端口号 " + socket.getPort() + " 连接异常" );
		ScanQRAsyncTask.getAsyncTask().setProgrammeRun(-1);
		LogMgr.e("连接异常了:"+TCPAsyncTask.getAsyncTask().getKeepLiveConnetState());
		
		
	}
	
	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		LogMgr.d("channelActive");
		isConnect=true;
		isFirstConnect=true;
		address = ctx.channel().remoteAddress();
		socket = (InetSocketAddress) address;
		
		ClientDataProcess.getDataProcess().setCtx01(ctx);
		DataBuffer.showtext="连接了";
		 DataBuffer.showtext0 +="1";
		LogMgr.d("端口号 " + socket.getPort() + " 连接上了");
		LogMgr.d("channelActive connectState:"+connectState);
		// Set true on every connect; MessageThread.closeChannel sets it false.
		GlobalConfig.IS_RECONNECT=true;
		// The confirmation is sent as soon as the channel is up, before any frame arrives.
		TCPAsyncTask.getAsyncTask().sendKeepLiveConfirmMessage();//发送心跳确认信息
		if(connectState!=null){
			connectState.channelActiveTCP(socket.getPort());
		}
		
	}
	/**
	 * 设置TCP连接返回信息状态
	 * @param state
	 */
	public static void setTCPConnectState(TCPConnectState state){
		connectState=state;
	}
	/**
	 * 如果是第一次连接成功后会接收启动心跳定时器
	 * @param data
	 */
	private void connetSuccess(byte[] data){
		// Uses the same byte test as the heartbeat check in ClientDataProcess, and only once per
		// connection, because the flag is cleared here.
		if(isFirstConnect&&data!=null&&data[5]==(byte)160&&data[6]==(byte)0x04){
			isFirstConnect=false;
			DalmeliaService.service.saveBrainVersion();
			// New-version brains get the timeout timer; for old ones any running timer is
			// cancelled.
			if(ClientDataProcess.getDataProcess().getBrainVersion()){
				ClientDataProcess.getDataProcess().startTimer();
			}else {
				LogMgr.e("老版本心跳不计时");
				ClientDataProcess.getDataProcess().closeTimer();
			}
			
			
		}
	}

}
