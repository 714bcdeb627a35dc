/*
 * Shows an outgoing-call waiting screen twice: once as the activity's own layout, wired by
 * initView, and once as a second copy that onCreate inflates and adds through WindowManager as a
 * full-screen phone-priority overlay, wired by showTopWindow. onCreate starts CallServer, saves a
 * call record to SQLite, plays a bundled ring tone and schedules a 30-second auto-close. The
 * public handler reacts to numeric message codes: it updates the prompt text in both copies,
 * places the real call, or shows error and re-login dialogs. Hang-up, return and Back each stop
 * CallServer and finish; the overlay's buttons and Back also remove the overlay.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.service.CallServer;
import com.ixdazo.feihua.sqlite.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity whose layout exists twice at once, as its content view and as the overlay held in view,
 * so most UI changes are made on both copies.
 */
public class callWaiting extends Activity {	 	
	/**
	 * Set to true by message 1 and back to false by message 2.
	 */
	private boolean msgFlag=false;		
	/**
	 * Process-wide loader instance; it is initialised in onCreate with the default configuration
	 * before either image view is filled.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();	
	private DisplayImageOptions options;
	private View view;
	/**
	 * Static reference to the latest instance, assigned in onCreate, so code without an Activity
	 * reference can reach the public handler.
	 */
	public static callWaiting cWaiting;		
	/**
	 * Plays the ring tone. The buttons release it and set it to null; the completion listener
	 * releases it but leaves the field set.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Created while the activity is constructed, so it runs on the main thread. It dispatches on
	 * msg.what: 1 hides the prompt, 2 clears msgFlag, 3 shows a server message, 4 places the call
	 * and 6 shows a dial error.
	 */
	public Handler handler=new Handler(){ 
		public void handleMessage(Message msg) {	
		super.handleMessage(msg); 
		if(msg.what==1){		
			msgFlag=true;	
			// The prompt is hidden in both copies, because the overlay covers the activity's own
			// layout.
			TextView tixing=(TextView) findViewById(R.id.callwaitmessage);
			tixing.setVisibility(View.GONE);
			TextView tixingtwo=(TextView) view.findViewById(R.id.callwaitmessage);
			tixingtwo.setVisibility(View.GONE);
		 }
		if(msg.what==2){			
			msgFlag=false;		
		}					
		try {								
		if(msg.what==3){		
			String msgs=(String)msg.obj;		
			TextView tixing=(TextView) findViewById(R.id.callwaitmessage);
			TextView tixingtwo=(TextView) view.findViewById(R.id.callwaitmessage);
			// Code 10016 makes the screen drop the overlay and force a new login. Any other string
			// is shown as prompt text.
			if(msgs.equals("10016")){										
				clearTopWindow(view);
				new AlertDialog.Builder(callWaiting.this)        
				.setTitle("提示")        
				.setMessage("您的账号已在别处登录,请重新登录")      
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)   {  
						// Deleting the whole files directory removes the stored Login, Family and
						// RequestUser data, so MainActivity starts without a session.
						File file = new File(
							"/data/data/com.ixdazo.feihua.activity/files");			
						deleteFile(file);		
						 startActivity(new Intent(callWaiting.this,
						 MainActivity.class));		
						finish();
					}              
				 		})  
				 .show(); 
							
			}			
			else{
				// Same text in both copies, so whichever one is visible shows it.
				tixing.setText(msgs);
				tixingtwo.setText(msgs);
				
			}			

		}		
		} catch (Exception e) {
		}	
		
		  //按是否成都拨打家庭号码或短号加号码
		 if(msg.what==4){						
			 // Both files are re-read on every code-4 message, so the lookup uses what is stored
			 // right now and not older values.
			 Family();		
			 isChengdu();
			  // When IsChengdu is "false", each family entry whose Tel equals phone starts a call
			  // to that entry's Family number. With no match, nothing is dialed.
			  if(loginMap.get("IsChengdu").toString().equals("false")){
				  for (int i = 0; i < familyArrayList.size(); i++) {				 
						if(phone.equals((familyArrayList.get(i).get("Tel")).toString())){								
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+familyArrayList.get(i).get("Family").toString()));								
							startActivity(intent);			  
				          }			
					}
				 }
			  else{
				  // Otherwise the Cornet value is put directly in front of the number, with no
				  // separator, and that string is dialed.
				  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+loginMap.get("Cornet").toString()+phone));	
				  startActivity(intent);
				  
			      }

		 }
		    if(msg.what==6){	//错误拨号提示	        
		    	// Removes the overlay first, so the full-screen phone-priority window does not
		    	// cover the dialog, which belongs to the activity.
		    	try {
					clearTopWindow(view);	
				} catch (Exception e) {
				}
		    	
		    	final String msgs=(String)msg.obj;
		        String ErrorMsg;
		        final String MerTel;
		        try {	            	
		            // obj must be a JSON object holding ErrorMsg and MerTel. A parse error or a
		            // missing key skips the dialog without any output.
		            JSONTokener jsonTokener = new JSONTokener(msgs);	
		            JSONObject reply = (JSONObject) jsonTokener.nextValue();	
		            ErrorMsg = reply.getString("ErrorMsg");  
		            MerTel = reply.getString("MerTel");
		            System.out.println("callw"+msgs);
		            new AlertDialog.Builder(callWaiting.this)        
		            .setTitle("提示")      
		            .setMessage(ErrorMsg) 		           
		            .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {						
		            	@Override
		            	public void onClick(DialogInterface dialog, int which) {
		            		// Both buttons finish the activity and release the player. Only the
		            		// positive button also dials MerTel.
		            		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+MerTel));								
		            		startActivity(intent);	
		            		finish();
		            		if ( mediaPlayer != null) {
		            			mediaPlayer.release();
		            			mediaPlayer = null;		            			
		            		 }
							
						}
		            	})
		            .setNegativeButton("取消", new DialogInterface.OnClickListener() {	//点击取消
		            	public void onClick(DialogInterface dialog, int which)   {  
		            		finish();
		            		if ( mediaPlayer != null) {
		            			mediaPlayer.release();
		            			mediaPlayer = null;		            			
		            		 }
		            		
		            	}              
		            })  
		        .show();  
		            
		        } catch (Exception e) {
		        }    
		        
		    }		   
		}
	};	
	/**
	 * Filled by isChengdu from the stored Login JSON. Code 4 reads IsChengdu and Cornet from it.
	 */
	HashMap<String, Object> loginMap=new HashMap<String, Object>();
	/**
	 * Filled by Family. Each entry maps Tel to a Family number.
	 */
	ArrayList<HashMap<String, Object>> familyArrayList=new ArrayList<HashMap<String, Object>>();	
	/**
	 * Taken from the "number" extra in onCreate. It is the number that code 4 dials and that the
	 * call record stores.
	 */
	String phone;
	/**
	 * True while the speaker icon shows its first state. The flag is shared by both copies, but
	 * each press changes only the icon of the pressed copy.
	 */
	private boolean miantiFlag=true;
	/**
	 * Reads the Login file in 1 KB chunks and trims the result. If the file is missing or
	 * unreadable, null goes to JsonParsing.login, and loginMap is replaced by whatever that call
	 * returns.
	 */
	private void isChengdu(){		//判断为成都的机器
	    File file=new File("/data/data/com.ixdazo.feihua.activity/files/Login");		
		String Login = null;
		if(file.exists()){
		 FileInputStream fis;
		try {
			fis = new FileInputStream(file);
		
		 byte[] b=new byte[1024];
		 ByteArrayOutputStream baos=new ByteArrayOutputStream();
		 int len;
		 // read returns -1 at end of file, which ends the loop. Bytes are decoded with the
		 // platform default charset by toString.
		 while((len=fis.read(b))>0){
			 baos.write(b, 0, len);			 
		 }
		 baos.close();
		 fis.close();
		 Login=baos.toString();
		 Login=Login.trim();
		 
		} catch (Exception e) {}		
		}			
		loginMap=JsonParsing.login(callWaiting.this, Login);
		
		
	}
	/**
	 * Same read pattern as isChengdu, applied to the Family file. A missing file passes null to
	 * the parser.
	 */
	private void Family(){			//手机通讯录
		String Family=null;
		File file=new File("/data/data/com.ixdazo.feihua.activity/files/Family");
		if(file.exists()){
			FileInputStream fis;
			try {
			fis = new FileInputStream(file);			
			byte[] b=new byte[1024];
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			int len;
			while((len=fis.read(b))>0){
			baos.write(b, 0, len);						
		}
			baos.close();
			fis.close();
			Family=baos.toString();	
			Family=Family.trim();		 	
		  } catch (Exception e) {}		
		}
		familyArrayList=JsonParsing.Family(callWaiting.this, Family);
	}	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.callwaiting);	
		// Started here and stopped by every close path in this class.
		startService(new Intent(callWaiting.this, CallServer.class));
		// Auto-close: after 30 s this background thread finishes the activity and removes the
		// overlay, whether or not the user has already closed it. clearTopWindow's isShown check
		// makes a second removal do nothing.
		new Thread(new Runnable() {
			public void run() {				
				try {					
					Thread.sleep(30000);					 
					finish();												
					 clearTopWindow(view);
				} catch (Exception e) {
				}
			}
		}).start();
		
		// Wires the content-view copy. The overlay copy is wired later by showTopWindow.
		initView();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		cWaiting=this;		
		
		
		 // Images fall back to callwring for an empty URI or a failed load. They are cached on
		 // disk, decoded as RGB_565 and faded in over 300 ms.
		 options = new DisplayImageOptions.Builder()
		 .showImageForEmptyUri(R.drawable.callwring)   
		 .showImageOnFail(R.drawable.callwring)
		 .resetViewBeforeLoading(true) 
		 .cacheOnDisc(true) 
		 .imageScaleType(ImageScaleType.EXACTLY)
		 .bitmapConfig(Bitmap.Config.RGB_565) 
		 .considerExifParams(true) 
		 .displayer(new FadeInBitmapDisplayer(300)) //图片加载好后渐入的动画时间
		  .build();	
		  
		 
		 // Opens database ixdazo.db at schema version 1 so the call can be logged.
		 DBHelper db=new DBHelper(this, "ixdazo.db",null, 1);	
		 Intent intent = getIntent();				//接收传过来的手机号码
		 phone = intent.getStringExtra("number");		
		 String name = intent.getStringExtra("name");	
		 callRecords cRecords=new callRecords();
		 // A null or empty name extra is stored as "未知".
		 if(name==null){
			 cRecords.setCallRecordsName("未知");
		}else{
		if(name.length()<1){
			 cRecords.setCallRecordsName("未知");
		 }else{
		 cRecords.setCallRecordsName(name);
		}
	 }
	 cRecords.setCallRecordsPhone(phone);
	 // Timestamp in yyyy-MM-dd HH:mm:ss form, in the default time zone.
	 cRecords.setCallRecordsTime(getCurrentDateString());
	 db.callRecordsAdd(db, cRecords);	
	 
	 try {								//播放彩铃
		 // Plays the zzjt.wav asset in its file descriptor's offset and length range. prepare must
		 // finish before start.
		 AssetFileDescriptor afd= getAssets().openFd("zzjt.wav");	
		 mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());		
		 afd.close();
         mediaPlayer.prepare();
         mediaPlayer.start();   
         mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { 		
        	 public void onCompletion(MediaPlayer mp) { 	 	
        		 mediaPlayer.release(); 	
        		 }
         });       

		} catch (Exception e) {	
			// If opening or preparing fails, the player is released without being set to null, so
			// later null checks still see it.
			mediaPlayer.release();
		}	
	 
	 // A second, separate view tree with the same view ids. Handler messages update it together
	 // with the content view.
	 view = LayoutInflater.from(this).inflate(R.layout.callwaiting, null);	
	showTopWindow(view);		

	}
	
	 /**
	  * Adds view as a full-screen window of type TYPE_PRIORITY_PHONE at 0,0, then wires its
	  * buttons. Unlike initView, this copy's return and hang-up buttons also remove the overlay.
	  */
	 public void showTopWindow(final View view) {                
		  WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);                
		  WindowManager.LayoutParams params = new WindowManager.LayoutParams();                
		  
		  // A system window type, so adding it needs the app to be allowed to draw over other
		  // apps. Without that, addView throws.
		  params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;                 
		   params.width = WindowManager.LayoutParams.MATCH_PARENT;                
		    params.height = WindowManager.LayoutParams.MATCH_PARENT;               
		     params.x = 0;                
		     params.y = 0;                
		     windowManager.addView(view, params);	   
		     ImageButton guaji=(ImageButton) view.findViewById(R.id.callguaji);		//挂机键
		     ImageView 	iView2 = (ImageView) view.findViewById(R.id.callwaitimgtwo); 
		     TextView tixing=(TextView) view.findViewById(R.id.callwaitmessage);				//提示信息
		     TextView phoneNumber=(TextView) view.findViewById(R.id.callwaitphone);					//手机号码
		     ImageView iView = (ImageView) view.findViewById(R.id.callwaitimg);			//头像	
		     final ImageButton mianti=(ImageButton) view.findViewById(R.id.callwmianti);	
		     Chronometer time=(Chronometer) view.findViewById(R.id.callwtimer);//通话时间计时
		     ImageButton fanhui=(ImageButton) view.findViewById(R.id.callfanhui);//返回上一主界面
		     fanhui.setOnClickListener(new View.OnClickListener(){				// 返回
					public void onClick(View v) {
						stopService(new Intent(callWaiting.this, CallServer.class));			
						finish();	
						clearTopWindow(view);	
						if ( mediaPlayer != null) { 	 	
		        			 mediaPlayer.release();	
		        			 mediaPlayer = null;		        			
		        			 }		       						
					}		    	 
					});							
								
			// The timer starts from zero when the overlay is shown, not when the call connects.
			time.setBase(SystemClock.elapsedRealtime());
			time.start();	
			 mianti.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
				if(v==mianti){														
					if(miantiFlag){													
						// toggleSpeaker reads the real speaker state from AudioManager. miantiFlag
						// only decides which icon is shown next.
						toggleSpeaker(callWaiting.this);
						mianti.setImageResource(R.drawable.mianti1);				
						miantiFlag=false;
					}else{						
						toggleSpeaker(callWaiting.this);
						mianti.setImageResource(R.drawable.mianti);						
						miantiFlag=true;							
					} 
				 }
				}
			});		
			 
			  Intent intent = getIntent();	
			 // This local reads the "phone" extra, not the "number" extra, and hides the phone
			 // field inside this method.
			 final String phone = intent.getStringExtra("phone");		
			 File file=new File("/data/data/com.ixdazo.feihua.activity/files/RequestUser");
			/*     完善资料方法               */
			 String User_GetInfo=null;
			 // Reads the RequestUser JSON with the same chunked loop. If the file is missing, null
			 // goes to JsonParsing.RequestUser.
			 if(file.exists()){
				try {
					 FileInputStream fis=new FileInputStream(file);
					 byte[] b=new byte[1024];
					 ByteArrayOutputStream baos=new ByteArrayOutputStream();
					 int len;
					 while((len=fis.read(b))>0){
						baos.write(b, 0, len);
					 }
					 baos.close();
					 fis.close();
					 User_GetInfo=baos.toString();
					 User_GetInfo=User_GetInfo.trim();
				} catch (Exception e) {		}									
			 }
		try {
			 // Any exception in this block, such as a null map or a missing MerPhoto list, skips
			 // image setup only. The number and prompt text below are still set.
			 HashMap<String, Object> muserMap=JsonParsing.RequestUser(callWaiting.this, User_GetInfo);
			 
			 int firstIndex = 0;
			 int secondIndex=0;
			 ArrayList<HashMap<String, Object>> MerPhoto=(ArrayList<HashMap<String, Object>>) muserMap.get("MerPhoto");		
			 Random rand = new Random();	        
		        boolean firstPending = true;
		        boolean secondPending = true;
		          // nextInt(size) always returns a value below size, so each loop runs exactly
		          // once. With 3 photos, firstIndex and secondIndex each fall in 0..2 and may be equal.
		          while (firstPending && MerPhoto.size() >= 2) {
		            firstIndex = rand.nextInt(MerPhoto.size());
		            if (firstIndex<MerPhoto.size()) {  
		                firstPending = !firstPending; 
		            }
		        }
		          while (secondPending && MerPhoto.size() >= 2) {
		            secondIndex = rand.nextInt(MerPhoto.size());
		            if (secondIndex<MerPhoto.size()) {  
		                secondPending = !secondPending; 
		            }
		        }	
		          
		          // With two or more photos, each view gets its own random photo. With one photo,
		          // both views show it. With none, only the top view gets the callwring
		          // placeholder.
		          if(MerPhoto.size()>=2){						//判断是否有两张及以上的图
		        	  String img=MerPhoto.get(firstIndex).get("ImagesURL").toString();					
		        	  try {
		        		  imageLoader.displayImage(img, iView, options);	
		        	  } catch (Exception e) {
		        		  System.out.println(e);
		        	  }													//拨号时上半部分上的头像图
		        	  String img2=MerPhoto.get(secondIndex).get("ImagesURL").toString();					
		        	  try {
		        		  imageLoader.displayImage(img2, iView2, options);	
		        	  } catch (Exception e) {
		        		  System.out.println(e);
		        	  }
		          }
		          else if(MerPhoto.size()>0){										
		        	  String img2=MerPhoto.get(0).get("ImagesURL").toString();													
		        	  try {
		        		  imageLoader.displayImage(img2, iView2, options);	
		        	  } catch (Exception e) {}
		        	  String img=MerPhoto.get(0).get("ImagesURL").toString();					
		        	  imageLoader.displayImage(img, iView, options);	
		          }
		          else{
		        	  iView.setImageResource(R.drawable.callwring);
		          }
		        
		} catch (Exception e) {	}
		 // Shows the "phone" extra, which may be null if the caller passed only "number".
		 phoneNumber.setText(phone);										
		 tixing.setText("正在呼叫,请稍后......");		
				     		
				     		
				     	guaji.setOnClickListener(new View.OnClickListener() {	
							@Override
							public void onClick(View v) {	
								// CallServer is stopped both before and after ending the call, so
								// it is stopped even if the reflective endCall fails.
								stopService(new Intent(callWaiting.this, CallServer.class));			
							   TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 				//	TelephonyManager类主要用于管理通话状态以及其他与手机服务等相关的信息           			
							   try {
							   // Ends the live call through the hidden telephony interface.
							   // NoSuchMethodError is caught as well, for platforms where endCall
							   // does not exist.
							   ITelephony iTelephony = getITelephony(telephonyManager);							
								iTelephony.endCall();				
								
								} catch (Exception | NoSuchMethodError e) {
								}			
							stopService(new Intent(callWaiting.this, CallServer.class));							
							   finish();	
							   clearTopWindow(view);
							   if ( mediaPlayer != null) { 	 	
		        			 mediaPlayer.release();	
		        			 mediaPlayer = null;		        			
		        			 }		     	
							   
				}
				});

	 }	 
	    /**
	     * Back stops CallServer, finishes and removes the overlay, but does not release the
	     * player. The key is still passed to super.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {		
	 		if(keyCode==KeyEvent.KEYCODE_BACK){
	 			stopService(new Intent(callWaiting.this, CallServer.class));			
				finish();
				clearTopWindow(view);							
	 		}			
			return super.onKeyDown(keyCode, event);			
		}	   	  
 	   /**
 	    * Removes view only when it is non-null and currently shown. This stops a second close path
 	    * from calling removeView on a window that is already gone.
 	    */
 	   public void clearTopWindow(View view) {	      
		   if(view!=null&&view.isShown()){
		   WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);	                      
		   windowManager.removeView(view);	           	
		   }	                			
		   } 	 
 	   /**
 	    * Switches the audio mode to in-call, then flips the speakerphone from its current state.
 	    * Two calls return it to where it started.
 	    */
 	   private void toggleSpeaker(Context context) {  
           AudioManager am = (AudioManager) context.getSystemService(  
                   Context.AUDIO_SERVICE);  
           am.setMode(AudioManager.MODE_IN_CALL);  
           am.setSpeakerphoneOn(!am.isSpeakerphoneOn());  
       } 
 	
	/**
	 * Deletes depth-first. A directory's children are removed first because File.delete fails on a
	 * non-empty directory.
	 */
	public void deleteFile(File file) {	//删除 
		
		if (file.exists()) {	// 判断文件是否存在
			if (file.isFile()) {	// 判断是否是文件
				file.delete();		// 删除文件
			} else if (file.isDirectory()) {  // 否则如果它是一个目录
				File[] files = file.listFiles();// 声明目录下的所有文件 files[];
				for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
					deleteFile(files[i]);			// 把每个文件用这个方法进行迭代
				}
			}
			file.delete();// 删除文件夹
		}
	}
	
	 /**
	  * Sends a key down/up pair on a new thread, because Instrumentation's synchronous injection
	  * cannot run on the main thread. Failures are only logged.
	  */
	 private void sendKeyCode(final int keyCode) {		 
	        new Thread() {
	            public void run() {
	                try {
	                    Instrumentation inst = new Instrumentation();
	                    inst.sendKeyDownUpSync(keyCode);
	                    Log.i("Curture Numbr", keyCode + "");
	                } catch (Exception e) {
	                    Log.e("Exception when sendPointerSync", e.toString());
	                }
	            }
	        }.start();
	    }	 
 	
 	/**
 	 * Builds a new formatter on each call and formats the current time as a 19-character local
 	 * timestamp.
 	 */
 	private static  String getCurrentDateString() {
	      
	      // 创建一个日期格式化对象  
	      SimpleDateFormat sdf=new SimpleDateFormat(  
	            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());  
	      
	      Date nowDate=new Date(); 
	 
	      return sdf.format(nowDate);  
	 }	
	/**
	 * Uses reflection to call TelephonyManager's non-public getITelephony. Any lookup or invoke
	 * failure is thrown to the caller.
	 */
	public static ITelephony getITelephony(TelephonyManager tm) throws Exception {
		  // 得到getITelephony方法，该方法为私有
		  Method getITelephonyMethod = tm.getClass().getDeclaredMethod("getITelephony", (Class[]) null);
		  // 该方法可访问
		  getITelephonyMethod.setAccessible(true);
		  // 获取到ITelephony对象
		  return (ITelephony) getITelephonyMethod.invoke(tm,(Object[]) null);
		 }
	/**
	 * Wires the activity's own copy of the layout. Like the overlay version, the return and
	 * hang-up buttons here stop CallServer; they do not remove the overlay.
	 */
	public void initView(){
		
		 ImageButton guaji=(ImageButton) findViewById(R.id.callguaji);		//挂机键
		 ImageView 	iView2 = (ImageView) findViewById(R.id.callwaitimgtwo); 
		 TextView tixing=(TextView) findViewById(R.id.callwaitmessage);				//提示信息
		 TextView phoneNumber=(TextView) findViewById(R.id.callwaitphone);					//手机号码
		 ImageView iView = (ImageView) findViewById(R.id.callwaitimg);			//头像	
		 final ImageButton mianti=(ImageButton) findViewById(R.id.callwmianti);	
		 Chronometer time=(Chronometer) findViewById(R.id.callwtimer);//通话时间计时
		 ImageButton fanhui=(ImageButton) findViewById(R.id.callfanhui);//返回上一主界面
		 fanhui.setOnClickListener(new View.OnClickListener(){				// 返回
				public void onClick(View v) {
					stopService(new Intent(callWaiting.this, CallServer.class));			
					finish();	
					if ( mediaPlayer != null) { 	 	
 			 mediaPlayer.release();	
 			 mediaPlayer = null;		        			
 			 }		       						
				}		    	 
				});							
							
		// Starts this copy's timer on its own, so it may drift slightly from the overlay's timer.
		time.setBase(SystemClock.elapsedRealtime());
		time.start();																	
		 mianti.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			if(v==mianti){														
				if(miantiFlag){													
					toggleSpeaker(callWaiting.this);
					mianti.setImageResource(R.drawable.mianti1);				
					miantiFlag=false;
				}else{						
					toggleSpeaker(callWaiting.this);
					mianti.setImageResource(R.drawable.mianti);						
					miantiFlag=true;							
				} 
			 }
			}
		});
			
		 Intent intent = getIntent();	
		 // Like showTopWindow, this reads the "phone" extra and not the "number" stored in the
		 // phone field.
		 final String phone = intent.getStringExtra("phone");		
		 File file=new File("/data/data/com.ixdazo.feihua.activity/files/RequestUser");
		/*     完善资料方法               */
		 String User_GetInfo=null;
		 if(file.exists()){
			try {
				 FileInputStream fis=new FileInputStream(file);
				 byte[] b=new byte[1024];
				 ByteArrayOutputStream baos=new ByteArrayOutputStream();
				 int len;
				 while((len=fis.read(b))>0){
					baos.write(b, 0, len);
				 }
				 baos.close();
				 fis.close();
				 User_GetInfo=baos.toString();
				 User_GetInfo=User_GetInfo.trim();
			} catch (Exception e) {		}									
		 }
		 // Prints the raw RequestUser JSON, or null, to standard output.
		 System.out.println("User_GetInfo---"+User_GetInfo);
	try {
		 HashMap<String, Object> muserMap=JsonParsing.RequestUser(callWaiting.this, User_GetInfo);
		 
		 int firstIndex = 0;
		 int secondIndex=0;
		 ArrayList<HashMap<String, Object>> MerPhoto=(ArrayList<HashMap<String, Object>>) muserMap.get("MerPhoto");		
		 Random rand = new Random();	        
	        boolean firstPending = true;
	        boolean secondPending = true;
	          while (firstPending && MerPhoto.size() >= 2) {
	            firstIndex = rand.nextInt(MerPhoto.size());
	            if (firstIndex<MerPhoto.size()) {  
	                firstPending = !firstPending; 
	            }
	        }
	          while (secondPending && MerPhoto.size() >= 2) {
	            secondIndex = rand.nextInt(MerPhoto.size());
	            if (secondIndex<MerPhoto.size()) {  
	                secondPending = !secondPending; 
	            }
	        }	
	          
	          // Same selection as the overlay copy. Here only the first displayImage of each
	          // branch is guarded, so a failure in the second one ends the whole block.
	          if(MerPhoto.size()>=2){						//判断是否有两张及以上的图
	        	  String img=MerPhoto.get(firstIndex).get("ImagesURL").toString();					
	        	  try {
	        		  imageLoader.displayImage(img, iView, options);	
	        	  } catch (Exception e) {}
	        	  String img2=MerPhoto.get(secondIndex).get("ImagesURL").toString();					
	        	  imageLoader.displayImage(img2, iView2, options);	
	          }
	          else if(MerPhoto.size()>0){										
	        	  String img=MerPhoto.get(0).get("ImagesURL").toString();					
	        	  try {
	        		  imageLoader.displayImage(img, iView, options);	
	        	  } catch (Exception e) {}
	        	  String img2=MerPhoto.get(0).get("ImagesURL").toString();													
	        	  imageLoader.displayImage(img2, iView2, options);	
	          }
	          else{
	        	  // With no photos, this copy falls back to denglu, while the overlay copy uses
	        	  // callwring.
	        	  iView.setImageResource(R.drawable.denglu);
	          }
	        
	} catch (Exception e) {	}
	 phoneNumber.setText(phone);										
	 tixing.setText("正在呼叫,请稍后......");		
			     		
			     		
			     	// Unlike the overlay version, this hang-up ends the call and finishes the
			     	// activity but leaves the overlay window in place.
			     	guaji.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(View v) {	
							stopService(new Intent(callWaiting.this, CallServer.class));			
						   TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 				//	TelephonyManager类主要用于管理通话状态以及其他与手机服务等相关的信息           			
						   try {
						   ITelephony iTelephony = getITelephony(telephonyManager);							
							iTelephony.endCall();				
							
							} catch (Exception | NoSuchMethodError e) {
							}			
						stopService(new Intent(callWaiting.this, CallServer.class));							
						   finish();	
						   if ( mediaPlayer != null) { 	 	
		        			 mediaPlayer.release();	
		        			 mediaPlayer = null;		        			
		        			 }						   					
			}
			});
	}
}
