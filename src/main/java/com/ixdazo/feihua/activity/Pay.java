/*
 * Tops up the number in the "phone" extra with a card number and password. A click runs
 * UserRequest.Card on a worker thread and passes the whole result map to the handler. The handler
 * shows the new balance, the server's error text or a network hint.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixdazo.feihua.other.UserRequest;

import java.util.HashMap;

/**
 * 充值：用充值卡卡号和密码给 phone 充值，显示新余额或错误信息
 */
public class Pay extends Activity {
	private ImageButton back;
	private EditText cardNumber;
	private EditText cardPassword;
	private Button pay;
	private TextView result;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay);
		// The account to charge comes only from the launching intent.
		phone = getIntent().getStringExtra("phone");
		back = (ImageButton) findViewById(R.id.daoback);
		cardNumber = (EditText) findViewById(R.id.pay_card_number);
		cardPassword = (EditText) findViewById(R.id.pay_card_password);
		pay = (Button) findViewById(R.id.pay_button);
		result = (TextView) findViewById(R.id.pay_result);
		back.setOnClickListener(new Click());
		pay.setOnClickListener(new Click());
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == back) {
				finish();
			}
			if (v == pay) {
				final String number = cardNumber.getText().toString().trim();
				final String password = cardPassword.getText().toString().trim();
				// Disabled until the reply arrives, so one click sends one request.
				pay.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						// No what code is set; the handler tells the outcomes apart only by the
						// keys in the map.
						msg.obj = UserRequest.Card(Pay.this, phone, number, password);
						handler.sendMessage(msg);
					}
				}).start();
			}
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Enabled again on every reply, success or failure.
			pay.setEnabled(true);
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			// Keys are checked in order: {"NewBalance": 50} shows the success text with 50 yuan; a
			// map with only "ErrorMsg" shows that text; an empty map shows the network hint.
			if (map.get("NewBalance") != null) {
				result.setText("充值成功,当前余额:" + map.get("NewBalance") + "元");
			} else if (map.get("ErrorMsg") != null) {
				result.setText(map.get("ErrorMsg").toString());
			} else {
				result.setText("请检查网络连接");
			}
		}
	};
}
