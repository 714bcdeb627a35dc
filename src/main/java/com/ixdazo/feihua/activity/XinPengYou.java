/*
 * Shows a list of add-friend messages loaded from the local SQLite helper, each row with an
 * avatar, a name, the message text and an agree image. onCreate first reads a stored login record
 * from a file into loginMap, then fills hysqArrayList and binds it to the request list. Tapping a
 * row's agree image starts a worker thread that calls UserRequest.ConfirmFriend with the stored
 * "UserMobile" and that message's Oid. The worker posts message 1 or 2 to a Handler built on the
 * UI thread, which shows a success or failure dialog.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;
import com.ixdazo.feihua.sqlite.DBHelper;
import com.ixdazo.feihua.sqlite.ObjMsgs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class XinPengYou extends Activity {
	private ImageButton daoback;
	private ImageView del;
	private ListView hysqListView,hytjListView;
	private LinearLayout hysqlistviewLayout,hytjlistviewLayout;
	/**
	 * Filled by getData; the adapter's agree action reads its "UserMobile" entry.
	 */
	private HashMap<String, Object> loginMap = new HashMap<String, Object>();
	ImageLoader imageLoader =ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * The database is opened by name "ixdazo.db" at version 1; the adapter reads avatar URLs
	 * through this field, not the local one created in onCreate.
	 */
	DBHelper db=new DBHelper(XinPengYou.this, "ixdazo.db", null, 1);
	/**
	 * Backing list for the request rows; getCount and getView both index into it, so it must be
	 * loaded before the adapter is set.
	 */
	private ArrayList<ObjMsgs> hysqArrayList =new ArrayList<ObjMsgs>();
	/**
	 * Reassigned on every agree tap; a worker posts to whichever handler the field holds when its
	 * call returns.
	 */
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xinpengyou);
		// The default avatar drawable is used while loading, for an empty URI and on failure;
		// RGB_565 stores 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mrtx)
		.showImageForEmptyUri(R.drawable.mrtx)
		.showImageOnFail(R.drawable.mrtx)		
		.cacheInMemory(true)		
		.cacheOnDisc(true)		
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// Runs before any row exists, so loginMap is filled before an agree image can be tapped.
		getData();
		daoback=(ImageButton) findViewById(R.id.xpydaoback);
		del=(ImageView) findViewById(R.id.xpydel);
		hysqlistviewLayout=(LinearLayout) findViewById(R.id.xpyhysqlistviewlayout);
		hytjlistviewLayout=(LinearLayout) findViewById(R.id.xpyhytjlistviewlayout);
		hysqListView=(ListView) findViewById(R.id.xpyhysqlistview);
		hytjListView=(ListView) findViewById(R.id.xpyhytjlistview);
		daoback.setOnClickListener(new Click());
		daoback.setOnTouchListener(new Touch());
		del.setOnClickListener(new Click());
		// Only the request list is shown at start.
		hysqlistviewLayout.setVisibility(View.VISIBLE);
		hytjlistviewLayout.setVisibility(View.GONE);
		DBHelper db=new DBHelper(XinPengYou.this, "ixdazo.db", null, 1);
		// Replaces the list with the stored add-friend messages before the adapter is created, so
		// the first getCount sees the loaded rows.
		hysqArrayList=db.getAllAddFriendMsg(db);
		hysqAdapter adapter=new hysqAdapter(this);
		hysqListView.setAdapter(adapter);
	}
	/**
	 * 从文本中取出登录表单值
	 */
	private void getData(){
		String Login = null;
		// If this file is absent, or reading it throws, Login stays null and that null is what
		// JsonParsing.login receives.
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		if(file.exists()){
			try {
				FileInputStream fis = new FileInputStream(file);

				byte[] b = new byte[1024];

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				int len;
				// Copies in 1024-byte chunks until read returns -1; a 1500-byte file takes two
				// passes, 1024 then 476 bytes.
				while ((len = fis.read(b)) > 0) {
					baos.write(b, 0, len);
				}

				baos.close();
				fis.close();
				Login = baos.toString();

				// Strips surrounding whitespace, such as a trailing newline, before parsing.
				Login = Login.trim();
			} catch (Exception e) {
			}
		}
		loginMap = JsonParsing.login(this, Login);
	}
	//点击事件
	class Click implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Views are matched by identity; only the back button has an action here.
			if(v==daoback){
				finish();
			}
		}
	}
	//按下事件
	class Touch implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v==daoback){
				// On release the back button's image is set back to its normal drawable.
				if(event.getAction()==MotionEvent.ACTION_UP){
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.daoback));
				} 
			}
			// Returning false leaves the event unconsumed, so the click listener still runs and
			// finish is reached.
			return false;
		}
	}
	class hysqAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public hysqAdapter(Context context) {
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return hysqArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=inflater.inflate(R.layout.haoyoushenqinglist, null);
			ImageView touxiang=(ImageView) view.findViewById(R.id.xpyhysqlistheanimg);
			ImageView tongyi=(ImageView) view.findViewById(R.id.xpyhysqlisttongyi);
			TextView title=(TextView) view.findViewById(R.id.xpyhysqlisttitle);
			TextView content=(TextView) view.findViewById(R.id.xpyhysqlistcontent);
			TextView yitongyi=(TextView) view.findViewById(R.id.xpyhysqlistyitongyi);
			// The avatar URL is looked up by the sender's id through the activity's db field.
			String UserId=hysqArrayList.get(position).getSendId();
			String imgUrlString=db.selectHandImages(db, UserId);
			imageLoader.displayImage(imgUrlString, touxiang, options);
			title.setText(hysqArrayList.get(position).getUserName());
			content.setText(hysqArrayList.get(position).getContent());
			tongyi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ConfirmFriend runs off the UI thread; its boolean result becomes message 1
					// for success or 2 for failure.
					Thread worker = new Thread(new Runnable() {
						public void run() {
							System.out.println("同意");
							// position is captured as final, so each row confirms its own
							// message's Oid even after the list scrolls.
							if (UserRequest.ConfirmFriend(XinPengYou.this,loginMap.get("UserMobile").toString(),hysqArrayList.get(position).getOid())) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}else{
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							}
						}
					});
					// The handler is assigned on the UI thread so dialogs show there, before the
					// worker that reads it starts.
					handler=new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Both dialogs close through a button whose listener does nothing
							// else.
							if (msg.what == 1) {
								new AlertDialog(XinPengYou.this).builder()
								.setMsg("添加好友成功!")
								.setNegativeButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								}).show();
							}
							if (msg.what == 2) {
								new AlertDialog(XinPengYou.this).builder()
								.setMsg("添加好友失败!")
								.setNegativeButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								}).show();
							}
						}
					};
					worker.start();
				}
			});
			return view;
		}

	}
}
