/*
 * Shows the user's own profile from the saved "RequestUser" file: avatar, nickname, account number
 * and signature. Nothing is fetched from the network except the avatar image, which Universal
 * Image Loader loads from the "HeadImages" URL.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;

/**
 * 个人资料：从本地保存的RequestUser读取自己的头像、昵称、账号和个性签名
 */
public class PersonalData extends Activity {

	private ImageView handImageView;
	private TextView nickName;
	private TextView zhanghao;
	private TextView gexingqianming;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private HashMap<String, Object> userInFoMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personaldata);
		// Uses the default avatar for an empty URL or a failed download; the image is cached on
		// disc but not in memory.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.touxiang)// 地址为空时显示的图片
				.showImageOnFail(R.drawable.touxiang)// 下载失败时显示的图片
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		handImageView = (ImageView) findViewById(R.id.handimage);
		nickName = (TextView) findViewById(R.id.nickname);
		zhanghao = (TextView) findViewById(R.id.zhanghao);
		gexingqianming = (TextView) findViewById(R.id.gexingqianming);
		getData();
	}

	private void getData() {
		userInFoMap = JsonParsing.RequestUser(this, Internet.readFile("RequestUser"));
		// A missing key makes toString throw, and the catch stops filling at that point: without
		// "UserName" all three fields stay empty, without "UserSign" the first two are filled.
		try {
			nickName.setText(userInFoMap.get("UserName").toString());
			zhanghao.setText(userInFoMap.get("UserMobile").toString());
			gexingqianming.setText(userInFoMap.get("UserSign").toString());
		} catch (Exception e) {
		}
		// Runs outside the try, so the avatar loads even when text fields are missing; a null URL
		// shows the default avatar.
		imageLoader.displayImage((String) userInFoMap.get("HeadImages"), handImageView, options);
	}
}
