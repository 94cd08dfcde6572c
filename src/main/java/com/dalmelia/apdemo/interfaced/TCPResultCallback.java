/*
 * Delivers either the raw reply bytes or a failure message.
 */
package com.dalmelia.apdemo.interfaced;

/**
 * TCP 收到的应答
 */
public interface TCPResultCallback {
	void onSuccess(byte[] data);

	void onFailure(String message);
}
