/*
 * Runs the connection flow between this device and a robot: it reads scanned QR text, picks one of
 * three Wi-Fi paths, joins the needed networks, then hands the robot's credentials or the router's
 * credentials over UDP and finally starts a TCP keep-alive. Broadcast receivers, worker threads
 * and UDP/TCP callbacks never act on the flow directly; they post numbered messages to one
 * main-looper handler, whose switch moves the flow on, retries, times out or ends it. The state
 * shared across these steps lives in fields such as type, ssid/pas, wifiName/wifiPas, boo,
 * sendFirst and isfirst, so each step depends on what the previous one stored. Outcomes reach the
 * rest of the app through ScanQRAsyncTask.back and through dialogs started as DialogActivity.
 * After a dropped TCP link, a saved robot IP and version can drive a reconnect without scanning
 * again.
 */
package com.dalmelia.apdemo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmelia.apdemo.R;
import com.dalmelia.apdemo.activity.DialogActivity;
import com.dalmelia.apdemo.activity.ScanActivity;
import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.async.UDPAsyncTask;
import com.dalmelia.apdemo.control.ClientDataProcess;
import com.dalmelia.apdemo.control.MessageHandler;
import com.dalmelia.apdemo.control.MessageThread;
import com.dalmelia.apdemo.control.SendBroadcastThread;
import com.dalmelia.apdemo.control.SendMessageAsyncTask;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.HandlerUtils;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.SharedPreferencesUtils;
import com.dalmelia.apdemo.util.Utils;
import com.dalmelia.apdemo.util.WIFIUtil;
import com.dalmelia.apdemo.util.WIFIUtils;

import java.net.InetAddress;
import java.util.List;

/**
 * Registered in init as the callback for the Wi-Fi dialog, the scan screen and the TCP link state,
 * so those classes call next, nextBack, channelActiveTCP and channelInactiveTCP on this instance
 * until onDestroy clears them.
 */
public class DalmeliaService extends Service implements DialogActivity.WifiDialogCallback, ScanActivity.WifiCallback,
		MessageHandler.TCPConnectState {

	/**
	 * These codes serve two roles: as msg.what they select a case in the handler installed by
	 * setHandler, and as the arg1 of a HANDLER_11 failure they select the prompt in
	 * showPromptDialog(int), so HANDLER_9 means "reconnect timed out" as a message but "type
	 * mismatch" as an error type.
	 */
	private static final int HANDLER_1 = 0x01;
	private static final int HANDLER_2 = 0x02;
	private static final int HANDLER_3 = 0x03;
	private static final int HANDLER_4 = 0x04;
	private static final int HANDLER_5 = 0x05;
	private static final int HANDLER_6 = 0x06;
	private static final int HANDLER_7 = 0x07;
	private static final int HANDLER_8 = 0x08;
	private static final int HANDLER_9 = 0x09;
	private static final int HANDLER_10 = 0x0a;
	private static final int HANDLER_11 = 0x0b;
	private static final int HANDLER_12 = 0x0c;

	public static final String SEND_QR_MESSAGE = "send_qr_message";

	public static final String SEND_OFFLINE_CONNECT_MESSAGE = "send_offline_connect_message";

    /**
     * Points at the running instance from init onward, so other classes can reach it without
     * binding.
     */
    public static DalmeliaService service;

	private final static int TYPE_1 = 1;// 连接机器人热点
	private final static int TYPE_2 = 2;// 连接路由器
	private final static int TYPE_3 = 3;// 连接机器人所在的路由器

	/**
	 * Set to TYPE_1, TYPE_2 or TYPE_3 by the QR branch chosen, and read when Wi-Fi connects and
	 * when a UDP reply arrives to decide the next step.
	 */
	private int type;// 连接类型

	private int wifiType;

	/**
	 * The network currently being joined; chainingWIFI sets it, the V5/V6 joiners use it, and the
	 * scan and connectivity handlers compare against it without quotes.
	 */
	private String ssid;
	private String pas;

	/**
	 * The router the phone was on when the robot runs its own hotspot; wifiPas is only filled in
	 * later by next from the dialog.
	 */
	private String wifiName;
	private String wifiPas;

	private boolean boo = false;// 选择下一步直连时为false 选择重新联接为ture

	private boolean firstChaining = false;// 收到第一次网络变化广播后为true

	/**
	 * False while a join is in progress, which arms the scan-results handler to look for ssid; set
	 * back to true on connection, on timeout, on two missed scans and on TCP success.
	 */
	private boolean wifiIsUsable = true;

	private boolean isConnect = true;// 是否处于扫码连接流程中

	private boolean isfirst = true;// 是否可以发送TCP心跳

	private boolean sendFirst = true; // 是否可以发送UDP 包

	private String ssidQR;
	private String pasQR;

	private NetworkChangedReceiver changedReceiver;
	private LocalBroadcastReceiver broadcastReceiver;

	/**
	 * Counts scans that did not find ssid; HANDLER_12 gives up on the second miss.
	 */
	private int wifiIsOpen;

	private WifiManager wifiManager;

	/**
	 * Network id from addNetwork or an existing configuration; HANDLER_8 keeps re-enabling it, and
	 * a negative value means the add failed.
	 */
	private int wifiIsAdd = 0;

	/**
	 * True only during an offline reconnect, so a UDP failure then shows no prompt.
	 */
	private boolean isOffLine = false;

	private LocalBroadcastManager localBroadcastManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return dalmeliaBinder;
	}

	private DalmeliaBinder dalmeliaBinder = new DalmeliaBinder();

	/**
	 * Local binder: callers in the same process get this instance directly from getService.
	 */
	public class DalmeliaBinder extends Binder {

		public DalmeliaService getService() {
			return DalmeliaService.this;
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
		testLog("lz", "启动service");
	}

	/**
	 * Order matters: both receivers and the callbacks are in place before Wi-Fi is switched on, so
	 * the resulting state and connectivity broadcasts reach this service.
	 */
	private void init() {
        service = this;
		registerLocalBroadcastReceiver();
		registerWIFIReceiver();
		DialogActivity.setWifiDialogCallback(this);
		ScanActivity.setWifiCallback(this);
		MessageHandler.setTCPConnectState(this);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		LogMgr.d("状态" + wifiManager.getWifiState());
		setHandler();
	}

	/**
	 * Bound to the main looper, so every handler case runs on the main thread even when
	 * chainingWIFIV5/V6 or the UDP callback post from other threads.
	 */
	HandlerUtils handler = new HandlerUtils(Looper.getMainLooper());

	public class LocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogMgr.d("接收广播");
			// SEND_QR_MESSAGE does not parse the QR text here; it posts HANDLER_6 with the text,
			// and the handler calls analysisQR 500 ms later on the main thread.
			if (intent.getAction().equals(SEND_QR_MESSAGE)) {
				LogMgr.d("SEND_QR_MESSAGE");
				if (intent != null && intent.getStringExtra("result") != null) {
					DalmeliaService.this.testLog("result", intent.getStringExtra("result"));
					Message message = new Message();
					message.what = HANDLER_6;
					message.obj = intent.getStringExtra("result");
					handler.sendMessageDelayed(message, 500);
				}
			} else if (intent.getAction().equals(SEND_OFFLINE_CONNECT_MESSAGE)) {
				LogMgr.d("SEND_OFFLINE_CONNECT_MESSAGE");
				offLineConnect();
			}
		}
	}

	/**
	 * 提示对话框
	 * 
	 * @param message
	 */
	private void showPromptDialog(String message, int errorType) {
		// Closing the current dialog first keeps at most one DialogActivity from this service on
		// screen.
		closeDialog();
		Intent intent = new Intent();
		// A Service has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK to start an
		// activity from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(getApplicationContext(), DialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(DialogActivity.TYPE, DialogActivity.SUCCESS_TYPE);
		bundle.putString("message", message);
		bundle.putInt("errorType", errorType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * WIFI加载框
	 */
	private void showWIFILoadingDialog() {
		closeDialog();
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(getApplicationContext(), DialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(DialogActivity.TYPE, 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * WIFI提示框
	 */
	private void showWIFIDialog(String wifiName) {
		closeDialog();
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(getApplicationContext(), DialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(DialogActivity.TYPE, 2);
		bundle.putString("wifiName", wifiName);
		// wifiType is only set on the hotspot path; otherwise the last value (0 at start) is
		// passed along.
		bundle.putInt("wifiType", wifiType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 消除WIFI对话框
	 */
	private void closeDialog() {
		DialogActivity.finishActivty();
	}

	/**
	 * 注册广播
	 */
	private void registerWIFIReceiver() {
		IntentFilter intent = new IntentFilter();
		intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intent.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		changedReceiver = new NetworkChangedReceiver();
		registerReceiver(changedReceiver, intent);
	}

	private void registerLocalBroadcastReceiver() {
		LogMgr.d("注册广播");
		IntentFilter intent = new IntentFilter();
		intent.addAction(SEND_QR_MESSAGE);
		intent.addAction(SEND_OFFLINE_CONNECT_MESSAGE);
		broadcastReceiver = new LocalBroadcastReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		localBroadcastManager.registerReceiver(broadcastReceiver, intent);
	}

	/**
	 * 判断热点是否匹配
	 * 
	 * @param wifiIP
	 *            当前连接的SSID
	 * @param routingSSID
	 *            要比较的SSID
	 * @return
	 */
	private boolean wifiIsAlike(String wifiIP, String routingSSID) {
		// Null on either side counts as no match; otherwise this is a plain string equality, so
		// callers must strip or add the quotes themselves.
		if (wifiIP == null || routingSSID == null) {
			return false;
		} else if (!wifiIP.equals(routingSSID)) {
			return false;
		}

		return true;
	}

	/**
	 * 解析二维码内容
	 * 
	 * @param result
	 *            二维码内容
	 */
	private void analysisQR(String result) {
		// Each scan starts a new attempt: one UDP send and one keep-alive are allowed again, the
		// UDP reply callback is attached, and the miss counter is cleared.
		MessageHandler.isReceive = false;
		isfirst = true;
		sendFirst = true;
		UDPAsyncTask.getAsyncTask().addScanQRCallBack(resultCallback);
		SendBroadcastThread.getBroadcastThread().closeHandler();
		DialogActivity.isNext = true;
		// "name,key" (2 parts) means the robot runs its own hotspot; "name,key,router" (3 parts)
		// means the robot sits on that router; any other count fails with error type HANDLER_6.
		String[] re = result.split(",");
		wifiIsOpen = 0;
		if (re.length >= 2) {
			isConnect = true;
			ssidQR = re[0];
			pasQR = re[1];
			// The robot type is checked and may be stored before the part count is rejected, so a
			// 4-part QR can still change BRAIN_TYPE.
			if (setRobotType(ssidQR)) {
				if (re.length == 2) {
					getPadWIFIRobotNoWIFI(re);
				} else if (re.length == 3) {
					getPadWIFIRobotWIFI(re);
				} else {
					scanQRFailure(HANDLER_6, "二维码错误，请重新生成");
					testLog("lz", "二维码错误，请重新生成");
				}
			}
		} else {
			scanQRFailure(HANDLER_6, "二维码错误，请重新生成");
			testLog("lz", "扫描的不是二维码");
		}
	}

	/**
	 * 设置当前机器人类型
	 * 
	 * @param ssid
	 * @return
	 */
	private boolean setRobotType(String ssid) {
		// The hotspot name must contain "-"; the text after the first "-" (for "A-B-C" that is
		// "B") is handed to Utils.analysisRobotType.
		String[] strings = ssid.split("-");
		if (strings.length < 2) {
			scanQRFailure(HANDLER_6, "二维码错误，请重新生成");
			return false;
		}
		int type = Utils.analysisRobotType(strings[1]);
		LogMgr.d("解析出来的机器人类型:" + type);
		// If no type is fixed yet, the parsed type becomes the global one and is saved under
		// "type"; once a type is fixed, a different parsed type ends the flow with error type
		// HANDLER_9.
		if (!GlobalConfig.IS_SET_ROBOT_TYPE) {
			if(GlobalConfig.APP_TYPE==4 && type==1){
				scanQRFailure(HANDLER_10, "Skill Player暂时不支持C系列");
				return false;
			}
			GlobalConfig.BRAIN_TYPE = type;
			SharedPreferencesUtils.putInt(getApplication(), "type", GlobalConfig.BRAIN_TYPE);
		} else {
			if (GlobalConfig.BRAIN_TYPE != type) {
				scanQRFailure(HANDLER_9, "机器人类型不匹配");
				return false;
			}
		}
		return true;
	}

	/**
	 * pad链接WIFI,机器人连接路由器
	 * 
	 * @param re
	 *            二维码内容
	 */
	private void getPadWIFIRobotWIFI(String[] re) {
		// With Wi-Fi off, this only switches it on and stops; the QR has to be processed again.
		// This branch uses type TYPE_3 throughout.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
			testLog("lz", "没有打开WIFI，请打开后重新扫描");
		} else {
			if (WIFIUtils.isWifiConnected(getApplicationContext())) {
				// getSSID can return the name in quotes, so the quotes are stripped before
				// comparing with the router name from the QR.
				String connectionName = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
				boolean wifiIsAlike = wifiIsAlike(connectionName, re[2]);
				if (wifiIsAlike) {
					showWIFILoadingDialog();
					testLog("lz", "4  机器人和pad链接的是相同路由器，可以直接通讯");
					type = TYPE_3;
					// Already on the robot's router, so the QR name and key go straight out as a
					// comma-joined UDP payload (cmd 0,1).
					sendMessage(ssidQR, pasQR, 0, 1);
				} else {
					testLog("lz", "5  机器人路由器，pad WIFI可用，pad链接机器人所在的路由器");
					type = TYPE_3;
					showWIFIDialog(re[2]);
				}
			} else {
				testLog("lz", "6  机器人路由器，pad WIFI不可用，pad链接机器人所在的路由器");
				 type = TYPE_3;
				 showWIFIDialog(re[2]);
			}
		}
	}

	/**
	 * pad链接WIFI,机器人热点
	 * 
	 * @param re
	 *            二维码内容
	 */
	private void getPadWIFIRobotNoWIFI(String[] re) {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
			testLog("lz", "没有打开WIFI，请打开后重新扫描");
		} else {
			if (WIFIUtils.isWifiConnected(getApplicationContext())) {
				// Here the quotes stay and the QR name is wrapped in quotes instead, so both sides
				// compare in the same form.
				String connectionName = wifiManager.getConnectionInfo().getSSID();
				boolean wifiIsAlike = wifiIsAlike(connectionName, "\"" + re[0] + "\"");
				if (wifiIsAlike) {
					showWIFILoadingDialog();
					type = TYPE_1;
					testLog("lz", "1   机器人热点，pad链接机器人热点");
					// Already on the robot's hotspot: an empty payload is sent (cmd 0,0).
					sendMessage("", "", 0, 0);
				} else {
					testLog("lz", "2   机器人热点，pad链接路由器");
					// On some other router: its name and security type are kept so the router's
					// credentials can later be handed to the robot; boo=false marks the first leg
					// of that hand-off.
					wifiName = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
					wifiType = WIFIUtils.getCurrentSecurity(getApplicationContext());
					type = TYPE_2;
					boo = false;
					showWIFIDialog(wifiName);
				}
			} else {
				// Not connected to any Wi-Fi: the phone joins the robot hotspot directly, and the
				// connectivity receiver sends the empty payload once it connects.
				showWIFILoadingDialog();
				testLog("lz", "3    机器人热点，pad WIFI不可用");
				type = TYPE_1;
				chainingWIFI(re[0], re[1]);
			}
		}
	}

	/**
	 * 连接机器人热点或者链接路由器
	 * 
	 * @param ssid
	 * @param pas
	 */
	private void chainingWIFI(String ssid, String pas) {
		// Stores the target for the later steps, starts a scan, and on a worker thread drops the
		// current network before joining; whichever of this thread and a matching scan result runs
		// the joiner, each posts to the same handler.
		this.ssid = ssid;
		this.pas = pas;
		startQRScan();
		// Arms the SCAN_RESULTS_AVAILABLE branch of NetworkChangedReceiver for this ssid.
		wifiIsUsable = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				WIFIUtil.disConnect(getApplicationContext());
				// API level 23 is Android 6.0; from there the existing configuration is handled
				// first.
				if (Utils.getSystemVersion() < 23) {
					chainingWIFIV5();
				} else {
					chainingWIFIV6();
				}
			}
		}).start();

	}

	/**
	 * 开始扫描
	 */
	private void startQRScan() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				LogMgr.d("开始扫描");
				wifiManager.startScan();
			}
		}).start();
	}

	/**
	 * Android 5.0链接wifi
	 */

	private void chainingWIFIV5() {
		LogMgr.e("ssid:" + ssid);
		// The security code from getSecurity feeds both the configuration and the choice below:
		// only when it is non-zero is the network enabled here and the 1 s HANDLER_8 retry
		// started.
		int type = WIFIUtils.getSecurity(getApplicationContext(), ssid);

		LogMgr.d("wifi加密类型:" + type);

		wifiIsAdd = wifiManager.addNetwork(WIFIUtils.createWifiInfo(getApplicationContext(), ssid, pas, type));
		LogMgr.d("wifiIsAdd:" + wifiIsAdd);
		wifiManager.saveConfiguration();
		// A negative id from addNetwork posts HANDLER_1 at once, which reports a failed
		// connection.
		if (wifiIsAdd < 0) {
			handler.sendEmptyMessage(HANDLER_1);
		} else {
			if (type != 0) {
				wifiManager.enableNetwork(wifiIsAdd, true);
				handler.sendEmptyMessageDelayed(HANDLER_8, 1000);
			}
		}
		// This is a 40-second overall timeout for the Wi-Fi step. It is cancelled when a UDP reply
		// or failure arrives, or when the HANDLER_1 branch runs. A failed addNetwork has already
		// reported its failure.
		if (wifiIsAdd >= 0) {
			handler.sendEmptyMessageDelayed(HANDLER_1, 40000);
		}
	}

	/**
	 * Android 6.0链接wifi
	 */
	private void chainingWIFIV6() {
		LogMgr.e("chainingWIFIV6 ssid:" + ssid);
		// An existing configuration for ssid is removed first, so a fresh one with the current key
		// can be added.
		WifiConfiguration tempConfig = WIFIUtils.isExsits(getApplicationContext(), ssid);
		if (tempConfig != null) {
			LogMgr.d("移除WIFI:" + ssid);
			wifiManager.removeNetwork(tempConfig.networkId);
		}

		// The second lookup catches a configuration that removeNetwork left in place; its id is
		// then reused and enabled instead of adding a new one.
		tempConfig = WIFIUtils.isExsits(getApplicationContext(), ssid);

		if (tempConfig == null) {
			LogMgr.d("列表不存在：" + ssid);
			int type = WIFIUtils.getSecurity(getApplicationContext(), ssid);
			LogMgr.d("wifi加密类型:" + type);
			wifiIsAdd = wifiManager.addNetwork(WIFIUtils.createWifiInfoV6(getApplicationContext(), ssid, pas, type));
			LogMgr.d("wifiIsAdd:" + wifiIsAdd);
			if (wifiIsAdd < 0) {
				handler.sendEmptyMessage(HANDLER_1);
			} else {
				if (type != 0) {
					wifiManager.enableNetwork(wifiIsAdd, true);
					handler.sendEmptyMessageDelayed(HANDLER_8, 1000);
				}
			}
		} else {
			LogMgr.d("列表存在：" + ssid);
			wifiIsAdd = tempConfig.networkId;
			LogMgr.d("chainingWIFIV6 wifiIsAdd:" + wifiIsAdd);
			wifiManager.enableNetwork(wifiIsAdd, true);
			handler.sendEmptyMessageDelayed(HANDLER_8, 1000);
		}
		if (wifiIsAdd >= 0) {
			handler.sendEmptyMessageDelayed(HANDLER_1, 40000);
		}
	}

	/**
	 * 监听网络
	 */
	public class NetworkChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A Wi-Fi on/off change always drops the TCP link; the UDP sockets are also closed
			// unless a scan connection is in progress.
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				TCPAsyncTask.getAsyncTask().close();
				if (!isConnect) {
					UDPAsyncTask.getAsyncTask().closeAllSocket();
				}
			}
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				if (isConnect) {
					NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

					// Only a CONNECTED state while the flow is active moves it on; the repeated
					// HANDLER_8 enables and the HANDLER_12 miss counter stop here.
					if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
						// firstChaining skips the first connectivity broadcast seen while the flow
						// is active, such as the one delivered when the receiver is registered.
						if (firstChaining && DialogActivity.isNext) {
							wifiIsUsable = true;
							handler.removeMessages(HANDLER_12);
							handler.removeMessages(HANDLER_8);
							LogMgr.d("connected type:" + type);
							wifiIsOpen = 0;
							if (type == TYPE_1) {
								sendMessage("", "", 0, 0);
							} else if (type == TYPE_2) {
								LogMgr.d("boo:" + boo);
								String connectionName = wifiManager.getConnectionInfo().getSSID();
								// If the phone landed on a network other than ssid, the join is
								// simply started again.
								boolean wifiIsAlike = wifiIsAlike(connectionName.replace("\"", ""), ssid);
								if (!wifiIsAlike) {
									chainingWIFI(ssid, pas);
								} else {
									// boo picks the leg of the TYPE_2 hand-off: false sends the
									// router name and key to the robot on its hotspot; true (set
									// after the robot's reply) sends the QR credentials once back
									// on the router.
									if (boo) {
										sendMessage(ssidQR, pasQR, 0, 1);
									} else {
										sendMessage(wifiName, wifiPas, 0, 0);
									}
								}
							} else if (type == TYPE_3) {
								sendMessage(ssidQR, pasQR, 0, 1);
							}
						}
					}
					// Set after the check, so the very first broadcast is ignored even when it
					// reports CONNECTED.
					firstChaining = true;

				}
			}
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
				LogMgr.d("WIFI扫描成功:" + wifiIsUsable);
				if (!wifiIsUsable) {
					List<ScanResult> list = wifiManager.getScanResults();
					boolean isFind = false;
					for (ScanResult scanResult : list) {
						// ScanResult.SSID has no quotes, matching how ssid is stored.
						if (scanResult.SSID.equals(ssid)) {
							isFind = true;
							break;
						}
					}
					if (isFind) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (Utils.getSystemVersion() < 23) {
									chainingWIFIV5();
								} else {
									chainingWIFIV6();
								}
							}
						}).start();
					} else {
						// Each scan without ssid adds one miss; the handler turns the second miss
						// into "hotspot not found".
						handler.sendEmptyMessage(HANDLER_12);
					}
				}
			}
		}
	}

	/**
	 * 处理连接流程中的消息
	 */
	private void setHandler() {
		handler.setHandler(new HandlerUtils.IHandler() {

			@Override
			public void handleMessage(Message msg) {
				// Every step posted by receivers, worker threads and the UDP callback lands here
				// on the main thread, so the fields they share are read and written one message at
				// a time.
				switch (msg.what) {
				case HANDLER_1:
					// The 40 s timeout or a failed add: reports error type HANDLER_4 and stops
					// both the timeout and the 1 s retry.
					scanQRFailure(HANDLER_4, "WIFI连接失败,请重新操作");
					wifiIsUsable = true;
					handler.removeMessages(HANDLER_1);
					handler.removeMessages(HANDLER_8);
					break;
				case HANDLER_2:
					// Reached after two missed scans or a UDP failure; reported as error type
					// HANDLER_5, the hotspot-not-found prompt.
					scanQRFailure(HANDLER_5, "WIFI热点没有找到");
					handler.removeMessages(HANDLER_1);
					handler.removeMessages(HANDLER_8);
					break;
				case HANDLER_5:
					// Ends the flow after the TCP link drops and passes the port (from msg.obj) to
					// the listener.
					if (DialogActivity.isCancel) {
						closeDialog();
					}
					isConnect = false;
					if (ScanQRAsyncTask.back != null) {
						ScanQRAsyncTask.back.onDiscontinue((Integer) msg.obj);
					}

					break;
				case HANDLER_6:

					analysisQR((String) msg.obj);

					break;
				case HANDLER_8:
					// Reschedules itself every second to re-enable wifiIsAdd, until CONNECTED,
					// HANDLER_1 or HANDLER_2 removes it.
					handler.removeMessages(HANDLER_8);
					wifiManager.enableNetwork(wifiIsAdd, true);
					LogMgr.d("正在连接WIFI：" + ssid);
					handler.sendEmptyMessageDelayed(HANDLER_8, 1000);
					break;
				case HANDLER_9:
					// Fires when no reconnect reply arrived within 5 s of fiveSecondReconnect; a
					// successful reply or TCP link removes it first.
					LogMgr.e("5秒重连失败");
					GlobalConfig.IS_RECONNECT = true;
					ScanQRAsyncTask.getAsyncTask().closeScan();
					break;
				case HANDLER_10:

					// Success path: closes the dialog, leaves the connect flow and detaches the
					// UDP reply callback before telling the listener.
					closeDialog();
					isConnect = false;
					UDPAsyncTask.getAsyncTask().removeScanQRCallBack(resultCallback);
					if (ScanQRAsyncTask.back != null) {
						ScanQRAsyncTask.back.onSuccess(msg.arg1, (String) msg.obj);
					}
					testLog("lz", msg.arg1 + (String) msg.obj);
					break;
				case HANDLER_11:
					// Every failure, including a user cancel, lands here: it turns off the
					// automatic reconnect, shows the prompt chosen by the error type in arg1 and
					// detaches the UDP reply callback.
					GlobalConfig.IS_CONNECT_AGAIN = false;
					showPromptDialog(msg.arg1);
					isConnect = false;
					UDPAsyncTask.getAsyncTask().removeScanQRCallBack(resultCallback);
					if (ScanQRAsyncTask.back != null) {
						ScanQRAsyncTask.back.onFailure(msg.arg1, (String) msg.obj);
					}
					testLog("lz", msg.arg1 + (String) msg.obj);
					break;
				case HANDLER_12:
					wifiIsOpen++;
					LogMgr.d("wifiIsOpen:" + wifiIsOpen);
					// Example: the first miss makes wifiIsOpen 1 and nothing happens; the second
					// makes it 2, which resets the counter and posts HANDLER_2.
					if (wifiIsOpen > 1) {
						wifiIsUsable = true;
						wifiIsOpen = 0;
						handler.removeMessages(HANDLER_12);
						handler.sendEmptyMessage(HANDLER_2);
					}
					break;
				}
			}
		});
	}

	/**
	 * 发送连接UDP发送数据
	 * 
	 * @param ssid
	 * @param pas
	 */
	private void sendMessage(String ssid, String pas, int cmd1, int cmd2) {
		// At most one UDP send per attempt: sendFirst is set back to true only by a UDP reply, a
		// UDP failure, or a new QR scan.
		if (!sendFirst) {
			LogMgr.e("sendMessage 不能发送多次");
		} else {
			isOffLine = false;
			sendFirst = false;
			testLog("lz", "开始进行通讯");
			byte[] mIp = null;
			if (cmd1 == 0 && cmd2 == 0) {
				if (ssid.equals("") && pas.equals("")) {
					mIp = new byte[0];
				} else {
					// Layout is length byte, name bytes, length byte, key bytes; for name "ab" and
					// key "123" that is 7 bytes: 2,'a','b',3,'1','2','3'. Each length is stored in
					// one byte, so it is kept modulo 256, and getBytes uses the platform default
					// charset.
					mIp = new byte[ssid.getBytes().length + 1 + 1 + pas.getBytes().length];
					mIp[0] = (byte) (ssid.getBytes().length);
					System.arraycopy(ssid.getBytes(), 0, mIp, 1, ssid.getBytes().length);
					mIp[1 + ssid.getBytes().length] = (byte) (pas.getBytes().length);
					System.arraycopy(pas.getBytes(), 0, mIp, (2 + ssid.getBytes().length), pas.getBytes().length);
				}
			}

			if (cmd1 == 0 && cmd2 == 1) {
				// For cmd 0,1 the payload is plain text: name "net" and key "pw" give the bytes of
				// "net,pw".
				mIp = (ssid + "," + pas).getBytes();
			}
			UDPAsyncTask.getAsyncTask().sendOnceBroadcast(mIp, GlobalConfig.BRAIN_TYPE, cmd1, cmd2);
		}
	}

	/**
	 * 发送TCP心跳包
	 * 
	 * @param address
	 *            通讯 IP地址
	 */
	private void sendTCPKeepLiveMessage(String address) {
		// Starts the keep-alive only once per attempt and only when no message thread is open;
		// analysisQR and offLineConnect set isfirst again.
		if (isfirst && !MessageThread.isOpen()) {
			SendMessageAsyncTask.close();
			isfirst = false;
			MessageHandler.isReceive = true;
			GlobalConfig.setROBOT_IP(address);
			SharedPreferencesUtils.putString(getApplication(), "ipName", address);
			// A new robot address resets the saved version to -1, so a later offLineConnect goes
			// straight to TCP until saveBrainVersion stores a positive version.
			SharedPreferencesUtils.putInt(getApplication(), "version", -1);
			LogMgr.d("IP地址：" + address);
			GlobalConfig.APP_VERSION = SharedPreferencesUtils.getString(getApplication(), "app_version", "");
			GlobalConfig.STM32_VERSION = "255.255.255.255";
			GlobalConfig.BRAIN_VERSION = -1;
			GlobalConfig.APP_TYPE = SharedPreferencesUtils.getInt(getApplication(), "app_type",
					GlobalConfig.APP_TYPE);
			ScanQRAsyncTask.getAsyncTask().setProgrammeRun(-1);
			TCPAsyncTask.getAsyncTask().sendKeepLiveConfirmMessage();
		} else {
			LogMgr.e("不能重复发送心跳");
		}
	}

	/**
	 * 离线重连
	 */
	private void offLineConnect() {
		// Restores the saved robot IP, type, app type and version, falling back to the current
		// globals when a key is missing, and acts only if an IP is known, no keep-alive link is up
		// and reconnecting is allowed.
		isfirst = true;
		GlobalConfig.ROBOT_IP = SharedPreferencesUtils.getString(getApplication(), "ipName", GlobalConfig.ROBOT_IP);
		GlobalConfig.BRAIN_TYPE = SharedPreferencesUtils.getInt(getApplication(), "type", GlobalConfig.BRAIN_TYPE);
		GlobalConfig.APP_TYPE = SharedPreferencesUtils.getInt(getApplication(), "app_type", GlobalConfig.APP_TYPE);
		GlobalConfig.BRAIN_VERSION = SharedPreferencesUtils.getInt(getApplication(), "version", -1);
		LogMgr.d("是否需要重连："
				+ (!GlobalConfig.ROBOT_IP.isEmpty() && !TCPAsyncTask.getAsyncTask().getKeepLiveConnetState()
						&& GlobalConfig.IS_CONNECT_AGAIN));
		if (!GlobalConfig.ROBOT_IP.isEmpty() && !TCPAsyncTask.getAsyncTask().getKeepLiveConnetState()
				&& GlobalConfig.IS_CONNECT_AGAIN) {
			if(GlobalConfig.APP_TYPE==4 && GlobalConfig.BRAIN_TYPE==1){
				scanQRFailure(HANDLER_10, "Skill Player暂时不支持C系列");
			}else{
				// With a saved positive version, the robot is probed over UDP first (cmd 0,3), and
				// the reply handled in onSuccess starts TCP; otherwise the keep-alive starts
				// directly.
				if (GlobalConfig.BRAIN_VERSION > 0) {
					isOffLine = true;
					UDPAsyncTask.getAsyncTask().addScanQRCallBack(resultCallback);
					UDPAsyncTask.getAsyncTask().sendOnceBroadcast(GlobalConfig.ROBOT_IP, 7777,
							9999, new byte[0], GlobalConfig.BRAIN_TYPE, 0, 3);
				} else {
					sendTCPKeepLiveMessage(GlobalConfig.ROBOT_IP);
				}
			}
		}
	}

	UDPAsyncTask.UDPResultCallback resultCallback = new UDPAsyncTask.UDPResultCallback() {

		@Override
		public void onSuccess(InetAddress address, int port, byte[] buff) {
			// Reads buff[4] to buff[6] directly, so each reply must hold at least 7 bytes; any
			// reply, even one DataProcess.getData turns into null, allows the next send.
			sendFirst = true;
			LogMgr.d("返回机器人类型:" + buff[4]);
			byte[] bs = DataProcess.getData(buff);
			if (bs != null) {
				LogMgr.d("返回机器人bs:" + Utils.bytesToString(bs, bs.length));
				// A zero in bs[4] means the robot reported another device as connected: the flow
				// fails with error type HANDLER_8 (the repeat-connection prompt) and the 40 s
				// timeout is cancelled.
				if (bs.length > 4 && bs[4] == 0) {
					LogMgr.d("已有设备连接:");
					MessageHandler.isReceive = true;
					scanQRFailure(HANDLER_8, "已有设备连接");
					handler.removeMessages(HANDLER_1);
				} else {
					if (type == TYPE_2) {
						handler.removeMessages(HANDLER_1);
						// In the TYPE_2 hand-off, 0xa0,0x00 sends the phone back to the stored
						// router with boo=true, while 0xa0,0xff starts TCP to the replying
						// address.
						if (buff[5] == (byte) 0xa0 && buff[6] == (byte) 0x00) {
							testLog("address", type + "  address:" + address);
							boo = true;
							chainingWIFI(wifiName, wifiPas);
						} else if (buff[5] == (byte) 0xa0 && buff[6] == (byte) 0xff) {
							testLog("type", type + "  开始进行TCP通讯");
							sendTCPKeepLiveMessage(address.getHostAddress());
						}
					} else {
						handler.removeMessages(HANDLER_1);
						if (buff[5] == (byte) 0xa0 && buff[6] == (byte) 0x00) {
							testLog("type", type + "  直接链接热点，开始进行TCP通讯");
							sendTCPKeepLiveMessage(address.getHostAddress());
						}
						if (buff[5] == (byte) 0xa0 && buff[6] == (byte) 0xff) {
							testLog("type", type + "  直接链接路由，开始进行TCP通讯");
							sendTCPKeepLiveMessage(address.getHostAddress());
						}
					}

					// This reply code comes from the offline probe; it is checked for every
					// connection type, and a non-zero bs[0] cancels the 5 s reconnect timer and
					// starts TCP to the saved IP.
					if (buff[5] == (byte) 0xa0 && buff[6] == (byte) 0x04) {
						if (bs[0] == 0) {
							LogMgr.e("重连失败，已经有tcp连接");
						} else {
							LogMgr.d("重连成功");
							handler.removeMessages(HANDLER_9);
							sendTCPKeepLiveMessage(GlobalConfig.ROBOT_IP);
						}
					}
				}
			}
		}

		@Override
		public void onFailure(String error) {
			sendFirst = true;
			// During an offline reconnect a UDP failure is ignored, leaving the 5 s HANDLER_9
			// timer to end the attempt.
			if (!isOffLine) {
				scanQRFailure(HANDLER_2, error);
				handler.removeMessages(HANDLER_1);
			}
		}
	};

	/**
	 * 测试输出
	 * 
	 * @param type
	 * @param message
	 */
	private void testLog(String type, String message) {

		LogMgr.d(message);

		// Besides logging, the tagged text goes to the TCP task's connectState listener when one
		// is set.
		if (TCPAsyncTask.getAsyncTask().connectState != null) {
			TCPAsyncTask.getAsyncTask().connectState.updateData(type + ":" + message);
		}
	}

	/**
	 * 激活连接成功
	 */
	private void scanQRSuccess(int type, String message) {
		// scanQRSuccess, scanDiscontinue and scanQRFailure only post messages, so the outcome is
		// handled on the main thread in order with the other steps.
		Message msg = new Message();
		msg.what = HANDLER_10;
		msg.arg1 = type;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * 连接中断
	 * 
	 * @param port
	 */
	private void scanDiscontinue(int port) {
		Message msg = new Message();
		msg.what = HANDLER_5;
		msg.obj = port;
		handler.sendMessage(msg);
		testLog("lz", "扫码连接中断：" + port);
	}

	/**
	 * 激活连接失败
	 * 
	 * @param type
	 */
	private void scanQRFailure(int type, String message) {
		// type is an error code carried in arg1, not a message code; HANDLER_11 passes it to
		// showPromptDialog(int).
		Message msg = new Message();
		msg.what = HANDLER_11;
		msg.arg1 = type;
		msg.obj = message;
		handler.sendMessage(msg);

	}

	/**
	 * 根据错误类型显示提示框
	 * 
	 * @param type
	 */
	private void showPromptDialog(int type) {
		// Error types 2, 4 and 6 and any unknown code show the generic failure text; 8 and 10 use
		// REPEAT_TYPE; 7 is a user cancel and shows nothing.
		switch (type) {
		case HANDLER_2:
			showPromptDialog(getResources().getString(R.string.connect_failure), DialogActivity.ERROR_TYPE);
			break;
		case HANDLER_4:
			showPromptDialog(getResources().getString(R.string.connect_failure), DialogActivity.ERROR_TYPE);
			break;
		case HANDLER_5:
			showPromptDialog(getResources().getString(R.string.hotspot_not_find), DialogActivity.ERROR_TYPE);
			break;
		case HANDLER_6:
			showPromptDialog(getResources().getString(R.string.connect_failure), DialogActivity.ERROR_TYPE);
			break;
		case HANDLER_7:
			LogMgr.e("取消扫码");
			break;
		case HANDLER_8:
			showPromptDialog(getResources().getString(R.string.connect_repeat), DialogActivity.REPEAT_TYPE);
			break;
		case HANDLER_9:
			showPromptDialog(getResources().getString(R.string.type_mismatching), DialogActivity.ERROR_TYPE);
			break;
		case HANDLER_10:
			showPromptDialog(getResources().getString(R.string.not_support_c), DialogActivity.REPEAT_TYPE);
			break;
		default:
			showPromptDialog(getResources().getString(R.string.connect_failure), DialogActivity.ERROR_TYPE);
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Both receivers registered in init are released here, before super.onDestroy, with the
		// pending connection steps and the callbacks init handed out.
		unregisterReceiver(changedReceiver);
		handler.removeCallbacksAndMessages(null);
		DialogActivity.setWifiDialogCallback(null);
		ScanActivity.setWifiCallback(null);
		MessageHandler.setTCPConnectState(null);
		UDPAsyncTask.getAsyncTask().removeScanQRCallBack(resultCallback);
		ClientDataProcess.getDataProcess().closeTimer();
		if (localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Called from the Wi-Fi dialog once the user confirms: it keeps only the key here, then TYPE_2
	 * joins the robot hotspot from the QR first, while TYPE_3 joins the named router.
	 */
	@Override
	public void next(String wifiName, String wifiPas) {
		testLog("lz", type + "  wifiName:" + wifiName);
		this.wifiPas = wifiPas;
		showWIFILoadingDialog();
		if (type == TYPE_2) {
			TCPAsyncTask.getAsyncTask().close();
			chainingWIFI(ssidQR, pasQR);

		} else if (type == TYPE_3) {
			chainingWIFI(wifiName, wifiPas);
		}
	}

	/**
	 * A cancel is routed through the failure path as error type HANDLER_7, which ends the flow
	 * without a prompt.
	 */
	@Override
	public void nextBack() {
		closeDialog();
		scanQRFailure(HANDLER_7, "取消扫码");
	}

	/**
	 * Reports the drop first, so the flow ends, and then tries the 5 s reconnect.
	 */
	@Override
	public void channelInactiveTCP(int port) {
		scanDiscontinue(port);
		LogMgr.e("连接中断:" + port);
		fiveSecondReconnect();
	}

	/**
	 * A live TCP link cancels the reconnect timer and saves the QR hotspot name under
	 * "hot_spot_ssid" before reporting success with type 0.
	 */
	@Override
	public void channelActiveTCP(int port) {
		handler.removeMessages(HANDLER_9);
		wifiIsUsable = true;
		if (ssidQR != null) {
			SharedPreferencesUtils.putString(getApplicationContext(), "hot_spot_ssid", ssidQR);
		}
		scanQRSuccess(0, "10086建立连接");
	}

	/**
	 * 重连保存机器人版本号
	 */
	public void saveBrainVersion() {
		// Stores the current version so that a later reconnect can probe over UDP instead of going
		// straight to TCP.
		SharedPreferencesUtils.putInt(getApplication(), "version", GlobalConfig.BRAIN_VERSION);
	}

	/**
	 * 中断后5秒重试
	 */
	public void fiveSecondReconnect() {
		// Runs only when reconnecting is enabled, the dialog state shows a cancel, and a positive
		// version was saved; it then arms HANDLER_9 for 5 s and starts offLineConnect.
		if (!GlobalConfig.IS_RECONNECT) {
			LogMgr.d("不需要5秒重连");
		} else {
			if (DialogActivity.isCancel) {
				GlobalConfig.BRAIN_VERSION = SharedPreferencesUtils.getInt(getApplication(), "version", -1);
				if (GlobalConfig.BRAIN_VERSION > 0) {
					LogMgr.d("开始5秒重连");
					GlobalConfig.IS_CONNECT_AGAIN = true;
					handler.removeMessages(HANDLER_9);
					handler.sendEmptyMessageDelayed(HANDLER_9, 5000);
					offLineConnect();
				}
			}
		}
	}
}
