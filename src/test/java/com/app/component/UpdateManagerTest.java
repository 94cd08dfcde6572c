/*
 * Drives the store's self-update from start to finish. StoreStandIn offers store version 2, and
 * starting MainActivity raises the update prompt. Accepting the prompt must end in an install
 * intent for the downloaded APK. The test checks the intent's action, APK MIME type and file URI,
 * then reads the archive itself to confirm that version 2 was saved.
 */
package com.app.component;

import static com.dalmelia.apdemo.RobotLink.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.app.appstoreclient.MainActivity;
import com.app.appstoreclient.R;
import com.app.base.Constant;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.store.StoreStandIn;

/** The store's update check as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Test
	public void aNewerStoreAppIsOfferedDownloadedAndHandedToTheInstaller() {
		StoreStandIn.start();
		StoreStandIn.offerStoreApp(2);
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// await runs the main looper until the prompt exists, rather than asserting straight
			// after setup.
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(main.getString(R.string.update_message), shadowOf(prompt).getMessage().toString());
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			await(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(Constant.DOWN_FILE_PATH, "appstore.apk");
			assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
			// Reading versionCode from the saved file shows that the download holds the offered
			// build, not just a file with the right name.
			assertEquals(2, main.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_META_DATA)
					.versionCode);
		} finally {
			// Runs even when an assertion fails, so the store is left offering version 1 when the
			// test ends.
			StoreStandIn.offerStoreApp(1);
		}
	}
}
