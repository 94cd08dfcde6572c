/*
 * Answers Wi-Fi questions from the system managers and builds WifiConfiguration objects for
 * joining a hotspot by SSID. The integer security type that getSecurity derives from scan results
 * is what the create methods take. A caller therefore scans, looks up the type, then builds a
 * configuration.
 */
package com.dalmelia.apdemo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WIFI工具类
 * 加密类型：0 没有扫描到该热点，1 无密码，2 WEP，3 WPA/WPA2
 */
public class WIFIUtils {

	/**
	 * 当前网络是否为已连接的WIFI
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前连接的WIFI的加密类型
	 */
	public static int getCurrentSecurity(Context context) {
		// getSSID reports the name in double quotes while scan results do not, so the quotes are
		// stripped before the lookup.
		String ssid = getWifiManager(context).getConnectionInfo().getSSID().replace("\"", "");
		return getSecurity(context, ssid);
	}

	/**
	 * 扫描结果中指定热点的加密类型，没有找到时为0
	 */
	public static int getSecurity(Context context, String ssid) {
		List<ScanResult> results = getWifiManager(context).getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				// The first scan result with a matching name decides the type.
				if (ssid.equals(result.SSID)) {
					return getSecurity(result.capabilities);
				}
			}
		}
		return 0;
	}

	/**
	 * 由扫描结果的capabilities得到加密类型
	 */
	public static int getSecurity(String capabilities) {
		// Order matters: any capabilities string containing WEP gives 2 even if it also mentions
		// WPA; [WPA2-PSK-CCMP][ESS] gives 3 and [ESS] gives 1.
		if (capabilities.contains("WEP")) {
			return 2;
		} else if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("SAE")) {
			return 3;
		}
		return 1;
	}

	/**
	 * Android 6.0以下：先删除已保存的同名配置，再生成新的配置
	 */
	public static WifiConfiguration createWifiInfo(Context context, String ssid, String pas, int type) {
		WifiConfiguration tempConfig = isExsits(context, ssid);
		if (tempConfig != null) {
			getWifiManager(context).removeNetwork(tempConfig.networkId);
		}
		return createWifiInfoV6(context, ssid, pas, type);
	}

	/**
	 * Android 6.0及以上：已保存的配置由调用者处理；没有扫描到的热点(0)有密码时按WPA处理
	 */
	public static WifiConfiguration createWifiInfoV6(Context context, String ssid, String pas, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a plain-text SSID and plain-text keys wrapped in double
		// quotes.
		config.SSID = "\"" + ssid + "\"";
		if (type == 2) {
			config.wepKeys[0] = "\"" + pas + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 1 || pas == null || pas.isEmpty()) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + pas + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/**
	 * 已保存的WIFI配置中是否有该热点
	 */
	public static WifiConfiguration isExsits(Context context, String ssid) {
		List<WifiConfiguration> configs = getWifiManager(context).getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// Saved SSIDs carry the quotes, so the name is wrapped before comparing.
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
}
