/*
 * Mutable static fields, read and written directly, hold robot connection state for the whole
 * process; only setROBOT_IP wraps a write.
 */
package com.dalmelia.apdemo.util;

/**
 * 与机器人连接相关的全局状态
 */
public class GlobalConfig {
	/** 当前连接的程序类型和版本 */
	public static int APP_TYPE;
	public static String APP_VERSION = "";
	/** 机器人系列（见 Utils.analysisRobotType），0 表示未知 */
	public static int BRAIN_TYPE;
	public static int BRAIN_VERSION = -1;
	public static String STM32_VERSION = "255.255.255.255";
	public static int PROGRAMME_RUN = -1;
	public static int MOTOR_PROTECTION_STATE = -1;
	/** 机器人的IP，空表示还没有连接过 */
	public static String ROBOT_IP = "";
	/** UDP 发现用的广播地址，可用系统属性 robot.broadcast.ip 改写 */
	public static final String BROADCAST_IP = System.getProperty("robot.broadcast.ip", "255.255.255.255");
	public static boolean IS_SET_ROBOT_TYPE;
	public static boolean IS_CONNECT_AGAIN = true;
	public static boolean IS_RECONNECT;
	public static boolean IS_CANCEL_KEEP_LIVE;

	public static void setROBOT_IP(String ip) {
		ROBOT_IP = ip;
	}
}
