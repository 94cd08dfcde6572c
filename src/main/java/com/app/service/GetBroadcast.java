/*
 * Registers a receiver for connectivity changes and answers each change by restarting
 * WifiDialogService.
 */
package com.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络连接变化时（重新）启动 WifiDialogService，由它检查 WiFi 是否断开.
 */
public class GetBroadcast extends BroadcastReceiver {

	/**
	 * Registers on the application context, so the receiver is not tied to the calling activity;
	 * each call adds one more receiver.
	 */
	public static void registerReceiver(Context context) {
		context.getApplicationContext().registerReceiver(new GetBroadcast(),
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 重新创建服务：它在 onCreate 里排下 3 秒后的检查，连续的变化只检查最后一次
		Intent service = new Intent(context, WifiDialogService.class);
		context.stopService(service);
		context.startService(service);
	}
}
