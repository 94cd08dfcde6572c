/*
 * Pull-to-refresh container for one child. A touch is claimed only when the child is at its top
 * and the finger moves down past the slop more than sideways. The child then follows half the
 * finger distance, capped at twice the trigger distance. Releasing past the trigger parks the
 * child at that distance, starts the animation and notifies the listener; otherwise the child
 * returns to zero. mCurrentOffsetTop is the one offset that layout, drawing and every move share.
 */
package com.app.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新: 包住一个列表 (唯一的子 View)。列表在顶部时下拉会把它往下移, 露出的空白处画
 * SunRefreshView; 拉过 getTotalDragDistance() 再松手就停在那里转太阳并回调 onRefresh,
 * setRefreshing(false) 收回。
 */
public class PullToRefreshView extends ViewGroup {

	/**
	 * In dp; converted to pixels once in the constructor.
	 */
	private static final int DRAG_MAX_DISTANCE = 120;
	/**
	 * Finger movement is halved, so 100 px of drag moves the list 50 px.
	 */
	private static final float DRAG_RATE = .5f;

	private final int mTouchSlop;
	private final int mTotalDragDistance;
	private final BaseRefreshView mBaseRefreshView;
	private View mTarget;
	private int mCurrentOffsetTop;
	private float mInitialMotionX, mInitialMotionY;
	private boolean mIsBeingDragged;
	private boolean mRefreshing;
	private OnRefreshListener mListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTotalDragDistance = Utils.convertDpToPixel(context, DRAG_MAX_DISTANCE);
		mBaseRefreshView = new SunRefreshView(context, this);
		mBaseRefreshView.setCallback(this);
	}

	public int getTotalDragDistance() {
		return mTotalDragDistance;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * The public call never notifies the listener, so setRefreshing(true) from code starts the
	 * animation without onRefresh. Repeating the current value does nothing.
	 */
	public void setRefreshing(boolean refreshing) {
		if (mRefreshing != refreshing) {
			setRefreshing(refreshing, false);
		}
	}

	private void setRefreshing(boolean refreshing, boolean notify) {
		mRefreshing = refreshing;
		if (mTarget == null) {
			return;
		}
		if (refreshing) {
			mBaseRefreshView.setPercent(1f, true);
			// Offsets are relative, so subtracting the current offset lands the child exactly at
			// the trigger distance. Example: with a 240 px trigger and the child at 300, it moves
			// by -60.
			setTargetOffsetTop(mTotalDragDistance - mCurrentOffsetTop);
			mBaseRefreshView.start();
			if (notify && mListener != null) {
				mListener.onRefresh();
			}
		} else {
			mBaseRefreshView.stop();
			setTargetOffsetTop(-mCurrentOffsetTop);
		}
	}

	private void setTargetOffsetTop(int offset) {
		mTarget.offsetTopAndBottom(offset);
		mBaseRefreshView.offsetTopAndBottom(offset);
		mCurrentOffsetTop = mTarget.getTop() - getPaddingTop();
		invalidate();
	}

	private View target() {
		if (mTarget == null && getChildCount() > 0) {
			mTarget = getChildAt(0);
		}
		return mTarget;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (target() != null) {
			mTarget.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (target() == null) {
			return;
		}
		int left = getPaddingLeft();
		// Lays the child out at its current offset, so a relayout during a pull keeps it where the
		// touch put it.
		int top = getPaddingTop() + mCurrentOffsetTop;
		mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
		mBaseRefreshView.setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts while refreshing or while the child can still scroll up, so normal
		// scrolling takes priority.
		if (!isEnabled() || target() == null || mRefreshing || mTarget.canScrollVertically(-1)) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionX = ev.getX();
			mInitialMotionY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float yDiff = ev.getY() - mInitialMotionY;
			// Example: with a 16 px slop, a move 20 px down and 5 px sideways starts a drag, but
			// 20 px down and 25 px sideways does not.
			if (yDiff > mTouchSlop && yDiff > Math.abs(ev.getX() - mInitialMotionX)) {
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsBeingDragged) {
			return super.onTouchEvent(ev);
		}
		// Measured from the down point, so the list follows the total drag, not each step.
		float overscrollTop = (ev.getY() - mInitialMotionY) * DRAG_RATE;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Clamped to between 0 and twice the trigger. Example: with a 240 px trigger, a finger
			// 600 px down gives 300 px.
			int targetY = (int) Math.max(0, Math.min(overscrollTop, mTotalDragDistance * 2));
			mBaseRefreshView.setPercent(Math.max(0, overscrollTop) / mTotalDragDistance, true);
			setTargetOffsetTop(targetY - mCurrentOffsetTop);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			if (overscrollTop > mTotalDragDistance) {
				setRefreshing(true, true);
			} else {
				mBaseRefreshView.setPercent(0, true);
				setTargetOffsetTop(-mCurrentOffsetTop);
			}
			return false;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mCurrentOffsetTop > 0) {
			// 只画在列表让出的空白处
			int saveCount = canvas.save();
			canvas.clipRect(0, getPaddingTop(), getWidth(), getPaddingTop() + mCurrentOffsetTop);
			mBaseRefreshView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets the refresh drawable schedule its own redraws and animation frames.
		return who == mBaseRefreshView || super.verifyDrawable(who);
	}
}
