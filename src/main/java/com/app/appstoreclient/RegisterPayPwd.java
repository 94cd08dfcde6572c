/*
 * Lets a signed-up user set a purchase password by re-entering the login password and typing the
 * new password twice. The username, a stored password value and a uuid arrive as intent extras and
 * are read once in initData, which also wires the back and register buttons. The register click
 * checks the inputs in a fixed order, hashes the passwords with MD5Pass and hands the request to
 * SendDataToServer along with the handler field. The handler then reacts to msg.what: it closes
 * the screen on success or shows an error dialog.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.Constant;
import com.app.base.MD5Pass;
import com.app.service.SendDataToServer;

/**
 * 描述：注册购买密码页面.<br>
 */
public class RegisterPayPwd extends Activity implements Constant {

    /**
     * These fields are overwritten on every register click. payPassword holds the typed text until
     * just before sending, when it is replaced by its MD5Pass form.
     */
    String payPassword, rePayPassword, userPassword, uuid;
    /**
     * Accepts one or more ASCII letters or digits only. Together with the length check in the
     * click handler, "abc123" passes, while "abc12" (too short) and "abc-123" (has a hyphen) are
     * rejected.
     */
    String payPwdMatch = "^([A-Za-z]|[0-9])+$";
    EditText paypwd, repwd, pwd;
    TextView back;
    View topBar;
    Context context;
    String usernameStr;
    /**
     * The entered login password is compared against this extra only after it has gone through
     * MD5Pass, so the caller must pass the already-hashed form or that check can never succeed.
     */
    String passwordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pay_pwd);
        // The application context is used for toasts and the server call. Dialogs below use
        // RegisterPayPwd.this instead, because an AlertDialog needs an activity window.
        context = getApplicationContext();
        initData();
    }

    private void initData() {
        topBar = findViewById(R.id.top_bar);
        back = (TextView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setText("< " + getString(R.string.pay_pass_register));
        // 注册用户名、密码获取
        Intent intent = this.getIntent();
        usernameStr = intent.getStringExtra("username");
        passwordStr = intent.getStringExtra("password");
        uuid = intent.getStringExtra("uuid");
        TextView username;
        username = (TextView) findViewById(R.id.regist_pay_username);
        username.setText(usernameStr);
        pwd = (EditText) findViewById(R.id.regist_pay_username_password);
        paypwd = (EditText) findViewById(R.id.regist_pay_password);
        repwd = (EditText) findViewById(R.id.regist_pay_repassword);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterPayPwd.this.finish();
            }
        });
        TextView regist = (TextView) findViewById(R.id.register_pay_btn);
        regist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks below run in order and the first one that fails shows a toast and
                // returns, so nothing is sent to the server until every check passes.
                userPassword = pwd.getText().toString().trim();
                String upwdmd5 = new MD5Pass().md5(userPassword);
                payPassword = paypwd.getText().toString().trim();
                rePayPassword = repwd.getText().toString().trim();

                if (userPassword.length() <= 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.login_pass_null), Toast.LENGTH_LONG).show();
                    return;
                }
                if (payPassword.length() <= 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pay_pass_null), Toast.LENGTH_LONG).show();
                    return;
                }
                if (rePayPassword.length() <= 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.repass_null), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!payPassword.matches(payPwdMatch) || payPassword.length() < 6) {
                    Toast.makeText(RegisterPayPwd.this, getString(R.string.pay_pass_no_format_error), Toast.LENGTH_LONG).show();
                    return;
                }
                // Compares hashes rather than plain text: the MD5Pass result of the typed login
                // password must equal the passwordStr extra exactly.
                if (!upwdmd5.equals(passwordStr)) {
                    Toast.makeText(RegisterPayPwd.this, getString(R.string.login_pass_no_format_error), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!rePayPassword.equals(payPassword)) {
                    Toast.makeText(RegisterPayPwd.this, getString(R.string.pass_re_no), Toast.LENGTH_LONG).show();
                    return;
                }
                // The confirmation field was already compared in plain text, so only the accepted
                // pay password is hashed before it is sent.
                MD5Pass md5 = new MD5Pass();
                payPassword = md5.md5(payPassword);
                // Sends the username, the uuid, the hashed login password, the action name
                // "setorderpwd" and the hashed pay password. The handler field is passed along,
                // and its handleMessage is where outcome codes are acted on.
                new SendDataToServer(handler, context).sendIsBuyDataToServer(usernameStr, uuid, upwdmd5, "setorderpwd", payPassword);
            }
        });
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity (the main
     * thread), so the UI calls below are allowed. Codes other than the four cases are ignored
     * silently.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:// 注册成功
                AlertDialog.Builder builder = null;
                Toast.makeText(context, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                // On success the screen closes and the user returns to the previous activity.
                finish();
                break;
            case 608:// 用户名或密码错误
                // Each error case shows a modal dialog whose only button dismisses it, leaving the
                // form open so the user can correct the input and submit again.
                builder = new AlertDialog.Builder(RegisterPayPwd.this);
                builder.setMessage(getString(R.string.login_pass_error));
                builder.setTitle(getString(R.string.dialog_title));
                builder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;

            case 610: // 密码为空
                builder = new AlertDialog.Builder(RegisterPayPwd.this);
                builder.setMessage(getString(R.string.pass_pass_null));
                builder.setTitle(getString(R.string.dialog_title));
                builder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case 611: // 支付密码格式不正确
                builder = new AlertDialog.Builder(RegisterPayPwd.this);
                builder.setMessage(getString(R.string.pay_pass_no_format));
                builder.setTitle(getString(R.string.dialog_title));
                builder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            }
        }
    };

}
