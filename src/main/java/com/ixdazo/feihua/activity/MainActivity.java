package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdazo.feihua.json.JsonParsing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * 启动页：有保存的登录信息时进入主界面，否则进入登录
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json = null;
		File f = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		if (f.exists()) {
			try {
				FileInputStream fis = new FileInputStream(f);
				byte[] b = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = 0;
				while ((len = fis.read(b)) > 0) {
					baos.write(b, 0, len);
				}
				baos.close();
				fis.close();
				json = baos.toString().trim();
			} catch (Exception e) {
			}
		}
		HashMap<String, Object> loginMap = JsonParsing.login(this, json);
		if (loginMap.get("UserMobile") != null) {
			startActivity(new Intent(this, tabActivity.class));
		} else {
			startActivity(new Intent(this, Login.class));
		}
		finish();
	}
}
