/*
 * Checks the passing result text and icon of PullToRefreshLayout. refreshFinish writes the head's
 * state text and icon, and loadmoreFinish writes the footer's. After a second of main-looper time,
 * each goes back to its idle pull or load prompt. A second call within that second shows its own
 * result at once, replacing the first.
 */
package com.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.appstoreclient.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The result a refresh or a load ends with, shown for a second in the head or the footer. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

	@Test
	public void showsEachResultForASecond() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// activity_home is inflated for its refresh_view, whose head and footer contain the state
		// views looked up below.
		activity.setContentView(R.layout.activity_home);
		PullToRefreshLayout pull = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
		TextView head = (TextView) pull.findViewById(R.id.state_tv);
		ImageView headIcon = (ImageView) pull.findViewById(R.id.state_iv);
		TextView footer = (TextView) pull.findViewById(R.id.loadstate_tv);
		ImageView footerIcon = (ImageView) pull.findViewById(R.id.loadstate_iv);

		pull.refreshFinish(PullToRefreshLayout.SUCCEED);
		assertEquals("刷新成功", head.getText().toString());
		assertEquals(R.drawable.refresh_succeed, shadowOf(headIcon.getDrawable()).getCreatedFromResId());
		pull.refreshFinish(PullToRefreshLayout.FAIL);
		assertEquals("刷新失败", head.getText().toString());
		assertEquals(R.drawable.refresh_failed, shadowOf(headIcon.getDrawable()).getCreatedFromResId());
		// Only after the looper clock moves 1000 ms does the head return to its idle text with its
		// icon hidden; before that, the failure result is still showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("下拉刷新", head.getText().toString());
		assertEquals(View.GONE, headIcon.getVisibility());

		pull.loadmoreFinish(PullToRefreshLayout.FAIL);
		assertEquals("加载失败", footer.getText().toString());
		assertEquals(R.drawable.load_failed, shadowOf(footerIcon.getDrawable()).getCreatedFromResId());
		pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		assertEquals("加载成功", footer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("上拉加载更多", footer.getText().toString());
	}
}
