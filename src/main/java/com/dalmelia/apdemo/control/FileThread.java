/*
 * Opens the file connection to the given host on port 8890 and blocks the calling thread until
 * that channel closes. The pipeline decodes length-prefixed frames and then hands them to
 * FileHandler. The static socketChannel lets closeChannel and isOpen act on the most recent
 * connection from any thread.
 */
package com.dalmelia.apdemo.control;

import com.dalmelia.apdemo.async.TCPAsyncTask;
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

public class FileThread {
    
	private String host;
	private static SocketChannel socketChannel;  
	private static final int PORT=8890;
    public  FileThread(String host) {
        this.host = host;
    }
    

    public void buildConnect() {
        // Each call gets its own event loop group, which the finally block shuts down whether the
        // connection succeeded or not.
        EventLoopGroup eventLoopGroup = new NioEventLoopGroup();
        //引导代码类
        Bootstrap  bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.group(eventLoopGroup);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel socketChannel)
                    throws Exception {            	
            	// Max 1048576 bytes; the 2-byte length sits at offset 2, with no adjustment and
            	// nothing stripped. A length of 10 therefore yields a 14-byte frame that still
            	// includes the header.
            	socketChannel.pipeline().addFirst("framedecoder",new LengthFieldBasedFrameDecoder(1048576, 2, 2, 0, 0)); 
            	socketChannel.pipeline().addLast( new  FileHandler());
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
			// Blocks here until the channel closes.
			channelFuture.channel().closeFuture().sync();
			
			
			 
		} catch (Exception e) {
			LogMgr.e("无法连接----------------");
			TCPAsyncTask.getAsyncTask().close();
			if(FileHandler.connectState!=null){
				// A failed connect is reported to the listener as an inactive channel on this
				// port.
				FileHandler.connectState.channelInactiveTCP(PORT);
			}
			return;
		}finally{
			eventLoopGroup.shutdownGracefully();
		}
    }
    /**
     * 关闭该socket
     */
    public synchronized static  void closeChannel(){
    	if(socketChannel!=null){
    		LogMgr.e("文件传输主动断开");
    		// socketChannel is not nulled, so isOpen afterwards reflects the closed channel's own
    		// state.
    		socketChannel.close();
    	}
    	
    }
    /** 判断通道的开闭状态
     * @return
     */
    public static boolean isOpen(){
    	if (socketChannel != null) {
			return socketChannel.isOpen();
		}
    	return false;
    	
    }

}
