/*
 * Edits one item of profile data. The global "count" entry selects the item and "neirong" holds
 * its current text. Only count "5" (a friend's note) has a save path: a worker thread sends the
 * new text with UserRequest.FriendNick. On success the handler forwards the text to
 * FriendsData.handler and closes; on failure it shows a toast.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.other.GlobalVariable;
import com.ixdazo.feihua.other.UserRequest;

import java.util.HashMap;

/**
 * 修改一项资料：GlobalVariable的"count"说明改哪一项（"5"为好友备注），"neirong"是原来的内容
 */
public class Modify extends Activity {
	private ImageButton daoback;
	private TextView title, baocun;
	private EditText neirong;
	private String count, fid;
	private HashMap<String, Object> loginMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify);
		fid = getIntent().getStringExtra("fid");
		// Both global entries must be stored by the caller before this activity starts, because
		// they are read only here.
		count = (String) GlobalVariable.globaApp.get("count");
		getData();
		daoback = (ImageButton) findViewById(R.id.xgdaoback);
		title = (TextView) findViewById(R.id.xgtitle);
		baocun = (TextView) findViewById(R.id.xgbaocun);
		neirong = (EditText) findViewById(R.id.xgneirong);
		// Only count "5" changes the title; other counts keep the layout's default title.
		if ("5".equals(count)) {
			title.setText("备注");
		}
		neirong.setText((String) GlobalVariable.globaApp.get("neirong"));
		daoback.setOnClickListener(new Click());
		baocun.setOnClickListener(new Click());
	}

	private void getData() {
		// The user's own mobile number comes from the saved "Login" file and is needed when
		// saving.
		loginMap = JsonParsing.login(Modify.this, Internet.readFile("Login"));
	}

	class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == daoback) {
				finish();
			}
			// Save does nothing for any count other than "5".
			if (v == baocun && "5".equals(count)) {
				final String text = neirong.getText().toString();
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						// The new text travels in obj so the handler can pass it on without
						// reading the edit box again.
						message.obj = text;
						// Reads "UserMobile" with toString, so a missing login entry throws on
						// this worker thread.
						if (UserRequest.FriendNick(Modify.this, loginMap.get("UserMobile").toString(), fid, text)) {
							message.what = 1;
						} else {
							message.what = 2;
						}
						handler.sendMessage(message);
					}
				}).start();
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A new Message is built because the received one is still being handled; it
				// repeats code 1 and the new text for the friend data screen.
				Message message = new Message();
				message.what = 1;
				message.obj = msg.obj;
				FriendsData.handler.sendMessage(message);
				finish();
			}
			if (msg.what == 2) {
				// On failure the screen stays open with the edited text, so the user can try
				// again.
				Toast.makeText(Modify.this, "修改失败", Toast.LENGTH_LONG).show();
			}
		}
	};
}
