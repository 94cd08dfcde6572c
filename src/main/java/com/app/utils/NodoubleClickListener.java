package com.app.utils;

import android.view.View;

import com.app.component.NoDoubleClickListener;

/**
 * 防止重复点击, 同 com.app.component.NoDoubleClickListener, 子类写 NodoubleClickListener(View)。
 */
public abstract class NodoubleClickListener extends NoDoubleClickListener {

	public abstract void NodoubleClickListener(View v);

	@Override
	public void onNoDoubleClick(View v) {
		NodoubleClickListener(v);
	}
}
