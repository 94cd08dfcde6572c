/*
 * Stateless static helpers for protocol bytes, robot-type codes and process state; no data is
 * shared between them.
 */
package com.dalmelia.apdemo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class Utils {

	/**
	 * 前 length 个字节转成十六进制文本，如 "AA 55 00 07"
	 */
	public static String bytesToString(byte[] bytes, int length) {
		StringBuilder builder = new StringBuilder();
		// Stops at whichever is shorter, length or the array, so a length past the end of the
		// array prints the whole array.
		for (int i = 0; i < length && i < bytes.length; i++) {
			if (i > 0)
				builder.append(' ');
			// Masking with 0xff turns a negative byte such as -86 into 170, printed as AA.
			builder.append(String.format("%02X", bytes[i] & 0xff));
		}
		return builder.toString();
	}

	/**
	 * 协议里的2字节长度（高位在前）
	 */
	public static int ProtocolByteToInt(byte[] bytes) {
		// Example: bytes 0x01 and 0x2C give 256 + 44 = 300; only the first two bytes are read.
		return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
	}

	/**
	 * 热点名里的机器人系列转成 BRAIN_TYPE，编号同 DatabaseHelper 升级时给型号的编号，
	 * 字母取型号名的首字母：C -> 1（C系列），A -> 2，Z -> 3，H -> 4，其他 -> 0（未知）
	 */
	public static int analysisRobotType(String series) {
		// Input is trimmed and upper-cased, so a lower-case c surrounded by spaces still maps to
		// 1.
		switch (series.trim().toUpperCase()) {
			case "C":
				return 1;
			case "A":
				return 2;
			case "Z":
				return 3;
			case "H":
				return 4;
			default:
				return 0;
		}
	}

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 程序是否在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
