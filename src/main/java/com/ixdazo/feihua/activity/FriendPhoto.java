/*
 * Shows a friend's photo album in a grid. The friend's saved profile is read from the local file
 * named by the "fid" extra and parsed with JsonParsing.RequestFriend, and its "UserPhoto" list
 * becomes the grid's data. The inner adapter reads that list through the outer field, and
 * Universal Image Loader loads each picture from its URL.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友相册：从保存的好友资料（文件名为fid）里取出照片列表显示
 */
public class FriendPhoto extends Activity {
	private ImageButton daoback;
	private GridView gridView;
	private ArrayList<HashMap<String, Object>> photoArrayList = new ArrayList<HashMap<String, Object>>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friendphoto);
		// Uses one placeholder for loading, empty URL and failed download, and caches in memory
		// and on disc; RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_empty)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// fid is both the friend's id and the name of the local file that holds the friend's saved
		// profile.
		String fid = getIntent().getStringExtra("fid");
		HashMap<String, Object> map = JsonParsing.RequestFriend(this, Internet.readFile(fid));
		// Without a "UserPhoto" entry the list stays empty, getCount returns 0 and the grid shows
		// nothing.
		if (map.get("UserPhoto") != null) {
			photoArrayList = (ArrayList<HashMap<String, Object>>) map.get("UserPhoto");
		}
		daoback = (ImageButton) findViewById(R.id.xcdaoback);
		gridView = (GridView) findViewById(R.id.xcgridview);
		daoback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView.setAdapter(new photoAdapter(this));
	}

	class photoAdapter extends BaseAdapter {
		private Context context;

		public photoAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return photoArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView on every call instead of reusing convertView; each cell fills
			// the column width at a fixed 300 px height, with the picture centre-cropped.
			ImageView img = new ImageView(context);
			img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each photo map must hold an "ImagesURL" entry, because toString on a missing value
			// throws.
			imageLoader.displayImage(photoArrayList.get(position).get("ImagesURL").toString(), img, options);
			return img;
		}
	}
}
