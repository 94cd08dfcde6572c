// Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: only what the app calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Callbacks of a request, all called on the main thread: onStart first, onLoading as bytes arrive,
 * then either onSuccess or onFailure.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
