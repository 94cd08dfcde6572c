/*
 * Reports whether a call comes within 1500 ms of the last accepted call, and records the time of
 * accepted calls only.
 */
package com.app.utils;

/**
 * 连续点击功能.
 */

public class CommonUtils {
    public static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
