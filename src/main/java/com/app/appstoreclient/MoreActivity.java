/*
 * Shows one category of apps in a grid, loaded from a URL passed in the launching intent, and
 * opens a detail dialog for a tapped tile. The grid is backed by parallel per-field lists filled
 * by loadData, all read by grid position. Download taps go to intoDownloadManager, whose handler
 * turns DownloadUtils messages into label text and can call installRobot. installRobot asks for
 * confirmation, starts a QR scan through ScanQRAsyncTask, and on connection sends the downloaded
 * APK with TCPAsyncTask, reporting progress through mHandler and the shared progress field. The
 * type field, set on each tile tap, must be set before either download method runs.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.control.SendFileAsyncTask;
import com.dalmelia.apdemo.interfaced.ConnectStateChangeCallback;
import com.app.base.Constant;
import com.app.base.MD5Pass;
import com.app.component.GridViewAdapter;
import com.app.component.NoScrollGridView;
import com.app.entity.GameDetailItem;
import com.app.service.SendDataToServer;
import com.app.utils.AsyncHttpUtils;
import com.app.utils.DownloadUtils;
import com.app.utils.JsonUtils;
import com.app.utils.getApkVersion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing Constant lets the class use its constants without a qualifier.
 */
public class MoreActivity extends Activity implements Constant{
	private View topBar;
	private TextView back;
	private ProgressBar mProgressBar;
	private TextView progressText;
	private NoScrollGridView gridView;
	Context context;
	/**
	 * Read from the "screen_size" preferences in onCreate, with 0 when never stored. The detail
	 * dialogs use them to size their windows.
	 */
	int screenWidth,screenHeight;
	/**
	 * When true, a download-finished message (256) in intoDownloadManager's handler calls
	 * installRobot and then resets this to false. It starts false, and nothing in this class sets
	 * it to true.
	 */
	public boolean isfinished=false;
	/**
	 * Holds the "screen_size" preferences. The tile click also looks up a saved download-state
	 * string in it, keyed by APK file name.
	 */
	SharedPreferences pref;
	String username,password;
	private String path;
	private String typeName;
	/**
	 * All fifteen lists from here down share one index: entry i in each describes item i of the
	 * server's "info" array, which is also grid position i. loadData clears and refills them in a
	 * single loop; filling them separately would let the indexes drift apart.
	 */
	List<String> names=new ArrayList<String>();
	List<String> starNums=new ArrayList<String>();
	List<String> types=new ArrayList<String>();
	List<String> imgs=new ArrayList<String>();
	List<String> appfilenames=new ArrayList<String>();
	List<String> fileSizes=new ArrayList<String>();
	List<String> creators=new ArrayList<String>();
	List<String> addtimes=new ArrayList<String>();
	List<String> versions=new ArrayList<String>();
	List<String> downcount=new ArrayList<String>();
	List<String> details=new ArrayList<String>();
	List<String> appclass=new ArrayList<String>();
	List<String> prices=new ArrayList<String>();
	List<String> uuids=new ArrayList<String>();
	List<String> designs=new ArrayList<String>();
	/**
	 * Same parallel-index convention for the related-app lists that loadAboutData fills. They are
	 * kept apart from the main grid lists, so refilling one set never shifts the other.
	 */
	List<String> detailnames=new ArrayList<String>();
	List<String> detailstarNums=new ArrayList<String>();
	List<String> detailtypes=new ArrayList<String>();
	List<String> detailimgs=new ArrayList<String>();
	List<String> detailappfilenames=new ArrayList<String>();
	List<String> detailfileSizes=new ArrayList<String>();
	List<String> detailcreators=new ArrayList<String>();
	List<String> detailaddtimes=new ArrayList<String>();
	List<String> detailversions=new ArrayList<String>();
	List<String> detaildowncount=new ArrayList<String>();
	List<String> detaildetails=new ArrayList<String>();
	List<String> detailappclass=new ArrayList<String>();
	List<String> detailPrices=new ArrayList<String>();
	List<String> detailuuids=new ArrayList<String>();
	List<String> detailDesigns=new ArrayList<String>();
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private Dialog mDownDialog;
	/**
	 * Last transfer percentage written by SendFileCallBack.updateProgress and read by mHandler
	 * when it handles a TRANS message.
	 */
	private int progress;
	private static final int TRANS = 0x110;
	private String type;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity. Posting TRANS here means the progress bar is always touched from that thread.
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
	/**
	 * Integer form of type, refreshed on every call to intoDownloadManager.
	 */
	int typeNum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_more);
		context = MoreActivity.this;
		// Registers this activity with ExitApplication's activity list.
		ExitApplication.getInstance().addActivity(this);
		pref = context.getSharedPreferences("screen_size", Context.MODE_PRIVATE);
		screenWidth = pref.getInt("width", 0);
		screenHeight = pref.getInt("height", 0);
		// initView must run first: the next three calls all use back, and initData only starts an
		// asynchronous request, so the grid fills later when the response arrives.
		initView();
		back.setVisibility(View.VISIBLE);
		OnClickEvent();
		initData();
		// Image loading is only needed in the detail dialogs, which open on a user tap. By then
		// the init call below has run.
		mImageLoader = ImageLoader.getInstance();
		StorageUtils.getOwnCacheDirectory(  
                getApplicationContext(), "imageloader/Cache");  

		// Icons are cached in memory and on disk and drawn with rounded corners of radius 5.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
	    ImageLoader.getInstance().init(config);
	    
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Stored in the field so that intoDownloadManager and installRobot later know the
				// class of the app chosen in this dialog.
				type = appclass.get(position);
				AlertDialog dialog = new AlertDialog.Builder(MoreActivity.this).create();
				// The dialog is shown before its attributes and content view are changed.
				// AlertDialog builds its own content when first shown, which would replace a view
				// set earlier.
				dialog.show();
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
				// Example: with a stored 1920 by 1200 screen, the dialog becomes 1536 wide and 840
				// high.
				p.height = (int)(screenHeight*0.7); 
				p.width = (int)(screenWidth*0.8);
				dialog.getWindow().setAttributes(p);
				dialog.setContentView(R.layout.dialog_detail);
				final Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				// These locals shadow the fields. From here to the end of this method, the names
				// mean the grid's own size, not the stored screen size.
				int screenWidth = parent.getWidth();
				int screenHeight = parent.getHeight();
				lp.height = screenHeight*5/7;
				lp.width = screenWidth*3;
				TextView title=(TextView) dialogWindow.findViewById(R.id.detail_name);
				title.setText(names.get(position));
				ImageView icon=(ImageView) dialogWindow.findViewById(R.id.detail_icon);
				// The icon URL is a fixed server base followed by the icon file name from imgs at
				// the same position.
				mImageLoader.displayImage("http://store.example:81/application/views/app/apppic/"+imgs.get(position), icon, options);
				TextView appname=(TextView) dialogWindow.findViewById(R.id.detail_appname);
				appname.setText(names.get(position));
				TextView creator=(TextView) dialogWindow.findViewById(R.id.detail_creator);
				creator.setText(creators.get(position));
				TextView fileSize=(TextView) dialogWindow.findViewById(R.id.detail_filesize);
				fileSize.setText(fileSizes.get(position));
				TextView type=(TextView) dialogWindow.findViewById(R.id.detail_type);
				type.setText(types.get(position));
				TextView addTime=(TextView) dialogWindow.findViewById(R.id.detail_lastest_time);
				addTime.setText(addtimes.get(position));
				TextView version=(TextView) dialogWindow.findViewById(R.id.detail_version);
				version.setText(versions.get(position));
				TextView times=(TextView) dialogWindow.findViewById(R.id.detail_times);
				times.setText(downcount.get(position));
				TextView detail=(TextView) dialogWindow.findViewById(R.id.detail_introduce);
				detail.setText(details.get(position));
				final Button resumeBtn=(Button) dialogWindow.findViewById(R.id.resume_btn);
				String apkName = appfilenames.get(position);
				final String uuid = uuids.get(position);
				// True only when a file named exactly apkName is already in
				// Constant.APP_FILE_PATH. When it is absent, the resume button only shows a "not
				// downloaded" notice; when present, it gets no listener here.
				final boolean isExtra = isBooleanExtra(apkName);
				if (isExtra == false) {
					resumeBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							AlertDialog dialog = new AlertDialog.Builder(context).setTitle(getString(R.string.dialog_resume_no_down)).setPositiveButton(getString(R.string.dialog_sure),null).create();
							dialog.show();
						}
					});
				}
				final TextView download=(TextView) dialogWindow.findViewById(R.id.detail_download);
				
				//判断应用是否已经下载和是否已经下载完成
				String state = pref.getString(apkName, null);
				// The saved state string, when present, becomes the label text. This matters
				// because intoDownloadManager compares the label with down_ed to choose between
				// installing and downloading again.
				if (state != null ) {
					download.setText(state);
				}else{
					download.setText(getString(R.string.download_txt));
				}
				download.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing the listener first means this label can start at most one
						// download for each opening of the dialog.
						download.setOnClickListener(null);
						String design = designs.get(position);
						// The tapped view is passed on so that progress and result text appear on
						// this same label.
						intoDownloadManager(appfilenames.get(position), (TextView)v, uuid,design, versions.get(position));
					}
				});
				final TextView details=(TextView) dialogWindow.findViewById(R.id.detail_btn);
				final LinearLayout introduce=(LinearLayout) dialogWindow.findViewById(R.id.detail_whole);
				final LinearLayout other=(LinearLayout) dialogWindow.findViewById(R.id.other);
				final TextView grade=(TextView) dialogWindow.findViewById(R.id.grade_btn);
				final LinearLayout gradeIntroduce=(LinearLayout) dialogWindow.findViewById(R.id.grade);
				// The grade and details tabs are mirror images: each highlights itself, resets the
				// other to white, and swaps which panel is visible.
				grade.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						details.setBackgroundColor(Color.WHITE);
						details.setTextColor(getResources().getColor(R.color.text_color));
						introduce.setVisibility(View.GONE);
						other.setVisibility(View.GONE);
						grade.setBackgroundResource(R.color.text_color);
						grade.setTextColor(Color.WHITE);
						gradeIntroduce.setVisibility(View.VISIBLE);
					}
				});
				details.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						grade.setBackgroundColor(Color.WHITE);
						grade.setTextColor(getResources().getColor(R.color.text_color));
						introduce.setVisibility(View.VISIBLE);
						other.setVisibility(View.VISIBLE);
						details.setBackgroundResource(R.color.text_color);
						details.setTextColor(Color.WHITE);
						gradeIntroduce.setVisibility(View.GONE);
					}
				});
				NoScrollGridView gridView=(NoScrollGridView) dialogWindow.findViewById(R.id.detail_gridview);
				String s = appclass.get(position);
				TextView text=(TextView) dialogWindow.findViewById(R.id.about_text);
				// Kept INVISIBLE rather than GONE, so its space in the layout is still reserved.
				text.setVisibility(View.INVISIBLE);
				ImageView star01=(ImageView) dialogWindow.findViewById(R.id.detail_star01);
				ImageView star02=(ImageView) dialogWindow.findViewById(R.id.detail_star02);
				ImageView star03=(ImageView) dialogWindow.findViewById(R.id.detail_star03);
				ImageView star04=(ImageView) dialogWindow.findViewById(R.id.detail_star04);
				ImageView star05=(ImageView) dialogWindow.findViewById(R.id.detail_star05);
				// Throws NumberFormatException if the star value is not numeric. Values outside 1
				// to 5 leave the stars as the layout drew them. Example: 3 gives three full stars
				// followed by two shadow stars.
				int starNum = Integer.parseInt(starNums.get(position));
				if( starNum == 1 ){
					star01.setImageResource(R.drawable.star);
					star02.setImageResource(R.drawable.star_shadow);
					star03.setImageResource(R.drawable.star_shadow);
					star04.setImageResource(R.drawable.star_shadow);
					star05.setImageResource(R.drawable.star_shadow);
				}else if(starNum == 2){
					star01.setImageResource(R.drawable.star);
					star02.setImageResource(R.drawable.star);
					star03.setImageResource(R.drawable.star_shadow);
					star04.setImageResource(R.drawable.star_shadow);
					star05.setImageResource(R.drawable.star_shadow);
				}else if(starNum == 3){
					star01.setImageResource(R.drawable.star);
					star02.setImageResource(R.drawable.star);
					star03.setImageResource(R.drawable.star);
					star04.setImageResource(R.drawable.star_shadow);
					star05.setImageResource(R.drawable.star_shadow);
				}else if(starNum == 4){
					star01.setImageResource(R.drawable.star);
					star02.setImageResource(R.drawable.star);
					star03.setImageResource(R.drawable.star);
					star04.setImageResource(R.drawable.star);
					star05.setImageResource(R.drawable.star_shadow);
				}else if(starNum == 5){
					star01.setImageResource(R.drawable.star);
					star02.setImageResource(R.drawable.star);
					star03.setImageResource(R.drawable.star);
					star04.setImageResource(R.drawable.star);
					star05.setImageResource(R.drawable.star);
				}
			}
			// Compares exact, case-sensitive names only. listFiles returns null when the directory
			// is missing or unreadable, and that case gives false.
			public boolean isBooleanExtra(String apkName){
				File dir = new File(Constant.APP_FILE_PATH);
				File[] files = dir.listFiles();
				if(files != null && files.length > 0){
					for (int i=0; i<files.length; i++) {
						final String fileName = files[i].getName();
						if (fileName.equals(apkName)) {
							return true;
						}
					}
				}
				return false;
			}
			// Fetches related apps into the detail lists and makes taps on the given grid open a
			// detail dialog read from those lists. It sets no adapter on that grid.
			private void loadAboutData(String url,final NoScrollGridView gridView){
				AsyncHttpUtils.get(getApplicationContext(), url, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int code, Header[] headers, byte[] responseBody) {
						try {
							if(responseBody != null && responseBody.length > 0){
								// The body must be a JSON object with an "info" array. Any parse
								// error is caught below and only printed, and an empty result
								// leaves the detail lists unchanged.
								JSONArray array = new JSONObject(new String(responseBody)).getJSONArray("info");
								List<GameDetailItem> aboutlist = JsonUtils.getInstance(GameDetailItem.class, array);
								if(aboutlist != null && aboutlist.size() > 0){
									detailnames.clear();
									detailstarNums.clear();
									detailtypes.clear();
									detailimgs.clear();
									detailappfilenames.clear();
									detailfileSizes.clear();
									detailaddtimes.clear();
									detailversions.clear();
									detaildowncount.clear();
									detaildetails.clear();
									detailPrices.clear();
									detailuuids.clear();
									detailDesigns.clear();
									for(int i=0;i<aboutlist.size();i++){
										detailnames.add(aboutlist.get(i).getApp_title());
										detailstarNums.add(aboutlist.get(i).getStar());
										detailtypes.add(aboutlist.get(i).getClasstitle());
										detailimgs.add(aboutlist.get(i).getIconfilename());
										detailappfilenames.add(aboutlist.get(i).getAppfilename());
										detailfileSizes.add(aboutlist.get(i).getFile_Size());
										detailaddtimes.add(aboutlist.get(i).getAdd_time());
										detailversions.add(aboutlist.get(i).getVersion());
										detaildetails.add(aboutlist.get(i).getDetail());
										detaildowncount.add(aboutlist.get(i).getDown_count());
										detailPrices.add(aboutlist.get(i).getPrice());
										detailuuids.add(aboutlist.get(i).getUUID());
										detailDesigns.add(aboutlist.get(i).getDownloadSign());
									}
									// A fully transparent selector hides the default highlight on
									// tapped cells.
									gridView.setSelector(new ColorDrawable(0));
									gridView.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												final int position, long id) {
											// Built the same way as the main detail dialog, with
											// show before setContentView, but sized from the
											// fields because no local names shadow them here.
											AlertDialog aboutdialog = new AlertDialog.Builder(MoreActivity.this).create();
											aboutdialog.show();
											WindowManager.LayoutParams p = aboutdialog.getWindow().getAttributes();
											p.height = (int)(screenHeight*0.7); 
											p.width = (int)(screenWidth*0.8);
											aboutdialog.getWindow().setAttributes(p);
											aboutdialog.setContentView(R.layout.dialog_detail);
											Window dialogWindow = aboutdialog.getWindow();
											dialogWindow.setGravity(Gravity.CENTER);
											TextView title=(TextView) dialogWindow.findViewById(R.id.detail_name);
											title.setText(detailnames.get(position));
											ImageView icon=(ImageView) dialogWindow.findViewById(R.id.detail_icon);
											mImageLoader.displayImage("http://store.example:81/application/views/app/apppic/"+detailimgs.get(position), icon, options);
											TextView appname=(TextView) dialogWindow.findViewById(R.id.detail_appname);
											appname.setText(detailnames.get(position));
											TextView creator=(TextView) dialogWindow.findViewById(R.id.detail_creator);
											creator.setText(detailfileSizes.get(position));
											TextView type=(TextView) dialogWindow.findViewById(R.id.detail_type);
											type.setText(detailtypes.get(position));
											TextView addTime=(TextView) dialogWindow.findViewById(R.id.detail_lastest_time);
											addTime.setTag(detailaddtimes.get(position));
											TextView version=(TextView) dialogWindow.findViewById(R.id.detail_version);
											version.setText(detailversions.get(position));
											TextView fileSize=(TextView) dialogWindow.findViewById(R.id.detail_filesize);
											fileSize.setText(detailfileSizes.get(position));
											TextView times=(TextView) dialogWindow.findViewById(R.id.detail_times);
											times.setText(detaildowncount.get(position));
											TextView detail=(TextView) dialogWindow.findViewById(R.id.detail_introduce);
											detail.setText(detaildetails.get(position));
											TextView about=(TextView) dialogWindow.findViewById(R.id.about_text);
											about.setVisibility(View.GONE);
										}
									});
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}				
					// Failures are ignored, so the detail lists keep whatever they held before.
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {		
						
					}
				});
			}
		});
		
	}
	/**
	 * Two-step purchase flow: a confirmation dialog, then a payment-password dialog whose submit
	 * sends an order through SendDataToServer. The result code comes back to the local handler as
	 * msg.what.
	 */
	private void dialogFunction(final int position) {
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage(getString(R.string.dialog_message_buy));
		builder.setTitle(getString(R.string.dialog_title));
		builder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				final AlertDialog dialogPay=new AlertDialog.Builder(context).create();
				dialogPay.show();
				dialogPay.setContentView(R.layout.dialog_pay_pwd);
				dialogPay.getWindow().setGravity(Gravity.CENTER);
				TextView money=(TextView) dialogPay.findViewById(R.id.pay_money_txt);
				money.setText(prices.get(position)+getString(R.string.RMB_txt));
				final EditText pwd=(EditText) dialogPay.findViewById(R.id.pay_pwd_edit);
				
				// Runs 200 ms later on the Timer's thread and toggles the soft keyboard for the
				// password field once the dialog has had time to appear.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						InputMethodManager inputMethodManager = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					}, 200);
				pwd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pwd.setFocusable(true);
					}
				});
				pwd.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							dialogPay.getWindow().setSoftInputMode(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						}
					}
				});
				
				// Created inside a click callback on the main thread, so the messages
				// SendDataToServer posts are handled on that thread.
				final Handler handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						// Each known result code gets its own alert: 609 payment error, 605
						// insufficient balance, 0 success, and 607 no payment password registered.
						// Any other code shows the server-timeout message.
						case 609:
							AlertDialog.Builder errorBuilder=new AlertDialog.Builder(context);
							errorBuilder.setMessage(getString(R.string.dialog_pay_error));
							errorBuilder.setTitle(getString(R.string.dialog_title));
							errorBuilder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							errorBuilder.create().show();
							break;
						case 605:
							AlertDialog.Builder builderNoMoney = new AlertDialog.Builder(context);
							builderNoMoney.setMessage(getString(R.string.dialog_insufficient_balance));
							builderNoMoney.setTitle(getString(R.string.dialog_title));
							builderNoMoney.setPositiveButton(getString(R.string.dialog_recharge), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builderNoMoney.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builderNoMoney.create().show();
							break;
						case 0:
							// A downloadSign of "0" sends the purchased app straight to
							// intoDownloadManager.
							if(designs.get(position).equals("0") ){
								intoDownloadManager(appfilenames.get(position), null, uuids.get(position),designs.get(position), versions.get(position));
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(getString(R.string.dialog_title));
								builder.setMessage(getString(R.string.dialog_download_robot));
								}
							break;
						case 607:
							AlertDialog.Builder noBuyBuilder = new AlertDialog.Builder(context);
							noBuyBuilder.setMessage(getString(R.string.dialog_message_registered));
							noBuyBuilder.setTitle(getString(R.string.dialog_title));
							noBuyBuilder.setPositiveButton(getString(R.string.dialog_positive_btn), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Passes the stored login and the app's uuid to
									// RegisterPayPwd, so the user can set up a payment password
									// for this purchase.
									Intent intent = new Intent(context, RegisterPayPwd.class);
									intent.putExtra("username", username);
									intent.putExtra("password", password);
									intent.putExtra("uuid", uuids.get(position));
									context.startActivity(intent);
								}
							});
							noBuyBuilder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							noBuyBuilder.create().show();
							break;
						default:
							AlertDialog.Builder builderError = new AlertDialog.Builder(context);
							builderError.setMessage(getString(R.string.dialog_message_server_timedout));
							builderError.setTitle(getString(R.string.dialog_title));
							builderError.setPositiveButton(getString(R.string.dialog_sure),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builderError.create().show();
							break;
						}
					}
					
				};
				Button submit=(Button) dialogPay.findViewById(R.id.submit_pay);
				submit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MD5Pass md5 = new MD5Pass();
						String str = pwd.getText().toString();
						// Only the MD5 of the entered password is sent; the plain text is not
						// included in the request.
						String payPwd = md5.md5(str);
						if (pwd.getText().toString() != null) {
							Toast.makeText(context, getString(R.string.pay_click), Toast.LENGTH_LONG).show();
							dialog.dismiss();
							SendDataToServer sendData = new SendDataToServer(handler,context);
							// The fixed "order" string is passed to sendIsBuyDataToServer together
							// with the user, the app's uuid and the hashed payment password.
							sendData.sendIsBuyDataToServer(username,uuids.get(position),password,"order",payPwd);
						}
					}
				});
				
			}
		});
		builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Either installs an app whose label already shows down_ed, or starts a DownloadUtils task
	 * that reports back through the handler below. The textview argument is dereferenced, so a
	 * label must be passed in.
	 */
	private void intoDownloadManager(final String apkName,TextView textview,
			final String uuid, final String design, final String version) {
		// Throws NumberFormatException if type is not numeric. type is set by the tile click
		// before any download can start.
		typeNum = Integer.parseInt(type);
		final TextView textview2 = textview;
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// msg.obj must be an Integer percentage; 42 shows as "42%". The label stays
				// unclickable while progress messages arrive.
				case 1:
					Log.e("qqqq", "msg.obj:" + msg.obj);
					textview2.setClickable(false);
					textview2.setText((Integer) msg.obj+"%");
					break;
				// 256 marks a finished download and 257 a failed one. Both make the label
				// clickable again; only the finished case can go on to install.
				case 256:
					textview2.setText(getString(R.string.down_ed));
                    textview2.setClickable(true);
					if(isfinished){
						installRobot(apkName);
						isfinished = false;
					}
					break;
				case 257:
					textview2.setText(getString(R.string.down_failure));
                    textview2.setClickable(true);
					break;

				default:
					break;
				}
			}
			
		};
		// A label already reading down_ed skips downloading. It calls installRobot only when
		// design is not "0".
		if(textview2.getText().equals(getString(R.string.down_ed))){
			if (!design.equals("0")) {
				installRobot(apkName);
			}
		}else{
			// The label and handler are handed to the task, which reports progress and results
			// through the handler.
			DownloadUtils down = new DownloadUtils(context, apkName, null, handler, textview2, username, password, uuid, design, version, type);
			down.execute();
		}
	}

	/**
	 * Accepts only a single path segment. For example, "a.apk" passes, while "", ".", "..",
	 * "../a.apk", "x\\a.apk" or any name containing NUL fails.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
	}

	private void installRobot(final String apkName) {
		// apkName is later appended to local and remote directory paths, so anything other than a
		// plain file name is dropped silently.
		if (!isPlainFileName(apkName)) {
			return;
		}
		String typeStr = null;
		// Picks the display name for the confirmation message by comparing type with the Constant
		// class values.
		if(type.equals(Constant.ty)){
			typeStr = getString(R.string.tongyong);
		}else if(type.equals(Constant.ke)){
			typeStr = getString(R.string.ke);
		}else if(type.equals(Constant.aokeliusi)){
			typeStr = getString(R.string.aokeliusi);
		}else if(type.equals(Constant.zhumulangma)){
			typeStr = getString(R.string.zhumulangma);
		}else if(type.equals(Constant.hongwan)){
			typeStr = getString(R.string.hongwan);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.dialog_title));
		builder.setMessage(getString(R.string.dialog_message_downed_head)+typeStr+getString(R.string.dialog_message_downed_foot));
		builder.setPositiveButton(getString(R.string.dialog_positive_btn), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The order matters: the type is set and the callback registered before startScan,
				// so the callback is in place when scan results arrive.
				ScanQRAsyncTask.getAsyncTask().setType(Integer.parseInt(type));
				ScanQRAsyncTask.setScanQRCallBack(new ConnectStateChangeCallback() {
					
					@Override
					public void onSuccess(int port, String ip) {
						AlertDialog.Builder probuilder = new AlertDialog.Builder(context);
			            probuilder.setTitle(getString(R.string.dialog_title_translate));
			    		View v = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
			    		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
			    		progressText = (TextView) v.findViewById(R.id.update_text);
			    		probuilder.setView(v);
			    		mDownDialog = probuilder.create();
			    		mDownDialog.setCanceledOnTouchOutside(false);
			    		mDownDialog.show();
				        // The local source is the download folder under the app's external-storage
				        // data directory. The remote target is "/Vendor/Debug/" followed by the
				        // same file name.
				        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
								+ "Android/data/com.app.appstoreclient/files/download";
						String name = targetPath + "/" + apkName;
						TCPAsyncTask.getAsyncTask().sendFileMessage(9, 1, name, "/Vendor/Debug/" + apkName, new SendFileAsyncTask.SendFileCallBack() {

							@Override
							public void updateProgress(float progress) {
								// The float progress is truncated for the bar, so 57.9 becomes 57.
								// The bar update is posted through mHandler as TRANS instead of
								// being set here.
								MoreActivity.this.progress = (int) progress;
								mProgressBar.setVisibility(View.VISIBLE);
								progressText.setVisibility(View.GONE);
								mHandler.sendEmptyMessage(TRANS);
							}

							@Override
							public void onSuccess(byte[] data) {
								// Bytes 5 and 6 of the reply decide the result. A match dismisses
								// the dialog and shows a success toast; any other reply dismisses
								// it and only logs.
								if(data[5] == -96 && data[6] == 3){
									Log.e("lz",getString(R.string.dialog_translate_success));
									mDownDialog.dismiss();
									Toast.makeText(context, getString(R.string.dialog_translate_success), Toast.LENGTH_LONG).show();
								}else{
									mDownDialog.dismiss();
									Log.e("lz",getString(R.string.dialog_failfure_check));
								}
							}

							@Override
							public void onFailure(String exception) {
								Log.e("lz", "string:"+exception);
								Toast.makeText(context,getString(R.string.dialog_message_retrans),Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onFailure(int error, String string) {
						// A scan failure shows an alert whose OK button has no listener, so it
						// simply closes the alert.
						new AlertDialog.Builder(context).setTitle(getString(R.string.dialog_title)).
						setMessage(getString(R.string.dialog_saoma_failure)).setPositiveButton(getString(R.string.dialog_sure), null).show();
					}

					@Override
					public void onKeepLive(byte[] response) {
						
					}

					@Override
					public void onDiscontinue(int index) {
						
					}
				});
				// Starts scanning with the app's version value from getApkVersion. Results arrive
				// through the callback registered above.
				ScanQRAsyncTask.getAsyncTask().startScan(0, getApkVersion.getAppVersionCodeorName(context, 0));
			}
		});
		builder.setNegativeButton(getString(R.string.dialog_negative_btn), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		// Touching outside cannot dismiss this dialog, so the user must pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
			/**
			 * Login values come from the "app_login" preferences and default to empty strings. The
			 * list URL and the category title come from the launching intent's "path" and
			 * "typeName" extras.
			 */
			private void initData() {
				SharedPreferences pref = context.getApplicationContext().getSharedPreferences("app_login", Context.MODE_PRIVATE);
				username = pref.getString("username", "");
			    password = pref.getString("password", "");
			    Intent intent = getIntent();
			    path = intent.getStringExtra("path");
			    typeName = intent.getStringExtra("typeName");
			    back.setText("< "+typeName);
			    // The URL from the intent decides which app list this screen shows.
			    loadData(path);
			  
			}
	/**
	 * Requests the list and, on a non-empty "info" array, refills all fifteen parallel lists in
	 * one pass before giving the grid a new adapter. An empty body, an empty array, an exception
	 * or an HTTP failure leaves the current lists and grid as they were.
	 */
	public void loadData(String url) {
		AsyncHttpUtils.get(getApplicationContext(), url,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int code, Header[] headers, byte[] responseBody) {
				try {
					if(responseBody != null && responseBody.length > 0){
						JSONArray array = new JSONObject(new String(responseBody)).getJSONArray("info");
						List<GameDetailItem> list = JsonUtils.getInstance(GameDetailItem.class, array);
						// The lists are cleared only after the new items have parsed, so a bad
						// response never empties the grid.
						if(list != null && list.size() > 0){
							names.clear();
							creators.clear();
							starNums.clear();
							types.clear();
							imgs.clear();
							appfilenames.clear();
							fileSizes.clear();
							addtimes.clear();
							versions.clear();
							downcount.clear();
							details.clear();
							appclass.clear();
							prices.clear();
							uuids.clear();
							designs.clear();
							for(int i=0;i<list.size();i++){
								names.add(list.get(i).getApp_title());
								creators.add(list.get(i).getCreator());
								starNums.add(list.get(i).getStar());
								types.add(list.get(i).getClasstitle());
								imgs.add(list.get(i).getIconfilename());
								appfilenames.add(list.get(i).getAppfilename());
								fileSizes.add(list.get(i).getFile_Size());
								addtimes.add(list.get(i).getAdd_time());
								versions.add(list.get(i).getVersion());
								details.add(list.get(i).getDetail());
								downcount.add(list.get(i).getDown_count());
								appclass.add(list.get(i).getAppClass());
								prices.add(list.get(i).getPrice());
								uuids.add(list.get(i).getUUID());
								designs.add(list.get(i).getDownloadSign());
							}
							gridView.setSelector(new ColorDrawable(0));
							// The adapter receives the same list object that filled the parallel
							// lists, so grid position i lines up with index i in every list.
							gridView.setAdapter(new GridViewAdapter(context, "0", list, 1));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
							
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				
		}			
	});
	}
	/**
	 * The back label starts MainActivity. This activity does not call finish here, so it stays on
	 * the back stack.
	 */
	private void OnClickEvent() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,MainActivity.class);
				startActivity(intent);
			}
		});
		
	}
	private void initView() {
		topBar = findViewById(R.id.top_bar);
		// back is looked up inside the top bar view, not in the whole layout.
		back = (TextView)topBar.findViewById(R.id.back);
		gridView = (NoScrollGridView)findViewById(R.id.more_gridview);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hot_more, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * True when any running process has this app's process name and foreground importance. A null
	 * process list gives false.
	 */
	public boolean isAppOnForeground() {
	    // Returns a list of application processes that are running on the
	    // device
	       boolean isback = false;
	    ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
	            .getRunningAppProcesses();
	    if(appProcesses == null)return false;
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        if (appProcess.processName.equals(this.getApplicationInfo().processName)
	                 && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	        	isback = true;
	          }
	    }
		return isback;
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// The scan is closed only when the whole app has left the foreground, so moving between
		// this app's own activities keeps it running.
		if(!isAppOnForeground()){
			ScanQRAsyncTask.getAsyncTask().closeScan();
		}
	}
}
