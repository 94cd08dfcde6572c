/*
 * Answers the Pullable questions for a list from its scroll position alone, with isLoadMore as the
 * one switch that blocks pulling up.
 */
package com.app.push;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、可上拉加载更多的列表；isLoadMore 为 false 时不能上拉.
 */
public class PullableListView extends ListView implements Pullable {

	/**
	 * Set to false to make canPullUp always return false, even on an empty list, so only pulling
	 * down stays possible.
	 */
	public boolean isLoadMore = true;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// 列表为空，或第一项完整地露在顶部
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		if (!isLoadMore) {
			return false;
		}
		// 列表为空，或最后一项完整地露在底部
		return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1 && getChildCount() > 0
				&& getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight());
	}
}
