/*
 * Hosts four tab screens selected through a radio group and, on first creation, sets up shared
 * state. It resets downloads left marked as in progress, registers the broadcast receiver, saves
 * the screen size in portrait order, starts the update check and builds the tabs. The static main
 * field holds the live instance and downloadMap tracks a label per apk name. onResume reconnects
 * the scan task and finishes the screen when the display country changes. onStop closes the TCP
 * task once the app leaves the foreground, and onDestroy on the live instance shuts down the
 * shared sockets and the wifi dialog service.
 */
package com.app.appstoreclient;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.async.UDPAsyncTask;
import com.app.base.Constant;
import com.app.base.MyApplication;
import com.app.component.UpdateManager;
import com.app.entity.ApkStatus;
import com.app.service.GetBroadcast;
import com.app.service.WifiDialogService;
import com.app.utils.DatabaseHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.afinal.simplecache.ACache;

/**
 * Main tab screen of the app store client, which manages installation and
 * deletion of custom apps.
 * @see Constant
 */
public class MainActivity extends TabActivity implements Constant {

    RadioGroup mRadioGroup;

    TabHost mTabHost;

    TabWidget mTabWidget;

    TextView tv_vcode;

    /**
     * Time of the last first press seen by exit(); a second press within INTERVAL milliseconds of
     * it ends the process.
     */
    private long mExitTime;

    private static final int INTERVAL = 2000;

    /**
     * Pixel size read at creation in the current orientation, so in landscape width is the longer
     * side; the saved preferences always hold the smaller side as width.
     */
    public static int width;

    public static int height;

    public static boolean srefreshdata = false;

    public static boolean hrefreshdata = false;

    /**
     * Set only when this instance is not a brought-to-front copy; onDestroy compares itself
     * against it before tearing down shared resources.
     */
    public static MainActivity main;

    public static Window mWindow;

    public String inusername;

    public String status;

    Context context;

    /**
     * Keyed by apk name. At startup each interrupted download is entered with the download_txt
     * label. GetMapId returns null for names never put.
     */
    public Map<String, String> downloadMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        context = this;

        new DatabaseHelper(context);

        // Runs before the brought-to-front check, so every instance, even one that finishes at
        // once, pairs it with the closeService call at the start of onDestroy.
        ScanQRAsyncTask.getAsyncTask().init(this);

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            finish();
            return;
        } else {
            main = this;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Log.i("DPI", dm.densityDpi + "");


            // Each row returned by getDowning is set back to Constant.DOWNLOAD and its partial
            // file at APK_DOWNLOAD plus the apk name is deleted. For example, a row x.apk removes
            // APK_DOWNLOAD + "x.apk". File.delete just returns false when the file is absent.
            List<ApkStatus> ll = DatabaseHelper.getDowning();       //筛选数据表中下载图标处于下载状态的 然后删除apk 并改状态为0
            if (ll != null && ll.size() > 0) {
                for (int i = 0; i < ll.size(); i++) {
                    String apkname = ll.get(i).getApkName();
                    System.out.println("ondestroy:" + apkname);
                    DatabaseHelper.updateStatus(apkname, Constant.DOWNLOAD);             //false下载状态
                    File ff = new File(APK_DOWNLOAD + apkname);
                    ff.delete();
                    Log.i("delete", "delete5");
                    PutMapId(apkname, getString(R.string.download_txt));
                }
            }

            // GetBroadcast
            new GetBroadcast();
            GetBroadcast.registerReceiver(context);

            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;
            height = metric.heightPixels;
            SharedPreferences preference = getSharedPreferences("screen_size",
                    0);
            SharedPreferences.Editor editor = preference.edit();

            // Stores the smaller side as width so the saved values do not depend on orientation.
            // For example, 1920 by 1080 in landscape is saved as width 1080 and height 1920.
            if (width < height) {
                editor.putInt("width", width);
                editor.putInt("height", height);
                editor.commit();
            } else {
                editor.putInt("height", width);
                editor.putInt("width", height);
                editor.commit();
            }
            System.out.println("------width-" + width + ",-------height----"
                    + height);
            ExitApplication.getInstance().addActivity(this);
            mWindow = getWindow();

            // Comparing from the literal side means a launch without the isAlive extra simply
            // skips the dialog.
            if ("noAlive".equals(getIntent().getStringExtra("isAlive"))) {
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.dialog_title))
                        .setMessage(getString(R.string.dialog_network_ing))
                        .setPositiveButton(getString(R.string.dialog_sure), null)
                        .show();
            }
            getFilesChange();
            UpdateManager manager = new UpdateManager(this.context);
            //检查软件更新
            manager.loadVersion();
            initView();
            initEvents();

        }
    }

    private void getFilesChange() {
        new Thread(new Runnable() {
            public void run() {
            }
        }).start();
    }

    /**
     * Sets up the tabs, the radio group and the version label
     */
    private void initView() {

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost = this.getTabHost();

        // Tabs must exist before setCurrentTab(0), or index 0 would not refer to the home tab.
        addTabIntent();

        mTabHost.setCurrentTab(0);

        mRadioGroup = (RadioGroup) findViewById(R.id.group);
        MyApplication.radiogroup = mRadioGroup;
        mTabWidget = mTabHost.getTabWidget();
        tv_vcode = (TextView) findViewById(R.id.tv_vcode);
        tv_vcode.setText("V" + MyApplication.versionName);
    }

    /**
     * clicked events for radiogroup
     */
    private void initEvents() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button n selects tab n minus one, matching the order in addTabIntent; reordering
                // tabs requires updating both places.
                switch (checkedId) {
                    case R.id.radio_button1:
                        mTabHost.setCurrentTab(0);
                        break;
                    case R.id.radio_button2:
                        mTabHost.setCurrentTab(1);
                        break;
                    case R.id.radio_button3:
                        mTabHost.setCurrentTab(2);
                        break;
                    case R.id.radio_button4:
                        mTabHost.setCurrentTab(3);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * tab intent change
     * add intent
     */
    private void addTabIntent() {
        Intent it = new Intent(this, HomeActivity.class);
        mTabHost.addTab(buildTabSpec("tab1", "0", it));
        mTabHost.addTab(buildTabSpec("tab2", "1", new Intent(this,
                SequenceActivity.class)));
        mTabHost.addTab(buildTabSpec("tab3", "2", new Intent(this,
                SearchActivity.class)));
        mTabHost.addTab(buildTabSpec("tab4", "3", new Intent(this,
                DownloadsActivity.class)));
    }

    /**
     * The indicator text is the index string passed in, and the Intent content makes each tab host
     * its own activity.
     */
    private TabHost.TabSpec buildTabSpec(String tag, String resLabel, final Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(resLabel)
                .setContent(content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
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
     * Works as a double-press exit. A press at t=10000 shows the toast and records the time. A
     * press at 11500 (a 1500 ms gap, not over 2000) kills the process. A press at 12500 (a 2500 ms
     * gap) shows the toast again and restarts the window.
     */
    private void exit() {
        if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
            Toast.makeText(this, getString(R.string.toast_reclick), 1000).show();
            mExitTime = System.currentTimeMillis();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume = false;
        // Every back event, whether down, up or repeated, is consumed, so the activity never
        // finishes on back; only the first down starts the home screen. All other keys go to the
        // default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    // back key switches to the home screen
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    consume = true;
                }
            }
            consume = true;
        } else {
            consume = super.dispatchKeyEvent(event);
        }
        return consume;
    }

    /**
     * Returns true only if a running process has this app's process name and foreground
     * importance; a null process list gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        boolean on = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return on;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(getApplicationInfo().processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                on = true;
                break;
            }
        }

        return on;
    }

    /**
     * Holds the display country name from the first onResume. For example, switching the locale
     * from en_US to de_DE changes it from United States to Deutschland, which triggers a refresh
     * and closes the screen.
     */
    public String nowlanguage = null;

    @Override
    protected void onResume() {
        super.onResume();
        ScanQRAsyncTask.getAsyncTask().offLineConnect(this);

        Locale sysLocale = getResources().getConfiguration().locale;
        String country = sysLocale.getDisplayCountry();

        if (nowlanguage == null) {
            nowlanguage = country;
        } else {
            if (!country.equals(nowlanguage)) {
                MyApplication.refreshdata = true;
                nowlanguage = country;
                // Clears the cache through the static main reference, then finishes this screen,
                // with MyApplication.refreshdata left true.
                ACache.get(main).clear();
                finish();
            }
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the TCP task only when no foreground process of the app remains, so switching to
        // another of the app's own activities keeps it open.
        if (!isAppOnForeground()) {
            TCPAsyncTask.getAsyncTask().close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScanQRAsyncTask.getAsyncTask().closeService(this);
        if (main != this) {
            return; // a copy finished at start is not main: the shared sockets and services stay the live one's
        }
        UDPAsyncTask.getAsyncTask().closeAllSocket();
        TCPAsyncTask.getAsyncTask().close();
        UDPAsyncTask.getAsyncTask().clear();

        stopService(new Intent(this, WifiDialogService.class));

        // Runs only on the live instance, after the sockets, the TCP task and the wifi dialog
        // service have been shut down.
        MyApplication.iscopy = false;

    }

    public int GetMaps() {
        return downloadMap.size();
    }

    public String GetMapId(String id) {
        return downloadMap.get(id);
    }

    public void PutMapId(String id, String normal) {
        downloadMap.put(id, normal);
    }

    public void RemoveMapId(String id) {
        downloadMap.remove(id);
    }
}
