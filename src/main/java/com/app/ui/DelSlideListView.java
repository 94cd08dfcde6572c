/*
 * Runs a GestureDetector alongside ListView's own touch handling: a leftward horizontal drag over
 * a deletable row reveals that row's delete view. Both that gesture and the next touch, which
 * hides the view again, are kept from the ListView so no row click fires. mSwiped is a per-gesture
 * flag, reset on every ACTION_DOWN, that decides whether events still reach super, and mDeleteView
 * holds the one revealed view at a time.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.app.appstoreclient.R;

/**
 * 左滑删除列表: 向左滑一行 (isCandelete 为 true 时) 显示该行的删除按钮 (R.id.delete_action),
 * 之后再触摸列表会收回它并回调 onBack; 删除按钮自己的点击由适配器处理。
 */
public class DelSlideListView extends ListView implements GestureDetector.OnGestureListener {

	private final GestureDetector mDetector;
	/**
	 * Scaled touch slop: a drag must move further left than this before it counts as a swipe.
	 */
	private final int mTouchSlop;
	private OnDeleteListioner mOnDeleteListioner;
	private ListViewonSingleTapUpListenner mSingleTapUpListenner;
	/** 已滑出的删除按钮 */
	private View mDeleteView;
	/** 本次手势是横向滑动 (或收回), 不再交给 ListView */
	private boolean mSwiped;

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, this);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDeleteListioner(OnDeleteListioner listener) {
		mOnDeleteListioner = listener;
	}

	public void setSingleTapUpListenner(ListViewonSingleTapUpListenner listener) {
		mSingleTapUpListenner = listener;
	}

	/** 删除完成: 收起删除按钮 */
	public void deleteItem() {
		if (mDeleteView != null) {
			mDeleteView.setVisibility(View.GONE);
			mDeleteView = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mSwiped = false;
			// A touch while a delete view is showing only hides it: mSwiped stays set until UP, so
			// this gesture can neither click, scroll nor reveal another row.
			if (mDeleteView != null) {
				deleteItem();
				mSwiped = true;
				if (mOnDeleteListioner != null) {
					mOnDeleteListioner.onBack();
				}
			}
		}
		// The detector sees every event, including those withheld from super, so onScroll can set
		// mSwiped in the middle of a gesture.
		mDetector.onTouchEvent(ev);
		if (!mSwiped) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// ListView 取消按下状态, 不触发点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mSwiped || e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Needs a net leftward move past the slop that is also more horizontal than vertical: with
		// a slop of 16, dx -40 and dy 10 is a swipe, while dx -40 and dy 50 stays a scroll.
		if (dx > -mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		mSwiped = true;
		// The swipe is claimed even when the row cannot be deleted, and the parent is told not to
		// intercept the rest of the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		int position = pointToPosition((int) e1.getX(), (int) e1.getY());
		if (position != INVALID_POSITION && mOnDeleteListioner != null
				&& mOnDeleteListioner.isCandelete(position)) {
			// pointToPosition gives an adapter position; subtracting the first visible position
			// turns it into an index among the on-screen children.
			View row = getChildAt(position - getFirstVisiblePosition());
			mDeleteView = row == null ? null : row.findViewById(R.id.delete_action);
			if (mDeleteView != null) {
				mDeleteView.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (!mSwiped && mSingleTapUpListenner != null) {
			mSingleTapUpListenner.onSingleTapUp();
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
