/*
 * A static page shown in place of the official website when there is no network, with a back
 * button that closes it.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

/**
 * 没有网络时代替官方网显示的页面
 */
public class GuanFangWangNotNetwork extends Activity {

	private ImageButton daoback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guanfangwangnotnetwork);

		daoback = (ImageButton) findViewById(R.id.gfwnndaoback);
		daoback.setOnClickListener(new Click());
	}

	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The identity check keeps other views that share this listener from closing the page.
			if (v == daoback) {
				GuanFangWangNotNetwork.this.finish();
			}
		}
	}
}
