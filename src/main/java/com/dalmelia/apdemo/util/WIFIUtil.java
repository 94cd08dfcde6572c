/*
 * Disables the network the device is connected to, so it is not rejoined automatically, then drops
 * the current connection.
 */
package com.dalmelia.apdemo.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 断开当前WIFI
 */
public class WIFIUtil {

	/**
	 * 停用当前连接的网络并断开，使之后加入的热点不被它抢先
	 */
	public static void disConnect(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());
		wifiManager.disconnect();
	}
}
