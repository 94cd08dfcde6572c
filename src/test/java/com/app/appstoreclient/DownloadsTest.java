/*
 * Tests DownloadsActivity, the tab, and DownloadActivity, the single-list screen, over APK files
 * in the app's external download folder and their DatabaseHelper rows. download() fetches real APK
 * bytes from the store server and records a row with type, design, version, label and package
 * name; each test then builds an activity and idles the main looper so the folder scan fills the
 * list. Gestures are imitated by drag, and confirm() presses the positive button of the latest
 * alert. Robot transfers go through RobotLink, and RobotStandIn shows what the robot received.
 * Static state that outlives an activity is cleared in @After, and the link is taken down.
 */
package com.app.appstoreclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.MyApplication;
import com.app.component.DownloadListViewAdapter;
import com.app.utils.DatabaseHelper;
import com.app.utils.SlidingMenu;
import com.dalmelia.apdemo.RobotLink;
import com.dalmelia.apdemo.activity.ScanActivity;
import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.util.GlobalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;

import standin.robot.RobotStandIn;
import standin.store.StoreStandIn;

/** The downloads tab and the single-list downloads screen, over APKs fetched from the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/**
	 * File names under which the two apps are stored; they also key the rows that
	 * DatabaseHelper.query looks up.
	 */
	private static final String PAD = "remote.apk", ROBOT = "kedance.apk";
	private File dir;
	/**
	 * Set only by tests that bring the robot link up, so that closeLink takes it down only then.
	 */
	private boolean linked;

	@Before
	public void placeDownloads() throws Exception {
		StoreStandIn.start();
		// The folder that both screens scan; mkdirs creates it when storage starts out empty.
		dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.app.appstoreclient/files/download");
		dir.mkdirs();
		// Built only for its effect before the static DatabaseHelper calls below; the instance
		// itself is not kept.
		new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Reset to 0, so the BRAIN_TYPE of 1 checked by assertScanFor can only come from the
		// tapped row.
		GlobalConfig.BRAIN_TYPE = 0;
	}

	@After
	public void closeLink() {
		// These statics outlive the activity, so they are cleared for the next test.
		MyApplication.slidingMenu = null;
		MyApplication.iscopy = false;
		ScanQRAsyncTask.back = null;
		if (linked)
			RobotLink.down();
	}

	/** A finished download as the details flow leaves it: the file, its row, its package name. */
	private File download(String apk, String type, String design, String version, String label, String pkg)
			throws Exception {
		File file = new File(dir, apk);
		try (InputStream in = new URL("http://store-host.example:81/application/views/app/checkedapp/" + apk).openStream()) {
			// REPLACE_EXISTING lets a test call this for a file that is already there.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		DatabaseHelper.add("uuid-" + apk, apk, type, design, "1", version, label);
		// The row is keyed by file name; the package name is then attached to that same row.
		DatabaseHelper.updatepackagename(apk, pkg);
		return file;
	}

	private File padApp() throws Exception {
		// Type and design "0": the tab shows this row's types as 平板/通用.
		return download(PAD, "0", "0", "1.0.2", "机器人遥控", "com.standin.store.remote");
	}

	private File robotApp() throws Exception {
		// Type and design "1": the row shows as 机器人/氪 and is sent to a robot rather than
		// installed.
		return download(ROBOT, "1", "1", "1.3", "氪舞蹈", "com.standin.store.kedance");
	}

	private static void idle() {
		// Runs tasks that are due now without moving the looper clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View tabRow(DownloadsActivity activity) {
		idle();
		// getChildAt gives the row really laid out in the list, so clicks on its children reach
		// the listeners the adapter set.
		return ((ListView) activity.findViewById(R.id.content_view)).getChildAt(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		// Five moves 20 ms apart and an UP at +120 ms give the gesture a finite speed; from
		// (width-20, 20) to (20, 20) this is a right-to-left swipe.
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
		idle();
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the button click posted.
		idle();
	}

	@Test
	public void tabListsADownloadedPadAppWithItsLabelAndState() throws Exception {
		padApp();
		View row = tabRow(Robolectric.buildActivity(DownloadsActivity.class).setup().get());

		assertEquals("机器人遥控", text(row, R.id.tv_apkname));
		assertEquals("平板/通用", text(row, R.id.tv_types));
		// Size is shown in megabytes with two decimals.
		assertEquals("1.25M", text(row, R.id.tv_filesize));
		assertEquals("未安装", text(row, R.id.tv_down_statue));
		// A background on the icon view shows that an icon was read from the APK.
		assertNotNull(row.findViewById(R.id.iv_app_icon).getBackground());
		// A pad app has no robot version, so that field is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.robot_version).getVisibility());
	}

	@Test
	public void tabReReadsTheFolderWhenUpdateInfoIsSet() throws Exception {
		padApp();
		DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
		idle();
		// Added after setup, so it can appear only if the tab reads the folder again.
		robotApp();

		MyApplication.isupdateInfo = true;
		// Within 600 ms of looper time the tab has noticed the flag, cleared it and read the
		// folder again, so it now lists both apps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		assertFalse(MyApplication.isupdateInfo);
		assertEquals(2, ((ListView) activity.findViewById(R.id.content_view)).getCount());
	}

	@Test
	public void slideMenuDeleteRemovesFileAndRow() throws Exception {
		File file = padApp();
		DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
		View row = tabRow(activity);
		SlidingMenu menu = (SlidingMenu) row.findViewById(R.id.sm_item);

		// The swipe opens this row's sliding menu, which records itself as
		// MyApplication.slidingMenu.
		drag(menu, row.getWidth() - 20, 20, 20, 20);
		assertEquals(menu, MyApplication.slidingMenu);
		row.findViewById(R.id.ll_dele).performClick();
		// After the confirmation the file, its row and its list entry are removed, and a toast
		// reports success.
		confirm();

		assertFalse(file.exists());
		assertNull(DatabaseHelper.query(PAD));
		assertEquals(0, ((ListView) activity.findViewById(R.id.content_view)).getCount());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAnUninstalledPadAppStartsTheInstaller() throws Exception {
		File file = padApp();
		View row = tabRow(Robolectric.buildActivity(DownloadsActivity.class).setup().get());

		row.findViewById(R.id.ll_item).performClick();
		// Confirming on an uninstalled pad app starts the system installer on the file.
		confirm();

		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void tappingARobotAppSendsItToTheConnectedRobot() throws Exception {
		File file = robotApp();
		// The link is up before the tab is built, so the tap finds a connected robot.
		RobotLink.up();
		linked = true;
		View row = tabRow(Robolectric.buildActivity(DownloadsActivity.class).setup().get());
		assertEquals("机器人/氪", text(row, R.id.tv_types));

		row.findViewById(R.id.ll_item).performClick();
		confirm();
		// Polls until the toast reports that the transfer is done.
		RobotLink.await(() -> "传输成功".equals(ShadowToast.getTextOfLatestToast()));

		// The robot received the same bytes, and the sent version is written to the row and shown.
		assertArrayEquals(Files.readAllBytes(file.toPath()), RobotStandIn.storedFile(ROBOT));
		assertEquals("1.3", DatabaseHelper.query(ROBOT).getRobotVersion());
		assertEquals("1.3", text(row, R.id.robot_version));
	}

	@Test
	public void tappingARobotAppWithNoRobotLinkedStartsTheQrConnect() throws Exception {
		robotApp();
		DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
		// as MainActivity does at start
		ScanQRAsyncTask.getAsyncTask().init(activity);

		// With no link up, tapping and confirming opens ScanActivity with BRAIN_TYPE set to the
		// row's robot type, 1.
		tabRow(activity).findViewById(R.id.ll_item).performClick();
		confirm();

		assertScanFor(1);
	}

	/** The QR scan screen opened, looking for the robot type of the download's row. */
	private static void assertScanFor(int robotType) {
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(robotType, GlobalConfig.BRAIN_TYPE);
	}

	@Test
	public void pullDownWritesTheRobotsVersions() throws Exception {
		File robot = robotApp();
		padApp();
		// Gives the pad row a robot version so that its clearing can be seen.
		DatabaseHelper.updateApkRobotVersion(PAD, "0.9");
		// a download under way: its row has no version or app name yet
		DatabaseHelper.add("uuid-coding", "coding.apk", "0", "0", "0", null, null);
		RobotLink.up();
		linked = true;
		// the robot already holds the robot app
		RobotLink.send(robot.getAbsolutePath(), ROBOT);
		DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
		idle();

		// Pulling down ten to 400 px asks the robot for its apps and writes the version it reports
		// into each matching row.
		drag(activity.findViewById(R.id.refresh_view), 100, 10, 100, 400);
		// The robot app's version shows up once the robot's reply is handled.
		RobotLink.await(() -> "1.3".equals(DatabaseHelper.query(ROBOT).getRobotVersion()));

		// the pad app is not on the robot: its robot version is cleared
		assertNull(DatabaseHelper.query(PAD).getRobotVersion());
	}

	@Test
	public void downloadScreenListsTheFilesAndDeletesThroughItsActionSheet() throws Exception {
		File file = padApp();
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.download_list);
		View row = list.getChildAt(0);
		assertEquals("机器人遥控", text(row, R.id.download_list_item_apkname));

		// A leftward swipe across the list shows row 0's delete action.
		drag(list, list.getWidth() - 20, 20, 20, 20);
		View delete = row.findViewById(R.id.delete_action);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The delete action opens an action sheet, and its delete item removes the file, the row
		// and the list entry.
		sheet.findViewById(R.id.delete).performClick();
		idle();

		assertFalse(file.exists());
		assertNull(DatabaseHelper.query(PAD));
		assertEquals(0, list.getCount());
	}

	@Test
	public void downloadScreenPullDownReReadsTheFolder() throws Exception {
		padApp();
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		idle();
		robotApp();

		drag(activity.findViewById(R.id.pull_to_refresh_down), 100, 10, 100, 400);
		// 2100 ms of looper time let the refresh's delayed reload finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

		assertEquals(2, ((ListView) activity.findViewById(R.id.download_list)).getCount());
	}

	@Test
	public void downloadScreenConnectsByQrCodeBeforeSendingWhenNoRobotIsLinked() throws Exception {
		robotApp();
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		// as MainActivity does at start
		ScanQRAsyncTask.getAsyncTask().init(activity);
		idle();
		ListView list = (ListView) activity.findViewById(R.id.download_list);
		assertEquals("机器人/氪", text(list.getChildAt(0), R.id.download_list_item_type));

		// Calls the list's item click listener for row 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		confirm();

		assertScanFor(1);
	}

	/** A zero-byte file, and an APK with no row. */
	private void strayFiles(File apk) throws Exception {
		// createNewFile gives a zero-byte file; stray.apk is a copy of a real APK that has no row.
		new File(dir, "empty.apk").createNewFile();
		Files.copy(apk.toPath(), new File(dir, "stray.apk").toPath());
	}

	@Test
	public void bothScreensListTheDownloadsPastAnEmptyFileAndAFileWithNoRecord() throws Exception {
		File pad = padApp();
		ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
		idle();
		strayFiles(pad);
		DownloadsActivity tab = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
		idle();
		// The tab lists only the pad app.
		assertEquals(1, ((ListView) tab.findViewById(R.id.content_view)).getCount());

		// Files.copy without REPLACE_EXISTING throws if stray.apk is still there, so this second
		// call also proves that the tab's scan deleted it.
		strayFiles(pad);
		// The screen reads the folder again on resume; the count is taken right after, with no
		// idling.
		screen.pause().resume();
		assertEquals(1, ((ListView) screen.get().findViewById(R.id.download_list)).getCount());
		// Both stray files have been deleted from the folder, leaving only the pad app.
		assertArrayEquals(new String[] { PAD }, dir.list());
	}

	@Test
	public void tabShowsARowWithNoTypeAsGeneral() throws Exception {
		// A null type is shown as 平板/通用 on both screens.
		download(PAD, null, "0", "1.0.2", "机器人遥控", "com.standin.store.remote");
		assertEquals("平板/通用", text(tabRow(Robolectric.buildActivity(DownloadsActivity.class).setup().get()), R.id.tv_types));
		DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		idle();
		View row = ((ListView) screen.findViewById(R.id.download_list)).getChildAt(0);
		assertEquals("平板/通用", text(row, R.id.download_list_item_type));
	}

	/** Unparsable APKs with their rows. */
	private void brokenApks(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// One byte is not a valid APK, so it cannot be parsed.
			Files.write(new File(dir, "broken" + i + ".apk").toPath(), new byte[] { 1 });
			DatabaseHelper.add("uuid-broken" + i, "broken" + i + ".apk", "0", "0", "1", "1.0", null);
		}
	}

	@Test
	public void tabDropsUnparsableApksAndListsTheOthersOnce() throws Exception {
		padApp();
		robotApp();
		download("coding.apk", "0", "0", "2.1.0", "编程课堂", "com.standin.store.coding");
		brokenApks(10);
		DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
		idle();

		assertEquals(3, ((ListView) activity.findViewById(R.id.content_view)).getCount());
		// 3 rows and 3 files remain: the ten broken files were deleted as well as left out.
		assertEquals(3, dir.list().length);
	}

	@Test
	public void deletingARowDeletesItsOwnFileWhenEarlierFilesAreLeftOut() throws Exception {
		padApp();
		robotApp();
		brokenApks(10);
		// the store's own update is being copied: unparsable files stay, unlisted
		MyApplication.iscopy = true;
		DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
		idle();
		ListView list = activity.findViewById(R.id.content_view);

		// The second listed row is the robot app, while the folder also holds ten unlisted files;
		// removing it must delete its own file.
		list.getChildAt(1).findViewById(R.id.ll_dele).performClick();
		confirm();

		assertEquals(1, list.getCount());
		// 12 files less the robot app leaves 11, and one row is still listed.
		assertEquals(11, dir.list().length);
	}

	@Test
	public void aRobotAppSentAfterTheQrConnectGoesByTheConnectedRobotsProtocol() throws Exception {
		robotApp();
		// no robot known yet
		GlobalConfig.BRAIN_VERSION = -1;
		DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
		ScanQRAsyncTask.getAsyncTask().init(activity);
		tabRow(activity).findViewById(R.id.ll_item).performClick();
		confirm();

		// the scan brings the link up, and the service reports it
		RobotLink.up();
		linked = true;
		// Invokes the callback that the scan would call; the pending robot app send then goes
		// ahead over the new link.
		ScanQRAsyncTask.back.onSuccess(0, "10086建立连接");
		RobotLink.await(() -> "传输成功".equals(ShadowToast.getTextOfLatestToast()));

		// The robot received the robot app under its own file name.
		assertEquals(ROBOT, RobotStandIn.lastFileName());
	}

	@Test
	public void downloadScreenRowWithoutARecordShowsItsOwnFileOverARecycledRow() {
		// Only PAD gets a row; ROBOT has none.
		DatabaseHelper.add("uuid-" + PAD, PAD, "0", "0", "1", "1.0.2", "机器人遥控");
		// Parallel lists by position: names, sizes, icons, dates and file names, followed by two
		// null arguments.
		DownloadListViewAdapter adapter = new DownloadListViewAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList("机器人遥控", "氪舞蹈"), Arrays.asList("1.25M", "2.50M"), Arrays.asList((Drawable) null, null),
				Arrays.asList("2016-03-02", "2016-03-03"), Arrays.asList(PAD, ROBOT), null, null);

		// Position 0's view is passed back as convertView for position 1, as a list recycles rows;
		// the result must show position 1's name and size although ROBOT has no record.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("氪舞蹈", text(row, R.id.download_list_item_apkname));
		assertEquals("2.50M", text(row, R.id.download_list_item_size));
	}
}
