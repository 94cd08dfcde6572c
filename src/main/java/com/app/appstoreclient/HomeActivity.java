/*
 * Runs the store's home tab: it shows three app lists (free, hot, latest) in a pull-to-refresh
 * list, backed by a ten-minute cache, and keeps a paging ad banner on a timed scroll. onStart
 * calls getDataThread, which fills the list from the cache or, when the cache is empty, from the
 * server. refreshData always goes to the network; it is driven by pull-to-refresh, onResume and a
 * one-second timer that polls a flag on MainActivity. Both load paths share setTitle and the
 * `items` field, and they switch between the data layout and the no-network layout. A top-bar
 * popup shows the account balance and logs the user out.
 */
package com.app.appstoreclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.app.base.Constant;
import com.app.base.MyApplication;
import com.app.component.AdDomain;
import com.app.component.MyListAdapter;
import com.app.entity.GameDetailItem;
import com.app.loading.EmptyView;
import com.app.loading.LoadingView;
import com.app.pullrefresh.RefreshableView;
import com.app.push.PullToRefreshLayout;
import com.app.push.PullableListView;
import com.app.service.FileService;
import com.app.service.SendDataToServer;
import com.app.utils.AsyncHttpUtils;
import com.app.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity implements Constant , PullToRefreshLayout.OnRefreshListener{

	private ViewPager adViewPager;
	/**
	 * Pages for the ad banner; ScrollTask takes its modulus from this list's size and MyAdapter
	 * serves pages from it by position.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<AdDomain> adList;
	private List<View> dots;
	private List<View> dotList;
	/**
	 * Parallel lists read by index in getBannerAd, so imgUrls must hold at least as many entries
	 * as uuids.
	 */
	List<String> imgUrls = new ArrayList<String>();
	List<String> uuids = new ArrayList<String>();

	/**
	 * Written by ScrollTask on the executor thread and by MyPageChangeListener on the UI thread;
	 * the handler below reads it to move the pager.
	 */
	private int currentItem = 0;

	private View dot0;
	private View dot1;
	private View dot2;
	private View dot3;

	private ScheduledExecutorService scheduledExecutorService;

	public String[] imgs = new String[4];
	public String[] appNames = new String[4];
	public String[] stars = new String[4];
	public String[] types = new String[4];

	private MyListAdapter madapter;

	private boolean isLoadMore = false;
	public static final int REFRESH_DELAY = 2 * 1000;

	private PullToRefreshLayout mRefreshLayout;
	private PullableListView mListView;
	private LinearLayout wholeWindow;

	private List<String> items = new ArrayList<String>();

	public String inusername;

	public static int VIEW_LIST = 1;

	public static int VIEW_WIFIFAILUER = 2;
	public static int VIEW_LOADFAILURE = 3;
	public static int VIEW_LOADING = 4;
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	private PopupWindow mPopupWindow;
	public FileService fileService;

	/**
	 * Holds the three JSON arrays under the keys freeinfo, hotinfo and latestinfo, each stored for
	 * 600 seconds.
	 */
	private ACache mCache;
	private EmptyView mIEmptyView;

	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	RelativeLayout no_wifi_layout;
	RelativeLayout no_wifi;
	LoadingView loading;

	/**
	 * Set only by onRefresh, so refreshFinish runs only for pull-triggered loads; each load path
	 * clears it after closing the header.
	 */
	private boolean isRefresh;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The first tick runs one second later on the main thread, after this method has returned,
		// so initView has already bound the views that refreshData uses.
		refreshhandler.postDelayed(MyTimer, 1000); // 主要实现后台的定时器
		
		mCache = ACache.get(this);
		TextView top_title = (TextView) findViewById(R.id.top_bar_title);
		top_title.setGravity(Gravity.CENTER);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(this.getString(R.string.activity_seq));
		findViewById(R.id.top_bar_icon).setOnClickListener(this::showPopupWindow);
		ExitApplication.getInstance().addActivity(this);

		// Passed on to every MyListAdapter and to LoginActivity on logout.
		inusername = getIntent().getStringExtra("inusername");
		initView();
		initImageLoader();
		mImageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four. The logo is shown while an image
		// loads, when its URI is empty and when it fails.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		startAd();
	}

	/**
	 * This method does not call super.onStart() itself; getDataThread makes that call as its first
	 * step.
	 */
	@Override
	protected void onStart() {
		getDataThread();
	}

	/**
	 * 获取首页数据信息
	 */
	public void getDataThread() {
		// Running the superclass start here means each call repeats it, including the one from the
		// no-network retry button.
		super.onStart();
		// The network is used only when all three keys are missing. If any one of them is still
		// cached, the cache branch runs.
		if (mCache.getAsJSONArray("freeinfo") == null
				&& mCache.getAsJSONArray("hotinfo") == null
				&& mCache.getAsJSONArray("latestinfo") == null) {
			Log.d("HomeActivity","开始下载="+System.currentTimeMillis());
			System.out.println("开始下载，界面数据");
			AsyncHttpUtils.get(
					getApplicationContext(),
					"http://store.example:81/APPStore/GetMainInfo",
					new AsyncHttpResponseHandler() {
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								Log.d("HomeActivity","获取JSON="+System.currentTimeMillis());
								// When the body is empty, neither layout is switched, so the
								// loading view from initView stays up.
								if (arg2 != null && arg2.length > 0) {
									showData__HideNo_wifi();
									JSONObject json = new JSONObject(
											new String(arg2));
									JSONArray free_array = json
											.getJSONArray("freeinfo");
									// Each array goes into the cache first and is then read back
									// below, so the list is built the same way in both branches.
									mCache.put("freeinfo", free_array, 600);

									JSONArray hot_array = json
											.getJSONArray("hotinfo");
									mCache.put("hotinfo", hot_array, 600);

									JSONArray latest_array = json
											.getJSONArray("latestinfo");
									mCache.put("latestinfo", latest_array, 600);

									List<GameDetailItem> my_free_list = JsonUtils
											.getInstance(
													GameDetailItem.class,
													mCache.getAsJSONArray("freeinfo"));
									List<GameDetailItem> my_hot_list = JsonUtils
											.getInstance(
													GameDetailItem.class,
													mCache.getAsJSONArray("hotinfo"));
									List<GameDetailItem> my_latest_list = JsonUtils
											.getInstance(
													GameDetailItem.class,
													mCache.getAsJSONArray("latestinfo"));


									// setTitle replaces `items`, so the new adapter gets the
									// section titles that match this response.
									List<List<GameDetailItem>> allData = setTitle(
											my_free_list,
											my_hot_list,
											my_latest_list);
									MyListAdapter adapter = new MyListAdapter(
											HomeActivity.this, items, allData,inusername);
									mListView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									Log.d("HomeActivity","下载完成="+System.currentTimeMillis());
								}
							} catch (Exception je) {

								// Any parse or missing-key failure shows the no-network layout
								// instead of a partial list.
								showNo_wifi__HideData();
							}
							// A response that arrives is reported as SUCCEED, even when parsing
							// went to the catch above.
							if (isRefresh) {
								mRefreshLayout
										.refreshFinish(PullToRefreshLayout.SUCCEED);
								isRefresh = false;
							}
						}

						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							System.out.println("arg0:" + arg0 + ",arg1" + arg1
									+ ",arg3" + arg3);
							showNo_wifi__HideData();
							if (isRefresh) {
								mRefreshLayout
										.refreshFinish(PullToRefreshLayout.FAIL);
								isRefresh = false;
							}
						}
					});
		} else {

			// Rebuilds the list from the cached arrays without a request; a JSON failure falls
			// back to the no-network layout.
			try {
				showData__HideNo_wifi();
				Log.d("HomeActivity","再次进入="+System.currentTimeMillis());

				List<GameDetailItem> my_free_list = JsonUtils.getInstance(
						GameDetailItem.class,mCache.getAsJSONArray("freeinfo"));
				List<GameDetailItem> my_hot_list = JsonUtils.getInstance(
						GameDetailItem.class,mCache.getAsJSONArray("hotinfo"));
				List<GameDetailItem> my_latest_list = JsonUtils.getInstance(
						GameDetailItem.class,mCache.getAsJSONArray("latestinfo"));

				List<List<GameDetailItem>> allData = setTitle(
						my_free_list, my_hot_list, my_latest_list);
				MyListAdapter adapter = new MyListAdapter(HomeActivity.this, items,
						allData,inusername);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				Log.d("HomeActivity","分配完成="+System.currentTimeMillis());
			} catch (JSONException e) {
				e.printStackTrace();
				showNo_wifi__HideData();
			}
			if (isRefresh) {
				mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				isRefresh = false;
			}
		}
	}

	/**
	 * Adds a title only for each list that is non-null and non-empty, but always returns all three
	 * lists in order. For example, an empty free list with non-empty hot and latest lists gives
	 * two titles and three data entries.
	 */
	private List<List<GameDetailItem>> setTitle(
			List<GameDetailItem> my_free_list,
			List<GameDetailItem> my_hot_list,
			List<GameDetailItem> my_latest_list) {
		// Replaces the field, not just a local, so callers pass the updated `items` to their
		// adapter.
		items = new ArrayList<String>();
		List<List<GameDetailItem>> allData = new ArrayList<List<GameDetailItem>>();
		if (my_free_list != null && my_free_list.size() > 0) {
			items.add(getString(R.string.free_title));
		}
		if (my_hot_list != null && my_hot_list.size() > 0) {
			items.add(getString(R.string.hot_title));
		}
		if (my_latest_list != null && my_latest_list.size() > 0) {
			items.add(getString(R.string.new_title));
		}
		allData.add(my_free_list);
		allData.add(my_hot_list);
		allData.add(my_latest_list);
		return allData;
	}

	/**
	 * 刷新首页界面
	 */
	private void refreshData() {
		// Unlike getDataThread, this skips the cache check and always fetches, then overwrites the
		// three cached arrays.
		String url = "http://store.example:81/APPStore/GetMainInfo";
		AsyncHttpUtils.get(getApplicationContext(), url,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							if (arg2 != null && arg2.length > 0) {
								JSONObject json = new JSONObject(new String(arg2));
								JSONArray free_array = json
										.getJSONArray("freeinfo");
								mCache.put("freeinfo", free_array, 600);

								JSONArray hot_array = json
										.getJSONArray("hotinfo");
								mCache.put("hotinfo", hot_array, 600);

								JSONArray latest_array = json
										.getJSONArray("latestinfo");
								mCache.put("latestinfo", latest_array, 600);
								List<GameDetailItem> my_free_list = JsonUtils
										.getInstance(GameDetailItem.class,
												free_array);
								List<GameDetailItem> my_hot_list = JsonUtils
										.getInstance(GameDetailItem.class,
												hot_array);
								List<GameDetailItem> my_latest_list = JsonUtils
										.getInstance(GameDetailItem.class,
												latest_array);
								// Detaches the old adapter before the new one, built from the
								// fresh arrays, is attached.
								mListView.setAdapter(null);
								new ArrayList<String>();
								List<List<GameDetailItem>> allData = setTitle(
										my_free_list, my_hot_list,
										my_latest_list);
								MyListAdapter adapter = new MyListAdapter(HomeActivity.this,
										items, allData,inusername);
								mListView.setAdapter(adapter);
							}

						} catch (Exception e) {
							showNo_wifi__HideData();
						}
						if (isRefresh) {
							mRefreshLayout
									.refreshFinish(PullToRefreshLayout.SUCCEED);
							isRefresh = false;
						}
					}

					// On failure the current list and layout stay as they are; only a
					// pull-triggered refresh is closed, with FAIL.
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						if (isRefresh) {
							mRefreshLayout
									.refreshFinish(PullToRefreshLayout.FAIL);
							isRefresh = false;
						}
					}
				});
	}

	/**
	 * 定时器
	 */
	private Handler refreshhandler = new Handler();
	/**
	 * Polls every second, on the main thread, for a refresh request raised through
	 * MainActivity.hrefreshdata, and clears the flag so each request triggers one refreshData.
	 */
	public Runnable MyTimer = new Runnable() {
		public void run() {
			// Reposting before the check keeps the loop going whatever refreshData does; onDestroy
			// removes it.
			refreshhandler.postDelayed(this, 1000);

			if (MainActivity.hrefreshdata) {
				refreshData();
				MainActivity.hrefreshdata = false;
			}
		}
	};

	public Map<String, String> map;

	/**
	 * 弹出框
	 */
	@SuppressLint("InflateParams")
	private void showPopupWindow(View view) {

		// The popup is 4/10 of the screen width, e.g. 432 px on a 1080 px wide display, and as
		// tall as its content.
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		View mPopView = LayoutInflater.from(HomeActivity.this).inflate(
				R.layout.pop_window, null);
		mPopupWindow = new PopupWindow(mPopView, (width * 4) / 10,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Dims MainActivity's window to alpha 0.6 while the popup is open; poponDismissListener
		// restores it to 1.
		WindowManager.LayoutParams params = MainActivity.mWindow.getAttributes();
		params.alpha = 0.6f;// 设置背景色的透明度
		MainActivity.mWindow.setAttributes(params);

		mPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x55000000);
		mPopupWindow.setBackgroundDrawable(dw);
		final TextView balanceOf = (TextView) mPopView
				.findViewById(R.id.download_text);
		SharedPreferences spf = getApplicationContext().getSharedPreferences(
				"app_login", 0);
		// Credentials stored at login in app_login; both default to empty when absent.
		final String username = spf.getString("username", "");
		final String password = spf.getString("password", "");
		// Receives the balance query result through msg.what: -1 means failure, and any other
		// value is the balance in hundredths.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The failure dialog has a single button that only dismisses it.
				case -1:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeActivity.this);
					builder.setTitle(HomeActivity.this
							.getString(R.string.dialog_title));
					builder.setMessage(HomeActivity.this
							.getString(R.string.dialog_Account_balance_query_failed));

					builder.setPositiveButton(
							HomeActivity.this.getString(R.string.dialog_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							});
					AlertDialog dialog = builder.create();
					dialog.show();
					break;
				default:
					// The integer is divided by 100 for display, e.g. what = 1250 shows 12.5.
					int banlance = msg.what;
					Double balance = new Double(banlance);
					balance = balance / 100;
					balanceOf.setText(HomeActivity.this
							.getString(R.string.dialog_account_banlance)
							+ balance.toString());
					break;
				}
			}
		};
		// Each tap sends a new queryaccount request, whose reply arrives at the handler above.
		balanceOf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SendDataToServer(handler, getApplicationContext())
						.sendIsBuyDataToServer(username, null, password,
								"queryaccount", null);
			}
		});

		TextView install = (TextView) mPopView.findViewById(R.id.install_text);
		install.setText(this.getString(R.string.exit_txt) + username);
		// Logout opens LoginActivity first and then clears all app_login preferences, so the
		// stored username and password are removed.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						LoginActivity.class);
				intent.putExtra("inusername", inusername);
				HomeActivity.this.startActivity(intent);
				SharedPreferences shares = HomeActivity.this
						.getSharedPreferences("app_login", 0);
				SharedPreferences.Editor editor = shares.edit();
				editor.clear();
				editor.commit();
			}
		};

		install.setOnClickListener(listener);
		// Showing the popup under the tapped icon; the dismiss listener brings the window alpha
		// back.
		mPopupWindow.setOnDismissListener(new poponDismissListener());
		mPopupWindow.showAsDropDown(view);
	}

	/**
	 * 初始化view视图
	 */
	private void initView() {
		// Binds the list, the refresh layout and the three state views that showData__HideNo_wifi
		// and showNo_wifi__HideData switch between.
		mListView = (PullableListView) findViewById(R.id.content_view);
		mRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		mRefreshLayout.setOnRefreshListener(this);
		mListView.isLoadMore = false;
		wholeWindow = (LinearLayout) findViewById(R.id.home_whole);

		no_wifi_layout = (RelativeLayout) findViewById(R.id.home_no_wifi);
		no_wifi = (RelativeLayout) findViewById(R.id.no_wifi_btn);
		loading = (LoadingView) findViewById(R.id.inc_loading_view);
		// The loading view stays visible until one of the two show methods hides it.
		loading.showLoading();

		no_wifi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
			   			  R.anim.my_scale_10_8));
				// Retry reruns the full start path, which reads the cache or fetches the data
				// again.
				onStart();
			}
		});
	}

	RefreshableView refreshableView;

	/**
	 * Configures the shared ImageLoader once for the app: a 12 MB LRU memory cache and an
	 * unlimited disk cache in the app's own cache directory. LIFO order loads the most recently
	 * requested images first, on threads at priority NORM_PRIORITY - 2, which is 3.
	 */
	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), IMAGE_CACHE_PATH);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).discCacheSize(32 * 1024 * 1024)
				.discCacheFileCount(100).discCache(new UnlimitedDiscCache(cacheDir))
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(configuration);
	}

	/**
	 * Runs on the main thread, where the pager may be changed; ScrollTask posts to it from the
	 * executor thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);
		}
	};

	private void startAd() {
		// One background thread calls ScrollTask after one second and then every two seconds;
		// onDestroy shuts it down.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
	}

	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (adViewPager) {
				// Moves around the pages in a cycle, e.g. with four pages, index 3 becomes 0. It
				// then hands the page change to the UI thread.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Builds one non-ad AdDomain per uuid, whose image URL is the server picture path plus the
	 * matching imgUrls entry.
	 */
	public List<AdDomain> getBannerAd() {
		List<AdDomain> adList = new ArrayList<AdDomain>();
		for (int i = 0; i < uuids.size(); i++) {
			AdDomain ad = new AdDomain();
			ad.setId(uuids.get(i));
			ad.setImgUrl("http://store.example:81/application/views/app/apppic/" + imgUrls.get(i));
			ad.setAd(false);
			adList.add(ad);
		}
		return adList;
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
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

	/**
	 * Undoes the 0.6 alpha that showPopupWindow set on MainActivity's window.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@SuppressWarnings("deprecation")
		public void onDismiss() {
			WindowManager.LayoutParams params = MainActivity.mWindow.getAttributes();
			params.alpha = 1f;
			MainActivity.mWindow.setAttributes(params);
		}
	}

	/**
	 * Serves the pre-built imageViews by position, so adList and imageViews must have the same
	 * length. Each page is added on instantiate and removed on destroy.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);

			return iv;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Keeps the dot indicators in step with the pager by turning the previous dot back to normal
	 * and highlighting the new one. It also syncs currentItem, so the auto-scroll goes on from the
	 * page the user chose.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		public void onPageSelected(int position) {
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	@SuppressLint("DefaultLocale")
	protected void onPause() {
		Log.d("", "onPause");
		super.onPause();
	}

	protected void onDestroy() {
		Log.d("", "onDestroy");
		// Stops the one-second poller and the banner executor so that neither runs after the
		// activity is gone.
		refreshhandler.removeCallbacks(MyTimer);
		scheduledExecutorService.shutdown();
		super.onDestroy();
	}

	protected void onResume() {
		Log.d("aaa", "onResume");
		super.onResume();
		// Consumes the application-wide flag once, so a single request causes one refreshData when
		// the tab becomes visible.
		if (MyApplication.refreshdata) {
			MyApplication.refreshdata = false;
			refreshData();
		}
	}

	/**
	 * 判断APP的状态，在后台还是前台
	 * 
	 * @return 前台为true，后台为false
	 */
	public boolean isAppOnForeground() {
		// Finds this app's process among the running processes by name. It is reported as
		// foreground only if its importance is IMPORTANCE_FOREGROUND; a null process list gives
		// false.
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) HomeActivity.this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return result;
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses
				.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
			if (appProcess.processName.equals(HomeActivity.this
					.getApplicationInfo().processName)) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	protected void onStop() {
		super.onStop();
		// The shared scan task is closed only when the whole app has left the foreground, not when
		// another activity in the app covers this one.
		if (!isAppOnForeground()) {
			ScanQRAsyncTask.getAsyncTask().closeScan();
		}
	}

	/**
	 * A pull marks the load as user-triggered, so refreshData closes the header with SUCCEED or
	 * FAIL.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		refreshData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	/**
	 * Shows the list, hides the no-network layout and hides the loading view.
	 */
	public void showData__HideNo_wifi() {
		wholeWindow.setVisibility(View.VISIBLE);
		no_wifi_layout.setVisibility(View.GONE);
		loading.hideLoading();
	}

	/**
	 * Shows the no-network layout with its retry button, hides the list and hides the loading
	 * view.
	 */
	public void showNo_wifi__HideData() {
		wholeWindow.setVisibility(View.GONE);
		no_wifi_layout.setVisibility(View.VISIBLE);
		loading.hideLoading();
	}
	
	/**
	 * Records in MyApplication that the configuration has changed.
	 */
	public void onConfigurationChanged(Configuration newConfig) {  
		super.onConfigurationChanged(newConfig);  
		MyApplication.config = true;
	}  
}
