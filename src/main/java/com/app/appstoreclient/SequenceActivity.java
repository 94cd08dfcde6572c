/*
 * Shows a screen with a list of app categories fetched from the server beside a pull-to-refresh
 * list of the apps in the selected category. initData loads the categories, and setMainListAdapter
 * binds them and immediately loads category 0 through initMoreBaseAdapter, which serves a cached
 * first page when one exists and otherwise fetches page 0. Pull-down calls refreshLoadData and
 * pull-up calls loadmoreData, and both reuse url, pageNum and Gposition as set by the last
 * category load, so a category must have been loaded before either can work. The static mList
 * holds every app row currently shown and backs the item-click handler. showData__HideNo_wifi and
 * showNo_wifi__HideData switch between the content and the offline panel, and both end the loading
 * state.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.app.base.Constant;
import com.app.base.MyApplication;
import com.app.component.MainListBaseAdapter;
import com.app.component.MoreListBaseAdpter;
import com.app.component.OnClickGridItem;
import com.app.entity.GameDetailItem;
import com.app.entity.MainListItem;
import com.app.loading.EmptyView;
import com.app.loading.LoadingView;
import com.app.push.PullToRefreshLayout;
import com.app.push.PullableListView;
import com.app.utils.AsyncHttpUtils;
import com.app.utils.JsonUtils;
import com.app.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceActivity extends Activity implements Constant,PullToRefreshLayout.OnRefreshListener{
	/**
	 * The full request address: url with pageNum appended, so page 2 of a category gives url
	 * followed by "2".
	 */
	private String seqURL; 
	private String url;
	/**
	 * Zero-based page of the current category. Each category load or refresh resets it to 0,
	 * loadmoreData increments it, and its failure path steps it back.
	 */
	private int pageNum;
	private TextView title;
	private ListView mainList;
	MainListBaseAdapter mainBaseAdapter;
	MoreListBaseAdpter moreBaseAdapter;
	/**
	 * Set by onRefresh so that the response callbacks know a pull-down gesture is waiting to be
	 * finished. It is cleared as soon as refreshFinish is called.
	 */
	private boolean isRefresh;
	private LinearLayout wholeWindow;
	RelativeLayout no_wifi_layout;
	/**
	 * Same role as isRefresh, but for the pull-up gesture and loadmoreFinish.
	 */
	private boolean isLoadMore = false;
	private int positions = 0;
	private List<MainListItem> typess = new ArrayList<MainListItem>();
	/**
	 * Category index whose apps are shown. refreshLoadData uses it to rebuild url and the cache
	 * key.
	 */
	private int Gposition = 0;
	/**
	 * Static, so it outlives this activity instance. It accumulates the rows of every loaded page
	 * of the current category.
	 */
	private static List<GameDetailItem> mList = new ArrayList<GameDetailItem>();
	private PullableListView mListView;
	/**
	 * Holds each category's first page under the key "searchinfo" followed by the category index.
	 */
	private ACache mCache;
	RelativeLayout no_wifi;
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	Context context;
	LoadingView loading;
	EmptyView mIEmptyView;
	private PullToRefreshLayout mRefreshLayout;
	/**
	 * Shown when a category is tapped and dismissed on every exit path of initMoreBaseAdapter.
	 */
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sequence);
		pd = new ProgressDialog(this);
		context = this;
		mCache = ACache.get(this);
		// MyTimer first runs one second later on the main thread, after onCreate has finished, so
		// initView has already found every view it touches.
		refreshhandler.postDelayed(MyTimer,1000);
		ExitApplication.getInstance().addActivity(this);
		mImageLoader = ImageLoader.getInstance();
		StorageUtils.getOwnCacheDirectory(getApplicationContext(), IMAGE_CACHE_PATH);
		options = new DisplayImageOptions.Builder()
		  .cacheInMemory(true)
		  .cacheOnDisc(true)
		  .displayer(new RoundedBitmapDisplayer(5))
		  .build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		// The loader is configured before initView and initData, so adapters created by later
		// responses find it initialised.
		ImageLoader.getInstance().init(config);  
		// initView must come first, because the initData callbacks show and hide views that
		// initView looks up.
		initView();
		initData();
		
           
	}
	
	
	
	/**
	 * Fetches the category list. A non-empty body is parsed from its "appclass" array; any parse
	 * error or a missing key shows the offline panel. An empty body changes nothing on screen.
	 */
	private void initData(){
		String typeUrl = "http://www.catalog.example:81/APPStore/GetAppClassList";
		AsyncHttpUtils.get(this.getApplicationContext(), typeUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,final byte[] responseBody) {
				try {
					if (null != responseBody && responseBody.length > 0) {
						showData__HideNo_wifi();
						JSONArray jsonarray = new JSONObject(new String(responseBody)).getJSONArray("appclass");
						List<MainListItem> list = JsonUtils.getInstance(MainListItem.class,jsonarray);
						// Copying into a fresh list turns a null parse result into an empty list,
						// which setMainListAdapter then ignores.
						List<MainListItem> types = new ArrayList<MainListItem> ();
						if (list != null && list.size() > 0) {
							types.addAll(list);
						}
						
						setMainListAdapter(types);
					} 
				} catch (Exception e) {
					e.printStackTrace();
					showNo_wifi__HideData();
				}
				
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				showNo_wifi__HideData();			
			}
		});
	}
	
	/**
	 * Loads the first page of the category at position. The %t in the path is replaced by the
	 * index, so index 3 puts 3 in that segment, and seqURL ends with page 0. A cached array skips
	 * the network entirely.
	 */
	private void initMoreBaseAdapter(final int position,final List<MainListItem> types){
		url = "http://www.catalog.example:81/APPStore/GetSearchResult/8/%t/15/default/default/0/".replace("%t", position+"");
		pageNum = 0;
		seqURL = url+pageNum;
		Gposition = position;
		// Cache miss: fetch from the network. Entries are stored with a lifetime of 600 seconds,
		// after which the category is fetched again.
		if (null == mCache.getAsJSONArray("searchinfo"+position)) {
			AsyncHttpUtils.get(this.getApplicationContext(), seqURL, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,final byte[] responseBody) {
					try {
						if (null != responseBody && responseBody.length > 0) {
							showData__HideNo_wifi();
							JSONArray jsonarray = new JSONObject(new String(responseBody)).getJSONArray("searchinfo");
							// The array is stored first and then read back from the cache for
							// parsing, so both paths parse the same source.
							mCache.put("searchinfo"+position,jsonarray,600);
							List<GameDetailItem> list = JsonUtils.getInstance(GameDetailItem.class,mCache.getAsJSONArray("searchinfo"+position));
							// Clearing drops the rows of the previous category or of later pages
							// before page 0 is shown. isreset true makes setMoreListAdapter build
							// a new adapter instead of appending.
							mList.clear();
							mList.addAll(list);
							setMoreListAdapter(mList,true);
						} 
					} catch (Exception e) {
						e.printStackTrace();
						showNo_wifi__HideData();
					}
					if (isRefresh) {
					   mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					   isRefresh = false;
				    }
					// Runs on every path, including the automatic first load, where the dialog was
					// never shown.
					pd.dismiss();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					showNo_wifi__HideData();
					if (isRefresh) {
						   mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						   isRefresh = false;
					    }
					pd.dismiss();
				}
			});
		}else {
			// Cache hit: the content is shown at once and no request is made.
			no_wifi_layout.setVisibility(View.GONE);
			loading.hideLoading();
			wholeWindow.setVisibility(View.VISIBLE);
			try {
				showData__HideNo_wifi();
				List<GameDetailItem> list = JsonUtils.getInstance(GameDetailItem.class,mCache.getAsJSONArray("searchinfo"+position));
				mList.clear();
				mList.addAll(list);
				setMoreListAdapter(mList,true);
			} catch (JSONException e) {
				e.printStackTrace();
				showNo_wifi__HideData();
			}
			if (isRefresh) {
				   mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				   isRefresh = false;
		    }
			pd.dismiss();
		}
		
	}
	
	
	/**
	 * With isreset true, or when no adapter exists yet, builds a new adapter over the given list
	 * and sets it on mListView. Otherwise it appends the list to the existing adapter through
	 * addData. A null or empty list leaves the current rows untouched.
	 */
	private void setMoreListAdapter(List<GameDetailItem> mList,boolean isreset){
				if (mList != null && mList.size() > 0) {
					showData__HideNo_wifi();
					if (moreBaseAdapter != null && !isreset) {
						moreBaseAdapter.addData(mList);
					}else {
					    moreBaseAdapter = new MoreListBaseAdpter(context, mList);
						mListView.setAdapter(moreBaseAdapter);
					}
					
					moreBaseAdapter.notifyDataSetChanged();
					List<String> titles = new ArrayList<String> ();
					List<String> starNums = new ArrayList<String> ();
					List<String> types = new ArrayList<String> ();
					List<String> imgs = new ArrayList<String> ();
					List<String> appfilenames = new ArrayList<String> ();
					List<String> fileSizes = new ArrayList<String> ();
					List<String> creators = new ArrayList<String> ();
					List<String> addtimes = new ArrayList<String> ();
					List<String> versions = new ArrayList<String> ();
					List<String> downcount = new ArrayList<String> ();
					List<String> details = new ArrayList<String> ();
					List<String> appClass = new ArrayList<String> ();
					List<String> prices = new ArrayList<String> ();
					List<String> uuids = new ArrayList<String> ();
					List<String> designs = new ArrayList<String> ();
					List<String> packagenames = new ArrayList<String> ();
					List<String> appNames = new ArrayList<String> ();
					if (mList != null && mList.size() > 0) {
						for (int i=0; i<mList.size(); i++) {
							titles.add(mList.get(i).getApp_title());
							starNums.add(mList.get(i).getStar());
							types.add(mList.get(i).getClasstitle());
							imgs.add(mList.get(i).getIconfilename());
							appfilenames.add(mList.get(i).getAppfilename());
							fileSizes.add(mList.get(i).getFile_Size());
							creators.add(mList.get(i).getCreator());
							addtimes.add(mList.get(i).getAdd_time());
							versions.add(mList.get(i).getVersion());
							downcount.add(mList.get(i).getDown_count());
							details.add(mList.get(i).getDetail());
							appClass.add(mList.get(i).getAppClass());
							prices.add(mList.get(i).getPrice());
							uuids.add(mList.get(i).getUUID());
							designs.add(mList.get(i).getDownloadSign());
							packagenames.add(mList.get(i).getPackagename());
							appNames.add(mList.get(i).getApp_title());
						}
					}	
					
					// Clicks open items from the full shown list, not just the page passed in
					mListView.setOnItemClickListener(new OnClickGridItem(this, mImageLoader,options,SequenceActivity.mList));
				}
		
	}
	
	/**
	 * Binds the categories, then loads category 0 without waiting for a tap. A tap shows the
	 * progress dialog, highlights the row and loads that category. An empty list binds nothing and
	 * loads no apps.
	 */
	private void setMainListAdapter(final List<MainListItem> types){
		if (types != null && types.size() > 0) {
			mainBaseAdapter = new MainListBaseAdapter(this, types);
			mainList.setAdapter(mainBaseAdapter);
			typess = types;
			initMoreBaseAdapter(0,types);
			mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pd.setMessage(getString(R.string.loading));
					pd.show();
					mainBaseAdapter.setNowSelectedIndex(position);
					positions=position;
					typess = types;
					initMoreBaseAdapter(positions,typess);
				}
			});
		}
	}
	
	/**
	 * Reads the stream in chunks of up to 1024 bytes until read returns -1, closes both streams,
	 * and returns all the bytes collected.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception{   
		  ByteArrayOutputStream bout = new ByteArrayOutputStream();   
		  byte[] buffer = new byte[1024];      
		  
		        int len=0;    
		      while((len=inputStream.read(buffer))!=-1){    
		           bout.write(buffer, 0, len);    
		        }    
		       bout.close();    
		      inputStream.close();      
		         
		        return bout.toByteArray();    
	}   
	
	/**
	 * Looks up the views, registers this activity as the refresh listener and starts the loading
	 * view. The retry button replays its scale animation and runs initData again from the start.
	 */
	private void initView(){
		title = (TextView) findViewById(R.id.top_bar_title);
		title.setVisibility(View.VISIBLE);
		title.setGravity(Gravity.CENTER);
		title.setText(this.getString(R.string.activity_sequence));
		mainList = (ListView) findViewById(R.id.main_list);
		mListView = (PullableListView) findViewById(R.id.content_view);
		mRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		mRefreshLayout.setOnRefreshListener(this);
		wholeWindow = (LinearLayout) findViewById(R.id.seq_whole);
		no_wifi_layout = (RelativeLayout) findViewById(R.id.seq_no_wifi);
		no_wifi = (RelativeLayout) findViewById(R.id.no_wifi_btn);
		loading = (LoadingView) findViewById(R.id.seq_loading_view);
		loading.showLoading();
		no_wifi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				clickedView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.my_scale_10_8));
				initData();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sequence, menu);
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
	
	
	/**
	 * Created on the main thread when the activity is constructed, so MyTimer always runs on the
	 * UI thread.
	 */
	private Handler refreshhandler = new Handler();
	// Checks once a second whether MainActivity asked for a data refresh
	public Runnable MyTimer = new Runnable()
    {
         public void run()
        {
           // Reposting first keeps the one-second polling going even if the refresh throws.
           // Clearing the flag afterwards means each request triggers a single reload.
           refreshhandler.postDelayed(this,1000); 
        if (MainActivity.srefreshdata) {
			refreshLoadData();
			MainActivity.srefreshdata = false;
		}
       }
    }; 
    
    @Override
    protected void onDestroy() {
    	// Stops the self-reposting loop. Without this the handler would keep polling, and
    	// reloading into views of this destroyed activity.
    	refreshhandler.removeCallbacks(MyTimer);
    	super.onDestroy();
    }
    
    /**
     * Returns true only when a running process with this app's process name has
     * IMPORTANCE_FOREGROUND. A null process list gives false.
     */
    public boolean isAppOnForeground() { 
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
        List<RunningAppProcessInfo> appProcesses = activityManager .getRunningAppProcesses(); 
        if (appProcesses == null)  
            return false;  
        for (RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(getApplicationInfo().processName)  && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {   
                return true;  
            }  
        }  
        return false;  
    } 
    
    @Override
	protected void onStop() {
    	super.onStop();
    	// The scan task is closed only when the whole app has left the foreground, not when this
    	// activity alone is covered.
    	if (!isAppOnForeground()) {
			ScanQRAsyncTask.getAsyncTask().closeScan();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Set before the request, so the callbacks finish the pull-down gesture.
		isRefresh = true;
		refreshLoadData();
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoadMore = true;
		loadmoreData();
	}
	/**
	 * Reloads page 0 of category Gposition from the network, ignoring the cache, and overwrites
	 * the cache entry. On failure the shown rows stay as they were. When called from MyTimer,
	 * isRefresh is false, so no gesture is finished.
	 */
	public void refreshLoadData(){
		url = "http://www.catalog.example:81/APPStore/GetSearchResult/8/%t/15/default/default/0/".replace("%t", Gposition+"");
		pageNum = 0;
		seqURL = url+pageNum;
		AsyncHttpUtils.get(this.getApplicationContext(), seqURL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,final byte[] responseBody) {
				try {
					if (null != responseBody && responseBody.length > 0) {
						showData__HideNo_wifi();
						JSONArray jsonarray = new JSONObject(new String(responseBody)).getJSONArray("searchinfo");
						mCache.put("searchinfo"+Gposition,jsonarray,600);
						List<GameDetailItem> list = JsonUtils.getInstance(GameDetailItem.class,jsonarray);
						mList.clear();
						mList.addAll(list);
						
						setMoreListAdapter(list,true);
					} 
				} catch (Exception e) {
					e.printStackTrace();
					showNo_wifi__HideData();
				}
				if (isRefresh) {
					   mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					   isRefresh = false;
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (isRefresh) {
					   mRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					   isRefresh = false;
				}
			}
		});
	}
	
	
	/**
	 * Advances pageNum before building seqURL and appends the parsed rows. An empty page shows a
	 * toast instead. It depends on url as set by the last category load or refresh.
	 */
	public void loadmoreData(){
		pageNum++;
		seqURL = url+pageNum;
		AsyncHttpUtils.get(this.getApplicationContext(), seqURL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,final byte[] responseBody) {
				try {
					if (null != responseBody && responseBody.length > 0) {
						showData__HideNo_wifi();
						JSONArray jsonarray = new JSONObject(new String(responseBody)).getJSONArray("searchinfo");
						List<GameDetailItem> list = JsonUtils.getInstance(GameDetailItem.class,jsonarray);
						if (list != null && list.size()>0) {
							// Added to the static mList so that clicks reach rows on every page.
							// isreset false appends the same rows to the existing adapter.
							mList.addAll(list);
							setMoreListAdapter(list,false);
						}else {
							ToastUtils.showToast(context, getString(R.string.no_more_data));
						}
						
					} 
				} catch (Exception e) {
					e.printStackTrace();
					showNo_wifi__HideData();
				}
				if (isLoadMore) {
					   mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					   isLoadMore = false;
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pageNum--; // this page did not arrive: the next load-more asks for it again
				if (isLoadMore) {
					   mRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					   isLoadMore = false;
				}
				
			}
		});
	}
	
	/**
	 * Shows the content and hides both the offline panel and the loading view.
	 */
	public void showData__HideNo_wifi(){
		wholeWindow.setVisibility(View.VISIBLE);
		no_wifi_layout.setVisibility(View.GONE);
		loading.hideLoading();
	}
	
	/**
	 * Shows the offline panel, whose retry button reruns initData, and hides the loading view.
	 */
	public void showNo_wifi__HideData(){
		wholeWindow.setVisibility(View.GONE);
		no_wifi_layout.setVisibility(View.VISIBLE);
		loading.hideLoading();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Records in the shared MyApplication.config that a configuration change reached this
		// activity.
		MyApplication.config = true;
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
}
