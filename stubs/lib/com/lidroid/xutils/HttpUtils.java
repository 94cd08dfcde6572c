// Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: only what the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP downloads with HttpURLConnection on a background thread; the callbacks are posted to the
 * main thread. A non-2xx answer or an I/O error ends in onFailure, never in onSuccess.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15000;
	private static final long LOADING_INTERVAL = 100;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into target. autoResume: a partial target is continued with a Range request
	 * (the server may still answer the whole file, which then replaces it). autoRename: the file
	 * takes the name the server gives in Content-Disposition, in the same folder.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		// This method returns nothing, unlike xUtils 2, whose download returns an HttpHandler
		// through which the request can be cancelled.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(url, new File(target), autoResume, autoRename, callBack);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final HttpException e) {
					failure(callBack, e);
				} catch (final Exception e) {
					failure(callBack, new HttpException(e));
				}
			}
		}, "HttpUtils download").start();
	}

	private void failure(final RequestCallBack<File> callBack, final HttpException e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	private File fetch(String url, File file, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		long existing = autoResume && file.isFile() ? file.length() : 0;
		if (existing > 0) {
			conn.setRequestProperty("Range", "bytes=" + existing + "-");
		}
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long done = append ? existing : 0;
			long length = conn.getContentLengthLong();
			final long total = length < 0 ? -1 : done + length;
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buffer = new byte[8192];
				long lastPost = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					long now = System.currentTimeMillis();
					if (now - lastPost >= LOADING_INTERVAL) {
						lastPost = now;
						loading(callBack, total, done);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (total >= 0 && done != total) {
				throw new HttpException("incomplete: " + done + " of " + total + " bytes");
			}
			loading(callBack, total < 0 ? done : total, done);
			String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
			if (name != null && !name.equals(file.getName())) {
				File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
				if (file.renameTo(renamed)) {
					return renamed;
				}
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	private void loading(final RequestCallBack<File> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	/** The file name of a Content-Disposition header (filename=...), without any folder; null if none. */
	private static String fileName(String disposition) {
		if (disposition == null) {
			return null;
		}
		int at = disposition.toLowerCase().indexOf("filename=");
		if (at < 0) {
			return null;
		}
		String name = disposition.substring(at + 9).split(";")[0].trim().replace("\"", "");
		name = new File(name).getName();
		return name.length() > 0 ? name : null;
	}
}
