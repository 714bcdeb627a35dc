/*
 * Picks the first screen at launch: a saved "Login" file whose parsed map has "UserMobile" leads
 * to the main tabs, anything else leads to the login screen.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;

import java.util.HashMap;

/**
 * 启动页：有保存的登录信息时进入主界面，否则进入登录
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, Object> loginMap = JsonParsing.login(this, Internet.readFile("Login"));
		if (loginMap.get("UserMobile") != null) {
			startActivity(new Intent(this, tabActivity.class));
		} else {
			startActivity(new Intent(this, Login.class));
		}
		// Finishes at once, so this routing activity never stays on the back stack.
		finish();
	}
}
