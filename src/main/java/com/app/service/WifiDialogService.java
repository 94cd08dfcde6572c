/*
 * Once started, the service waits three seconds and checks the Wi‑Fi connection once. If the Wi‑Fi
 * state is known and not connected, it shows an alert dialog over other apps. The time each dialog
 * is shown is kept in the "nowifi_time" preferences, so a repeat alert within one second is
 * suppressed, even across service instances.
 */
package com.app.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.app.appstoreclient.R;

import java.util.Date;

/**
 * 当wifi断开时，显示一个dialog，告知用户当前没有wifi
 */
public class WifiDialogService extends Service {
	
	private Handler handler1 = new Handler();
	private Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			onReceive();
		}
	};
	
	
	
	public WifiDialogService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Clearing first keeps only one check pending. The runnable does not repost itself, so
		// Wi‑Fi is checked once per creation.
		handler1.removeCallbacks(runnable1);
		handler1.postDelayed(runnable1, 3*1000);
	}
	
	
	
	//接收监听WIFI断开事件相应程序 
	public void onReceive() {
		
		final SharedPreferences sp = getSharedPreferences("nowifi_time", MODE_PRIVATE);
		final SharedPreferences.Editor edit = sp.edit();
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		NetworkInfo.State wifiState = netWorkInfo.getState();
		
		Log.i("wifiState", "wifiState");
		
		if(null != wifiState && NetworkInfo.State.CONNECTED != wifiState){    //判断当前WiFi未连接
			AlertDialog.Builder builder = new AlertDialog.Builder(WifiDialogService.this);
			builder.setTitle(getResources().getString(R.string.dialog_title));
			builder.setMessage(getResources().getString(R.string.dialog_network_interruption));
			final Dialog dialog;
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			// The system alert window type lets a Service, which has no activity window, show the
			// dialog.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			
			// A stored 0 means no dialog has been recorded yet. Otherwise the dialog shows only if
			// more than 1000 ms have passed; for example, a stored 5000 with now at 5800 is
			// skipped.
			if (sp.getLong("oldtime", 0) == 0) {
				dialog.show();
				//将当前时间存储  
				edit.putLong("oldtime", new Date( ).getTime());
				edit.commit();
			} else {
				if (new Date( ).getTime() - sp.getLong("oldtime", 0) > 1000) {
					dialog.show();
					//将当前时间存储  
					edit.putLong("oldtime", new Date( ).getTime());
					edit.commit();
				}
			}
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes a check that is still pending if the service stops within the three seconds.
		handler1.removeCallbacks(runnable1);
	}

}
