/*
 * A frame that inflates view_loading into itself when created. showLoading and hideLoading only
 * toggle visibility, and hiding uses GONE, so the view takes no layout space.
 */
package com.app.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.appstoreclient.R;

/**
 * 数据加载中的提示（view_loading）.
 */
public class LoadingView extends FrameLayout {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_loading, this);
	}

	public void showLoading() {
		setVisibility(VISIBLE);
	}

	public void hideLoading() {
		setVisibility(GONE);
	}
}
