/*
 * On request, disables every child of MyApplication.radiogroup and posts a main-thread runnable
 * that enables them again DISABLE_MS later.
 */
package com.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.RadioGroup;

import com.app.base.MyApplication;

/**
 * 列表项被按下时，短时间内关掉底部标签栏，免得同一次触摸切换标签；到时一定重新打开.
 */
public class MyUtils {

	private static final int DISABLE_MS = 500;
	private static final MyUtils instance = new MyUtils();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable enable = new Runnable() {
		@Override
		public void run() {
			setRadioGroupEnabled(true);
		}
	};

	public static MyUtils getInstance() {
		return instance;
	}

	public void setdisableRadioGroup() {
		setRadioGroupEnabled(false);
		// Removing the pending runnable first restarts the wait, so repeated presses keep the tabs
		// disabled until 500 ms after the last one.
		handler.removeCallbacks(enable);
		handler.postDelayed(enable, DISABLE_MS);
	}

	private void setRadioGroupEnabled(boolean enabled) {
		RadioGroup group = MyApplication.radiogroup;
		if (group == null) {
			return;
		}
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setEnabled(enabled);
		}
	}
}
