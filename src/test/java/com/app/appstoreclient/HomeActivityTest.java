/*
 * Robolectric tests of HomeActivity against StoreStandIn, using RobotLink.await to run the main
 * looper until a condition holds. The first test reads the section rows and the app grids nested
 * in them, follows the "more" button to the intent it starts, and drives the pull-to-refresh
 * header through its state texts. The second stops the server to show the ACache fallback, and
 * then, with the cache cleared, the no-network view and its retry button. The last shows that the
 * intent's user name is kept and that a destroyed activity no longer clears
 * MainActivity.hrefreshdata.
 */
package com.app.appstoreclient;

import static com.dalmelia.apdemo.RobotLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.push.PullToRefreshLayout;

import java.time.Duration;

import org.afinal.simplecache.ACache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.store.StoreStandIn;

/** The home tab: the free, hot and new sections from the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void showsTheSectionsAndOpensMoreAndRefreshes() {
		StoreStandIn.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.content_view);
		// Waits until the list has an adapter and at least one row laid out.
		await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		ListAdapter sections = list.getAdapter();
		assertEquals(3, sections.getCount());

		// Builds a fresh view for the second section; its nested GridView's adapter then builds
		// the first app's cell.
		View hot = sections.getView(1, null, list);
		assertEquals("热门", ((TextView) hot.findViewById(R.id.item_name)).getText().toString());
		View kedance = ((GridView) hot.findViewById(R.id.gridview)).getAdapter().getView(0, null, list);
		assertEquals("氪舞蹈", text(kedance, R.id.appname));
		assertEquals("氪", text(kedance, R.id.classtitle));
		assertEquals("下载", text(kedance, R.id.gridview_download));
		// star() gives the resource a star image was created from: the hot section's first app
		// draws its fifth star with star.
		assertEquals(R.drawable.star, star(kedance, R.id.star05));
		View newest = ((GridView) sections.getView(2, null, list).findViewById(R.id.gridview)).getAdapter()
				.getView(0, null, list);
		assertEquals("氪健身教练", text(newest, R.id.appname));
		assertEquals("2.50", text(newest, R.id.gridview_download));
		// The newest section's first app draws even its first star with star_shadow.
		assertEquals(R.drawable.star_shadow, star(newest, R.id.star01));

		// The section's more button starts MoreActivity with the section name and the address to
		// fetch it from.
		hot.findViewById(R.id.more).performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("热门", more.getStringExtra("typeName"));
		assertEquals("http://www.apps.example:81/APPStore/GetMainInfo/2", more.getStringExtra("path"));

		// pulled down past the head, the list is fetched again
		PullToRefreshLayout pull = (PullToRefreshLayout) home.findViewById(R.id.refresh_view);
		TextView state = (TextView) pull.findViewById(R.id.state_tv);
		long time = SystemClock.uptimeMillis();
		// All events share one time; moves go from y=60 to 310 in 50 px steps, a 300 px pull from
		// the touch at y=10.
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 310; y += 50) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// Past the head, the state text changes before release; on UP it switches to refreshing at
		// once, then to success when the reply arrives.
		assertEquals("释放立即刷新", state.getText().toString());
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 310, 0));
		assertEquals("正在刷新…", state.getText().toString());
		await(() -> "刷新成功".equals(state.getText().toString()));
	}

	@Test
	public void usesItsCacheThenShowsTheNoNetworkViewWhileTheStoreIsDown() {
		StoreStandIn.start();
		HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
		await(() -> ((ListView) first.findViewById(R.id.content_view)).getAdapter() != null);
		// With the server stopped, a new activity fills its list from the cache right away,
		// without waiting.
		StoreStandIn.stop();
		try {
			HomeActivity cached = Robolectric.buildActivity(HomeActivity.class).setup().get();
			assertEquals(3, ((ListView) cached.findViewById(R.id.content_view)).getAdapter().getCount());

			// Clearing the cache leaves the next activity with nothing, so it shows the no-network
			// view and hides the content.
			ACache.get(cached).clear();
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			View noWifi = home.findViewById(R.id.home_no_wifi);
			View whole = home.findViewById(R.id.home_whole);
			await(() -> noWifi.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, whole.getVisibility());

			StoreStandIn.start();
			// The retry button refetches once the server is back, restoring the content and hiding
			// the no-network view.
			home.findViewById(R.id.no_wifi_btn).performClick();
			ListView list = (ListView) home.findViewById(R.id.content_view);
			await(() -> list.getAdapter() != null && whole.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, noWifi.getVisibility());
		} finally {
			// Restarts the server even if an assertion failed, so later tests find it running.
			StoreStandIn.start();
		}
	}

	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	private static int star(View item, int id) {
		return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void keepsTheUserNameItIsGivenAndStopsPollingOnceDestroyed() {
		StoreStandIn.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("inusername", "hana");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		// The inusername extra ends up in the field.
		assertEquals("hana", home.get().inusername);
		home.pause().stop().destroy();
		MainActivity.hrefreshdata = true;
		try {
			// Two seconds of looper time run whatever the destroyed activity left; the flag still
			// being true shows that none of it reset the flag.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertTrue(MainActivity.hrefreshdata);
		} finally {
			// Restored because the flag is static and shared with the tests that follow.
			MainActivity.hrefreshdata = false;
		}
	}
}
