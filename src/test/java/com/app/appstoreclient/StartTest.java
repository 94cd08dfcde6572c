/*
 * Checks the start path: the splash waits about two seconds and then starts MainActivity, passing
 * "isAlive" or "noAlive" according to the active network. MainActivity then shows the version,
 * wires the radio buttons to four intent tabs, resets any download it finds half done, registers
 * the connectivity receiver and starts DalmeliaService. Further tests cover the warning dialog
 * shown with no network and a second MainActivity brought to the front that must leave the live
 * one's shared parts alone.
 */
package com.app.appstoreclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.base.Constant;
import com.app.service.GetBroadcast;
import com.app.utils.DatabaseHelper;
import com.dalmelia.apdemo.service.DalmeliaService;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import standin.store.StoreStandIn;

/** The start: the splash hands over to MainActivity, which sets up its tabs and services. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainActivityWhichSetsUpTheTabs() throws Exception {
		StoreStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// Created before the static DatabaseHelper calls that follow.
		new DatabaseHelper(app);
		// Stores a row in the DOWNING state as if a download had stopped midway, together with an
		// empty file at the APK_DOWNLOAD path.
		DatabaseHelper.add("u1", "half.apk", "0", "0", Constant.DOWNING, "1.0", "Half");
		File half = new File(Constant.APK_DOWNLOAD + "half.apk");
		half.getParentFile().mkdirs();
		half.createNewFile();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("当前版本：1.0", ((TextView) splash.findViewById(R.id.notification)).getText().toString());
		// After 1900 ms nothing has started yet, and 100 ms later MainActivity has, so the
		// splash's delay lies between 1900 and 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// With a network the extra is "isAlive"; the no-network test expects "noAlive".
		assertEquals("isAlive", next.getStringExtra("isAlive"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("V1.0", ((TextView) main.findViewById(R.id.tv_vcode)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Class<?>[] tabs = { HomeActivity.class, SequenceActivity.class, SearchActivity.class, DownloadsActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			// Tags count from 1, so index 0 checks "tab1" for HomeActivity and index 3 checks
			// "tab4" for DownloadsActivity.
			assertEquals(tabs[i].getName(), shadowOf(shadowOf(main.getTabHost()).getSpecByTag("tab" + (i + 1)))
					.getContentAsIntent().getComponent().getClassName());
		}
		((RadioButton) main.findViewById(R.id.radio_button3)).performClick();
		// The third radio button selects tab index 2, the search tab.
		assertEquals(2, main.getTabHost().getCurrentTab());
		((RadioButton) main.findViewById(R.id.radio_button1)).performClick();
		assertEquals(0, main.getTabHost().getCurrentTab());

		// a download left half done is reset and its file removed
		assertEquals("0", DatabaseHelper.query("half.apk").getStatus());
		// The partial file is deleted along with the reset, so a later download starts from
		// nothing.
		assertFalse(half.exists());
		// The tab host's map then gives the download label for the reset APK.
		assertEquals("下载", main.GetMapId("half.apk"));

		ShadowApplication shadowApp = shadowOf(app);
		// A GetBroadcast instance must be among the receivers for CONNECTIVITY_ACTION.
		assertTrue(shadowApp.getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).stream()
				.anyMatch(receiver -> receiver instanceof GetBroadcast));
		assertEquals(DalmeliaService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void withoutANetworkMainActivityWarns() {
		StoreStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// No active network makes the splash pass "noAlive".
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("noAlive", next.getStringExtra("isAlive"));

		Robolectric.buildActivity(MainActivity.class, next).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// MainActivity shows the network dialog itself during setup.
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.dialog_network_ing), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aCopyBroughtToTheFrontLeavesTheLiveMainActivityItsSharedParts() {
		StoreStandIn.start();
		MainActivity live = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent again = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// A copy started with FLAG_ACTIVITY_BROUGHT_TO_FRONT is created and destroyed at once.
		Robolectric.buildActivity(MainActivity.class, again).create().destroy();
		// The static MainActivity.main must still point at the first instance after the copy is
		// destroyed.
		assertSame(live, MainActivity.main);
		// Destroying the copy must not stop any service the live instance started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
	}
}
