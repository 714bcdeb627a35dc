/*
 * Shows one friend's profile (signature, user name, mobile number, head image and remark) for the
 * friend id passed in the "fid" intent extra. onCreate fills the static maps from locally stored
 * files through getData, starts a background friend request in getFriendsData, then binds the
 * views in initView, which shows the stored values at once. When the request returns, msgHandler
 * writes the fresh map into the same views. Views and data live in static fields, so the static
 * handler can change the remark text. Tapping the album or remark row opens FriendPhoto or Modify
 * with the same fid.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.GlobalVariable;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class FriendsData extends Activity{
	
	LinearLayout photo;//个人相册
	LinearLayout beizhuLayout;
	LinearLayout nickNameLayout;
	LinearLayout qianmingLayout;
	
	private static TextView beizhu;
	static YuanJiaoImageView handImageView;
	private static TextView gexingqianming;
	private static TextView nickName;
	private static TextView zhanghao;

	private static DisplayImageOptions options;
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Friend profile values, first parsed from the stored file and later replaced as a whole by
	 * the network result.
	 */
	private static HashMap<String, Object> map =new HashMap<String, Object>();
	private static String fid = null;
	/**
	 * Set in onCreate before getData runs, because the static getData passes it to JsonParsing as
	 * the context.
	 */
	public static FriendsData fData = null;
	/**
	 * Logged-in user's data; getFriendsData reads its "UserMobile" entry.
	 */
	static HashMap<String, Object> userInFoMap = new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
		setContentView(R.layout.friendsdata);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Must come before getData, which reads fData and builds a file path from fid.
		fData = FriendsData.this;
		fid = getIntent().getStringExtra("fid");
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.touxiang)
		.showImageOnFail(R.drawable.touxiang)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	    // getData must run first because the background request reads "UserMobile" from
	    // userInFoMap.
	    getData();
		getFriendsData();
	    // msgHandler runs on the main thread, so its message is handled only after onCreate
	    // returns and these views are assigned.
	    initView();
		
	}
	
	private void getFriendsData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the result reaches the UI only through msgHandler.
				map = UserRequest.RequestFriend(FriendsData.this, userInFoMap.get("UserMobile").toString(), fid);
				android.os.Message message = new android.os.Message();
				message.what = 1;
				msgHandler.sendMessage(message);
			}
		}).start();
		
	}
	
	Handler msgHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A missing key makes toString throw, so every setter after it is skipped; with no
				// "Signature", nothing here is updated.
				try {
					gexingqianming.setText(map.get("Signature").toString());
					nickName.setText(map.get("UserName").toString());
					zhanghao.setText(map.get("UserMobile").toString());
					imageLoader.displayImage(map.get("HeadImages").toString(), handImageView , options);
					beizhu.setText(map.get("NickName").toString());
				} catch (Exception e) {
				}
			};
		};
	};
	
	private void initView() {
		beizhu = (TextView)findViewById(R.id.beizhu);
		beizhuLayout = (LinearLayout)findViewById(R.id.beizhulayout);
		handImageView = (YuanJiaoImageView)findViewById(R.id.handimage);
		gexingqianming = (TextView)findViewById(R.id.gexingqianming);
		nickName = (TextView)findViewById(R.id.nickname);
		zhanghao = (TextView)findViewById(R.id.zhanghao);
		photo = (LinearLayout)findViewById(R.id.photo);
		nickNameLayout = (LinearLayout)findViewById(R.id.nicknamelayout);
		qianmingLayout = (LinearLayout)findViewById(R.id.qiamminglayout);
		photo.setOnClickListener(new Click());
		beizhuLayout.setOnClickListener(new Click());
		// Cached values go in first; a missing key leaves this and later fields unset.
		beizhuLayout.setVisibility(View.VISIBLE);
		
		try {
			nickName.setText(map.get("UserName").toString());
			zhanghao.setText(map.get("UserMobile").toString());
			beizhu.setText(map.get("NickName").toString());
			imageLoader.displayImage(map.get("HeadImages").toString(), handImageView , options);
			gexingqianming.setText(map.get("Signature").toString());
		} catch (Exception e) {
		}
		
		
	}
	
	/**
	 * Reads the "Login" file and the file named by fid, in 1024-byte chunks, and parses each with
	 * JsonParsing. If a file is absent, a read fails or its string stays null, it is still handed
	 * to the parser.
	 */
	private static void getData() {
		//读取用户信息
				String RequestUser = null;
				File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		
				if(file.exists()){
					try {
						FileInputStream fis = new FileInputStream(file);
						
						byte[] b = new byte[1024];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int len;
						while((len = fis.read(b)) > 0){
							baos.write(b, 0, len);
						}
						baos.close();
						fis.close();
						RequestUser = baos.toString();
						RequestUser = RequestUser.trim();
					} catch (Exception e) {
					}
				}
				userInFoMap = JsonParsing.login(fData,RequestUser);
		//解析好友资料
				String RequestFriend = null;
		// The stored profile's file name is the friend id itself.
		File fileRequestFriend = new File("/data/data/com.ixdazo.feihua.activity/files/"+FriendsData.fid);
				if(fileRequestFriend.exists()){
					try {
						FileInputStream fis = new FileInputStream(fileRequestFriend);
						
						byte[] b = new byte[1024];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int len;
						while((len = fis.read(b)) > 0){
							baos.write(b, 0, len);
						}
						baos.close();
						fis.close();
						RequestFriend = baos.toString();
						RequestFriend = RequestFriend.trim();
					} catch (Exception e) {
					}
				}
				map = JsonParsing.RequestFriend(fData,RequestFriend);
	}

	/**
	 * Lets other code send what == 1 with a String in obj to replace the remark text; it writes to
	 * the static beizhu view.
	 */
	public static Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				beizhu.setText((String) msg.obj);
			}
		};
	};

	class Click implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			if (v == photo) {
				Intent intent = new Intent();
				intent.setClass(FriendsData.this, FriendPhoto.class);
				intent.putExtra("fid", FriendsData.fid);
				startActivity(intent);
			}
			
			//备注
			if (v == beizhuLayout) {
				// Puts "5" under "count" and the current remark under "neirong" in the global map
				// before Modify opens.
				GlobalVariable.globaApp.put("count", "5");
				GlobalVariable.globaApp.put("neirong", beizhu.getText().toString());
				Intent intent = new Intent();
				intent.setClass(FriendsData.this, Modify.class);
				intent.putExtra("fid", FriendsData.fid);
				startActivity(intent);
			}
		
		}
	}
}
