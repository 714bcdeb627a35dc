/*
 * Logs in with a phone number. A click checks the number, then runs UserRequest.Login on a worker
 * thread. On success it also fetches the family numbers, and posts code 1 to the handler, which
 * opens the main tabs. On failure it posts code 2 with an error text, which the handler shows in a
 * dialog.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.other.UserRequest;

import java.util.HashMap;

/**
 * 登录：输入11位手机号码，登录成功后取亲情号并进入主界面，失败时显示服务器的错误信息
 */
public class Login extends Activity {
	private EditText mobile;
	private Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		mobile = (EditText) findViewById(R.id.login_mobile);
		login = (Button) findViewById(R.id.login_button);
		login.setOnClickListener(new Click());
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final String phone = mobile.getText().toString().trim();
			// The pattern must match the whole string, so exactly 11 digits pass; "1380013800" (10
			// digits) or "138-0013-8000" are rejected before any network call.
			if (!phone.matches("\\d{11}")) {
				Toast.makeText(Login.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Disabled for the whole request so repeated taps cannot start parallel logins; only
			// the failure path enables it again.
			login.setEnabled(false);
			// Network calls run off the main thread; the result goes back through the handler,
			// which runs on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = UserRequest.Login(Login.this, phone);
					Message msg = new Message();
					// Success is judged only by a "UserMobile" entry in the returned map.
					if (map.get("UserMobile") != null) {
						// 亲情号保存到 files/Family，供拨号时读取
						UserRequest.Family(Login.this, phone);
						msg.what = 1;
					} else {
						msg.what = 2;
						// When the map has no "ErrorMsg", as when no reply was parsed, the dialog
						// falls back to asking the user to check the network.
						msg.obj = map.get("ErrorMsg") != null ? map.get("ErrorMsg").toString() : "请检查网络连接";
					}
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				startActivity(new Intent(Login.this, tabActivity.class));
				// Finishing removes the login screen, so Back from the main tabs does not return
				// here.
				finish();
			}
			if (msg.what == 2) {
				login.setEnabled(true);
				new AlertDialog(Login.this).builder().setTitle("提示")
						.setMsg((String) msg.obj)
						.setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		}
	};
}
