/*
 * Loads the merchant's display settings from the server and lets the user edit and resubmit them.
 * In onCreate, the saved merchant login file is parsed into merLoginMap on the main thread. A
 * background thread then fetches the merchant info, and `handler` (what 1) fills seven text fields
 * with it. Tapping a field opens BusinessInfoModify with its current text. The submit button posts
 * all seven texts on another thread, and `handler` (what 2) reports the outcome. On success, the
 * dialog button logs in again with the mobile read from the saved user login file and asks Home to
 * refresh.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.feihua.activity.Home;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class InfoModifica extends Activity {

	private ProgressBar progressBar;
	private TextView ruanJianMingCheng;
	private TextView led;
	private TextView zhaoShangXianShi;
	private TextView zhaoShangDianHua;
	private TextView zhaoShangQQ;
	private TextView wangZhanMingCheng;
	private TextView wangZhanDiZhi;
	private TextView xiugai;
	private ImageButton back;

	private LinearLayout softNameLayout;
	private LinearLayout lEDLayout;
	private LinearLayout haiBaoLayout;
	private LinearLayout phoneNameLayout;
	private LinearLayout phoneNumberLayout;
	private LinearLayout qQLayout;
	private LinearLayout webNameLayout;
	private LinearLayout webURLLayout;

	/**
	 * These three maps start empty, so a missing key reads as null and its toString() throws
	 * inside the handler's try blocks. The two server maps are replaced whole by the worker
	 * threads and read by `handler` only after the thread's message arrives.
	 */
	private HashMap<String, Object> merLoginMap = new HashMap<String, Object>();
	private HashMap<String, Object> MerInfo = new HashMap<String, Object>();
	private HashMap<String, Object> MerEdit = new HashMap<String, Object>();

	/**
	 * Holds the most recently created instance. Nothing shown clears it when the activity
	 * finishes.
	 */
	public static InfoModifica modifica;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infomodifica);
		// The views must be bound before anything can post to `handler`. getData also has to run
		// first, synchronously, because the thread started by getMerInfo reads merLoginMap as soon
		// as it starts.
		initView();
		modifica = this;
		getData();
		getMerInfo();
		getUserData();
	}

	/**
	 * Filled by getUserData during onCreate, so it is ready before the user can tap the success
	 * dialog that reads its "UserMobile".
	 */
	HashMap<String, Object> loginMap = new HashMap<String, Object>();

	/**
	 * Reads the saved user login file and parses it with JsonParsing.login into loginMap. It uses
	 * the same read loop as getData, on a different file.
	 */
	private void getUserData() {

		// 读本地
		File file = new File(
				"/data/data/com.ixdazo.feihua.activity/files/Login");
		String Login = null;
		if (file.exists()) {
			try {
				FileInputStream inStream = new FileInputStream(file);
				// The file is read in 1024-byte chunks until read returns -1. A 2500-byte file
				// arrives as 1024, 1024 and 452 bytes.
				byte[] b = new byte[1024];
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				int len;
				while ((len = inStream.read(b)) > 0) {
					bout.write(b, 0, len);
				}
				bout.close();
				inStream.close();
				// ByteArrayOutputStream.toString() decodes with the platform default charset. The
				// trim drops surrounding whitespace and newlines.
				Login = bout.toString();
				Login = Login.trim();
			} catch (Exception e) {
			}
		}
		// Login is still null here when the file is missing or reading threw, and that null goes
		// to the parser unchanged.
		loginMap = JsonParsing.login(InfoModifica.this, Login);
	}

	private void initView() {

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		ruanJianMingCheng = (TextView) findViewById(R.id.mingcheng);
		led = (TextView) findViewById(R.id.led);
		zhaoShangXianShi = (TextView) findViewById(R.id.zhaoshangxianshi);
		zhaoShangDianHua = (TextView) findViewById(R.id.zhaoshangdianhua);
		zhaoShangQQ = (TextView) findViewById(R.id.zhaoshangqq);
		wangZhanMingCheng = (TextView) findViewById(R.id.wangzhanmingcheng);
		wangZhanDiZhi = (TextView) findViewById(R.id.wangzhandizhi);
		back = (ImageButton) findViewById(R.id.daoback);
		// 单击事件的布局
		softNameLayout = (LinearLayout) findViewById(R.id.softnamelayout);
		lEDLayout = (LinearLayout) findViewById(R.id.ledlayout);
		haiBaoLayout = (LinearLayout) findViewById(R.id.haibaolayout);
		phoneNameLayout = (LinearLayout) findViewById(R.id.phonenamelayout);
		phoneNumberLayout = (LinearLayout) findViewById(R.id.phonenumberlayout);
		qQLayout = (LinearLayout) findViewById(R.id.qqlayout);
		webNameLayout = (LinearLayout) findViewById(R.id.webnamelayout);
		webURLLayout = (LinearLayout) findViewById(R.id.weburllayout);
		xiugai = (TextView) findViewById(R.id.send);
		// Every view gets its own Click instance. onClick tells them apart by comparing the view
		// reference.
		softNameLayout.setOnClickListener(new Click());
		lEDLayout.setOnClickListener(new Click());
		haiBaoLayout.setOnClickListener(new Click());
		phoneNameLayout.setOnClickListener(new Click());
		phoneNumberLayout.setOnClickListener(new Click());
		qQLayout.setOnClickListener(new Click());
		webNameLayout.setOnClickListener(new Click());
		webURLLayout.setOnClickListener(new Click());
		back.setOnClickListener(new Click());
		// The spinner stays up from the start until `handler` has filled all seven fields. On the
		// failure path it is never hidden, because the activity finishes instead.
		progressBar.setVisibility(View.VISIBLE);
		xiugai.setOnClickListener(new Click());
	}

	// 获取数据
	private void getData() {
		// 读本地
		File fd = new File(
				"/data/data/com.ixdazo.feihua.activity/files/merLogin");
		String Login = null;
		if (fd.exists()) {
			try {
				FileInputStream inStream = new FileInputStream(fd);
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
		// Reads the saved merchant login file. MerNo, LoginMobile and MerKEY from the parsed map
		// are later sent with every server call.
		merLoginMap = JsonParsing.merLoginInfo(Login);
	}

	private void getMerInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// With no saved merchant login MerInfo stays empty, and message 1 shows the load
				// failure.
				if (!merLoginMap.isEmpty())
				MerInfo = UserRequest
						.MerInfo(InfoModifica.this,
								merLoginMap.get("MerNo").toString(), merLoginMap
										.get("LoginMobile").toString(),
								merLoginMap.get("MerKEY").toString());
				// Message 1 is sent whether or not the request ran, so `handler` alone decides
				// between filling the fields and showing the failure.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Each of what 1 through 7 sets one of the seven text fields, in the order they are declared,
	 * to msg.obj cast to String. A non-String obj would throw ClassCastException.
	 */
	public Handler contentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ruanJianMingCheng.setText((String) msg.obj);
				break;
			case 2:
				led.setText((String) msg.obj);
				break;
			case 3:
				zhaoShangXianShi.setText((String) msg.obj);
				break;
			case 4:
				zhaoShangDianHua.setText((String) msg.obj);
				break;
			case 5:
				zhaoShangQQ.setText((String) msg.obj);
				break;
			case 6:
				wangZhanMingCheng.setText((String) msg.obj);
				break;
			case 7:
				wangZhanDiZhi.setText((String) msg.obj);
				break;
			}
		};
	};

	/**
	 * The checks are separate ifs rather than else-ifs. Since each view is a distinct object, at
	 * most one branch runs per tap.
	 */
	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			// 后退
			if (v == back) {
				finish();
			}
			if (v == softNameLayout) {
				// "name" carries the text currently shown, and "tag" carries a fixed label telling
				// BusinessInfoModify which field it is editing.
				Intent intent = new Intent();
				intent.setClass(InfoModifica.this, BusinessInfoModify.class);
				intent.putExtra("name", ruanJianMingCheng.getText().toString());
				intent.putExtra("tag", "软件名称");
				startActivity(intent);
			}
			if (v == lEDLayout) {
				Intent intent = new Intent();
				intent.setClass(InfoModifica.this, BusinessInfoModify.class);
				intent.putExtra("name", led.getText().toString());
				intent.putExtra("tag", "LED广告");
				startActivity(intent);
			}
			if (v == phoneNameLayout) {
				Intent intent = new Intent();
				intent.setClass(InfoModifica.this, BusinessInfoModify.class);
				intent.putExtra("name", zhaoShangXianShi.getText().toString());
				intent.putExtra("tag", "热线名称");
				startActivity(intent);
			}
			if (v == phoneNumberLayout) {
				Intent intent = new Intent();
				intent.setClass(InfoModifica.this, BusinessInfoModify.class);
				intent.putExtra("name", zhaoShangDianHua.getText().toString());
				intent.putExtra("tag", "热线电话");
				startActivity(intent);
			}
			if (v == qQLayout) {
				Intent intent = new Intent();
				intent.setClass(InfoModifica.this, BusinessInfoModify.class);
				intent.putExtra("name", zhaoShangQQ.getText().toString());
				intent.putExtra("tag", "招商QQ");
				startActivity(intent);
			}
			if (v == webNameLayout) {
				Intent intent = new Intent();
				intent.setClass(InfoModifica.this, BusinessInfoModify.class);
				intent.putExtra("name", wangZhanMingCheng.getText().toString());
				intent.putExtra("tag", "网站名称");
				startActivity(intent);
			}
			if (v == webURLLayout) {
				Intent intent = new Intent();
				intent.setClass(InfoModifica.this, BusinessInfoModify.class);
				intent.putExtra("name", wangZhanDiZhi.getText().toString());
				intent.putExtra("tag", "网站地址");
				startActivity(intent);
			}
			// The request sends whatever the seven text fields show at the moment of the tap.
			// Nothing here stops a second tap from starting another request.
			if (v == xiugai) {
				Toast.makeText(InfoModifica.this, "正在为您修改,请稍后", Toast.LENGTH_LONG)
						.show();
				progressBar.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// With no saved merchant login, MerEdit is never filled, and message 2
						// takes the failure path.
						if (!merLoginMap.isEmpty())
						MerEdit = UserRequest.MerEdit(
								InfoModifica.this,
								merLoginMap.get("MerNo").toString(),
								merLoginMap.get("LoginMobile").toString(),
								merLoginMap.get("MerKEY").toString(),
								ruanJianMingCheng.getText().toString(),
								led.getText().toString(),
								zhaoShangXianShi.getText().toString(),
								zhaoShangDianHua.getText().toString(),
								zhaoShangQQ.getText().toString(),
								wangZhanMingCheng.getText().toString(),
								wangZhanDiZhi.getText().toString());
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					}
				}).start();
			}
			// This one opens BusinessPhotoInfo with no extras, unlike the text fields.
			if (v == haiBaoLayout) {
				Intent intent = new Intent(InfoModifica.this,
						BusinessPhotoInfo.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Message 1 comes from getMerInfo and message 2 from the submit thread. Both run here on the
	 * main thread, so the views can be touched safely.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				try {
					// If any of these seven keys is missing, get returns null and toString()
					// throws. An empty MerInfo therefore lands in the catch before any field is
					// changed.
					String ruanJianMingChengStr = MerInfo.get("SoftName")
							.toString();
					String lEDGuangGaoStr = MerInfo.get("LedTxt").toString();
					String zhaoShangXianShiStr = MerInfo.get("CM_Name")
							.toString();
					String zhaoShangDianHuaStr = MerInfo.get("CM_Tel")
							.toString();
					String zhaoShangQQStr = MerInfo.get("CM_QQ").toString();
					String wangZhanMingChengStr = MerInfo.get("WEB_NAME")
							.toString();
					String wangZHanDiZhiStr = MerInfo.get("WEB_URL").toString();
					ruanJianMingCheng.setText(ruanJianMingChengStr);
					led.setText(lEDGuangGaoStr);
					zhaoShangXianShi.setText(zhaoShangXianShiStr);
					zhaoShangDianHua.setText(zhaoShangDianHuaStr);
					zhaoShangQQ.setText(zhaoShangQQStr);
					wangZhanMingCheng.setText(wangZhanMingChengStr);
					wangZhanDiZhi.setText(wangZHanDiZhiStr);
					progressBar.setVisibility(View.GONE);
				} catch (Exception e) {
					// The dialog's button finishes the activity, so a failed load leaves no
					// half-filled screen behind.
					new AlertDialog(InfoModifica.this).builder()
							.setMsg("获取信息失败,请重试")
							.setNegativeButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									finish();
								}
							}).show();

				}
			}
			if (msg.what == 2) {
				// The spinner is hidden first, so it goes away on both success and failure.
				progressBar.setVisibility(View.GONE);

				try {
					// 缺少任一字段即视为修改失败
					MerEdit.get("MerAddress").toString();
					MerEdit.get("MerPhone").toString();
					MerEdit.get("SoftName").toString();
					// The re-login and the Home refresh start only when the user presses this
					// dialog's button, not when the result arrives.
					new AlertDialog(InfoModifica.this).builder().setTitle("提示")
							.setMsg("修改成功")
							.setNegativeButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Logs in again with the saved mobile, if there is one,
											// then tells Home's handler with what 2 to refresh, when
											// Home is open.
											if (loginMap.get("UserMobile") != null)
											UserRequest
													.Login(InfoModifica.this,
															loginMap.get(
																	"UserMobile")
																	.toString());
											Message message = new Message();
											message.what = 2;
											if (Home.mainAct != null)
											Home.mainAct.handler
													.sendMessage(message);
										}
									}).start();
								}
							}).show();
				} catch (Exception e) {
					// The failure message comes from the server's "ErrorMsg" when present. If that
					// key is also missing, the inner catch shows a generic text.
					try {
						new AlertDialog(InfoModifica.this).builder()
								.setMsg(MerEdit.get("ErrorMsg").toString())
								.setNegativeButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					} catch (Exception e1) {
						new AlertDialog(InfoModifica.this).builder()
								.setMsg("修改失败")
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
}
