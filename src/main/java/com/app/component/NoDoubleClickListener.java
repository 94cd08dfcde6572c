/*
 * Passes a click on to onNoDoubleClick only when no click was accepted before or at least 1000 ms
 * have passed since the last accepted one.
 */
package com.app.component;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: 距上次接受的点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略。
 */
public class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		// Example: after an accepted click at 5000, a click at 5600 is dropped and one at 6000
		// passes. A dropped click does not restart the timer.
		if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = now;
			onNoDoubleClick(v);
		}
	}

	/** 接受的点击; 子类覆盖 */
	public void onNoDoubleClick(View v) {
	}
}
