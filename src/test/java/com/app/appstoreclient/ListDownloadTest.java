/*
 * Tests the list screens' download buttons against the store served by StoreStandIn: the "more"
 * grid, the category list, and the DownloadUtils and DownUtil helpers called directly. Each test
 * builds its screen with Robolectric, waits for the section's adapter to arrive, clicks a button,
 * and then checks three things: the DownloadManager shadow's requests, the row DatabaseHelper
 * stores for the APK, and the button text. A paid app goes through a chain of dialogs instead of a
 * request, and the test drives each dialog's button and idles the main looper so the listeners run
 * in order. The static helpers shared with AccountTest and BrowseTest do the filling, row lookup
 * and polling.
 */
package com.app.appstoreclient;

import static com.app.appstoreclient.AccountTest.fill;
import static com.app.appstoreclient.AccountTest.register;
import static com.app.appstoreclient.BrowseTest.row;
import static com.app.appstoreclient.BrowseTest.texts;
import static com.app.appstoreclient.BrowseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.entity.ApkStatus;
import com.app.utils.DatabaseHelper;
import com.app.utils.DownUtil;
import com.app.utils.DownloadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;

import standin.store.StoreStandIn;

/** The "more" screen and downloading from a list's button, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListDownloadTest {

	/**
	 * Section URL whose grid, as the first test asserts, lists the five free apps in a fixed
	 * order.
	 */
	private static final String FREE = "http://www.apps.example:81/APPStore/GetMainInfo/1";
	/**
	 * Section URL whose grid holds the paid app that the billing test looks up by name.
	 */
	private static final String HOT = "http://www.apps.example:81/APPStore/GetMainInfo/2";
	/**
	 * UUID that the direct DownloadUtils and DownUtil calls pass for remote.apk; the stored row
	 * must carry it back unchanged.
	 */
	private static final String REMOTE = "6f1c2a10-0000-4000-8000-000000000001";
	private static final String DANCE = "6f1c2a10-0000-4000-8000-000000000003";

	@Before
	public void startStore() {
		// Runs before every test, ahead of any screen that loads its section from a store URL
		// during setup.
		StoreStandIn.start();
	}

	@Test
	public void theMoreScreenShowsItsSection() {
		// The helper returns only once the grid has an adapter, so the names read below are the
		// loaded section and not an empty grid.
		MoreActivity more = more(FREE, R.string.free_title);
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.more_gridview);
		assertEquals(Arrays.asList("机器人遥控", "氪舞蹈", "巡逻卫士", "百科问答", "天气助手"), texts(grid, R.id.appname));
		// Layout width of the first cell's icon, in pixels.
		assertEquals(100, row(grid, 0).findViewById(R.id.icon).getLayoutParams().width);
		// Position 2 is the third name in the list above, so the detail that opens must be that
		// app's.
		shadowOf(grid).performItemClick(2);
		assertEquals("巡逻卫士", BrowseTest.detailName());

		TextView back = (TextView) more.findViewById(R.id.back);
		// The back label is "< " followed by the title passed in as typeName; the free-apps title
		// gives "< " plus R.string.free_title.
		assertEquals("< " + more.getString(R.string.free_title), back.getText().toString());
		back.performClick();
		// Going back starts MainActivity rather than only finishing this screen, so the started
		// intent is what gets checked.
		assertEquals(MainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFreeAppsButtonEnqueuesItsDownload() {
		MoreActivity more = more(FREE, R.string.free_title);
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.more_gridview);
		// The first cell is remote.apk; its button enqueues a download without any dialog.
		row(grid, 0).findViewById(R.id.gridview_download).performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) more.getSystemService(Context.DOWNLOAD_SERVICE));
		// The request and the database row are created asynchronously, so the test polls until
		// both exist.
		waitFor(() -> downloads.getRequestCount() == 1 && DatabaseHelper.query("remote.apk") != null);

		// DownloadUtils stores the id of the request it enqueued in default preferences; -1 would
		// mean it never stored one.
		long id = PreferenceManager.getDefaultSharedPreferences(more).getLong(DownloadUtils.DOWNLOAD_ID, -1);
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
		assertEquals("http://appstore.example:81/application/views/app/checkedapp/remote.apk", request.getUri().toString());
		// The request saves to downloadPath joined with the APK name, so it must equal new
		// File(downloadPath, "remote.apk").
		assertEquals(new File(DownloadUtils.downloadPath, "remote.apk").getPath(), request.getDestination().getPath());
		// The download folder is the app's external files directory.
		assertTrue(DownloadUtils.downloadPath.endsWith("/Android/data/com.app.appstoreclient/files"));
		ApkStatus row = DatabaseHelper.query("remote.apk");
		// The stored row holds the app's UUID, type and design "0", and the download label as its
		// status.
		assertEquals(Arrays.asList("6f1c2a10-0000-4000-8000-000000000001", "0", "0", "下载"),
				Arrays.asList(row.getUuid(), row.getType(), row.getDesign(), row.getStatus()));
	}

	@Test
	public void aCategoryRowsButtonEnqueuesWithNoOrderCheck() {
		SequenceActivity seq = Robolectric.buildActivity(SequenceActivity.class).setup().get();
		AdapterView<?> apps = (AdapterView<?>) seq.findViewById(R.id.content_view);
		waitFor(() -> apps.getAdapter() != null);
		// The third category row is a free app, as its download label in the later price test
		// shows, so clicking it goes straight to a request with no order dialog.
		row(apps, 2).findViewById(R.id.sequence_more_download).performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) seq.getSystemService(Context.DOWNLOAD_SERVICE));
		// The row for weather.apk appears only after the request is enqueued, so both are polled
		// together.
		waitFor(() -> downloads.getRequestCount() == 1 && DatabaseHelper.query("weather.apk") != null);
		ApkStatus row = DatabaseHelper.query("weather.apk");
		assertEquals(Arrays.asList("6f1c2a10-0000-4000-8000-000000000007", "0", "0", "下载"),
				Arrays.asList(row.getUuid(), row.getType(), row.getDesign(), row.getStatus()));
	}

	@Test
	public void aPaidAppNeedsAPayPasswordAndIsRefusedByBilling() {
		// Registers the account whose login password "abc123" the pay-password screen asks for
		// below.
		register("payer", "abc123");
		MoreActivity more = more(HOT, R.string.hot_title);
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.more_gridview);
		// Located by name, because the hot grid's order is not fixed here.
		int coding = texts(grid, R.id.appname).indexOf("编程课堂");
		// A paid app's button shows its price instead of the download label.
		assertEquals("6.00", shown(grid, coding).getText().toString());

		// no pay password yet (607): the offer to register one
		shown(grid, coding).performClick();
		// The dialog appears only after the click's response arrives, so the test waits for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		press(offer, DialogInterface.BUTTON_POSITIVE);
		Intent register = shadowOf(more).getNextStartedActivity();
		assertEquals(RegisterPayPwd.class.getName(), register.getComponent().getClassName());
		// The registration screen receives the paid app's UUID as the "uuid" extra.
		assertEquals("6f1c2a10-0000-4000-8000-000000000002", register.getStringExtra("uuid"));
		// Enters "abc123" as the account password and "pay123" twice as the new pay password.
		setPayPassword(register, "abc123", "pay123");

		// back on the grid the same cell shows its price again; unbought (606): the buy dialog,
		// then the pay-password dialog, whose order finds no balance (605)
		shadowOf(Looper.getMainLooper()).idle();
		// The price is shown again, not a progress value or the download label.
		assertEquals("6.00", shown(grid, coding).getText().toString());
		shown(grid, coding).performClick();
		// Compared by identity with the earlier dialog, because the latest dialog stays the old
		// offer until a new one is shown.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(more.getString(R.string.dialog_message_buy), shadowOf(buy).getMessage().toString());
		press(buy, DialogInterface.BUTTON_POSITIVE);
		// The positive button on the buy dialog opens the pay dialog straight away, so the latest
		// dialog after idling is the pay dialog.
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		// The pay dialog shows the price with the currency suffix, for example "6.00" plus
		// R.string.RMB_txt.
		assertEquals("6.00" + more.getString(R.string.RMB_txt), ((TextView) pay.findViewById(R.id.pay_money_txt)).getText().toString());
		((TextView) pay.findViewById(R.id.pay_pwd_edit)).setText("pay123");
		pay.findViewById(R.id.submit_pay).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != pay);
		// The refused order shows the insufficient-balance message in a further dialog.
		assertEquals(more.getString(R.string.dialog_insufficient_balance),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused purchase enqueues nothing, so the download manager still has no requests.
		assertEquals(0, shadowOf((DownloadManager) more.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	/** The button of a cell as the grid shows it on screen. */
	private static TextView shown(AdapterView<?> grid, int position) {
		// getChildAt counts from the first visible cell, so the position is shifted by
		// getFirstVisiblePosition; with the first visible at 0, position 3 is child 3. A cell
		// scrolled off screen has no child.
		return (TextView) grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.gridview_download);
	}

	/** Fills and sends RegisterPayPwd as the intent opens it. */
	private static void setPayPassword(Intent intent, String pass, String payPass) {
		// Built from the intent the grid started, so the screen sees the uuid extra it was given.
		RegisterPayPwd screen = Robolectric.buildActivity(RegisterPayPwd.class, intent).setup().get();
		fill(screen, R.id.regist_pay_username_password, pass);
		fill(screen, R.id.regist_pay_password, payPass);
		fill(screen, R.id.regist_pay_repassword, payPass);
		screen.findViewById(R.id.register_pay_btn).performClick();
		// The screen finishing is the sign that the registration was accepted.
		waitFor(screen::isFinishing);
	}

	/** A dialog's button, whose listener runs from the main looper. */
	private static void press(AlertDialog dialog, int button) {
		// performClick only queues the dialog's listener.
		dialog.getButton(button).performClick();
		// Idling the main looper runs the queued listener before the caller reads the next dialog
		// or started activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen as a home row's "more" opens it, once its section has loaded. */
	private static MoreActivity more(String path, int typeName) {
		// "path" is the section URL the screen loads and "typeName" the title text shown after "<
		// " on the back label.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("path", path)
				.putExtra("typeName", RuntimeEnvironment.getApplication().getString(typeName));
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.more_gridview);
		// Returns only after the adapter is set, so callers can read cells at once.
		waitFor(() -> grid.getAdapter() != null);
		return more;
	}

	@Test
	public void twoListDownloadsKeepTheirOwnAppsAndShowInstallOnlyWhenDone() {
		Context app = RuntimeEnvironment.getApplication();
		TextView button = new TextView(app);
		Handler progress = new Handler(Looper.getMainLooper());
		// Called directly with a bare TextView, so the button text the download writes can be
		// checked with no list around it.
		new DownloadUtils(app, "remote.apk", null, progress, button, "u", "p", REMOTE, "0", "1.0.2", "0").execute();
		new DownloadUtils(app, "kedance.apk", null, progress, new TextView(app), "u", "p", DANCE, "1", "1.3", "1").execute();
		// Both rows must exist before the checks, so the two downloads have both reached the
		// database.
		waitFor(() -> DatabaseHelper.query("remote.apk") != null && DatabaseHelper.query("kedance.apk") != null);
		assertEquals(REMOTE, DatabaseHelper.query("remote.apk").getUuid());
		// The stored id must name remote.apk's request even though kedance.apk was started after
		// it.
		long id = PreferenceManager.getDefaultSharedPreferences(app).getLong(DownloadUtils.DOWNLOAD_ID, -1);
		ShadowDownloadManager.ShadowRequest request = shadowOf(
				shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
		assertTrue(request.getUri().toString().endsWith("/remote.apk"));

		// Half done: status RUNNING with 50 of 100 bytes.
		request.setStatus(DownloadManager.STATUS_RUNNING);
		request.setTotalSize(100);
		request.setBytesSoFar(50);
		// The change notice on CONTENT_URI is what makes the download code read the request again;
		// idling then runs its main-thread update.
		app.getContentResolver().notifyChange(DownloadUtils.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		// At half done this button still shows no text.
		assertEquals("", button.getText().toString());
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.getContentResolver().notifyChange(DownloadUtils.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Only after the request is SUCCESSFUL does the button show the install label.
		assertEquals(app.getString(R.string.install_text), button.getText().toString());
	}

	@Test
	public void twoPadDownloadsRecordTheirOwnPackagesUnderADecimalComma() {
		Locale locale = Locale.getDefault();
		// Germany's number format uses a comma as its decimal separator, so sizes such as "1.25M"
		// meet that format; the old locale is restored in finally so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// Points external storage at the path DownUtil already fixed, so its files are written
			// where it expects them.
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(DownUtil.storagePath));
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The last two arguments are the package name and the app name that the row should
			// record.
			new DownUtil(main, "remote.apk", REMOTE, "0", "1.0.2", "0", "1.25M", "com.standin.store.remote", "机器人遥控").downFile();
			new DownUtil(main, "kedance.apk", DANCE, "1", "1.3", "1", "0.60M", "com.standin.store.kedance", "氪舞蹈").downFile();
			// Each package name is filled in when its own download ends, so both are polled before
			// the checks.
			waitFor(() -> DatabaseHelper.query("remote.apk").getPackageName() != null
					&& DatabaseHelper.query("kedance.apk").getPackageName() != null);
			assertEquals("com.standin.store.remote", DatabaseHelper.query("remote.apk").getPackageName());
			// Each row keeps its own package name, not the one from the other download.
			assertEquals("com.standin.store.kedance", DatabaseHelper.query("kedance.apk").getPackageName());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aCategoryRowShowsItsPriceAndKeepsItsProgress() {
		SequenceActivity seq = Robolectric.buildActivity(SequenceActivity.class).setup().get();
		AdapterView<?> apps = (AdapterView<?>) seq.findViewById(R.id.content_view);
		waitFor(() -> apps.getAdapter() != null);
		// Three rows: two free ones with the download label and a paid one between them showing
		// "6.00".
		assertEquals(Arrays.asList("下载", "6.00", "下载"), texts(apps, R.id.sequence_more_download));

		TextView download = (TextView) apps.getChildAt(2).findViewById(R.id.sequence_more_download);
		download.performClick();
		waitFor(() -> DatabaseHelper.query("weather.apk") != null);
		// Right after the row is stored, the button shows "0%".
		assertEquals("0%", download.getText().toString());
		// a progress notice from the download keeps the row's progress
		waitFor(() -> !shadowOf(seq.getContentResolver()).getContentObservers(DownloadUtils.CONTENT_URI).isEmpty());
		seq.getContentResolver().notifyChange(DownloadUtils.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Any whole percentage passes; the check is that the progress text stays and is not
		// replaced by a label.
		assertTrue(download.getText().toString().matches("\\d+%"));
	}

	@Test
	public void downloadFileSizeIsTheServedLength() throws Exception {
		String url = "http://store-host.example:81/application/views/app/checkedapp/quiz.apk";
		// Reads the Content-Length the server sends for the file; it is -1 when the response gives
		// no length.
		int served = new java.net.URL(url).openConnection().getContentLength();
		DownUtil down = new DownUtil(RuntimeEnvironment.getApplication(), "quiz.apk", "uuid-quiz", "1", "1.1", "4", "36KB",
				"com.standin.store.quiz", "百科问答");
		// A positive length makes sure the comparison below tests a real size and not two
		// unknowns.
		assertTrue(served > 0);
		assertEquals(served, down.downloadFileSize(url));
	}
}
