/*
 * Contact screen for the "name" and "phone" extras, offering a call, a chat, a profile view or an
 * invitation. onCreate reads the saved login, family and checked-friend files before initView,
 * because initView depends on friendsInfoMap and isFriends, which getAllFriendsInfo fills. Friends
 * see the profile and chat entries, while everyone else sees only the invite entry. When
 * getNetWorkType returns 0, a call dials directly, either through a matching family number or with
 * the login's Cornet prefix. Otherwise the call is requested from the server, and callHandler
 * forwards the reply to callWaiting as what 3. Invites fetch share text from the server and send
 * it through FenXiang or an SMS composer.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixdazo.feihua.dialog.ActionSheetDialog;
import com.ixdazo.feihua.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.ixdazo.feihua.dialog.ActionSheetDialog.SheetItemColor;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.NetworkUtil;
import com.ixdazo.feihua.other.UserRequest;
import com.ixdazo.feihua.tencent.FenXiang;
import com.ixdazo.feihua.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CallOK extends Activity implements OnClickListener {
	private CircleImageView touxiang;
	private ImageButton back;
	private TextView ziliao,nameView,phoneView;
	private LinearLayout callLayout,msgLayout,yaoqingLayout;
	private String name,phone;
	/**
	 * Created by whichever of the first two share items is tapped first, then reused.
	 */
	public FenXiang fxwx = null;
	private HashMap<String, Object> friendsInfoMap=new HashMap<String, Object>();
	private  ArrayList<HashMap<String, Object>>checkFriendArrayList=new ArrayList<HashMap<String,Object>>();
	private  HashMap<String, Object> loginMap=new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>>familyArrayList=new ArrayList<HashMap<String,Object>>();
	private UserRequest userRequest=new UserRequest();
	/**
	 * Set by getAllFriendsInfo; true only when a checked friend's UserMobile equals phone.
	 */
	private boolean isFriends=false;
	private static  ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.callok);
		
		Intent intent=getIntent();
		name=intent.getStringExtra("name");
		phone=intent.getStringExtra("phone");
		
		// The loader must be initialised before initView calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(CallOK.this));
		// These reads run before initView, which uses the maps and flag they fill.
		getUserInfo();
		Family();
		getAllFriendsInfo();
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView(){
		//初始化
		touxiang=(CircleImageView)findViewById(R.id.tx);
		back=(ImageButton)findViewById(R.id.daoback);
		ziliao=(TextView)findViewById(R.id.send);
		nameView=(TextView)findViewById(R.id.name);
		phoneView=(TextView)findViewById(R.id.phone);
		callLayout=(LinearLayout)findViewById(R.id.call);
		msgLayout=(LinearLayout)findViewById(R.id.msg);
		yaoqingLayout=(LinearLayout)findViewById(R.id.yaoqing);
		//注册监听
		yaoqingLayout.setOnClickListener(this);
		ziliao.setOnClickListener(this);
		back.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		//赋值
		nameView.setText(name);
		phoneView.setText(phone);
		// For a non-friend, friendsInfoMap has no HeadImages, so toString throws and the catch
		// keeps the layout's default image.
		try {
			imageLoader.displayImage(friendsInfoMap.get("HeadImages").toString(), touxiang);
		} catch (Exception e) {}
		//判断是否是朋友
		if(isFriends){
			yaoqingLayout.setVisibility(View.GONE);
		}else{
			ziliao.setVisibility(View.GONE);
			msgLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		if(v==back){
			this.finish();
		}
		if(v==ziliao){
			Intent intent=new Intent();
			intent.putExtra("fid",friendsInfoMap.get("UserId").toString());
			intent.setClass(CallOK.this, FriendsData.class);
			startActivity(intent);
		}
		if(v==msgLayout){
			RongIM.getInstance().startConversation(this, ConversationType.PRIVATE, friendsInfoMap.get("UserId").toString(), name);
		}
		if(v==callLayout){
			// The whole call path runs off the main thread, including the blocking server request.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(NetworkUtil.getNetWorkType(CallOK.this)==0){
						// IsChengdu is compared as text: "false" routes through the family list,
						// and any other value dials Cornet followed by the number.
						if(loginMap.get("IsChengdu").toString().equals("false")){
							// The loop has no break, so every family entry whose Tel equals phone
							// opens callWaiting and dials its Family number; with no match,
							// nothing happens.
							for (int i = 0; i < familyArrayList.size(); i++) {
								if(phone.equals(familyArrayList.get(i).get("Tel").toString())){
									Intent meIntent=new Intent();
									meIntent.putExtra("phone", name+"("+phone+")");
									meIntent.putExtra("name", name);
									meIntent.putExtra("number", phone);
									meIntent.setClass(CallOK.this,callWaiting.class);
									startActivityForResult(meIntent, 1);
									Intent call = new Intent( Intent.ACTION_CALL,Uri.parse("tel:"+familyArrayList.get(i).get("Family").toString()));  
									startActivity(call); 
								}
		    				}
						}else{
							Intent meIntent=new Intent();
							meIntent.putExtra("phone", name+"("+phone+")");
							meIntent.putExtra("name", name);
							meIntent.putExtra("number", phone);
							meIntent.setClass(CallOK.this,callWaiting.class);
							startActivityForResult(meIntent, 1);
							// Cornet is simply prefixed: Cornet "12" with phone "5551234" dials
							// tel:125551234.
							Intent call = new Intent( Intent.ACTION_CALL,Uri.parse("tel:"+loginMap.get("Cornet").toString()+phone));  
							startActivity(call); 
						}
					}else{
						// callWaiting is opened before the request so that the reply relayed later
						// has a waiting screen to reach.
						Intent intent = new Intent();
						intent.putExtra("phone",name+"("+phone+")");
						intent.putExtra("name", name);
						intent.putExtra("number", phone);
						intent.setClass(CallOK.this, callWaiting.class);
						startActivity(intent);
						// Blocking request on this worker thread; its reply map reaches
						// callHandler as msg.obj with what 1.
						HashMap<String, Object> map=userRequest.Call(CallOK.this, phone);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = map;
						callHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		if(v==yaoqingLayout){	
			new ActionSheetDialog(CallOK.this)
			.builder()
			.setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.addSheetItem("邀请微信好友", SheetItemColor.Blue,
					new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
				// Share text is fetched only when getNetWorkType is non-zero; otherwise a toast
				// asks the user to check the connection.
				if (NetworkUtil.getNetWorkType(CallOK.this) !=0) {
					if (fxwx == null) {
						fxwx = new FenXiang();
					}
					Toast.makeText(CallOK.this, "正在获取分享内容...",
							Toast.LENGTH_LONG).show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// A null shareMap or a missing key throws inside the try below, and
							// the share is then dropped without notice.
							HashMap<String, Object> shareMap = UserRequest.Share(CallOK.this,loginMap.get("UserMobile").toString());
							Bitmap bmp = BitmapFactory.decodeResource(
									getResources(), R.drawable.ic_launcher);
							String title;
							String urls;
							String sms;
							try {
								title = shareMap.get("title").toString();
								urls = shareMap.get("url_short").toString();
								sms = shareMap.get("content").toString();
								// The first argument selects the target: 0 for the "邀请微信好友" item
								// and 1 for "分享到朋友圈".
								fxwx.wxFunc(0, title, urls, bmp, sms,loginMap.get("UserMobile").toString(), CallOK.this);
							} catch (Exception e) {
							}
						}
					}).start();
				} else {
					Toast.makeText(CallOK.this, "请检查网络连接!",
							Toast.LENGTH_LONG).show();
				}
			 }
			})
			.addSheetItem("分享到朋友圈", SheetItemColor.Blue,
					new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
				if (NetworkUtil.getNetWorkType(CallOK.this) !=0) {
					if (fxwx == null) {
						fxwx = new FenXiang();
					}
					Toast.makeText(CallOK.this, "正在获取分享内容...",
							Toast.LENGTH_LONG).show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							HashMap<String, Object> shareMap = UserRequest.Share(CallOK.this,loginMap.get("UserMobile").toString());
							Bitmap bmp = BitmapFactory.decodeResource(
									getResources(), R.drawable.ic_launcher);
							String title;
							String urls;
							String sms;
							try {
								title = shareMap.get("title").toString();
								urls = shareMap.get("url_short").toString();
								sms = shareMap.get("content").toString();
								fxwx.wxFunc(1, title, urls, bmp, sms,loginMap.get("UserMobile").toString(), CallOK.this);
							} catch (Exception e) {
							}
						}
					}).start();
				} else {
					Toast.makeText(CallOK.this, "请检查网络连接!",
							Toast.LENGTH_LONG).show();
				}
			 }
			})
			.addSheetItem("短信邀请", SheetItemColor.Blue,
				new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
			if (NetworkUtil.getNetWorkType(CallOK.this)!= 0) {
				Toast.makeText(CallOK.this, "正在获取分享内容...",Toast.LENGTH_LONG).show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Only the "content" field is used here; the title and short link are
						// needed only by the two FenXiang items.
						HashMap<String, Object> shareMap = UserRequest.Share(CallOK.this,loginMap.get("UserMobile").toString());//获取短信分享的内容
						String sms;
						try {
							sms = shareMap.get("content").toString();
							// The smsto URI carries phone as the recipient and sms_body pre-fills
							// the text; the message is still sent from the SMS app.
							Uri uri = Uri.parse("smsto://"+phone);    
					        Intent it = new Intent(Intent.ACTION_SENDTO, uri);    
					        it.putExtra("sms_body", sms);    
					        startActivity(it);
						} catch (Exception e) {
							
						}
					}
				}).start();
			} else {
				Toast.makeText(CallOK.this, "请检查网络连接!",Toast.LENGTH_LONG).show();
			}
		  }
		}).show();
		
	}
	}
	
	/**
	 * Runs on the main thread and passes the server's call reply on to callWaiting's handler.
	 */
	Handler callHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				Message message=new Message();
				message.what=3;
				try {
					// Prefers "msg"; if the map is null or lacks it, toString throws and the catch
					// tries "ErrorMsg". If both fail, callWaiting gets nothing.
					message.obj=map.get("msg").toString();
					callWaiting.cWaiting.handler.sendMessage(message);
				}catch(Exception e){
					try{
						message.obj=map.get("ErrorMsg").toString();
						callWaiting.cWaiting.handler.sendMessage(message);
					}catch(Exception e1){}
				}
			}

			if (msg.what == 2) {
				Toast.makeText(CallOK.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	//获取自己登录成功后的信息
		private void getUserInfo() {
			// Same read as AddFriends.getData: a missing or unreadable Login file passes null to
			// JsonParsing.login.
			String Login = null;
			File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
			if (file.exists()) {
				try {
					FileInputStream in = new FileInputStream(file);
					byte[] b = new byte[1024];
					ByteArrayOutputStream array = new ByteArrayOutputStream();
					int len;
					while ((len = in.read(b)) > 0) {
						array.write(b, 0, len);
					}
					array.close();
					in.close();
					Login = array.toString();
					Login = Login.trim();
				} catch (Exception e) {
				}
			}
			loginMap = JsonParsing.login(CallOK.this, Login);
		}
		
		/**
		 * Loads the family list that the direct-dial path matches by Tel; a missing file passes
		 * null to JsonParsing.Family.
		 */
		private void Family(){
			String Family=null;
			File file = new File("/data/data/com.ixdazo.feihua.activity/files/Family");
			if(file.exists()){
				try {
					FileInputStream in = new FileInputStream(file);
					byte[] b = new byte[1024];
					ByteArrayOutputStream array = new ByteArrayOutputStream();
					int len;
					while ((len = in.read(b)) > 0) {
						array.write(b, 0, len);
					}
					array.close();
					in.close();
					Family = array.toString();
					Family=Family.trim();
				} catch (Exception e) {
				}
			}	
			familyArrayList=JsonParsing.Family(CallOK.this, Family);
		} 
		
		//获取联系人信息中互为好友的人	
		private void getAllFriendsInfo(){
			// Missing or unreadable CheckFriend data passes null to JsonParsing.CheckFriend, whose
			// list the loop below scans.
			String CheckFriend = null;
			File file = new File("/data/data/com.ixdazo.feihua.activity/files/CheckFriend");
			if (file.exists()) {
				try {
					FileInputStream in = new FileInputStream(file);
					byte[] b = new byte[1024];
					ByteArrayOutputStream array = new ByteArrayOutputStream();
					int len;
					while ((len = in.read(b)) > 0) {
						array.write(b, 0, len);
					}
					array.close();
					in.close();
					CheckFriend = array.toString();
					CheckFriend = CheckFriend.trim();
				} catch (Exception e) {
				}
			}
			checkFriendArrayList = JsonParsing.CheckFriend(CallOK.this, CheckFriend);
			// Stops at the first entry whose UserMobile equals phone after copying its number, id
			// and head image. Each earlier non-match resets isFriends to false, and an empty list
			// leaves the initial false.
			for (int i = 0; i < checkFriendArrayList.size(); i++) {
					if(checkFriendArrayList.get(i).get("UserMobile").equals(phone)){
						friendsInfoMap.put("UserMobile",checkFriendArrayList.get(i).get("UserMobile").toString());
						friendsInfoMap.put("UserId",checkFriendArrayList.get(i).get("UserId").toString());
						friendsInfoMap.put("HeadImages",checkFriendArrayList.get(i).get("HeadImages").toString());
						isFriends=true;
						break;
					}else{
						isFriends=false;
					}
			}
		}
}
