/*
 * Logs a merchant in from a username and password form. A tap on the login row, with both fields
 * longer than one character, runs UserRequest.MerLogin on a worker thread, which posts the boolean
 * result to the handler. The handler, running on the UI thread, opens BusinessManagement and
 * closes this screen on success, or shows an error dialog on failure.
 */
package com.ixdazo.feihua.businessmanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.other.UserRequest;

public class BusinessLogin extends Activity {
	private ImageButton back;
	private LinearLayout login;
	private EditText name;
	private EditText pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.businesslogin);
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.daoback);
		name = (EditText) findViewById(R.id.userneme);
		pwd = (EditText) findViewById(R.id.pwd);
		login = (LinearLayout) findViewById(R.id.login);
		back.setOnClickListener(new Click());
		login.setOnClickListener(new Click());
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == back) {
				finish();
			}
			if (v == login) {
				// Each field needs at least two characters; shorter input shows the empty-field
				// dialog instead of sending a request.
				if (name.getText().toString().length() > 1
						&& pwd.getText().length() > 1) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							boolean isLogin = UserRequest.MerLogin(
									BusinessLogin.this,
									name.getText().toString(), pwd.getText()
											.toString());
							Message msg = new Message();
							msg.what = 1;
							// The result travels boxed in obj and the handler unboxes it with a
							// Boolean cast, so a message with what 1 must always carry a Boolean.
							msg.obj = isLogin;
							handler.sendMessage(msg);
						}
					}).start();
				} else {
					new AlertDialog(BusinessLogin.this)
							.builder()
							.setMsg("\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a!")
							.setNegativeButton("\u786e\u5b9a",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									}).show();
				}
			}
		}
	}

	/**
	 * Created with the activity on the UI thread, so its dialogs and startActivity run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				boolean isLogin = (Boolean) msg.obj;
				if (isLogin) {
					// Finishing right after the start keeps this login screen off the back stack.
					startActivity(new Intent(BusinessLogin.this,
							BusinessManagement.class));
					BusinessLogin.this.finish();
				} else {
					new AlertDialog(BusinessLogin.this)
							.builder()
							.setMsg("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef!")
							.setNegativeButton("\u786e\u5b9a",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									}).show();
				}
			}
		}
	};
}
