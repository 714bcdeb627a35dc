/*
 * Loads the web page named by the "url" extra in a WebView. The title is read from the global
 * "help" entry, which must be set before the activity starts, and a back button closes the
 * activity.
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
import android.widget.TextView;

import com.ixdazo.feihua.other.GlobalVariable;

/**
 * 网页：帮助、关于、用户协议、商家账单和充值。地址在extra "url"里，标题是全局变量"help"
 */
public class Help extends Activity {

	private WebView webview;
	private ImageButton daoback;
	private TextView title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);

		daoback = (ImageButton) findViewById(R.id.helpdaoback);
		title = (TextView) findViewById(R.id.helptitle);
		webview = (WebView) findViewById(R.id.helpwebview);
		daoback.setOnClickListener(new Click());

		// The title comes from the shared global map, so the caller stores the page name under
		// "help" before starting this activity; a missing entry leaves the title empty.
		title.setText((String) GlobalVariable.globaApp.get("help"));

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// Followed links load inside this WebView; returning true stops the system from opening a
		// browser.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The "url" extra is the only source of the page address.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == daoback) {
				Help.this.finish();
			}
		}
	}
}
