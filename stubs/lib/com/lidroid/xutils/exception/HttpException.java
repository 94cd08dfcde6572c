// Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: only what the app calls.
package com.lidroid.xutils.exception;

/**
 * A failed download: the server's non-2xx answer or the I/O error that ended it.
 */
public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
