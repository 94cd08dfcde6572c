/*
 * Two process-wide text fields, both empty at first, shared through static access.
 */
package com.dalmelia.apdemo.data;

/**
 * 连接状态的显示文本：showtext 是最近的状态，showtext0 记录每次连上(1)和断开(0)
 */
public class DataBuffer {
	public static String showtext = "";
	public static String showtext0 = "";
}
