// Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: only what the app calls.
package com.lidroid.xutils.http;

/**
 * The outcome of a finished request: for a download, the file written.
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
