/*
 * Writes a long to the app's default SharedPreferences; apply updates memory at once and saves to
 * disk in the background.
 */
package com.app.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 偏好设置工具：读写应用默认的 SharedPreferences.
 */
public class PreferencesUtils {

	public static void putLong(Context context, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
	}
}
