/*
 * Base activity whose onCreate routes the volume keys to the music stream, sets the action bar
 * logo, inflates the layout id the subclass returns, then calls the subclass's initView and
 * initData in that order.
 */
package com.ixdazo.feihua.rongyun;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.ixdazo.feihua.activity.R;

/**
 * 
 * 基类activity，所有实现类都需要初始化view和data
 */
public abstract class BaseActivity extends ActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //显示logo按钮
        getSupportActionBar().setLogo(R.drawable.de_bar_logo);
		// The layout is set before initView so that view lookups there find the inflated views,
		// and initData runs last so those views already exist.
		setContentView(setContentViewResId());
		initView();
		initData();
	}
    /**
     * 布局内容文件id
     * @return 布局资源id
     */
	protected abstract int setContentViewResId();
	/**
	 * 初始化view
	 */
	protected abstract void initView();
	
	/**
	 * 初始化data
	 */
	protected abstract void initData();
  

}
