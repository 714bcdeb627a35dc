/*
 * Lists a merchant's posters and lets the merchant delete one. Merchant credentials come from the
 * saved "merLogin" file. A worker thread fetches the list with UserRequest.Poster and posts what
 * 1; a delete runs UserRequest.Delposter and posts what 2. The main-thread handler hides the
 * progress bar, refreshes the list or shows a dialog, and after a successful delete fetches the
 * list again.
 */
package com.ixdazo.feihua.businessmanagement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.other.UserRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家海报：列出商户的海报（首页轮播与通话页显示的图片），可删除其中一张，删除后重新获取列表
 */
public class BusinessPhotoInfo extends Activity {
	private ImageButton back;
	private ListView listView;
	private ProgressBar progressBar;
	/**
	 * Holds MerNo, LoginMobile and MerKEY, which every poster request needs.
	 */
	private HashMap<String, Object> merLoginMap = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> posterList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Written by the delete thread and read by the handler after the what 2 message arrives.
	 */
	private HashMap<String, Object> delposterMap = new HashMap<String, Object>();
	private PhotoAdapter adapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.businessphotoinfo);
		// Both empty URLs and failed downloads show the same warning image.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.callwring)
				.showImageOnFail(R.drawable.callwring)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The order matters: initView creates the adapter and progress bar the handler uses, and
		// getData loads the credentials before getPoster's thread reads them.
		initView();
		getData();
		getPoster();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.daoback);
		listView = (ListView) findViewById(R.id.photolistview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new PhotoAdapter(this);
		listView.setAdapter(adapter);
	}

	private void getData() {
		// Parsed without a Context, unlike the user login parser.
		merLoginMap = JsonParsing.merLoginInfo(Internet.readFile("merLogin"));
	}

	// 获取海报列表
	private void getPoster() {
		// Shown on the main thread before the request starts; the handler hides it for every
		// reply.
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				// Set before the request, so a failure still posts what 1, with obj left null.
				message.what = 1;
				// A missing credential throws on toString; the catch leaves obj null, which the
				// handler treats as a failed fetch.
				try {
					message.obj = UserRequest.Poster(BusinessPhotoInfo.this,
							merLoginMap.get("MerNo").toString(), merLoginMap
									.get("LoginMobile").toString(),
							merLoginMap.get("MerKEY").toString());
				} catch (Exception e) {
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	// 删除海报
	private void delPoster(final String id) {
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike the fetch, this call has no try, so missing credentials throw here and no
				// message is posted.
				delposterMap = UserRequest.Delposter(BusinessPhotoInfo.this,
						merLoginMap.get("MerNo").toString(),
						merLoginMap.get("LoginMobile").toString(),
						merLoginMap.get("MerKEY").toString(), id);
				Message message = new Message();
				// The result is not sent in the message; the handler reads the delposterMap field.
				message.what = 2;
				handler.sendMessage(message);
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);
			if (msg.what == 1) {
				// 商户信息缺失时无法获取海报
				if (msg.obj == null) {
					new AlertDialog(BusinessPhotoInfo.this).builder()
							.setMsg("获取海报失败,请重试")
							.setNegativeButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							}).show();
					return;
				}
				// The adapter reads the posterList field directly, so replacing it and then
				// notifying is enough to redraw the rows.
				posterList = (ArrayList<HashMap<String, Object>>) msg.obj;
				adapter.notifyDataSetChanged();
			}
			if (msg.what == 2) {
				// A "status" entry counts as success, and the list is fetched again so the deleted
				// poster disappears.
				if (delposterMap.get("status") != null) {
					getPoster();
				} else {
					Object error = delposterMap.get("ErrorMsg");
					new AlertDialog(BusinessPhotoInfo.this).builder()
							.setMsg(error != null ? error.toString() : "删除失败")
							.setNegativeButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			}
		}
	};

	class PhotoAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public PhotoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return posterList.size();
		}

		@Override
		public Object getItem(int position) {
			return posterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, so no view is reused between positions.
			View view = inflater.inflate(R.layout.businessphotoinfolist, null);
			ImageView image = (ImageView) view.findViewById(R.id.photoimage);
			TextView del = (TextView) view.findViewById(R.id.photodel);
			// Each poster map must contain "id" and "Src"; the id is captured so the row's delete
			// button removes that poster.
			final String id = posterList.get(position).get("id").toString();
			imageLoader.displayImage(posterList.get(position).get("Src")
					.toString(), image, options);
			del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delPoster(id);
				}
			});
			return view;
		}
	}
}
