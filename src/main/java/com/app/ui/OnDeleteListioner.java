package com.app.ui;

/** DelSlideListView 的删除回调 */
public interface OnDeleteListioner {

	/** 该行能否滑出删除按钮 */
	boolean isCandelete(int position);

	/** 点了该行的删除 */
	void onDelete(int ID);

	/** 滑出的删除按钮收回 */
	void onBack();
}
