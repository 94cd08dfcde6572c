/*
 * Runs keyword searches against the store server and shows the matching apps in a grid. Pressing
 * the keyboard's search action hides the keyboard, strips special characters from the keyword,
 * checks the Wi-Fi state and calls loadData. loadData fetches the results asynchronously, maps the
 * "searchinfo" array to GameDetailItem objects, refills the field and the parallel string lists,
 * then attaches a grid adapter and an item-click handler. The result grid and the no-result text
 * are toggled so that at most one of them is visible. When the activity stops while the app is not
 * in the foreground, onStop closes the ScanQRAsyncTask scan.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.app.base.Constant;
import com.app.base.MyApplication;
import com.app.component.OnClickGridItem;
import com.app.component.SearchGridViewAdapter;
import com.app.entity.GameDetailItem;
import com.app.utils.AsyncHttpUtils;
import com.app.utils.JsonUtils;
import com.app.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：搜索界面.<br>
 */
public class SearchActivity extends Activity implements Constant {

    private AutoCompleteTextView autoTv;
    private TextView title, back;
    private GridView resultView;
    private TextView noResult;

    /**
     * Holds the parsed results of the latest successful search. The whole list is replaced on each
     * response, not appended to.
     */
    List<GameDetailItem> list = new ArrayList<GameDetailItem>();
    /**
     * These lists run in parallel with list: entry i of each one holds one field of list.get(i).
     * All of them are cleared and refilled together in onSuccess so that the indexes stay aligned.
     */
    List<String> names = new ArrayList<String>();
    List<String> starNums = new ArrayList<String>();
    List<String> types = new ArrayList<String>();
    List<String> imgs = new ArrayList<String>();
    List<String> appfilenames = new ArrayList<String>();
    List<String> fileSizes = new ArrayList<String>();
    List<String> creators = new ArrayList<String>();
    List<String> addtimes = new ArrayList<String>();
    List<String> versions = new ArrayList<String>();
    List<String> downcount = new ArrayList<String>();
    List<String> details = new ArrayList<String>();
    List<String> appClass = new ArrayList<String>();
    List<String> prices = new ArrayList<String>();
    List<String> uuids = new ArrayList<String>();
    List<String> designs = new ArrayList<String>();
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ExitApplication.getInstance().addActivity(this);
        title = (TextView) findViewById(R.id.top_bar_title);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.activity_search));

        autoTv = (AutoCompleteTextView) findViewById(R.id.search_text);
        resultView = (GridView) findViewById(R.id.result_gridView);
        noResult = (TextView) findViewById(R.id.result_no);

        // 取消listview选中时画黑框
        resultView.setSelector(new ColorDrawable(0));
        // The shared ImageLoader singleton and these display options are not used by the adapter
        // here. Both are handed to OnClickGridItem when results arrive.
        mImageLoader = ImageLoader.getInstance();
        // Shows the logo while loading, for an empty URI and on failure. RGB_565 stores 2 bytes
        // per pixel instead of the 4 that ARGB_8888 uses, which roughly halves the memory per
        // cached bitmap.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.logo).showImageForEmptyUri(R.drawable.logo)// 空native时显示的图片
                .showImageOnFail(R.drawable.logo)// 下载失败时显示的图片
                .cacheInMemory(true)// 缓存到内存中
                .cacheOnDisc(true)// 缓存到磁盘中
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
        autoTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Any other action returns
                // false so the system can process it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) autoTv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding the keyboard needs the window token of the view that currently has
                    // focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String autoText = autoTv.getText().toString();
                    // The emptiness check runs on the raw text, before the special characters are
                    // stripped.
                    if (autoText != null && autoText.length() > 0) {// 过滤特殊者
                        // 要过滤的特殊字符串
                        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？]";
                        Pattern p = Pattern.compile(regEx);
                        // The double quote is not in the character class above, so it is removed
                        // separately before the pattern runs.
                        autoText = autoText.replaceAll("\"", "");
                        Matcher m = p.matcher(autoText);
                        // Every character matched by the pattern is removed and the result is
                        // trimmed. For example, "  qq!音乐？" becomes "qq音乐".
                        autoText = m.replaceAll("").trim();
                        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Only the Wi-Fi network is inspected. Any state other than DISCONNECTED,
                        // such as CONNECTING, counts as online and lets the search proceed.
                        NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                        // Both views are hidden before the request so that old results disappear.
                        // They stay hidden if the response is empty or fails to parse.
                        resultView.setVisibility(View.GONE);
                        noResult.setVisibility(View.GONE);
                        if (state != null && !state.name().equals("DISCONNECTED")) {
                            loadData(autoText);
                        } else {
                            noResult.setText(getString(R.string.no_wifi));
                            resultView.setVisibility(View.GONE);
                            noResult.setVisibility(View.VISIBLE);
                        }
                        return true;
                    } else {// 关键字为空
                        ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.keywords));
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Shows the back label in the top bar and makes it close the activity when tapped.
     */
    private void backOnClickEvent() {
        back = (TextView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setText("< " + getString(R.string.activity_search));
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The parameter is the search keyword, not a page number. It is appended unchanged as the last
     * path segment of the search URL, and the call returns at once while the response is handled
     * in the callbacks.
     */
    public void loadData(String page) {
        String startPageUrl = "http://appstore.example:81/APPStore/GetSearchResult/1/" + page;
        AsyncHttpUtils.get(getApplicationContext(), startPageUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // An empty or missing body leaves every list and view untouched, so the screen
                    // shows neither the results nor the no-result text.
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject jsonObj = new JSONObject(new String(responseBody));
                        JSONArray jsonArray = jsonObj.getJSONArray("searchinfo");
                        // Builds the GameDetailItem list from the JSON array. A null or empty
                        // result is handled by the else branch below.
                        list = JsonUtils.getInstance(GameDetailItem.class, jsonArray);
                        // The parallel lists are cleared even when the new result is empty, so
                        // they never mix entries from an old search with a new one.
                        names.clear();
                        starNums.clear();
                        types.clear();
                        imgs.clear();
                        appfilenames.clear();
                        fileSizes.clear();
                        creators.clear();
                        addtimes.clear();
                        versions.clear();
                        downcount.clear();
                        details.clear();
                        appClass.clear();
                        prices.clear();
                        uuids.clear();
                        designs.clear();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                names.add(list.get(i).getApp_title());
                                starNums.add(list.get(i).getStar());
                                types.add(list.get(i).getClasstitle());
                                imgs.add(list.get(i).getIconfilename());
                                appfilenames.add(list.get(i).getAppfilename());
                                fileSizes.add(list.get(i).getFile_Size());
                                creators.add(list.get(i).getCreator());
                                addtimes.add(list.get(i).getAdd_time());
                                versions.add(list.get(i).getVersion());
                                downcount.add(list.get(i).getDown_count());
                                details.add(list.get(i).getDetail());
                                appClass.add(list.get(i).getAppClass());
                                prices.add(list.get(i).getPrice());
                                uuids.add(list.get(i).getUUID());
                                designs.add(list.get(i).getDownloadSign());
                            }
                            resultView.setVisibility(View.VISIBLE);
                            noResult.setVisibility(View.GONE);
                            // A new adapter and a new click listener are attached on every search,
                            // and both are built from the freshly parsed list.
                            resultView.setAdapter(new SearchGridViewAdapter(getApplicationContext(), list));
                            resultView.setOnItemClickListener(new OnClickGridItem(SearchActivity.this, mImageLoader, options, list));
                        } else {
                            noResult.setText(getString(R.string.activity_search_result_no));
                            resultView.setVisibility(View.GONE);
                            noResult.setVisibility(View.VISIBLE);
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                resultView.setVisibility(View.GONE);
                noResult.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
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
     * Scans the running processes for one whose name equals this app's process name. It returns
     * true only if that process has IMPORTANCE_FOREGROUND, and it returns false when the process
     * list is null or no entry matches.
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isOnForeground;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(getApplicationInfo().processName)) {
                // 可见:100
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isOnForeground = true;
                    return isOnForeground;
                }
            }
        }
        return isOnForeground;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scanning is closed only when the whole app has left the foreground. Moving to another
        // activity of the same app leaves the process in the foreground, so the scan keeps
        // running.
        if (!isAppOnForeground()) {// 机器人程序在后台，则关闭扫描
            ScanQRAsyncTask.getAsyncTask().closeScan();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the shared static flag on MyApplication on any configuration change, such as a
        // rotation. Nothing in this class ever resets it.
        MyApplication.config = true;
    }
}
