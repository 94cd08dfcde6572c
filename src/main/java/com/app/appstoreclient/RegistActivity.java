/*
 * Collects a new account's name, password, repeated password and email and checks them locally. It
 * then sends the name, the md5 result of the password and the email through SendDataToServer,
 * whose replies arrive as messages to handler. On REGISTER_SUCCESS the handler clears the saved
 * app_login data and sends the name and the same hashed password again with a null email. A
 * SEND_SUCCESS reply then stores them and opens MainActivity. Other replies clear or highlight
 * fields with a toast. Two switches toggle whether each password field is masked.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.Constant;
import com.app.base.MD5Pass;
import com.app.component.NoDoubleClickListener;
import com.app.service.SendDataToServer;

public class RegistActivity extends Activity implements Constant {
private EditText  username, password, repassword, email;
private TextView back, register, switch01, switch02;
/**
 * These fields hold the trimmed input from the last register click. Before sending, pass is
 * replaced by its md5 result, and handler reuses these values for the follow-up send and the saved
 * login.
 */
private String name, pass, repass, emails;
	/**
	 * True while the password field is masked; each switch click flips it, and isReHidden does the
	 * same for the repeat field.
	 */
	private boolean isHidden = true;
	private boolean isReHidden = true;
	private Context context;
	private String useremail="[\\w.]{0,}\\@\\w{2,}(\\.\\w{0,})+";
	/**
	 * Accepts one or more ASCII letters or digits only, so abc_123 fails because of the
	 * underscore.
	 */
	private String userpass="^([A-Za-z]|[0-9])+$";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ExitApplication.getInstance().addActivity(this);
		initView();
		initData();
		OnClickEvent();
	}
     
	private void initView() {
		back = (TextView) findViewById(R.id.back);
		username = (EditText) findViewById(R.id.regist_username);
		password = (EditText) findViewById(R.id.regist_password);
		repassword = (EditText) findViewById(R.id.regist_repassword);
		email = (EditText) findViewById(R.id.regist_email);
		register = (TextView) findViewById(R.id.register_btn);
		switch01 = (TextView) findViewById(R.id.register_switch_btn);
		switch02 = (TextView) findViewById(R.id.register_switch_btn_02);
	}
	private void initData() {
		context = getApplicationContext();
		back.setVisibility(View.VISIBLE);
		back.setText("< " + getString(R.string.register_btn));
	}
	private void OnClickEvent() {
		switch01.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				 // Swapping the transformation method changes the display, so the cursor is placed
				 // back at the end of the text afterwards.
				 if(isHidden){
			        	password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
					}else{
						password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
					}
					isHidden = !isHidden;
					password.postInvalidate();
					CharSequence charSequence = password.getText();
					if(charSequence instanceof Spannable){
						Spannable spanText = (Spannable)charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
			}
		});
		switch02.setOnClickListener(new NoDoubleClickListener() {
					
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				if(isReHidden){
			        	repassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
					}else{
						repassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
					}
					isReHidden = !isReHidden;
					repassword.postInvalidate();
					CharSequence charSequence = repassword.getText();
					if(charSequence instanceof Spannable){
						Spannable spanText = (Spannable)charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		register.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				name = username.getText().toString().trim();
				pass = password.getText().toString().trim();
				repass = repassword.getText().toString().trim();
				emails = email.getText().toString().trim();
				// Checks run in order and only the first failure shows a toast. The empty-password
				// test uses the untrimmed text, so a password of only spaces passes it but fails
				// the length check once trimmed to zero characters.
				if ("".equals(name)) {
					Toast.makeText(RegistActivity.this,
							getString(R.string.username_null),
							Toast.LENGTH_LONG).show();
				} else if ("".equals(password.getText().toString())) {
					Toast.makeText(RegistActivity.this,
							getString(R.string.pass_null), Toast.LENGTH_LONG)
							.show();
				} else if (!pass.equals(repass)) {
					Toast.makeText(RegistActivity.this,
							getString(R.string.pass_re_no), Toast.LENGTH_LONG)
							.show();
				} else if(!emails.matches(useremail)) {
					Toast.makeText(RegistActivity.this,
							getString(R.string.email_not_format), Toast.LENGTH_LONG)
							.show();
				} else if(pass.length() < 6 || !pass.matches(userpass)){                //匹配字母与数字及长度
					Toast.makeText(RegistActivity.this,
							getString(R.string.pass_not_format), Toast.LENGTH_LONG)
							.show();
				}else {
					MD5Pass md5 = new MD5Pass();
					pass = md5.md5(pass);
					new SendDataToServer(handler, context).sendDataToServer(name,
							pass, emails);
				}

			}
		});

	}
	/**
	 * Hides the soft keyboard only when the input method is active and a focused view with a
	 * window token exists.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()&&getCurrentFocus()!=null){
			if (getCurrentFocus().getWindowToken()!=null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}
	/**
	 * Created as a field while the activity is constructed on the main thread, so replies from
	 * SendDataToServer run there and can touch the views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.REGISTER_SUCCESS:
				SharedPreferences pref = getSharedPreferences("app_login",
						0);
				SharedPreferences.Editor editor = pref.edit();
				editor.clear();
				editor.commit();
				Toast.makeText(RegistActivity.this,
						getString(R.string.register_success),
						Toast.LENGTH_SHORT).show();
				// pass already holds the md5 result from the register click, so the follow-up send
				// reuses the hashed value with a null email.
				new SendDataToServer(handler, context).sendDataToServer(name,
						pass, null);

				break;
			case SendDataToServer.SEND_SUCCESS:
				Toast.makeText(RegistActivity.this,
						getString(R.string.login_success), Toast.LENGTH_SHORT)
						.show();
				SharedPreferences pref1 = getSharedPreferences("app_login", 0);
				SharedPreferences.Editor editor1 = pref1.edit();
				editor1.putString("username", name);
				// Saves the hashed password, not the typed one, under app_login, and marks the
				// MainActivity launch with the login extra.
				editor1.putString("password", pass);
				editor1.commit();
				Intent intent = new Intent(RegistActivity.this,
						MainActivity.class);
				intent.putExtra("login", "login");
				startActivity(intent);
				break;
			case SendDataToServer.SEND_FAIL:
				// A failed send clears only the name and password, leaving the repeat and email
				// fields filled.
				username.setText("");
				password.setText("");
				Toast.makeText(RegistActivity.this,
						getString(R.string.login_failure_user_pass),
						Toast.LENGTH_SHORT).show();
				break;
			case Constant.REGISTER_ILLEGAL:
				username.setText("");
				password.setText("");
				repassword.setText("");
				email.setText("");
				Toast.makeText(RegistActivity.this,
						getString(R.string.register_fail), Toast.LENGTH_SHORT)
						.show();
				break;
			case Constant.REGISTER_RE_UASENAME:
				username.append(getString(R.string.username_re));
				username.setTextColor(Color.RED);
				// Appends the username_re text and turns the name red; any later focus change,
				// gained or lost, turns it black again, and each such reply installs a new
				// listener.
				username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						username.setTextColor(Color.BLACK);
					}
				});
				Toast.makeText(RegistActivity.this,
						getString(R.string.username_re_text), Toast.LENGTH_SHORT)
						.show();
				break;
			case Constant.REGISTER_NO_DEVICE:
				username.setText("");
				password.setText("");
				repassword.setText("");
				email.setText("");
				Toast.makeText(RegistActivity.this,
						getString(R.string.no_device), Toast.LENGTH_SHORT)
						.show();
				break;
			case Constant.REGISTER_ERROR_PASSWORD:
				password.setTextColor(Color.RED);
				// The password turns red, and the next focus change on that field clears its text
				// and turns it back to black.
				password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						password.setText("");
						password.setTextColor(Color.BLACK);
					}
				});
				Toast.makeText(RegistActivity.this,
						getString(R.string.pass_not_format), Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}

	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.regist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
