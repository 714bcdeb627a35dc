/*
 * Settings screen with back, help, software upgrade, about, user agreement, logout, enterprise
 * login and a toggle for downloading over mobile data. onCreate sets one listener on every
 * control. It reads the stored toggle flag to choose the icon, then parses the "Login" file into
 * loginMap, whose "UserMobile" the help pages and the enterprise login use. The version check and
 * the auto-login run on new threads and post back to handler: what 1 carries the version map and
 * what 2 the login Boolean. The handler runs on the main thread, so it can show dialogs and start
 * activities. The toggle is kept as "1" or "0" in the private file "network".
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixdazo.feihua.businessmanagement.BusinessLogin;
import com.ixdazo.feihua.businessmanagement.BusinessManagement;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.GlobalVariable;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.other.NetworkUtil;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GengDuoSheZhi extends Activity {
	private ImageButton daoback;
	private LinearLayout help;
	private LinearLayout ruanjianshengji;
	private LinearLayout guanyuhuafei;
	private LinearLayout yonghuxieyi;
	private LinearLayout tuichudenglu;
	private LinearLayout qiyedenglu;
	private ImageButton networkOnOff;
	/**
	 * Stays "" until network() reads the file, and keeps its last value when the file is absent;
	 * anything but "1" counts as off.
	 */
	String networkString = "";
	/**
	 * Logged-in user's data; each help page and the enterprise login read its "UserMobile" value,
	 * and logout reads "SoftName".
	 */
	private HashMap<String, Object> loginMap = new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.gengduoshezhi);
		
		networkOnOff = (ImageButton)findViewById(R.id.networkonoff);
		daoback = (ImageButton) findViewById(R.id.gdzldaoback);
		help = (LinearLayout) findViewById(R.id.gdzlbangzhu);
		ruanjianshengji = (LinearLayout) findViewById(R.id.gdzlruanjianshengji);
		guanyuhuafei = (LinearLayout) findViewById(R.id.gdzlguanyuhuafei);
		yonghuxieyi = (LinearLayout) findViewById(R.id.gdzlyonghuxieyi);
		tuichudenglu = (LinearLayout) findViewById(R.id.gdzltuichudenglu);
		qiyedenglu = (LinearLayout) findViewById(R.id.qiyedenglu);
		// Touch returns false, so the click listener on the same button still fires.
		daoback.setOnTouchListener(new Touch());
		daoback.setOnClickListener(new Click());
		help.setOnClickListener(new Click());
		ruanjianshengji.setOnClickListener(new Click());
		guanyuhuafei.setOnClickListener(new Click());
		yonghuxieyi.setOnClickListener(new Click());
		tuichudenglu.setOnClickListener(new Click());
		qiyedenglu.setOnClickListener(new Click());
		networkOnOff.setOnClickListener(new Click());
		network();
		getData();
		
		
	}
	
	private void getData() {
		//读取用户信息
				String Login = null;
				File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		
				if(file.exists()){
					try {
						FileInputStream fis = new FileInputStream(file);
						
						byte[] b = new byte[1024];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int len;
						while((len = fis.read(b)) > 0){
							baos.write(b, 0, len);
						}
						baos.close();
						fis.close();
						Login = baos.toString();
						Login = Login.trim();
					} catch (Exception e) {
					}
				}
				// If the file is absent or the read fails, Login stays null and is still passed to
				// the parser.
				loginMap = JsonParsing.login(GengDuoSheZhi.this,Login);
	}

	/**
	 * Loads the flag into networkString and sets the icon: wzk for "1", wzg otherwise.
	 */
	public void network(){
		//是否允许在流量下下载
		File networkFile = new File("/data/data/com.ixdazo.feihua.activity/files/network");
		
		if(networkFile.exists()){
			try {
				FileInputStream fis = new FileInputStream(networkFile);
				
				byte[] b = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				while((len = fis.read(b)) > 0){
					baos.write(b, 0, len);
				}
				baos.close();
				fis.close();
				networkString = baos.toString();
				networkString = networkString.trim();
			} catch (Exception e) {
			}
		}
		
		if (networkString.equals("1")) {
			networkOnOff.setImageResource(R.drawable.wzk);
		}else{
			networkOnOff.setImageResource(R.drawable.wzg);
		}
		
	}
	
	  /**
	   * Receives results from the worker threads: what 1 carries the map from Get_Ver, and what 2
	   * the Boolean from AutoLogin.
	   */
	  Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
					
					try {
						// Any difference between the names starts a download, not only a newer
						// one: installed "1.2" and server "1.3" downloads, while a server value of
						// length 0 or 1 counts as current.
						String versionName = getVersionName();
						String softVer = map.get("SoftVer").toString();
						if (softVer.length()>1) {
							if (!versionName.equals(softVer)) {
								Internet.downLoadApk(GengDuoSheZhi.this,map.get("URL").toString());
							}else {
								Toast.makeText(GengDuoSheZhi.this, "当前已是最新版本!!", Toast.LENGTH_LONG).show();
							}
						}else {
							Toast.makeText(GengDuoSheZhi.this, "当前已是最新版本!!", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						new AlertDialog(GengDuoSheZhi.this).builder().setTitle("错误提示").setMsg(map.get("ErrorMsg").toString())
						.setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
					}
				}
				if (msg.what == 2) {
					 // A true result goes to the management screen, false to the business login
					 // screen.
					 boolean isLogin = (Boolean)msg.obj;
					 if (isLogin) {
						startActivity(new Intent(GengDuoSheZhi.this,BusinessManagement.class));
					}else {
						startActivity(new Intent(GengDuoSheZhi.this,BusinessLogin.class));
					}
				}
			};
		};
	
	
	
		//删除文件
		public void deleteFile(File file) {
			// Deletes recursively, children first, because a directory must be empty before its
			// own delete succeeds.
			if (file.exists()) { // 判断文件是否存在
				if (file.isFile()) { // 判断是否是文件
					file.delete(); // 删除文件
				} else if (file.isDirectory()) { // 否则如果它是一个目录
					File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
					for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
						deleteFile(files[i]); // 把每个文件用这个方法进行迭代
					}
				}
				// Removes the directory after its contents; for a plain file this second call has
				// nothing left to delete.
				file.delete(); // 删除文件夹
			}
		}

	/**
	 * On ACTION_UP it restores the back button's daoback drawable.
	 */
	class Touch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == daoback) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					daoback.setImageDrawable(getResources().getDrawable(
							R.drawable.daoback));
					break;
				case MotionEvent.ACTION_MOVE:
					break;

				default:
					break;
				}
			}
			// Returning false leaves the event unconsumed, so the click is still delivered.
			return false;
		}

	}

	

	// 获取软件版本名称
	private String getVersionName() {
		// Stays "" if the package lookup throws, and that value is then compared with the server
		// version.
		String version = "";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo("com.ixdazo.feihua.activity",
					0);
			version = packInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == networkOnOff) {
				// Re-reads the file first so the flip starts from the stored value: stored "1"
				// shows wzg and writes "0".
				network();
				if (networkString.equals("1")) {
					networkOnOff.setImageResource(R.drawable.wzg);
					//关闭在流量情况下下载
					String network = "0";
					try {
						// MODE_PRIVATE replaces the file's content, so it holds only the new
						// one-character flag.
						FileOutputStream outputStream=GengDuoSheZhi.this.openFileOutput("network", Context.MODE_PRIVATE);
	                	
	                	outputStream.write(network.getBytes());
	                	outputStream.flush();
	                	outputStream.close();
					} catch (Exception e) {
						 System.out.println(e);
					}
				}else {
					networkOnOff.setImageResource(R.drawable.wzk);
					//开启在流量情况下下载
					String network = "1";
					try {
						FileOutputStream outputStream=GengDuoSheZhi.this.openFileOutput("network", Context.MODE_PRIVATE);
	                	
	                	outputStream.write(network.getBytes());
	                	outputStream.flush();
	                	outputStream.close();
					} catch (Exception e) {
						 System.out.println(e);
					}
				}
			}
			
			if (v == qiyedenglu) {
				Toast.makeText(GengDuoSheZhi.this, "正在为您登陆,请稍后", Toast.LENGTH_LONG).show();
				// AutoLogin blocks, so it runs on a new thread and posts its Boolean as what 2.
				new Thread(new Runnable() {
					public void run() {
						boolean isLogin = UserRequest.AutoLogin(GengDuoSheZhi.this, loginMap.get("UserMobile").toString());
						android.os.Message message = new android.os.Message();
						message.what = 2;
						message.obj = isLogin;
						handler.sendMessage(message);
					}
				}).start();
			}
			if (v == daoback) {
				GengDuoSheZhi.this.finish();
			}
			if (v == help) {// 帮助

			// A network type of 0 is treated as no connection.
			if (NetworkUtil.getNetWorkType(GengDuoSheZhi.this) == 0) {
				Toast.makeText(GengDuoSheZhi.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			}else {
				// The page title goes into the global map under "help" before Help opens with the
				// URL built for the "help" page.
				GlobalVariable.globaApp.put("help", "资费与帮助");
				Intent intent = new Intent();
				intent.putExtra("url", UserRequest.html(GengDuoSheZhi.this, loginMap.get("UserMobile").toString(),"help"));
				intent.setClass(GengDuoSheZhi.this, Help.class);
				startActivity(intent);
			}

			}
			if (v == ruanjianshengji) {
				int n = NetworkUtil.getNetWorkType(GengDuoSheZhi.this);
				if (n == 0) {
					Toast.makeText(GengDuoSheZhi.this, "请先连接网络!", Toast.LENGTH_LONG).show();
				} else {

					// Any type other than 4 first asks in a dialog whether to upgrade without
					// WIFI; type 4 checks at once.
					if (n != 4) {
						// The negative button, labelled "确定", starts the check; the positive one,
						// labelled "取消", only closes the dialog.
						new AlertDialog(GengDuoSheZhi.this)
								.builder()
								.setTitle("温馨提示")
								.setMsg("确认不用WIFI升级?")
								.setNegativeButton("确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Toast.makeText(
														GengDuoSheZhi.this,
														"检测更新,请稍后...",
														Toast.LENGTH_LONG)
														.show();
												new Thread(new Runnable() {
													public void run() {
														HashMap<String, Object> map = UserRequest
																.Get_Ver(GengDuoSheZhi.this);
														Message message = new Message();
														message.what = 1;
														message.obj = map;
														handler.sendMessage(message);
													}
												}).start();
											}
										}).setPositiveButton("取消", new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								}).show();
					} else {
						Toast.makeText(GengDuoSheZhi.this, "检测更新,请稍后...",
								Toast.LENGTH_LONG).show();
						new Thread(new Runnable() {
							public void run() {
								HashMap<String, Object> map = UserRequest.Get_Ver(GengDuoSheZhi.this);
								Message message = new Message();
								message.what = 1;
								message.obj = map;
								handler.sendMessage(message);
							}
						}).start();
					}
				}

			}

			if (v == guanyuhuafei) {// 关于费话

				if (NetworkUtil.getNetWorkType(GengDuoSheZhi.this) == 0) {
					Toast.makeText(GengDuoSheZhi.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}else {
					GlobalVariable.globaApp.put("help", "关于费话");
					Intent intent = new Intent();
					intent.putExtra("url", UserRequest.html(GengDuoSheZhi.this, loginMap.get("UserMobile").toString(), "about"));
					intent.setClass(GengDuoSheZhi.this, Help.class);
					startActivity(intent);
				}

			}
			if (v == yonghuxieyi) {

				if (NetworkUtil.getNetWorkType(GengDuoSheZhi.this) == 0) {
					Toast.makeText(GengDuoSheZhi.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}else {
					GlobalVariable.globaApp.put("help", "用户协议");
					Intent intent = new Intent();
					intent.putExtra("url", UserRequest.html(GengDuoSheZhi.this, loginMap.get("UserMobile").toString() ,"Agree"));
					intent.setClass(GengDuoSheZhi.this, Help.class);
					startActivity(intent);
				}

			}
			// Deletes the whole app files directory, so the Login and network files go too;
			// loginMap is already in memory, so "SoftName" can still be read.
			if (v == tuichudenglu) {// 退出登录
				
				File file = new File("/data/data/com.ixdazo.feihua.activity/files");
		    	
		    	  deleteFile(file);
				
				try {
					// A missing "SoftName" throws here and is only printed, so logout still
					// returns to MainActivity.
					Internet.testDelete(loginMap.get("SoftName").toString(), GengDuoSheZhi.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(new Intent(GengDuoSheZhi.this,MainActivity.class));
				GengDuoSheZhi.this.finish();
			}
		}
	}

	/**
	 * what 1 shows the no-network toast. what 2 holds a JSON string whose "Get_WapManage" value is
	 * itself a JSON object string, from which "LoginURL" is put into an intent and started.
	 */
	Handler notNetWorkHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Toast.makeText(GengDuoSheZhi.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			}
			
			if (msg.what == 2) {
				String message = (String)msg.obj;
				//解析网络请求结果
						try {
							JSONTokener jsonTokener = new JSONTokener(message);
							//JSONObject 表示一个集合 json格式中的{}
							JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
							String Get_WapManagest = jsonObject.getString("Get_WapManage");
							JSONTokener Get_WapManage = new JSONTokener(Get_WapManagest);
							//JSONObject 表示一个集合 json格式中的{}
							JSONObject Get_WapManageobject = (JSONObject) Get_WapManage.nextValue();
							String url = Get_WapManageobject.getString("LoginURL");
							Intent intent = new Intent();
							intent.putExtra("url", url);
							startActivity(intent);
						} catch (Exception e) {
							// Fallback: the reply must hold both "ErrorCode" and "ErrorMsg", since
							// getString throws on a missing key; if it can't be parsed, nothing is
							// shown.
							try {
								JSONTokener jsonTokener = new JSONTokener(message);
								//JSONObject 表示一个集合 json格式中的{}
								JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
								jsonObject.getString("ErrorCode");
								String ErrorMsg = jsonObject.getString("ErrorMsg");
								
								new AlertDialog(GengDuoSheZhi.this).builder().setTitle("提示").setMsg(ErrorMsg)
								.setNegativeButton("确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
									}
								}).show();
								
							} catch (Exception e2) {
							}
						}
					
				
			}
			
		};
	};

}
