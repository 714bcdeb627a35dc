/*
 * Lets the user edit one merchant setting, named by the "tag" extra, or send a group message when
 * the tag is the group-send value. Leaving through the back button posts the edited text to
 * InfoModifica's contentHandler with a code chosen by the tag. The send button runs
 * UserRequest.Mass on a worker thread with the merchant credentials that getData loaded from a
 * saved file. The handler then shows either the recipient count or a failure dialog.
 */
package com.ixdazo.feihua.businessmanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BusinessInfoModify extends Activity {
	ImageButton daoback;
	TextView title;
	TextView send;
	TextView jinzhi;
	EditText editText;
	/**
	 * Filled by getData from the saved merchant login; send reads MerNo, LoginMobile and MerKEY
	 * from it.
	 */
	private HashMap<String, Object> merLoginMap = new HashMap<String, Object>();
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Holds the "tag" extra, which picks both the screen title and the message code sent back on
	 * exit.
	 */
	String tag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.businessinfomodify);
		initView();
		getData();
	}

	private void initView() {
		daoback = (ImageButton) findViewById(R.id.daoback);
		title = (TextView) findViewById(R.id.title);
		editText = (EditText) findViewById(R.id.edit);
		send = (TextView) findViewById(R.id.send);
		jinzhi = (TextView) findViewById(R.id.jinzhi);
		send.setOnClickListener(new Click());
		Intent intent = getIntent();
		tag = intent.getStringExtra("tag");
		editText.setText(intent.getStringExtra("name"));
		title.setText(intent.getStringExtra("tag"));
		daoback.setOnClickListener(new Click());
		// Only the group-send tag shows the send button and its companion label.
		if (intent.getStringExtra("tag").equals("\u7fa4\u53d1")) {
			send.setVisibility(View.VISIBLE);
			jinzhi.setVisibility(View.VISIBLE);
			send.setText("\u53d1\u9001");
		}
	}

	private void getData() {
		FileInputStream fis = null;
		String Login = null;
		File file = new File(
				"/data/data/com.ixdazo.feihua.activity/files/merLogin");
		// Reads the whole file in 1024-byte chunks and trims it; if the file is absent or reading
		// throws, Login stays null and that null is what JsonParsing.merLoginInfo receives.
		if (file.exists()) {
			try {
				fis = new FileInputStream(file);
				byte[] b = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				while ((len = fis.read(b)) > 0) {
					baos.write(b, 0, len);
				}
				baos.close();
				fis.close();
				Login = baos.toString();
				Login = Login.trim();

			} catch (Exception e) {
			}

		}
		merLoginMap = JsonParsing.merLoginInfo(Login);
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == daoback) {
				// Report the edited value back to InfoModifica, keyed by field
				Message message = new Message();
				// Each known tag maps to a code from 1 to 7; an unmatched tag leaves what at its
				// default of 0.
				if (tag.equals("\u8f6f\u4ef6\u540d\u79f0")) {
					message.what = 1;
				}
				if (tag.equals("LED\u5e7f\u544a")) {
					message.what = 2;
				}
				if (tag.equals("\u70ed\u7ebf\u540d\u79f0")) {
					message.what = 3;
				}
				if (tag.equals("\u70ed\u7ebf\u7535\u8bdd")) {
					message.what = 4;
				}
				if (tag.equals("\u62db\u5546QQ")) {
					message.what = 5;
				}
				if (tag.equals("\u7f51\u7ad9\u540d\u79f0")) {
					message.what = 6;
				}
				if (tag.equals("\u7f51\u7ad9\u5730\u5740")) {
					message.what = 7;
				}
				if (tag.equals("\u7fa4\u53d1")) {
					BusinessInfoModify.this.finish();
				}
				// If reaching InfoModifica's handler throws, the exception is swallowed before
				// finish runs, so the screen stays open.
				try {
					message.obj = editText.getText().toString();
					InfoModifica.modifica.contentHandler.sendMessage(message);
					BusinessInfoModify.this.finish();
				} catch (Exception e) {
				}
			}
			if (v == send) {
				Toast.makeText(BusinessInfoModify.this,
						"\u6b63\u5728\u53d1\u9001\u4e2d,\u8bf7\u7a0d\u540e...", Toast.LENGTH_LONG).show();
				// Empty text starts no thread, though the toast has already been shown.
				if (editText.getText().toString().length() > 0
						&& editText.getText().toString() != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The network call runs off the UI thread. arrayList is replaced here
							// and read by handler after message 1 arrives; with no saved merchant
							// login it is null, and the failure is shown.
							arrayList = merLoginMap.isEmpty() ? null : UserRequest.Mass(BusinessInfoModify.this,
									merLoginMap.get("MerNo").toString(),
									merLoginMap.get("LoginMobile").toString(),
									merLoginMap.get("MerKEY").toString(),
									editText.getText().toString());
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
		}
	}

	/**
	 * Created as a field on the UI thread, so the worker's message is handled there, where the
	 * dialogs can be shown.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				try {
					// Any exception thrown while building this dialog lands in the catch below,
					// which shows the failure text instead.
					new AlertDialog(BusinessInfoModify.this)
					.builder()
							.setMsg(
									"\u6210\u529f\u53d1\u9001\u7ed9"
											+ arrayList
													.size() + "\u4f4d\u597d\u53cb")
							.setPositiveButton("\u8fd4\u56de\u5546\u6237\u7ba1\u7406",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											BusinessInfoModify.this.finish();
										}
									})
							.setNegativeButton("\u7559\u5728\u6b64\u9875",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Staying on the page clears the text for another
											// message.
											editText.setText("");
										}
									}).show();
				} catch (Exception e) {
					new AlertDialog(BusinessInfoModify.this)
							.builder()
							.setMsg("\u53d1\u9001\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5!!")
							.setPositiveButton("\u786e\u5b9a",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									}).show();
				}
			}
		}
	};
}
