/*
 * Checks that GetRobotUtils fetches the robot's app list and posts it to the given handler as
 * message 274, whose obj is a list of RobotFileListItem. The robot first receives this project's
 * resource package as store.apk. Its list should then contain an entry named by app_name with
 * version 1.0.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.appstoreclient.R;
import com.app.entity.RobotFileListItem;
import com.dalmelia.apdemo.RobotLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetRobotUtilsTest {

	@After
	public void closeLink() {
		RobotLink.down();
	}

	@Test
	public void robotAppListReachesTheHandlerAs274() {
		RobotLink.up();
		// the robot holds the apps sent to it: send it this project's own package (aapt's output)
		RobotLink.send(new File("target/resources.ap_").getAbsolutePath(), "store.apk");
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The copy is needed because the looper recycles msg once handleMessage returns,
				// which clears what and obj.
				got[0] = Message.obtain(msg);
			}
		};

		new GetRobotUtils(handler).getRobotFiles();
		RobotLink.await(() -> got[0] != null);

		assertEquals(274, got[0].what);
		@SuppressWarnings("unchecked")
		List<RobotFileListItem> apps = (List<RobotFileListItem>) got[0].obj;
		String label = RuntimeEnvironment.getApplication().getString(R.string.app_name);
		RobotFileListItem app = null;
		for (RobotFileListItem item : apps)
			if (label.equals(item.getRobotFileName()))
				app = item;
		assertEquals("1.0", app.getRobotFileVersion());
	}
}
