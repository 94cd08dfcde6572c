/*
 * Sends every GET through one static AsyncHttpClient shared by all callers; the handler receives
 * the result and the returned RequestHandle can cancel the request.
 */
package com.app.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

/**
 * 所有异步 HTTP 请求共用一个 AsyncHttpClient.
 */
public class AsyncHttpUtils {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static RequestHandle get(Context context, String url, AsyncHttpResponseHandler handler) {
		return client.get(context, url, handler);
	}
}
