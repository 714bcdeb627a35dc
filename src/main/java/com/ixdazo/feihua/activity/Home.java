/*
 * Runs the app's main screen. First it reads a saved login JSON file into loginMap and a cached
 * profile file into userInFoMap. From these it fills a scrolling text line and an image carousel,
 * and it wires six buttons to other screens, messaging, calling and share actions. Network
 * requests run on short-lived worker threads through UserRequest, and their results return to the
 * UI thread through Handlers: getinfoHandler reapplies a fetched profile, handler deletes uploaded
 * logs, rebuilds the view or updates the badge, and lbhandler turns the carousel every 3 seconds
 * until onDestroy. initView must run before the other startup calls, because they all read
 * UserMobile from loginMap.
 */
package com.ixdazo.feihua.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.GlobalVariable;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.other.NetworkUtil;
import com.ixdazo.feihua.other.UserRequest;
import com.ixdazo.feihua.rongyun.DemoContext;
import com.ixdazo.feihua.service.HttpService;
import com.ixdazo.feihua.tencent.FenXiang;
import com.ixdazo.feihua.view.BadgeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The gesture callbacks below all return false or do nothing, so no gesture is consumed by this
 * activity.
 */
public class Home extends FragmentActivity implements GestureDetector.OnGestureListener{
    /**
     * These static button fields are assigned in initView and compared by reference in
     * imagebuttonClick, which is how one listener class tells the buttons apart.
     */
    public static ImageButton wodehuafeiButton;
    public static ImageButton pengyouquanButton;
    public static ImageButton gerenziliaoButton;
    public static ImageButton yaoqinghaoyouButton;
    public static ImageButton shoujianxiangButton;
    public static ImageButton dadianhuaButton;
    private MyViewPager pager;
    /**
     * Holds the last badge count shown, so handler can skip a what==3 message that repeats it;
     * starting at "0" means a first count of "0" shows no badge.
     */
    private String jCount="0";
    private ProgressBar pBar;
    /**
     * Holds the carousel image URLs. Every PagerViewAdpter is given this same list, which is
     * cleared and refilled in place, and lbhandler reads its size to decide when to wrap.
     */
    private ArrayList<String>arrayListUrl=new ArrayList<String>();
    private SelectPicPopupWindow menuWindow;
   
    private BadgeView zaixian;
	
	String defaultIndex=null;
	/**
	 * Set in onCreate and used as the Context by the static RongUserInfo, so that method is only
	 * usable once this activity has been created.
	 */
	public static Home mainAct;
	public Bitmap bmp;
	public MyText ledTextView;
	public ViewFlipper viewflipper=null; 
	HashMap<String, Object> userInFoMap=new HashMap<String, Object>();
	/**
	 * Parsed login data. The keys read here are UserMobile, CM_Name, WEB_NAME, ZSState, WEB_URL
	 * and CM_Tel, and most callers assume UserMobile is present.
	 */
	static HashMap<String, Object>loginMap=new HashMap<String, Object>();
	private HashMap<String, Object> getinfoMap=new HashMap<String, Object>();
	String  CM_Tel="";
	
	
	//分享到微信
	public FenXiang fxwx = null;
	
	public int imgFrame; 
	public long startTms;
	public boolean isPlay;
	
	/**
	 * Handles the share popup items. Each item fetches share content through UserRequest.Share on
	 * a new thread, because that is a network call; a missing title, url_short or content key
	 * throws inside the try and the share is silently dropped.
	 */
	private View.OnClickListener itemClick=new View.OnClickListener(){
		public void onClick(View v){
			menuWindow.dismiss();
			if(v.getId()==R.id.alertyaoqingweixinhaoyou){
				if(fxwx==null){
					fxwx=new FenXiang();
				}
				Toast.makeText(Home.this, "正在获取分享内容...", Toast.LENGTH_LONG).show();
				new Thread(new Runnable(){
					public void run(){
						HashMap<String,Object> map=UserRequest.Share(Home.this, loginMap.get("UserMobile").toString());
						Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						try{
							String title=map.get("title").toString();
							String urlString=map.get("url_short").toString();
							String contentString=map.get("content").toString();
							// This branch and the next differ only in this first argument, 0 here
							// and 1 there; both send the app icon as the image.
							fxwx.wxFunc(0, title, urlString, bitmap, contentString, loginMap.get("UserMobile").toString(), Home.this);
						}catch(Exception e){}
					}
				}).start();
			}
			if(v.getId()==R.id.alertfenxiangdaopengyouquan){
				if(fxwx==null){
					fxwx=new FenXiang();
				}
				Toast.makeText(Home.this, "正在获取分享内容...", Toast.LENGTH_LONG).show();
				new Thread(new Runnable(){
					public void run(){
						HashMap<String,Object> map=UserRequest.Share(Home.this, loginMap.get("UserMobile").toString());
						Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						try{
							String title=map.get("title").toString();
							String urlString=map.get("url_short").toString();
							String contentString=map.get("content").toString();
							fxwx.wxFunc(1, title, urlString, bitmap, contentString, loginMap.get("UserMobile").toString(), Home.this);
						}catch(Exception e){}
					}
				}).start();
			}
			if(v.getId()==R.id.alertduanxinyaoqing){
				Toast.makeText(Home.this, "正在获取分享内容...", Toast.LENGTH_LONG).show();
				new Thread(new Runnable(){
					public void run(){
						HashMap<String,Object> map=UserRequest.Share(Home.this, loginMap.get("UserMobile").toString());
						try{
							String contentString=map.get("content").toString();
							// A smsto URI with no recipient opens a message composer with only the
							// body prefilled from the share content.
							Uri smsToUri=Uri.parse("smsto://");
							Intent sendIntent=new Intent(Intent.ACTION_SENDTO, smsToUri);
							sendIntent.putExtra("sms_body", contentString);
							startActivity(sendIntent);
						}catch(Exception e){}
					}
				}).start();
			}
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the window feature
		// cannot be applied.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		GlobalVariable.globaApp.put("appName", "wjlm");
		mainAct = this;
		isPlay = true;
		// This runs first because getRequestUser, deBug and trade all read
		// loginMap.get("UserMobile"), which initView loads from the Login file.
		initView();
		getRequestUser();
		deBug();
		trade();
		// The badge is anchored to shoujianxiangButton, so it can only be built after initView has
		// looked that button up; handler's what==3 and what==4 branches use it.
		zaixian=new BadgeView(this,shoujianxiangButton);
		
	}
	
	/**
	 * Sends the trade request on a worker thread; its return value is not used here.
	 */
	private void trade() {
		new Thread(new Runnable(){
			public void run(){
				UserRequest.trade(Home.this, loginMap.get("UserMobile").toString());
			}
		}).start();
	}
	
	@SuppressWarnings("unchecked")
	private void initView() {
		 String Login=null;
	    	File file=new File("/data/data/com.ixdazo.feihua.activity/files/Login");
			if(file.exists()){
				try
				{
					FileInputStream fis=new FileInputStream(file);
					byte [] b=new byte[1024];
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					int len=0;
					// The bytes are collected in 1024-byte chunks, so a file of any length is
					// read. The loop ends when read returns -1 at end of file, and trim drops
					// surrounding whitespace before parsing.
					while((len=fis.read(b))>0)
					{
						baos.write(b, 0, len);
					}
					baos.close();
					fis.close();
					Login=baos.toString();
					Login=Login.trim();
				}catch(Exception e){} 
			}
			// Login is still null here if the file is missing or could not be read.
			loginMap=JsonParsing.login(Home.this, Login);

		ledTextView = (MyText) findViewById(R.id.mainledtextview);
		ledTextView.startScroll();
        wodehuafeiButton=(ImageButton) findViewById(R.id.mainwodehuafei);
        pengyouquanButton=(ImageButton) findViewById(R.id.mainpengyouquan);
        gerenziliaoButton=(ImageButton) findViewById(R.id.maingerenziliao);
        yaoqinghaoyouButton=(ImageButton) findViewById(R.id.mainyaoqinghaoyou);
        shoujianxiangButton=(ImageButton) findViewById(R.id.mainshoujianxiang);
        dadianhuaButton=(ImageButton) findViewById(R.id.maindadianhua);
        TextView gfwView=(TextView) findViewById(R.id.gfwname);
        TextView callnameView=(TextView) findViewById(R.id.callname);
        pBar=(ProgressBar) findViewById(R.id.ProgressBar);

        wodehuafeiButton.setOnClickListener(new imagebuttonClick()); 
        pengyouquanButton.setOnClickListener(new imagebuttonClick());
        gerenziliaoButton.setOnClickListener(new imagebuttonClick());
        shoujianxiangButton.setOnClickListener(new imagebuttonClick());
        dadianhuaButton.setOnClickListener(new imagebuttonClick());
        yaoqinghaoyouButton.setOnClickListener(new imagebuttonClick());
        
        initData();
        
		
		
		// The text view is given the window manager and its scroll is restarted, after the first
		// startScroll call above ran before init.
		ledTextView.init(getWindowManager());
		ledTextView.startScroll();
		
		
		try
		{
			// An empty CM_Name or WEB_NAME falls back to a fixed label. A missing CM_Name key
			// throws, which also skips the WEB_NAME label, so both views keep their layout text.
			if(loginMap.get("CM_Name").toString().length()<1){
				callnameView.setText("销售热线");
			}else{
				callnameView.setText(loginMap.get("CM_Name").toString());
			}
			if(loginMap.get("WEB_NAME").toString().length()<1){
				gfwView.setText("官方网");
			}else{
				gfwView.setText(loginMap.get("WEB_NAME").toString());
			}
		}catch(Exception e){}
	
	pager=(MyViewPager) findViewById(R.id.mainpager);
	// When called from onCreate the list is still empty, because getRequestUser fills it only
	// after initView returns.
	PagerViewAdpter adapter = new PagerViewAdpter(arrayListUrl, Home.this, pager);
    pager.setAdapter(adapter);
    // Starts the carousel loop, in place of one a reload left running; the first advance happens
    // 3 seconds after setup.
    lbhandler.removeMessages(0);
    lbhandler.sendEmptyMessageDelayed(0,3000);
    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.abc_ab_share_pack_holo_dark);
    
    new Thread(new Runnable()
    {
    	public void run(){
    		Intent service = new Intent(Home.this,HttpService.class);
        	// startService is called each time initView runs; a service that is already running
        	// receives another start command rather than a second instance.
        	startService(service);
    	}
    	}).start();
		}
	
/**
 * Turns the carousel by one page every 3 seconds and reschedules itself, so exactly one chain runs
 * as long as each start first removes message 0. With 4 URLs, size-2 is 2: items 0, 1 and 2
 * advance to the next page, and item 3 returns to 0. With an empty list, item 0 is above -2, so it
 * keeps setting item 0.
 */
private Handler lbhandler = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		System.out.println(pager.getCurrentItem()+"---"+(arrayListUrl.size()-1));
		if(pager.getCurrentItem()<=(arrayListUrl.size() - 2))
		{
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
		else
		{
			pager.setCurrentItem(0,true);
			System.out.println("0");
		}
		
		lbhandler.sendEmptyMessageDelayed(0, 3000);
		System.out.println("running");
	}
};

/**
 * Requests the friend list on a worker thread. The result is not kept here, and any exception,
 * including a missing UserMobile, is swallowed.
 */
private void initData(){
	new Thread(new Runnable(){
		public void run(){
			try{
				UserRequest.FriendList(Home.this, loginMap.get("UserMobile").toString());
			}catch(Exception e){}
		}
	}).start();
  }

/**
 * Deletes children before the directory itself, because a directory delete only succeeds once it
 * is empty. It overloads the Activity method deleteFile(String) with a File parameter.
 */
public void deleteFile(File file) { 

	if (file.exists()) { 
	if (file.isFile()) { 
	file.delete(); 
	}else if (file.isDirectory()) { 
	File files[] = file.listFiles(); 
	for (int i = 0; i < files.length; i++) { 
	this.deleteFile(files[i]); 
	} 
	} 
	file.delete(); 
	}
	}

/**
 * Reads the cached profile JSON from the RequestUser file using the same chunked read as initView,
 * then decides whether to fetch the profile from the server.
 */
private void getRequestUser(){
	String requestUser=null;
	File file=new File("/data/data/com.ixdazo.feihua.activity/files/RequestUser");
	if(file.exists()){
		try
		{
			FileInputStream fis=new FileInputStream(file);
			byte [] b=new byte[1024];
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			int len=0;
			while((len=fis.read(b))>0)
			{
				baos.write(b, 0, len);
			}
			baos.close();
			fis.close();
			requestUser=baos.toString();
			requestUser=requestUser.trim();
		}catch(Exception e){} 
	}
	//本地没有用户信息时从服务端获取
	try{
		// A null requestUser (file missing or unreadable) throws here and lands in the catch. Both that
		// case and content shorter than 10 characters trigger a server fetch. Either way the local
		// value is still parsed below, so the screen first shows local data and getinfoHandler
		// refreshes it later.
		if(requestUser.length()<10){
			RequestUser();
		}
	}catch(Exception e){
		RequestUser();
	}
	// The local value is parsed and shown right away, even when a server fetch has just been
	// started on another thread.
	userInFoMap=JsonParsing.RequestUser(Home.this, requestUser);
	view();
}

@SuppressWarnings("unchecked")
public void RequestUser(){
	new Thread(new Runnable(){
		public void run(){
			try{
				userInFoMap=UserRequest.RequestUser(Home.this, loginMap.get("UserMobile").toString());
				Message message=new Message();
				message.what=1;
				getinfoHandler.sendMessage(message);
			}catch(Exception e){}
		  }
	}).start();
}
/**
 * Applies the same rules as view(). When UserDiy is "0", the text is UserSign if it is longer than
 * one character, else LedTxt, and the photos come from UserPhoto if it is non-empty, else
 * MerPhoto. Any other UserDiy uses LedTxt and MerPhoto. For example, UserDiy "0" with UserSign ""
 * and an empty UserPhoto shows LedTxt with the MerPhoto images.
 */
Handler getinfoHandler=new Handler(){
	 public void handleMessage(Message msg){
		 super.handleMessage(msg);
		 if(msg.what==1){
			 ArrayList<HashMap<String, Object>> UserPhoto=(ArrayList<HashMap<String, Object>>) userInFoMap.get("UserPhoto");
			 ArrayList<HashMap<String, Object>> MerPhoto=(ArrayList<HashMap<String, Object>>) userInFoMap.get("MerPhoto");
			 try{
			 if(userInFoMap.get("UserDiy").toString().equals("0"))
			 {
				 if(userInFoMap.get("UserSign").toString().length()>1)
				 {
					 
					 ledTextView.setText(userInFoMap.get("UserSign").toString());
						ledTextView.init(Home.this.getWindowManager());
						ledTextView.startScroll();
				 } else
					{
					 
					 ledTextView.setText(userInFoMap.get("LedTxt").toString());
						ledTextView.init(Home.this.getWindowManager());
						ledTextView.startScroll();
					}
					
				 if(UserPhoto.size() > 0)
					{
						String imgUrl=null;
						try{
							
							// The list is cleared, then refilled. If an entry throws partway, the
							// URLs added so far are kept and the adapter below is still set.
							arrayListUrl.clear();
							for(int i=0;i<UserPhoto.size();i++){
								imgUrl=(String) UserPhoto.get(i).get("ImagesURL");
								arrayListUrl.add(imgUrl);
							}
						}catch(Exception e){}
					
					// A new adapter over the same list replaces the old one, so the pager picks up
					// the new contents.
					PagerViewAdpter adapter = new PagerViewAdpter(arrayListUrl, Home.this, pager);
					pager.setAdapter(adapter);
				 } 
				 else
					{
						String imgUrl=null;
						try{
							
							arrayListUrl.clear();
							for(int i=0;i<MerPhoto.size();i++){
								imgUrl=(String) MerPhoto.get(i).get("ImagesURL");
								arrayListUrl.add(imgUrl);
							}
						}catch(Exception e){}
						
						PagerViewAdpter adapter = new PagerViewAdpter(arrayListUrl, Home.this, pager);
						pager.setAdapter(adapter);
						

					}
			 
			 }else{	
			 ledTextView.setText(userInFoMap.get("LedTxt").toString());
				ledTextView.init(Home.this.getWindowManager());
				ledTextView.startScroll();
				String imgUrl=null;
				try{
					
					arrayListUrl.clear();
					for(int i=0;i<MerPhoto.size();i++){
						imgUrl=(String) MerPhoto.get(i).get("ImagesURL");
						arrayListUrl.add(imgUrl);
					}
				}catch(Exception e){}
				
				PagerViewAdpter adapter = new PagerViewAdpter(arrayListUrl, Home.this, pager);
				pager.setAdapter(adapter);
		}
			}catch(Exception e){}
		 }
	 }
 };
 

 /**
  * Message codes, each checked on its own: 1 deletes the File in obj (posted by deBug after an
  * upload), 2 reruns initView, 3 shows the count String in obj on the badge, and 4 hides the
  * badge.
  */
 public Handler handler = new Handler() 
 {
 	public void handleMessage(Message msg) 
 	{
 		super.handleMessage(msg);
 		if(msg.what==1){//删除日志
 			delFile((File) msg.obj);
 		}
 		if(msg.what==2){
 			initView();
 		}
 		if(msg.what==3)
 		{
 			// A repeated count is ignored. what==4 does not reset jCount, so a later what==3 with
 			// the same count leaves the badge hidden.
 			if(!jCount.equals(msg.obj))
 			{
 				jCount=(String)msg.obj;
 				zaixian.setText((String)msg.obj);
				zaixian.setBadgePosition(2);
				zaixian.setBadgeMargin(0, 0);
				zaixian.setTextSize(15);
				zaixian.show();
 			}
 			
 		}
 		if(msg.what==4)
		{
			zaixian.hide();
		}
 	}
 };
 /**
  * Returns true only when the path exists; any exception while checking, such as a null path
  * rejected by the File constructor, returns false.
  */
 public boolean fileIsExists(String lujing){
	  try{
		  File f=new File(lujing);
	   if(!f.exists())
	   {
	    return false;
	   }

	  }catch (Exception e) {
	   return false;
	  }
	  return true;
	 }
	 
/**
 * Creates the per-user folder under external storage only when storage is mounted; mkdirs also
 * creates missing parent folders, and its result is not checked.
 */
public void createSDCardDir(){

    if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath()+"/ixdazo/user/"+GlobalVariable.globaApp.get("_uid")+"/";
        File dir = new File(path);
        if (!dir.exists()) {
                dir.mkdirs();    
        }
    }
}
 public Intent getShareIntent(){
     return getIntent();
 }
 /**
  * Clearing every pending message on lbhandler stops the carousel chain, so no tick reaches the
  * pager after destruction.
  */
 protected void onDestroy(){
	super.onDestroy();
	pBar.setVisibility(View.GONE);
	isPlay = false;
	lbhandler.removeCallbacksAndMessages(null);
  }
 
 
 @SuppressLint("NewApi")
@Override
protected void onStop() {
		super.onStop();
	
}
 

 @SuppressWarnings("unchecked")
 private void view(){
	 ArrayList<HashMap<String, Object>> UserPhoto=(ArrayList<HashMap<String, Object>>) userInFoMap.get("UserPhoto");
	 ArrayList<HashMap<String, Object>> MerPhoto=(ArrayList<HashMap<String, Object>>) userInFoMap.get("MerPhoto");
	 try{
	 if(userInFoMap.get("UserDiy").toString().equals("0"))
	 {
		 if(userInFoMap.get("UserSign").toString().length()>1)
		 {
			 ledTextView.setText(userInFoMap.get("UserSign").toString());
				ledTextView.init(getWindowManager());
				ledTextView.startScroll();
		 } else
			{
			 ledTextView.setText(userInFoMap.get("LedTxt").toString());
				ledTextView.init(getWindowManager());
				ledTextView.startScroll();
			}
			
		 if(UserPhoto.size() > 0)
			{
				String imgUrl=null;
				try{
					arrayListUrl.clear();
					for(int i=0;i<UserPhoto.size();i++){
						imgUrl=(String) UserPhoto.get(i).get("ImagesURL");
						arrayListUrl.add(imgUrl);
					}
				}catch(Exception e){}
			
			PagerViewAdpter adapter = new PagerViewAdpter(arrayListUrl, Home.this, pager);
			pager.setAdapter(adapter);
		 } 
		 else
			{
				String imgUrl=null;
				try{
					arrayListUrl.clear();
					for(int i=0;i<MerPhoto.size();i++){
						imgUrl=(String) MerPhoto.get(i).get("ImagesURL");
						arrayListUrl.add(imgUrl);
					}
				}catch(Exception e){}
				
				PagerViewAdpter adapter = new PagerViewAdpter(arrayListUrl, Home.this, pager);
				pager.setAdapter(adapter);
			}
	 
	 }else{	
	 ledTextView.setText(userInFoMap.get("LedTxt").toString());
		ledTextView.init(getWindowManager());
		ledTextView.startScroll();
		String imgUrl=null;
		try{
			arrayListUrl.clear();
			for(int i=0;i<MerPhoto.size();i++){
				imgUrl=(String) MerPhoto.get(i).get("ImagesURL");
				arrayListUrl.add(imgUrl);
			}
		}catch(Exception e){}
		
		PagerViewAdpter adapter = new PagerViewAdpter(arrayListUrl, Home.this, pager);
		pager.setAdapter(adapter);
	}
	}catch(Exception e){}
 }
 
 /**
  * A single stateless listener class whose onClick dispatches on which static button was clicked;
  * a new instance is attached to each button.
  */
 class imagebuttonClick implements View.OnClickListener{
		@SuppressLint("NewApi")
		public void onClick(View v) {
			if(v==wodehuafeiButton){
			try{
				// ZSState equal to "赠送" opens WoDeHuaFei and any other value opens
				// WoDeHuaFeiShouFei. A missing key drops to the catch, which offers a fresh login
				// instead.
				if(loginMap.get("ZSState").toString().equals("赠送")){
					startActivity(new Intent(Home.this,WoDeHuaFei.class));
				}else{
					startActivity(new Intent(Home.this,WoDeHuaFeiShouFei.class));
				}
				}catch(Exception e){
					try{
					new AlertDialog(Home.this).builder()			
					.setMsg("读取信息失败,请重新登录!")
					.setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Wiping the whole files folder removes both the Login and RequestUser
							// caches, so MainActivity starts with no saved session.
							File file=new File("/data/data/com.ixdazo.feihua.activity/files");
							deleteFile(file);
							startActivity(new Intent(Home.this,MainActivity.class));
				 			finish();
						} 
					}).show();
				}catch(Exception e1){}
				}
			}
			if(v==pengyouquanButton){
				// A network type of 0 shows the offline page. Otherwise WEB_URL is passed to
				// GuanFangWang under the extra key shID.
				if(NetworkUtil.getNetWorkType(Home.this)==0){
					startActivity(new Intent(Home.this,GuanFangWangNotNetwork.class));
				}else{
					Intent it=new Intent();
					it.setClass(Home.this, GuanFangWang.class);
					it.putExtra("shID", loginMap.get("WEB_URL").toString());
					startActivity(it);
				} 
			}
			if(v==gerenziliaoButton){
				startActivity(new Intent(Home.this,PersonalData.class));
			}
			if(v==yaoqinghaoyouButton){
				new AlertDialog(Home.this).builder()			
				.setMsg("该功能暂未开放")
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					} 
				}).show();
			}
			if(v==shoujianxiangButton){
				RongIM.getInstance().startConversationList(Home.this);
			}
			if(v==dadianhuaButton){
				System.out.println("CM_Tel"+loginMap.get("CM_Tel").toString());
				new AlertDialog(Home.this).builder()
				.setMsg(loginMap.get("CM_Tel").toString())			
				.setPositiveButton("呼叫", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which requires the CALL_PHONE permission.
						Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+loginMap.get("CM_Tel").toString()));
						System.out.println("CM_Tel"+loginMap.get("CM_Tel").toString());
						startActivity(intent);
					} 
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					} 
				}).show();
			}
			
		}
	 }

//返回键回到桌面,不关闭界面
@Override
public boolean onKeyDown(int keyCode,KeyEvent event) {
	// Only the first Back press event is consumed; held-key repeats and all other keys return
	// false without calling super.onKeyDown, so default key handling is skipped for them.
	boolean flag=false;
if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
	Intent intent=new Intent(Intent.ACTION_MAIN);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.addCategory(Intent.CATEGORY_HOME);
	startActivity(intent);
	flag = true;
 }
return flag;
}
protected void onPause() {
	super.onPause();
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// The settings item is reported as handled but does nothing; any other item goes to the
	// superclass.
	return item.getItemId() == R.id.action_settings ? true : super.onOptionsItemSelected(item);
}

@Override
public boolean onDown(MotionEvent e) {
	return false;
}

@Override
public void onShowPress(MotionEvent e) {
	
}

@Override
public boolean onSingleTapUp(MotionEvent e) {
	return false;
}

@Override
public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		float distanceY) {
	return false;
}

@Override
public void onLongPress(MotionEvent e) {
	
}

public UserInfo getUserInfo(String userId)
{
  // The lookup is delegated entirely to the DemoContext singleton.
  return DemoContext.getInstance().getUserInfoById(userId);
}
@Override
public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		float velocityY) {
	return false;
}
/**
 * Returns the versionName of the named package, or "" if the lookup throws.
 */
private String getVersionName(){
	String version = "";
	try
	{
		PackageManager manager = getPackageManager();
		PackageInfo info = manager.getPackageInfo("com.ixdazo.feihua.activity", 0);
		version = info.versionName;
	} catch (Exception e) {}
	return version;
} 

/**
 * Uploads every file in the log folder, each with extra lines of device and user details appended.
 */
public void deBug(){
	File f=new File("/sdcard/ixdazo/Log");
	File[] files=f.listFiles();
	// One iteration per entry under the log folder; none when the folder is missing. An
	// unreadable file leaves debug null, and it is still sent.
	for(int i=0;files!=null&&i<files.length;i++){
		String logText=null;
		File file=files[i];
		if(file.exists()){
			try
			{
				FileInputStream fis=new FileInputStream(file);
				byte [] b=new byte[1024];
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				int len=0;
				while((len=fis.read(b))>0)
				{
					baos.write(b, 0, len);
				}
				baos.close();
				fis.close();
				logText=baos.toString();
				// Appends the file name, app name, version, IMEI, submit time and user mobile to
				// the log text, each on its own line after a "---" marker.
				logText=logText.trim()+"\n---"+file.getName()+"\nAppName---"+getString(R.string.app_name)+"\nVersion---"+getVersionName()+"\nMobileIMEI---"+Internet.imeiString(Home.this)+"\n提交时间---"+new Date()+"\n提交手机号码:--"+loginMap.get("UserMobile");
			}catch(Exception e){} 
		}
		// Final copies so the worker thread captures this iteration's text and index. Each log file
		// is uploaded on its own thread. Only a true result posts what=1, which deletes that file
		// on the UI thread.
		final String debug=logText;
		final int index=i;
		new Thread(new Runnable(){
			public void run(){
				// The model, mobile, app version and OS release are also sent as separate
				// arguments alongside the combined text.
				if(UserRequest.deBug(Home.this,debug,android.os.Build.MODEL,loginMap.get("UserMobile").toString(),getVersionName(),Build.VERSION.RELEASE)){
					Message message=new Message();
					message.what=1;
					message.obj=files[index];
					handler.sendMessage(message);
				}
			}
		}).start();
	}
}
/**
 * Called by handler for what==1. It works like deleteFile, and its directory branch calls
 * deleteFile for each child.
 */
public void delFile(File file) { 

	if (file.exists()) { 
	if (file.isFile()) { 
	file.delete(); 
	}else if (file.isDirectory()) { 
	File files[] = file.listFiles(); 
	for (int i = 0; i < files.length; i++) { 
	deleteFile(files[i]); 
	} 
	} 
	file.delete(); 
	}
	}

/**
 * Requests a user record for userID on a worker thread, using mainAct as the Context and the
 * logged-in mobile from the static loginMap.
 */
private static void RongUserInfo(final String userID)
{
	new Thread(new Runnable()
  	{
  		public void run(){
  			UserRequest.GetUserId(mainAct, loginMap.get("UserMobile").toString(), userID);
  		}
  	}).start();
	
}
}
