/*
 * A ViewPager subclass that only forwards the two standard constructors; PagerViewAdpter fills it
 * with pictures.
 */
package com.ixdazo.feihua.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 会员专区顶部的轮播图
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
