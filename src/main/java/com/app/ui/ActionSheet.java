/*
 * Builds, shows and returns a bottom-anchored, full-width dialog from R.layout.actionsheet whose
 * two buttons close it and report their index to the caller's callback.
 */
package com.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.appstoreclient.R;

/**
 * 底部弹出的操作菜单: 删除 (0) 和取消 (1)。
 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		View layout = LayoutInflater.from(context).inflate(R.layout.actionsheet, null);
		layout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so it is already closed even
				// if the callback throws.
				dlg.dismiss();
				actionSheetSelected.onClick(0);
			}
		});
		layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				actionSheetSelected.onClick(1);
			}
		});
		dlg.setContentView(layout);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A touch outside the sheet or the back key cancels the dialog, which reaches only
		// cancelListener and never actionSheetSelected.
		dlg.setCanceledOnTouchOutside(true);
		dlg.setOnCancelListener(cancelListener);
		dlg.show();
		return dlg;
	}
}
