/*
 * Shows one of four dialog-styled screens, chosen by the integer extra under TYPE: a select
 * prompt, a result prompt with an icon, a Wi-Fi name-and-password form, or a spinning loading
 * view. Other code talks to it through static state. A WifiDialogCallback and a SacnQRAgain
 * listener receive button results. The isNext and isCancel flags record what the user did.
 * mActivity lets finishActivty close the current instance from anywhere. The listeners must be set
 * before the dialog is shown for its buttons to reach them, and finish plays the theme's close
 * animation.
 */
package com.dalmelia.apdemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.apdemo.R;
import com.dalmelia.apdemo.async.ScanQRAsyncTask;
import com.dalmelia.apdemo.util.GlobalConfig;
import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;
import com.dalmelia.apdemo.util.WIFIUtils;

import java.util.List;

public class DialogActivity extends Activity{
    public static final String SHOW_WIFI_LOADING_DIALOG = "show_wifi_loading_dialog";
    public static final String SHOW_WIFI_DIALOG = "show_wifi_dialog";
    public static final String CLOSE_DIALOG = "close_dialog";
    /**
     * Values for the TYPE extra read in init. ERROR_TYPE and REPEAT_TYPE also serve as the
     * errorType extra that picks the icon in showPromptDialog.
     */
    public static final int SUCCESS_TYPE = 3;
    public static final int REPEAT_TYPE = 2;
    public static final int ERROR_TYPE = 1;
    public static final int SELECT_TYPE = 4;
    public static final String TYPE = "type";
    private ImageView imageView;
    /**
     * Cleared when the Wi-Fi form opens and set again only when its Next button is pressed.
     */
    public static boolean isNext = true;
    /**
     * Set by every finish of any instance and never cleared in this class.
     */
    public static boolean isCancel =  false;
    private static WifiDialogCallback dialogCallback;
    /**
     * Holds the instance that last ran init. Being static, it outlives the activity until finish
     * or finishActivty clears it.
     */
    private static Activity mActivity;
    /**
     * Theme close-animation resource ids, read once in initAnim and used in finish; 0 when the
     * theme defines none.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    private static SacnQRAgain qrAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task to the front, this new instance closes at
        // once without a layout, leaving the dialog already shown in place.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
        }else{
            initAnim();
            init();
        }
    }

    private void initAnim() {
        /**
         * 获取Dialog的默认进入动画和默认退出动画
         */
        TypedArray activityStyle = getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.windowAnimationStyle });
        // Two-step lookup: first the theme's windowAnimationStyle, then the close animations
        // inside that style. Each TypedArray is recycled once read.
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
        activityStyle.recycle();

        activityStyle = getTheme().obtainStyledAttributes(
                windowAnimationStyleResId,
                new int[] { android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation });
        activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
        activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
        activityStyle.recycle();
    }

    private void init() {
        mActivity = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras no layout is set. A missing TYPE reads as 0, which matches no case
        // either.
        if(bundle!=null){
            int type = bundle.getInt(TYPE);
            switch(type){
                case SELECT_TYPE:
                    setContentView(R.layout.confirm_select_dialog);
                    String select_message = bundle.getString("message");
                    LogMgr.d("4message:"+select_message);
                    showSelectDialog(select_message);
                    break;
                case SUCCESS_TYPE:
                    setContentView(R.layout.confirm_prompt_dialog);
                    String message = bundle.getString("message");
                    int errorType = bundle.getInt("errorType");
                    LogMgr.d("3message:"+message);
                    showPromptDialog(message,errorType);
                    break;
                // The value 2 equals REPEAT_TYPE, but here it opens the Wi-Fi password form for
                // the SSID in the wifiName extra.
                case 2:
                    setContentView(R.layout.wifi_chaining_dialog);
                    String wifiName = bundle.getString("wifiName");
                    showWifiDialog(wifiName);
                    break;
                // The value 1 shows the loading view. A linear interpolator keeps the rotation
                // speed steady, and imageView is kept so finish can stop it.
                case 1:
                    setContentView(R.layout.wifi_loading_dialog);
                    imageView = (ImageView) findViewById(R.id.progressBar);
                    Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.wifi_loading_dialog_rotate);
                    operatingAnim.setInterpolator(new LinearInterpolator());
                    if (operatingAnim !=null){
                        imageView.startAnimation(operatingAnim);
                    }
                    break;
            }
        }
    }

    private void showWifiDialog(final String wifiName) {
        isNext = false;
        final ImageView imageView = (ImageView) findViewById(R.id.iv_prompt);
        final TextView textView = (TextView) findViewById(R.id.tv_prompt);
        // The prompt icon and text appear only when getWiFIType returns 1 for this SSID. A
        // rejected scan or an SSID absent from the results gives 0 and hides them.
        if(getWiFIType(wifiName)==1){
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        final TextView etWifiName = (TextView) findViewById(R.id.et_wifi_name);
        final EditText etWifiPas = (EditText) findViewById(R.id.et_wifi_pas);
        Button btnNext = (Button) findViewById(R.id.btn_next);
        Button btnBack = (Button) findViewById(R.id.btn_back);
        etWifiName.setText(wifiName);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNext = true;
                // The password is trimmed. Next does not call finish, so the form stays open until
                // it is closed elsewhere.
                String wifiPas = etWifiPas.getText().toString().trim();
                if(dialogCallback!=null){
                    dialogCallback.next(wifiName,wifiPas);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back notifies the callback first and then closes the form.
                if(dialogCallback!=null){
                    dialogCallback.nextBack();
                }
                finish();
            }
        });
    }

    /**
     * 获取wifi类型
     */
    private int getWiFIType(String ssid) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE );
        // Results are read only when startScan reports the request was accepted, and they may
        // still come from an earlier scan. The first result whose SSID equals ssid exactly decides
        // the returned value.
        if(wifiManager.startScan()) {
            List<ScanResult> scanResultList = wifiManager.getScanResults() ;
            LogMgr.d("ssid:"+ssid);
            for (int i = 0; i < scanResultList.size(); i++) {
                ScanResult scanRet = scanResultList.get(i);
                if(scanRet.SSID!=null&&scanRet.SSID.equals(ssid)){
                    return WIFIUtils.getSecurity(scanRet.capabilities);
                }
            }
        }
        return 0;
    }

    private void showPromptDialog(String message,int errorType) {
        ImageView ivConfirmIcon = (ImageView) findViewById(R.id.iv_confirm_icon);
        TextView tvConfirm_content = (TextView) findViewById(R.id.tv_confirm_content);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tvConfirm_content.setText(message);
        // errorType 1 gives the error icon and 2 the repeat icon. Any other value, including a
        // missing extra read as 0, gives the success icon.
        if(errorType == ERROR_TYPE){
            ivConfirmIcon.setImageResource(R.drawable.error_prompt_icon);
        }else if(errorType == REPEAT_TYPE){
            ivConfirmIcon.setImageResource(R.drawable.repeat_prompt_icon);
        }else{
            ivConfirmIcon.setImageResource(R.drawable.success_prompt_icon);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showSelectDialog(String message) {
        TextView tvConfirm_content = (TextView) findViewById(R.id.tv_confirm_content);
        tvConfirm_content.setText(message);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm calls closeScan on the shared scan task, asks the registered listener to
                // scan again, clears GlobalConfig.IS_CONNECT_AGAIN and closes. Cancel only clears
                // the flag and closes.
                ScanQRAsyncTask.getAsyncTask().closeScan();
                if(qrAgain != null){
                    qrAgain.onSacnQRAgain();
                }
                GlobalConfig.IS_CONNECT_AGAIN = false;
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalConfig.IS_CONNECT_AGAIN = false;
                finish();
            }
        });

    }

    /**
     * Static, so it can be set before the activity starts. It stays set after the dialog closes,
     * until it is replaced.
     */
    public static void setWifiDialogCallback(WifiDialogCallback callback){
        dialogCallback = callback;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mActivity!=null){
            // When Utils.isAppOnForeground reports the app is not in front, the dialog finishes
            // itself once it is stopped.
            if(!Utils.isAppOnForeground(mActivity)){
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set on every close, including the immediate one in onCreate and each button that calls
        // finish.
        isCancel = true;
        // A closed dialog is no longer kept in the static field.
        if (mActivity == this) {
            mActivity = null;
        }
        if(imageView!=null){
            imageView.clearAnimation();
        }

        // Plays the theme's close animations found in initAnim. After an early finish in onCreate
        // both ids are 0, which means no animation.
        overridePendingTransition(activityCloseEnterAnimation,
                activityCloseExitAnimation);
    }

    /**
     * Closes whatever instance mActivity holds and does nothing when none is recorded.
     */
    public static void finishActivty (){
        if(mActivity!=null){
            mActivity.finish();
            mActivity = null;
        }
    }

    /**
     * next receives the SSID and the trimmed password from the form's Next button. nextBack is
     * called just before the form closes on Back.
     */
    public interface WifiDialogCallback{
        void next(String wifiName,String wifiPas);
        void nextBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Back key is consumed, so these dialogs close only through their own
        // buttons, finishActivty or onStop.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called only by the select dialog's confirm button, after the scan task is closed.
     */
    public interface SacnQRAgain{
        void onSacnQRAgain();
    }

    /**
     * Kept statically until replaced, so it may still refer to a listener from an earlier screen.
     */
    public static void setOnSacnQRAgain(SacnQRAgain again){
        qrAgain = again;
    }


}
