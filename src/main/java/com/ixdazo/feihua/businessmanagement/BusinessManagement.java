/*
 * Shows a merchant dashboard. On creation it reads the saved merchant login record from the app's
 * files directory and parses it with JsonParsing.merLoginInfo into merLoginMap. When that map has
 * entries, a worker thread fetches the balance through UserRequest.MerBalance, stores it in
 * MerBalance and posts message 1 to handler, which pads the name, balance and days and shows them.
 * merLoginMap is shared with the Click listener, which signs auto-login links for the bill and
 * recharge pages and starts the other merchant screens.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdazo.feihua.activity.Help;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.GlobalVariable;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class BusinessManagement extends Activity {
	// 商户信息
	private TextView merName;
	// 结余
	private TextView merYuE;
	// 到期时间
	private TextView merDay;
	// 返回
	private ImageButton back;
	// 充值
	private LinearLayout chongzhi;
	/**
	 * Opens SkyPay; it has no label comment like the other entries.
	 */
	private LinearLayout skyPay;
	// 发布商品
	private LinearLayout faBuShangPin;
	// 群发广告
	private LinearLayout qunFaGuangGao;
	// 信息修改
	private LinearLayout xinXiXiuGai;
	// 退费
	private LinearLayout tuiFei;
	// 账单
	private LinearLayout zhangDan;
	// 退出
	private TextView quit;
	// 商户登录信息
	private HashMap<String, Object> merLoginMap = new HashMap<String, Object>();
	// 获取商户结余信息
	private HashMap<String, Object> MerBalance = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.businessmanagement);
		initView();
		// getData must run first because it replaces merLoginMap with the parsed record, and
		// getMerData reads MerNo, LoginMobile and MerKEY from it.
		getData();
		if (!merLoginMap.isEmpty()) {
			getMerData();
		}
	}

	private void initView() {
		merName = (TextView) findViewById(R.id.mername);
		merYuE = (TextView) findViewById(R.id.meryue);
		merDay = (TextView) findViewById(R.id.merday);
		back = (ImageButton) findViewById(R.id.daoback);
		chongzhi = (LinearLayout) findViewById(R.id.chongzhi);
		skyPay = (LinearLayout) findViewById(R.id.skypay);
		faBuShangPin = (LinearLayout) findViewById(R.id.shangpinfabu);
		qunFaGuangGao = (LinearLayout) findViewById(R.id.qunfaguanggao);
		xinXiXiuGai = (LinearLayout) findViewById(R.id.xinxixiugai);
		tuiFei = (LinearLayout) findViewById(R.id.tuifei);
		zhangDan = (LinearLayout) findViewById(R.id.zhangdan);
		quit = (TextView) findViewById(R.id.send);

		// Each view gets its own Click instance; Click tells views apart by comparing v against
		// these fields.
		back.setOnClickListener(new Click());
		chongzhi.setOnClickListener(new Click());
		skyPay.setOnClickListener(new Click());
		faBuShangPin.setOnClickListener(new Click());
		qunFaGuangGao.setOnClickListener(new Click());
		xinXiXiuGai.setOnClickListener(new Click());
		tuiFei.setOnClickListener(new Click());
		zhangDan.setOnClickListener(new Click());
		quit.setOnClickListener(new Click());
	}

	private void getData() {
		String Login = null;
		// 本地读取商户登录信息
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/merLogin");
		if (file.exists()) {
			// If reading fails, the exception is dropped and Login stays null, which is still
			// handed to the parser below.
			try {
				FileInputStream fis = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				// Reads 1024-byte chunks until read returns 0 or less (-1 at end of file); the
				// bytes are then decoded with the platform default charset and trimmed.
				while ((len = fis.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}
				baos.close();
				fis.close();
				Login = baos.toString();
				Login = Login.trim();
			} catch (Exception e) {
			}
		}

		// 解析商户登录信息
		merLoginMap = JsonParsing.merLoginInfo(Login);
		try {
			// A mobile number shorter than 8 characters, or any exception such as a missing
			// LoginMobile key, shows an alert whose button opens BusinessLogin and finishes this
			// activity; showing the alert does not stop onCreate, which still calls getMerData if
			// the map is non-empty.
			if (merLoginMap.get("LoginMobile").toString().length() < 8) {
				new AlertDialog(this).builder().setMsg("获取数据失败,请重新登陆!")
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(BusinessManagement.this, BusinessLogin.class));
								finish();
							}
						}).show();
			}
		} catch (Exception e) {
			new AlertDialog(this).builder().setMsg("获取数据失败,请重新登陆!")
					.setNegativeButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(BusinessManagement.this, BusinessLogin.class));
							finish();
						}
					}).show();
		}
	}

	// 获取商户相关信息
	private void getMerData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the returned map replaces MerBalance, which handler
				// reads only after message 1 arrives.
				MerBalance = UserRequest.MerBalance(BusinessManagement.this,
						merLoginMap.get("MerNo").toString(),
						merLoginMap.get("LoginMobile").toString(),
						merLoginMap.get("MerKEY").toString());
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A missing MerName, Balance or Overdue_days key makes toString throw and lands in the
			// catch below.
			if (msg.what == 1) {
				try {
					String MerName = MerBalance.get("MerName").toString();
					String Balance = MerBalance.get("Balance").toString();
					String Overdue_days = MerBalance.get("Overdue_days")
							.toString();
					// 用全角空格补齐到固定长度
					MerName = (MerName
							+ "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000")
							.substring(0, 7);
					// Each value gets 16 full-width spaces appended and is then cut, so the cut
					// never runs past the end: a balance "12.5" becomes "12.5" plus four spaces (8
					// chars), a 10-character name keeps its first 7, and days "30" becomes "30"
					// plus two spaces (4 chars).
					Balance = (Balance
							+ "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000")
							.substring(0, 8);
					Overdue_days = (Overdue_days
							+ "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000")
							.substring(0, 4);
					merName.setText(MerName);
					merYuE.setText(Balance);
					merDay.setText(Overdue_days);
				} catch (Exception e) {
					// First shows the server's ErrorMsg; if that key is also absent, the inner
					// catch shows a generic retry message instead.
					try {
						new AlertDialog(BusinessManagement.this).builder()
								.setMsg(MerBalance.get("ErrorMsg").toString())
								.setNegativeButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					} catch (Exception e2) {
						new AlertDialog(BusinessManagement.this).builder().setMsg("获取信息失败,请重试")
								.setNegativeButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					}
				}
			}
		};
	};

	// 点击事件
	class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			// 账单
			if (v == zhangDan && !merLoginMap.isEmpty()) {
				// The sign is Internet.md5 of MerKEY, then MerNo, then a fixed suffix, in that
				// order. The link carries the account, the merchant number and the sign, with the
				// target page passed in its URL parameter.
				String sign = Internet.md5(merLoginMap.get("MerKEY").toString()
						+ merLoginMap.get("MerNo").toString()
						+ "ssssssssssssss");
				String url = "http://merchant.example/wap/Login.php?action=AutoLogin&MerAccount="
						+ merLoginMap.get("LoginMobile").toString()
						+ "&MerNo="
						+ merLoginMap.get("MerNo").toString()
						+ "&Sign="
						+ sign
						+ "&URL=http://merchant.example/wap/Bill.php";
				// The page title is stored under "help" in the shared GlobalVariable.globaApp map
				// before Help is started with the url extra.
				GlobalVariable.globaApp.put("help", "账单查询");
				Intent intent = new Intent();
				intent.setClass(BusinessManagement.this, Help.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
			// 充值
			if (v == chongzhi && !merLoginMap.isEmpty()) {
				// Same sign and link as the bill branch; only the target page and the title
				// differ.
				String sign = Internet.md5(merLoginMap.get("MerKEY").toString()
						+ merLoginMap.get("MerNo").toString()
						+ "ssssssssssssss");
				String url = "http://merchant.example/wap/Login.php?action=AutoLogin&MerAccount="
						+ merLoginMap.get("LoginMobile").toString()
						+ "&MerNo="
						+ merLoginMap.get("MerNo").toString()
						+ "&Sign="
						+ sign
						+ "&URL=http://merchant.example/wap/Pay.php";
				GlobalVariable.globaApp.put("help", "充值");
				Intent intent = new Intent();
				intent.setClass(BusinessManagement.this, Help.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
			// 退出
			if (v == quit) {
				// quit and back both just finish this activity.
				finish();
			}
			// 返回
			if (v == back) {
				finish();
			}
			// Unlike bill and recharge, this does not check for login data.
			if (v == skyPay) {
				startActivity(new Intent(BusinessManagement.this, SkyPay.class));
			}
			// 发布商品
			if (v == faBuShangPin) {
				// The button handler is empty, so showing the message is all this item does.
				new AlertDialog(BusinessManagement.this).builder().setMsg("该功能暂未开放！！")
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
			// 群发广告
			if (v == qunFaGuangGao) {
				Intent intent = new Intent();
				intent.setClass(BusinessManagement.this, BusinessInfoModify.class);
				// Only these two extras are passed to BusinessInfoModify.
				intent.putExtra("tag", "群发");
				intent.putExtra("name", "");
				startActivity(intent);
			}
			// 退费
			if (v == tuiFei) {
				startActivity(new Intent(BusinessManagement.this, TuiFei.class));
			}
			// 信息修改
			if (v == xinXiXiuGai) {
				startActivity(new Intent(BusinessManagement.this, InfoModifica.class));
			}
		}
	}
}
