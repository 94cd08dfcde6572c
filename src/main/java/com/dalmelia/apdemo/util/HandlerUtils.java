/*
 * A Handler bound to the given Looper that passes each message to the IHandler set most recently;
 * messages that arrive while none is set are dropped.
 */
package com.dalmelia.apdemo.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把消息交给 setHandler 设置的 IHandler 处理
 */
public class HandlerUtils extends Handler {
	private IHandler iHandler;

	public interface IHandler {
		void handleMessage(Message msg);
	}

	public HandlerUtils(Looper looper) {
		super(looper);
	}

	public void setHandler(IHandler iHandler) {
		this.iHandler = iHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		if (iHandler != null)
			iHandler.handleMessage(msg);
	}
}
