/*
 * Opens the web address passed in the "shID" extra in a full-screen WebView. JavaScript and DOM
 * storage are enabled, links open inside the same view, and the back button closes the activity.
 */
package com.ixdazo.feihua.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

/**
 * 官方网：在WebView里打开extra "shID"给的网址
 */
public class GuanFangWang extends Activity {

	private WebView webview;
	private ImageButton daoback;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guanfangwang);

		daoback = (ImageButton) findViewById(R.id.gfwdaoback);
		webview = (WebView) findViewById(R.id.gfwwebview);
		daoback.setOnClickListener(new Click());

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to an external browser.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("shID"));
	}

	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves the layout; only the back button reacts, by finishing the
			// activity.
			if (v == daoback) {
				GuanFangWang.this.finish();
			}
		}
	}
}
