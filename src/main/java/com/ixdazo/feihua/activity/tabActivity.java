/*
 * Hosts the app's main screen as four tabs, each showing its own activity through an Intent.
 * onCreate must call prepareIntent before setupIntent, because each tab spec takes one of those
 * intents as its content. It calls setTab only after the tabs exist, since setTab reaches their
 * indicator views by index. The tab widget and this instance are kept in static fields so other
 * classes can reach them.
 */
package com.ixdazo.feihua.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixdazo.feihua.contacts.Contacts;

public class tabActivity extends TabActivity {

	/**
	 * Each label doubles as the tab's id, and the order in setupIntent gives the tabs indices 0 to
	 * 3.
	 */
	private static final String CALL = "\u62e8\u53f7";
	private static final String CONTACTS = "\u8054\u7cfb\u4eba";
	private static final String VIP = "\u4f1a\u5458\u4e13\u533a";
	private static final String MORE = "\u66f4\u591a";
	public TabHost tabHost;
	private Intent callIntent;
	private Intent moreIntent;
	private Intent vipIntent;
	private Intent contactsIntent;
	public static TabWidget tabWidget;
	public static  tabActivity tb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		tabHost = getTabHost();
		tabHost.setFocusable(true);
		tb=this;
		prepareIntent();
		setupIntent();
		// Index 1 is the only case setTab handles; it installs the dial tab's click behaviour.
		setTab(1, true);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// The id is compared, ignoring case, against a fixed string; only a match
				// reapplies setTab(1, true).
				if (tabId.equalsIgnoreCase("\ufffd\ufffd\ufffd\ufffd")) {
					setTab(1, true);
				}

			}
		});

	}

	private void setupIntent() {
		tabHost.addTab(buildTabSpec(CALL, R.drawable.tb_call, callIntent));
		tabHost.addTab(buildTabSpec(CONTACTS, R.drawable.tb_lxr, contactsIntent));
		tabHost.addTab(buildTabSpec(VIP, R.drawable.tb_vip, vipIntent));
		tabHost.addTab(buildTabSpec(MORE, R.drawable.tb_other, moreIntent));
	}

	@SuppressLint("NewApi")
	private TabHost.TabSpec buildTabSpec(String tag, int resIcon,
			final Intent content) {
		// Builds a custom indicator from the tab layout so each tab shows its icon and its label.
		View view = View.inflate(this, R.layout.tab, null);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.tab_iv_icon);
		iv_icon.setImageResource(resIcon);
		TextView tv_text = (TextView) view.findViewById(R.id.tab_tv_text);
		tv_text.setText(tag);
		return tabHost.newTabSpec(tag).setIndicator(view).setContent(content);
	}

	private void prepareIntent() {
		callIntent = new Intent(this, Call.class);
		contactsIntent = new Intent(this, Contacts.class);
		vipIntent = new Intent(this, Home.class);
		moreIntent = new Intent(this, GengDuoSheZhi.class);
	}

	private void setTab(int index, boolean whenClick) {
		switch (index) {
		case 1:
			// Tapping the dial tab again toggles the keypad
			tabWidget.getChildAt(0).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This listener replaces the one the tab widget set on the indicator, so it
					// must switch tabs itself when another tab is showing.
					if (tabHost.getCurrentTab()==0) {
						if (Call.kbview.getVisibility()==View.VISIBLE) {
							Call.kbview.setVisibility(View.GONE);
						}else {
							Call.kbview.setVisibility(View.VISIBLE);
						}
					}else {
						tabHost.setCurrentTab(0);
					}
					
				}
			});
			// Clears the background drawable of the contacts indicator at index 1.
			tabWidget.getChildAt(1).setBackgroundDrawable(null);
			break;
		default:
			break;
		}
	}
}
