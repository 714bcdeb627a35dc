/*
 * Screen that sends a friend request, with a typed note, to the phone number passed in the
 * "friendsPhone" extra. onCreate builds the view and then has getData read the saved login record
 * into loginMap. Tapping send starts a worker thread that calls UserRequest.AddFriend with the
 * saved mobile, the friend's number and the note. The thread posts what 1 or 2 to handler, which
 * shows a success or failure dialog on the main thread. Confirming the success dialog closes the
 * screen.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class AddFriends extends Activity {
	private EditText content;
	private TextView send;
	private String friendsPhone;  //对方的手机号
	/**
	 * Filled by getData during onCreate; the send thread reads "UserMobile" from it.
	 */
	private HashMap<String, Object> loginMap=new HashMap<String, Object>(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addfriends);
		initView();
		getData();
	}

	private void initView() {
		content = (EditText) findViewById(R.id.content);
		send = (TextView) findViewById(R.id.fasong);
		send.setOnClickListener(new Click());
		
		Intent intent = getIntent();
		friendsPhone = intent.getStringExtra("friendsPhone");
	}

	private void getData() {
		String Login = null;
		// If the file is missing or a read fails, Login stays null and is still passed to
		// JsonParsing.login.
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				byte[] b = new byte[1024];
				ByteArrayOutputStream array = new ByteArrayOutputStream();
				int len;
				// read returns -1 at end of file, which ends the loop; each chunk of up to 1024
				// bytes is appended.
				while ((len = in.read(b)) > 0) {
					array.write(b, 0, len);
				}
				array.close();
				in.close();
				Login = array.toString();
				Login = Login.trim();
			} catch (Exception e) {
			}
		}
		loginMap = JsonParsing.login(AddFriends.this, Login);
	}

	class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == send) {
				Toast.makeText(AddFriends.this, "正在发送请求,请稍后!", Toast.LENGTH_LONG)
						.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Without a saved "UserMobile" no request is sent and what 2 reports the
						// failure.
						if (loginMap.get("UserMobile") != null && UserRequest.AddFriend(AddFriends.this, 
								loginMap.get("UserMobile")
								.toString(), friendsPhone,
								content.getText().toString(), "")) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Created on the activity's thread, so the dialogs are built there rather than on the request
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				new AlertDialog(AddFriends.this).builder().setMsg("发送请求成功")
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}).show();
			}
			// The failure dialog's button only dismisses it, leaving the note in place for another
			// try.
			if (msg.what == 2) {
				new AlertDialog(AddFriends.this).builder().setMsg("发送请求失败")
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		}
	};
}
