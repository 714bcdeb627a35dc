/*
 * Application object that runs once per process start. It initialises the messaging client, loads
 * the saved login from the private Login file and connects with its token, and registers a profile
 * lookup that asks the server through UserRequest. It also sets up the image loader, starts
 * T9Service and installs a crash handler that appends each uncaught stack trace to a timestamped
 * file on external storage and then exits. Other screens reach it through the static globaApp and
 * share values through put and get, while unread-message counts become a tab badge and messages to
 * Home's handler.
 */
package com.ixdazo.feihua.other;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.widget.TabWidget;

import com.ixdazo.feihua.activity.Home;
import com.ixdazo.feihua.activity.tabActivity;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.rongyun.DemoContext;
import com.ixdazo.feihua.rongyun.RongCloudEvent;
import com.ixdazo.feihua.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 这个是全局的一个变量
 * 
 *
 */
public class GlobalVariable extends Application {

	/**
	 * Set in onCreate after the messaging and image setup; the static access point to the running
	 * Application.
	 */
	public static GlobalVariable globaApp;//系统全局类
	/**
	 * Name-to-value store behind put and get; onCreate puts chushihua as ok.
	 */
	private HashMap<String,Object> map=new HashMap<String, Object>();
	
	/**
	 * 存放通讯录信息 
	 */
	private List<ContactBean> contactBeanList;

	
	/**
	 * 记录 log 的文件夹路径
	 */
	public static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ixdazo/Log/";
	/**
	 * 记录 log 的文件名称
	 */
	public static final String NAME = getCurrentDateString() + ".txt";
	
	/**
	 * Unread-count badge currently shown on the tab bar; replaced on each positive count.
	 */
	private BadgeView bView;
	
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	
	public List<ContactBean> getContactBeanList() {
		return contactBeanList;
	}

	public void setContactBeanList(List<ContactBean> contactList){
		this.contactBeanList = contactList;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		RongIM.init(this);
        RongCloudEvent.init(this);
        DemoContext.init(this);
		
		//加载登录信息
		getData();
		// The token comes from the login file just loaded; with no saved login the lookup throws
		// and the connection is skipped silently.
		try {
			//长连接
		 	RongIM.connect(loginMap.get("token").toString(), new RongIMClient.ConnectCallback() {

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					
				}

				@Override
				public void onSuccess(String userId) {
					System.out.println("全局成功");
					 RongCloudEvent.getInstance().setOtherListener();
				}
				
			});
		} catch (Exception e) {
			}

	        
	        RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
	            @Override
	            public UserInfo getUserInfo(String userId) {
	            	
	            	return getUserInfoFromLocalCache(userId);
	            }
	        }, false);

		
		initImageLoader(getApplicationContext());
		globaApp = this;
		
		put("chushihua",  "ok");
		
		Intent intent = new Intent(this,T9Service.class);
		startService(intent);
		
		//创建 Log 文件的相关文件夹，默认在SD 卡的根目录
		createSDCardDir();
		// Installed last, so exceptions thrown earlier in onCreate are not written to the log file
		// by this handler.
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
		
	}

	public void put(String name, Object value) {
		map.put(name, value);
	}

	public Object get(String name) {
		return map.get(name);
	}
	

	public static void initImageLoader(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * Turns the uncaught throwable's stack trace into text through an in-memory PrintStream,
	 * appends it to the log file and ends the process with System.exit(0).
	 */
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {

			String exception = null;
			ByteArrayOutputStream baos = null;
			PrintStream ps = null;
			try {
				baos = new ByteArrayOutputStream();
				ps = new PrintStream(baos);
				ex.printStackTrace(ps);
				byte[] data = baos.toByteArray();
				exception = new String(data);
	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (ps != null) {
						ps.close();
					}
					if (baos != null) {
						baos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 记录 log
			writeErrorLog(exception);

			System.exit(0);
		}
	};
	
	/**
	 * Appends to the file named by NAME, which is fixed when the class loads, so every crash in
	 * one process run goes to the same file under DIR.
	 */
	protected void writeErrorLog(String info) {
		// 存储在 SD 卡中，文件夹和 log 文件在创建应用程序时判断是否创建
		File dir = new File(DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File logFile = new File(dir, NAME);
		try {
			FileOutputStream fos = new FileOutputStream(logFile, true);
			fos.write(info.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return 返回当前系统时间
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getCurrentDateString() {
		// Hyphens between the fields keep the stamp usable as a file name.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss",Locale.getDefault());
		Date nowDate = new Date();
		return sdf.format(nowDate);
	}
	
	/**
	 * 在创建应用程序时创建 Log 相关文件夹
	 */
	public void createSDCardDir() { 
		// 判断 SDCard 是否存在，保证 SDCard 有读写权限
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			// 默认创建在 SDCard 的根目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// Same folder as DIR; created here only when external storage is mounted, while
			// writeErrorLog also creates it if missing.
			String packagePath = sdcardDir.getPath() + "/ixdazo/Log/";
			File rootFile = new File(packagePath);
	
			// 创建子目录
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
		}
	}

	//融云代码
	private UserInfo userInfo=null;
	/**
	 * Filled by getData from the saved login file; supplies the connection token and the
	 * UserMobile used for profile lookups.
	 */
	private HashMap<String,Object> loginMap=new HashMap<String,Object>();//登录返回结果
	 public RongIM.OnReceiveUnreadMessageCountListener mCountListener = new RongIM.OnReceiveUnreadMessageCountListener() {
	        //收到新消息的时候调用，参数为当前未读消息数量
	        @Override
	        public void onMessageIncreased(int count) {
	        	System.out.println("weidu消息:"+count);
	        	// A positive count replaces any existing badge with a fresh one and sends what=3
	        	// carrying the count as text; zero sends what=4 and hides the badge. For example,
	        	// a count of 5 shows a badge reading 5 and posts obj "5".
	        	if(count>0){
	        		if (bView != null) {
	    					// Hidden and dropped first so repeated counts do not stack badges.
	    					bView.hide();  
	    					bView = null;  
	    			}
	        		TabWidget   widgetTab =tabActivity.tabWidget; 
		    		bView = new BadgeView(getApplicationContext(), widgetTab, 2);
		    		bView.setText(String.valueOf(count));
		    		bView.setBadgePosition(2);
		    		bView.setBadgeMargin(60, 10);
		    		bView.setTextSize(12);
		    		bView.show();  
		    		
		    	    Message message = new Message ();
		    		message.what=3;
		    		message.obj=String.valueOf(count);
		    		Home.mainAct.handler .sendMessage(message);
	        	}else{
	        		Message message = new Message ();
		    		message.what=4;
		    		Home.mainAct.handler .sendMessage(message);
	        		if (bView != null) {
	        			bView.hide();
	        		}
	        	}

	        }
	    };
	    
	    /**
		 * 根据用户id获取该用户的头像和姓名
		 * 
		 * 
		 */
		protected UserInfo getUserInfoFromLocalCache(String sendSysId){
			
			
			// On any failure this returns null.
			try {
				// Rereads the login file on each lookup so the current UserMobile is used; any
				// missing field in the reply throws and ends in null.
				getData();
				HashMap<String, Object> map=UserRequest.GetUserId(getApplicationContext(),loginMap.get("UserMobile").toString(),sendSysId);
				Uri uri=Uri.parse(map.get("HeadImages").toString());
				// Stored in the userInfo field as well as returned; each call overwrites it.
				userInfo = new UserInfo(map.get("UserId").toString(), map.get("UserName").toString(),uri);
				
			} catch (Exception e) {
				return null;
			}
			
		return userInfo;

		}

		private void getData(){
			//获取保存在本地的登录信息
			File f=new File("/data/data/com.ixdazo.feihua.activity/files/Login");
			String Login=null;
			if(f.exists()){
				FileInputStream fis = null;
					try {
						fis = new FileInputStream(f);
						byte[] b = new byte[1024];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int len = 0;
						// Reads the whole file in 1024-byte chunks and trims surrounding
						// whitespace; a missing or unreadable file leaves Login null, which is
						// still handed to JsonParsing.login.
						while((len=fis.read(b))>0){
						baos.write(b, 0, len);
						}
						baos.close();
						fis.close();
						Login=baos.toString();
						Login=Login.trim();
					} catch (Exception e) {
						
					}
			}
			loginMap=JsonParsing.login(getApplicationContext(), Login);
		}
	
}
