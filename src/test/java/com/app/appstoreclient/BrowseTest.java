/*
 * Robolectric tests that drive SequenceActivity and SearchActivity against StoreStandIn, which the
 * @Before starts so every activity's first request gets an answer. The store's replies arrive
 * through the main looper, so after each action a test calls waitFor to keep idling the looper
 * until the expected state appears, rather than asserting at once. The texts and row helpers ask
 * the adapter to build each row afresh, which makes them independent of list layout. drag imitates
 * a vertical finger pull on the refresh view, search types a keyword and fires the keyboard's
 * search action, and wifi sets the connectivity state that the search reads.
 */
package com.app.appstoreclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.entity.MainListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.store.StoreStandIn;

/** The categories tab and the search tab against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Before
	public void startStore() {
		// Activities begin fetching as soon as they are set up, so the server must be running
		// before any buildActivity call.
		StoreStandIn.start();
	}

	@Test
	public void aCategoryListsItsAppsPageByPage() {
		// setup() runs create, start and resume, so the category list and the first app fetch are
		// already under way when this returns.
		SequenceActivity seq = Robolectric.buildActivity(SequenceActivity.class).setup().get();
		AdapterView<?> classes = (AdapterView<?>) seq.findViewById(R.id.main_list);
		AdapterView<?> apps = (AdapterView<?>) seq.findViewById(R.id.content_view);
		// The apps view gets its adapter only when the first reply is handled on the main looper,
		// so the counts below are read after that.
		waitFor(() -> apps.getAdapter() != null);
		assertEquals(5, classes.getCount());
		assertEquals("通用", ((MainListItem) classes.getItemAtPosition(0)).classtitle);
		// Before any click, the apps view already lists one category's apps.
		assertEquals(Arrays.asList("机器人遥控", "编程课堂", "天气助手"), texts(apps, R.id.sequence_more_name));

		// The shadow runs the item click listener as a tap on row 1 would; that category's page
		// arrives later, so the test waits on the names.
		shadowOf(classes).performItemClick(1);
		waitFor(() -> texts(apps, R.id.sequence_more_name).equals(Arrays.asList("氪舞蹈", "氪健身教练")));
		// row() builds fresh views from the adapter, so these are the colors it now draws: after
		// the click, row 1's name color differs from row 0's.
		assertEquals(0xff0079ff, ((TextView) row(classes, 1).findViewById(R.id.classify_name)).getCurrentTextColor());
		assertEquals(0xff2c2c2c, ((TextView) row(classes, 0).findViewById(R.id.classify_name)).getCurrentTextColor());

		// pull up: the category has one page, so the next one is empty
		View refresh = seq.findViewById(R.id.refresh_view);
		// A dy of -800 moves the finger 800 px up in ten steps, which the refresh view takes as a
		// pull-up to load the next page.
		drag(refresh, -800);
		// The no_more_data toast shows that the next page came back empty, and the unchanged count
		// of 2 shows that nothing was appended.
		waitFor(() -> seq.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, apps.getCount());

		// pull down: page 0 again
		ListAdapter before = (ListAdapter) apps.getAdapter();
		// Pull-down reloads page 0 and installs a new adapter; the identity check below tells that
		// the reply was applied, even though the names are the same.
		drag(refresh, 800);
		waitFor(() -> apps.getAdapter() != before);
		assertEquals(Arrays.asList("氪舞蹈", "氪健身教练"), texts(apps, R.id.sequence_more_name));

		// Tapping an app opens its detail dialog, which detailName reads.
		shadowOf(apps).performItemClick(1);
		assertEquals("氪健身教练", detailName());
	}

	@Test
	public void searchStripsSpecialCharactersAndShowsWhatItFinds() {
		// Connectivity is set before setup; the third test shows that a search with wifi down
		// gives no_wifi instead of results.
		wifi(NetworkInfo.DetailedState.CONNECTED);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.result_gridView);
		TextView none = (TextView) search.findViewById(R.id.result_no);
		// The keyword carries punctuation around the name, and only the bare name matches, so the
		// punctuation must be removed before the query.
		search(search, "编程!（课堂）");
		waitFor(() -> grid.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("编程课堂"), texts(grid, R.id.search_name));
		assertEquals(Arrays.asList("通用"), texts(grid, R.id.search_type));
		assertEquals(View.GONE, none.getVisibility());
		shadowOf(grid).performItemClick(0);
		assertEquals("编程课堂", detailName());

		// A keyword with no match hides the grid and shows result_no with the no-result text.
		search(search, "zzz");
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(search.getString(R.string.activity_search_result_no), none.getText().toString());
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void searchRefusesAnEmptyKeywordOrNoWifi() {
		wifi(NetworkInfo.DetailedState.DISCONNECTED);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		TextView none = (TextView) search.findViewById(R.id.result_no);
		// An empty keyword only raises a toast, and result_no stays hidden.
		search(search, "");
		assertEquals(search.getString(R.string.keywords), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, none.getVisibility());

		search(search, "编程");
		// This is asserted without waiting, so the wifi check happens inside the editor action
		// itself.
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals(search.getString(R.string.no_wifi), none.getText().toString());
	}

	/** The app name that the latest detail dialog shows. */
	static String detailName() {
		// getLatestDialog is the last dialog shown, so a detail dialog must have been shown most
		// recently; with no dialog this throws.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.detail_name)).getText().toString();
	}

	private static void search(SearchActivity search, String keyword) {
		AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.search_text);
		box.setText(keyword);
		box.requestFocus();
		// The shadow is told too, so that getCurrentFocus on the activity returns the box while
		// the action is handled.
		shadowOf(search).setCurrentFocus(box);
		// This calls the box's editor action listener with IME_ACTION_SEARCH, as the keyboard's
		// search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static void wifi(NetworkInfo.DetailedState state) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments are state, type, subtype 0, available true, and connected only for CONNECTED;
		// this becomes the wifi entry of the shadowed ConnectivityManager.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(state,
				ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED));
	}

	/** A finger's drag down (dy > 0) or up on the view, in steps, then released. */
	static void drag(View view, int dy) {
		// a second: the list lays out its rows and a shown result (refreshFinish, loadmoreFinish) withdraws
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Every event shares one down and event time, so the receiving view can go only by the
		// coordinates.
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten MOVE events of dy/10 each; for dy = -800, y runs from centre-80 through centre-160
		// to centre-800.
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
		}
		// Releasing at the final point makes the view decide between refresh and load-more by
		// direction and distance.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter inflate a new row, which is not the view on screen;
		// clicks on it never reach the list.
		return ((ListAdapter) list.getAdapter()).getView(position, null, list);
	}

	/** The text of one view of each row, as the adapter draws it. */
	static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		// A list without an adapter yields an empty list instead of throwing, so waitFor
		// conditions can call this before the first reply.
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Runs the main looper, where the store's replies arrive, until the condition holds (20 s at most). */
	static void waitFor(BooleanSupplier condition) {
		// Wall-clock time, not looper time: replies come from network threads that post to the
		// looper, and idle() does not move the looper clock.
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs every main-looper task that is due now, including replies that have been posted
			// since the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition met on the last pass still passes.
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			try {
				// Gives the network threads real time to work between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void aClosedCategoriesTabStopsPolling() {
		// Runs the whole lifecycle through destroy, so no live activity is left.
		Robolectric.buildActivity(SequenceActivity.class).setup().pause().stop().destroy();
		MainActivity.srefreshdata = true;
		try {
			// Two seconds of looper time run any delayed task that the destroyed activity left
			// behind; the flag still being true shows that none of them consumed it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertTrue(MainActivity.srefreshdata);
		} finally {
			// The flag is static, so it is restored for the tests that run after this one.
			MainActivity.srefreshdata = false;
		}
	}
}
