/*
 * Shows the user's balance figures and star level, first from JSON cached in the app's files
 * directory and then from a fresh network request. getData reads the cached Login and
 * RequestBalance files, parses them through JsonParsing into loginMap and map, and calls viewData
 * at once. When a network is present, a background thread replaces map with the server's
 * RequestBalance response and posts message 1, so handler runs viewData again on the main thread.
 * loginMap must be filled before that thread starts because it supplies UserMobile. Click opens
 * the upgrade screen, closes the activity, or starts one of three share actions, each fetching
 * share content off the main thread.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.NetworkUtil;
import com.ixdazo.feihua.other.UserRequest;
import com.ixdazo.feihua.tencent.FenXiang;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class WoDeHuaFei extends Activity {

	private ImageButton daoback;
	private TextView yue;
	private TextView shengyufengzong;
	private ImageView wxhaoyou;
	private ImageView wxpengyouquan;
	private ImageView duanxin;
	private TextView shengji;
	private ImageView img;
	private ImageView xingji;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	HashMap<String,Object> loginMap = new HashMap<String,Object>();
	private HashMap<String,Object> map = new HashMap<String,Object>();
	
	/**
	 * Created as a field of the activity, so it is bound to the main looper and handleMessage may
	 * touch views; only what == 1 is acted on, and it redraws from whatever map currently holds.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				viewData();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.wodehuafei);

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)// 检测资源为空的时候显示图片
				.showImageOnFail(R.drawable.mrtx)// 检测下载失败的时候显示图片
				.resetViewBeforeLoading(true)// 载入前复位显示图片
				.cacheOnDisc(true)// 是否支持磁盘卡缓存
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)// 是否考虑图片方向
				.displayer(new FadeInBitmapDisplayer(300))// 设置图片最初的显示动画效果
				.build();

		daoback = (ImageButton) findViewById(R.id.wdhfdaoback);
		yue = (TextView) findViewById(R.id.wdhfyue);
		shengyufengzong = (TextView) findViewById(R.id.wdhfshengyufenzhong);
		wxhaoyou = (ImageView) findViewById(R.id.weixin);
		wxpengyouquan = (ImageView) findViewById(R.id.pengyouquan);
		duanxin = (ImageView) findViewById(R.id.duanxin);
		shengji = (TextView) findViewById(R.id.wdhfshengji);
		xingji = (ImageView) findViewById(R.id.wdhfxingji);
		img = (ImageView) findViewById(R.id.wdhfimg);

		shengji.setOnClickListener(new Click());
		wxhaoyou.setOnClickListener(new Click());
		wxpengyouquan.setOnClickListener(new Click());
		duanxin.setOnClickListener(new Click());
		daoback.setOnTouchListener(new Touch());
		daoback.setOnClickListener(new Click());
		
		//读取本地保存的登录信息和余额并显示
		getData();
		
		//请求用户余额，剩余分钟，等级
		if (NetworkUtil.getNetWorkType(WoDeHuaFei.this)!=0) 
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Replaces the whole map field on the worker thread; viewData reads it only after
				// the posted message arrives, so the view update follows the assignment.
				map = UserRequest.RequestBalance(WoDeHuaFei.this,loginMap.get("UserMobile").toString());
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
		
	}
	
	/**
	 * Each value is read with toString, so a missing key throws and the empty catch skips every
	 * later step: without "DayGive", yue is set but the day value and star icon keep their old
	 * state.
	 */
	private void viewData() {
		try {
			yue.setText(map.get("Minute").toString());//余额替换 话费余额
			shengyufengzong.setText(map.get("DayGive").toString());//分钟替换 剩余时间
			// StarLevel "3" parses to 3 and selects x3; a value outside 1 to 5 leaves the icon
			// unchanged, and a non-numeric value ends the method in the catch.
			int star = Integer.parseInt(map.get("StarLevel").toString());
			if (star == 1) {
				xingji.setImageResource(R.drawable.x1);
			}
			if (star == 2) {
				xingji.setImageResource(R.drawable.x2);
			}
			if (star == 3) {
				xingji.setImageResource(R.drawable.x3);
			}
			if (star == 4) {
				xingji.setImageResource(R.drawable.x4);
			}
			if (star == 5) {
				xingji.setImageResource(R.drawable.x5);
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Runs before the network refresh so the screen shows the last saved figures right away; if a
	 * file is absent or reading fails, null is what gets passed to JsonParsing.
	 */
	private void getData(){
		String Login = null;
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				byte[] b = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				// read returns -1 at end of stream, and the > 0 test ends the copy there; each
				// pass appends only the len bytes actually read.
				while ((len = fis.read(b)) > 0) {
					baos.write(b, 0, len);
				}
				baos.close();
				fis.close();
				// toString decodes the bytes with the platform default charset, and trim drops
				// surrounding whitespace before parsing.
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
		
		viewData();
	}

	/**
	 * One class serves every clickable view and picks the action by comparing v with the fields,
	 * so each view gets its own instance but the same dispatch.
	 */
	class Click implements View.OnClickListener {
		/**
		 * A new FenXiang is assigned on every share click of the first two kinds, so each
		 * background thread uses the instance that existed when it began.
		 */
		public FenXiang fxwx = null;//微信分享

		@Override
		public void onClick(View v) {
			if (v == shengji) {
				Intent intent = new Intent(WoDeHuaFei.this, ShengJiJiaFen.class);
				startActivity(intent);
			}
			if (v == daoback) {
				finish();
			}
			if (v == wxhaoyou) {
				if (NetworkUtil.getNetWorkType(WoDeHuaFei.this)!=0) {//检查网络连接
					fxwx = new FenXiang();
					Toast.makeText(WoDeHuaFei.this, "正在获取分享内容...", Toast.LENGTH_LONG)
							.show();
					new Thread(new Runnable() {// 调用分享接口用于获取分享信息
						@Override
						public void run() {
							// This local map shadows the balance field; it holds only the share
							// response with the keys title, url_short and content.
							HashMap<String,Object> map = UserRequest.Share(WoDeHuaFei.this, loginMap.get("UserMobile").toString());

							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
							try {
								String title = map.get("title").toString();
								String urlString = map.get("url_short").toString();
								String contentString = map.get("content").toString();
								// The first argument is 0 here and 1 in the pengyouquan branch;
								// the other arguments are built the same way in both.
								fxwx.wxFunc(0, title, urlString, bitmap, contentString, loginMap.get("UserMobile").toString(), WoDeHuaFei.this);
							} catch (Exception e) {
							}
						}
					}).start();
				}else{
					Toast.makeText(WoDeHuaFei.this, "请检查网络连接!", Toast.LENGTH_LONG).show();
				}
				
			}
			if (v == wxpengyouquan) {
				if (NetworkUtil.getNetWorkType(WoDeHuaFei.this)!=0) {
					fxwx = new FenXiang();
					Toast.makeText(WoDeHuaFei.this, "正在获取分享内容...", Toast.LENGTH_LONG)
							.show();
					new Thread(new Runnable() {// 调用分享接口用于获取分享信息
						@Override
						public void run() {
							HashMap<String,Object> map = UserRequest.Share(WoDeHuaFei.this, loginMap.get("UserMobile").toString());

							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.ic_launcher);
							try {
								String title = map.get("title").toString();
								String urlString = map.get("url_short").toString();
								String contentString = map.get("content").toString();
								fxwx.wxFunc(1, title, urlString, bitmap,contentString,loginMap.get("UserMobile").toString(),WoDeHuaFei.this);
							} catch (Exception e) {
							}
						}
					}).start();
				}else{
					Toast.makeText(WoDeHuaFei.this, "请检查网络连接!", Toast.LENGTH_LONG).show();
				}
			}
			if (v == duanxin) {
				if (NetworkUtil.getNetWorkType(WoDeHuaFei.this)!=0) {
					Toast.makeText(WoDeHuaFei.this, "正在获取分享内容...", Toast.LENGTH_LONG)
					.show();
					new Thread(new Runnable() {// 调用分享接口用于获取分享信息
						@Override
						public void run() {
							HashMap<String,Object> map = UserRequest.Share(WoDeHuaFei.this, loginMap.get("UserMobile").toString());

							try {
								String contentString = map.get("content").toString();
								// ACTION_SENDTO with an smsto URI and the sms_body extra opens a
								// message composer with the share content filled in, launched from
								// the worker thread.
								Uri smsToUri = Uri.parse("smsto://");      
						        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);      
						        sendIntent.putExtra("sms_body", contentString);      
						        startActivity(sendIntent);
							} catch (Exception e) {
							}
						}
					}).start();
					
					
				}else{
					Toast.makeText(WoDeHuaFei.this, "请检查网络连接!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Restores the normal daoback image when the finger lifts; returning false leaves the event
	 * unconsumed, so the click listener still runs finish.
	 */
	class Touch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == daoback) {
				if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
					((ImageButton) v).setImageDrawable(getResources()
							.getDrawable(R.drawable.daoback));
				}
			}
			return false;
		}

	}


}
