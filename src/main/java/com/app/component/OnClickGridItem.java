/*
 * Handles taps on the app grid by opening a detail dialog for the chosen GameDetailItem. The
 * dialog shows the app's metadata, star rating and reviews, and drives its download, its install
 * on the phone or its transfer to a robot. A download started from the dialog is tracked by a
 * Timer that reads the item's status from MainActivity.main every 100 ms and posts it to the
 * shared handler field, which updates the label and the DatabaseHelper row until the status
 * reaches installed or failed. Robot installs go through installRobot, which either reuses a live
 * TCP connection or starts a QR scan, and then through transFile, which sends the file and reports
 * progress through mHandler. The fields star01–star05, avgResume, resumeList, uuid, handler and
 * detailDialog are overwritten by each dialog that opens, so callbacks that read them act on the
 * most recently opened one.
 */
package com.app.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.control.SendFileAsyncTask;
import com.dalmelia.apdemo.interfaced.ConnectStateChangeCallback;
import com.app.appstoreclient.MainActivity;
import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.entity.ApkStatus;
import com.app.entity.GameDetailItem;
import com.app.entity.ResumeEntity;
import com.app.entity.RobotFileListItem;
import com.app.utils.AsyncHttpUtils;
import com.app.utils.CommonUtils;
import com.app.utils.DatabaseHelper;
import com.app.utils.DownUtil;
import com.app.utils.GetRobotUtils;
import com.app.utils.JsonUtils;
import com.app.utils.getApkVersion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Constant, so SUCCESS, FAILURE, LOADING, DOWNING, APP_FILE_PATH and the class codes
 * compared in installRobot are inherited constants, not fields declared here.
 */
public class OnClickGridItem implements AdapterView.OnItemClickListener, Constant {
	static final String TAG = "AppStoreClient:OnClickGridItem";
	private String aclass;
	private Dialog mDownDialog;
	private int progress;
	private TextView avgResume;
	private NoScrollListView resumeList;
	/**
	 * Message codes handled by mHandler. TRANS refreshes the transfer progress bar, RESUME_OK
	 * reloads the reviews and the average stars, and ROBOTFILES carries a list of robot files
	 * whose versions are written to the database.
	 */
	private static final int TRANS = 0x110;
	private static final int RESUME_OK = 0x111;
	private static final int ROBOTFILES = 0x112;
	private ProgressBar mProgressBar;
	private TextView progressText;
	private Timer mTimer;
	/**
	 * Set to true by transFile as soon as a transfer starts, and reset to false only when the user
	 * confirms a new robot install, so later heartbeats on the same connection cannot start a
	 * second transfer.
	 */
	private boolean reconnect = false;
	/**
	 * Becomes true when a transfer callback reports success and false on every progress update.
	 * While it is true, onFailure callbacks are ignored, so a failure reported after a completed
	 * transfer shows no retry alert.
	 */
	private boolean refail = false; 
	public boolean isfinished = false;
	
	/**
	 * Time in milliseconds of the last accepted grid tap; zero means no tap has been accepted yet.
	 */
	long lastTime = 0;
	ArrayList<String> uuidList = new ArrayList<>();
	ArrayList<Integer> positionList = new ArrayList<>();
	ArrayList<Integer> positionInstalled = new ArrayList<>();
	int reposition;

	/**
	 * Items backing the grid, indexed by the adapter position passed to onItemClick.
	 */
	List<GameDetailItem> list = new ArrayList<GameDetailItem>();

	/**
	 * UUID of the app in the most recently opened detail dialog; mHandler reads it on RESUME_OK,
	 * so reviews reload for that dialog's app.
	 */
	private String uuid;
	AlertDialog show;
	DatabaseHelper helper;
	/**
	 * item上的显示
	 */
	ImageLoader mImageLoader;
	DisplayImageOptions options;
	Context context;
	SharedPreferences pref;
	int screenHeight;
	int screenWidth;
	ImageView star01, star02, star03, star04, star05;
	/**
	 * Target of the status ticks posted by the Timer. onclick and the grid click in loadData each
	 * assign a new Handler bound to their own dialog's views, and the timer task reads this field
	 * on every tick, so ticks go to whichever dialog assigned it last.
	 */
	Handler handler;

	int gridPosition;
	int width, height;
	/**
	 * Parallel lists filled by loadData, where index i in every list describes the same related
	 * app; they must be cleared and appended together to stay aligned.
	 */
	List<String> aboutnames = new ArrayList<String>();
	List<String> aboutstarNums = new ArrayList<String>();
	List<String> abouttypes = new ArrayList<String>();
	List<String> aboutimgs = new ArrayList<String>();
	List<String> aboutappfilenames = new ArrayList<String>();
	List<String> aboutfileSizes = new ArrayList<String>();
	List<String> aboutcreators = new ArrayList<String>();
	List<String> aboutaddtimes = new ArrayList<String>();
	List<String> aboutversions = new ArrayList<String>();
	List<String> aboutdowncount = new ArrayList<String>();
	List<String> aboutdetails = new ArrayList<String>();
	List<String> aboutappClass = new ArrayList<String>();
	List<String> aboutPrices = new ArrayList<String>();
	List<String> aboutuuids = new ArrayList<String>();
	List<String> aboutDesigns = new ArrayList<String>();
	List<String> aboutAppName = new ArrayList<String>();
	/**
	 * Parallel review lists filled by loadResume and read by ResumeAdapter. The adapter holds
	 * these same list objects, so clearing them also empties any adapter already set on the list
	 * view.
	 */
	List<String> resumeName = new ArrayList<String>();
	List<String> resumeStarNum = new ArrayList<String>();
	List<String> resumeText = new ArrayList<String>();
	List<String> resumeTime = new ArrayList<String>();

	long oldTime = 0;
	/**
	 * Per-rating counters incremented by ResumeAdapter.getView and reset to zero by loadResume;
	 * num01 counts five-star rows, down to num05 for one-star rows.
	 */
	int num01 = 0;
	int num02 = 0;
	int num03 = 0;
	int num04 = 0;
	int num05 = 0;

	/**
	 * Detail dialog opened last. apkDownload dismisses it before launching the installer, and the
	 * grid click in loadData replaces it with a new one.
	 */
	private AlertDialog detailDialog;
	List<RobotFileListItem> robotFiles = new ArrayList<RobotFileListItem>();

	/**
	 * Reads the screen size saved earlier under "height" and "width" in the "screen_size"
	 * preferences. If either key is absent it reads as 0, and the dialog window built in onclick
	 * gets that 0 as its size.
	 */
	public OnClickGridItem(Context context, ImageLoader mImageLoader,
			DisplayImageOptions options, List<GameDetailItem> list) {
		this.context = context;
		this.mImageLoader = mImageLoader;
		this.options = options;

		// Kept by reference, so positions reported by the grid index straight into the caller's
		// list.
		this.list = list;

		pref = context.getSharedPreferences("screen_size", Context.MODE_PRIVATE);
		screenHeight = pref.getInt("height", 0);
		screenWidth = pref.getInt("width", 0);

	}

	/**
	 * Fetches the app's info record by uuid and writes the first record's star value into
	 * avgTextView and into the shared star01–star05 images, so it updates the views of the most
	 * recently opened detail dialog.
	 */
	public void reloadResumeStar(String uuid, final TextView avgTextView) {
		String reloadURL = "http://www.appstore.example:81/APPStore/GetAppInfo/3/" + uuid;
		AsyncHttpUtils.get(context, reloadURL, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// An empty body leaves the views unchanged. Any parse error, including a star
					// value that is not an integer, is swallowed by the empty catch below.
					if (responseBody != null && responseBody.length > 0) {
						Class<GameDetailItem> itemClass = GameDetailItem.class;
						JSONArray array = new JSONObject(new String(
								responseBody)).getJSONArray("info");
						List<GameDetailItem> reloadList = JsonUtils
								.getInstance(itemClass, array);

						if (reloadList.size() > 0 && reloadList != null) {
							Log.i("refresh", "refreshavg"
									+ reloadList.get(0).getStar());
							avgTextView.setText(reloadList.get(0).getStar());
							// Only 0 through 5 map to images, and any other integer leaves the
							// five images as they were. Example: a star value of "3" fills
							// star01–star03 and shades star04 and star05.
							int starNum = Integer.parseInt(reloadList.get(0)
									.getStar());
							if (starNum == 0) {
								star01.setImageResource(R.drawable.star_shadow);
								star02.setImageResource(R.drawable.star_shadow);
								star03.setImageResource(R.drawable.star_shadow);
								star04.setImageResource(R.drawable.star_shadow);
								star05.setImageResource(R.drawable.star_shadow);
							} else if (starNum == 1) {
								star01.setImageResource(R.drawable.star);
								star02.setImageResource(R.drawable.star_shadow);
								star03.setImageResource(R.drawable.star_shadow);
								star04.setImageResource(R.drawable.star_shadow);
								star05.setImageResource(R.drawable.star_shadow);
							} else if (starNum == 2) {
								star01.setImageResource(R.drawable.star);
								star02.setImageResource(R.drawable.star);
								star03.setImageResource(R.drawable.star_shadow);
								star04.setImageResource(R.drawable.star_shadow);
								star05.setImageResource(R.drawable.star_shadow);
							} else if (starNum == 3) {
								star01.setImageResource(R.drawable.star);
								star02.setImageResource(R.drawable.star);
								star03.setImageResource(R.drawable.star);
								star04.setImageResource(R.drawable.star_shadow);
								star05.setImageResource(R.drawable.star_shadow);
							} else if (starNum == 4) {
								star01.setImageResource(R.drawable.star);
								star02.setImageResource(R.drawable.star);
								star03.setImageResource(R.drawable.star);
								star04.setImageResource(R.drawable.star);
								star05.setImageResource(R.drawable.star_shadow);
							} else if (starNum == 5) {
								star01.setImageResource(R.drawable.star);
								star02.setImageResource(R.drawable.star);
								star03.setImageResource(R.drawable.star);
								star04.setImageResource(R.drawable.star);
								star05.setImageResource(R.drawable.star);
							}
						}
					}
				} catch (Exception e) {

				}
			}

			// Network errors are ignored, so the displayed rating stays as it was.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {

			}
		});
	}

	/**
	 * 显示详情框（应用）
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {

		helper = new DatabaseHelper(context);

		// Debounce: the first tap always opens a dialog, and later taps open one only if more than
		// 1000 ms have passed since the last accepted tap. Example: after a tap accepted at 5000,
		// a tap at 5600 is dropped (600 ms), while a tap at 6100 opens a dialog (1100 ms) and
		// becomes the new lastTime.
		if (lastTime == 0) {
			onclick(position);
			lastTime = new Date().getTime();
		} else if ((new Date().getTime()) - lastTime > 1000) {
			onclick(position);
			lastTime = new Date().getTime();
		}

	}

	/**
	 * Stops any running poll first, so at most one Timer polls at a time. The task runs at once
	 * and then every m_millisecond ms, posting message 1 with the status MainActivity holds for
	 * apkName. handler must be assigned before this is called, because the first run happens
	 * immediately on the timer thread.
	 */
	private void StartTimer(final String apkName) {
		StopTimer();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				if (apkName == "") {

				} else {

					// The status comes from the entry that the download click registers with
					// PutMapId and that handler removes with RemoveMapId once the download
					// finishes or fails.
					message.obj = MainActivity.main.GetMapId(apkName);
				}
				handler.sendMessage(message);

			}
		};
		mTimer.schedule(mTimerTask, 0, m_millisecond);

	}

	/**
	 * Cancels and nulls both the Timer and its task, so calling it twice, or before any
	 * StartTimer, does nothing.
	 */
	private void StopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

	}

	/**
	 * Builds the detail dialog for list[position]. The order of wiring matters: handler is created
	 * before StartTimer may run, and the listeners capture apkName, item and the views looked up
	 * here.
	 */
	public void onclick(final int position) {

		final GameDetailItem item = list.get(position);
		gridPosition = position;
		detailDialog = new AlertDialog.Builder(context).create();
		detailDialog.show();

		// Example: with a saved height of 1200 and width of 1920, the window becomes 840 high and
		// 1536 wide.
		WindowManager.LayoutParams p = detailDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (screenHeight * 0.7); // 高度设置为屏幕的0.7
		p.width = (int) (screenWidth * 0.8); // 宽度设置为屏幕的0.8
		detailDialog.getWindow().setAttributes(p);
		detailDialog.setContentView(R.layout.dialog_detail);
		final Window dialogWindow = detailDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		final ScrollView scroview = (ScrollView) dialogWindow
				.findViewById(R.id.scroll);

		final TextView aboutTxt = (TextView) dialogWindow
				.findViewById(R.id.about_text);
		aboutTxt.setVisibility(View.VISIBLE);

		TextView title = (TextView) dialogWindow.findViewById(R.id.detail_name);
		title.setText(item.getApp_title());

		ImageView icon = (ImageView) dialogWindow
				.findViewById(R.id.detail_icon);
		// The image loader fetches the icon asynchronously from the server's icon directory, using
		// the item's icon file name.
		mImageLoader.displayImage("http://www.appstore.example:81/application/views/app/apppic/"
				+ item.getIconfilename(), icon, options);

		TextView appname = (TextView) dialogWindow
				.findViewById(R.id.detail_appname);
		appname.setText(item.getApp_title());
		TextView creator = (TextView) dialogWindow
				.findViewById(R.id.detail_creator);
		creator.setText(item.getCreator());
		TextView fileSize = (TextView) dialogWindow
				.findViewById(R.id.detail_filesize);
		fileSize.setText(item.getFile_Size());
		TextView type = (TextView) dialogWindow.findViewById(R.id.detail_type);
		type.setText(item.getClasstitle());
		TextView addTime = (TextView) dialogWindow
				.findViewById(R.id.detail_lastest_time);
		addTime.setText(item.getAdd_time());
		TextView version = (TextView) dialogWindow
				.findViewById(R.id.detail_version);
		version.setText(item.getVersion());
		final TextView times = (TextView) dialogWindow.findViewById(R.id.detail_times);
		times.setText(item.getDown_count());
		TextView detail = (TextView) dialogWindow
				.findViewById(R.id.detail_introduce);
		detail.setText(item.getDetail());

		final Button resumeBtn = (Button) dialogWindow
				.findViewById(R.id.resume_btn);

		final String apkName = item.getAppfilename();
		// Stored in the shared uuid field rather than a local, so a RESUME_OK reload in mHandler
		// targets this app.
		uuid = item.getUUID();
		// The review button opens the review dialog only when a file named exactly apkName exists
		// in APP_FILE_PATH; otherwise tapping it shows a "not downloaded" alert.
		if (isBooleanExtra(apkName)) {
			resumeBtn.setOnClickListener(new OnResumeClickDialog(context, "",
					uuid, mHandler));
		} else {
			resumeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
							.setTitle(
									context.getResources().getString(
											R.string.dialog_resume_no_down))
							.setPositiveButton(
									context.getResources().getString(
											R.string.dialog_sure), null)
							.create().show();
				}
			});
		}

		final TextView download = (TextView) dialogWindow
				.findViewById(R.id.detail_download);
		// Chooses the starting label from the saved row. No row or no status gives the download
		// text, a stored version of "null" shows the saved status, a matching version shows the
		// install text, and a different version shows the update text. A null stored version
		// leaves the label as inflated.
		ApkStatus apkStatus = null;
		if (apkName != null) {
			apkStatus = DatabaseHelper.query(apkName);
		}
		if (apkStatus != null) {
			String status = apkStatus.getStatus();
			if (status != null) {
				String new_version = item.getVersion();
				String old_version = apkStatus.getVersion();
				if (old_version != null) {
					if (old_version.equals("null")) {
						download.setText(status);
					} else if (old_version.equals(new_version)) {
						download.setText(context.getResources().getString(
								R.string.install_text));
						// down_count must parse as an integer; for example "41" is displayed as
						// 42.
						times.setText(""
								+ (Integer.parseInt(item.down_count) + 1));
						// Even with a matching version, the label falls back to the download text
						// when the package is not installed and the downloaded archive no longer
						// parses, so the next tap downloads it again.
						if (!apkisinstall(apkName) && !apkisremove(apkName)) {
							download.setText(context.getResources().getString(
									R.string.download_txt));
						}
					} else {
						download.setText(context.getResources().getString(
								R.string.update_version));

					}
				}
			} else {

				download.setText(context.getResources().getString(
						R.string.download_txt));
			}
		} else {
			download.setText(context.getResources().getString(
					R.string.download_txt));
		}

		// Receives the status ticks from StartTimer and matches them against localized strings.
		// The install text finishes the download, the failure text marks the row FAILURE, the
		// connecting text marks it LOADING, the download-button text only re-enables the label,
		// and anything else is treated as progress text that disables the label and marks the row
		// DOWNING. A null status throws inside the try, and that tick is dropped.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				try {

					if (what == 1) {

						String status = msg.obj.toString();
						if (status
								.equals(context.getResources().getString(
										R.string.install_text))) {

							// Once the app is installed, the review button is rewired even if the
							// file was missing when the dialog opened.
							resumeBtn
									.setOnClickListener(new OnResumeClickDialog(
											context, "", uuid, mHandler));
							StopTimer();
							DatabaseHelper.updateStatus(apkName, SUCCESS); // 复制结束前排队的进度消息把 DownUtil 写的 "1" 改成了 "4", 这里改回
							download.setText(context.getResources().getString(
									R.string.install_text));
							download.setClickable(true);
							times.setText(""
									+ (Integer.parseInt(item.down_count) + 1));

							// Removes the status entry that the timer task reads, after the timer
							// has already been stopped.
							MainActivity.main.RemoveMapId(apkName);
						} else if (status.equals(context.getResources()
								.getString(R.string.down_fail))) {
							download.setClickable(true);
							download.setText(context.getResources().getString(
									R.string.net_error));
							DatabaseHelper.updateStatus(apkName, FAILURE); // 失败前排队的消息把 DownUtil 写的 "-1" 改成了 "3", 这里改回
							MainActivity.main.RemoveMapId(apkName);
							StopTimer();
						} else if (status.equals(context.getResources()
								.getString(com.dalmelia.apdemo.R.string.connecting))) {
							download.setText(status);
							// The label keeps the localized connecting text, while the database
							// row receives the LOADING constant.
							status = LOADING;
							DatabaseHelper.updateStatus(apkName, status);
						} else if (status.equals(context.getResources()
								.getString(R.string.down_btn))) {
							download.setClickable(true);
						} else {
							download.setClickable(false);
							download.setText(status);
							// The label shows the progress text from MainActivity, while the
							// database row stores the DOWNING constant.
							status = DOWNING;
							DatabaseHelper.updateStatus(apkName, status);
						}
					}
				} catch (Exception e) {

				}
			}

		};
		// Polling restarts for any saved status other than the install and update texts, so a
		// download still running keeps updating the label of this newly opened dialog.
		if (apkStatus != null && apkStatus.getStatus() != null
				&& !apkStatus.getStatus().equals(
						context.getResources()
								.getString(R.string.install_text))
				&& !apkStatus.getStatus().equals(
						context.getResources().getString(
								R.string.update_version))) {
			StartTimer(apkName);
		}

		// What a tap does is decided by the current label text, so the label updates made by
		// handler also change what the button does.
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String design = item.getDownloadSign();
				String text = download.getText().toString();
				if (text.equals(context.getResources().getString(
						R.string.install_text))) {
					// A download sign of "1" goes to installRobot; any other sign goes to
					// apkDownload for a phone install.
					if (design.equals("1")) {

						installRobot(item);
					} else {

						apkDownload(apkName);
					}
				} else {
					// Disables the label until handler re-enables it on completion, on failure or
					// on the download-button status, so repeated taps cannot start more downloads
					// of this item.
					download.setClickable(false);
					DownUtil down = new DownUtil(context, apkName, uuid,
							item.getDownloadSign(), item.getVersion(),
							item.getAppClass(), item.getFile_Size(),
							item.getPackagename(), item.getApp_title());
					intoDownloadManager(download, down, item);
					// Registers the connecting status before StartTimer, so the very first tick
					// already finds a value for apkName.
					MainActivity.main.PutMapId(apkName, context.getResources()
							.getString(com.dalmelia.apdemo.R.string.connecting));
					StartTimer(apkName);
				}

			}

		});
		// Cancelling the dialog stops the poll, so no ticks reach the views of a closed dialog; a
		// call to dismiss() does not run this listener.
		DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				StopTimer();

			}
		};

		detailDialog.setOnCancelListener(mCancelListener);

		NoScrollGridView view1 = (NoScrollGridView) dialogWindow
				.findViewById(R.id.detail_gridview);
		// aclass keeps the app class of the last opened item, and installRobot parses it as an
		// integer.
		aclass = item.getAppClass();
		star01 = (ImageView) dialogWindow.findViewById(R.id.detail_star01);
		star02 = (ImageView) dialogWindow.findViewById(R.id.detail_star02);
		star03 = (ImageView) dialogWindow.findViewById(R.id.detail_star03);
		star04 = (ImageView) dialogWindow.findViewById(R.id.detail_star04);
		star05 = (ImageView) dialogWindow.findViewById(R.id.detail_star05);

		avgResume = (TextView) dialogWindow
				.findViewById(R.id.dialog_detail_avg_resume);
		avgResume.setText(item.getStar());
		// getStar must parse as an integer. Values 1–5 fill that many images from the left, and
		// any other value, including 0, keeps the layout's default images.
		int starNum = Integer.parseInt(item.getStar());
		if (starNum == 1) {
			star01.setImageResource(R.drawable.star);
			star02.setImageResource(R.drawable.star_shadow);
			star03.setImageResource(R.drawable.star_shadow);
			star04.setImageResource(R.drawable.star_shadow);
			star05.setImageResource(R.drawable.star_shadow);
		} else if (starNum == 2) {
			star01.setImageResource(R.drawable.star);
			star02.setImageResource(R.drawable.star);
			star03.setImageResource(R.drawable.star_shadow);
			star04.setImageResource(R.drawable.star_shadow);
			star05.setImageResource(R.drawable.star_shadow);
		} else if (starNum == 3) {
			star01.setImageResource(R.drawable.star);
			star02.setImageResource(R.drawable.star);
			star03.setImageResource(R.drawable.star);
			star04.setImageResource(R.drawable.star_shadow);
			star05.setImageResource(R.drawable.star_shadow);
		} else if (starNum == 4) {
			star01.setImageResource(R.drawable.star);
			star02.setImageResource(R.drawable.star);
			star03.setImageResource(R.drawable.star);
			star04.setImageResource(R.drawable.star);
			star05.setImageResource(R.drawable.star_shadow);
		} else if (starNum == 5) {
			star01.setImageResource(R.drawable.star);
			star02.setImageResource(R.drawable.star);
			star03.setImageResource(R.drawable.star);
			star04.setImageResource(R.drawable.star);
			star05.setImageResource(R.drawable.star);
		}

		final TextView details = (TextView) dialogWindow
				.findViewById(R.id.detail_btn);
		final LinearLayout introduce = (LinearLayout) dialogWindow
				.findViewById(R.id.detail_whole);
		final LinearLayout other = (LinearLayout) dialogWindow
				.findViewById(R.id.other);
		final TextView grade = (TextView) dialogWindow
				.findViewById(R.id.grade_btn);

		final LinearLayout gradeIntroduce = (LinearLayout) dialogWindow
				.findViewById(R.id.grade);

		// Review tab: hides the description sections, highlights this tab, fetches the reviews on
		// every tap and scrolls back to the top. resumeList is stored in the field so that
		// RESUME_OK reloads into the same view.
		grade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				details.setBackgroundColor(Color.WHITE);
				details.setTextColor(context.getResources().getColor(R.color.text_color));

				introduce.setVisibility(View.GONE);
				other.setVisibility(View.GONE);

				grade.setBackgroundResource(R.color.text_color);
				grade.setTextColor(Color.WHITE);
				gradeIntroduce.setVisibility(View.VISIBLE);

				resumeList = (NoScrollListView) dialogWindow
						.findViewById(R.id.resume_list);
				loadResume(item.getUUID(), resumeList);
				scroview.smoothScrollTo(0, 0);
			}
		});
		// Description tab: reverses the review tab's styling and visibility and leaves the loaded
		// reviews in place.
		details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				grade.setBackgroundColor(Color.WHITE);
				grade.setTextColor(context.getResources().getColor(R.color.text_color));
				introduce.setVisibility(View.VISIBLE);
				other.setVisibility(View.VISIBLE);

				details.setBackgroundResource(R.color.text_color);
				details.setTextColor(Color.WHITE);
				gradeIntroduce.setVisibility(View.GONE);
			}
		});



		Log.d(TAG, "onclick position10" + position);

	}

	/**
	 * Fetches the reviews for uuid, rebuilds the four parallel review lists, resets the star
	 * counters and sets a new ResumeAdapter.
	 */
	private void loadResume(String uuid, final ListView resumeList) {
		String url = "http://www.appstore.example:81/APPStore/getappremark/" + uuid;
		AsyncHttpUtils.get(context, url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (responseBody != null && responseBody.length > 0) {
						Class<ResumeEntity> itemClass = ResumeEntity.class;
						JSONArray array = new JSONObject(new String(
								responseBody)).getJSONArray("appremark");
						List<ResumeEntity> list = JsonUtils.getInstance(
								itemClass, array);
						resumeName.clear();
						resumeStarNum.clear();
						resumeTime.clear();
						resumeText.clear();
						num01 = 0;
						num02 = 0;
						num03 = 0;
						num04 = 0;
						num05 = 0;
						// With an empty result the lists have already been cleared but no new
						// adapter is set, and an adapter set by an earlier load shares those now
						// empty lists.
						if (list.size() > 0 && list != null) {
							for (int i = 0; i < list.size(); i++) {
								resumeName.add(list.get(i).getNickname());
								resumeStarNum
										.add(list.get(i).getRemartstar());
								resumeTime
										.add(list.get(i).getRemark_time());
								resumeText.add(list.get(i).getRemark());
							}

							resumeList.setAdapter(new ResumeAdapter(resumeName,
									resumeStarNum, resumeTime, resumeText));
						}

					}
				} catch (Exception e) {

				}

			}

			// Failures are ignored, and the list view keeps whatever it showed before.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {

			}

		});
	}

	/**
	 * Rechecks the label. The install text sends the item to installRobot for any sign other than
	 * "0", or to apkDownload; any other text starts the download with DownUtil.downFile. Both
	 * shown callers reach this only when the label is not the install text, so from them it always
	 * downloads.
	 */
	private void intoDownloadManager(TextView download, DownUtil down,
			GameDetailItem item) {
		if (download
				.getText()
				.equals(context.getResources()
						.getString(R.string.install_text))) {
			if (!item.getDownloadSign().equals("0")) {

				installRobot(item);
			} else {
				apkDownload(item.getAppfilename());
			}
		} else {

			down.downFile();
		}
	}

	/**
	 * Phone install path. If the package recorded for apkName is not installed, it asks to install
	 * and on confirmation launches the system installer on the downloaded file. Otherwise it
	 * compares the installed versionCode with the archive's: a newer archive prompts an update
	 * install, and anything else is reported as already installed.
	 */
	public void apkDownload(final String apkName) {
		if (!apkisinstall(apkName)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(
					R.string.dialog_title));
			builder.setMessage(context.getResources().getString(
					R.string.dialog_message_install));
			builder.setPositiveButton(context.getResources().getString(
					R.string.dialog_sure), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					detailDialog.dismiss();
					String apkFilePath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator
							+ "Android/data/com.app.appstoreclient/files/download/"
							+ apkName;
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.parse("file://" + apkFilePath),
							"application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(install);
				}
			});
			builder.setNegativeButton(context.getResources().getString(
					R.string.dialog_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});

			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} else {

			// Needs a database row for apkName to get the package name. Example: installed
			// versionCode 12 with archive 13 prompts an update, while 13 with 13, or an archive
			// that cannot be parsed (new_vcode stays 0), reports the app as installed.
			int old_vcode = getApkVersion.getAppVersionCode(context,
					DatabaseHelper.query(apkName).getPackageName());
			PackageManager pm = context.getPackageManager();
			// The archive version is read from APP_FILE_PATH, while the installer below opens the
			// external-storage download path; both must name the same file for the prompt to match
			// what gets installed.
			PackageInfo info = pm.getPackageArchiveInfo(APP_FILE_PATH + "/"
					+ apkName, PackageManager.GET_ACTIVITIES);
			int new_vcode = 0;
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				new_vcode = info.versionCode;
			}
			Log.i("old_vcode", "" + old_vcode);
			Log.i("new_vcode", "" + new_vcode);
			if (old_vcode < new_vcode) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.dialog_title));
				builder.setMessage(context
						.getString(R.string.dialog_message_install_update));
				builder.setPositiveButton(
						context.getString(R.string.dialog_sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								String apkFilePath = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ File.separator
										+ "Android/data/com.app.appstoreclient/files/download"
										+ File.separator + apkName;
								Intent install = new Intent(Intent.ACTION_VIEW);
								install.setDataAndType(Uri.parse("file://"
										+ apkFilePath),
										"application/vnd.android.package-archive");
								install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Started from the application context, which also relies on the
								// new-task flag set above.
								context.getApplicationContext().startActivity(
										install);
							}
						});
				builder.setNegativeButton(
						context.getString(R.string.dialog_cancel),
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
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.dialog_title));
				builder.setMessage(context
						.getString(R.string.dialog_message_installed));
				builder.setPositiveButton(
						context.getString(R.string.dialog_sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				// Informational only; nothing is installed.
				builder.show();
			}
		}

	}

	/**
	 * Returns true when the package manager knows the package name; a NameNotFoundException for an
	 * unknown package leaves the result false.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}

	/**
	 * Confirms a robot transfer, then either uses an existing keep-alive TCP connection or first
	 * starts a QR scan to connect. aclass must hold an integer string, since it is parsed into
	 * typeNum for the scan type.
	 */
	private void installRobot(final GameDetailItem item) {
		typeNum = Integer.parseInt(aclass);

		if (aclass.equals(ke)) {
			context.getResources().getString(R.string.ke);
		} else if (aclass.equals(aokeliusi)) {
			context.getResources().getString(R.string.aokeliusi);
		} else if (aclass.equals(zhumulangma)) {
			context.getResources().getString(R.string.zhumulangma);
		} else if (aclass.equals(hongwan)) {
			context.getResources().getString(R.string.hongwan);
		} else if (aclass.equals(ty)) {

		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(context.getResources().getString(R.string.dialog_title));

		builder.setMessage(context.getResources().getString(
				R.string.dialog_message_downed_head)
				+ " "
				+ context.getResources().getString(
						R.string.dialog_message_downed_foot));

		builder.setPositiveButton(context.getResources().getString(
				R.string.dialog_positive_btn), new DialogInterface.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both flags are reset so that this attempt can start one transfer and can show
				// failure alerts until that transfer succeeds.
				reconnect = false;
				refail = false; 
				dialog.dismiss();
				boolean connect = TCPAsyncTask.getAsyncTask()
						.getKeepLiveConnetState();
				final int brainVersion = TCPAsyncTask.getAsyncTask()
						.getBrainVersion();
				// With a live connection the brain version is already known and the transfer
				// starts at once. Otherwise the transfer waits for the first heartbeat after the
				// scan connects.
				if (connect) {
					if (!reconnect) {
						transFile(item, brainVersion);
					}
				} else {
					ScanQRAsyncTask.getAsyncTask().setType(typeNum);
					ScanQRAsyncTask
							.setScanQRCallBack(new ConnectStateChangeCallback() {

								@Override
								public void onSuccess(int type, String msg) {
									Log.e("lz",
											context.getResources()
													.getString(
															R.string.dialog_saoma_success));

									// The robot file list is fetched on a background thread.
									// GetRobotUtils receives mHandler, whose ROBOTFILES case
									// writes the robot file versions to the database.
									new Thread(new Runnable() {

										@Override
										public void run() {
											new GetRobotUtils(mHandler)
													.getRobotFiles();
										}
									}).start();
									// 大脑版本要等连接后的第一个心跳才知道，传输在 onKeepLive 中开始
								}

								@Override
								public void onFailure(int type, String msg) {
								}

								// Runs on every heartbeat: the brain version is read from the
								// heartbeat bytes and the transfer is posted to mHandler's thread.
								// Only the first post runs transFile, because transFile sets
								// reconnect to true before any later post is handled.
								@Override
								public void onKeepLive(byte[] msg) {
									// 心跳带来大脑版本，据此选择传输协议
									final int brain = TCPAsyncTask.getAsyncTask().getBrainVersion(msg);
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											if (!reconnect) {
												transFile(item, brain);
											}
										}
									});
								}

								@Override
								public void onDiscontinue(int code) {
								}
							});
					ScanQRAsyncTask.getAsyncTask().startScan(
							8,
							getApkVersion.getAppVersionCodeorName(context, 0));
				}
			}
		});

		builder.setNegativeButton(
				context.getResources()
						.getString(R.string.dialog_negative_btn),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		Dialog transDialog = builder.create();
		transDialog.setCanceledOnTouchOutside(false);
		transDialog.show();
	}

	// 屏蔽返回键，避免传输过程中关闭进度框
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		// Returning true consumes the first press of back. A held key's repeats (repeat count
		// above 0) and all other keys return false and get the default handling.
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}

		}
	};

	/**
	 * Polling period in milliseconds used by StartTimer.
	 */
	private int m_millisecond = 100;

	private TimerTask mTimerTask;

	private TextView proTxt;

	/**
	 * Opens a progress dialog that ignores outside touches and the first back press, then sends
	 * the downloaded file to the robot. A positive brainVersion selects a send call with the local
	 * path only, while zero or below selects one that also names a remote path built from the file
	 * name. Both branches use the same callback rules: progress updates the dialog through
	 * mHandler, success checks the reply, and failure shows a retry alert.
	 */
	private void transFile(final GameDetailItem item, int brainVersion) {
		// Set first, so that heartbeats arriving while this dialog opens cannot start another
		// transfer.
		reconnect = true;
		AlertDialog.Builder probuilder = new AlertDialog.Builder(context);
		probuilder.setOnKeyListener(keyListener);
		probuilder
				.setTitle(context.getResources().getString(
						R.string.dialog_title_translate));

		View v = LayoutInflater.from(context).inflate(R.layout.update_progress,
				null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		progressText = (TextView) v.findViewById(R.id.update_text);
		proTxt = (TextView) v.findViewById(R.id.progress_txt);
		probuilder.setView(v);
		mDownDialog = probuilder.create();
		mDownDialog.setCanceledOnTouchOutside(false);

		mDownDialog.show();

		String targetPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "Android/data/com.app.appstoreclient/files/download";
		// The file sent is the downloaded package in the app's external download directory.
		final String name = targetPath + "/" + item.getAppfilename();

		if (brainVersion > 0) {
			System.out.println("brainVersion:" + brainVersion);
			TCPAsyncTask.getAsyncTask().sendFileMessage(8, 1, name,
					new SendFileAsyncTask.SendFileCallBack() {
 
						@Override
						public void onSuccess(byte[] msg) {
							refail = true;
							// A reply counts as success only when its bytes at index 5 and 6 match
							// the pair checked here, and success records the robot version for
							// this file in the database before the toast. Any other reply closes
							// the dialog with the failure-check toast.
							if (msg[5] == (byte) 0xa0 && msg[6] == 0x03) {
								DatabaseHelper.updateApkRobotVersion(
										item.getAppfilename(),
										item.getVersion());
								Log.e("lz",
										context.getResources()
												.getString(
														R.string.dialog_translate_success));
								mDownDialog.dismiss();
								Toast.makeText(
										context,
										context.getResources()
												.getString(
														R.string.dialog_translate_success),
										Toast.LENGTH_LONG).show();
							} else {
								mDownDialog.dismiss();
								Log.e("lz",
										context.getResources()
												.getString(
														R.string.dialog_failfure_check));
								Toast.makeText(
										context,
										context.getResources()
												.getString(
														R.string.dialog_failfure_check),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String msg) {
							// Failure alerts appear only while no success has been reported
							// (refail false), and they are further filtered by
							// CommonUtils.isFastDoubleClick.
							if(!refail){
							if (!CommonUtils.isFastDoubleClick()) {
								Log.e("lz", "传输失败原因:" + msg);
								reconnect = true;
								mDownDialog.dismiss();
								new AlertDialog.Builder(context)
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
												null).show();
							}
						}
						}

						@Override
						public void updateProgress(float precent) {
							// progress is stored in the shared field, and mHandler reads it when
							// TRANS is handled, so the bar shows the latest value at that moment.
							// Example: 42.7 becomes 42 and the text shows "42%". The bar appears
							// only once progress exceeds 1, and at exactly 99 the title switches
							// to the installing text.
							refail = false;
							progress = (int) precent;
							proTxt.setText(progress + "%");
							if (progress > 1) {
								if (progress == 99) {
									mDownDialog
											.setTitle(context.getResources()
													.getString(
															R.string.trans_install_ing));
								}
								mProgressBar.setVisibility(View.VISIBLE);
								progressText.setVisibility(View.GONE);
								mHandler.sendEmptyMessage(TRANS);
							}
						}
					});

		} else {
			System.out.println("brainVersion:" + brainVersion);
			TCPAsyncTask.getAsyncTask().sendFileMessage(9, 1, name,
					"/Dalmelia/Debug/" + item.getAppfilename(),
					new SendFileAsyncTask.SendFileCallBack() {
						long failTime = 0l;

						@Override
						public void onSuccess(byte[] msg) {
							refail = true;
							// Same reply check as the positive-version branch, but success here
							// records no robot version, and failure only logs without a toast.
							if (msg[5] == (byte) 0xa0 && msg[6] == 0x03) {
								Log.e("lz",
										context.getResources()
												.getString(
														R.string.dialog_translate_success));
								mDownDialog.dismiss();
								Toast.makeText(
										context,
										context.getResources()
												.getString(
														R.string.dialog_translate_success),
										Toast.LENGTH_LONG).show();
							} else {
								mDownDialog.dismiss();
								Log.e("lz",
										context.getResources()
												.getString(
														R.string.dialog_failfure_check));
							}
						}

						@Override
						public void onFailure(String msg) {
							// Same gating as the other branch: a failure after success is ignored,
							// and otherwise the alert is filtered by
							// CommonUtils.isFastDoubleClick.
							Log.e("lz", "string:" + msg);
							if(!refail){
							if (!CommonUtils.isFastDoubleClick()) {
								reconnect = true;
								Log.e("lz", "传输失败原因:" + msg);
								mDownDialog.dismiss();
								new AlertDialog.Builder(context)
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
												null).show();
							}
						}
						}

						@Override
						public void updateProgress(float precent) {
							// Same progress rules as the other branch: the value truncates to an
							// int, the bar appears above 1, and the title changes at exactly 99.
							refail = false;
							progress = (int) precent;
							proTxt.setText(progress + "%");
							if (progress > 1) {
								if (progress == 99) {
									mDownDialog
											.setTitle(context.getResources()
													.getString(
															R.string.trans_install_ing));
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
	 * Created when the object is constructed, so it is bound to the Looper of the constructing
	 * thread. The transfer and heartbeat code post here to run on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TRANS:
				// Reads the shared progress field, not the message, so several queued TRANS
				// messages all show the latest value.
				mProgressBar.setProgress(progress);
				break;
			case RESUME_OK:
				// Reloads reviews into the last stored resumeList and the average into avgResume;
				// resumeList is assigned when the review tab of onclick's dialog is opened.
				loadResume(uuid, resumeList);
				reloadResumeStar(uuid, avgResume);
				break;
			case ROBOTFILES:
				// msg.obj must be a List<RobotFileListItem>. Each entry's version is written to
				// the database row for its file name, and the returned count is only printed.
				robotFiles = (List<RobotFileListItem>) msg.obj;
				if (robotFiles != null && robotFiles.size() > 0) {
					for (int i = 0; i < robotFiles.size(); i++) {
						RobotFileListItem item = robotFiles.get(i);
						String robotApkName = item.getRobotFileName();
						int success = DatabaseHelper.updateRobotVersion(
								robotApkName, item.getRobotFileVersion());
						System.out.println(robotApkName + ",该文件数据库机器人版本更新成功与否：" + success);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * True when a file whose name equals apkName exactly sits directly in APP_FILE_PATH. A missing
	 * or unreadable directory (listFiles returns null) or an empty one gives false.
	 */
	public boolean isBooleanExtra(String apkName) {
		File apkfile = new File(Constant.APP_FILE_PATH);
		File[] list = apkfile.listFiles();
		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {

				String fileName = list[i].getName();
				if (fileName.equals(apkName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Robot scan type parsed from aclass in installRobot and passed to the QR scan.
	 */
	int typeNum = 0;

	/**
	 * Loads related apps from url into the parallel about* lists and makes each grid cell open its
	 * own detail dialog in place of parnetDialog. At most the first six results are kept.
	 */
	private void loadData(String url, final NoScrollGridView aboutgridView,
			final AlertDialog parnetDialog) {
		AsyncHttpUtils.get(context, url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (responseBody != null && responseBody.length > 0) {
						Class<GameDetailItem> itemClass = GameDetailItem.class;
						JSONArray array = new JSONObject(new String(
								responseBody)).getJSONArray("info");
						final List<GameDetailItem> list = JsonUtils.getInstance(
								itemClass, array);

						// An empty or null result leaves the previous lists and the grid's
						// listener untouched.
						if (list != null && list.size() > 0) {
							aboutnames.clear();
							aboutstarNums.clear();
							abouttypes.clear();
							aboutimgs.clear();
							aboutappfilenames.clear();
							aboutfileSizes.clear();
							aboutaddtimes.clear();
							aboutversions.clear();
							aboutdowncount.clear();
							aboutdetails.clear();
							aboutPrices.clear();
							aboutuuids.clear();
							aboutcreators.clear();
							aboutDesigns.clear();
							aboutappClass.clear();
							aboutAppName.clear();
							// The break comes after the append, so six entries are stored: indices
							// 0 to 4 pass, then index 5 is appended and 5 > 4 ends the loop.
							for (int i = 0; i < list.size(); i++) {
								aboutnames.add(list.get(i).getApp_title());
								aboutstarNums.add(list.get(i).getStar());
								abouttypes.add(list.get(i).getClasstitle());
								aboutimgs.add(list.get(i).getIconfilename());
								aboutappfilenames.add(list.get(i)
										.getAppfilename());
								aboutfileSizes.add(list.get(i).getFile_Size());
								aboutaddtimes.add(list.get(i).getAdd_time());
								aboutversions.add(list.get(i).getVersion());
								aboutdetails.add(list.get(i).getDetail());
								aboutdowncount
										.add(list.get(i).getDown_count());
								aboutPrices.add(list.get(i).getPrice());
								aboutuuids.add(list.get(i).getUUID());
								aboutcreators.add(list.get(i).getCreator());
								aboutDesigns.add(list.get(i)
										.getDownloadSign());
								aboutappClass.add(list.get(i).getAppClass());
								aboutAppName.add(list.get(i).getAppClass());
								if(i > 4){
									break;
								}
							}
							// A transparent selector drawable removes the default press highlight
							// on the grid cells.
							aboutgridView.setSelector(new ColorDrawable(0));
							aboutgridView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View itemView,
												final int pos, long id) {

											// The parent dialog is cancelled rather than
											// dismissed, so any cancel listener it has runs before
											// detailDialog is replaced.
											parnetDialog.cancel();

											detailDialog = new AlertDialog.Builder(
													context).create();
											detailDialog.show();

											WindowManager.LayoutParams p = detailDialog
													.getWindow()
													.getAttributes(); // 获取对话框当前的参数值
											// Sized from the width and height fields rather than
											// the saved screen size; for example width 1000 and
											// height 800 give a window 600 wide and 560 high.
											p.height = (int) (height * 0.7);
											p.width = (int) (width * 0.6);
											detailDialog.getWindow()
													.setAttributes(p);
											detailDialog
													.setContentView(R.layout.dialog_detail);
											final Window dialogWindow = detailDialog
													.getWindow();
											dialogWindow
													.setGravity(Gravity.CENTER);

											TextView aboutTxt = (TextView) dialogWindow
													.findViewById(R.id.about_text);
											aboutTxt.setVisibility(View.GONE);

											TextView title = (TextView) dialogWindow
													.findViewById(R.id.detail_name);
											title.setText(aboutnames.get(pos));

											ImageView icon = (ImageView) dialogWindow
													.findViewById(R.id.detail_icon);
											mImageLoader
													.displayImage(
															"http://www.appstore.example:81/application/views/app/apppic/"
																	+ aboutimgs
																			.get(pos),
															icon, options);

											TextView appname = (TextView) dialogWindow
													.findViewById(R.id.detail_appname);
											appname.setText(aboutnames.get(pos));
											TextView creator = (TextView) dialogWindow
													.findViewById(R.id.detail_creator);
											creator.setText(aboutcreators
													.get(pos));
											TextView fileSize = (TextView) dialogWindow
													.findViewById(R.id.detail_filesize);
											fileSize.setText(aboutfileSizes
													.get(pos));
											TextView type = (TextView) dialogWindow
													.findViewById(R.id.detail_type);
											type.setText(abouttypes.get(pos));
											TextView addTime = (TextView) dialogWindow
													.findViewById(R.id.detail_lastest_time);
											addTime.setText(aboutaddtimes
													.get(pos));
											TextView version = (TextView) dialogWindow
													.findViewById(R.id.detail_version);
											version.setText(aboutversions
													.get(pos));
											TextView times = (TextView) dialogWindow
													.findViewById(R.id.detail_times);
											times.setText(aboutdowncount
													.get(pos));
											TextView detail = (TextView) dialogWindow
													.findViewById(R.id.detail_introduce);
											detail.setText(aboutdetails.get(pos));
											final TextView view = (TextView) dialogWindow
													.findViewById(R.id.about_text);
											final ImageView star01 = (ImageView) dialogWindow
													.findViewById(R.id.detail_star01);
											final ImageView star02 = (ImageView) dialogWindow
													.findViewById(R.id.detail_star02);
											final ImageView star03 = (ImageView) dialogWindow
													.findViewById(R.id.detail_star03);
											final ImageView star04 = (ImageView) dialogWindow
													.findViewById(R.id.detail_star04);
											final ImageView star05 = (ImageView) dialogWindow
													.findViewById(R.id.detail_star05);

											// Same star mapping as in onclick, plus an explicit 0
											// that shades all five images.
											int starNum = Integer
													.parseInt(aboutstarNums
															.get(pos));
											if (starNum == 0) {
												star01.setImageResource(R.drawable.star_shadow);
												star02.setImageResource(R.drawable.star_shadow);
												star03.setImageResource(R.drawable.star_shadow);
												star04.setImageResource(R.drawable.star_shadow);
												star05.setImageResource(R.drawable.star_shadow);
											} else if (starNum == 1) {
												star01.setImageResource(R.drawable.star);
												star02.setImageResource(R.drawable.star_shadow);
												star03.setImageResource(R.drawable.star_shadow);
												star04.setImageResource(R.drawable.star_shadow);
												star05.setImageResource(R.drawable.star_shadow);
											} else if (starNum == 2) {
												star01.setImageResource(R.drawable.star);
												star02.setImageResource(R.drawable.star);
												star03.setImageResource(R.drawable.star_shadow);
												star04.setImageResource(R.drawable.star_shadow);
												star05.setImageResource(R.drawable.star_shadow);
											} else if (starNum == 3) {
												star01.setImageResource(R.drawable.star);
												star02.setImageResource(R.drawable.star);
												star03.setImageResource(R.drawable.star);
												star04.setImageResource(R.drawable.star_shadow);
												star05.setImageResource(R.drawable.star_shadow);
											} else if (starNum == 4) {
												star01.setImageResource(R.drawable.star);
												star02.setImageResource(R.drawable.star);
												star03.setImageResource(R.drawable.star);
												star04.setImageResource(R.drawable.star);
												star05.setImageResource(R.drawable.star_shadow);
											} else if (starNum == 5) {
												star01.setImageResource(R.drawable.star);
												star02.setImageResource(R.drawable.star);
												star03.setImageResource(R.drawable.star);
												star04.setImageResource(R.drawable.star);
												star05.setImageResource(R.drawable.star);
											}

											final TextView details = (TextView) dialogWindow
													.findViewById(R.id.detail_btn);
											final LinearLayout introduce = (LinearLayout) dialogWindow
													.findViewById(R.id.detail_whole);
											final LinearLayout other = (LinearLayout) dialogWindow
													.findViewById(R.id.other);
											final TextView grade = (TextView) dialogWindow
													.findViewById(R.id.grade_btn);
											final TextView text = (TextView) dialogWindow
													.findViewById(R.id.about_text);

											final LinearLayout gradeIntroduce = (LinearLayout) dialogWindow
													.findViewById(R.id.grade);

											// This review tab only toggles styling and visibility;
											// it does not fetch reviews.
											grade.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {

													details.setBackgroundColor(Color.WHITE);
													details.setTextColor(context.getResources().getColor(R.color.text_color));
													introduce
															.setVisibility(View.GONE);
													other.setVisibility(View.GONE);
													text.setVisibility(View.GONE);
													grade.setBackgroundResource(R.color.text_color);
													grade.setTextColor(Color.WHITE);
													gradeIntroduce
															.setVisibility(View.VISIBLE);

													NoScrollListView resumeListView = (NoScrollListView) dialogWindow
															.findViewById(R.id.resume_list);
												}
											});

											final TextView download = (TextView) dialogWindow
													.findViewById(R.id.detail_download);

											// Label from the saved row: a matching or null stored
											// version shows the saved status, a different version
											// shows the update text, and a null status shows the
											// download text. With no row the label keeps its
											// layout text.
											String apk_name = aboutappfilenames
													.get(pos);
											ApkStatus apkStatus = DatabaseHelper.query(apk_name);
											if (apkStatus != null) {
												String status = apkStatus
														.getStatus();
												if (status != null) {
													String new_version = aboutversions
															.get(pos);
													String old_version = DatabaseHelper.query(
															apk_name)
															.getVersion();
													if (old_version != null) {
														if (old_version
																.equals(new_version)) {
															download.setText(status);
														} else {
															download.setText(context
																	.getResources()
																	.getString(
																			R.string.update_version));
														}
													} else {
														download.setText(status);
													}

												} else {
													download.setText(context
															.getResources()
															.getString(
																	R.string.download_txt));
												}
											}
											// Same polling role as in onclick but simpler. The
											// install text stops the timer, the failure text also
											// shows an interruption alert, and every other status,
											// including the connecting text, sets the label and
											// the row to DOWNING.
											handler = new Handler() {
												@Override
												public void handleMessage(
														Message msg) {

													super.handleMessage(msg);
													int what = msg.what;
													try {

														if (what == 1) {
															String status = msg.obj
																	.toString();
															if (status
																	.equals(context
																			.getResources()
																			.getString(
																					R.string.install_text))) {

																StopTimer();
																download.setText(context
																		.getResources()
																		.getString(
																				R.string.install_text));
																MainActivity.main
																		.RemoveMapId(aboutappfilenames
																				.get(pos));
															} else if (status
																	.equals(context
																			.getResources()
																			.getString(
																					R.string.down_fail))) {
																download.setText(context
																		.getResources()
																		.getString(
																				R.string.net_error));
																new AlertDialog.Builder(
																		context)
																		.setTitle(
																				context.getResources()
																						.getString(
																								R.string.dialog_network_interruption))
																		.setPositiveButton(
																				context.getResources()
																						.getString(
																								R.string.ok),
																				null)
																		.create()
																		.show();
																MainActivity.main
																		.RemoveMapId(aboutappfilenames
																				.get(pos));
																StopTimer();
															} else {

																// Unlike the handler in onclick, the label shows the
																// DOWNING constant itself rather than the progress
																// text.
																status = DOWNING;
																download.setText(status);
																DatabaseHelper.updateStatus(
																		aboutappfilenames
																				.get(pos),
																		status);

															}
														}
													} catch (Exception e) {

													}
												}
											};
											// Same restart rule as in onclick: polling resumes for
											// any saved status other than the install and update
											// texts.
											if (apkStatus != null && apkStatus.getStatus() != null
													&& !apkStatus
															.getStatus()
															.equals(context
																	.getResources()
																	.getString(
																			R.string.install_text))
													&& !apkStatus
															.getStatus()
															.equals(context
																	.getResources()
																	.getString(
																			R.string.update_version))) {
												StartTimer(aboutappfilenames
														.get(pos));
											}
											download.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													String text = download
															.getText()
															.toString();
													if (text.equals(context
															.getResources()
															.getString(
																	R.string.install_text))) {
														if (aboutDesigns
																.get(pos)
																.equals("1")) {

															// list here is the local result list of this
															// response, not the grid's list field, so pos
															// indexes the same app as the about* lists.
															installRobot(list
																	.get(pos));
														} else {
															apkDownload(aboutappfilenames
																	.get(pos));
														}
													} else {
														DownUtil down = new DownUtil(
																context,
																aboutappfilenames
																		.get(pos),
																aboutuuids
																		.get(pos),
																aboutDesigns.get(pos),
																aboutversions
																		.get(pos),
																aboutappClass
																		.get(pos),
																aboutappClass
																		.get(pos),
																null,
																aboutAppName.get(pos));

														intoDownloadManager(
																download,
																down,
																list.get(pos));
														// The label is set to connecting and the status
														// entry is registered before the timer starts, so
														// the first tick has a value; unlike in onclick, the
														// label stays clickable.
														download.setText(context
																.getResources()
																.getString(
																		com.dalmelia.apdemo.R.string.connecting));
														MainActivity.main
																.PutMapId(
																		aboutappfilenames
																				.get(pos),
																		context.getResources()
																				.getString(
																						com.dalmelia.apdemo.R.string.connecting));
														StartTimer(aboutappfilenames
																.get(pos));
													}
												}
											});
											// Cancelling stops the poll, as in onclick.
											DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													StopTimer();

												}
											};

											detailDialog
													.setOnCancelListener(mCancelListener);

											details.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {

													grade.setBackgroundColor(Color.WHITE);
													grade.setTextColor(context.getResources().getColor(R.color.text_color));
													introduce
															.setVisibility(View.VISIBLE);
													other.setVisibility(View.VISIBLE);
													details.setBackgroundResource(R.color.text_color);
													details.setTextColor(Color.WHITE);
													gradeIntroduce
															.setVisibility(View.GONE);
													TextView texttx = (TextView) dialogWindow
															.findViewById(R.id.about_text);
													texttx.setVisibility(View.GONE);
												}
											});

											Button button = (Button) dialogWindow
													.findViewById(R.id.resume_btn);

											final String apkFileName = aboutappfilenames
													.get(pos);
											final String uuidValue = aboutuuids
													.get(pos);

										}
									});

						}
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {

			}
		});
	}

	/**
	 * 判断下载目录中的安装包是否仍然存在且可解析
	 */
	public boolean apkisremove(String apkName) {
		// Returns true when the file in the download directory exists and parses as a package
		// archive, and false when it is missing or cannot be parsed.
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + "Android/data/com.app.appstoreclient/files/download";
		PackageManager pm = context.getApplicationContext()
				.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(filePath + "/" + apkName,
				PackageManager.GET_ACTIVITIES);

		if (info != null) {
			return true;
		}
		return false;
	}

	/**
	 * 判断安装包是否已经被安装到手机
	 */
	public boolean apkisinstall(String apkNamess) {
		// Requires a database row for apkNamess; the result is whether the package recorded in
		// that row is installed.
		ApkStatus apkStatus = DatabaseHelper.query(apkNamess);
		return isAppInstalled(apkStatus.getPackageName());
	}

	/**
	 * Adapter over the four review lists, with one row per reviewer name.
	 */
	class ResumeAdapter extends BaseAdapter {
		List<String> resumeName, resumeStar, resumeTime, remark;

		public ResumeAdapter(List<String> resumeName, List<String> resumeStar,
				List<String> resumeTime, List<String> remark) {
			this.resumeName = resumeName;
			this.resumeStar = resumeStar;
			this.resumeTime = resumeTime;
			this.remark = remark;
		}

		@Override
		public int getCount() {
			// The row count follows resumeName, so the four lists must have equal length.
			return resumeName.size();
		}

		@Override
		public Object getItem(int position) {
			return resumeName.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView, so no row view is
			// reused.
			ResumeHolder holder = new ResumeHolder();
			View view = LayoutInflater.from(context).inflate(
					R.layout.resume_item, null);
			holder.resumeName = (TextView) view.findViewById(R.id.resume_name);
			holder.star01 = (ImageView) view.findViewById(R.id.resume_star01);
			holder.star02 = (ImageView) view.findViewById(R.id.resume_star02);
			holder.star03 = (ImageView) view.findViewById(R.id.resume_star03);
			holder.star04 = (ImageView) view.findViewById(R.id.resume_star04);
			holder.star05 = (ImageView) view.findViewById(R.id.resume_star05);
			holder.time = (TextView) view.findViewById(R.id.resume_time);
			holder.remark = (TextView) view.findViewById(R.id.resume_text);
			view.setTag(holder);

			holder.resumeName.setText(resumeName.get(position));
			// Text and rating are read from the outer resumeText and resumeStarNum lists rather
			// than from this adapter's fields; loadResume passes those same objects, so both hold
			// the same data.
			holder.remark.setText(resumeText.get(position));
			holder.time.setText(resumeTime.get(position));

			// Each call counts its rating into the num counters, so a row bound twice is counted
			// twice until loadResume resets them. Ratings outside 1–5 leave the layout's default
			// images and are counted nowhere.
			int starNum = Integer.parseInt(resumeStarNum.get(position));

			if (starNum == 1) {
				num05++;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star_shadow);
				holder.star03.setImageResource(R.drawable.star_shadow);
				holder.star04.setImageResource(R.drawable.star_shadow);
				holder.star05.setImageResource(R.drawable.star_shadow);
			}
			if (starNum == 2) {
				num04++;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star);
				holder.star03.setImageResource(R.drawable.star_shadow);
				holder.star04.setImageResource(R.drawable.star_shadow);
				holder.star05.setImageResource(R.drawable.star_shadow);
			}
			if (starNum == 3) {
				num03++;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star);
				holder.star03.setImageResource(R.drawable.star);
				holder.star04.setImageResource(R.drawable.star_shadow);
				holder.star05.setImageResource(R.drawable.star_shadow);
			}
			if (starNum == 4) {
				num02++;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star);
				holder.star03.setImageResource(R.drawable.star);
				holder.star04.setImageResource(R.drawable.star);
				holder.star05.setImageResource(R.drawable.star_shadow);
			}
			if (starNum == 5) {
				num01++;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star);
				holder.star03.setImageResource(R.drawable.star);
				holder.star04.setImageResource(R.drawable.star);
				holder.star05.setImageResource(R.drawable.star);
			}

			return view;
		}

		/**
		 * Holds the views looked up for one row.
		 */
		final class ResumeHolder {
			TextView resumeName, remark, time;
			ImageView star01, star02, star03, star04, star05;
		}

	}
}
