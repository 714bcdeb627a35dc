/*
 * Holds a static reference to the open chat activity, set in onCreate and cleared in onDestroy, so
 * other code can reach its msgHandler from outside.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 聊天页：打开期间 charts 指向它，JsonParsing 存完聊天记录后向 msgHandler 发送刷新消息
 */
public class Chart extends Activity {
	public static Chart charts;
	public Handler msgHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		charts = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so no caller posts to a handler of a finished activity;
		// callers must null-check charts.
		charts = null;
		super.onDestroy();
	}
}
