/*
 * Binds a list of GameDetailItem records to grid cells that show an icon, title, star rating,
 * category and a price-or-download button, and runs the buy and install flow when that button is
 * tapped. A tap asks the server through SendDataToServer whether the item is owned, and a Handler
 * routes the reply code to the pay-password dialog in dialogFunction, to a pay-password
 * registration prompt, or to intoDownloadManager. intoDownloadManager then starts a DownloadUtils
 * task, offers a local install through apkDownload, or hands off to installRobot, which scans with
 * ScanQRAsyncTask and sends the file over TCPAsyncTask, with progress drawn through mHandler. The
 * fields type, show, mProgressBar and mDownDialog are shared by these callbacks, so each holds
 * whatever the most recent step wrote.
 */
package com.app.component;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.app.appstoreclient.R;
import com.app.appstoreclient.RegisterPayPwd;
import com.app.base.Constant;
import com.app.base.MD5Pass;
import com.app.entity.ApkStatus;
import com.app.entity.GameDetailItem;
import com.app.service.SendDataToServer;
import com.app.utils.DatabaseHelper;
import com.app.utils.DownloadUtils;
import com.app.utils.MyUtils;
import com.app.utils.getApkVersion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 展示内容的列表Adapter
 */
@SuppressLint("NewApi")
public class GridViewAdapter extends BaseAdapter implements Constant {
	int screenWidth;			//屏幕宽度
	int screenHeight;			//屏幕高度
	SharedPreferences pref;
	
	/**
	 * Assigned only inside installRobot's scan-success callback; updateProgress and mHandler
	 * dereference it, so TRANS messages are expected only after a scan has succeeded.
	 */
	private ProgressBar mProgressBar;
	private TextView progressText;
	/**
	 * Written by updateProgress as a whole-number percent and read by mHandler when it handles
	 * TRANS, so the bar always shows the latest value.
	 */
	private int progress;
	/**
	 * The only message code mHandler acts on; every other code falls through to the default branch
	 * and is ignored.
	 */
	private static final int TRANS = 0x110;
	
	/**
	 * Holds the transfer progress dialog from the latest successful scan; the file-send onSuccess
	 * dismisses it whether or not the reply check passes.
	 */
	private Dialog mDownDialog;
	
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	/**
	 * Relative cache directory name handed to StorageUtils.getOwnCacheDirectory on every getView
	 * call.
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cache"; // 图片缓存的路径
	/**
	 * Passed as the display options to every displayImage call in getView.
	 */
	private DisplayImageOptions options;
	
	/**
	 * Replaced by the constructor argument, so the adapter works on the caller's list object and
	 * every position indexes straight into it.
	 */
	List<GameDetailItem> list = new ArrayList<GameDetailItem>();
	private int nowSelectedIndex = 0;
	String id = null;
	
	Context context;
	/**
	 * Layout switch from the constructor: the value 1 forces the icon to 100 by 100 pixels in
	 * getView, and any other value keeps the layout's size.
	 */
	int i;
	
	private long downloadId = 0l;
	/**
	 * Read and then cleared in proHandler's 256 branch; installRobot runs from that branch only
	 * while it is true.
	 */
	private boolean isfinished = false;
	/**
	 * App class string of a row; getView overwrites it with each row it draws, and
	 * intoDownloadManager resets it to the tapped row before installRobot and the scan callback
	 * read it.
	 */
	private String type = null;
	private String imgUrl;
	
	/**
	 * Holds the purchase prompt built by dialogFunction, so that prompt's own button listeners can
	 * dismiss it.
	 */
	AlertDialog show;
	/**
	 * Both credentials are read once from the app_login preferences, with an empty string when
	 * absent; they go with every server request and are passed on to RegisterPayPwd.
	 */
	private String username;
	private String password;
	/**
	 * Created when the adapter is built, so TRANS messages posted from updateProgress are handled
	 * on that thread's looper, where setProgress runs.
	 */
	Handler mHandler = new Handler() {				//更新Handler
		public void handleMessage(android.os.Message msg) {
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
	 * Set by parsing type in intoDownloadManager; a class string that is not an integer throws
	 * NumberFormatException there.
	 */
	int typeNum = 0;
			
	/**
	 * con is kept for inflation, preferences, dialogs and starting activities, so it must be able
	 * to host AlertDialogs; str is never stored or read.
	 */
	public GridViewAdapter(Context con, String str, List<GameDetailItem> list,int i) {
		super();
		this.context = con;
		this.list = list;
		this.i = i;
		inflater = LayoutInflater.from(con);
		SharedPreferences login = con.getSharedPreferences("app_login", Context.MODE_PRIVATE);
		username = login.getString("username", "");
		password = login.getString("password", "");
	}

	@Override
	public int getCount() {
		// The count follows the shared list directly, so edits the caller makes show up after the
		// next refresh.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position, so ids shift when the list is reordered.
		return arg0;
	}

	/**
	 * Built once when the adapter is created and ends with a separator, so apkDownload can append
	 * a bare file name to it.
	 */
	String newPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "PartnerX/APPStore/download" + File.separator;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Screen size is re-read from the screen_size preferences on every call, and 0 is used
		// when a key is missing.
		pref = context.getSharedPreferences("screen_size",Context.MODE_PRIVATE);
		screenWidth = pref.getInt("width", 0);
		screenHeight = pref.getInt("height", 0);
		// Overwritten by every row drawn, so after scrolling it names the last drawn row rather
		// than the tapped one.
		type = list.get(position).getAppClass();

		mImageLoader = ImageLoader.getInstance();
		StorageUtils.getOwnCacheDirectory(
				context, IMAGE_CACHE_PATH);
		new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
				.build();
		new ImageLoaderConfiguration.Builder(
				context).build();
		
		// A new view is inflated on each call and convertView is never reused, so every listener,
		// label and star image is set from scratch for each row.
		View view = inflater.inflate(R.layout.gridview_item, null);
		LinearLayout information = (LinearLayout) view.findViewById(R.id.information);		//关于游戏介绍的信息图片
		ImageView icon = (ImageView) view.findViewById(R.id.icon);			//游戏图标
		TextView appName = (TextView) view.findViewById(R.id.appname);		//游戏名称

		ImageView star01 = (ImageView) view.findViewById(R.id.star01);		//星
		ImageView star02 = (ImageView) view.findViewById(R.id.star02);		//星
		ImageView star03 = (ImageView) view.findViewById(R.id.star03);		//星
		ImageView star04 = (ImageView) view.findViewById(R.id.star04);		//星
		ImageView star05 = (ImageView) view.findViewById(R.id.star05);		//星
		
		TextView classTitle = (TextView) view.findViewById(R.id.classtitle);		//类型
		final TextView download = (TextView) view.findViewById(R.id.gridview_download);		//下载
		
		// The values are set straight into the layout params, which count in pixels rather than
		// dp.
		if (i == 1) {
			ViewGroup.LayoutParams lp = icon.getLayoutParams();
			lp.width = 100;
			lp.height = 100;
			icon.setLayoutParams(lp);
		}
		
		// On ACTION_DOWN this calls setdisableRadioGroup; returning false leaves the event
		// unconsumed, so the touch still reaches other handlers.
		information.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						MyUtils.getInstance().setdisableRadioGroup();
					break;
				}
				return false;
			}
		});

		// The price string must parse as a double, or a NumberFormatException ends getView; for
		// example "3.50" puts "3.50" on the button, while "0" or "0.00" shows the down_btn label.
		String price = list.get(position).getPrice();
		Double dprice = Double.parseDouble(price);
		
		if(dprice > 0) {
			download.setText(price);
			notifyDataSetChanged();
		}else {
			download.setText(context.getResources().getString(R.string.down_btn));
			notifyDataSetChanged();
		}
		
		list.get(position).getAppfilename();
		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Showing "0%" and removing the listener blocks a second order check while the
				// first is pending; a later getView call builds a new view with a fresh listener.
				download.setText("0%");			//设置button上书写“0%”
				download.setOnClickListener(null);		//button不可以点击
				
				// Created inside the click on the main thread; SendDataToServer reports the
				// server's result code as msg.what.
				final Handler handler = new Handler(){			//Handler信息处理
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						// Opens the price confirmation, which leads on to the pay-password dialog.
						case 606:				//需要付费购买
							dialogFunction(position, download);
							break;
						case 0:
							// The item is already owned or needs no payment, so the download step
							// starts at once with the tapped row's file name, uuid and download
							// sign.
							intoDownloadManager(list.get(position).getAppfilename(), download, list.get(position).getUUID(), position, list.get(position).getDownloadSign());
							break;
						case 607:										//未注册支付密码
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(context.getResources().getString(R.string.dialog_title));
							builder.setMessage(context.getResources().getString(R.string.dialog_message_buy));
							builder.setPositiveButton(context.getResources().getString(R.string.dialog_positive_btn), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Passes the stored credentials and the item uuid so
									// RegisterPayPwd can set up a pay password for this user.
									Intent intent = new Intent(context,RegisterPayPwd.class);
									intent.putExtra("username", username);
									intent.putExtra("password", password);
									intent.putExtra("uuid", list.get(position).getUUID());
									context.startActivity(intent);
								}
							});
							builder.setNegativeButton(context.getResources().getString(R.string.dialog_negative_btn), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							//创建对话框
							AlertDialog dialog = builder.create();
							dialog.show();
							break;
						// Any code not matched above, including unknown ones, falls here and gets
						// the same timeout message.
						default:														//服务器超时
							AlertDialog.Builder builderx = new AlertDialog.Builder(context);
							builderx.setTitle(context.getResources().getString(R.string.dialog_title));
							builderx.setMessage(context.getResources().getString(R.string.dialog_message_server_timedout));
							builderx.setPositiveButton(context.getResources().getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							final AlertDialog builderdialog = builderx.create();
							builderdialog.show();
							break;
						}
					}
				};
				// The "ordercheck" request carries no pay password (null); its reply comes back
				// through the handler above.
				SendDataToServer sendData = new SendDataToServer(handler, context);		//判断是否购买过
				sendData.sendIsBuyDataToServer(username, list.get(position).getUUID(), password, "ordercheck",null);
			}
		});

		String iconSrc =  "http://www.store.example:81/application/views/app/apppic/"+list.get(position).getIconfilename();

		mImageLoader.displayImage(iconSrc, icon, options);

		appName.setText(list.get(position).getApp_title());

		// The star string must parse as an int; a value outside 0 to 5 matches no branch and
		// leaves the layout's default images. For example, 3 lights star01 to star03 and shades
		// star04 and star05.
		int starNum = Integer.parseInt(list.get(position).getStar());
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

		classTitle.setText(list.get(position).getClasstitle());
		

		return view;
	}
	//需要钱购买时的弹出Dialog
	private void dialogFunction(final int position, final TextView download) {
		// Two-step purchase: first a price confirmation kept in show, then a pay-password dialog
		// whose submit sends an "order" request and handles the reply codes.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getResources().getString(R.string.dialog_message_buy));
		builder.setTitle(context.getResources().getString(R.string.dialog_title));
		builder.setPositiveButton(context.getResources().getString(R.string.dialog_sure),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Closes the confirmation through the shared show field before the
						// pay-password dialog is inflated.
						show.dismiss();
						View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_pwd, null);
						AlertDialog.Builder  builder = new AlertDialog.Builder(context).setView(view).setCancelable(true);
						final AlertDialog dialogPay = builder.create();
						// The dialog is shown before findViewById runs because AlertDialog
						// installs its custom view only once it is created and shown.
						dialogPay.show();
						
						TextView money = (TextView) dialogPay.findViewById(R.id.pay_money_txt);
						// The amount line is the raw price string followed by the RMB_txt suffix,
						// for example "3.50" plus that suffix.
						money.setText(list.get(position).getPrice()+context.getResources().getString(R.string.RMB_txt));
						
						final EditText pwd = (EditText) dialogPay.findViewById(R.id.pay_pwd_edit);
						
						// Receives the reply code from the "order" request; only codes 605 and 0
						// close the pay dialog.
						final Handler handler = new Handler(){			//Handler信息处理
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								// Shows the pay error message while leaving the pay dialog open,
								// so the password can be entered again.
								case 609:
									AlertDialog.Builder errorBuilder = new AlertDialog.Builder(context);
									errorBuilder.setMessage(context.getResources().getString(R.string.dialog_pay_error));
									errorBuilder.setTitle(context.getResources().getString(R.string.dialog_title));
									errorBuilder.setPositiveButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									errorBuilder.create().show();
									break;
								// Both buttons of this dialog only close it.
								case 605:						//金额余额不足
									dialogPay.dismiss();
									AlertDialog.Builder builderNoMoney = new AlertDialog.Builder(context);
									builderNoMoney.setMessage(context.getResources().getString(R.string.dialog_insufficient_balance));
									builderNoMoney.setTitle(context.getResources().getString(R.string.dialog_title));
									builderNoMoney.setPositiveButton(context.getResources().getString(R.string.dialog_recharge), new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											
										}
									});
									builderNoMoney.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											
										}
									});
									builderNoMoney.create().show();
									break;
								case 0:																	//密码正确购买成功
									// After a successful payment the same download step runs, with
									// the same arguments as the already-owned path.
									dialogPay.dismiss();
									intoDownloadManager(list.get(position).getAppfilename(), download, list.get(position).getUUID(), position, list.get(position).getDownloadSign());
									break;
								case 607:										//未注册支付密码
									AlertDialog.Builder noBuyBuilder = new AlertDialog.Builder(context);
									noBuyBuilder.setMessage(context.getResources().getString(R.string.no_register_pay));
									noBuyBuilder.setTitle(context.getResources().getString(R.string.dialog_title));
									noBuyBuilder.setPositiveButton(context.getResources().getString(R.string.dialog_positive_btn), new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											noBuyBuilder.create().dismiss();
											Intent intent = new Intent(context,RegisterPayPwd.class);
											intent.putExtra("username", username);
											intent.putExtra("password", password);
											intent.putExtra("uuid", list.get(position).getUUID());
											context.startActivity(intent);
										}
									});
									noBuyBuilder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											
										}
									});
									noBuyBuilder.create().show();
									break;
								// Unmatched codes are reported as a server timeout.
								default:															//服务器超时
									AlertDialog.Builder builderError = new AlertDialog.Builder(context);
									builderError.setMessage(context.getResources().getString(R.string.dialog_message_server_timedout));
									builderError.setTitle(context.getResources().getString(R.string.dialog_title));
									builderError.setPositiveButton(context.getResources().getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
										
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
						
						Button submit = (Button) dialogPay.findViewById(R.id.submit_pay);
						submit.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The entered password is hashed with MD5Pass before sending, so
								// only the hash goes into the request.
								MD5Pass md = new MD5Pass();
								String payPwd = md.md5(pwd.getText().toString());
								
								if (pwd.getText().toString() != null) {
									Toast.makeText(context, context.getResources().getString(R.string.pay_click), Toast.LENGTH_LONG).show();
									SendDataToServer sendData = new SendDataToServer(handler, context);
									// Same request as the owned check but with action "order" and
									// the hashed pay password; the reply arrives in the handler
									// above.
									sendData.sendIsBuyDataToServer(username, list.get(position).getUUID(), password, "order",payPwd);
								}
							}
						});
					
					}
				});
				builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								show.dismiss();
							}
						});
				// builder.show() creates and shows the dialog in one step; its return value is
				// kept so both buttons can dismiss it.
				show = builder.show();
	}

	/**
	 * Builds a 15-character key: ten digits for month, day, hour, minute and second, followed by a
	 * random int. For example, with a random value of -123456789 the key keeps its first five
	 * characters, "-1234", after the time digits.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	
	/**
	 * Returns true only when a file with exactly this name, compared case-sensitively, is in the
	 * download directory; a missing or empty directory makes listFiles return null or nothing,
	 * which gives false.
	 */
	public boolean isBooleanExtra(String apkName){
		String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "PartnerX/APPStore/download/";
		// 定义一个File，读取安装包的目录。
		File filed = new File(apkPath);
		// 得到该目录下的所有文件。
		File[] files = filed.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				if(fileName.equals(apkName)){
					return true;
				}
				
			}
		}
		return false;
	}

	/**
	 * Accepts only a bare file name with no directory part. "game.apk" passes, but "a/game.apk"
	 * fails because File.getName gives back just "game.apk"; null, the empty string, "." and ".."
	 * are rejected outright.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && !name.isEmpty()
				&& !name.equals(".") && !name.equals("..")
				&& name.equals(new File(name).getName());
	}

	/**
	 * Routes a tapped item to the next step based on the button's current text, and builds the
	 * handler that tracks a DownloadUtils run.
	 */
	private void intoDownloadManager(String apkName,
			final TextView textview, String uuid, final int position, String design) {
		
		// A name that is not a bare file name returns at once, leaving the button as the click
		// left it.
		if (!isPlainFileName(apkName)) {
			return;
		}
		type = list.get(position).getAppClass();		//点击的这一项的类型, 不是最后画出的那一项
		typeNum = Integer.parseInt(type);
		
		// Receives DownloadUtils state codes on the main thread and updates the captured button.
		final Handler proHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Locks the button and shows the stored status for this file, looked up in
				// DatabaseHelper by apkName.
				case 1:				//设置已经下载的文件状态
					Log.e("qqqq", "msg.obj:"+msg.obj);
					textview.setClickable(false);
					ApkStatus apkStatus = DatabaseHelper.query(apkName);
					textview.setText(apkStatus.getStatus());
					break;
				// Restores the download label and click state, and calls installRobot only while
				// isfinished is set, then clears it.
				case 256:
					textview.setText(context.getResources().getString(R.string.down_btn));
					textview.setClickable(true);
					if(isfinished == true){
						installRobot(apkName);
						isfinished = false;
					}
					break;
				// The button shows the down_fail text but stays clickable, so the user can tap
				// again.
				case 257:
					textview.setText(context.getResources().getString(R.string.down_fail));
					textview.setClickable(true);
					break;
				default:
					break;
				}
			};
		};
		// When the button still reads the down_btn label the file is handled locally: a design of
		// "0" goes to apkDownload and any other value to installRobot; any other text starts a
		// DownloadUtils task.
		if(textview.getText().equals(context.getResources().getString(R.string.down_btn))){
			if (design.equals("0")) {
					//判断是否安装过，没有安装就安装
				apkDownload(apkName);
			}else {
				installRobot(apkName);
			}
		}else {
			// DownloadUtils receives this adapter, proHandler, the button, the credentials, uuid,
			// sign, version and app class; execute starts the task.
			DownloadUtils down = new DownloadUtils(context,apkName, this,
					proHandler, textview,username,password,uuid,design,list.get(position).getVersion(),list.get(position).getAppClass());
			down.execute();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the package name from the archive in newPath; if that package is not installed it
	 * offers the system installer, otherwise it shows the already-installed message.
	 */
	public void apkDownload(String apkName){
		if (!isPlainFileName(apkName)) {
			return;
		}
		PackageInfo info = null;
		String packageName = null;
		PackageManager pm = this.context.getApplicationContext().getPackageManager(); //获得PackageManager对象
		// getPackageArchiveInfo returns null for a missing or unparsable archive, and then
		// packageName stays null.
		info = pm.getPackageArchiveInfo(newPath + apkName, PackageManager.GET_ACTIVITIES);
		if(info != null){
		packageName = info.applicationInfo.packageName;
		}
		if (!isAppInstalled(packageName)) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.dialog_title));
			builder.setMessage(context.getResources().getString(R.string.dialog_message_install));

			builder.setPositiveButton(context.getResources().getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//安装入口
					String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "PartnerX/APPStore/download/" + apkName;
					// ACTION_VIEW with a file URI and the APK MIME type opens the package
					// installer; FLAG_ACTIVITY_NEW_TASK lets the start work even when context is
					// not an Activity.
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.parse("file://" + apkFilePath),
							"application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(install);
				}
			});
			builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel),
					new android.content.DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			Dialog dialog = builder.create();
			// Touching outside does not close the prompt, so the user must choose one of the two
			// buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else{
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.dialog_title));
			builder.setMessage(context.getResources().getString(R.string.dialog_message_installed));
					builder.setPositiveButton(context.getResources().getString(R.string.dialog_cancel), 
						new android.content.DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
			});
			builder.show();
		}
	}
	
	/**
	 * Returns true when PackageManager finds the package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri,
			PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}
	
	/**
	 * Confirms the target model, then scans through ScanQRAsyncTask and, once the scan succeeds,
	 * sends the APK over TCPAsyncTask behind a progress dialog.
	 */
	private void installRobot(final String apkName) {
		if (!isPlainFileName(apkName)) {
			return;
		}
		//显示当前机器型号
		final String typeStr;
		// Compares type with the model constants inherited from Constant; a type that matches none
		// of them leaves typeStr null.
		if (type.equals(ke)){
			typeStr = context.getResources().getString(R.string.ke);
		}
		else if (type.equals(aokeliusi)){
			typeStr = context.getResources().getString(R.string.aokeliusi);
		}
		else if (type.equals(zhumulangma)){
			typeStr = context.getResources().getString(R.string.zhumulangma);
		}
		else if (type.equals(hongwan)){
			typeStr = context.getResources().getString(R.string.hongwan);
		} else if (type.equals(ty)){
			typeStr = context.getResources().getString(R.string.tongyong);
		}else {
			typeStr = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.dialog_title));
		// The message is the head string, then the model label, then the foot string.
		builder.setMessage(context.getResources().getString(R.string.dialog_message_downed_head)+typeStr+context.getResources().getString(R.string.dialog_message_downed_foot));
		builder.setPositiveButton(context.getResources().getString(R.string.dialog_positive_btn),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The scan task is given the current type parsed as an int, so type must still
				// hold the tapped row's numeric class.
				ScanQRAsyncTask
				.getAsyncTask()
				.setType(Integer
						.parseInt(type));
				// The callback is registered before startScan below, so the scan result has a
				// listener when it arrives.
				ScanQRAsyncTask
				.setScanQRCallBack(new ConnectStateChangeCallback() {
					
					@Override
					public void onSuccess(int type, String string) {
						// Builds the progress dialog and assigns the shared mProgressBar,
						// progressText and mDownDialog before the send, because updateProgress and
						// onSuccess use them.
						AlertDialog.Builder probuilder = new AlertDialog.Builder(
								context);
						probuilder
								.setTitle(context.getResources().getString(R.string.dialog_title_translate));
						final View v = LayoutInflater.from(
								context)
								.inflate(
										R.layout.update_progress,
										null);
						mProgressBar = (ProgressBar) v
								.findViewById(R.id.update_progress);
						progressText = (TextView) v
								.findViewById(R.id.update_text);
						
						probuilder.setView(v);
						mDownDialog = probuilder
								.create();
						mDownDialog
								.setCanceledOnTouchOutside(false);
						mDownDialog.show();
						//发送数据
						String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android/data/com.app.appstoreclient/files/download";
						// The source path is the app's external files download directory plus
						// apkName; the destination is a fixed remote directory plus the same name.
						String name = targetPath+"/"+apkName;
						TCPAsyncTask
								.getAsyncTask()
								.sendFileMessage(
										9,
										1,
										name,
										"/Dalmelia/Debug/"+apkName,
										new SendFileAsyncTask.SendFileCallBack() {
											
											@Override
											public void updateProgress(
													float i) {
												// The float is cut to an int, for example 42.7
												// becomes 42; the bar is shown, the text hidden, and
												// an empty TRANS message asks mHandler to draw the
												// value.
												progress = (int) i;
												mProgressBar
														.setVisibility(View.VISIBLE);
												progressText
														.setVisibility(View.GONE);
												mHandler.sendEmptyMessage(TRANS);
											}
											
											@Override
											public void onSuccess(
													byte[] data) {
												// 回执中第5、6字节为传输成功的状态码
												if(data[5]==-96
														&&data[6] == 3) {
													Log.e("lz",context.getResources().getString(R.string.dialog_translate_success));
													mDownDialog.dismiss();
													Toast.makeText(context,
															context.getResources().getString(R.string.dialog_translate_success),
															Toast.LENGTH_LONG).show();
												}else {
													mDownDialog.dismiss();
													Log.e("lz",context.getResources().getString(R.string.dialog_failfure_check));
												}
												
											}
											
											@Override
											public void onFailure(
													String string) {																								//请重试
												// Logs the failure reason and shows a short retry
												// toast.
												Log.e("lz", "string:"+string);
												Toast.makeText(context,
														context.getResources().getString(R.string.dialog_message_retrans), Toast.LENGTH_SHORT).show();
												
											}
										});
						
					}
					
					@Override
					public void onFailure(int type, String string) {																				//失败 取消
						// A failed scan shows a dialog whose only button closes it.
						new AlertDialog.Builder(context).setTitle(
								context.getResources().getString(R.string.dialog_title))
								.setMessage(context.getResources().getString(R.string.dialog_saoma_failure))
								.setPositiveButton(
										context.getResources().getString(R.string.dialog_sure),
										null).show();
					}
					
					@Override
					public void onDiscontinue(int port) {
					}
					
					@Override
					public void onKeepLive(byte[] arg0) {
					}
				});
				// The version from getApkVersion is passed to startScan together with the first
				// argument 0.
				String version = getApkVersion.getAppVersionCodeorName(context,0);
				ScanQRAsyncTask.getAsyncTask()
				.startScan(0,
						version);
			}
			
			

		});
		// Cancelling only closes the prompt, so no scan or transfer starts.
		builder.setNegativeButton(context.getResources().getString(R.string.dialog_negative_btn), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
}
