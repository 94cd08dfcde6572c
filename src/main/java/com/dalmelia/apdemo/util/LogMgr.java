/*
 * Writes debug and error lines to Logcat under one fixed tag.
 */
package com.dalmelia.apdemo.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogMgr {
	private static final String TAG = "apdemo";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
