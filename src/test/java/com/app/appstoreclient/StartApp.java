/*
 * Runs the app as a program inside Robolectric rather than testing it: it starts the store and
 * robot servers, opens the manifest's launcher activity, and lets the main looper clock run until
 * the splash starts MainActivity. Because intent tabs are not started, it builds the current tab's
 * activity from its tab spec and waits until the home list shows its own icons. After each screen
 * it idles the looper, draws the window's decor view into a bitmap and saves it as a PNG named
 * after the step.
 */
package com.app.appstoreclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalmelia.apdemo.RobotLink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.robot.RobotStandIn;
import standin.store.StoreStandIn;

/**
 * The start command (README), not a test: runs the app in Robolectric with the store and robot
 * stand-ins, from the manifest's launcher activity through the splash to MainActivity, and writes a
 * PNG of each screen under target/screens/. Robolectric does not start a TabActivity's intent tabs,
 * so the start starts the selected tab's activity (HomeActivity) itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StoreStandIn.start();
		RobotStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// Builds whatever activity the manifest names as launcher, looked up by class name, so the
		// run follows the real entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		snap(splash, "1-splash");

		// Moves the main looper clock forward two seconds so the splash's delayed hand-over runs
		// and MainActivity's intent can be read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		snap(main, "2-main");

		// The intent of the selected tab, which the shadow tab spec still holds since no tab
		// activity was started.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Activity home = Robolectric.buildActivity(
				Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
		ListView list = (ListView) home.findViewById(R.id.content_view);
		// Waits for rows to exist and for every icon to be loaded, so the saved screen does not
		// show placeholders.
		RobotLink.await(() -> list.getAdapter() != null && list.getChildCount() > 0 && iconsShown(list));
		snap(home, "3-home");
		System.out.println("Screens written to " + new File("target/screens").getAbsolutePath());
	}

	/** Every icon the list shows is the app's own, fetched from the store, no longer the logo it starts with. */
	private static boolean iconsShown(View view) {
		List<ImageView> icons = new ArrayList<ImageView>();
		find(view, icons);
		for (ImageView icon : icons) {
			// A missing drawable, or one still built from R.drawable.logo, means that icon has not
			// been replaced yet.
			if (icon.getDrawable() == null || shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.logo) {
				return false;
			}
		}
		// Returns false when no icons were found yet, so the wait keeps going until rows with
		// icons exist.
		return !icons.isEmpty();
	}

	/**
	 * Walks the view tree depth first and collects every view whose id is R.id.icon.
	 */
	private static void find(View view, List<ImageView> icons) {
		if (view.getId() == R.id.icon) {
			icons.add((ImageView) view);
		}
		// The instanceof test runs on each pass, so a plain view is never cast and has no children
		// walked.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), icons);
		}
	}

	private static void snap(Activity activity, String name) throws Exception {
		// Runs pending layout and drawing first, so the decor has its final size and content.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws for a zero width or height, so the decor must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		// Creates target/screens when it is missing; mkdirs does nothing when it exists.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
