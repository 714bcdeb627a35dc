/*
 * The contacts tab. It lists the phone's address book and shows avatars for numbers that are
 * registered users. getData reads the contacts, the login and the last saved match result.
 * checkFriend then sends all numbers to the server on a worker thread, and the handler re-reads
 * the saved result and redraws. A row click opens CallOK with that contact's name and phone.
 */
package com.ixdazo.feihua.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.feihua.activity.CallOK;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.activity.SelectFirends;
import com.ixdazo.feihua.activity.XinPengYou;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.other.UserRequest;
import com.ixdazo.feihua.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人（第二个标签）：列出手机通讯录，注册了的联系人显示头像；点一项打开联系人名片（CallOK）
 */
public class Contacts extends Activity {
	private TextView tianjia, xinpengyou;
	private ListView listView;
	/**
	 * Each entry holds "_name" and "_phone"; the adapter and the click handler index it by list
	 * position.
	 */
	private ArrayList<HashMap<String, Object>> lxr = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> loginMap = new HashMap<String, Object>();
	// 注册了的号码和它的头像地址
	private HashMap<String, Object> touxiangMap = new HashMap<String, Object>();
	private lxrAdapter adapter;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mrtx)
		.showImageForEmptyUri(R.drawable.mrtx)
		.showImageOnFail(R.drawable.mrtx)
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// getData runs first because the adapter and checkFriend both read the fields it fills.
		getData();
		initView();
		checkFriend();
	}

	private void initView() {
		tianjia = (TextView) findViewById(R.id.lxrtianjia);
		xinpengyou = (TextView) findViewById(R.id.lxrxinpengyou);
		listView = (ListView) findViewById(R.id.lxrlistview);
		tianjia.setOnClickListener(new Click());
		xinpengyou.setOnClickListener(new Click());
		adapter = new lxrAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Name and number are passed as extras; CallOK gets nothing else from this list.
				intent.putExtra("name", (String) lxr.get(position).get("_name"));
				intent.putExtra("phone", lxr.get(position).get("_phone").toString());
				intent.setClass(Contacts.this, CallOK.class);
				startActivity(intent);
			}
		});
	}

	// 读通讯录、登录信息和上次查到的注册号码
	private void getData() {
		lxr = ContactsData.lxr(this);
		loginMap = JsonParsing.login(Contacts.this, Internet.readFile("Login"));
		touxiangMap = JsonParsing.friendsPiPei(Internet.readFile("CheckFriend"));
	}

	// 把通讯录的号码交给服务器查哪些注册了，结果存进CheckFriend文件供名片页读取
	private void checkFriend() {
		// Skips the check when the address book is empty or no login is saved, since the request
		// needs the user's number and at least one contact.
		if (lxr.size() == 0 || loginMap.get("UserMobile") == null) {
			return;
		}
		final String mobile = loginMap.get("UserMobile").toString();
		final StringBuilder numbers = new StringBuilder();
		// Joins the numbers with commas and no trailing comma: three contacts give "n1,n2,n3".
		for (int i = 0; i < lxr.size(); i++) {
			if (i > 0) {
				numbers.append(",");
			}
			numbers.append(lxr.get(i).get("_phone").toString());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The return value is not used; the handler learns the result only by re-reading
				// the CheckFriend file.
				UserRequest.CheckFriend(Contacts.this, mobile, numbers.toString());
				Message msg = new Message();
				msg.what = 1;
				// Posted whether or not the request succeeded, so the list is redrawn either way.
				handler.sendMessage(msg);
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Re-parsed on the main thread, so touxiangMap is replaced only where the adapter
				// reads it.
				touxiangMap = JsonParsing.friendsPiPei(Internet.readFile("CheckFriend"));
				adapter.notifyDataSetChanged();
			}
		}
	};

	class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == tianjia) {
				startActivity(new Intent(Contacts.this, SelectFirends.class));
			}
			if (v == xinpengyou) {
				startActivity(new Intent(Contacts.this, XinPengYou.class));
			}
		}
	}

	class lxrAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public lxrAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return lxr.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not used; clicks read lxr by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated each time, so the default avatar set below is not left over
			// from another contact.
			View view = inflater.inflate(R.layout.contactslist, null);
			CircleImageView touxiang = (CircleImageView) view.findViewById(R.id.lxrtouxiang);
			TextView name = (TextView) view.findViewById(R.id.lxrname);
			TextView phone = (TextView) view.findViewById(R.id.lxrphone);
			String number = lxr.get(position).get("_phone").toString();
			name.setText((String) lxr.get(position).get("_name"));
			phone.setText(number);
			// The match needs the exact same string as the server key: "138 0013 8000" does not
			// match "13800138000".
			if (touxiangMap.containsKey(number)) {
				imageLoader.displayImage(touxiangMap.get(number).toString(), touxiang, options);
			} else {
				touxiang.setImageResource(R.drawable.mrtx);
			}
			return view;
		}
	}
}
