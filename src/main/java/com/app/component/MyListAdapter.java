/*
 * Fills the home list with one row per category title, each row holding a grid of apps taken from
 * the matching sublist of allData and a button that opens the whole category in MoreActivity.
 * Tapping a grid app runs OnClickGridItem, which builds a detail dialog showing metadata, stars
 * and remarks fetched over HTTP, plus a download label whose current text decides the next action.
 * While a download runs, a Timer reads MainActivity's status for the file every 100 ms and posts
 * it to the shared handler, which updates the label and the DatabaseHelper record until a final
 * status arrives. A downloaded file then goes either to the system package installer or, when its
 * download sign is "1", over the TCP link in transFile. The reconnect and refail flags stop a
 * transfer from starting twice and stop a failure from being reported after a success.
 */
package com.app.component;

import android.annotation.SuppressLint;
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
import com.app.appstoreclient.MoreActivity;
import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.base.DownloadEntity;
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The outer fields are shared by every OnClickGridItem and every dialog. The star views,
 * avgResume, handler, dialogmenu and lastTime always refer to the most recently opened detail
 * dialog, so only one dialog's state is tracked at a time.
 */
@SuppressLint("InflateParams")
public class MyListAdapter extends BaseAdapter implements Constant,View.OnClickListener {
	LayoutInflater inflater;
	Context context;
	List<String> items = new ArrayList<String>();
	/**
	 * Message code that tells mHandler to copy the progress field into mProgressBar.
	 */
	private static final int TRANS = 0x110;
	/**
	 * Set true once transFile starts, and reset by installRobot before each attempt. The heartbeat
	 * callback checks it, so only the first heartbeat after a connection launches a transfer.
	 */
	private boolean reconnect = false;
	/**
	 * Set true when a transfer reply arrives and false on each progress update. onFailure shows
	 * the retry prompt only while it is false, so a failure that follows a reply is ignored.
	 */
	private boolean refail = false;
	/**
	 * Last whole percentage from a transfer callback, read by mHandler on TRANS.
	 */
	private int progress;
	private ProgressBar mProgressBar;
	private Dialog mDownDialog;
	private TextView progressText;
	private TextView proTxt;
	
	/**
	 * Message code posted to resumeHandler to reload the remarks and the average star count.
	 */
	private static final int RESUME_OK = 0x111; 
	/**
	 * Message code for mHandler whose msg.obj carries a List of RobotFileListItem.
	 */
	private static final int ROBOTFILES = 0x112;
	private ImageLoader mImageLoader;
	private boolean isExtras = false;
	int gridPosition;
	String username;
	/**
	 * Last file list received on ROBOTFILES; each message replaces it whole instead of merging
	 * into it.
	 */
	List<RobotFileListItem> robotFiles = new ArrayList<RobotFileListItem>();
	
	private DisplayImageOptions options;	

	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	
	/**
	 * Screen size read from the screen_size preferences on every getView call. Both values are 0
	 * when the keys are missing.
	 */
	int screenHeight;
    int screenWidth;
    public boolean isfinished = false;
    public boolean isOk = true;
    DownloadEntity downEntity = new DownloadEntity();
    
    /**
     * Category sublists in a fixed order: index 0 free, 1 hot, 2 new. getView picks one of them by
     * matching the row title.
     */
    List<List<GameDetailItem>> allData = new ArrayList<List<GameDetailItem>>();
    List<GameDetailItem> hotList = new ArrayList<GameDetailItem>();
    List<GameDetailItem> newList = new ArrayList<GameDetailItem>();
    List<GameDetailItem> freeList = new ArrayList<GameDetailItem>();	    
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
	List<String> aboutuuids = new ArrayList<String>();
	List<String> aboutPrices = new ArrayList<String>();
	List<String> aboutDesigns = new ArrayList<String>();
	/**
	 * Remark columns that loadResume fills in parallel. Index i of each list describes the same
	 * remark, and ResumeAdapter reads all four by position.
	 */
	public List<String> resumeName = new ArrayList<String>();
	public List<String> resumeStarNum = new ArrayList<String>();
	public List<String> resumeText = new ArrayList<String>();
	public List<String> resumeTime = new ArrayList<String>();
	private ImageView star01;
	private ImageView star02;
	private ImageView star03;
	private ImageView star04;
	private ImageView star05;
	private TextView avgResume;
	private AlertDialog dialogmenu;
	/**
	 * Per-star tallies that ResumeAdapter.getView raises on each call and loadResume resets. num01
	 * counts five-star rows and num05 counts one-star rows.
	 */
	int num01 = 0;
    int num02 = 0;
    int num03 = 0;
    int num04 = 0;
    int num05 = 0;
    ArrayList<Integer> positionList = new ArrayList<Integer>();
    ArrayList<Integer> positionInstalled = new ArrayList<Integer>();
    
    SharedPreferences pref;
    /**
     * Polling timer created by StartTimer. At most one runs at a time, because StartTimer always
     * calls StopTimer first.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * lastTime holds the time of the last accepted grid click and is shared by all three grids.
     */
    long oldTime=0,lastTime=0;
    /**
     * Receives status messages from the timer. Each itemclick reassigns it, so the timer always
     * reports to the newest dialog.
     */
    Handler handler;
    Button registPayPwd;
	int reposition;
	SharedPreferences.Editor editor;
	String password;
	String type;
	DatabaseHelper helper;
	/**
	 * Keeps the given lists by reference. items must hold the category titles, and allData must
	 * hold at least three sublists in the order getView expects.
	 */
	public MyListAdapter(Context context, List<String> items, 
			List<List<GameDetailItem>> allData,String username) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.allData = allData;
		this.username = username;
		helper = new DatabaseHelper(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The screen size and the global ImageLoader are refreshed on every row bind, so the
		// dialog size follows whatever the preferences hold at that moment.
		pref = context.getSharedPreferences("screen_size",Context.MODE_PRIVATE);
		screenHeight = pref.getInt("height", 0);
        screenWidth = pref.getInt("width", 0);
		mImageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context) .build();
        ImageLoader.getInstance().init(config);
		ViewHolder holder = null;
		// Standard view recycling: a fresh row caches its three child views in a ViewHolder stored
		// as its tag, and a recycled row reuses them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_list_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.item_name);
			holder.button = (Button) convertView.findViewById(R.id.more);
			holder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are matched by comparing the title text with string resources. A title that matches
		// none of the three keeps the recycled row's old text, grid and listeners.
		if (items.get(position).equals(context.getResources().getString(R.string.hot_title))) {
			holder.text.setText(items.get(position));
			// Hot apps sit at index 1 of allData.
			hotList = allData.get(1);
			holder.gridView.setAdapter(new GridViewAdapter(context, "0",hotList,0));
			// A transparent selector removes the grid's press highlight.
			holder.gridView.setSelector(new ColorDrawable(0));
			// Each bind creates a new click handler holding this row's list, so a tap opens the
			// app at that index of the list that was bound.
			holder.gridView.setOnItemClickListener(new OnClickGridItem(context,mImageLoader,options,hotList));
			
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickIntent(context.getResources().getString(R.string.hot_title));
				}
			});
		} 
		
		if (items.get(position).equals(context.getResources().getString(R.string.new_title))) {
			holder.text.setText(items.get(position));
			// New apps sit at index 2 of allData.
			newList = allData.get(2);
			holder.gridView.setAdapter(new GridViewAdapter(context,"0",newList,0));
			holder.gridView.setSelector(new ColorDrawable(0));
			holder.gridView.setOnItemClickListener(new OnClickGridItem(context,mImageLoader,options,newList));
			
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickIntent(context.getResources().getString(R.string.new_title));
				}
			});
		}
		
		if (items.get(position).equals(context.getResources().getString(R.string.free_title))) {
			holder.text.setText(items.get(position));
			// Free apps sit at index 0 of allData.
			freeList = allData.get(0);
			holder.gridView.setAdapter(new GridViewAdapter(context,"0",freeList,0));
			holder.gridView.setSelector(new ColorDrawable(0));
			holder.gridView.setOnItemClickListener(new OnClickGridItem(context,mImageLoader,options,freeList));
			
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickIntent(context.getResources().getString(R.string.free_title));
				}
			});
		} 
		return convertView;
	}

	/**
	 * Child views of a home_list_item row, cached in the row's tag.
	 */
	static class ViewHolder {
		NoScrollGridView gridView;
		TextView text;
		
		Button button;
	}
    
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Maps a category title to the server path and display name that MoreActivity reads. The path
	 * ends in a category id equal to the getView index plus one: free 1, hot 2, new 3. A title
	 * matching none of the three starts MoreActivity with no extras.
	 */
	public void clickIntent(String title){
		Intent intent = new Intent(context, MoreActivity.class);				
		if (title.equals(context.getResources().getString(R.string.hot_title))) {
			intent.putExtra("path", "http://www.apps.example:81/APPStore/GetMainInfo/2");
			intent.putExtra("typeName", context.getResources().getString(R.string.hot_title));
		} else if (title.equals(context.getResources().getString(R.string.new_title))) {
			intent.putExtra("path", "http://www.apps.example:81/APPStore/GetMainInfo/3");			
			intent.putExtra("typeName", context.getResources().getString(R.string.new_title));
		} else if (title.equals(context.getResources().getString(R.string.free_title))) {
			intent.putExtra("path", "http://www.apps.example:81/APPStore/GetMainInfo/1");			
			intent.putExtra("typeName", context.getResources().getString(R.string.free_title));
		}
		context.startActivity(intent);
	}

	/**
	 * Renders one remark per row with name, text, time and a five-star bar. The row count comes
	 * from the name list passed in.
	 */
	class ResumeAdapter extends BaseAdapter {
		List<String> resumeName;
		List<String> resumeStar;
		List<String> resumeTime;
		List<String> remark;

		public ResumeAdapter(List<String> resumeName, List<String> resumeStar,
				List<String> resumeTime, List<String> remark) {
			super();
			this.resumeName = resumeName;
			this.resumeStar = resumeStar;
			this.resumeTime = resumeTime;
			this.remark = remark;
		}

		@Override
		public int getCount() {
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so rows are never
			// recycled.
			ResumeHolder holder = new ResumeHolder();
			View view = LayoutInflater.from(context).inflate(
					R.layout.resume_item, null);
			holder.resumeName = (TextView) view.findViewById(R.id.resume_name);
			holder.time = (TextView) view.findViewById(R.id.resume_time);
			holder.star01 = (ImageView) view.findViewById(R.id.resume_star01);
			holder.star02 = (ImageView) view.findViewById(R.id.resume_star02);
			holder.star03 = (ImageView) view.findViewById(R.id.resume_star03);
			holder.star04 = (ImageView) view.findViewById(R.id.resume_star04);
			holder.star05 = (ImageView) view.findViewById(R.id.resume_star05);
			holder.remark = (TextView) view.findViewById(R.id.resume_text);
			view.setTag(holder);
			holder.resumeName.setText(resumeName.get(position));
			holder.remark.setText(resumeText.get(position));
			holder.time.setText(resumeTime.get(position));

			// The star count must parse as an integer, or getView throws NumberFormatException.
			// Values outside 0 to 5 leave the layout's default star images. For example, 3 lights
			// the first three stars and shades the last two.
			int starNum = Integer.parseInt(resumeStarNum.get(position));
			if (starNum == 0) {
				holder.star01.setImageResource(R.drawable.star_shadow);
				holder.star02.setImageResource(R.drawable.star_shadow);
				holder.star03.setImageResource(R.drawable.star_shadow);
				holder.star04.setImageResource(R.drawable.star_shadow);
				holder.star05.setImageResource(R.drawable.star_shadow);
			} else if (starNum == 1) {
				// Tallies run in reverse order: a one-star row counts into num05.
				num05 = num05 + 1;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star_shadow);
				holder.star03.setImageResource(R.drawable.star_shadow);
				holder.star04.setImageResource(R.drawable.star_shadow);
				holder.star05.setImageResource(R.drawable.star_shadow);

			}
			if (starNum == 2) {
				num04 = num04 + 1;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star);
				holder.star03.setImageResource(R.drawable.star_shadow);
				holder.star04.setImageResource(R.drawable.star_shadow);
				holder.star05.setImageResource(R.drawable.star_shadow);

			}
			if (starNum == 3) {
				num03 = num03 + 1;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star);
				holder.star03.setImageResource(R.drawable.star);
				holder.star04.setImageResource(R.drawable.star_shadow);
				holder.star05.setImageResource(R.drawable.star_shadow);

			}
			if (starNum == 4) {
				num02 = num02 + 1;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star);
				holder.star03.setImageResource(R.drawable.star);
				holder.star04.setImageResource(R.drawable.star);
				holder.star05.setImageResource(R.drawable.star_shadow);
			}
			if (starNum == 5) {
				num01 = num01 + 1;
				holder.star01.setImageResource(R.drawable.star);
				holder.star02.setImageResource(R.drawable.star);
				holder.star03.setImageResource(R.drawable.star);
				holder.star04.setImageResource(R.drawable.star);
				holder.star05.setImageResource(R.drawable.star);

			}
			return view;
		}

		final class ResumeHolder {
			TextView resumeName;
			TextView time;
			TextView remark;
			ImageView star01;
			ImageView star02;
			ImageView star03;
			ImageView star04;
			ImageView star05;
		}
	}

	/**
	 * Starts polling the download status of apkName. The task runs at once and then every
	 * m_millisecond ms on the timer thread. It wraps MainActivity's status for the file in a
	 * what=1 message, so the UI-thread handler is the one that touches views. Calling it again
	 * replaces the previous timer.
	 */
	private void StartTimer(String apkName) {
		StopTimer();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				if(apkName != ""){
					message.obj = MainActivity.main.GetMapId(apkName);
				}
				// handler is read each time a tick fires, so once itemclick replaces it, the newer
				// dialog's handler receives the ticks.
				handler.sendMessage(message);
			}
		};
		mTimer.schedule(mTimerTask, 0, m_millisecond);
	}

	/**
	 * Cancels and clears both the timer and its task. Each is null-checked, so the call does
	 * nothing when no timer is running.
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
	 * Opens the detail dialog for a tapped grid app and owns the dialog's remark loading. One
	 * instance is built per row bind and keeps that row's app list.
	 */
	class OnClickGridItem implements AdapterView.OnItemClickListener,Constant {
		Context context;
		NoScrollListView listview;
		TextView download;
		List<GameDetailItem> list = new ArrayList<GameDetailItem>();
		ImageLoader mImageLoader;
		DisplayImageOptions options;
		/**
		 * UUID of the app whose dialog this instance opened last, used when resumeHandler reloads.
		 */
		String uuid;
		
		public OnClickGridItem(Context context,ImageLoader mImageLoader,DisplayImageOptions options,List<GameDetailItem> list) {
			this.context = context;
			this.mImageLoader = mImageLoader;
			this.options = options;
			this.list = list;
		}
		
		/**
		 * Created during getView on the UI thread, so RESUME_OK runs loadResume and
		 * reloadResumeStar there. It passes the listview field, which is set only once the rating
		 * tab has been opened.
		 */
		Handler resumeHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RESUME_OK:
					loadResume(uuid, listview);
					reloadResumeStar(uuid, avgResume);
					break;
				default:
					break;
				}
			}
		};
			
		/**
		 * Fetches the app record by uuid and takes the star field of the first entry in the info
		 * array. It writes that value to avgTextView and redraws the shared star images. Parse
		 * errors and HTTP failures are swallowed, leaving the previous display in place.
		 */
		public void reloadResumeStar(String uuid,final TextView avgTextView) {
			String reloadURL = "http://www.apps.example:81/APPStore/GetAppInfo/3" + "/" + uuid;
			AsyncHttpUtils.get(context, reloadURL, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						if(arg2 != null && arg2.length > 0){
							Class<GameDetailItem> c = GameDetailItem.class;
							String response = new String(arg2);
							JSONObject object = new JSONObject(response);
							JSONArray msg = object.getJSONArray("info");
							List<GameDetailItem> list = JsonUtils.getInstance(c, msg);
							if (list.size()>0 && list != null) {
								Log.i("refresh","refreshavg"+list.get(0).getStar());
								avgTextView.setText(list.get(0).getStar());
								// The star value must be a whole number. For 4, the first four
								// images are lit and the fifth is shaded. A non-numeric value
								// throws, and the catch below swallows it after avgTextView has
								// already been set.
								int starNum = Integer.parseInt(list.get(0).getStar());
								if(starNum == 0){
									star01.setImageResource(R.drawable.star_shadow);
									star02.setImageResource(R.drawable.star_shadow);
									star03.setImageResource(R.drawable.star_shadow);
									star04.setImageResource(R.drawable.star_shadow);
									star05.setImageResource(R.drawable.star_shadow);
								}else if(starNum == 1){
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
						}
					} catch (Exception e) {
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					
				}
			});
		}
		
		
		/**
		 * Fetches the remarks for uuid from the appremark array, refills the four outer remark
		 * lists, zeroes the star tallies and attaches a new ResumeAdapter. The lists are cleared
		 * before the size check, so an empty array empties them without setting a new adapter.
		 */
		public void loadResume(String uuid,final ListView resumeList) {
			String url = "http://www.apps.example:81/APPStore/getappremark"
					+ "/" + uuid;
			AsyncHttpUtils.get(context, url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						if(arg2 != null && arg2.length > 0){
							Class<ResumeEntity> c = ResumeEntity.class;
							String response = new String(arg2);
							JSONObject object = new JSONObject(response);
							JSONArray msg = object.getJSONArray("appremark");
							List<ResumeEntity> list = JsonUtils.getInstance(c, msg);
							resumeName.clear();
							resumeStarNum.clear();
							resumeTime.clear();
							resumeText.clear();

							num05 = num04 = num03 = num02 = num01 = 0;
							if(list.size()>0 && list !=null){
								for (int i = 0; i < list.size(); i++) {
									resumeName.add(list.get(i).getNickname());
									resumeStarNum.add(list.get(i).getRemartstar());
									resumeTime.add(list.get(i).getRemark_time());
									resumeText.add(list.get(i).getRemark());
								}
								resumeList.setAdapter(new ResumeAdapter(resumeName, resumeStarNum,resumeTime, resumeText));
							}
						}
						
					} catch (Exception e) {
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					
				}
			});
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// ignore clicks that follow the previous one within a second
			if (lastTime == 0) {
				itemclick(position);
				lastTime = new Date().getTime();
			}
			if ((new Date().getTime() - lastTime) > 1000) {
				itemclick(position);
				lastTime = new Date().getTime();
			}
		}
		
		/**
		 * Builds the detail dialog for the app at position and wires its download, rating and tab
		 * controls. It restarts status polling when the stored state shows a download still
		 * running.
		 */
		public void itemclick(int position) {
			final GameDetailItem item = list.get(position);

			type = item.getClasstitle();
			dialogmenu = new AlertDialog.Builder(context).create();
			// show() runs before the size and content are set because AlertDialog installs its own
			// layout when first shown. Calling setContentView afterwards replaces that layout with
			// dialog_detail.
			dialogmenu.show();
			WindowManager.LayoutParams p = dialogmenu.getWindow().getAttributes();
			// The dialog is 70% of the stored screen height and 80% of its width. A 1920 by 1080
			// screen gives 1344 by 864.
			p.height = (int) (screenHeight * 0.7);
			p.width = (int) (screenWidth * 0.8);
			dialogmenu.getWindow().setAttributes(p);
			dialogmenu.setContentView(R.layout.dialog_detail);
			Window dialogWindow = dialogmenu.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			final ScrollView scroview = (ScrollView) dialogWindow
					.findViewById(R.id.scroll);
			TextView aboutTxt = (TextView) dialogWindow
					.findViewById(R.id.about_text);
			aboutTxt.setVisibility(View.VISIBLE);
			TextView title = (TextView) dialogWindow
					.findViewById(R.id.detail_name);
			title.setText(item.getApp_title());
			ImageView icon = (ImageView) dialogWindow
					.findViewById(R.id.detail_icon);
			
			// The icon is loaded asynchronously from the server's app picture folder by file name.
			mImageLoader.displayImage("http://www.apps.example:81/application/views/app/apppic/"+item.getIconfilename(),icon,options);
			TextView appname = (TextView) dialogWindow
					.findViewById(R.id.detail_appname);
			appname.setText(item.getApp_title());
			TextView creator = (TextView) dialogWindow
					.findViewById(R.id.detail_creator);
			creator.setText(item.getCreator());
			TextView typeView = (TextView) dialogWindow
					.findViewById(R.id.detail_type);
			typeView.setText(item.getClasstitle());
			TextView addTime = (TextView) dialogWindow
					.findViewById(R.id.detail_lastest_time);
			addTime.setText(item.getAdd_time());
			TextView version = (TextView) dialogWindow
					.findViewById(R.id.detail_version);
			version.setText(item.getVersion());
			TextView fileSize = (TextView) dialogWindow
					.findViewById(R.id.detail_filesize);
			fileSize.setText(item.getFile_Size());
			TextView times = (TextView) dialogWindow
					.findViewById(R.id.detail_times);
			times.setText(item.down_count);
			TextView detail = (TextView) dialogWindow
					.findViewById(R.id.detail_introduce);
			detail.setText(item.getDetail());
			Log.i("UUID", item.getUUID());
			Button resumeBtn = (Button) dialogWindow
					.findViewById(R.id.resume_btn);
			download = (TextView) dialogWindow.findViewById(R.id.detail_download);
			
			// apkName is the downloaded file's name. It is the key for the status database,
			// MainActivity's status map and the timer.
			final String apkName = item.getAppfilename();
			uuid = item.getUUID();
			
			// Rating is offered only when a file named apkName exists in APP_FILE_PATH. Otherwise
			// the button just opens a notice dialog. resumeHandler is passed on so that a
			// RESUME_OK message refreshes the dialog.
			if (isBooleanExtra(apkName)) {
				resumeBtn.setOnClickListener(new OnResumeClickDialog(context, username, uuid, resumeHandler));
			} else {
				resumeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context)
								.setTitle(
										context.getResources().getString(R.string.dialog_resume_no_down))
								.setPositiveButton(
										context.getResources().getString(R.string.dialog_sure), null)
								.create().show();
					}
				});
			}
			String status = null;
			// Picks the initial label from the stored record. No record or no status shows the
			// download text. A stored version of the string "null" shows the stored status itself.
			// A version matching the item's shows the install text, and any other version shows
			// the update text. A null version leaves the layout's label as it is.
			ApkStatus apkStatus = DatabaseHelper.query(item.getAppfilename());
			if (apkStatus != null) {
				status = apkStatus.getStatus();
			}
			if (status != null) {
				String new_version = item.getVersion();
				String old_version = apkStatus.getVersion();
				if (old_version != null) {
					if (old_version.equals("null")) {
						download.setText(status);
					} else if (old_version.equals(new_version)) {
						download.setText(context.getResources().getString(R.string.install_text));
						// For an already downloaded app the shown count is raised by one, so "41"
						// shows 42. down_count must be numeric.
						times.setText(Integer.parseInt(item.down_count) + 1 + "");
						// Falls back to the download label when the package is not installed and
						// apkisremove finds no parseable archive at the download path.
						if(!apkisinstall(apkName)){
							if(!apkisremove(apkName)){
								download.setText(context.getResources().getString(R.string.download_txt));
							}
						}
					} else {
						download.setText(context.getResources().getString(R.string.update_version));
					}
				}
			} else {
				download.setText(context.getResources().getString(R.string.download_txt));
			}
			
			// Turns each polled status into UI and database changes. The install text means done:
			// polling stops, SUCCESS is stored, the label is re-enabled, rating is allowed and the
			// map entry is dropped. The failure text shows the network-error label, stores FAILURE
			// and stops polling. The connecting text stores LOADING. The down-button text only
			// re-enables the label. Any other text is treated as progress: it is shown as is, the
			// label is locked and DOWNING is stored. A message without obj throws inside the try
			// and is swallowed.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int what = msg.what;
					try {
						if (what == 1) {
							String status = msg.obj.toString();
							if (status.equals(context.getResources().getString(R.string.install_text))) {
								resumeBtn.setOnClickListener(new OnResumeClickDialog(context, username, uuid, resumeHandler));
								StopTimer();
								DatabaseHelper.updateStatus(apkName, SUCCESS); // 复制结束前排队的进度消息把 DownUtil 写的 "1" 改成了 "4", 这里改回
								download.setText(context.getResources().getString(R.string.install_text));
								download.setClickable(true);
								times.setText(Integer.parseInt(item.down_count) + 1+"");
								MainActivity.main.RemoveMapId(apkName);
							} else if (status.equals(context.getResources().getString(R.string.down_fail))) {
								download.setClickable(true);
								download.setText(context.getResources().getString(R.string.net_error));
								DatabaseHelper.updateStatus(apkName, FAILURE); // 失败前排队的消息把 DownUtil 写的 "-1" 改成了 "3", 这里改回
								MainActivity.main.RemoveMapId(apkName);
								StopTimer();
							} else if(status.equals(context.getResources().getString(com.dalmelia.apdemo.R.string.connecting))){
								download.setText(status);
								status = LOADING;
								DatabaseHelper.updateStatus(apkName, status);
							} else if (status.equals(context.getResources().getString(R.string.down_btn))) {
								download.setClickable(true);
							} else {
								download.setClickable(false);
								download.setText(status);
								status = DOWNING;
								DatabaseHelper.updateStatus(apkName, status);
							}
						}
					} catch (Exception e) {
					}
				}
			};
			// Polling resumes for any stored status other than the download, install and update
			// labels, so reopening an app in the middle of a download keeps its label live.
			if(apkStatus != null && apkStatus.getStatus() != null){
				if (!apkStatus.getStatus().equals(context.getResources().getString(R.string.dialog_detail_download_text))) {
					if (!apkStatus.getStatus().equals(context.getResources().getString(R.string.install_text)) 
							&&!apkStatus.getStatus().equals(context.getResources().getString(R.string.update_version))){
						StartTimer(apkName);
					}
				}
			}
			
			// The label's current text is the state. The install text either sends the file to the
			// robot (download sign "1") or runs the package install flow. Any other text starts a
			// download, seeds the status map with the connecting text and starts polling. The
			// label stays locked until the handler sees a status that re-enables it.
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String design = item.getDownloadSign();
					String text = download.getText().toString();
					if (text.equals(context.getResources().getString(R.string.install_text))) {
						if (design.equals("1")) {
							installRobot(item,item.getAppClass(),item.getClasstitle());
						}else{
							apkDownload(apkName);
						}
					} else {
						download.setClickable(false);
						DownUtil down = new DownUtil(context, apkName, uuid,item.getDownloadSign(), item.getVersion(),item.getAppClass(), item.getFile_Size(),
								item.getPackagename(),item.getApp_title());
						intoDownloadManager(download,down,item);
						// The map is seeded before polling starts, so the first tick reports the
						// connecting text.
						MainActivity.main.PutMapId(apkName, context.getResources().getString(com.dalmelia.apdemo.R.string.connecting));
						StartTimer(apkName);
					}
				}
			});
			// Cancelling the detail dialog stops polling. A plain dismiss does not call this
			// listener.
			DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {   
				@Override
				public void onCancel(DialogInterface dialog) {
					StopTimer();
				}
			};
			dialogmenu.setOnCancelListener(mCancelListener);
			NoScrollGridView view = (NoScrollGridView) dialogWindow.findViewById(R.id.detail_gridview);
			String classType = item.getClasstitle();

			TextView details = (TextView) dialogWindow
					.findViewById(R.id.detail_btn);
			final LinearLayout introduce = (LinearLayout) dialogWindow
					.findViewById(R.id.detail_whole);
			final LinearLayout other = (LinearLayout) dialogWindow
					.findViewById(R.id.other);
			final TextView grade = (TextView) dialogWindow
					.findViewById(R.id.grade_btn);
			final LinearLayout gradeIntroduce = (LinearLayout) dialogWindow
					.findViewById(R.id.grade);
			
			star01 = (ImageView) dialogWindow.findViewById(R.id.detail_star01);
			star02 = (ImageView) dialogWindow.findViewById(R.id.detail_star02);
			star03 = (ImageView) dialogWindow.findViewById(R.id.detail_star03);
			star04 = (ImageView) dialogWindow.findViewById(R.id.detail_star04);
			star05 = (ImageView) dialogWindow.findViewById(R.id.detail_star05);
			avgResume = (TextView) dialogWindow.findViewById(R.id.dialog_detail_avg_resume);
			avgResume.setText(item.getStar());
			// The initial stars come from the list item's own rating and are drawn the same way
			// reloadResumeStar draws them later. The rating must be an integer, or itemclick
			// throws before the tab listeners are attached.
			int starNum = Integer.parseInt(item.getStar());
			if(starNum == 0){
				star01.setImageResource(R.drawable.star_shadow);
				star02.setImageResource(R.drawable.star_shadow);
				star03.setImageResource(R.drawable.star_shadow);
				star04.setImageResource(R.drawable.star_shadow);
				star05.setImageResource(R.drawable.star_shadow);
			}else if(starNum == 1){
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

			// Rating tab: hides the intro panels, shows the remark panel and loads the remarks.
			// The list view is kept in the listview field so that a later RESUME_OK can reload it.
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
					listview = (NoScrollListView) dialogWindow.findViewById(R.id.resume_list);
					loadResume(item.getUUID(), listview);
					// Scrolls back to the top so the newly shown panel starts at its head.
					scroview.smoothScrollTo(0, 0);
				}
			});
			// Details tab: restores the intro panels and hides the remark panel. Remarks that were
			// already loaded stay in their list.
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
		}

		
		private String getOutTradeNo() {
			SimpleDateFormat  format  =  new  SimpleDateFormat("MMddHHmmss");
			Date date = new Date();
			String  key = format.format(date);
			Random r = new Random();
			key = key + r.nextInt();
			return key.substring(0, 15);
		}

		/**
		 * Returns true only when a file whose name equals apkName exactly lies directly in
		 * APP_FILE_PATH. A missing or unreadable folder makes listFiles return null, and the
		 * result is false.
		 */
		public boolean isBooleanExtra(String apkName) {
			File dir = new File(APP_FILE_PATH);
			File[] files = dir.listFiles();
			if (files != null) {
				if (files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						String fileName = files[i].getName();
						if (fileName.equals(apkName)) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Called right after the click listener has locked the label. When the label reads the install
	 * text, it installs: a robot transfer for any download sign other than "0", the package flow
	 * otherwise. In every other case it asks DownUtil to start the download.
	 */
	private void intoDownloadManager(TextView download,DownUtil down,GameDetailItem item) {
		if (download.getText().equals(context.getResources().getString(R.string.install_text))) {
			if(!item.getDownloadSign().equals("0")){
				installRobot(item,item.getAppClass(),item.getClasstitle());
			}else{
				apkDownload(item.getAppfilename());
			}
		} else {
			down.downFile();
		}
	}
	//机器人安装dialog及拷贝dialog
		private void installRobot(final GameDetailItem item,final String type ,final String typeStr) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.dialog_title));
			builder.setMessage(context.getResources().getString(R.string.dialog_message_downed_head)+" "+context.getResources().getString(R.string.dialog_message_downed_foot));
			builder.setPositiveButton(context.getResources().getString(R.string.dialog_positive_btn), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					// Both flags are reset so that a new attempt can start and can report failure.
					reconnect = false;
					refail = false;
					dialog.dismiss();
					boolean connect = TCPAsyncTask.getAsyncTask().getKeepLiveConnetState();
					final int brainVersion = TCPAsyncTask.getAsyncTask().getBrainVersion();
					if(connect){
						if (!reconnect) {
							transFile(item,brainVersion);
						}
					}else{
						// type must be an integer string; it is passed to the scanner through
						// setType.
						ScanQRAsyncTask.getAsyncTask().setType(Integer.parseInt(type));
						ScanQRAsyncTask.setScanQRCallBack(new ConnectStateChangeCallback() {
							@Override
							public void onSuccess(int type, String info) {
								Log.e("lz", context.getResources().getString(R.string.dialog_saoma_success));
								// The robot's file list is fetched off the UI thread, and
								// GetRobotUtils is given mHandler for its reply.
								new Thread(new Runnable() {
									@Override
									public void run() {
										new GetRobotUtils(mHandler).getRobotFiles();
									}
								}).start();
								// 大脑版本要等连接后的第一个心跳才知道，传输在 onKeepLive 中开始
							}

							@Override
							public void onDiscontinue(int port) {
							}

							@Override
							public void onKeepLive(byte[] buffer) {
								// 心跳带来大脑版本，据此选择传输协议
								final int brain = TCPAsyncTask.getAsyncTask().getBrainVersion(buffer);
								// The transfer builds dialogs, so it is posted to mHandler's
								// thread. transFile sets reconnect, so only the first heartbeat
								// starts a transfer and later ones are ignored.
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
							public void onFailure(int type, String info) {

							}

						});
						ScanQRAsyncTask.getAsyncTask().startScan(8, getApkVersion.getAppVersionCodeorName(context, 0));
					}	
				}
			});
			builder.setNegativeButton(context.getResources().getString(R.string.dialog_negative_btn),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			// Outside touches don't close the prompt; only its buttons or the back key do.
			Dialog transDialog = builder.create();
			transDialog.setCanceledOnTouchOutside(false);
			transDialog.show();
		}
		
	/**
	 * Runs on the thread that built the adapter. TRANS pushes the progress field into the bar.
	 * ROBOTFILES stores the robot's file list and writes each file's version to the database.
	 * Other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TRANS:
				mProgressBar.setProgress(progress);
				break;
			case ROBOTFILES:
				// msg.obj must be a List of RobotFileListItem, or the cast fails with
				// ClassCastException.
				robotFiles = (List<RobotFileListItem>) msg.obj;
				if (robotFiles != null && robotFiles.size() > 0) {
					for (int i = 0; i < robotFiles.size(); i++) {
						RobotFileListItem robotFile = robotFiles.get(i);
						String robotApkName = robotFile.getRobotFileName();
						String robotFileVersion = robotFile.getRobotFileVersion();
						DatabaseHelper.updateRobotVersion(robotApkName, robotFileVersion);						
					}
				}
				break;
			}
		};
	};
	
	//传输文件dialog
	private void transFile(final GameDetailItem item ,int brainVersion) {
		// Set first, so heartbeats that arrive during the transfer don't start a second one.
		reconnect = true;
		AlertDialog.Builder probuilder = new AlertDialog.Builder(context);
		// keyListener swallows back presses and outside touches are turned off below, so the
		// dialog closes only from a transfer callback.
		probuilder.setOnKeyListener(keyListener);
		probuilder.setTitle(context.getResources().getString(R.string.dialog_title_translate));
		View v = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		progressText = (TextView) v.findViewById(R.id.update_text);
		proTxt = (TextView) v.findViewById(R.id.progress_txt);
		probuilder.setView(v);
		mDownDialog = probuilder.create();
		mDownDialog.setCanceledOnTouchOutside(false);
		mDownDialog.show();
		// The local file is read from the app's external download folder under the item's file
		// name.
		final String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "Android/data/com.app.appstoreclient/files/download";
		final String name = targetPath + "/" + item.getAppfilename();
		if(brainVersion >0){
			TCPAsyncTask.getAsyncTask().sendFileMessage(8, 1, name, new SendFileAsyncTask.SendFileCallBack() {

				long failTime = 0;
				@Override
				public void updateProgress(float percent) {
					refail = false;
					progress = (int) percent;
					proTxt.setText(progress + "%");
					if (progress > 1) {
						if(progress == 99){
							mDownDialog.setTitle(context.getResources().getString(R.string.trans_install_ing));
						}
						mProgressBar.setVisibility(View.VISIBLE);
						progressText.setVisibility(View.GONE);
						mHandler.sendEmptyMessage(TRANS);
					}
				}

				@Override
				public void onSuccess(byte[] buffer) {
					// refail is set before the check, so any reply, good or bad, silences later
					// failure callbacks. Bytes 5 and 6 of the reply are compared with fixed values
					// to decide success. On success, the robot-side version of this file is
					// recorded in the database.
					refail = true;
					if (buffer[5] == (byte)0xA0 && buffer[6]==03) {
						DatabaseHelper.updateApkRobotVersion(item.getAppfilename(), item.getVersion());
						Log.e("lz", context.getResources().getString(R.string.dialog_translate_success));
						mDownDialog.dismiss();
						Toast.makeText(context, context.getResources().getString(R.string.dialog_translate_success), Toast.LENGTH_LONG).show();
					}else{
						mDownDialog.dismiss();
						Toast.makeText(context, context.getResources().getString(R.string.dialog_failfure_check), Toast.LENGTH_SHORT).show();
						Log.e("lz", context.getResources().getString(R.string.dialog_failfure_check));
					}
				}

				@Override
				public void onFailure(String errorMessage) {
					// A failure is reported only while no reply has arrived and only when
					// CommonUtils.isFastDoubleClick returns false. reconnect stays true, so a late
					// heartbeat does not resend, and a new attempt has to go through installRobot
					// again.
					if(!refail){
						if(!CommonUtils.isFastDoubleClick()){
							Log.e("lz", "传输失败原因:"+errorMessage);
							reconnect = true;
							mDownDialog.dismiss();
							new AlertDialog.Builder(context)
							.setTitle(
									context.getResources().getString(R.string.dialog_title))
							.setMessage(
									context.getResources().getString(R.string.dialog_message_retrans))
							.setPositiveButton(
									context.getResources().getString(R.string.dialog_sure), null)
							.show();
						}
					}
					
				}
			});
		}else{
			// Same flow as the branch above, except that success records no robot version and a
			// bad reply shows no toast.
			TCPAsyncTask.getAsyncTask().sendFileMessage(9, 1, name, "/Dalmelia/Debug/" + item.getAppfilename(), new SendFileAsyncTask.SendFileCallBack() {

				long failTime = 0;
				@Override
				public void updateProgress(float percent) {
					refail = false;
					progress = (int) percent;
					proTxt.setText(progress + "%");
					if (progress > 1) {
						if(progress == 99){
							mDownDialog.setTitle(context.getResources().getString(R.string.trans_install_ing));
						}
						
						mProgressBar.setVisibility(View.VISIBLE);
						progressText.setVisibility(View.GONE);
						mHandler.sendEmptyMessage(TRANS);
					}
				}

				@Override
				public void onSuccess(byte[] buffer) {
					refail = true;
					if (buffer[5] == (byte)0xA0 && buffer[6]==03) {
						Log.e("lz", context.getResources().getString(R.string.dialog_translate_success));
						mDownDialog.dismiss();
						Toast.makeText(context, context.getResources().getString(R.string.dialog_translate_success), Toast.LENGTH_LONG).show();
					}else{
						mDownDialog.dismiss();
						Log.e("lz", context.getResources().getString(R.string.dialog_failfure_check));
					}
				}

				@Override
				public void onFailure(String errorMessage) {
					if(!refail){
						if(!CommonUtils.isFastDoubleClick()){
							reconnect = true;
							Log.e("lz", "传输失败原因:"+errorMessage);
							mDownDialog.dismiss();
							new AlertDialog.Builder(context)
							.setTitle(
									context.getResources().getString(R.string.dialog_title))
							.setMessage(
									context.getResources().getString(R.string.dialog_message_retrans))
							.setPositiveButton(
									context.getResources().getString(R.string.dialog_sure), null)
							.show();
						}
					}
					
				}
			});
		}
		
	}

	// swallows the back key so the transfer dialog stays open
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Only the first back event (repeat count 0) is consumed. Key repeats return false and
			// fall through to the dialog's default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
                return true; 
           } else {
                return false; 
           } 
		}
	};
	
	/**
	 * Installs or updates the downloaded package named apkName. If the package recorded for it is
	 * not installed, a confirm dialog closes the detail dialog and hands the file to the system
	 * installer. Otherwise the installed version code is compared with the archive's. A higher
	 * archive code offers an update; anything else reports that the app is already installed.
	 */
	public void apkDownload(final String apkName) {
		if (!apkisinstall(apkName)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.dialog_title));
			builder.setMessage(context.getResources().getString(R.string.dialog_message_install));
			builder.setPositiveButton(
					context.getResources().getString(R.string.dialog_sure),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							dialogmenu.dismiss();
							final String APK_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
									+ File.separator+"Android/data/com.app.appstoreclient/files/download"+File.separator+apkName;
							Intent install = new Intent(Intent.ACTION_VIEW);
							// The file URI and the package-archive MIME type let the system
							// installer open the file. NEW_TASK lets the start succeed even from a
							// context that is not an Activity.
							install.setDataAndType(Uri.parse("file://" + APK_DOWNLOAD_PATH),"application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(install);
						}
					});
			builder.setNegativeButton(
					context.getResources().getString(R.string.dialog_cancel),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			// A database record for apkName must exist, or this line throws; apkisinstall relies
			// on the same record.
			int old_vcode = getApkVersion.getAppVersionCode(context,DatabaseHelper.query(apkName).getPackageName());
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(APP_FILE_PATH+ "/" + apkName,PackageManager.GET_ACTIVITIES);
			// An unreadable archive leaves new_vcode at 0. So an installed code of 5 against 0
			// falls to the already-installed message, while installed 5 against an archive code of
			// 7 offers the update.
			int new_vcode = 0;
			if (info != null) {
				ApplicationInfo applicationInfo = info.applicationInfo;
				new_vcode = info.versionCode;
			}
			Log.i("old_vcode", old_vcode + "");
			Log.i("new_vcode", new_vcode + "");
			if (old_vcode < new_vcode) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.dialog_title));
				builder.setMessage(context.getString(R.string.dialog_message_install_update));
				builder.setPositiveButton(context.getString(R.string.dialog_sure),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						final String APK_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().
								getAbsolutePath()+ File.separator+"Android/data/com.app.appstoreclient/files/download"+ File.separator+ apkName;
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(Uri.parse("file://" + APK_DOWNLOAD_PATH),"application/vnd.android.package-archive");
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Started from the application context, which the NEW_TASK flag allows.
						context.getApplicationContext().startActivity(install);
					}
				});
				builder.setNegativeButton(context.getString(R.string.dialog_cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				Dialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.dialog_title));
				builder.setMessage(context.getString(R.string.dialog_message_installed));
				builder.setPositiveButton(context.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		}
	}
	
	/**
	 * A package counts as installed when the package manager knows its name. NameNotFoundException
	 * is the not-installed answer.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	/**
	 * Returns true when the archive at the download path exists and can be parsed as a package,
	 * and false when it is missing or unreadable.
	 */
	public boolean apkisremove(String apkName) {
		final String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator+ "Android/data/com.app.appstoreclient/files/download";
		PackageManager pm = context.getApplicationContext().getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(targetPath + "/"
				+ apkName, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Looks up the package name stored for the file and reports whether that package is installed.
	 * A database record for the name is required.
	 */
	public boolean apkisinstall(String apkNamess) {
		ApkStatus apkStatus = DatabaseHelper.query(apkNamess);
		return isAppInstalled(apkStatus.getPackageName());

	}
	
	/**
	 * Polling interval in milliseconds for StartTimer; 100 gives about ten status checks a second.
	 */
	private int m_millisecond = 100; 
}
