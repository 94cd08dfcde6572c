/*
 * Runs the QR connect flow of ScanQRAsyncTask against RobotStandIn on the local host, with the
 * camera, Wi-Fi and activity starts played by Robolectric shadows. Each test binds DalmeliaService
 * through home, then either starts a scan or lets the service reconnect on its own. For a scan, it
 * feeds the scan screen a generated camera frame. It then waits for the callback's first result,
 * recorded as "success n" or "failure n". Wi-Fi changes are made by setting shadow state and
 * sending a sticky connectivity broadcast.
 */
package com.dalmelia.apdemo.async;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.apdemo.R;
import com.dalmelia.apdemo.RobotLink;
import com.dalmelia.apdemo.activity.DialogActivity;
import com.dalmelia.apdemo.activity.ScanActivity;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.interfaced.ConnectStateChangeCallback;
import com.dalmelia.apdemo.service.DalmeliaService;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.SharedPreferencesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.robot.RobotStandIn;

/** Connecting to the robot stand-in by its QR code, the phone's camera and Wi-Fi played by Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanQRAsyncTaskTest.BackCamera.class)
public class ScanQRAsyncTaskTest {

	/** The host's camera, remembering the one the app opened so that a test can hand it frames. */
	@Implements(Camera.class)
	public static class BackCamera extends ShadowCamera {
		/**
		 * Static because the app opens the camera itself; scan() reads it to push preview frames,
		 * so the app must have opened one first.
		 */
		static Camera opened;

		@Implementation
		protected static Camera open() {
			return opened = ShadowCamera.open();
		}
	}

	/**
	 * Copy-on-write, so additions from whichever thread runs the callback and reads from the
	 * polling test thread need no locking.
	 */
	private final List<String> results = new CopyOnWriteArrayList<>();
	private final ConnectStateChangeCallback callback = new ConnectStateChangeCallback() {
		public void onSuccess(int type, String info) {
			results.add("success " + type);
		}

		public void onFailure(int type, String info) {
			results.add("failure " + type);
		}

		public void onDiscontinue(int port) {
		}

		public void onKeepLive(byte[] data) {
		}
	};
	private Application app;
	/** The screen that binds the service and starts the scan, as MainActivity and the app lists do. */
	private Activity home;
	private ServiceController<DalmeliaService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		RobotStandIn.start();
		// GlobalConfig fields are static and outlive a test, so IS_SET_ROBOT_TYPE,
		// IS_CONNECT_AGAIN and ROBOT_IP are reset before each test.
		GlobalConfig.IS_SET_ROBOT_TYPE = false;
		GlobalConfig.IS_CONNECT_AGAIN = true;
		GlobalConfig.ROBOT_IP = "";
		home = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		ScanQRAsyncTask.getAsyncTask().closeScan();
		RobotLink.down();
		if (service != null)
			service.destroy();
	}

	/** The service as the system creates it when the home screen binds it (ScanQRAsyncTask.init). */
	private void bindService() {
		service = Robolectric.buildService(DalmeliaService.class).create();
		// Robolectric completes bindService only for a component it holds a binder for, so the
		// service's own binder is registered before init binds it; idle then delivers the
		// connection.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DalmeliaService.class),
				service.get().onBind(null));
		ScanQRAsyncTask.getAsyncTask().init(home);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The phone's Wi-Fi joins the network ssid, as the system reports it. */
	private void wifiOn(String ssid) {
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi()).setConnectionInfo(info);
		Intent changed = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, network);
		// Sticky, so a receiver registered after this call still gets the current state.
		app.sendStickyBroadcast(changed);
	}

	private WifiManager wifi() {
		return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/** The scan screen that startScan opened, its camera showing a QR code of text. */
	private ScanActivity scan(String text) throws Exception {
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started(ScanActivity.class)).setup().get();
		SurfaceView preview = scan.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// The shadow view's holder never fires its callbacks itself, so surfaceCreated is called
		// by hand over a copy of the list, in case a callback changes it.
		for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks()))
			c.surfaceCreated(holder);
		if (text != null) {
			Camera.Size size = BackCamera.opened.getParameters().getPreviewSize();
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			// NV21 is a width×height luma plane followed by interleaved chroma at quarter
			// resolution, width×height/2 bytes; for 640×480 that is 307200 + 153600 = 460800
			// bytes. Chroma 128 is neutral, so only luma carries the code: 0 for a dark module,
			// 255 for a light one.
			byte[] nv21 = new byte[size.width * size.height * 3 / 2];
			Arrays.fill(nv21, (byte) 128);
			for (int y = 0; y < size.height; y++)
				for (int x = 0; x < size.width; x++)
					nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			// The frame goes to the preview callback the app registered on the camera.
			shadowOf(BackCamera.opened).invokePreviewCallback(nv21);
		}
		return scan;
	}

	/** The last started activity of that class, or fails. */
	private Intent started(Class<?> activity) {
		Intent last = null;
		// Drains every recorded start, so a later call sees only newer ones, and keeps the last
		// match; starts of other classes are dropped along the way.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;)
			if (intent.getComponent().getClassName().equals(activity.getName()))
				last = intent;
		assertTrue(activity.getSimpleName() + " not started", last != null);
		return last;
	}

	/** Runs the flow until the callback hears of it. */
	private String result() {
		RobotLink.await(() -> !results.isEmpty());
		return results.get(0);
	}

	/** The prompt DialogActivity shows: its text, and the resource id of its icon. */
	private void assertPrompt(int message, int icon) {
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, started(DialogActivity.class)).setup().get();
		assertEquals(app.getString(message), ((TextView) dialog.findViewById(R.id.tv_confirm_content)).getText().toString());
		ImageView iv = dialog.findViewById(R.id.iv_confirm_icon);
		assertEquals(icon, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void scannedHotspotCodeBringsTheRobotLinkUp() throws Exception {
		// The phone already reports the SSID that the code will name.
		wifiOn("Robot-A-01");
		bindService();

		ScanQRAsyncTask.getAsyncTask().startScan(8, "1.0.0", callback);
		ScanActivity scan = scan("Robot-A-01,12345678");

		assertEquals("success 0", result());
		assertTrue(scan.isFinishing());
		assertTrue(TCPAsyncTask.getAsyncTask().getKeepLiveConnetState());
		assertEquals(2, GlobalConfig.BRAIN_TYPE);
		assertEquals("Robot-A-01", ScanQRAsyncTask.getAsyncTask().getHotSpotSSID());
	}

	@Test
	public void codeWithOneFieldShowsConnectFailure() throws Exception {
		wifiOn("Robot-A-01");
		bindService();

		ScanQRAsyncTask.getAsyncTask().startScan(8, "1.0.0", callback);
		// With no comma there is no password field, and the flow fails with code 6.
		scan("Robot-A-01");

		assertEquals("failure 6", result());
		assertPrompt(R.string.connect_failure, R.drawable.error_prompt_icon);
	}

	@Test
	public void hotspotOfAnotherSeriesThanTheSetTypeShowsTypeMismatching() throws Exception {
		wifiOn("Robot-A-01");
		bindService();

		// The type set before the scan stays in BRAIN_TYPE even though the hotspot belongs to
		// another series, giving failure 9.
		ScanQRAsyncTask.getAsyncTask().setType(3);
		ScanQRAsyncTask.getAsyncTask().startScan(8, "1.0.0", callback);
		scan("Robot-A-01,12345678");

		assertEquals("failure 9", result());
		assertPrompt(R.string.type_mismatching, R.drawable.error_prompt_icon);
		assertEquals(3, GlobalConfig.BRAIN_TYPE);
	}

	@Test
	public void cancellingTheScanEndsTheFlow() throws Exception {
		wifiOn("Robot-A-01");
		bindService();

		ScanQRAsyncTask.getAsyncTask().startScan(8, "1.0.0", callback);
		ScanActivity scan = scan(null);
		// No frame is sent, so the cancel button is the only thing that ends the scan.
		scan.findViewById(R.id.btn_cancel_scan).performClick();

		assertEquals("failure 7", result());
		assertTrue(scan.isFinishing());
	}

	/**
	 * Phone on a router, robot on its hotspot: the phone joins the hotspot and hands the robot the
	 * router's name and password (each a byte length then its bytes), goes back to the router and
	 * finds the robot there with "ssid,password" of the hotspot.
	 */
	@Test
	public void phoneOnARouterHandsTheRouterToTheRobotAndMeetsItThere() throws Exception {
		String router = "我家的WiFi";
		ScanResult hotspot = new ScanResult();
		hotspot.SSID = "Robot-A-01";
		hotspot.capabilities = "[WPA2-PSK-CCMP][ESS]";
		ScanResult homeNet = new ScanResult();
		homeNet.SSID = router;
		homeNet.capabilities = "[WPA2-PSK-CCMP][ESS]";
		shadowOf(wifi()).setScanResults(Arrays.asList(hotspot, homeNet));
		wifiOn(router);
		bindService();

		ScanQRAsyncTask.getAsyncTask().startScan(8, "1.0.0", callback);
		scan("Robot-A-01,12345678");
		RobotLink.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, started(DialogActivity.class)).setup().get();
		// The dialog shows the router the phone was on; only the password is typed in.
		assertEquals(router, ((TextView) dialog.findViewById(R.id.et_wifi_name)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_wifi_pas)).setText("homepass");
		dialog.findViewById(R.id.btn_next).performClick();

		// WifiConfiguration keeps SSID and key in double quotes, so the enabled hotspot reads
		// "\"Robot-A-01\""; lastEnabled is polled until the app switches.
		RobotLink.await(() -> "\"Robot-A-01\"".equals(lastEnabled().SSID));
		assertEquals("\"12345678\"", lastEnabled().preSharedKey);
		// The test plays each Wi-Fi change the app asks for: it joins the hotspot here, then
		// rejoins the router below once the app enables it.
		wifiOn("Robot-A-01");
		RobotLink.await(() -> ("\"" + router + "\"").equals(lastEnabled().SSID));
		// By this point the robot has received the router's name and the typed password.
		assertArrayEquals(new String[] { router, "homepass" }, RobotStandIn.router());
		wifiOn(router);

		assertEquals("success 0", result());
		assertTrue(TCPAsyncTask.getAsyncTask().getKeepLiveConnetState());
	}

	private WifiConfiguration lastEnabled() {
		android.util.Pair<Integer, Boolean> last = shadowOf(wifi()).getLastEnabledNetwork();
		// Returning an empty configuration when nothing has been enabled keeps the polling lambdas
		// from dereferencing null; its SSID is null, so equals stays false.
		return last == null ? new WifiConfiguration() : shadowOf(wifi()).getWifiConfiguration(last.first);
	}

	/** What the app saved of the robot it last held, and the callback of its last scan. */
	private void knownRobot() {
		SharedPreferencesUtils.putString(app, "ipName", "127.0.0.1");
		SharedPreferencesUtils.putInt(app, "type", 2);
		SharedPreferencesUtils.putInt(app, "version", 50);
		// Saves the address, type and version under the keys the reconnect reads, plus the
		// callback the flow reports to when no scan is started.
		ScanQRAsyncTask.setScanQRCallBack(callback);
	}

	/** On start the home screen asks the service to reconnect the robot it knew, probing it over UDP first. */
	@Test
	public void offLineConnectProbesTheSavedRobotAndReconnects() {
		knownRobot();

		// No scan is started: binding alone must lead to the reconnect and the callback's success.
		bindService();

		assertEquals("success 0", result());
		assertTrue(TCPAsyncTask.getAsyncTask().getKeepLiveConnetState());
		assertEquals("127.0.0.1", GlobalConfig.ROBOT_IP);
		assertEquals(2, GlobalConfig.BRAIN_TYPE);
	}

	@Test
	public void offLineConnectLeavesARobotThatAnotherPhoneHolds() throws Exception {
		knownRobot();
		// A second client connects first. Its read waits for the robot's first reply, bounded by
		// the 20 s timeout, and the socket closes when the block ends.
		try (Socket other = new Socket("127.0.0.1", 10086)) {
			other.setSoTimeout(20000);
			// The frame is built with the app's own DataProcess.buildProtocol, so the robot reads
			// it as it would a frame from the app.
			other.getOutputStream().write(DataProcess.buildProtocol((byte) 2, (byte) 0, (byte) 2, new byte[10]));
			other.getInputStream().read();// its first heartbeat: the robot is held

			bindService();
			// The expected line is the one logged when reconnect finds a TCP link already held;
			// waiting for it makes sure the attempt has finished before the test asserts that
			// nothing connected.
			RobotLink.await(() -> ShadowLog.getLogsForTag("apdemo").stream()
					.anyMatch(log -> log.msg.equals("重连失败，已经有tcp连接")));

			assertFalse(TCPAsyncTask.getAsyncTask().getKeepLiveConnetState());
			// In this case the callback gets neither success nor failure.
			assertTrue(results.isEmpty());
		}
	}
}
