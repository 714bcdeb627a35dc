/*
 * Lets a logged-in merchant top up a user account by entering the account and an amount. onCreate
 * reads the saved merchant login and, if it is missing or its mobile is shorter than 8 characters,
 * sends the user to BusinessLogin. A tap on the recharge layout starts one request on a background
 * thread. The isClick flag blocks further taps until `handler` has shown the result.
 */
package com.ixdazo.feihua.businessmanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class SkyPay extends Activity {
	private ImageButton back;
	private EditText zhanghao;
	private EditText money;
	private LinearLayout chongzhi;
	private ProgressBar progressBar;
	private HashMap<String, Object> merLoginMap = new HashMap<String, Object>();
	private HashMap<String, Object> skyPayMap = new HashMap<String, Object>();
	/**
	 * Stays true while no recharge is in flight. The click handler sets it false and `handler`
	 * sets it back on message 1.
	 */
	private boolean isClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.skypay);
		initView();
		getData();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.daoback);
		zhanghao = (EditText) findViewById(R.id.zhanghao);
		money = (EditText) findViewById(R.id.money);
		chongzhi = (LinearLayout) findViewById(R.id.chongzhi);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		back.setOnClickListener(new Click());
		chongzhi.setOnClickListener(new Click());
	}

	private void getData() {
		// 读本地
		File file = new File(
				"/data/data/com.ixdazo.feihua.activity/files/merLogin");
		String Login = null;
		if (file.exists()) {
			try {
				FileInputStream inStream = new FileInputStream(file);
				byte[] b = new byte[1024];
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				int len;
				while ((len = inStream.read(b)) > 0) {
					bout.write(b, 0, len);
				}
				bout.close();
				inStream.close();
				Login = bout.toString();
				Login = Login.trim();
			} catch (Exception e) {
			}
		}

		// The saved merchant login supplies MerNo, LoginMobile and MerKEY for the recharge
		// request.
		merLoginMap = JsonParsing.merLoginInfo(Login);
		try {
			String loginMobile = merLoginMap.get("LoginMobile").toString();
			// A mobile such as "1234567" (7 characters) fails this check and triggers the re-login
			// dialog. An 11-character mobile passes silently.
			if (loginMobile.length() < 8) {
				new AlertDialog(this).builder()
						.setMsg("获取数据失败,请重新登陆!")
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(SkyPay.this,
										BusinessLogin.class));
								SkyPay.this.finish();
							}
						}).show();
			}
		} catch (Exception e) {
			// A missing or null LoginMobile throws on toString() and ends up here, showing the
			// same re-login dialog.
			new AlertDialog(this).builder().setMsg("获取数据失败,请重新登陆!")
					.setNegativeButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(SkyPay.this,
									BusinessLogin.class));
							SkyPay.this.finish();
						}
					}).show();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// isClick is reset before the result is parsed, so a failed recharge also unlocks
				// the button.
				isClick = true;
				progressBar.setVisibility(View.GONE);
				try {
					// All four keys must be present for the success text. Any missing one throws,
					// and the generic failure dialog is shown instead.
					String userMobile = skyPayMap.get("UserMobile").toString();
					String payMoney = skyPayMap.get("PayMoney").toString();
					String userBalance = skyPayMap.get("UserBalance")
							.toString();
					String merBalance = skyPayMap.get("MerBalance").toString();
					new AlertDialog(SkyPay.this).builder()
							.setMsg("该商户成功为" + userMobile + "充值" + payMoney + "元"
									+ "," + "用户余额:" + userBalance + "元" + ","
									+ "商户余额:" + merBalance + "元")
							.setNegativeButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The inputs are cleared only after a success, so after a
									// failure they stay filled for another try.
									zhanghao.setText("");
									money.setText("");
								}
							}).show();
				} catch (Exception e) {
					new AlertDialog(SkyPay.this).builder()
							.setMsg("充值失败,请稍后重试!")
							.setNegativeButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}

			}
		}
	};

	class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == back) {
				finish();
			}
			if (v == chongzhi) {
				// The account needs at least 2 characters and the amount at least 1. A
				// one-character account or an empty amount makes the tap do nothing, with no
				// message. The amount is not checked as a number here.
				if (zhanghao.getText().length() > 1
						&& money.getText().length() > 0 && isClick) {
					progressBar.setVisibility(View.VISIBLE);
					Toast.makeText(SkyPay.this, "正在为您充值,请稍后!",
							Toast.LENGTH_LONG).show();
					// Set before the thread starts, so a second tap during the request fails the
					// isClick test.
					isClick = false;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// With no saved merchant login skyPayMap stays empty, and message 1
							// shows the failure.
							if (!merLoginMap.isEmpty())
							skyPayMap = UserRequest.skyPay(SkyPay.this,
									merLoginMap.get("MerNo").toString(),
									zhanghao.getText().toString(), merLoginMap
											.get("LoginMobile").toString(),
									merLoginMap.get("MerKEY").toString(), money
											.getText().toString());
							// Message 1 is posted even when no request was made, so `handler`
							// resets isClick and reports the failure in that case too.
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
		}
	}
}
