/*
 * Lists the APK files in the app's external download folder that still have a database record, and
 * lets the user install each one here, send it to a robot over TCP, or delete it. initData
 * rebuilds five parallel lists (names, sizes, icons, times, file names) and a fresh adapter. It
 * runs on create, once more through the zero-delay runnable, on every resume, after
 * pull-to-refresh and after a delete. A row tap stores the record's design flag in the shared
 * field design, then installRobot picks a dialog. A transfer either uses the live connection or
 * starts a QR scan whose first heartbeat calls transFile, which shows a progress dialog fed
 * through mHandler.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.control.SendFileAsyncTask;
import com.dalmelia.apdemo.control.SendMessageAsyncTask;
import com.dalmelia.apdemo.data.DataProcess;
import com.dalmelia.apdemo.interfaced.ConnectStateChangeCallback;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;
import com.app.base.Constant;
import com.app.component.DownloadListViewAdapter;
import com.app.entity.ApkStatus;
import com.app.entity.RobotFileListItem;
import com.app.pullrefresh.PullToRefreshView;
import com.app.ui.ActionSheet;
import com.app.ui.DelSlideListView;
import com.app.ui.ListViewonSingleTapUpListenner;
import com.app.ui.OnDeleteListioner;
import com.app.utils.CommonUtils;
import com.app.utils.DatabaseHelper;
import com.app.utils.getApkVersion;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadActivity extends Activity implements Constant, OnDeleteListioner, ListViewonSingleTapUpListenner,
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	/**
	 * Set to this in onCreate; the dialogs built inside transfer callbacks use it as their
	 * context.
	 */
	Context context;
	PullToRefreshView refreshView;
	private Dialog mDownDialog;
	private ProgressBar mProgressBar;
	private TextView proTxt, progressText;
	/**
	 * progress holds the last whole percent reported by a transfer; updateProgress writes it and
	 * mHandler reads it when it handles TRANS.
	 */
	private int progress, TIME = 1000;
	private static final int TRANS = 0x110;
	/**
	 * Row position saved by onDelete and read by onClick once the action sheet returns.
	 */
	int delId;
	/**
	 * design is set by the row click before installRobot reads it; type is set by installRobot and
	 * parsed as an int for the QR scan.
	 */
	String design, type;
	DatabaseHelper db;
	/**
	 * Raw listing of filePath, including files that initData later deletes or skips, so its
	 * indexes need not match the row lists.
	 */
	File[] files;
	TextView topTitle, topRobotType;
	DelSlideListView list;
	DownloadListViewAdapter listAdapter;
	/**
	 * The same list instance is handed to every adapter and is cleared and refilled by
	 * getRobotFiles, so adapters see the robot's file list without being rebuilt.
	 */
	private List<RobotFileListItem> robotFiles = new ArrayList<RobotFileListItem>();
	// 获取下载的文件和可以安装的文件以及相关信息
	String oldPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "PartnerX/APPStore" + File.separator;
	/**
	 * Subfolder of oldPath; it is only emptied, and only when the database holds no records.
	 */
	String newPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PartnerX/APPStore"
			+ "/download" + File.separator;
	/**
	 * filePath and installFilePath must name the same folder: listing and deletion use the
	 * absolute filePath, while install and transfer rebuild the path from installFilePath under
	 * the external storage root.
	 */
	String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "Android/data/com.app.appstoreclient/files/download";
	String installFilePath = "Android/data/com.app.appstoreclient/files/download";
	/**
	 * icons, appNames, sizes, times and apkNames are parallel: index i in each describes row i.
	 * Only files that pass initData's checks are appended.
	 */
	List<Drawable> icons = new ArrayList<Drawable>();
	List<String> appNames = new ArrayList<String>();
	List<String> sizes = new ArrayList<String>();
	List<String> times = new ArrayList<String>();
	List<String> apkNames = new ArrayList<String>();
	/**
	 * Created with the activity, so it runs on the UI thread. It moves the bar to the current
	 * progress value for each TRANS message sent by updateProgress.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TRANS:
				mProgressBar.setProgress(progress);
				break;
			default:
				break;
			}
		}
	};
	Handler handler = new Handler();
	/**
	 * Posted with zero delay in onCreate, so initData runs a second time just after onCreate
	 * returns; any exception is only printed.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				initData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		context = this;
		ExitApplication.getInstance().addActivity(this);
		db = new DatabaseHelper(getApplicationContext());
		// initView must run before initData, because initData attaches the adapter and listeners
		// to list.
		initView();
		try {
			initData();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		handler.postDelayed(runnable, 0);
	}
	private void initView() {
		list = (DelSlideListView) findViewById(R.id.download_list);
		topTitle = (TextView) findViewById(R.id.top_bar_title);
		topRobotType = (TextView) findViewById(R.id.top_bar_robot_type);
		topTitle.setGravity(Gravity.CENTER);
		topTitle.setVisibility(View.VISIBLE);
		topTitle.setText(getString(R.string.toolbar_download));
		refreshView= (PullToRefreshView) findViewById(R.id.pull_to_refresh_down);
		// A pull waits 2000 ms, then stops the spinner and rebuilds the list from disk and the
		// database.
		refreshView.setOnRefreshListener( new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.setRefreshing(false);
						try {
							initData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 2000);
			}
		});
	}
	private void initData() throws Exception {
		// New list objects are made on every call. The old adapter keeps the old lists, while the
		// row click listener reads the fields and so sees the new ones.
		appNames = new ArrayList<String>();
		icons = new ArrayList<Drawable>();
		apkNames = new ArrayList<String>();
		sizes = new ArrayList<String>();
		times = new ArrayList<String>();
		File dir = new File(filePath);
		files = dir.listFiles();
		List<ApkStatus> emptyList = new ArrayList<ApkStatus>();
		// With no records at all, both download folders are emptied and the branch below is
		// skipped, so no new adapter is attached and list keeps whatever adapter it had.
		List<ApkStatus> listAll = DatabaseHelper.queryAll();
		if (listAll.size() == 0 || listAll.equals(emptyList) || listAll == null) {
			deleteAllFiles(new File(filePath));
			deleteAllFiles(new File(newPath));
		}
		List<String> fileNames = new ArrayList<String>();
		if (files != null && !(listAll.size() == 0) && !(listAll.equals(emptyList)) && !(listAll == null)) {
			PackageManager pm = getPackageManager();
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				String suffix = null;
				suffix = fileName.substring(fileName.indexOf("."));
				// Zero-length files, e.g. an interrupted download, are deleted and never listed.
				if (getFileSize(files[i]) == 0) {
					files[i].delete();
					continue;
				}
				// Records are looked up by file name; a file without a record is deleted, so the
				// folder only keeps files the database knows.
				ApkStatus apkStatus = DatabaseHelper.query(fileName);
				if (apkStatus == null) {
					files[i].delete();
					continue;
				}
				String apkName = files[i].getName();
				apkNames.add(apkName);
				// getAppName and getIcon return null when the archive cannot be parsed; the nulls
				// still go into the lists so the indexes stay aligned.
				String appName = getAppName(files[i].getAbsolutePath());
				appNames.add(appName);
				long size = getFileSize(files[i]);
				String sizeString = sizeToString(size);
				sizes.add(sizeString);
				Drawable icon = getIcon(files[i].getAbsolutePath());
				icons.add(icon);
				String time = lastModifyTime(files[i]);
				times.add(time);
			}

			listAdapter = new DownloadListViewAdapter(getApplicationContext(), appNames, sizes, icons, times, apkNames, files,
					robotFiles);
			list.setAdapter(listAdapter);
			listAdapter.setOnDeleteListioner(this);
			list.setDeleteListioner(this);
			list.setSingleTapUpListenner(this);
			// A tap reads design from the record for that row. When design is non-null the install
			// or transfer flow starts; otherwise the file is deleted. apkFilePath and path name
			// the same file through the two path fields.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
							+ installFilePath + File.separator + apkNames.get(position);
					String path = filePath + File.separator + apkNames.get(position);
					String apkname = apkNames.get(position);
					if (apkname != null) {
						design = DatabaseHelper.query(apkNames.get(position)).getDesign();
					}
					if (design != null) {
						installRobot(path, apkNames.get(position));
					} else {
						new File(apkFilePath).delete();
					}
				}
			});
		}
	}
	// 删除文件的方法
	private void deleteAllFiles(File root) {
		// Deletes everything under root depth-first, removing each subdirectory after its
		// contents; root itself is kept. For a plain file the recursive call does nothing, because
		// listFiles on a file returns null.
		File[] files = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) {
					deleteAllFiles(f);
					try {
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (f.exists()) {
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

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Relies on design having been set by the row click. It maps the stored type to a Constant
	 * value and a display name, then branches: design "1" offers a robot transfer, otherwise it
	 * offers a local install if the package is missing, or reports it as installed.
	 */
	public void installRobot(final String path, final String apkName) {// 进行每个机器人演示文件的安装
		String typeStr = DatabaseHelper.query(apkName).getType();
		System.out.println(typeStr);
		// 数据库第3版起 type 存的是代码 '0' 到 '4' (见 DatabaseHelper.onUpgrade), 先换成下面比较的名称
		int[] typeNames = { R.string.tongyong, R.string.ke, R.string.aokeliusi, R.string.zhumulangma, R.string.hongwan };
		if (typeStr.matches("[0-4]")) typeStr = getString(typeNames[Integer.parseInt(typeStr)]);
		// 根据apkName查出的type判断当前的程序适用于何种机器人，取值:1,2,3,4,0(分别代表Ke,aokeliusi,zhumulangma,hongwan,tongyong)
		if (typeStr.contains(getString(R.string.ke))) {
			type = Constant.ke;
			typeStr = getString(R.string.ke);
		} else if (typeStr.contains(getString(R.string.aokeliusi))) {
			type = Constant.aokeliusi;
			typeStr = getString(R.string.aokeliusi);
		} else if (typeStr.contains(getString(R.string.zhumulangma))) {
			type = Constant.zhumulangma;
			typeStr = getString(R.string.zhumulangma);
		} else if (typeStr.contains(getString(R.string.hongwan))) {
			type = Constant.hongwan;
			typeStr = getString(R.string.hongwan);
		} else if (typeStr.contains(getString(R.string.tongyong))) {
			type = Constant.ty;
			typeStr = getString(R.string.tongyong);
		}
		// design=1代表需要传输到机器人，否则在本机安装
		if (design.equals("1")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title));
			builder.setMessage(getString(R.string.dialog_message_downed_head) + typeStr
					+ getString(R.string.dialog_message_downed_foot));
			builder.setPositiveButton(getString(R.string.dialog_positive_btn), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 已通过TCP连接时直接传输
					 boolean connect =
					 TCPAsyncTask.getAsyncTask().getKeepLiveConnetState();
					 int brainVersion =
							 TCPAsyncTask.getAsyncTask().getBrainVersion();
					 if (connect) {
						 transFile(apkName, brainVersion);
					 } else {
						 // 未连接时先扫码连接，成功后再传输
						 ScanQRAsyncTask.getAsyncTask().setType(Integer.parseInt(type));
						 ScanQRAsyncTask.setScanQRCallBack(new ConnectStateChangeCallback() {

							 @Override
							 public void onSuccess(int port, String ip) {
								 Log.e("lz", getString(R.string.dialog_saoma_success));
								 // Shows the robot type the scan reports, 1 to 4; any other value
								 // leaves the header label unchanged.
								 int typeNum = ScanQRAsyncTask.getAsyncTask().getType();
								 if (typeNum == 1) {
									 topRobotType.setText(getString(R.string.ke));
								 } else if (typeNum == 2) {
									 topRobotType.setText(getString(R.string.aokeliusi));
								 } else if (typeNum == 3) {
									 topRobotType.setText(getString(R.string.zhumulangma));
								 } else if (typeNum == 4){
									 topRobotType.setText(getString(R.string.hongwan));
								 }
								 // Asks the robot for its installed file list, which fills
								 // robotFiles for the adapter.
								 getRobotFiles();
								 // 大脑版本要等连接后的第一个心跳才知道，传输在 onKeepLive 中开始
							 }

							 @Override
							 public void onFailure(int port, String ip) {
								 if (!CommonUtils.isFastDoubleClick()) {
									 new AlertDialog.Builder(DownloadActivity.this).setTitle(getString(R.string.dialog_title))
											 .setMessage(getString(R.string.dialog_saoma_failure))
											 .setPositiveButton(getString(R.string.dialog_sure), null).show();
								 }
							 }

							 @Override
							 public void onDiscontinue(int port) {
							 }

							 // Each callback instance has its own flag, so only its first
							 // heartbeat starts a transfer and later heartbeats do nothing.
							 boolean sent;

							 @Override
							 public void onKeepLive(byte[] temp) {
								 // 第一个心跳带来大脑版本，据此选择传输协议
								 if (!sent) {
									 sent = true;
									 final int brain = TCPAsyncTask.getAsyncTask().getBrainVersion(temp);
									 // transFile builds dialogs and views, so it is posted to the
									 // UI thread instead of running inside the heartbeat callback.
									 runOnUiThread(new Runnable() {
										 @Override
										 public void run() {
											 transFile(apkName, brain);
										 }
									 });
								 }
							 }
						 });
						 // Starts the scan with 8 and this app's version code; the callback set
						 // just above receives the outcome.
						 ScanQRAsyncTask.getAsyncTask().startScan(8,getApkVersion.getAppVersionCodeorName(context, 0));
					 }

				}
			});
			builder.setNegativeButton(getString(R.string.dialog_negative_btn), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.create();
			// Only the buttons can close the dialog, so the user must choose explicitly.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else if (apkisinstall(apkName) == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title));
			builder.setMessage(getString(R.string.dialog_message_install));
			builder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
							+ installFilePath + File.separator + apkName;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
				}
			});
			builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(getString(R.string.dialog_title));
			builder2.setMessage(getString(R.string.dialog_message_installed));
			builder2.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder2.show();
		}
	}

	/**
	 * Shows the progress dialog first, because every callback below dismisses mDownDialog.
	 * brainVersion above 0 sends with codes 8 and 1 and the local path alone; 0 or less sends with
	 * codes 9 and 1 plus a remote path built from the file name.
	 */
	private void transFile(String apkName, int brainVersion) {
		// 进度条显示
		AlertDialog.Builder probuilder = new AlertDialog.Builder(context);
		probuilder.setTitle(getString(R.string.dialog_title_translate));
		View v = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		progressText = (TextView) v.findViewById(R.id.update_text);
		proTxt = (TextView) v.findViewById(R.id.progress_txt);
		probuilder.setView(v);
		mDownDialog = probuilder.create();
		mDownDialog.setCanceledOnTouchOutside(false);
		mDownDialog.show();
		final String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ installFilePath;
		final String name = targetPath + "/" + apkName;
		if (brainVersion > 0) {// 调用文件传输功能进行文件传输
			TCPAsyncTask.getAsyncTask().sendFileMessage(8, 1, name, new SendFileAsyncTask.SendFileCallBack() {

				// failTime is 0 until the first failure, which always shows a dialog. Later
				// failures show one only when more than 1000 ms have passed since the last: a
				// failure at T shows it, T+500 is ignored, T+1500 shows it again.
				long failTime = 0;

				@Override
				public void onSuccess(byte[] temp) {
					// The transfer counts as successful only when reply bytes 5 and 6 equal this
					// pair; any other reply closes the dialog and is only logged.
					if (temp[5] == (byte) 0xA0 && temp[6] == (byte) 0x03) {
						Log.e("lz", getString(R.string.dialog_translate_success));
						mDownDialog.dismiss();
						Toast.makeText(context, getString(R.string.dialog_translate_success), Toast.LENGTH_LONG).show();
					} else {
						mDownDialog.dismiss();
						Log.e("lz", getString(R.string.dialog_failfure_check));
					}
				}

				@Override
				public void onFailure(String temp) {
					if (failTime == 0) {
						Log.e("lz", "传输失败原因:" + temp);
						mDownDialog.dismiss();
						new AlertDialog.Builder(context)
								.setTitle(context.getResources().getString(R.string.dialog_title))
								.setMessage(context.getResources().getString(R.string.dialog_message_retrans))
								.setPositiveButton(context.getResources().getString(R.string.dialog_sure), null).show();
						failTime = new Date().getTime();
					}
					if (new Date().getTime() - failTime > 1000) {
						Log.e("lz", "传输失败原因:" + temp);
						mDownDialog.dismiss();
						new AlertDialog.Builder(context)
								.setTitle(context.getResources().getString(R.string.dialog_title))
								.setMessage(context.getResources().getString(R.string.dialog_message_retrans))
								.setPositiveButton(context.getResources().getString(R.string.dialog_sure), null).show();
						failTime = new Date().getTime();
					}

				}

				@Override
				public void updateProgress(float f) {
					// The float is truncated, so 99.7 becomes 99. The bar appears only above 1%,
					// replacing the placeholder text, and the title changes when the value is
					// exactly 99.
					progress = (int) f;
					proTxt.setText(progress + "%");
					if (progress > 1) {
						if (progress == 99) {
							mDownDialog.setTitle(getString(R.string.trans_install_ing));
						}
						mProgressBar.setVisibility(View.VISIBLE);
						progressText.setVisibility(View.GONE);
						// The bar is moved through mHandler rather than directly, so the update
						// goes through the UI thread's message queue.
						mHandler.sendEmptyMessage(TRANS);
					}
				}

			});
		} else {// 调用文件传输功能进行文件传输
			System.out.println("brainVersion:" + brainVersion);
			TCPAsyncTask.getAsyncTask().sendFileMessage(9, 1, name, "/Dalmelia/Debug/" + apkName, new SendFileAsyncTask.SendFileCallBack() {
				long failTime = 0;

				@Override
				public void onSuccess(byte[] temp) {
					// Uses the same success check on bytes 5 and 6 as the branch above.
					if (temp[5] == (byte) 0xA0 && temp[6] == (byte) 0x03) {
						Log.e("lz", getString(R.string.dialog_translate_success));
						mDownDialog.dismiss();
						Toast.makeText(context, getString(R.string.dialog_translate_success), Toast.LENGTH_LONG).show();
					} else {
						mDownDialog.dismiss();
						Log.e("lz", getString(R.string.dialog_failfure_check));
					}
				}

				@Override
				public void onFailure(String temp) {
					// Same throttle as above: at most one failure dialog per 1000 ms after the
					// first.
					if (failTime == 0) {
						Log.e("lz", "传输失败原因:" + temp);
						mDownDialog.dismiss();
						new AlertDialog.Builder(context)
								.setTitle(context.getResources().getString(R.string.dialog_title))
								.setMessage(context.getResources().getString(R.string.dialog_message_retrans))
								.setPositiveButton(context.getResources().getString(R.string.dialog_sure), null).show();
						failTime = new Date().getTime();
					}
					if (new Date().getTime() - failTime > 1000) {
						Log.e("lz", "传输失败原因:" + temp);
						mDownDialog.dismiss();
						new AlertDialog.Builder(context)
								.setTitle(context.getResources().getString(R.string.dialog_title))
								.setMessage(context.getResources().getString(R.string.dialog_message_retrans))
								.setPositiveButton(context.getResources().getString(R.string.dialog_sure), null).show();
						failTime = new Date().getTime();
					}
				}

				@Override
				public void updateProgress(float f) {
					// Same progress handling as above: truncated percent, bar shown above 1%,
					// title changed at 99.
					progress = (int) f;
					proTxt.setText(progress + "%");
					if (progress > 1) {
						if (progress == 99) {
							mDownDialog.setTitle(getString(R.string.trans_install_ing));
						}
						mProgressBar.setVisibility(View.VISIBLE);
						progressText.setVisibility(View.GONE);
						mHandler.sendEmptyMessage(TRANS);
					}
				}
			});
		}
	}

	/**
	 * Sends an empty payload with codes 9 and 1. A reply is used only when bytes 5 and 6 match;
	 * its payload is decoded as UTF-8 JSON with an "applist" array whose objects give apptitle and
	 * version.
	 */
	private void getRobotFiles() {// 发送返回文件列表请求
		TCPAsyncTask.getAsyncTask().sendMessage(new byte[] {}, 9, 1, new SendMessageAsyncTask.SendMessageCallBack() {
			@Override
			public void onSuccess(byte[] temp) {

				if (temp[5] == (byte) 0xa3 && temp[6] == 0x01) {
					LogMgr.d("data:" + Utils.bytesToString(temp, (temp.length)));
					byte[] index = new byte[2];
					System.arraycopy(temp, 2, index, 0, index.length);
					byte[] data = DataProcess.getData(temp);
					try {
						String s = new String(data, "UTF-8");
						LogMgr.d("data:" + s);
						JSONObject jsonObj = new JSONObject(s);
						JSONArray appArr = jsonObj.optJSONArray("applist");
						// The list is cleared before it is refilled, so an array that is missing,
						// or an error while reading it, leaves robotFiles empty or partly filled;
						// the exception is only printed.
						robotFiles.clear();
						for (int i = 0; i < appArr.length(); i++) {
							// 从每个JSON对象中获取相关数据
							JSONObject versionObj = appArr.optJSONObject(i);
							RobotFileListItem robotFile = new RobotFileListItem();
							robotFile.setRobotFileName(versionObj.optString("apptitle"));
							robotFile.setRobotFileVersion(versionObj.optString("version"));
							robotFiles.add(robotFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String message) {
				LogMgr.d("发送失败：" + message);
			}

			@Override
			public void channelInactive(int port) {
				LogMgr.d("连接中断：" + port);
			}

		});
	}

	/**
	 * Treats the package as installed exactly when the package manager can return its info;
	 * NameNotFoundException means not installed.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private String lastModifyTime(File file) {
		long time = file.lastModified();
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	private String sizeToString(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Bytes are shown as mebibytes with two decimals, e.g. 1572864 bytes gives 1.50M.
		return df.format((double) size / (1024 * 1024)) + "M";
	}
	/**
	 * Reads the size through FileInputStream.available(). A missing file is created empty and
	 * reported as 0, which makes initData delete it again.
	 */
	private long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
		}
		return size;
	}
	private String getAppName(String apkPath) {
		String appName = null;
		PackageManager pm = getPackageManager();
		// The archive is parsed without installing it; setting sourceDir and publicSourceDir lets
		// the package manager load the label from the APK's own resources.
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			appName = appInfo.loadLabel(pm).toString();
		}
		return appName;
	}
	private Drawable getIcon(String apkPath) {
		Drawable icon = null;
		PackageManager pm = getPackageManager();
		// Same archive parsing as getAppName, but loads the icon; returns null when the file is
		// not a readable APK.
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			icon = appInfo.loadIcon(pm);
		}
		return icon;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.download, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean isCandelete(int position) {
		// Every row may be swiped for deletion.
		return true;
	}

	// 判断应用是否在前台
	@SuppressWarnings("deprecation")
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
			if (appProcess.processName.equals(getApplicationInfo().processName)) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The QR scan is closed only when the whole app has left the foreground, not when another
		// activity of this app covers this one.
		if (!isAppOnForeground()) {
			ScanQRAsyncTask.getAsyncTask().closeScan();
		}
	}

	@Override
	public void onDelete(int ID) {
		delId = ID;
		// The chosen position is kept in delId because the action sheet answers later through
		// onClick.
		ActionSheet.showSheet(this, this, this);
	}

	@Override
	public void onBack() {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
		// Removes the file, the row from all five parallel lists and the database record, then
		// rebuilds everything with initData; button 1 does nothing.
		case 0:
			// 按文件名删除：未列出的文件使列表位置与 files 下标不一致
			new File(filePath, apkNames.get(delId)).delete();
			String apkName = apkNames.get(delId);
			apkNames.remove(delId);
			icons.remove(delId);
			times.remove(delId);
			sizes.remove(delId);
			appNames.remove(delId);
			DatabaseHelper.delete(apkName);
			list.deleteItem();
			listAdapter.notifyDataSetChanged();
			try {
				initData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			break;
		}
	}

	@Override
	public void onSingleTapUp() {

	}

	/**
	 * Looks up the record by file name and checks whether its stored package name is installed on
	 * this device.
	 */
	public boolean apkisinstall(String apkNamess) {
		ApkStatus apkStatus = DatabaseHelper.query(apkNamess);
		return isAppInstalled(apkStatus.getPackageName());// 返回包是否存在
	}
}
