/*
 * Shows the call-record page for the phone number passed in the intent inside a WebView. onCreate
 * configures the view and builds the URL from UserRequest.server(), "Call/Records?user=" and the
 * "phone" extra, then loads it. A WebViewClient keeps ordinary links inside the view and hands
 * mailto:, geo: and tel: links to other apps, and the back button finishes the activity.
 */
package com.ixdazo.feihua.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixdazo.feihua.other.UserRequest;

public class WoDeHuaDan extends Activity {

	private WebView webview;
	private ImageButton daoback;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wodehuadan);
	
		daoback = (ImageButton) findViewById(R.id.wdhddaoback);
		daoback.setOnClickListener(new Click());
		
		// 初始化webview
		webview = (WebView) findViewById(R.id.wdhdwebView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setLightTouchEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		// The database and app-cache paths share one webcache folder under the app's files
		// directory.
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ "/webcache";
		webview.getSettings().setDatabasePath(cacheDirPath);
		webview.getSettings().setAppCachePath(cacheDirPath);
		webview.getSettings().setAppCacheEnabled(true);
		webview.setHapticFeedbackEnabled(false);
		CookieManager.getInstance().setAcceptCookie(true);
		// The last setCacheMode call wins, so LOAD_NO_CACHE replaces the LOAD_CACHE_ONLY set above
		// and pages are loaded from the network rather than the cache.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置
																		// 缓存模式
		// 开启 DOM storage API 功能
		webview.getSettings().setDomStorageEnabled(true);

		// 开启 database storage API 功能
		webview.getSettings().setDatabaseEnabled(true);

		try {
			getIntent().getStringExtra("shID");
		} catch (Exception e) {
		}
		
		// If the extra is absent, string concatenation puts the literal text "null" into the
		// query.
		String phone = getIntent().getStringExtra("phone");
		
		String url = UserRequest.server() + "Call/Records?user="
				+ phone;
		webview.loadUrl(url);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL is loaded in the view first. For the three external schemes, an
				// ACTION_VIEW intent is then started and goBack returns to the previous page.
				// Returning true tells the WebView the load has already been handled.
				view.loadUrl(url);
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					view.goBack();
				}
				return true;
			}
		});

	}
	
	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == daoback) {
				WoDeHuaDan.this.finish();
			}
		}
		
	}

	
}
