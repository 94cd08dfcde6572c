/*
 * Reads version data from PackageManager and returns an empty string or 0 instead of throwing when
 * the package is not found.
 */
package com.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.base.MyApplication;

/**
 * 读取应用的版本号.
 */
public class getApkVersion {

	/**
	 * flag 为 0 时返回本应用的 versionName，否则返回 versionCode 的文字；读取时同时记下 MyApplication.versionName.
	 */
	public static String getAppVersionCodeorName(Context context, int flag) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Every call, whatever the flag, overwrites MyApplication.versionName, so anyone
			// reading that field sees the installed name.
			MyApplication.versionName = info.versionName;
			return flag == 0 ? info.versionName : String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 已安装应用的 versionCode，未安装时为 0.
	 */
	public static int getAppVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
