/*
 * Makes the first child of its LinearLayout as wide as the view itself, so the delete area starts
 * just off screen, and settles every released drag fully open or fully closed.
 * MyApplication.slidingMenu holds the single open row across all instances. The open flag is
 * reapplied after each layout, so a row that is laid out again keeps its state.
 */
package com.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.app.base.MyApplication;

/**
 * 滑动删除菜单：横向滚动的一行，唯一的子视图是 LinearLayout，里面是与行同宽的内容和删除区。
 * 向左滑过删除区的一半就打开它；打开的那一行记在 MyApplication.slidingMenu，打开新的一行会关上之前的.
 */
public class SlidingMenu extends HorizontalScrollView {

	private int menuWidth;
	private boolean open;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Assumes exactly this child structure; the content width must be set before
		// super.onMeasure, which then measures the delete area whose width is read afterwards.
		LinearLayout wrapper = (LinearLayout) getChildAt(0);
		ViewGroup.LayoutParams item = wrapper.getChildAt(0).getLayoutParams();
		item.width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		menuWidth = wrapper.getChildAt(1).getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(open ? menuWidth : 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			MyApplication.Sckoll = getScrollX();
			// With a 200-pixel delete area, releasing at scroll 120 opens it and releasing at 100
			// closes it.
			if (getScrollX() > menuWidth / 2) {
				setbool(true);
			} else {
				clear();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Opens (true) or closes the delete area; an opened row becomes MyApplication.slidingMenu. */
	public void setbool(boolean show) {
		if (!show) {
			clear();
			return;
		}
		SlidingMenu before = MyApplication.slidingMenu;
		if (before != null && before != this) {
			before.clear();
		}
		open = true;
		MyApplication.slidingMenu = this;
		smoothScrollTo(menuWidth, 0);
	}

	/** Closes the delete area. */
	public void clear() {
		open = false;
		smoothScrollTo(0, 0);
	}
}
