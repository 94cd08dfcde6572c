/*
 * Shows a rating dialog on click that collects a nickname, a remark and a one-to-five star level,
 * and submits them through SendDataToServer once the device reports a connected network. onClick
 * builds and sizes the dialog, finds its views and calls editTextOnClick, which wires the stars,
 * cancel and submit. The submitbool flag blocks repeated submits until a validation failure, a
 * network failure or the handler given to SendDataToServer sets it back. On RESUME_SUCCESS that
 * handler notifies the caller's resumeHandler, closes the dialog and raises MainActivity's refresh
 * flags.
 */
package com.app.component;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.appstoreclient.MainActivity;
import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.service.SendDataToServer;
import com.app.ui.MaxLengthWatcher;
import com.app.utils.ToastUtils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnResumeClickDialog implements OnClickListener, Constant {

	/**
	 * What code sent to the caller's resumeHandler after a successful submit.
	 */
	private int resume_success = 0x111;
	Context context;
	AlertDialog resumeDialog;
	SharedPreferences pref;
	int screenWidth;
	int screenHeight;
	TextView submit, cancel;
	EditText name, remark;
	ImageView star01, star02, star03, star04, star05;
	String username, uuid;
	Handler resumeHandler;
	/**
	 * Time in milliseconds when the offline alert was last shown; 0 means it has not been shown
	 * yet.
	 */
	long oldTime = 0;
	/**
	 * 0 means no star chosen, and submit refuses to send while it stays 0.
	 */
	int starLevel = 0;

	/**
	 * True while a new submission may start; cleared as a request begins so double taps send
	 * nothing twice.
	 */
	private boolean submitbool = true;

	public OnResumeClickDialog(Context context, String username, String uuid, Handler resumeHandler) {
		this.context = context;
		this.username = username;
		this.uuid = uuid;
		this.resumeHandler = resumeHandler;
	}

	@Override
	public void onClick(View v) {
		// Both sizes default to 0 when the preference is missing; with 1080 by 1920 stored, the
		// dialog becomes 864 wide and 1344 high.
		pref = context.getSharedPreferences("screen_size", Context.MODE_PRIVATE);
		screenWidth = pref.getInt("width", 0);
		screenHeight = pref.getInt("height", 0);

		resumeDialog = new AlertDialog.Builder(context).create();
		// An EditText is set as the view before show; setContentView below replaces it with the
		// real layout.
		resumeDialog.setView(new EditText(context));
		resumeDialog.show();
		// The size is applied after show, on the window the dialog now has.
		LayoutParams params = resumeDialog.getWindow().getAttributes();
		params.height = (int) (screenHeight * 0.7);
		params.width = (int) (screenWidth * 0.8);
		resumeDialog.getWindow().setAttributes(params);

		// The views below are looked up only after this call, since they come from this layout.
		resumeDialog.setContentView(R.layout.dialog_resume);
		resumeDialog.setCanceledOnTouchOutside(false);
		resumeDialog.getWindow().setGravity(Gravity.CENTER);

		name = (EditText) resumeDialog.findViewById(R.id.resume_dialog_name);
		remark = (EditText) resumeDialog.findViewById(R.id.resume_dialog_text);
		star01 = (ImageView) resumeDialog.findViewById(R.id.resume_dialog_star01);
		star02 = (ImageView) resumeDialog.findViewById(R.id.resume_dialog_star02);
		star03 = (ImageView) resumeDialog.findViewById(R.id.resume_dialog_star03);
		star04 = (ImageView) resumeDialog.findViewById(R.id.resume_dialog_star04);
		star05 = (ImageView) resumeDialog.findViewById(R.id.resume_dialog_star05);
		submit = (TextView) resumeDialog.findViewById(R.id.resume_dialog_submit);
		cancel = (TextView) resumeDialog.findViewById(R.id.resume_dialog_cancel);

		// setFilters replaces the whole filter array, so the emoji filter is the only input filter
		// left on each field.
		name.setFilters(new InputFilter[] { emojiFilter });
		name.addTextChangedListener(new MaxLengthWatcher(10, name));
		remark.setFilters(new InputFilter[] { emojiFilter });
		remark.addTextChangedListener(new MaxLengthWatcher(200, remark));

		editTextOnClick();
	}

	// 禁止emoji表情的输入事件解析
	InputFilter emojiFilter = new InputFilter() {

		// Matches the two surrogate-pair ranges and the BMP range from U+2600 to U+27FF; the case
		// flags change nothing for these symbols.
		Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// The whole inserted text is scanned, so one matching symbol drops the entire
			// insertion by returning empty; null keeps the input unchanged.
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				ToastUtils.showToast(context, "不支持输入表情");
				return "";
			}
			return null;
		}
	};

	/**
	 * name\remark EditText点击事件监听，键盘显示隐藏监听，系统提交评价按钮监听
	 */
	private void editTextOnClick() {
		// editText键盘显示隐藏事件监听
		name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				name.setFocusable(true);
			}
		});

		name.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// For the name field the keyboard mode is set only on gaining focus; the
					// remark listener below sets it on losing focus as well.
					resumeDialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		remark.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				resumeDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});

		star01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each star listener sets the level to its own position and lights stars 1 through
				// that position, shading the rest; star03 gives level 3 with two shaded stars.
				starLevel = 1;
				star01.setImageResource(R.drawable.star);
				star02.setImageResource(R.drawable.star_shadow);
				star03.setImageResource(R.drawable.star_shadow);
				star04.setImageResource(R.drawable.star_shadow);
				star05.setImageResource(R.drawable.star_shadow);
			}
		});

		star02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				starLevel = 2;
				star01.setImageResource(R.drawable.star);
				star02.setImageResource(R.drawable.star);
				star03.setImageResource(R.drawable.star_shadow);
				star04.setImageResource(R.drawable.star_shadow);
				star05.setImageResource(R.drawable.star_shadow);
			}
		});

		star03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				starLevel = 3;
				star01.setImageResource(R.drawable.star);
				star02.setImageResource(R.drawable.star);
				star03.setImageResource(R.drawable.star);
				star04.setImageResource(R.drawable.star_shadow);
				star05.setImageResource(R.drawable.star_shadow);
			}
		});

		star04.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				starLevel = 4;
				star01.setImageResource(R.drawable.star);
				star02.setImageResource(R.drawable.star);
				star03.setImageResource(R.drawable.star);
				star04.setImageResource(R.drawable.star);
				star05.setImageResource(R.drawable.star_shadow);
			}
		});

		star05.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				starLevel = 5;
				star01.setImageResource(R.drawable.star);
				star02.setImageResource(R.drawable.star);
				star03.setImageResource(R.drawable.star);
				star04.setImageResource(R.drawable.star);
				star05.setImageResource(R.drawable.star);
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setAnimation(AnimationUtils.loadAnimation(context, R.anim.my_scale_10_8));
				// Dismissing here leaves starLevel as it was, so a later dialog built by onClick
				// starts with that level even though its stars show unlit.
				resumeDialog.dismiss();
			}
		});

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.my_scale_10_8));

				// Taps while a request is pending fall through and do nothing.
				if (submitbool) {
					submitbool = false;

					ConnectivityManager cm = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// The active network's state is read here, whether Wi-Fi or mobile data; none counts as offline.
					NetworkInfo active = cm.getActiveNetworkInfo();
					// No active network gives a null state, which is treated the same as any state
					// other than CONNECTED.
					State state = active == null ? null : active.getState();
					if (NetworkInfo.State.CONNECTED != state) {
						// Reset at once so the user can retry after reconnecting.
						submitbool = true;
						AlertDialog.Builder builder = new Builder(context);
						builder.setTitle(context.getResources().getString(R.string.dialog_title));
						builder.setMessage(context.getResources().getString(R.string.dialog_network_interruption));
						builder.setPositiveButton(context.getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

						Dialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
						// The offline alert is throttled: with oldTime at 5000, a tap at 5800
						// shows nothing, while a tap at 6100 shows it and stores 6100.
						if (oldTime == 0) {
							dialog.show();
							oldTime = new Date().getTime();
						} else {
							if (new Date().getTime() - oldTime > 1000) {
								dialog.show();
								oldTime = new Date().getTime();
							}
						}
					} else {
						// Checks run in order remark, star level, nickname; the first one that
						// fails shows its toast and re-enables submit.
						String nameStr = name.getText().toString();
						nameStr = nameStr.trim();
						String remarkStr = remark.getText().toString();
						remarkStr = remarkStr.trim();
						// Input is trimmed first, so a remark of only spaces counts as empty.
						if (remarkStr.length() > 0 && remarkStr != null) {
							if (starLevel > 0) {
								if (nameStr.length() > 0 && nameStr != null) {
									// The level is sent as text, for example "4"; submitbool stays
									// false until the handler receives a message.
									new SendDataToServer(handler, context).sendResumeDataToServer(username, uuid,
											starLevel + "", nameStr, remarkStr);
								} else {
									submitbool = true;
									ToastUtils.showToast(context, context.getResources().getString(R.string.create_nicheng));
								}
							} else {
								submitbool = true;
								ToastUtils.showToast(context, context.getResources().getString(R.string.star_resume));
							}
						} else {
							submitbool = true;
							ToastUtils.showToast(context, context.getResources().getString(R.string.resume_text));
						}
					}
				}
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any code other than RESUME_SUCCESS is treated as a failure and only re-enables
			// submit.
			switch (msg.what) {
			case RESUME_SUCCESS:
				submitbool = true;
				// The star level is cleared once the rating is in, so the next dialog, whose stars
				// are all unlit, needs a new tap on a star; after a failure the lit stars still count.
				starLevel = 0;
				// Tells the screen that opened the dialog about the success, using the code held
				// in resume_success.
				resumeHandler.sendEmptyMessage(resume_success);
				ToastUtils.showToast(context, context.getResources().getString(R.string.resume_success));
				resumeDialog.dismiss();
				// Static flags read elsewhere in MainActivity to decide whether to reload data.
				MainActivity.srefreshdata = true;
				MainActivity.hrefreshdata = true;
				break;

			default:
				submitbool = true;
				ToastUtils.showToast(context, context.getResources().getString(R.string.resume_failure));
				break;
			}
		}
	};
}
