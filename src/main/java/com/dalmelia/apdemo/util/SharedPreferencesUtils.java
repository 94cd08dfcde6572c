/*
 * Reads and writes ints and strings in one private preferences file. Writes use apply, so later
 * reads see them at once while the disk save continues in the background.
 */
package com.dalmelia.apdemo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	private static final String NAME = "apdemo";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).apply();
	}

	/**
	 * defValue is returned when the key is missing.
	 */
	public static int getInt(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return get(context).getString(key, defValue);
	}
}
