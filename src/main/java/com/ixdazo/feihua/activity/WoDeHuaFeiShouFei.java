/*
 * Shows the account number, balance and a date for the user, and offers top-up, a bill list and
 * three share actions. getData reads the cached Login and RequestBalance files into loginMap and
 * map, then posts message 1 instead of setting views directly. onCreate, when a network is
 * present, and onActivityResult for the payment request both fetch a fresh RequestBalance response
 * on a worker thread and post the same message, so handler is the single place where the three
 * fields are drawn. Share actions follow the same fetch-then-share pattern as the other balance
 * screen, but here they skip the network check and reuse one FenXiang.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.NetworkUtil;
import com.ixdazo.feihua.other.UserRequest;
import com.ixdazo.feihua.tencent.FenXiang;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class WoDeHuaFeiShouFei extends Activity {

	private TextView zhanghao;
	private TextView yue;
	private TextView time;
	private TextView chongzhi;
	private ImageView weixin;
	private ImageView pengyouquan;
	private ImageView duanxin;
	private LinearLayout huadan;
	
	HashMap<String,Object> loginMap = new HashMap<String,Object>();
	HashMap<String,Object> map = new HashMap<String,Object>();
	/**
	 * Created lazily on the first weixin or pengyouquan click and then shared by both buttons for
	 * the life of the activity.
	 */
	public FenXiang fxwx = null;
	
	
	/**
	 * Bound to the main looper; the three fields are drawn in order, so a missing key ends the
	 * update early, e.g. no "Balance" leaves the account shown but balance and date unchanged.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				try {
					zhanghao.setText(map.get("UserMobile").toString());
					yue.setText(map.get("Balance").toString());
					time.setText(map.get("CallFailureDate").toString());
				} catch (Exception e) {
				}
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.wodehuafeishoufei);

		// Views must be looked up before getData, because the posted message writes to them.
		initView();
		
		getData();

		// getData must run first: the worker reads UserMobile from loginMap.
		if (NetworkUtil.getNetWorkType(WoDeHuaFeiShouFei.this)!=0) 
		new Thread(new Runnable() {
			@Override
			public void run() {
				map = UserRequest.RequestBalance(WoDeHuaFeiShouFei.this,loginMap.get("UserMobile").toString());
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
		
	}


	private void initView() {
		chongzhi = (TextView) findViewById(R.id.chongzhi);
		
		huadan = (LinearLayout) findViewById(R.id.huadan);
		
		zhanghao =  (TextView) findViewById(R.id.zhanghao);
		yue = (TextView) findViewById(R.id.yue);
		time = (TextView) findViewById(R.id.time);
		
		weixin = (ImageView) findViewById(R.id.weixin);
		pengyouquan = (ImageView) findViewById(R.id.pengyouquan);
		duanxin = (ImageView) findViewById(R.id.duanxin);
		weixin.setOnClickListener(new Click());
		pengyouquan.setOnClickListener(new Click());
		duanxin.setOnClickListener(new Click());
		
		huadan.setOnClickListener(new Click());
		
		chongzhi.setOnClickListener(new Click());
	}
	
	/**
	 * Mirrors the other screen's cache loading; absent or unreadable files leave null for
	 * JsonParsing to handle.
	 */
	public void getData(){
		String Login = null;
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				byte[] b = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				// Copies the file in 1024-byte chunks until read returns -1; only len bytes of
				// each chunk are written.
				while ((len = fis.read(b)) > 0) {
					baos.write(b, 0, len);
				}
				baos.close();
				fis.close();
				// Uses the platform default charset and trims whitespace before the text reaches
				// the parser.
				Login = baos.toString();
				Login = Login.trim();
			} catch (Exception e) {
			}
		}
		loginMap = JsonParsing.login(this,Login);
		
		
		String RequestBalance = null;
		File fileRequestBalance = new File("/data/data/com.ixdazo.feihua.activity/files/RequestBalance");
		if (fileRequestBalance.exists()) {
			try {
				FileInputStream fis = new FileInputStream(fileRequestBalance);
				byte[] b = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				while ((len = fis.read(b)) > 0) {
					baos.write(b, 0, len);
				}
				baos.close();
				fis.close();
				RequestBalance = baos.toString();
				RequestBalance = RequestBalance.trim();
			} catch (Exception e) {
			}
		}
		map = JsonParsing.RequestBalance(this,RequestBalance);
		
		{
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	
	
	class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (v == chongzhi) {
				Intent intent = new Intent();
				intent.putExtra("phone", loginMap.get("UserMobile").toString());
				intent.setClass(WoDeHuaFeiShouFei.this, Pay.class);
				// Request code 1 is the value onActivityResult checks to trigger a balance refresh
				// after payment.
				startActivityForResult(intent, 1);
			}
			if (v==huadan) {
				Intent intent = new Intent();
				intent.setClass(WoDeHuaFeiShouFei.this, WoDeHuaDan.class);
				intent.putExtra("phone", loginMap.get("UserMobile").toString());
				startActivity(intent);
			}
			
			if (v == weixin) {
				// Only the first click creates the instance; later weixin or pengyouquan clicks
				// reuse it.
				if (fxwx == null) {
					fxwx = new FenXiang();
				}
				Toast.makeText(WoDeHuaFeiShouFei.this, "正在获取分享内容...", Toast.LENGTH_LONG).show();
				new Thread(new Runnable() {// 调用分享接口用于获取分享信息
					@Override
					public void run() {
						// This local map shadows the balance field and holds only the share
						// response.
						HashMap<String,Object> map = UserRequest.Share(WoDeHuaFeiShouFei.this, loginMap.get("UserMobile").toString());

						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						try {
							String title = map.get("title").toString();
							String urlString = map.get("url_short").toString();
							String contentString = map.get("content").toString();
							// The first argument is 0 here and 1 in the pengyouquan branch; title,
							// short URL, content and the user's number are passed the same way in
							// both.
							fxwx.wxFunc(0, title, urlString, bitmap, contentString, loginMap.get("UserMobile").toString(), WoDeHuaFeiShouFei.this);
						} catch (Exception e) {
						}
					}
				}).start();
			}
			if (v == pengyouquan) {
				if (fxwx == null) {
					fxwx = new FenXiang();
				}
				Toast.makeText(WoDeHuaFeiShouFei.this, "正在获取分享内容...", Toast.LENGTH_LONG).show();
				new Thread(new Runnable() {// 调用分享接口用于获取分享信息
					@Override
					public void run() {
						HashMap<String,Object> map = UserRequest.Share(WoDeHuaFeiShouFei.this, loginMap.get("UserMobile").toString());
						
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						try {
							String title = map.get("title").toString();
							String urlString = map.get("url_short").toString();
							String contentString = map.get("content").toString();
							fxwx.wxFunc(1, title, urlString, bitmap, contentString, loginMap.get("UserMobile").toString(), WoDeHuaFeiShouFei.this);
						} catch (Exception e) {
						}
					}
				}).start();
			}
			if (v == duanxin) {
				Toast.makeText(WoDeHuaFeiShouFei.this, "正在获取分享内容...", Toast.LENGTH_LONG).show();
				new Thread(new Runnable() {// 调用分享接口用于获取分享信息
					@Override
					public void run() {
						HashMap<String,Object> map = UserRequest.Share(WoDeHuaFeiShouFei.this, loginMap.get("UserMobile").toString());
						
						try {
							String contentString = map.get("content").toString();
							// An smsto URI with ACTION_SENDTO and the sms_body extra opens a
							// composer holding the share content, started from the worker thread.
							Uri smsToUri = Uri.parse("smsto://");      
					        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);      
					        sendIntent.putExtra("sms_body", contentString);      
					        startActivity(sendIntent);
						} catch (Exception e) {
						}
					}
				}).start();
			}
		}
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes for any resultCode, including a cancelled payment, and without the network
		// check used in onCreate.
		if (requestCode==1) {
			//重新显示金额
			new Thread(new Runnable() {
				@Override
				public void run() {
					map = UserRequest.RequestBalance(WoDeHuaFeiShouFei.this,loginMap.get("UserMobile").toString());
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
}
