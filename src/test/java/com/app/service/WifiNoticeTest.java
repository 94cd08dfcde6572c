/*
 * Checks how MainActivity reacts to connectivity changes. Each broadcast makes its receiver start
 * WifiDialogService, and the service shows a notice only when Wi-Fi is down. The test plays each
 * step itself: it broadcasts, catches the started service intent, runs that service and advances
 * the looper 3 s to collect any dialog. A connected Wi-Fi gives no dialog, and a disconnected one
 * gives the network interruption message.
 */
package com.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.app.appstoreclient.MainActivity;
import com.app.appstoreclient.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.store.StoreStandIn;

/** The notice MainActivity's receiver brings up when Wi-Fi drops. */
@RunWith(RobolectricTestRunner.class)
public class WifiNoticeTest {

	@Test
	public void aConnectivityChangeChecksWifiAndTellsWhenItIsGone() {
		StoreStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// setup takes the activity through its start, so its receiver is registered before any
		// broadcast is sent.
		Robolectric.buildActivity(MainActivity.class).setup();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		wifi(connectivity, NetworkInfo.State.CONNECTED);
		assertNull(noticeAfterAChange(app));

		wifi(connectivity, NetworkInfo.State.DISCONNECTED);
		AlertDialog notice = noticeAfterAChange(app);
		assertTrue(notice.isShowing());
		assertEquals(app.getString(R.string.dialog_network_interruption), shadowOf(notice).getMessage().toString());
	}

	private static void wifi(ConnectivityManager connectivity, NetworkInfo.State state) {
		// Sets the Wi-Fi entry that ConnectivityManager reports: type Wi-Fi, subtype 0, available,
		// in the given state.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	/** Broadcasts a change, runs the service the receiver starts, and gives the notice it shows 3 s later. */
	private static AlertDialog noticeAfterAChange(Application app) {
		// Clearing dialogs and started services first means null stands for no notice from this
		// change, and the next started service is the one this broadcast caused.
		ShadowAlertDialog.reset();
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WifiDialogService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records started services, so the service is built from the very intent
		// the receiver sent and given one start command.
		Robolectric.buildService(WifiDialogService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
