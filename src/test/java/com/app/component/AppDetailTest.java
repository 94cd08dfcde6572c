/*
 * Tests the app detail dialog reached in two ways: a tap in the home screen's section grid, or a
 * direct OnClickGridItem call over the free section fetched from the store, as the category, more
 * and search lists use. setUp mounts external storage at DownUtil's fixed path, reports a
 * connected Wi-Fi network and builds MainActivity before any dialog opens. The tests then check
 * the shown details and comments, posting a comment with and without a star and over mobile data,
 * and downloads that end in install or failure. The last test sends a finished robot app over a
 * link that the QR callback brings up.
 */
package com.app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.appstoreclient.HomeActivity;
import com.app.appstoreclient.MainActivity;
import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.entity.GameDetailItem;
import com.app.utils.DatabaseHelper;
import com.app.utils.DownUtil;
import com.app.utils.JsonUtils;
import com.dalmelia.apdemo.RobotLink;
import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;

import standin.robot.RobotStandIn;
import standin.store.StoreStandIn;

/** The app detail dialog against the store stand-in: details and comments, commenting, downloading. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

	/**
	 * A plain activity used as the context for the list-path click handler and the image loader.
	 */
	private Activity lists;

	@Before
	public void setUp() {
		StoreStandIn.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app fixes its folders when its classes load; Robolectric gives each test a new one.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(DownUtil.storagePath));
		// A connected Wi-Fi network, so downloads and comments see a network.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		Robolectric.buildActivity(MainActivity.class).setup(); // the tab host, whose map carries the download states
		lists = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Taps the app in the home screen's grid of that section: the detail dialog it opens. */
	private Dialog fromHome(int section, String apk) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView rows = (ListView) home.findViewById(R.id.content_view);
		// Waits for the home rows to be laid out before searching them.
		RobotLink.await(() -> rows.getChildCount() > 0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Only the row whose title matches the section's string is searched.
			if (!((TextView) row.findViewById(R.id.item_name)).getText().toString().equals(home.getString(section)))
				continue;
			GridView grid = (GridView) row.findViewById(R.id.gridview);
			for (int j = 0; j < grid.getAdapter().getCount(); j++)
				if (((GameDetailItem) grid.getAdapter().getItem(j)).getAppfilename().equals(apk)) {
					// The click passes j as both position and id, with the cell at j as the view.
					grid.performItemClick(grid.getChildAt(j), j, j);
					return ShadowDialog.getLatestDialog();
				}
		}
		// Reached when no matching row's grid holds the APK.
		throw new AssertionError(apk + " not in the home grid");
	}

	/** The store's whole free section, as the grids get it. */
	private static List<GameDetailItem> free() {
		// Fetches the free section the same way the grids get it and reads its "info" array.
		try (InputStream in = new URL("http://appshop.example:81/APPStore/GetMainInfo/1").openStream()) {
			String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// JsonUtils turns each array entry into a GameDetailItem.
			return JsonUtils.getInstance(GameDetailItem.class, new JSONObject(json).getJSONArray("info"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Throws instead of returning -1, so a missing APK fails the test right away.
	 */
	private static int indexOf(List<GameDetailItem> items, String apk) {
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).getAppfilename().equals(apk))
				return i;
		throw new AssertionError(apk + " not in the list");
	}

	/** Taps the app in a category, more or search list: the detail dialog it opens. */
	private Dialog fromList(String apk) {
		// The loader is set up first, as the list screens do before their clicks.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(lists).build()); // as the list screens do
		List<GameDetailItem> items = free();
		// The parent and view are null; the app's index in the freshly fetched list is the
		// position.
		new OnClickGridItem(lists, ImageLoader.getInstance(), null, items).onItemClick(null, null, indexOf(items, apk), 0);
		return ShadowDialog.getLatestDialog();
	}

	/** The app as the store lists it now. */
	private static GameDetailItem item(String apk) {
		// Fetched on every call, so values such as the download count come from the store as it is
		// now.
		List<GameDetailItem> items = free();
		return items.get(indexOf(items, apk));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void detailDialogShowsTheAppAndItsComments() throws Exception {
		Dialog detail = fromHome(R.string.free_title, "remote.apk");

		assertEquals("机器人遥控", text(detail, R.id.detail_name));
		assertEquals("示例工作室", text(detail, R.id.detail_creator));
		assertEquals("1.25M", text(detail, R.id.detail_filesize));
		assertEquals("1.0.2", text(detail, R.id.detail_version));
		assertEquals("通用", text(detail, R.id.detail_type));
		assertEquals("2016-03-02 10:00:00", text(detail, R.id.detail_lastest_time));
		assertEquals("在平板上遥控机器人行走和转向。", text(detail, R.id.detail_introduce));
		// The count is read from the store rather than written as a fixed number, because a
		// download raises it.
		assertEquals(item("remote.apk").getDown_count(), text(detail, R.id.detail_times));
		String star = item("remote.apk").getStar();
		assertEquals(star, text(detail, R.id.dialog_detail_avg_resume));
		int[] stars = { R.id.detail_star01, R.id.detail_star02, R.id.detail_star03, R.id.detail_star04, R.id.detail_star05 };
		// Star i is filled when i is below the average; an average of "3" fills the first three
		// stars and shades the other two.
		for (int i = 0; i < stars.length; i++)
			assertEquals(i < Integer.parseInt(star) ? R.drawable.star : R.drawable.star_shadow,
					shadowOf(((ImageView) detail.findViewById(stars[i])).getDrawable()).getCreatedFromResId());
		assertEquals("下载", text(detail, R.id.detail_download));
		// The grade button loads the comment list.
		detail.findViewById(R.id.grade_btn).performClick();
		ListView comments = (ListView) detail.findViewById(R.id.resume_list);
		// Waits for at least two comments, then checks the text of the last one.
		RobotLink.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() >= 2);
		assertEquals("很好用，遥控很灵敏。", ((TextView) comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments)
				.findViewById(R.id.resume_text)).getText().toString());
	}

	/** The app's APK is in the download folder. */
	private static void downloaded(String apk) throws Exception {
		// An empty file with the APK's name in APP_FILE_PATH is what each comment test creates
		// before it opens the detail.
		new File(Constant.APP_FILE_PATH).mkdirs();
		new FileOutputStream(Constant.APP_FILE_PATH + apk).close();
	}

	/** Opens the comment dialog from the detail dialog's comment list. */
	private static Dialog comment(Dialog detail) {
		detail.findViewById(R.id.grade_btn).performClick();
		// The comment button in the opened list shows the comment dialog, which becomes the latest
		// dialog.
		detail.findViewById(R.id.resume_btn).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void fill(Dialog comment, String name, String remark) {
		((EditText) comment.findViewById(R.id.resume_dialog_name)).setText(name);
		((EditText) comment.findViewById(R.id.resume_dialog_text)).setText(remark);
	}

	@Test
	public void commentIsSentAndTheListAndAverageReload() throws Exception {
		downloaded("quiz.apk");
		Dialog detail = fromHome(R.string.free_title, "quiz.apk");
		Dialog comment = comment(detail);
		fill(comment, "小红", "回答得又快又准。");
		// Picks four stars before submitting.
		comment.findViewById(R.id.resume_dialog_star04).performClick();
		comment.findViewById(R.id.resume_dialog_submit).performClick();

		// Success is shown only as a toast, so the test polls for its text.
		RobotLink.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(comment.isShowing());
		ListView comments = (ListView) detail.findViewById(R.id.resume_list);
		RobotLink.await(() -> comments.getAdapter() != null);
		// The new comment comes first in the reloaded list.
		TextView first = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.resume_text);
		assertEquals("回答得又快又准。", first.getText().toString());
		// The dialog's average must come to match the star that the store now reports for the app.
		RobotLink.await(() -> text(detail, R.id.dialog_detail_avg_resume).equals(item("quiz.apk").getStar()));
	}

	@Test
	public void commentWithoutStarIsRefused() throws Exception {
		downloaded("quiz.apk");
		Dialog comment = comment(fromList("quiz.apk"));
		fill(comment, "小红", "还不错。");
		// Submitting with no star chosen shows a toast and leaves the dialog open.
		comment.findViewById(R.id.resume_dialog_submit).performClick();

		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		assertTrue(comment.isShowing());
	}

	@Test
	public void padAppDownloadEndsInInstall() throws Exception {
		// The download path and a copy named with the app name and version under storagePath; both
		// are deleted first, so the checks see only this run's files.
		File apk = new File(DownUtil.downloadPath + "/download/remote.apk");
		File copy = new File(DownUtil.storagePath + "PartnerX/APPStore/download/机器人遥控_1.0.2.apk");
		apk.delete();
		copy.delete();
		long count = Long.parseLong(item("remote.apk").getDown_count());
		Dialog detail = fromHome(R.string.free_title, "remote.apk");
		TextView download = (TextView) detail.findViewById(R.id.detail_download);
		download.performClick();
		// The button turns to the install label when the download is done.
		RobotLink.await(() -> download.getText().toString().equals("安装"));

		assertTrue(apk.isFile());
		// The copy has the same length as the downloaded APK.
		assertEquals(apk.length(), copy.length());
		assertEquals("1", DatabaseHelper.query("remote.apk").getStatus());
		// The store's download count rises above its value from before the click.
		RobotLink.await(() -> Long.parseLong(item("remote.apk").getDown_count()) > count);

		// Clicking the button again in its install state shows a confirmation dialog.
		download.performClick();
		AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The install request is an ACTION_VIEW with the APK's file URI and the package-archive
		// MIME type.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file://" + apk.getPath(), intent.getDataString());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void failedDownloadShowsItAndLeavesNoFile() throws Exception {
		Dialog detail = fromList("weather.apk");
		TextView download = (TextView) detail.findViewById(R.id.detail_download);
		download.performClick();
		// A failed download shows the failure label on the button.
		RobotLink.await(() -> download.getText().toString().equals("下载失败"));

		// No partial file is left in the download folder.
		assertFalse(new File(DownUtil.downloadPath, "weather.apk").exists());
		// The stored row's status is "-1".
		assertEquals("-1", DatabaseHelper.query("weather.apk").getStatus());
	}

	@Test
	public void detailOpensForAStoredRecordWithNoStatus() throws Exception {
		// A row with a null status and a null last value must still open the detail with the
		// download label on both paths.
		DatabaseHelper.add("uuid-quiz", "quiz.apk", "0", "0", null, "1.0", null);

		assertEquals("下载", text(fromList("quiz.apk"), R.id.detail_download));
		assertEquals("下载", text(fromHome(R.string.free_title, "quiz.apk"), R.id.detail_download));
	}

	@Test
	public void commentIsSentOverMobileData() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) lists.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is disconnected and mobile data is the active network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		downloaded("quiz.apk");
		Dialog comment = comment(fromHome(R.string.free_title, "quiz.apk"));
		fill(comment, "小明", "用流量也能评论。");
		comment.findViewById(R.id.resume_dialog_star05).performClick();
		comment.findViewById(R.id.resume_dialog_submit).performClick();

		// The comment still succeeds without Wi-Fi.
		RobotLink.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void robotAppSentAfterTheQrConnectGoesByTheConnectedRobotsProtocol() throws Exception {
		// Gives the scan task an activity before the detail dialogs use it.
		ScanQRAsyncTask.getAsyncTask().init(lists);
		// The first pass uses the home grid with quiz.apk; the second uses the list path with
		// kedance.apk.
		for (boolean home : new boolean[] { true, false }) {
			// Clears earlier toasts so the wait below sees only this pass's toast.
			ShadowToast.reset();
			Dialog detail = home ? fromHome(R.string.free_title, "quiz.apk") : fromList("kedance.apk");
			TextView download = (TextView) detail.findViewById(R.id.detail_download);
			download.performClick();
			RobotLink.await(() -> download.getText().toString().equals("安装"));
			// no robot linked: the scan brings the link up, then the service reports it
			GlobalConfig.BRAIN_VERSION = -1;
			download.performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			RobotLink.up();
			try {
				// Reports a scan success through the stored callback, which brings the link up and
				// starts the send.
				ScanQRAsyncTask.back.onSuccess(0, "10086建立连接");
				RobotLink.await(() -> "传输成功".equals(ShadowToast.getTextOfLatestToast()));
				// The robot received the file of the app that this pass sent.
				assertEquals(home ? "quiz.apk" : "kedance.apk", RobotStandIn.lastFileName());
			} finally {
				// Clearing the callback and taking the link down in finally keeps a failed pass
				// from leaving a live link for the next pass or test.
				ScanQRAsyncTask.back = null;
				RobotLink.down();
			}
		}
	}
}
