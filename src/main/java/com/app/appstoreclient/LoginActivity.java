/*
 * Signs a user in. The login button trims both fields and rejects the press if either is empty.
 * Otherwise it hashes the password with MD5Pass and passes the name, the hash and this activity's
 * handler to SendDataToServer. The reply comes back as a message to the handler. On success the
 * handler saves the name and hash under app_login, opens MainActivity with a login extra and
 * closes this screen. On failure it clears the password field. The eye toggle only switches the
 * password display, and the register link opens RegistActivity.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.Constant;
import com.app.base.MD5Pass;
import com.app.component.NoDoubleClickListener;
import com.app.service.SendDataToServer;

/**
 * 登录页面: 用户名和密码(MD5)发往服务器, 成功后记入 app_login 并进入主页.
 */
public class LoginActivity extends Activity implements Constant {
	private EditText username, password;
	private TextView switchBtn, login, regist;
	private String name, pass;
	/**
	 * True while the password is masked; the toggle switches the display first and then flips this
	 * flag.
	 */
	private boolean isHidden = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ExitApplication.getInstance().addActivity(this);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		switchBtn = (TextView) findViewById(R.id.switch_btn);
		login = (TextView) findViewById(R.id.login_btn);
		regist = (TextView) findViewById(R.id.regist);
		switchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				password.setTransformationMethod(isHidden ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
				isHidden = !isHidden;
				// Puts the cursor back at the end of the text after the display switch.
				password.setSelection(password.getText().length());
			}
		});
		// NoDoubleClickListener drops taps within a second of the last accepted one, so one quick
		// double press sends one request.
		login.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				name = username.getText().toString().trim();
				pass = password.getText().toString().trim();
				if ("".equals(name) || "".equals(pass)) {
					Toast.makeText(LoginActivity.this, getString(R.string.login_null_user_pass),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// From here pass holds the hex hash, and the handler later stores this field, not
				// the typed text.
				pass = new MD5Pass().md5(pass);
				new SendDataToServer(handler, getApplicationContext()).sendDataToServer(name, pass, null);
			}
		});
		regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegistActivity.class));
			}
		});
	}

	/**
	 * Created along with the activity, so it handles messages on the main looper. Only the
	 * SEND_SUCCESS and SEND_FAIL codes do anything.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SendDataToServer.SEND_SUCCESS:
				Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
				// Mode 0 is MODE_PRIVATE. The handler stores the name and pass fields as they are
				// when the reply arrives, and commit writes them synchronously before MainActivity
				// starts.
				SharedPreferences.Editor editor = getSharedPreferences("app_login", 0).edit();
				editor.putString("username", name);
				editor.putString("password", pass);
				editor.commit();
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.putExtra("login", "login");
				startActivity(intent);
				// finish takes the login screen off the back stack, so back from the main page
				// does not return here.
				finish();
				break;
			case SendDataToServer.SEND_FAIL:
				// Only the password is cleared; the typed name stays for another try.
				password.setText("");
				Toast.makeText(LoginActivity.this, getString(R.string.login_failure_user_pass),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
