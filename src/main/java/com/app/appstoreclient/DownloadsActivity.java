/*
 * Lists the APK files in the app's external download folder as a swipeable list. Each file is
 * joined with its database record. From the list the user can install a file on the device, delete
 * it, or send it to a robot over TCP. getDownloadThread rebuilds the shared allData list from disk
 * and the database, and only ever appends to it, so every refresh path calls refert first to empty
 * it: pull-to-refresh, the 500 ms polling runnable, configuration changes, resume, deletes and
 * robot file lists. A row tap stores the record's design in a field and calls installRobot, which
 * opens the system installer or leads through a QR-scan connection to transFile; the reconnect and
 * refail flags are shared by these dialogs, the heartbeat callback and the transfer callbacks.
 */
package com.app.appstoreclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.control.SendFileAsyncTask;
import com.dalmelia.apdemo.interfaced.ConnectStateChangeCallback;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;
import com.app.base.Constant;
import com.app.base.MyApplication;
import com.app.base.MyBaseAdapter;
import com.app.entity.ApkStatus;
import com.app.entity.RobotFileListItem;
import com.app.push.PullToRefreshLayout;
import com.app.push.PullToRefreshLayout.OnRefreshListener;
import com.app.push.PullableListView;
import com.app.utils.CommonUtils;
import com.app.utils.DatabaseHelper;
import com.app.utils.GetRobotUtils;
import com.app.utils.MyUtils;
import com.app.component.NoDoubleClickListener;
import com.app.utils.SlidingMenu;
import com.app.utils.getApkVersion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the pull-to-refresh listener, so the refresh layout calls onRefresh and
 * onLoadMore here.
 */
@SuppressLint("HandlerLeak")
public class DownloadsActivity extends Activity implements
		OnRefreshListener, Constant {

	/**
	 * The activity itself, kept for dialogs and toasts, which need a window-bearing context.
	 */
	private Context context;
	// 顶部
	private TextView topTitle;

	private PullToRefreshLayout mRefreshLayout;

	/**
	 * Rows built by getDownloadThread, each map holding apkname, appname, sizestring, icon, time,
	 * version, design, type, file, robotversion and install ("1" or "0"); the adapter reads the
	 * same list, so it must be emptied through refert before each rebuild or every row appears
	 * twice.
	 */
	private ArrayList<Map<String, Object>> allData;
	private PullableListView mListView;
	private PlvDesignerAdapter mAdapter;
	private DatabaseHelper db;
	protected DisplayImageOptions options;

	/**
	 * isRefresh is true while a pull-to-refresh is waiting; getDownloadThread reports success to
	 * the layout and clears it.
	 */
	private boolean isRefresh, isLoadMore = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private Dialog mDownDialog;
	/**
	 * Last whole transfer percentage; the 272 case of mHandler copies it into mProgressBar.
	 */
	private int progress;
	private TextView progressText, proTxt;

	private ProgressBar mProgressBar;

	private String type;
	/**
	 * Last display width seen; the polling runnable compares against it to notice a size change.
	 */
	private int width;

	private MainActivity mainActivity;
	private File[] files;
	/**
	 * Absolute download directory; installFilePath below names the same folder relative to the
	 * external storage root and is used when building installer URIs.
	 */
	private String filePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ File.separator
			+ "Android/data/com.app.appstoreclient/files/download";

	private String installFilePath = "Android/data/com.app.appstoreclient/files/download";
	/**
	 * Position of the row whose sliding delete menu is open or was last touched, or -1 for none.
	 */
	private int postion_now = -1;
	/**
	 * Set by a row click from the record's design just before installRobot runs, which branches on
	 * it ("1" leads to a robot transfer).
	 */
	private String design;
	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * 当是否重连标志 -- 创建连接重试标识
	 */
	private boolean reconnect = false;
	/**
	 * 传输重试标识
	 */
	private boolean refail = false;

	private boolean isref = false;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The four calls below must run in this order: initView finds the views and creates
		// allData, setViewData and initEvent configure them, and getData fills the list.
		this.setContentView(R.layout.activity_downloads);
		context = this;
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		// 初始数据库操作
		db = new DatabaseHelper(context);

		// Rows without an image or with a failed load show the sorry drawable; RGB_565 uses 2
		// bytes per pixel instead of 4, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.sorry)
				.showImageOnFail(R.drawable.sorry).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		/**
		 * 初始View
		 */
		initView();
		/**
		 * 设置数据
		 */
		setViewData();
		/**
		 * 事件初始
		 */
		initEvent();
		/**
		 * 初始数据
		 */
		getData();

	}

	/**
	 * View初始化
	 * @return void
	 */
	protected void initView() {
		// Created here so the first getDownloadThread call has a list to append to.
		allData = new ArrayList<Map<String, Object>>();
		mListView = (PullableListView) this.findViewById(R.id.content_view);
		mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		topTitle = (TextView) this.findViewById(R.id.top_bar_title);
	}

	protected void setViewData() {

		mListView.setDividerHeight(1);
		// Lets focusable children inside a row, the item area and the delete area, take their own
		// clicks.
		mListView.setItemsCanFocus(true);

		topTitle.setGravity(Gravity.CENTER);
		topTitle.setVisibility(View.VISIBLE);
		topTitle.setText(getString(R.string.toolbar_download));

	}

	/**
	 * 事件初始化
	 * @return void
	 */
	protected void initEvent() {
		mRefreshLayout.setOnRefreshListener(this);
		// 启动加载更多是否可以用
		mListView.isLoadMore = false;
		// A touch anywhere on the list closes any open sliding row and resets the scroll counter
		// and open position; returning false lets the list and the rows still handle the event.
		mListView.setOnTouchListener(new OnTouchListener() {

		

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				
				switch (ev.getAction()) {

				case MotionEvent.ACTION_DOWN:
					SlidingMenu sm = MyApplication.slidingMenu;
					if (sm != null) {
						MyApplication.Sckoll = 0;
						postion_now = -1;
						sm.clear();
					
						MyApplication.slidingMenu = null;
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 获取数据
	 * 
	 * @return void
	 */
	protected void getData() {
		// Builds the list at once, then starts the 500 ms polling loop; removeCallbacks first
		// keeps a repeated getData from running two loops.
		getDownloadThread();
		 handler1.removeCallbacks(runnable);
		 handler1.postDelayed(runnable, 500);
		 
		 
	}

	/**
	 * Runs synchronously on the calling thread, and every caller here is on the main thread; it
	 * appends to allData, so callers other than the first load call refert before it.
	 */
	public void getDownloadThread() {
		// Finishing the refresh spinner first means it stops even when a later step returns early.
		if (isRefresh) {
			mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			// 状态恢复
			isRefresh = false;
		}
		File dir = new File(filePath);

		// listFiles returns null when the folder is missing or unreadable, which leads to the
		// no-data toast below.
		files = dir.listFiles();

		//查询所有数据
		List<ApkStatus> listAll =DatabaseHelper.queryAll();
		//不存在数据，清空所有下载
		if (listAll.size() == 0 || listAll.equals(null)) {
			// With no records, no file can be matched, so the whole folder is emptied; listAll is
			// then empty and the else branch shows the toast.
			deleteAllFiles(new File(filePath));
		

		}
		//增加sdcard 数据库中未找到文件数据
		if (files != null && listAll.size() != 0) {

			PackageManager pm = this.getPackageManager();

			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
			
				
				try {
					// Empty files are removed and skipped; getFileSize also creates a missing file
					// empty and reports 0, so it is removed here too.
					if(getFileSize(files[i]) == 0){
						files[i].delete();
						continue;
					}
				
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Records are keyed by the file name, so a file renamed on disk no longer matches
				// and is deleted.
				ApkStatus apkStatus = DatabaseHelper.query(fileName);
				//数据库中没有此文件的记录，删除文件，不列出
				if (apkStatus == null) {
					files[i].delete();
					continue;
				}
				//判断apk数据库中没有数据，删除文件
				if(apkStatus.getVersion() == null){
					files[i].delete();
				}
				// 保存列表数据
				Map<String, Object> filemap = new HashMap<String, Object>();
				// 获取安装包名称
				String apkName = files[i].getName();
				filemap.put("apkname", apkName);
				// 获取应用软件名称
				String appName = getAppName(files[i].getAbsolutePath());
				filemap.put("appname", appName);
				// 获取安装包大小
				long size = 0;
				try {
					size = getFileSize(files[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For example, 5,242,880 bytes becomes "5.00M".
				String sizeString = sizeToString(size);

				filemap.put("sizestring", sizeString);
				// 获取应用图标
				Drawable icon = getIcon(files[i].getAbsolutePath());
				filemap.put("icon", icon);
				// 获取安装包修改日期
				String time = lastModifyTime(files[i]);
				filemap.put("time", time);
				
				// 获取应用当前版本
				String version = apkStatus.getVersion();
				filemap.put("version", version);

				// 获取应用当前版本,适应用机型
				String design = apkStatus.getDesign();
				filemap.put("design", design);

				// 获取应用当前版本,适应用户群体
				String type = apkStatus.getType();
				filemap.put("type", type);

				filemap.put("file", files[i]);

				
				String robotVersion = apkStatus.getRobotVersion();
				// Rows with no robot version show the not-installed text instead of an empty cell.
				if (robotVersion == null  || robotVersion.isEmpty()) {

					robotVersion = getResources().getString(R.string.noaz);

				}
				
				filemap.put("robotversion", robotVersion);

				PackageManager pms = this.getPackageManager();

				// The archive is parsed again for its package name; packageName stays "" when
				// parsing fails.
				PackageInfo info = pms.getPackageArchiveInfo(filePath + "/"
						+ apkName, PackageManager.GET_ACTIVITIES);
				String packageName ="";
				if (info != null) {
					packageName = info.applicationInfo.packageName;
					
				}

				// The "install" flag drives the installed or not-installed status the adapter
				// shows for design "0" rows.
				if (isAppInstalled(packageName)) {

					filemap.put("install", "1");

				} else {

					filemap.put("install", "0");

				}
				
				// Neither label nor icon could be read from the archive. Unless
				// MyApplication.iscopy is set, deleteApp removes the file and rebuilds the whole
				// list itself, so this call must return at once rather than append to a list that
				// was just reset. With iscopy set, the row is skipped and the file kept.
				if (appName == null && icon == null) {
					if (!MyApplication.iscopy) {
						deleteApp(i, apkName);
						// deleteApp 已重新读取整个列表，此处不再继续
						return;
					}
					
				} else {
					allData.add(filemap);
				}
			
			}

			// refert detaches the adapter, so this branch reattaches it; one mAdapter instance is
			// reused across rebuilds.
			if (mListView.getAdapter() == null) {
				if (mAdapter == null) {
					mAdapter = new PlvDesignerAdapter(allData, getApplicationContext(), imageLoader, options);
				} else {
					mAdapter.setData(allData);
				}
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.setData(allData);
			}

		
		} else {

			// Reached when the folder is missing or the database holds no records.
			Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();

			if (isRefresh) {
				mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				// 状态恢复
				isRefresh = false;
			}
		}

	
	}

	/**
	 * Empties the shared row list, pushes the empty list to the adapter and detaches it, so the
	 * next getDownloadThread starts clean and reattaches.
	 */
	public void refert() {
		if (allData == null) {
			allData = new ArrayList<Map<String, Object>>();
		}
		allData.clear();
		if (mAdapter != null) {
			mAdapter.setData(allData);
		}
		mListView.setAdapter(null);
		

	}

	/**
	 * 下拉刷新，线程运行，isRefresh=true
	 */

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		// Any open sliding row is forgotten, since the rows are about to be rebuilt.
		postion_now = -1;
		MyApplication.slidingMenu = null;
		// The robot file list is fetched off the main thread; GetRobotUtils is given mHandler so
		// results come back on the main thread, where case 274 updates robot versions.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetRobotUtils getRobot = new GetRobotUtils(mHandler);
				getRobot.getRobotFiles();
			}
		}).start();

		// The local list is rebuilt right away; isRefresh is set first so getDownloadThread ends
		// the spinner.
		refert();
		isRefresh = true;
		//更新
		getDownloadThread();
	}

	// 上拉加载更多：空实现
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}

	// **************************************************************************************
	// 工具方法
	// **************************************************************************************
	/**
	 * 清空下载路径
	 * 
	 * @param root
	 * @return void
	 */
	private void deleteAllFiles(File root) {
		// Children are removed before their parent directory because File.delete fails on a
		// non-empty directory; the root folder itself is kept. For a plain file the recursive call
		// returns at once, since listFiles gives null.
		File files[] = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) { // 判断是否为文件夹
					deleteAllFiles(f);
					try {
						f.delete();
						Log.i("delete", "清空下载路径delete3");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (f.exists()) { // 判断是否存在
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

	}

	/**
	 * Reads the length through a stream; a missing file is created empty and reported as 0.
	 */
	private long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				// available returns an int, so the value tops out at Integer.MAX_VALUE bytes.
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
		}
		return size;
	}

	private String sizeToString(long size) {
		DecimalFormat df = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		// Divides by 1048576 (2^20) for mebibytes with two decimals; 1,572,864 bytes gives
		// "1.50M", 0 gives "0.00M".
		return df.format((double) size / 1048576) + "M";
	}

	private String getAppName(String apkPath) {
		PackageManager pm = this.getPackageManager();
		String s = null;
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Pointing both source paths at the archive lets loadLabel resolve resources from an
			// APK that isn't installed.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			s = appInfo.loadLabel(pm).toString();

		}
		return s;
	}

	private Drawable getIcon(String apkPath) {
		PackageManager pm = this.getPackageManager();
		Drawable d = null;
		PackageInfo info = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			// Same source-path setup as getAppName, so loadIcon can read the uninstalled archive's
			// icon.
			d = appInfo.loadIcon(pm);

		}
		return d;
	}

	private String lastModifyTime(File file) {
		long time = file.lastModified();
		Date date = new Date(time);
		// The fixed-width yyyy-MM-dd HH:mm:ss pattern sorts as text in time order, which
		// sortAllDataBy relies on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * 点击下载删除事件 删除操作
	 * 
	 * @return void
	 */
	public void deleteApp(int postion, String apkname) {

		// 按文件名删除：未列出的文件使列表位置与 files 下标不一致
		new File(filePath, apkname).delete();

		// Dropping the record as well means a later rebuild won't keep the row; refert then
		// getDownloadThread redraw the list.
		DatabaseHelper.delete(apkname);

		refert();
		getDownloadThread();
		Toast.makeText(context, getResources().getString(R.string.delok), Toast.LENGTH_SHORT).show();

	}

	public boolean compareVersion(String padVersion, String robotVersion) {
		String padone = padVersion.substring(0, 1);
		String padtwo = padVersion.substring(2, 3);
		String padthree = padVersion.substring(4, 5);
		String padfour = padVersion.substring(6);
		String robotone = robotVersion.substring(0, 1);
		String robottwo = robotVersion.substring(2, 3);
		String robotthree = robotVersion.substring(4, 5);
		String robotfour = robotVersion.substring(6);
		if (Integer.parseInt(padone) > Integer.parseInt(robotone))
			return true;
		else if (Integer.parseInt(padtwo) > Integer.parseInt(robottwo))
			return true;
		else if (Integer.parseInt(padthree) > Integer.parseInt(robotthree))
			return true;
		else if (Integer.parseInt(padfour) > Integer.parseInt(robotfour))
			return true;
		else
			return false;
	}

	/**
	 * 线程通信
	 */

	List<RobotFileListItem> robotFiles = new ArrayList<RobotFileListItem>();
	/**
	 * Created on the main thread with the activity, so its messages run there and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the transfer progress callbacks; it applies the stored progress value to the
			// bar.
			case 272:
				mProgressBar.setProgress(progress);
				break;
			case 274: {
				// The payload is cast to the robot's file list; a null or empty list changes
				// nothing.
				robotFiles = (List<RobotFileListItem>) msg.obj;
				if (robotFiles != null && robotFiles.size() > 0) {
					List<String> robotFileNames = new ArrayList<String>();
					for (int i = 0; i < robotFiles.size(); i++) {
						RobotFileListItem robotFile = robotFiles.get(i);
						String robotApkName = robotFile.getRobotFileName();
						// Each robot file first gets its version stored against its name.
						DatabaseHelper.updateRobotVersion(robotApkName,
								robotFile.getRobotFileVersion());
						robotFileNames.add(robotApkName);
					}
					List<ApkStatus> sqlList = DatabaseHelper.queryAll();
					// Second pass: a record whose app name matches no robot file name gets its
					// robot version cleared; the list is rebuilt after each such record.
					for (int j = 0; j < sqlList.size(); j++) {
						ApkStatus apkStatus = sqlList.get(j);
						String sqlAppName = apkStatus.getAppName();
						boolean isHave = false;
						for (int k = 0; k < robotFileNames.size(); k++) {
							if (robotFileNames.get(k).equals(sqlAppName)) {
								isHave = true;
								System.out.println(sqlAppName + ",机器人上有文件");
								break;
							} else {
								System.out.println(sqlAppName + ",机器人上没有此文件");
								isHave = false;
							}
						}
						if (!isHave) {
							System.out.println(sqlAppName
									+ ",数据库更新啦!isHave的值为：" + isHave);
							DatabaseHelper.updateApkRobotVersion(
									apkStatus.getApkName(), null);
							refert();
							getDownloadThread();
						}
					}
				}
			}

				break;
			}
		}
		
	};

	/**
	 * Drives the polling runnable on the main thread.
	 */
	private Handler handler1 = new Handler();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the runnable keeps rescheduling after the activity is gone.
		handler1.removeCallbacks(runnable);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// Polls every 500 ms instead of relying on callbacks; a width change rebuilds the rows
			// for the new size.
			int widths = DownloadsActivity.this.getWindowManager()
					.getDefaultDisplay().getWidth();
			if (widths != width) {
				width = DownloadsActivity.this.getWindowManager()
						.getDefaultDisplay().getWidth();
				// The sliding-row state is reset only when MyApplication.Sckoll is below 30.
				if (MyApplication.Sckoll < 30) {
					MyApplication.Sckoll = 0;
					postion_now = -1;
					MyApplication.slidingMenu = null;
				}
				refert();
				getDownloadThread();
			}
			// Set after a successful transfer; it is cleared before the rebuild so each success
			// causes one rebuild.
			if (MyApplication.isupdateInfo) {
				MyApplication.isupdateInfo = false;
				refert();
				getDownloadThread();
			}
		
			// Reschedules itself; only removeCallbacks in getData or onDestroy stops the loop.
			handler1.postDelayed(this, 500);
		}
	};

	/**
	 * 屏蔽返回键
	 */
	OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Swallows the first Back press so the transfer dialog can't be dismissed
			// mid-transfer; repeated Back events and other keys pass through.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * The scan type must be set before startScan; onSuccess only fetches the robot file list, and
	 * the transfer waits for the first heartbeat in onKeepLive, which carries the brain version.
	 */
	public void scanRobot(String typeNum, final String apkName,
			final int brainVersion, final String version, final TextView robotVTxt) {
		// 初始化扫码
		// 切记需要指定type
		ScanQRAsyncTask.getAsyncTask().setType(Integer.parseInt(typeNum));
		// 扫码回调
		ScanQRAsyncTask
				.setScanQRCallBack(new ConnectStateChangeCallback() {
					@Override
					public void onSuccess(int requestId, String result) {
						Log.e("robot",
								getString(R.string.dialog_saoma_success));
						// 调用对应回调
						ScanQRAsyncTask.getAsyncTask().getType();
						// Fetches the robot's file list off the main thread so the robot version
						// column can refresh through mHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 获取已记忆机器人下载软件信息
								GetRobotUtils getRobot = new GetRobotUtils(
										mHandler);
								getRobot.getRobotFiles();
							}
						}).start();
						// 大脑版本要等连接后的第一个心跳才知道，传输在 onKeepLive 中开始
					}

					@Override
					public void onKeepLive(byte[] arg0) {

						LogMgr.e("返回数据：" + Utils.bytesToString(arg0, arg0.length));
						// 编程状态
						LogMgr.e("编程状态："
								+ TCPAsyncTask.getAsyncTask()
										.getProgrammeRun(arg0));
						// brain版本号
						LogMgr.e("brain版本号："
								+ TCPAsyncTask.getAsyncTask()
										.getBrainVersion(arg0));
						// STM32版本号
						LogMgr.e("stm32版本号："
								+ TCPAsyncTask.getAsyncTask()
										.getSTM32Version(arg0));
						// 电机保护状态
						LogMgr.e("电机保护状态："
								+ TCPAsyncTask.getAsyncTask()
										.getMotorProtectionState(arg0));
						// 心跳带来大脑版本，据此选择传输协议
						final int brain = TCPAsyncTask.getAsyncTask().getBrainVersion(arg0);
						// Heartbeats keep arriving, but transFile sets reconnect, so only the
						// first one after a confirmation starts a transfer.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!reconnect) {
									transFile(apkName, brain, version, robotVTxt);
								}
							}
						});
					}

					@Override
					public void onFailure(int requestId, String result) {

					}

					@Override
					public void onDiscontinue(int requestId) {

					}
				});

		// Starts scanning with the app's version from getAppVersionCodeorName; results arrive in
		// the callbacks set above.
		ScanQRAsyncTask.getAsyncTask().startScan(8,
				getApkVersion.getAppVersionCodeorName(context, 0));
	}

	/**
	 * 传输
	 */
	public void installRobot(String path, final String apkName,
			final String version, final TextView robotVTxt) {
		// 查询数据
		ApkStatus apkStatus = DatabaseHelper.query(apkName);
		// 型号，通用， 可乐 ， 阿克琉斯
		final String typeNum = apkStatus.getType();

		
		// Reads the design field set by the row click, not the record; "1" means a robot package,
		// so the user confirms a transfer rather than an install.
		if (design.equals("1")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(getString(R.string.dialog_title));
			builder.setMessage(getString(R.string.dialog_message_downed_head)
					+ " " + getString(R.string.dialog_message_downed_foot));
			builder.setPositiveButton(
					getString(R.string.dialog_positive_btn),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Clearing both flags on confirm lets this transfer start and show its
							// own failure dialog.
							reconnect = false;
							refail = false;
							dialog.dismiss();
							System.out.println("trans获取应用版本为："
									+ getApkVersion
											.getAppVersionCodeorName(context,
													0));
							// 判断当前是否连接机器人
							boolean connect = TCPAsyncTask.getAsyncTask()
									.getKeepLiveConnetState();
							// The brain version held by the existing connection picks the transfer
							// protocol in transFile.
							int brainVersion = TCPAsyncTask.getAsyncTask().getBrainVersion();
							Log.e("robot", "connect:" + connect);

							// 若没有连接尝试扫码连接
							if (connect) {
								if (!reconnect) {
									transFile(apkName, brainVersion, version, robotVTxt);
								}

							} else {
								// 扫码连接
								if (typeNum != null) {
									// Without a connection the user scans a QR code; a record with
									// no type uses Constant.ty, which the adapter also shows as
									// the generic type.
									scanRobot(typeNum, apkName, brainVersion, version, robotVTxt);
								} else {
									scanRobot(Constant.ty, apkName, brainVersion, version, robotVTxt);
								}
							}
						}
					});
			builder.setNegativeButton(
					getString(R.string.dialog_negative_btn),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			Dialog dialog = builder.create();
			// Only the buttons close the dialog, so a stray touch can't drop the choice.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		

		} else if (!apkisinstall(apkName)) {
			// 软件未安装，弹出安装对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The package isn't installed on this device, so the dialog offers the system
			// installer.
			builder.setTitle(getString(R.string.dialog_title));
			builder.setMessage(getString(R.string.dialog_message_install));
			builder.setPositiveButton(
					getString(R.string.dialog_sure),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// 消除对话框
							dialog.dismiss();
							// 获取安装包路径
							String fileLocation = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ File.separator
									+ installFilePath
									+ File.separator + apkName;

							Intent intent = new Intent(
									Intent.ACTION_VIEW);

							// The archive MIME type routes the file URI to the package installer;
							// FLAG_ACTIVITY_NEW_TASK is needed because the application context,
							// not an activity, starts it.
							intent.setDataAndType(
									Uri.parse("file://" + fileLocation),
									"application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(
									intent);
						}
					});
			builder.setNegativeButton(
					getString(R.string.dialog_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							dialog.dismiss();
						}
					});
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} else {
				// 判断之前软件是否安装，已安装则弹出'是否更新对话框'
				int old_vcode = getApkVersion.getAppVersionCode(context,
						DatabaseHelper.query(apkName).getPackageName());

				// Compares the installed versionCode with the archive's; new_vcode stays 0 when
				// the archive can't be parsed, which leads to the already-installed message.
				PackageManager pm = this.getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(
						filePath + "/" + apkName, PackageManager.GET_ACTIVITIES);
				int new_vcode = 0;
				if (info != null) {
					ApplicationInfo appinfo = info.applicationInfo;

					new_vcode = info.versionCode;
				}

				Log.i("old_vcode", old_vcode + "");
				Log.i("new_vcode", new_vcode + "");

				// For example old 12 and new 13 offers an update, while 13 and 13 only reports
				// that the app is installed.
				if (old_vcode < new_vcode) {

					// 创建、获取对话框建造者实例
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					// 设置标题
					builder.setTitle(getString(R.string.dialog_title));
					// 设置内容
					builder.setMessage(getString(R.string.dialog_message_install_update));
					// 给对话框添加"安装按钮"
					builder.setPositiveButton(
							getString(R.string.dialog_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 消除对话框
									dialog.dismiss();
									// 获取安装包路径
									String fileLocation = Environment
											.getExternalStorageDirectory()
											.getAbsolutePath()
											+ File.separator
											+ installFilePath
											+ File.separator + apkName;

									Intent intent = new Intent(
											Intent.ACTION_VIEW);

									intent.setDataAndType(
											Uri.parse("file://" + fileLocation),
											"application/vnd.android.package-archive");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									getApplicationContext().startActivity(
											intent);
								}
							});
					// 给对话框添加"取消按钮"
					builder.setNegativeButton(
							getString(R.string.dialog_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							});
					Dialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					return;

				} else {

					// 创建、获取对话框建造者实例
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					// 设置标题
					builder.setTitle(getString(R.string.dialog_title));
					// 设置内容
					builder.setMessage(getString(R.string.dialog_message_installed));
					// 给对话框添加"安装按钮"
					builder.setPositiveButton(
							getString(R.string.dialog_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 消除对话框
									dialog.dismiss();

								}
							});
					
					// Only an acknowledgement; nothing is installed on this branch.
					builder.show();
					return;
				}
		}
			
	}

	/**
	 * 执行传输
	 * 
	 * @param apkName
	 * @param brainVersion
	 * @param version
	 */
	private void transFile(final String apkName, final int brainVersion,
			final String version, final TextView robotVTxt) {
		// Setting reconnect at once blocks further heartbeats from starting a second transfer;
		// refail false lets a failure show its dialog.
		reconnect = true;
		refail = false;
		// 获取提示传输对话框
		AlertDialog.Builder probuilder = new AlertDialog.Builder(context);
		// The progress dialog ignores Back and outside touches, so it closes only from the
		// callbacks.
		probuilder.setOnKeyListener(keyListener);
		probuilder.setTitle(getString(R.string.dialog_title_translate));
		View v = LayoutInflater.from(context).inflate(
				R.layout.update_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		progressText = (TextView) v.findViewById(R.id.update_text);
		proTxt = (TextView) v.findViewById(R.id.progress_txt);
		probuilder.setView(v);
		mDownDialog = probuilder.create();
		mDownDialog.setCanceledOnTouchOutside(false);
		mDownDialog.show();

		// 获取当前文件存储地址
		final String targetPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "Android/data/com.app.appstoreclient/files/download";
		// Same download folder as filePath, joined with the file name the robot will receive.
		final String name = targetPath + "/" + apkName; // name 为文件在硬件SD卡中的地址

		// 新版本传输执行
		if (brainVersion > 0) {
			// Brain versions above 0 use the newer send call, with no destination path.
			TCPAsyncTask.getAsyncTask().sendFileMessage(
					8, 1, name,
					new SendFileAsyncTask.SendFileCallBack() {
						@Override
						public void onSuccess(byte[] data) {
							System.out.println("进入新版本的onSuccess");
							// Marking success suppresses any failure callback that follows.
							refail = true;
							reconnect = true;

							// The transfer counts as successful only when reply bytes 5 and 6
							// match the checked values; any other reply just closes the dialog and
							// logs.
							if (data[5] == (byte) 0xa0 && data[6] == 0x03) {
								DatabaseHelper.updateApkRobotVersion((apkName), version);
								robotVTxt.setText(version);

								// The row text changes at once, and the flag makes the polling
								// runnable rebuild the list from the database.
								MyApplication.isupdateInfo = true;
								Log.e("robot",
										getString(R.string.dialog_translate_success));
								mDownDialog.dismiss();
								Toast.makeText(
										context,
										getString(R.string.dialog_translate_success),
										Toast.LENGTH_LONG).show();

							} else {
								mDownDialog.dismiss();
								Log.e("robot",
										getString(R.string.dialog_failfure_check));
							}

						}

						@Override
						public void onFailure(String error) {
							System.out.println("进入新版本的onFailure");
							// 连接机器人重试
							if (refail == false) {
								// The failure dialog appears only when no success has been seen
								// since the last progress update, and not again within a
								// fast-double-click window.
								if (!CommonUtils.isFastDoubleClick()) {
									Log.e("trans", "传输失败原因:" + error);
									// 机器人端超时或者数据下载包手机收不到数据
									reconnect = true;
									// 获取屏幕传输框消除
									mDownDialog.dismiss();
									// 机器人端超时或者数据下载包手机收不到数据
									new AlertDialog.Builder(
											context)
											.setTitle(
													context.getResources()
															.getString(
																	R.string.dialog_title))
											.setMessage(
													context.getResources()
															.getString(
																	R.string.dialog_message_retrans))
											.setPositiveButton(
													context.getResources()
															.getString(
																	R.string.dialog_sure),
													null)
											.show();
								}
							}
						}

						@Override
						public void updateProgress(float percent) {
							// A progress tick means the transfer is live again, so a later failure
							// may show its dialog; the float is truncated, 45.7 becomes 45.
							refail = false;
							progress = (int) percent;

							proTxt.setText(progress + "%");
							
							// Below 2 percent the text placeholder stays; after that the bar
							// replaces it and mHandler copies the value in.
							if(progress > 1){
								if (progress==99) {
									// At exactly 99 the title switches to the installing text.
									mDownDialog.setTitle(getString(R.string.trans_install_ing));
								}

								mProgressBar.setVisibility(View.VISIBLE);
								progressText.setVisibility(View.GONE);
								mHandler.sendEmptyMessage(272);
							}

						}

					});

		} else {
			// 老版本传输执行
			TCPAsyncTask.getAsyncTask().sendFileMessage(
					9, 1, name,
					"/Robot/Debug/" + apkName,
					new SendFileAsyncTask.SendFileCallBack() {
						@Override
						public void onSuccess(byte[] data) {

							System.out.println("进入老版本的onSuccess");
							// Unlike the newer path, success here records no robot version and
							// sets no update flag.
							refail = true;
							reconnect = true;
							if (data[5] == (byte) 0xa0 && data[6] == 0x03) {

								Log.e("robot",
										getString(R.string.dialog_translate_success));

								mDownDialog.dismiss();
								Toast.makeText(
										context,
										getString(R.string.dialog_translate_success),
										Toast.LENGTH_LONG).show();

							} else {
								mDownDialog.dismiss();
								Log.e("robot",
										getString(R.string.dialog_failfure_check));
							}

						}

						@Override
						public void onFailure(String error) {
							// 连接机器人重试
							if (refail == false) {
								// Same guard as the newer path: one dialog per failure burst, only
								// when no success has been seen since the last progress update.
								if (!CommonUtils.isFastDoubleClick()) {
									System.out.println("进入老版本的onfailure");
									Log.e("trans", "传输失败原因:" + error);
									// 机器人端超时或者数据下载包手机收不到数据
									reconnect = true;
									// 获取屏幕传输框消除
									mDownDialog.dismiss();
									// 机器人端超时或者数据下载包手机收不到数据
									new AlertDialog.Builder(
											context)
											.setTitle(
													context.getResources()
															.getString(
																	R.string.dialog_title))
											.setMessage(
													context.getResources()
															.getString(
																	R.string.dialog_message_retrans))
											.setPositiveButton(
													context.getResources()
															.getString(
																	R.string.dialog_sure),
													null)
											.show();
								}
							}
						}

						@Override
						public void updateProgress(float percent) {
							// Identical progress handling to the newer path.
							refail = false;
							progress = (int) percent;

							proTxt.setText(progress + "%");
							
							if(progress > 1){
								if (progress==99) {
									mDownDialog.setTitle(getString(R.string.trans_install_ing));
								}
								
								mProgressBar.setVisibility(View.VISIBLE);
								progressText.setVisibility(View.GONE);
								mHandler.sendEmptyMessage(272);
							}
							
						}
					});
		}
	}

	/**
	 * 查看app是否已安装
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that isn't installed,
			// which becomes false.
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs when the activity handles a configuration change itself; it resets the sliding
		// state under the same Sckoll rule as the runnable and rebuilds the rows.
		super.onConfigurationChanged(newConfig);
		width = DownloadsActivity.this.getWindowManager()
				.getDefaultDisplay().getWidth();
		if (MyApplication.Sckoll < 30) {
			MyApplication.Sckoll = 0;
			postion_now = -1;
			MyApplication.slidingMenu = null;
		}
		refert();
		getDownloadThread();
	}

	public boolean apkisinstall(String apkNamess) {
		// Resolves the file's package name through its database record, then checks the device.
		ApkStatus apkStatus = DatabaseHelper.query(apkNamess);
		return isAppInstalled(apkStatus.getPackageName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MyApplication.config is set outside this class; it is consumed here once so the rebuild
		// runs a single time per flag.
		if (MyApplication.config) {
			width = DownloadsActivity.this.getWindowManager()
					.getDefaultDisplay().getWidth();
			MyApplication.config = false ;
			if (MyApplication.Sckoll < 30) {
				MyApplication.Sckoll = 0;
				postion_now = -1;
				MyApplication.slidingMenu = null;
			}
			refert();
			getDownloadThread();
			
			
		}
		
	}

	/**
	 * 排序
	 * 
	 * @param data
	 * @param mode
	 * @return ArrayList<Map<String,Object>>
	 */
	public ArrayList<Map<String, Object>> sortAllDataBy(
			ArrayList<Map<String, Object>> data, int mode) {
		// Sorts the given list in place and returns it; null returns null, and a mode outside 0 to
		// 4 leaves the order unchanged.
		if (data == null) {
			return null;
		}
		switch (mode) {
		case 0:
			// 下载时间升序
			Collections.sort(data, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> lhs,
						Map<String, Object> rhs) {

					// Works on the formatted time strings, which sort in time order because of
					// their fixed-width pattern.
					return String.valueOf(lhs.get("time")).compareTo(
							String.valueOf(rhs.get("time")));
				}
			});
			break;
		case 1:
			// 下载时间降序
			Collections.sort(data, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> lhs,
						Map<String, Object> rhs) {
					return String.valueOf(rhs.get("time")).compareTo(
							String.valueOf(lhs.get("time")));
				}
			});
			break;
		case 2:
			// 机型/类型 降序
			Collections.sort(data, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> lhs,
						Map<String, Object> rhs) {
					// Keys join design and type as text, so design "1" with type "2" sorts as
					// "12", and a missing value becomes "null".
					return String.valueOf("" + rhs.get("design")
							+ rhs.get("type")).compareTo(
							String.valueOf("" + lhs.get("design")
									+ lhs.get("type")));
				}
			});
			break;

		case 3:
			// 机型/类型 升序
			Collections.sort(data, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> lhs,
						Map<String, Object> rhs) {
					return String.valueOf("" + lhs.get("design")
							+ lhs.get("type")).compareTo(
							String.valueOf("" + rhs.get("design")
									+ rhs.get("type")));
				}
			});

		// Mode 3 continues into this case with no break, and both apply the same ascending order.
		case 4:
			// 机型/类型 升序
			Collections.sort(data, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> lhs,
						Map<String, Object> rhs) {
					return String.valueOf("" + lhs.get("design")
							+ lhs.get("type")).compareTo(
							String.valueOf("" + rhs.get("design")
									+ rhs.get("type")));
				}
			});

		}
		return data;
	}

	/**
	 * Binds allData rows to the swipe-to-delete layout and sends clicks back to the activity's
	 * install and delete paths.
	 */
	class PlvDesignerAdapter extends MyBaseAdapter {

		public PlvDesignerAdapter(ArrayList<Map<String, Object>> list,
				Context context, ImageLoader imageLoader,
				DisplayImageOptions options) {
			super(list, context, imageLoader, options);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View layout, ViewGroup parent) {
			ViewHolder holder;
			// in some cases, it will prevent unnecessary object creation
			if (layout == null) {
				// Views are looked up once per inflated layout and cached in a ViewHolder tag for
				// recycling.
				layout = getInflater.inflate(R.layout.main, null);
				holder = new ViewHolder();
				// 自定义滑动删除view
				holder.sm_item = (SlidingMenu) layout
						.findViewById(R.id.sm_item);
				holder.ll_item = (LinearLayout) layout
						.findViewById(R.id.ll_item);
				holder.ll_dele = (LinearLayout) layout
						.findViewById(R.id.ll_dele);
				holder.tv_del = (TextView) layout.findViewById(R.id.tv_del);
				
				holder.iv_app_icon = (ImageView) layout
						.findViewById(R.id.iv_app_icon);
				holder.tv_apkname = (TextView) layout
						.findViewById(R.id.tv_apkname);
				holder.tv_filesize = (TextView) layout
						.findViewById(R.id.tv_filesize);
				holder.tv_types = (TextView) layout.findViewById(R.id.tv_types);
				holder.tv_downloadtime = (TextView) layout
						.findViewById(R.id.tv_downloadtime);
				holder.tv_down_status = (TextView) layout
						.findViewById(R.id.tv_down_statue);
				holder.pad_version = (TextView) layout
						.findViewById(R.id.pad_version);
				holder.robot_version = (TextView) layout
						.findViewById(R.id.robot_version);
				holder.padTxt = (TextView) layout
						.findViewById(R.id.pad_version_txt);
				holder.robotTxt = (TextView) layout
						.findViewById(R.id.robot_version_txt);

				layout.setTag(holder);
			} else {
				// view already defined, retrieve view holder
				holder = (ViewHolder) layout.getTag();
			}
			initView(position, holder);

			return layout;
		}

		private void initView(final int position, final ViewHolder holder) {
			// A row that was open before rebuilding is reopened, unless MyApplication.isscrollok
			// says a scroll has closed it.
			if (postion_now == position) {
				if (MyApplication.isscrollok) {

					postion_now = -1;
					MyApplication.isscrollok = false;
				} else {
					holder.sm_item.setbool(true);
				}
			}
			

			// Recycled views may still be green from an installed row, so the colour is reset on
			// every bind.
			holder.tv_down_status.setTextColor(getResources().getColor(
					R.color.red_color));
			
			
			final String apkname = getParse().isNull(list.get(position).get("apkname"));
			final String statue = getParse().isNull(list.get(position).get("install"));
			// The record is read again on each bind; without one, the type and version block is
			// skipped.
			final ApkStatus apkStatus = DatabaseHelper.query(apkname);
			
			if (apkStatus != null) {
			
			String design = apkStatus.getDesign();
			String type = apkStatus.getType();
			String designStr = null;
			if (design != null) {

				// Design "0" rows are device apps: version fields are hidden, and the status shows
				// installed or not from the row's install flag.
				if (design.equals("0")) {
					holder.padTxt.setVisibility(View.GONE);
					holder.robotTxt.setVisibility(View.GONE);
					holder.pad_version.setVisibility(View.GONE);
					holder.robot_version.setVisibility(View.GONE);
					designStr = getResources().getString(R.string.pad);
					if (statue.equals("0")) {
						holder.tv_down_status.setText(getResources().getString(
								R.string.noaz));
					} else if (statue.equals("1")) {
						holder.tv_down_status.setTextColor(getResources()
								.getColor(R.color.green));
						holder.tv_down_status.setText(getResources().getString(
								R.string.yiaz));
					}

				} else {
					// Other designs are robot packages: the status reads downloaded, and the pad
					// and robot version fields are shown.
					holder.padTxt.setVisibility(View.VISIBLE);
					holder.robotTxt.setVisibility(View.VISIBLE);
					holder.pad_version.setVisibility(View.VISIBLE);
					holder.robot_version.setVisibility(View.VISIBLE);
					designStr = getResources().getString(R.string.robot);
					holder.tv_down_status.setText(getResources().getString(
							R.string.xzok));
					holder.pad_version.setText(getParse().isNull(list.get(position).get("version")));
					String robotVersion = getParse().isNull(list.get(position).get("robotversion"));
					if (robotVersion != "") {
						holder.robot_version.setText(robotVersion);
					} else {
						String robotsqlVersion =apkStatus.getRobotVersion();
						if (robotsqlVersion != "") {
							holder.robot_version.setText(robotsqlVersion);
						} else {
							holder.robot_version.setText(getResources().getString(
									R.string.noaz));

						}
					}

				}

			}
			
			// 没有类型按通用 (同 installRobot)
			if (type == null || type.equals(Constant.ty)) {
				// Type codes map to display names; a missing type or Constant.ty shows the generic
				// label, and an unknown code is shown as stored.
				type = getResources().getString(R.string.tongyong);
			} else if (type.equals(Constant.ke)) {
				type = getResources().getString(R.string.ke);
			} else if (type.equals(Constant.aokeliusi)) {
				type = getResources().getString(R.string.aokeliusi);
			} else if (type.equals(Constant.zhumulangma)) {
				type = getResources().getString(R.string.zhumulangma);
			} else if (type.equals(Constant.hongwan)) {
				type = getResources().getString(R.string.hongwan);
			}
			

			holder.tv_types.setText(designStr + "/"
					+ type);
			}
			
			// Every bind writes the label read from the archive back into the record.
			DatabaseHelper.updateAppname(apkname, getParse().isNull(list.get(position).get(
					"appname")));
		
			holder.tv_apkname.setText(getParse().isNull(list.get(position).get(
					"appname")));
			holder.tv_filesize.setText(getParse().isNull(list.get(position).get(
					"sizestring")));

			holder.tv_downloadtime.setText(getParse().isNull(list.get(position).get(
					"time")));

			// The icon is set from the drawable read from the archive.
			holder.iv_app_icon
					.setBackgroundDrawable((Drawable) list.get(position).get(
							"icon"));

			holder.tv_del.setText(
					getResources().getString(R.string.download_action_del_dialog_content));

			// 功能项点击，上次点击关闭
			holder.ll_item.setOnClickListener(new NoDoubleClickListener() {

				@Override
				public void onNoDoubleClick(View v) {

					// A tap first closes any open sliding menu so the row isn't left half-swiped.
					holder.sm_item.clear();
					postion_now = -1;
		
					MyApplication.slidingMenu = null;

				
					String fileLocation = Environment.getExternalStorageDirectory()
							    .getAbsolutePath() + File.separator + installFilePath + File.separator + list.get(position).get("apkname");
					
					String path = filePath + File.separator
							+ apkname;
					if (apkname != null) {
						// Stores the record's design in the activity field that installRobot
						// branches on.
						design = DatabaseHelper.query(apkname).getDesign();
					}
			       
					if (design != null) {
						installRobot(path, apkname, apkStatus.getVersion(), holder.robot_version);
					} else {
						// With no design on record, the file is removed instead of installed.
						new File(fileLocation).delete();
					}
				}
				
			});
			
			holder.ll_dele.setOnClickListener(new NoDoubleClickListener() {

				@Override
				public void onNoDoubleClick(View v) {
					// The delete area closes the menu, then asks for confirmation before
					// deleteApp.
					MyApplication.Sckoll = 0;
					holder.sm_item.clear();
					postion_now = -1;
		
					MyApplication.slidingMenu = null;

					new AlertDialog.Builder(DownloadsActivity.this)
							.setTitle(
									getResources().getString(R.string.dialog_title))
							.setMessage(
									getResources()
											.getString(
													R.string.download_action_del_dialog_title))
							.setPositiveButton(
									getResources().getString(R.string.dialog_positive_btn),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											deleteApp(position, apkname);
										}
									}).setNegativeButton(getResources().getString(R.string.dialog_negative_btn), null)
							.show();
				}

			});

			// Runs on touch-down before any click: it calls setdisableRadioGroup, closes another
			// open row, and records this row as postion_now; touching the open row again clears
			// it, and returning false lets the click still fire.
			holder.ll_item.setOnTouchListener(new OnTouchListener() {
				
				
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					
					int action = ev.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						MyUtils.getInstance().setdisableRadioGroup();
						SlidingMenu sm = MyApplication.slidingMenu;
						if (sm != null) {
							
							if (position == postion_now) {
								postion_now = -1;
							}else{
								postion_now = position;
							}
							sm.clear();
							MyApplication.slidingMenu = null;
						
							MyApplication.Sckoll = 0;
						} else {
							postion_now = position;
						}
					
						break;

					}
					return false;
				}
				
			});
		}

		/**
		 * Caches a row's views once per inflated layout, so rebinding needs no further lookups.
		 */
		class ViewHolder {
			private TextView tv_apkname;
			private TextView tv_filesize;
			private TextView tv_down_status;
			private TextView tv_downloadtime;
			private TextView tv_types;
			private ImageView iv_app_icon;
			private TextView tv_del;
			private TextView pad_version;
			private TextView robot_version;
			private TextView padTxt;
			private TextView robotTxt;
			// 自定义滑动删除view
			private SlidingMenu sm_item;
			private LinearLayout ll_item, ll_dele;

		}
	}
}
