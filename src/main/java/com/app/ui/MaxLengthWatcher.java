/*
 * Enforces a character limit after each edit by trimming the Editable in place, which runs
 * afterTextChanged once more with text already at the limit.
 */
package com.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入长度限制：EditText 的文字超过 maxLen 个字符时截掉多出的部分，光标放在末尾.
 */
public class MaxLengthWatcher implements TextWatcher {

	private int maxLen;
	private EditText editText;

	public MaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: with maxLen 10, pasting to 13 characters deletes indexes 10 to 12, then the
		// cursor moves to the new end.
		if (s.length() > maxLen) {
			s.delete(maxLen, s.length());
			editText.setSelection(s.length());
		}
	}
}
