/*
 * Base for the drawable drawn behind a pulled list. It keeps the context for subclasses, which
 * supply progress and offset handling plus the Animatable start and stop.
 */
package com.app.pullrefresh;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * PullToRefreshView 下拉时画在列表上方的图; 刷新时 start(), 结束时 stop()。
 */
public abstract class BaseRefreshView extends Drawable implements Animatable {

	private final Context mContext;

	public BaseRefreshView(Context context, PullToRefreshView layout) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/** 下拉进度, 1 为拉到刷新的距离; invalidate 为 true 时随之转动 */
	public abstract void setPercent(float percent, boolean invalidate);

	/** 列表随下拉移动了 offset 像素 */
	public abstract void offsetTopAndBottom(int offset);
}
