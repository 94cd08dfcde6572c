/*
 * Queues an APK download through the system DownloadManager in the background, records it in the
 * local database, and watches the downloads provider so progress reaches the caller's Handler and
 * the row's TextView switches to the install label on success. downloadAction sets the static
 * dManager and the observer field, so it must run before registerListener, and onDestory
 * unregisters whichever observer was stored last. Each constructor replaces the static context,
 * which the static helpers also use. Those helpers report a download count to the server, copy a
 * file, and read an app label from an APK archive.
 */
package com.app.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.entity.UpdateDownTimes;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadUtils extends AsyncTask implements
		Constant {
	/**
	 * Static, so every new instance overwrites it, and updateDownTimes and getAppName use the
	 * context of whichever instance was built last.
	 */
	static Context context;
	public String apkName;

	/**
	 * Stays null until downloadAction runs, and is shared by every instance.
	 */
	public static DownloadManager dManager;
	long downloadId; 
	public String path;
	BaseAdapter adapter;
	Handler handler;
	DownloadChangeObserver downloadChangeObserver;
	/**
	 * DOWN_PATH is declared below but is a compile-time constant, so it is inlined and already set
	 * when this initializer runs.
	 */
	public static final String downloadPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ DownloadUtils.DOWN_PATH;
	String type = null;
	public static final Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");
	TextView textview;
	File[] files;
	public static final String DOWN_PATH = "Android/data/com.app.appstoreclient/files";
	public static final String DOWNLOAD_ID = "download_id";
	public static final String DOWNLOAD_FOLDER_NAME = "PartnerX/APPStore";
	static String downPath = DOWNLOAD_FOLDER_NAME + "/download";
	String mimeString, design = null;
	String username, pwd, version;
	String uuid;
	DatabaseHelper helper;
	public DownloadUtils(Context context, String apkName,
			BaseAdapter downladAdapter, Handler handler, TextView textview,
			String userName, String pwd, String id, String design,
			String version, String type) {
		this.context = context;
		this.apkName = apkName;
		this.textview = textview;
		this.adapter = downladAdapter;
		this.handler = handler;
		this.username = userName;
		this.pwd = pwd;
		this.uuid = id;
		this.design = design;
		this.type = type;
		this.version = version;
		helper = new DatabaseHelper(context);
	}

	/**
	 * Runs the whole enqueue on the worker thread and hands null to onPostExecute.
	 */
	protected Object doInBackground(Object... params) {
		downloadAction();
		return null;
	}

	public void onDestory() {
		context.getContentResolver()
				.unregisterContentObserver(downloadChangeObserver);
	}

	/**
	 * Reads the static dManager, so downloadAction must already have set it.
	 */
	public void registerListener(long downloadId) {
		downloadChangeObserver = new DownloadChangeObserver(apkName, handler,adapter,textview,dManager,downloadId);
		context.getContentResolver().registerContentObserver(CONTENT_URI, true,downloadChangeObserver);
	}

	@SuppressLint("NewApi")
	public void downloadAction() {
		dManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse("http://appstore.example:81/application/views/app/checkedapp/" + apkName);
		System.out.println("APK"+uri);
		Request request = new Request(uri);
		// The file name on disk is exactly apkName, which is why the loop below deletes only files
		// with that exact name.
		request.setDestinationUri(Uri.fromFile(new File(downloadPath, apkName)));
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the URL's extension, so "x.apk" is looked up as "apk"; an
		// unmapped extension leaves mimeString null.
		mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl("http://appstore.example:81/application/views/app/checkedapp/" + apkName));
		request.setMimeType(mimeString);
		request.setVisibleInDownloadsUi(false);
		File dir = new File(downloadPath);
		// listFiles returns null when the directory does not exist yet, which the null check below
		// covers.
		files = dir.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length;i++) {
				String fileName = files[i].getName();
				if (fileName.equals(apkName)) {
					files[i].delete();
				}
			}
		}

		downloadId = dManager.enqueue(request);

		Query query = new Query().setFilterById(downloadId);
		Cursor cursor = dManager.query(query);
		if (cursor != null) {
			cursor.close();
		}
		// The id is saved in preferences only when design is "0"; for any other value it lives
		// only in this instance and its observer.
		if(design.equals("0"))
		{
			PreferencesUtils.putLong(context, DOWNLOAD_ID, downloadId);
		}
		DatabaseHelper.add(uuid, apkName, type, design, "下载", version, null);
		// Registering with notifyForDescendants set to true means any download's change calls
		// onChange, and the observer then filters by its own id.
		downloadChangeObserver = new DownloadChangeObserver(apkName, handler, adapter, textview,dManager, downloadId);
		context.getContentResolver().registerContentObserver(CONTENT_URI, true,downloadChangeObserver);
	}

	/**
	 * Keeps its own copies of the name, views, manager and id, so each registration tracks one
	 * download.
	 */
	class DownloadChangeObserver extends ContentObserver { 
		
		public DownloadChangeObserver(String aName, Handler handler,BaseAdapter adapter, TextView text, DownloadManager dManager, long downloadId) {
			super(handler);
			this.apkName = aName;
			this.textview = text;
			this.progressHandler = handler;
			this.adapter = adapter;
			this.dManager = dManager;
			this.downloadId = downloadId;
		}
		TextView textview;
		String apkName;
		Handler progressHandler;
		BaseAdapter adapter;
		Query query;
		DownloadManager dManager;
		long downloadId;
		@SuppressLint("NewApi")
		@Override
		public void onChange(boolean selfChange) { 
			query = new Query().setFilterById(downloadId);
			Cursor cursor = null;
			if (query != null) {
				cursor = dManager.query(query);
			}
			if (cursor != null && cursor.moveToFirst()) {
				int currentSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// For example, 2,500,000 of 10,000,000 bytes gives 0.25, which Math.round(25.0)
				// turns into a progress of 25.
				float percent = (float)currentSize / (float)totalSize;
				int progress = Math.round(percent * 100);
				
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				Message message = new Message();
				message.what = 1;
				message.obj = progress;
				// Posts what=1 with the Integer percent on every notification, even when the value
				// has not changed since the last one.
				handler.sendMessage(message);
				if (adapter != null) {	
					adapter.notifyDataSetChanged();
				}
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// Resources come from the outer static context, so this uses the context of
					// the last constructed instance.
					textview.setText(context.getResources().getString(R.string.install_text));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * Sends a GET with uuid appended to the path. It reads only the first entry of the reply's
	 * "info" array and prints one of two messages depending on whether its times field equals "0".
	 * Network failures and parse errors are ignored.
	 */
	public static void updateDownTimes(String uuid){
		String url = "http://appstore.example:81/APPStore/updatedowncount/" + uuid;
		  AsyncHttpUtils.get(context, url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
			if(arg2!=null&&arg2.length>0){
				JSONObject obj = new JSONObject(new String(arg2));
				JSONArray array = obj.getJSONArray("info");
				List<UpdateDownTimes> list = JsonUtils.getInstance(UpdateDownTimes.class, array);
				if(list != null && list.size()>0){
					UpdateDownTimes timeback =	list.get(0);
					if(timeback.getTimes().equals("0"))
					{
						System.out.println("下载次数更新成功");
					}else {
						System.out.println("下载次数更新失败");
					}
				}
			   }} catch (Exception e) {
				}
			}
		});
	}
	/**
	 * Creates the directory given by file, with its parents, if it is missing, then copies oldPath
	 * to newPath. It returns true only when the source exists and the copy finishes without an
	 * exception, and false when the source is missing.
	 */
	public static boolean copyFile(String oldPath, String newPath, File file) { 
		boolean nbr = false;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath); 
			if (file.exists() != true) { 
			file.mkdirs(); 
			}
			if (oldfile.exists()) { 
			InputStream inStream = new FileInputStream(oldPath); 
			FileOutputStream fs = new FileOutputStream(newPath); 
			// Copies in 1444-byte chunks, writing only byteread bytes so the last partial chunk is
			// not padded.
			byte[] buffer = new byte[1444];
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread;
				fs.write(buffer, 0, byteread);
			}
			inStream.close(); 
			fs.close();
			nbr = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nbr;
	}	
	
	 /**
	  * Returns the archive's label plus ".apk". If the archive cannot be parsed, getAppName
	  * returns null and string concatenation produces "null.apk".
	  */
	 public String renameFile(String oldfilename,String apkName){
	 DatabaseHelper.query(apkName);
		
     String appName = getAppName(oldfilename);
		  return appName + ".apk";

	 }
	 
	 private static String getAppName(String path) {
			String appName = null;
			final PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path,
					0);
			if (packageInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
			
					// Pointing both source dirs at the archive is what lets loadLabel load the
					// label from a package that is not installed.
					appInfo.sourceDir = path;
					appInfo.publicSourceDir = path;
					appName = appInfo.loadLabel(packageManager).toString();
				
			}
			return appName;
		}
	}
