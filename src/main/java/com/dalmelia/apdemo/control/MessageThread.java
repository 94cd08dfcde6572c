/*
 * Opens the message connection to the given host on port 10086 and blocks the calling thread until
 * that channel closes. The pipeline uses the same length-field decoder as the file connection,
 * followed by MessageHandler. A failed connect closes all UDP sockets. closeChannel clears the
 * reconnect flag and forgets the channel, while isOpen reports MessageHandler's flag rather than
 * the channel's state.
 */
package com.dalmelia.apdemo.control;

import com.dalmelia.apdemo.async.UDPAsyncTask;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.LogMgr;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;

public class MessageThread {
    
	private String host;
	private static SocketChannel socketChannel;  
	private static final int PORT=10086;
    public  MessageThread(String host) {
        this.host = host;
    }
    

    public void buildConnect() {
        // Each call gets its own event loop group, released in the finally block.
        EventLoopGroup eventLoopGroup = new NioEventLoopGroup();
        //引导代码类
        Bootstrap  bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.group(eventLoopGroup);
       // connect() below passes the same address explicitly, and that explicit argument is the one
       // used.
       bootstrap.remoteAddress(host, PORT);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel socketChannel)
                    throws Exception {            	
            	// Same framing as FileThread: a 2-byte length at offset 2, max 1048576 bytes,
            	// header kept.
            	socketChannel.pipeline().addFirst("framedecoder",new LengthFieldBasedFrameDecoder(1048576, 2, 2, 0, 0)); 
            	socketChannel.pipeline().addLast( new  MessageHandler());
            }
        });
        try {
        	//  连接 服务端地址和端口 
			ChannelFuture channelFuture = bootstrap.connect(new InetSocketAddress(host, PORT)).sync();
			if(channelFuture.isSuccess()){
				//获取该连接channel
				socketChannel=(SocketChannel)channelFuture.channel();
				LogMgr.d("connect server  成功---------");
			}else {
				LogMgr.e("connect server  失败---------");
			}
			// Blocks until the channel closes.
			channelFuture.channel().closeFuture().sync();
			
			
			 
		} catch (Exception e) {
			LogMgr.e("无法连接----------------");
			// A failed connect shuts down the UDP side as well.
			UDPAsyncTask.getAsyncTask().closeAllSocket();
			return;
		}finally{
			eventLoopGroup.shutdownGracefully();
		}
    }
    /**
     * 关闭该socket
     */
    public synchronized static void closeChannel(){
    	if(socketChannel!=null){
    		LogMgr.e("主动断开");
    		// Cleared before closing; MessageHandler sets it back to true on the next connect.
    		GlobalConfig.IS_RECONNECT=false;
    		socketChannel.close();
    		// Nulled so repeated calls skip the close.
    		socketChannel=null;
    	}
    	
    }
    /** 判断通道的开闭状态
     * @return
     */
    public static boolean isOpen(){
    	// The handler's static flag, which is true between channelActive and the next close or
    	// exception.
    	return MessageHandler.isConnect;
    	
    }

}
