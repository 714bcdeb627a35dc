/*
 * Feeds a MyViewPager with one full-size ImageView per image URL. Pages are created and removed on
 * demand, and Universal Image Loader downloads each picture into its view with the options built
 * in the constructor.
 */
package com.ixdazo.feihua.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 轮播图的适配器：每个图片地址一页，图片由ImageLoader加载
 */
public class PagerViewAdpter extends PagerAdapter {
	private ArrayList<String> urls;
	private Context context;
	private MyViewPager pager;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public PagerViewAdpter(ArrayList<String> urls, Context context, MyViewPager pager) {
		this.urls = urls;
		this.context = context;
		this.pager = pager;
		// No loading placeholder is set, so a page stays empty until its image arrives; EXACTLY
		// scales the decoded image to the target size.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)// 地址为空时显示的图片
				.showImageOnFail(R.drawable.ic_empty)// 下载失败时显示的图片
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the ImageView itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The page is added to the pager given at construction, and destroyItem removes it from
		// that same pager.
		pager.addView(imageView);
		// The load runs asynchronously; the view is returned at once and filled later.
		imageLoader.displayImage(urls.get(position), imageView, options);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		pager.removeView((View) object);
	}
}
