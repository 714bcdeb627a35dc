/*
 * Lets the signed-in user search for another user by phone number and open AddFriends for a chosen
 * result. onCreate sets the image display options, reads the stored login data into loginMap
 * through getData, then wires the buttons in initView. The search button starts a worker thread
 * that calls UserRequest.QueryFriend and posts the returned list as a what==1 message. On the UI
 * thread, handler stores that list in arrayList and attaches a fresh haoyouAdapter, which reads
 * that field for every row. A row's add icon starts AddFriends with request code 1, and its result
 * closes this screen too.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SelectFirends extends Activity {

	private ImageButton daoback , chazhao;
	private EditText phoneEditText;
	private ListView listView;
	private HashMap<String, Object> loginMap = new HashMap<String, Object>();
	private HashMap<String, Object> map = new HashMap<String, Object>() ;
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String,Object>>();
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectfirends);
		// Avatars with no URI show ic_empty and failed loads show mrtx; RGB_565 keeps decoded
		// bitmaps at 2 bytes per pixel instead of 4, and each image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.mrtx)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(SelectFirends.this));
		// getData must run before any search, because the search thread reads "UserMobile" from
		// loginMap.
		getData();
        initView();
	}
	
	private void initView() {
		daoback = (ImageButton) findViewById(R.id.tjhydaoback);
        chazhao = (ImageButton) findViewById(R.id.tjhychazhao);
		phoneEditText = (EditText) findViewById(R.id.tjhyphone);
		listView = (ListView) findViewById(R.id.tjhylistview);
		
		daoback.setOnClickListener(new Click());
        daoback.setOnTouchListener(new Touch());
        chazhao.setOnClickListener(new Click());
        chazhao.setOnTouchListener(new Touch());
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		if (msg.what==1) {
    			// Each search replaces the whole list rather than adding to it, so only the latest
    			// results are shown.
    			arrayList = (ArrayList<HashMap<String, Object>>) msg.obj;
    			haoyouAdapter adapter = new haoyouAdapter(SelectFirends.this);
    			listView.setAdapter(adapter);
			}
    	};
    };
	
	 /**
	  * Reads the Login file in 1024-byte chunks into a byte buffer, decodes it with the platform
	  * default charset, trims surrounding whitespace and passes the text to JsonParsing.login; if
	  * the file is missing or reading throws, Login stays null and that null is what gets passed
	  * on.
	  */
	 private void getData() {
		  //从Login本地文件中获取登录信息
		  File LoginFile = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		  String Login = null;
		   if(LoginFile.exists()){ 
		               try {
		                FileInputStream fis = new FileInputStream(LoginFile);
		                byte b[] = new byte[1024]; 
		                int len = 0;
		                ByteArrayOutputStream baos = new ByteArrayOutputStream();
		                while((len=fis.read(b))>0){
		                    baos.write(b, 0, len);
		                } 
		                baos.close();
		                fis.close();
		                Login = baos.toString(); 
		                Login = Login.trim();
		             } catch (Exception e) { }   
		            }
		   loginMap = JsonParsing.login(SelectFirends.this, Login);
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used to open AddFriends, so coming back from it closes this
		// screen as well, whatever the result code.
		if (requestCode == 1) {
			finish();
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reads the outer arrayList directly, so its row count and contents follow whichever list the
	 * handler stored last.
	 */
	class haoyouAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private Context context;
		
		
		public haoyouAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0, so rows are found only by position, as
			// the add-icon listener does.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.tianjiahaoyoulist, null);
			ImageView touxiang = (ImageView) view.findViewById(R.id.tjhytouxiang);
			TextView title = (TextView) view.findViewById(R.id.tjhytitle);
			ImageView tianjia = (ImageView) view.findViewById(R.id.tjhylisttianjia);
			
			// Each row map must hold UserName, HeadImages and UserMobile, since a missing key
			// makes toString throw a NullPointerException here or in the click.
			title.setText(arrayList.get(position).get("UserName").toString());
			imageLoader.displayImage(arrayList.get(position).get("HeadImages").toString(), touxiang,options);
			
			tianjia.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// position is captured as final, so each add icon sends the phone number of
					// its own row.
					intent.putExtra("friendsPhone", arrayList.get(position).get("UserMobile").toString());
					intent.setClass(SelectFirends.this, AddFriends.class);
					startActivityForResult(intent, 1);
				}
			});
			return view;
		}
		
	}
	
	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == daoback) {
				SelectFirends.this.finish();
			}
			
			if (v == chazhao) {
				// With an empty search field nothing happens, not even a toast.
				if (phoneEditText.getText().toString().length() < 1) {
					
				} else {
					Toast.makeText(SelectFirends.this, "正在查找请稍后!", Toast.LENGTH_LONG).show();
					
					// The network query runs off the UI thread, and its result comes back only
					// through handler.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							Message msg = new Message();
							// the list is handed to the UI thread, where the adapter reads it
							msg.obj = UserRequest.QueryFriend(SelectFirends.this, loginMap.get("UserMobile").toString(), phoneEditText.getText().toString());
							msg.what = 1;
							handler.sendMessage(msg);
							
						}
					}).start();
				}
			}
			
		}

	}
	
	class Touch implements OnTouchListener {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The normal image is restored only on ACTION_UP. Returning false leaves the event
			// unconsumed, so the click listener still fires.
			if (v == daoback && event.getAction() == MotionEvent.ACTION_UP ) {
				((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.daoback));
			}
			
			if (v == chazhao && event.getAction() == MotionEvent.ACTION_UP ) {
				((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.chazhao));
			}
			return false;
		}
		
	}
}
