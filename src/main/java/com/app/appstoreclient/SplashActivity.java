/*
 * Shows a splash screen with the app version. After two seconds it opens MainActivity with an
 * "isAlive" extra that says whether a network was available. The network state is read once in
 * onCreate and kept in info, and mHandler turns it into the extra. When the activity stops while
 * the app has left the foreground, the QR scan task is closed.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.app.utils.getApkVersion;

import java.util.List;

public class SplashActivity extends Activity {
	private static final int SWITCH_MAINACTIVITY = 1000;
	private static final int SWITCH_GUIDACTIVITY = 1001;
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	NetworkInfo info;
	ConnectivityManager connectivityManager;
	/**
	 * SWITCH_MAINACTIVITY passes "noAlive" when info is null or reports unavailable, and "isAlive"
	 * otherwise. SWITCH_GUIDACTIVITY also opens MainActivity with "noAlive". The splash never
	 * finishes itself here.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
							case SWITCH_MAINACTIVITY:
								
								if (info == null) {
									Intent	intent = new Intent();
									intent.setClass(SplashActivity.this, MainActivity.class);
									intent.putExtra("isAlive", "noAlive");
									startActivity(intent);
									break;
								}
								boolean isAlive = info.isAvailable();
								if (!isAlive) {
									Intent	intent = new Intent();
									intent.setClass(SplashActivity.this, MainActivity.class);
									intent.putExtra("isAlive", "noAlive");
									startActivity(intent);
									break;
								}
								Intent intent = new Intent(SplashActivity.this, MainActivity.class);
								intent.setClass(SplashActivity.this, MainActivity.class);
								intent.putExtra("isAlive", "isAlive");
								startActivity(intent);
								break;

							case SWITCH_GUIDACTIVITY:
								Intent mIntent = new Intent();
								mIntent.setClass(SplashActivity.this, MainActivity.class);
								mIntent.putExtra("isAlive", "noAlive");
								startActivity(mIntent);
								break;

								}
			super.handleMessage(msg);
		}

		
	};
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Brought to the front of an existing task: close instead of showing the splash again
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {  
		    finish();  
		    return;  
		}  
		setContentView(R.layout.activity_splash);
		
		TextView tv  = (TextView) findViewById(R.id.notification);
		tv.setText(getString(R.string.activity_splash_notification)+getApkVersion.getAppVersionCodeorName(getApplicationContext(),0));
		connectivityManager = (ConnectivityManager)getApplicationContext() .getSystemService(Context.CONNECTIVITY_SERVICE);
		// A snapshot taken now. A network change during the two-second delay is not seen by
		// mHandler.
		info = connectivityManager.getActiveNetworkInfo();
		ExitApplication.getInstance().addActivity(this);
		// The result is not used, so the flow is the same on first and later launches.
		isFirstEnter(this, this.getClass().getName());
		mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 2000);
	}
	
	@Override
	protected void onDestroy() {
		// Dropping the pending message stops a destroyed splash from still launching MainActivity.
		mHandler.removeMessages(SWITCH_MAINACTIVITY);
		super.onDestroy();
}


	
	/**
	 * Returns false for a null context or a null or blank class name. Otherwise it returns true
	 * unless the stored value equals "false", ignoring case, and a missing key also gives true.
	 */
	private boolean isFirstEnter(Context context, String className) {
		if (context == null || className == null|| "".equalsIgnoreCase(className))
			return false;
		String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_WORLD_READABLE).getString(KEY_GUIDE_ACTIVITY,"");
		return !mResultStr.equalsIgnoreCase("false");
	}
	
	/**
	 * Returns true only when a running process with this app's process name has
	 * IMPORTANCE_FOREGROUND. A null process list gives false.
	 */
	public boolean isAppOnForeground() { 
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
        List<RunningAppProcessInfo> appProcesses = activityManager .getRunningAppProcesses(); 
        if (appProcesses == null)  
            return false;  
        for (RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(getApplicationInfo().processName)  && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {   
                return true;  
            }  
        }  
        return false;  
    } 
    
    @Override
	protected void onStop() {
    	super.onStop();
    	if (!isAppOnForeground()) {
			ScanQRAsyncTask.getAsyncTask().closeScan();
		}
	}
	

}
