/*
 * Container that adds pull-down-to-refresh and pull-up-to-load around one Pullable child.
 * dispatchTouchEvent sees every touch before the child and turns moves into pullDownY or pullUpY.
 * State moves between INIT and the two release states by comparing the pull with the header or
 * footer height. On release, a release state becomes REFRESHING or LOADING, the pull settles and
 * the listener is called. After a finish call, a posted runnable resets and retracts everything
 * after RESULT_SHOW_MS. onLayout stacks the header, child and footer around the summed offset.
 */
package com.app.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.appstoreclient.R;

/**
 * 下拉刷新、上拉加载更多的容器。布局里只放一个实现 Pullable 的子视图，头部（refresh_head）和底部
 * （load_more）由它自己加上。拉出超过头部（底部）的高度后松手，就调用 onRefresh（onLoadMore），
 * 结果由 refreshFinish / loadmoreFinish 显示一秒后收回。
 */
public class PullToRefreshLayout extends FrameLayout {

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	private static final int RESULT_SHOW_MS = 1000;
	// 手指移动的距离与拉出的距离之比
	private static final float RATIO = 2;

	/**
	 * Moves are ignored unless the state is INIT or a release state, so no new pull starts while
	 * refreshing, loading or showing a result.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;
	private View headView, contentView, loadmoreView;
	private View pullIcon, refreshingIcon, pullupIcon, loadingIcon;
	private ImageView stateIv, loadstateIv;
	private TextView stateTv, loadstateTv;
	// 下拉的距离（>= 0）和上拉的距离（<= 0）
	private float pullDownY, pullUpY, lastY;
	// 本次触摸已在拉动，子视图已收到 CANCEL
	private boolean pulling;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Must run before the header is added at index 0, which would otherwise push the content
		// to index 1.
		contentView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		headView = inflater.inflate(R.layout.refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.load_more, this, false);
		addView(headView, 0);
		addView(loadmoreView);
		pullIcon = headView.findViewById(R.id.pull_icon);
		refreshingIcon = headView.findViewById(R.id.refreshing_icon);
		stateIv = (ImageView) headView.findViewById(R.id.state_iv);
		stateTv = (TextView) headView.findViewById(R.id.state_tv);
		pullupIcon = loadmoreView.findViewById(R.id.pullup_icon);
		loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
		loadstateIv = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		loadstateTv = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		changeState(INIT);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			pullIcon.setVisibility(VISIBLE);
			pullIcon.setRotation(0);
			refreshingIcon.setVisibility(GONE);
			stateIv.setVisibility(GONE);
			stateTv.setText(R.string.pull_to_refresh);
			pullupIcon.setVisibility(VISIBLE);
			pullupIcon.setRotation(0);
			loadingIcon.setVisibility(GONE);
			loadstateIv.setVisibility(GONE);
			loadstateTv.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			pullIcon.setRotation(180);
			stateTv.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			pullIcon.setVisibility(GONE);
			refreshingIcon.setVisibility(VISIBLE);
			stateTv.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			pullupIcon.setRotation(180);
			loadstateTv.setText(R.string.release_to_load);
			break;
		case LOADING:
			pullupIcon.setVisibility(GONE);
			loadingIcon.setVisibility(VISIBLE);
			loadstateTv.setText(R.string.loading);
			break;
		}
	}

	/**
	 * 刷新结束，result 为 0 成功、1 失败
	 */
	public void refreshFinish(int result) {
		pullIcon.setVisibility(GONE);
		refreshingIcon.setVisibility(GONE);
		stateIv.setVisibility(VISIBLE);
		stateIv.setImageResource(result == SUCCEED ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
		stateTv.setText(result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		done();
	}

	/**
	 * 加载更多结束，result 为 0 成功、1 失败
	 */
	public void loadmoreFinish(int result) {
		pullupIcon.setVisibility(GONE);
		loadingIcon.setVisibility(GONE);
		loadstateIv.setVisibility(VISIBLE);
		loadstateIv.setImageResource(result == SUCCEED ? R.drawable.load_succeed : R.drawable.load_failed);
		loadstateTv.setText(result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		done();
	}

	private void done() {
		state = DONE;
		// Removing the pending hide first means a second finish restarts the full delay instead of
		// closing early.
		removeCallbacks(hide);
		postDelayed(hide, RESULT_SHOW_MS);
	}

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			if (state == DONE) {
				changeState(INIT);
				settle();
			}
		}
	};

	// 刷新中停在头部的高度，加载中停在底部的高度，否则收回
	private void settle() {
		// Example: with a 60 px header during REFRESHING, pullDownY stays at 60 and keeps the
		// header visible above the child.
		pullDownY = state == REFRESHING ? headView.getMeasuredHeight() : 0;
		pullUpY = state == LOADING ? -loadmoreView.getMeasuredHeight() : 0;
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / RATIO;
			lastY = ev.getY();
			if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
				break;
			}
			Pullable pullable = (Pullable) contentView;
			// An open down pull keeps taking moves, including upward ones that close it. A new
			// down pull starts only when no up pull is open, the step is downward and the child is
			// at its top.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
				// Clamped between 0 and this view's height, so pulling back past the start closes
				// the pull at zero instead of going negative.
				pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy));
			} else if (pullUpY < 0 || (dy < 0 && pullable.canPullUp())) {
				pullUpY = Math.min(0, Math.max(-getMeasuredHeight(), pullUpY + dy));
			} else {
				break;
			}
			// Example: with a 60 px header, a 59 px pull stays INIT, 60 or more becomes
			// RELEASE_TO_REFRESH, and dragging back under 60 returns to INIT.
			if (pullDownY > 0 && pullDownY >= headView.getMeasuredHeight()) {
				changeState(RELEASE_TO_REFRESH);
			} else if (pullUpY < 0 && -pullUpY >= loadmoreView.getMeasuredHeight()) {
				changeState(RELEASE_TO_LOAD);
			} else {
				changeState(INIT);
			}
			requestLayout();
			// On the first consumed move the child gets a copied CANCEL, which ends any press or
			// scroll it began before the pull took over; later moves skip this.
			if (!pulling) {
				pulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state is read before changeState so the listener calls below still know which
			// release happened.
			int released = state;
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
			}
			// Runs after the state change, so a refresh parks at the header height and a pull that
			// was not far enough snaps back to zero.
			if (pulling) {
				settle();
			}
			if (released == RELEASE_TO_REFRESH && mListener != null) {
				mListener.onRefresh(this);
			} else if (released == RELEASE_TO_LOAD && mListener != null) {
				mListener.onLoadMore(this);
			}
			// A gesture that pulled ends here; the child already got its CANCEL and never sees the
			// UP.
			if (pulling) {
				pulling = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// A move never leaves pullDownY and pullUpY both non-zero, so the sum is whichever pull is
		// open.
		int offset = (int) (pullDownY + pullUpY);
		int width = getMeasuredWidth();
		int contentBottom = offset + contentView.getMeasuredHeight();
		// The header sits just above the child's top and the footer just below its bottom.
		// Example: an offset of 60 with a 60 px header puts the header at 0 to 60 and the child
		// from 60.
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		contentView.layout(0, offset, width, contentBottom);
		loadmoreView.layout(0, contentBottom, width, contentBottom + loadmoreView.getMeasuredHeight());
	}
}
