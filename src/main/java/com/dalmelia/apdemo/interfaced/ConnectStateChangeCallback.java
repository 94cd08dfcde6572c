/*
 * Outcome callbacks: success or failure with a type and text, a port, or raw bytes.
 */
package com.dalmelia.apdemo.interfaced;

/**
 * 扫码连接机器人的结果回调
 */
public interface ConnectStateChangeCallback {
	void onSuccess(int type, String info);

	void onFailure(int type, String info);

	void onDiscontinue(int port);

	void onKeepLive(byte[] data);
}
