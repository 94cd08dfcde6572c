/*
 * Netty handler for the file connection: it copies each decoded frame into a byte array and hands
 * it to ClientDataProcess.fileData. On activation it publishes the context as ctx02, and on close
 * or error it clears ctx02. Each state change updates the DataBuffer status text and reports the
 * remote port to the static connectState listener, if one is set.
 */
package com.dalmelia.apdemo.control;

import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.data.DataBuffer;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.LogMgr;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class FileHandler extends ChannelHandlerAdapter {
	private InetSocketAddress socket;
	private SocketAddress address;
	 /**
	  * Static, so one listener serves every FileHandler instance; while it is null, state changes
	  * are only logged.
	  */
	 public  static TCPConnectState connectState;
	public interface TCPConnectState{
		public void channelInactiveTCP(int post);
		public void exceptionCaughtTCP(int post);
		public void channelActiveTCP(int post);
	}
	public FileHandler() {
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
			// FileThread puts a length-field decoder ahead of this handler, so each array holds
			// exactly one frame.
			byte[] recv_data = new byte[buff.readableBytes()];
			buff.readBytes(recv_data);
			//处理数据
			ClientDataProcess.getDataProcess().fileData(recv_data);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 处理完释放buff空间 释放DirectBuff避免jvm内存不足
			buff.clear();
			// The frame is consumed here rather than passed down the pipeline, so its reference
			// must be released.
			ReferenceCountUtil.release(msg);
		}
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		super.channelInactive(ctx);
		LogMgr.e("channelInactive");
		address = ctx.channel().remoteAddress();
		socket = (InetSocketAddress) address;
		ctx.channel().close();
		// Once ctx02 is cleared, sendFileMsg drops data until the next channelActive.
		ClientDataProcess.getDataProcess().setCtx02(null);
		DataBuffer.showtext="中断了";
		 // Appends "0" for each drop and "1" for each connect, so the string keeps the connection
		 // history.
		 DataBuffer.showtext0 +="0";
		LogMgr.e("端口号 " + socket.getPort() + " 中断连接了");
		if(connectState!=null){
			connectState.channelInactiveTCP(socket.getPort());
		}
		
	}
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
		throws Exception {
		super.exceptionCaught(ctx, cause);
		LogMgr.e("exceptionCaught");
		cause.printStackTrace();
		address = ctx.channel().remoteAddress();
		socket = (InetSocketAddress) address;
		ctx.channel().close();
		ClientDataProcess.getDataProcess().setCtx02(null);
		DataBuffer.showtext="异常了";
		 DataBuffer.showtext0 +="0";
		LogMgr.e("端口号 " + socket.getPort() + " 连接异常" );
		if(connectState!=null){
			connectState.exceptionCaughtTCP(socket.getPort());
		}
		// For app type 8, an exception on the file channel also closes the whole TCP task.
		if(GlobalConfig.APP_TYPE==8){
			TCPAsyncTask.getAsyncTask().close();
		}
		
		
	}
	
	
	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		LogMgr.d("channelActive");
		address = ctx.channel().remoteAddress();
		socket = (InetSocketAddress) address;
		ClientDataProcess.getDataProcess().setCtx02(ctx);
		DataBuffer.showtext="连接了";
		 DataBuffer.showtext0 +="1";
		LogMgr.d("端口号 " + socket.getPort() + " 连接上了");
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
}
