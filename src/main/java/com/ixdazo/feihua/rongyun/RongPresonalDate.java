/*
 * Profile screen that shows a user's nickname, account id and avatar taken from the Intent extras
 * SEARCH_USERNAME, SEARCH_USERID and SEARCH_USERURL. onCreate hides the title bar, inflates the
 * layout, initialises the shared ImageLoader and builds its display options before initView fills
 * the views. The avatar loads asynchronously and falls back to the touxiang drawable; the
 * signature field is hidden.
 */
package com.ixdazo.feihua.rongyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.activity.YuanJiaoImageView;

public class RongPresonalDate extends Activity {

	YuanJiaoImageView handImageView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options ;
	private TextView gexingqianming ;
	private TextView nickName ;
	private TextView zhanghao ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise Android throws when the window feature is
		// requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personaldata);
		// The loader must be initialised before initView calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 200x200 avatar needs
		// 80,000 bytes rather than 160,000.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.touxiang) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.touxiang) // 设置图片加载/解码过程中错误时候显示的图片
			.resetViewBeforeLoading(true) // default设置图片在加载前是否重置、复位
			.cacheOnDisc(true) // default设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			.considerExifParams(true) // default
			.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
			.build(); // 构建完成
		initView();
	}

	private void initView(){
		Intent intent = getIntent();
		handImageView = (YuanJiaoImageView) findViewById(R.id.handimage);
		gexingqianming = (TextView) findViewById(R.id.gexingqianming);
		nickName = (TextView) findViewById(R.id.nickname);
		zhanghao = (TextView) findViewById(R.id.zhanghao);
		// A missing extra yields null; setText(null) shows empty text, and a null URL shows the
		// placeholder through showImageForEmptyUri.
		try{
			gexingqianming.setVisibility(View.GONE);
			nickName.setText(intent.getStringExtra("SEARCH_USERNAME"));
			zhanghao.setText(intent.getStringExtra("SEARCH_USERID"));
			String urlStr = intent.getStringExtra("SEARCH_USERURL");
			imageLoader.displayImage(urlStr,handImageView,options);
		}catch(Exception e) {
			
		}
	}
}
