package com.app.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 偏好设置工具: values kept in the app's default shared preferences.
 */
public class PreferencesUtils {

	public static void putLong(Context context, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
	}
}
