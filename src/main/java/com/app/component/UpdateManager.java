/*
 * Checks for a newer build of this app and installs it. loadVersion fetches the version JSON
 * asynchronously and compares it with the installed version. When the remote versionCode is
 * greater, showNoticeDialog asks the user. Accepting opens showDownloadDialog, which streams the
 * package to a file while updating a percent bar, and installApk then hands the file to the system
 * installer. Each step starts only from the previous step's callback, and download holds the
 * running request so the cancel button can stop it.
 */
package com.app.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.utils.AsyncHttpUtils;
import com.app.utils.ToastUtils;
import com.app.utils.getApkVersion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 商店应用自身的更新：UPDATE_STOREAPK_URL 回复 {"versionCode":最新版本号,"apkname":"安装包文件名"}，
 * 比已安装的 versionCode 新时询问用户，从 UPDATE_APK_URL + apkname 下载到 DOWN_FILE_PATH 并打开系统安装界面。
 */
public class UpdateManager implements Constant {

	/**
	 * Used to build dialogs, so it must be a context that can show windows, such as an Activity.
	 */
	private final Context mContext;
	private RequestHandle download;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * 检查软件更新；没有新版本、商店不通或回复不对时什么也不显示
	 */
	public void loadVersion() {
		AsyncHttpUtils.get(mContext, UPDATE_STOREAPK_URL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// new String decodes with the platform charset. A malformed body or a missing
					// key throws and is caught below, so no dialog appears.
					JSONObject json = new JSONObject(new String(responseBody));
					int installed = getApkVersion.getAppVersionCode(mContext, mContext.getPackageName());
					// Example: remote 12 against installed 11 shows the dialog, while a remote
					// value of 11 or lower does nothing.
					if (json.getInt("versionCode") > installed) {
						showNoticeDialog(json.getString("apkname"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	private void showNoticeDialog(final String apkName) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.app_update)
				.setMessage(R.string.update_message)
				.setPositiveButton(R.string.update_positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog(apkName);
					}
				})
				.setNegativeButton(R.string.update_negative, null)
				.show();
	}

	private void showDownloadDialog(String apkName) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		final ProgressBar progress = (ProgressBar) view.findViewById(R.id.update_progress);
		final TextView progressTxt = (TextView) view.findViewById(R.id.progress_txt);
		// The file name comes from the server's apkname and is joined under DOWN_FILE_PATH.
		final File apkFile = new File(DOWN_FILE_PATH, apkName);
		apkFile.getParentFile().mkdirs();
		// Not cancelable by back or by outside taps, so the cancel button is the only way out
		// during the download.
		final AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.update_ing)
				.setView(view)
				.setCancelable(false)
				.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stops the running request and deletes the partly written file.
						download.cancel(true);
						apkFile.delete();
					}
				})
				.show();
		download = AsyncHttpUtils.get(mContext, UPDATE_APK_URL + apkName, new FileAsyncHttpResponseHandler(apkFile) {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Skips the update when the server gives no total size. Example: 3,000,000 of
				// 12,000,000 bytes gives 3,000,000 * 100 / 12,000,000 = 25. The product is
				// computed in long, so it cannot overflow an int.
				if (totalSize > 0) {
					int percent = (int) (bytesWritten * 100 / totalSize);
					progress.setProgress(percent);
					progressTxt.setText(percent + "%");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				dialog.dismiss();
				installApk(file);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				dialog.dismiss();
				// Removes whatever was written before telling the user the download failed.
				file.delete();
				ToastUtils.showToast(mContext, mContext.getString(R.string.down_fail));
			}
		});
	}

	private void installApk(File apkFile) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a context that may not be an Activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(install);
	}
}
