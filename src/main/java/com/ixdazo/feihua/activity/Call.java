/*
 * Runs a dial-pad screen whose key presses build the static string numbers, play a DTMF tone and
 * post the string to ppHandler, which swaps the shared list between call records and contacts
 * whose phone starts with the typed digits. onCreate must call isChengdu first, because
 * RequestUser, deBug and every dial path read loginMap; initView must run before nameView and the
 * adapters, which use title and the list. The record list merges callRecords from DBHelper and
 * Internet.callLog, sorts them newest first, and is rebuilt on every onResume. A call goes out in
 * one of two ways. When NetworkUtil.getNetWorkType returns 0, it is an ACTION_CALL through a
 * family number or the Cornet prefix. Otherwise a background thread calls UserRequest.Call, and
 * callHandler relays the answer to callWaiting.cWaiting.handler.
 */
package com.ixdazo.feihua.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.feihua.contacts.ContactsData;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.other.NetworkUtil;
import com.ixdazo.feihua.other.UserRequest;
import com.ixdazo.feihua.sqlite.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

@SuppressLint("NewApi")
public class Call extends Activity implements OnClickListener {
	/**
	 * Contacts from ContactsData.lxr; ppHandler reads each map by its "_phone" and "_name" keys
	 * and skips any entry where either read throws.
	 */
	private ArrayList<HashMap<String, Object>> lxr = new ArrayList<HashMap<String, Object>>();
	/**
	 * Contacts matching the typed prefix, rebuilt by ppHandler on every key press; ppAdapter draws
	 * it, and listview reads it by position while numbers is not empty.
	 */
	private ArrayList<HashMap<String, Object>> ppArrayList = new ArrayList<HashMap<String, Object>>();
	private LinearLayout no1;
	private LinearLayout no2;
	private LinearLayout no3;
	private LinearLayout no4;
	private LinearLayout no5;
	private LinearLayout no6;
	private LinearLayout no7;
	private LinearLayout no8;
	private LinearLayout no9;
	private LinearLayout no0;
	private LinearLayout noxing;
	private LinearLayout nojin;
	private LinearLayout bohaokb;
	private LinearLayout bohao;
	private LinearLayout del;
	/**
	 * One list view shared by both adapters: setAdapter switches it between the sorted records and
	 * the prefix matches, so a click position has to be read against whichever list is showing.
	 */
	private static ListView tonghuajiluListView;
	/**
	 * Hidden by the bohaokb key, which toggles it back, and by a touch scroll of the list.
	 */
	public static RelativeLayout kbview;
	// 当前对象
	public static Call call;
	/**
	 * Shows numbers while digits are typed; nameView writes the SoftName from the Login file into
	 * it whenever numbers becomes empty.
	 */
	private TextView title;
	// 本地通话记录列表
	private static ArrayList<callRecords> tonghuajiluArrayList = new ArrayList<callRecords>();
	/**
	 * Sorted copy that tonghuajiluAdapter draws; it holds the same elements in the same order as
	 * tonghuajiluArrayList, so list positions index both.
	 */
	private static ArrayList<callRecords> tHJLArrayList = new ArrayList<callRecords>();
	// 拨打的电话号码（记得清理）
	private static String numbers = "";
    // 亲情号码列表
	ArrayList<HashMap<String, Object>> familyArrayList = new ArrayList<HashMap<String, Object>>();
	// 记录拨号盘显示与隐藏 true 显示 false 隐藏
	private boolean bohaokbFlag = true;
	// 线程锁
	private Object mToneGeneratorLock = new Object();
	// 获得网络信息
	Internet internet = new Internet();
	// 本地数据库
	DBHelper db = new DBHelper(this, "ixdazo.db", null, 1);
	// 登录信息
	HashMap<String, Object> loginMap = new HashMap<String, Object>();
	// 检测网络情况
	private boolean networkState = true;

	/**
	 * Order matters: loginMap and familyArrayList are read before any network work, and the views
	 * are bound before nameView and the list setup use them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, because a window feature cannot
		// be requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call);
		// Publishes this instance in the static field call.
		call = Call.this;
		// 读取登录信息
		isChengdu();
		// 初始化控件
		initView();
		// 显示软件名称
		nameView();
		// 获取亲情号码
		Family();
		// 数据网络
		network();
		// 上传日志
		deBug();
		// 获取用户信息
		RequestUser();
		// 获取联系人数组
		lxr = ContactsData.lxr(this);
		// 获取所有通话记录，通话记录包含本地通话记录以及成都版通话记录
		try {
			// clone makes a shallow copy, so addAll does not grow the list DBHelper returned; if
			// callLog throws, the catch keeps the local records already assigned.
			tonghuajiluArrayList = (ArrayList<callRecords>) db.SelectCallRecordsAll(db).clone();
			tonghuajiluArrayList.addAll(internet.callLog(this));
		} catch (Exception e) {
		}
		// sortByTime orders records by their "yyyy-MM-dd HH:mm:ss" time, latest first.
		Collections.sort(tonghuajiluArrayList, new sortByTime());
		// Fills the list the adapter reads; onResume clears and refills it straight after, through
		// upDateTHJL.
		for (callRecords e : tonghuajiluArrayList) {
			System.out.println(e.getCallRecordsTime());
			tHJLArrayList.add(e);
		}
		// 通话记录初始化
		tonghuajiluAdapter adapter = new tonghuajiluAdapter(this);
		tonghuajiluListView.setAdapter(adapter);
		System.out.println(new Date());
		// 绑定通话记录点击事件
		tonghuajiluListView.setOnItemClickListener(new listview());
		// 通话记录滑动触发
		tonghuajiluListView.setOnScrollListener(new scroller());
		// 初始化拨号按键音
		mDTMFToneEnabled = Settings.System.getInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
		// The lock is shared with playTone; if the ToneGenerator constructor throws,
		// mToneGenerator stays null and playTone returns without sound.
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				try {
					mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, TONE_RELATIVE_VOLUME);
				} catch (RuntimeException e) {
					mToneGenerator = null;
				}
			}
		}

	}

	/**
	 * Runs UserRequest.RequestUser on its own thread with the "UserMobile" value that isChengdu
	 * put into loginMap.
	 */
	public void RequestUser() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserRequest.RequestUser(Call.this, loginMap.get("UserMobile").toString());
			}
		}).start();
	}

	/**
	 * Reads the whole Family file in 1024-byte chunks, trims it and parses it into
	 * familyArrayList; a missing or unreadable file leaves Login null, and that null is what
	 * JsonParsing.Family receives.
	 */
	private void Family() {
		String Login = null;
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/Family");
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				byte buffer[] = new byte[1024];
				int len = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((len = fis.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}
				baos.close();
				fis.close();
				Login = baos.toString();
				Login = Login.trim();
			} catch (Exception e) {
			}
		}
		familyArrayList = JsonParsing.Family(this, Login);
	}

	/**
	 * Same read pattern for the Login file; the parsed map feeds the "UserMobile", "IsChengdu" and
	 * "Cornet" lookups used throughout the class.
	 */
	private void isChengdu() {
		String Login = null;
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				byte buffer[] = new byte[1024];
				int len = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((len = fis.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}
				baos.close();
				fis.close();
				Login = baos.toString();
				Login = Login.trim();
			} catch (Exception e) {
			}
		}
		loginMap = JsonParsing.login(this, Login);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every return to the screen re-checks the data network and resets the dial pad and record
	 * list.
	 */
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		network();
		upDateTHJL();
	}

	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
	}

	/**
	 * Clears the typed number and shows tabWidget again, then reloads the records from both
	 * sources and installs a new record adapter.
	 */
	private void upDateTHJL() {
		title.setText("");
		Call.numbers = "";
		tabActivity.tabWidget.setVisibility(View.VISIBLE);
		try {
			tonghuajiluArrayList = (ArrayList<callRecords>) db.SelectCallRecordsAll(db).clone();
			tonghuajiluArrayList.addAll(internet.callLog(this));
		} catch (Exception e) {
		}
		Collections.sort(tonghuajiluArrayList, new sortByTime());
		// Cleared before refilling so that repeated resumes do not stack duplicate rows.
		tHJLArrayList.clear();
		for (callRecords e : tonghuajiluArrayList) {
			tHJLArrayList.add(e);
		}
		tonghuajiluAdapter adapter = new tonghuajiluAdapter(this);
		tonghuajiluListView.setAdapter(adapter);
		System.out.println(tonghuajiluArrayList.toString());
		// Puts the SoftName back into the title emptied above; if the Login file has no SoftName,
		// the title stays empty.
		nameView();
	}

	// 无网络时，若记录为曾开启过数据网络则重新开启
	public void network() {
		// Only acts when getNetWorkType returns 0.
		if (NetworkUtil.getNetWorkType(this) == 0) {
			// 获取是否连接过数据网络
			String networkString = "";
			File networkFile = new File("/data/data/com.ixdazo.feihua.activity/files/network");
			if (networkFile.exists()) {
				try {
					FileInputStream fis = new FileInputStream(networkFile);
					byte buffer[] = new byte[1024];
					int len = 0;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((len = fis.read(buffer)) > 0) {
						baos.write(buffer, 0, len);
					}
					baos.close();
					fis.close();
					networkString = baos.toString();
					networkString = networkString.trim();
				} catch (Exception e) {
				}
			}
			// Only the exact trimmed content "1" turns GPRS on; a missing file leaves
			// networkString empty and nothing happens.
			if (networkString.equals("1")) {
				try {
					internet.gprs(this, true);
					networkState = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	// 控件初始化
	public void initView() {
		// The fifteen key views all share this activity's onClick, which dispatches on the view
		// id.
		no1 = (LinearLayout) findViewById(R.id.no1);
		no2 = (LinearLayout) findViewById(R.id.no2);
		no3 = (LinearLayout) findViewById(R.id.no3);
		no4 = (LinearLayout) findViewById(R.id.no4);
		no5 = (LinearLayout) findViewById(R.id.no5);
		no6 = (LinearLayout) findViewById(R.id.no6);
		no7 = (LinearLayout) findViewById(R.id.no7);
		no8 = (LinearLayout) findViewById(R.id.no8);
		no9 = (LinearLayout) findViewById(R.id.no9);
		no0 = (LinearLayout) findViewById(R.id.no0);
		noxing = (LinearLayout) findViewById(R.id.noxing);
		nojin = (LinearLayout) findViewById(R.id.nojin);
		bohaokb = (LinearLayout) findViewById(R.id.bohaokb);
		bohao = (LinearLayout) findViewById(R.id.bohao);
		del = (LinearLayout) findViewById(R.id.del);

		no1.setOnClickListener(this);
		no2.setOnClickListener(this);
		no3.setOnClickListener(this);
		no4.setOnClickListener(this);
		no5.setOnClickListener(this);
		no6.setOnClickListener(this);
		no7.setOnClickListener(this);
		no8.setOnClickListener(this);
		no9.setOnClickListener(this);
		no0.setOnClickListener(this);
		noxing.setOnClickListener(this);
		nojin.setOnClickListener(this);
		bohaokb.setOnClickListener(this);
		bohao.setOnClickListener(this);
		del.setOnClickListener(this);

		// del also has a long-click handler, which clears the whole number at once.
		del.setOnLongClickListener(new LongClick());

		kbview = (RelativeLayout) findViewById(R.id.callkbview);
		title = (TextView) findViewById(R.id.calltitle);
		tonghuajiluListView = (ListView) findViewById(R.id.listview);
	}

	// 显示软件名称
	private void nameView() {
		String User_GetInfo = null;
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				byte buffer[] = new byte[1024];

				int len = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((len = fis.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}
				baos.close();
				fis.close();
				User_GetInfo = baos.toString();
				User_GetInfo = User_GetInfo.trim();
			} catch (Exception e) {
			}
		}
		// If the Login file is missing, a null string is parsed; a missing SoftName makes toString
		// throw, the catch swallows it and the title keeps its old text.
		HashMap<String, Object> map = JsonParsing.login(this, User_GetInfo);
		try {
			title.setText(map.get("SoftName").toString());
		} catch (Exception e) {
		}
	}

	// 点击事件
	@SuppressLint("SdCardPath")
	public void onClick(View v) {
		// Each digit, * and # branch follows one pattern: tone, a 12-character cap, append, hide
		// tabWidget, show the number, then post it to ppHandler.
		switch (v.getId()) {
		case R.id.no1:
			// playTone passes its argument to ToneGenerator.startTone, where codes 0 to 9 are the
			// DTMF digits.
			playTone(1);
			// A thirteenth press still plays its tone but adds nothing; e.g. with 12 digits typed,
			// length 12 fails the test.
			if (numbers.length() < 12) {
				numbers += "1";
				// After the append numbers holds at least one character, so this branch hides
				// tabWidget.
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				// The filtering is handed to ppHandler as a what = 1 message carrying the current
				// string, and runs on the main looper.
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no2:
			playTone(2);
			if (numbers.length() < 12) {
				numbers += "2";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no3:
			playTone(3);
			if (numbers.length() < 12) {
				numbers += "3";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no4:
			playTone(4);
			if (numbers.length() < 12) {
				numbers += "4";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no5:
			playTone(5);
			if (numbers.length() < 12) {
				numbers += "5";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no6:
			playTone(6);
			if (numbers.length() < 12) {
				numbers += "6";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no7:
			playTone(7);
			if (numbers.length() < 12) {
				numbers += "7";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no8:
			playTone(8);
			if (numbers.length() < 12) {
				numbers += "8";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no9:
			playTone(9);
			if (numbers.length() < 12) {
				numbers += "9";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.noxing:
			// The * key, like # below, plays code 0, the same tone as the 0 key.
			playTone(0);
			if (numbers.length() < 12) {
				numbers += "*";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.no0:
			playTone(0);
			if (numbers.length() < 12) {
				numbers += "0";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.nojin:
			playTone(0);
			if (numbers.length() < 12) {
				numbers += "#";
				if (numbers.length() < 1) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
				} else {
					tabActivity.tabWidget.setVisibility(View.GONE);
				}
				title.setText(numbers);
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		case R.id.bohaokb:
			// bohaokbFlag mirrors the visibility set here, so each press flips kbview between
			// shown and hidden.
			if (bohaokbFlag) {
				kbview.setVisibility(View.GONE);
				bohaokbFlag = false;
			} else {
				kbview.setVisibility(View.VISIBLE);
				bohaokbFlag = true;
			}
			break;
		case R.id.bohao:
			// Only numbers longer than 7 characters are dialled; 7 or fewer show a toast instead.
			if (numbers.length() > 7) {
				if (NetworkUtil.getNetWorkType(this) == 0) {
					// 是否为成都版
					if (loginMap.get("IsChengdu").toString().equals("false")) {
						// Each family entry whose "Tel" equals the typed number is dialled through
						// its "Family" number. When none matches, a toast is shown.
						boolean dialled = false;
						for (int i = 0; i < familyArrayList.size(); i++) {
							if (numbers.equals(familyArrayList.get(i).get("Tel").toString())) {
								Intent intent = new Intent();
								intent.putExtra("phone", numbers);
								intent.putExtra("name", "未知");
								intent.putExtra("number", numbers);
								intent.setClass(this, callWaiting.class);
								// The waiting screen and the ACTION_CALL are both started; the
								// waiting screen's result comes back through onActivityResult with
								// request code 1.
								startActivityForResult(intent, 1);

								Intent data = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
										+ familyArrayList.get(i).get("Family").toString()));
								startActivity(data);
								dialled = true;
							}
						}
						if (!dialled) {
							Toast.makeText(this, "网络不通,请检查网络!", Toast.LENGTH_LONG).show();
						}
					} else {
						Intent intent = new Intent();
						intent.putExtra("phone", numbers);
						intent.putExtra("name", "");
						intent.putExtra("number", numbers);
						intent.setClass(this, callWaiting.class);
						startActivityForResult(intent, 1);
						Intent data = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + loginMap.get("Cornet").toString() + numbers));
						startActivity(data);
					}

				} else {
					// For any other network type the waiting screen opens first, then a background
					// thread asks UserRequest.Call to place the call.
					Intent intent = new Intent();
					intent.putExtra("phone", numbers);
					intent.putExtra("name", "");
					intent.putExtra("number", numbers);
					intent.setClass(this, callWaiting.class);
					startActivityForResult(intent, 1);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// This thread reads the static numbers field when it runs, not when
							// the button was pressed.
							HashMap<String, Object> hashMap = userRequest.Call(Call.this, numbers);
							Message msg = new Message();
							msg.what = 1;
							msg.obj = hashMap;
							// callHandler was created on the main thread, so this message brings
							// the result back there.
							callHandler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.del:
			// Removes the last character; when that leaves numbers empty, the tab bar and the
			// software name return, and ppHandler gets the empty string, which puts the record
			// adapter back.
			if (numbers.length() > 0) {
				numbers = numbers.substring(0, numbers.length() - 1);
				title.setText(numbers);
				if (numbers.length() <= 0) {
					tabActivity.tabWidget.setVisibility(View.VISIBLE);
					nameView();
				}
				Message message = new Message();
				message.what = 1;
				message.obj = numbers;
				ppHandler.sendMessage(message);
			}
			break;
		}

	}

	UserRequest userRequest = new UserRequest();
	/**
	 * Shows a toast for what = 1 messages.
	 */
	Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Toast.makeText(Call.this, "请先连接网络", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Turns a UserRequest.Call result map into a what = 3 message for
	 * callWaiting.cWaiting.handler. The text is "msg" when present; otherwise "10016" when
	 * ErrorCode equals it, otherwise ErrorMsg.
	 */
	Handler callHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Message message = new Message();
				message.what = 3;
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				try {
					// A missing "msg" makes toString throw, which sends control to the error-field
					// lookups; if those fail too, obj stays null.
					message.obj = hashMap.get("msg").toString();
				} catch (Exception e) {
					try {
						if (hashMap.get("ErrorCode").toString().equals("10016")) {
							message.obj = "10016";
						} else {
							message.obj = hashMap.get("ErrorMsg").toString();
						}
					} catch (Exception e2) {
					}
				}
				// If callWaiting.cWaiting or its handler cannot be reached, the exception is
				// swallowed and the result is dropped.
				try {
					callWaiting.cWaiting.handler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		}
	};

	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		deBug();
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			// Only the first row of the contact query is used for the name and id.
			cursor.moveToFirst();
			String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			// Looks up every phone row for that contact id; each number gets its own call dialog.
			Cursor phone = contentResolver.query(Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
			while (phone.moveToNext()) {
				final String usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
				// In this dialog the negative button places a direct ACTION_CALL to usernumber,
				// and the positive button only closes it.
				new AlertDialog(this).builder().setTitle("呼叫" + username).setMsg(username + "(" + usernumber + ")")
						.setNegativeButton("呼叫", new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + usernumber));
								startActivity(intent);
							}
						}).setPositiveButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
			// The phone cursor is closed here; the managedQuery cursor is left to the activity.
			phone.close();
		}
	}

	/**
	 * 通话记录适配器
	 *
	 */
	class tonghuajiluAdapter extends BaseAdapter {

		/**
		 * The adapter reads the static tHJLArrayList directly; getItem returns null and getItemId
		 * 0, so clicks work from the position alone.
		 */
		private LayoutInflater inflater;

		public tonghuajiluAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return tHJLArrayList.size();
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
		public View getView(int position, View view, ViewGroup parent) {

			// Recycled rows are reused, and every field is set again below so no old text stays
			// behind.
			if (view == null) {
				view = inflater.inflate(R.layout.calltonghuajilulist, null);
			}
			TextView address = (TextView) view.findViewById(R.id.thjlnumberaddress);
			TextView phoneNumber = (TextView) view.findViewById(R.id.thjlphonenumber);
			TextView time = (TextView) view.findViewById(R.id.thjltime);
			ImageView iv = (ImageView) view.findViewById(R.id.ddhtouxiang);
			// A record without a name shows a placeholder in the name field.
			if (tHJLArrayList.get(position).getCallRecordsName() == null) {
				address.setText("未知");
			} else {
				address.setText(tHJLArrayList.get(position).getCallRecordsName());
			}
			phoneNumber.setText(tHJLArrayList.get(position).getCallRecordsPhone());
			// DateJiSuan turns the record time into a time-of-day, a relative-day label or a date.
			String daString = DateJiSuan(tHJLArrayList.get(position).getCallRecordsTime());
			time.setText(daString);
			// nextInt(4) yields 0 to 3, and a new value is drawn on every bind, so a row's avatar
			// can change as the list scrolls.
			int ran = new Random().nextInt(4);
			switch (ran) {
			case 0:
				iv.setImageResource(R.drawable.tx005);
				break;
			case 1:
				iv.setImageResource(R.drawable.tx001);
				break;
			case 2:
				iv.setImageResource(R.drawable.tx002);
				break;
			case 3:
				iv.setImageResource(R.drawable.tx003);
				break;
			case 4:
				iv.setImageResource(R.drawable.tx004);
				break;
			}
			return view;
		}
	}

	/**
	 * Each key tone lasts 150 ms.
	 */
	private static final int TONE_LENGTH_MS = 150;
	private ToneGenerator mToneGenerator;
	// 播放拨号音的音量
	private static final int TONE_RELATIVE_VOLUME = 80;

	private boolean mDTMFToneEnabled;

	/**
	 * No tone plays in three cases: the system DTMF setting is off, the ringer is silent or on
	 * vibrate, or the generator could not be created.
	 */
	private void playTone(int tone) {
		if (!mDTMFToneEnabled) {
			return;
		}

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}
		// Holds the same lock as the creation in onCreate, so startTone never runs on a half-built
		// generator.
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				return;
			}
			mToneGenerator.startTone(tone, TONE_LENGTH_MS);
		}
	}

	/**
	 * This turns a "yyyy-MM-dd HH:mm:ss" time into a label. The record date and today are both
	 * turned into whole day counts (milliseconds divided by a day's milliseconds). A difference of 0 returns
	 * the part after index 10, which is the time with its leading space. A difference of 1 returns
	 * "昨天", and 2 returns "2天前". Three days or more returns the date only.
	 */
	private String DateJiSuan(String date) {
		long todayDay = 0L;
		long recordDay = 0L;
		// parse reads only the leading date and ignores the rest of the string, so "yyyy-MM-dd
		// HH:mm:ss" input yields midnight of that day.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date recordDate = null;
		try {
			recordDate = simpleDateFormat.parse(date);
			recordDay = (recordDate.getTime() / DateUtils.DAY_IN_MILLIS);
		} catch (Exception e) {
		}
		Calendar calendar = Calendar.getInstance();
		// Builds today's date without zero padding, e.g. month 3 and day 7 give "-3-7", which the
		// lenient "yyyy-MM-dd" parser still accepts.
		String today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
		try {
			todayDay = (simpleDateFormat.parse(today).getTime() / DateUtils.DAY_IN_MILLIS);
		} catch (Exception e) {
		}
		// Both values are whole day counts, so a record from the day before yesterday gives 2 and
		// takes the "天前" branch.
		if (todayDay - recordDay < 3) {
			if (todayDay - recordDay == 0) {
				return date.substring(10, date.length());
			} else {
				if (todayDay - recordDay == 1) {
					return "昨天";
				} else {
					return todayDay - recordDay + "天前";
				}
			}
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			return dateFormat.format(recordDate);
		}
	}

	/**
	 * 拨号盘联系人适配器
	 *
	 */
	class ppAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public ppAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return ppArrayList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.pplxrlist, null);
			ImageView img = (ImageView) view.findViewById(R.id.lxrlistimg);
			TextView name = (TextView) view.findViewById(R.id.lxrlistname);
			TextView phone = (TextView) view.findViewById(R.id.lxrlistphone);
			// "_name" and "_phone" are the keys that ppHandler puts into each match.
			name.setText((String) ppArrayList.get(position).get("_name"));
			phone.setText((String) ppArrayList.get(position).get("_phone"));
			// Random avatar index 0 to 3, drawn again on each bind, as in the record adapter.
			int ran = new Random().nextInt(4);
			switch (ran) {
			case 0:
				img.setImageResource(R.drawable.tx005);
				break;
			case 1:
				img.setImageResource(R.drawable.tx001);
				break;
			case 2:
				img.setImageResource(R.drawable.tx002);
				break;
			case 3:
				img.setImageResource(R.drawable.tx003);
				break;
			case 4:
				img.setImageResource(R.drawable.tx004);
				break;
			}
			return view;
		}
	}

	/**
	 * Filters contacts by phone prefix on the main thread for each what = 1 message. A non-empty
	 * string installs the match list, and an empty string puts the record list back.
	 */
	Handler ppHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String num = (String) msg.obj;
				int len = num.length();
				if (len > 0) {
					// Cleared first, so the matches always reflect only the latest string.
					ppArrayList.clear();
					for (int i = 0; i < lxr.size(); i++) {
						try {
							// A prefix match, e.g. num "138" matches "_phone" "13812345678"
							// because substring(0, 3) is "138". A phone shorter than num makes
							// substring throw, and that contact is skipped by the catch. At 12
							// characters the len < 12 test fails, so no contact matches.
							if (len < 12 && num.equals(lxr.get(i).get("_phone").toString().substring(0, len))) {
								HashMap<String, Object> ppMap = new HashMap<String, Object>();
								ppMap.put("_phone", lxr.get(i).get("_phone").toString());
								ppMap.put("_name", lxr.get(i).get("_name").toString());
								ppArrayList.add(ppMap);
							}
						} catch (Exception e) {
						}
					}
					ppAdapter adapter = new ppAdapter(Call.this);
					tonghuajiluListView.setAdapter(adapter);
				} else {
					tonghuajiluAdapter adapter = new tonghuajiluAdapter(Call.this);
					tonghuajiluListView.setAdapter(adapter);
				}
			}
		}
	};

	/**
	 * A finger-driven scroll of the shared list hides the dial pad so more rows are visible.
	 */
	class scroller implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView lv, int scrollState) {
			if (lv == tonghuajiluListView) {
				if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					kbview.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	}

	// 通话记录拨打
	class listview implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// An empty numbers means the record adapter is showing, so the position indexes
			// tonghuajiluArrayList; otherwise it indexes ppArrayList.
			if (numbers.length() < 1) {
				final String name = tonghuajiluArrayList.get(position).getCallRecordsName();
				final String phone = tonghuajiluArrayList.get(position).getCallRecordsPhone();

				if (tonghuajiluArrayList.get(position).getCallRecordsName() == null) {

					new AlertDialog(Call.this).builder().setMsg(phone).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setPositiveButton("呼叫", new OnClickListener() {
						@Override
						public void onClick(View v) {
							new Thread(new Runnable() {
								@Override
								public void run() {

									// If no family entry's "Tel" equals the phone, this loop dials
									// nothing and, unlike the bohao key, shows no toast.
									if (NetworkUtil.getNetWorkType(Call.this) == 0) {
										if (loginMap.get("IsChengdu").toString().equals("false")) {
											for (int i = 0; i < familyArrayList.size(); i++) {
												if (phone.equals(familyArrayList.get(i).get("Tel").toString())) {
													Intent intent = new Intent();
													intent.putExtra("phone", phone);
													intent.putExtra("name", name);
													intent.putExtra("number", phone);
													intent.setClass(Call.this, callWaiting.class);
													startActivityForResult(intent, 1);

													Intent data = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
															+ familyArrayList.get(i).get("Family").toString()));
													startActivity(data);
												}
											}

										} else {
											Intent intent = new Intent();
											intent.putExtra("phone", phone);
											intent.putExtra("name", "");
											intent.putExtra("number", phone);
											intent.setClass(Call.this, callWaiting.class);
											startActivityForResult(intent, 1);

											Intent data = new Intent(Intent.ACTION_CALL,
													Uri.parse("tel:" + loginMap.get("Cornet").toString() + phone));
											startActivity(data);
										}
									} else {
										Intent intent = new Intent();
										// On this path the waiting screen is opened with
										// startActivity and a "phone" extra of the form
										// name(phone), so no result returns to onActivityResult.
										intent.putExtra("phone", name + "(" + phone + ")");
										intent.putExtra("name", name);
										intent.putExtra("number", phone);
										intent.setClass(Call.this, callWaiting.class);
										startActivity(intent);

										HashMap<String, Object> hashMap = userRequest.Call(Call.this, phone);
										Message msg = new Message();
										msg.what = 1;
										msg.obj = hashMap;
										callHandler.sendMessage(msg);
									}

								}

							}).start();
						}
					}).show();

				} else {
					new AlertDialog(Call.this).builder().setTitle(name).setMsg(phone)
							.setNegativeButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).setPositiveButton("呼叫", new OnClickListener() {
								@Override
								public void onClick(View v) {

									new Thread(new Runnable() {

										@Override
										public void run() {

											if (NetworkUtil.getNetWorkType(Call.this) == 0) {
												if (loginMap.get("IsChengdu").toString().equals("false")) {
													for (int i = 0; i < familyArrayList.size(); i++) {
														if (phone.equals(familyArrayList.get(i).get("Tel").toString())) {
															Intent intent = new Intent();
															intent.putExtra("phone", phone);
															intent.putExtra("name", name);
															intent.putExtra("number", phone);
															intent.setClass(Call.this, callWaiting.class);
															startActivityForResult(intent, 1);

															Intent data = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
																	+ familyArrayList.get(i).get("Family").toString()));
															startActivity(data);
														}
													}

												} else {
													Intent intent = new Intent();
													intent.putExtra("phone", phone);
													intent.putExtra("name", "");
													intent.putExtra("number", phone);
													intent.setClass(Call.this, callWaiting.class);
													startActivityForResult(intent, 1);

													Intent data = new Intent(Intent.ACTION_CALL,
															Uri.parse("tel:" + loginMap.get("Cornet").toString() + phone));
													startActivity(data);
												}

											} else {
												Intent intent = new Intent();
												intent.putExtra("phone", name + "(" + phone + ")");
												intent.putExtra("name", name);
												intent.putExtra("number", phone);
												intent.setClass(Call.this, callWaiting.class);
												startActivity(intent);

												HashMap<String, Object> hashMap = userRequest.Call(Call.this, phone);
												Message msg = new Message();
												msg.what = 1;
												msg.obj = hashMap;
												callHandler.sendMessage(msg);
											}
										}
									}).start();

								}
							}).show();
				}

			} else {

				// Contact matches store "_name" from toString, so the name read here is the
				// contact's display name.
				final String name = (String) ppArrayList.get(position).get("_name");
				final String phone = (String) ppArrayList.get(position).get("_phone");

				if (ppArrayList.get(position).get("_name") == null) {

					new AlertDialog(Call.this).builder().setMsg(phone).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setPositiveButton("呼叫", new OnClickListener() {
						@Override
						public void onClick(View v) {

							new Thread(new Runnable() {

								@Override
								public void run() {

									if (NetworkUtil.getNetWorkType(Call.this) == 0) {
										if (loginMap.get("IsChengdu").toString().equals("false")) {
											for (int i = 0; i < familyArrayList.size(); i++) {
												if (phone.equals(familyArrayList.get(i).get("Tel").toString())) {
													Intent intent = new Intent();
													intent.putExtra("phone", phone);
													intent.putExtra("name", name);
													intent.putExtra("number", phone);
													intent.setClass(Call.this, callWaiting.class);
													startActivityForResult(intent, 1);

													Intent data = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
															+ familyArrayList.get(i).get("Family").toString()));
													startActivity(data);
												}
											}

										} else {
											Intent intent = new Intent();
											intent.putExtra("phone", phone);
											intent.putExtra("name", "");
											intent.putExtra("number", phone);
											intent.setClass(Call.this, callWaiting.class);
											startActivityForResult(intent, 1);

											Intent data = new Intent(Intent.ACTION_CALL,
													Uri.parse("tel:" + loginMap.get("Cornet").toString() + phone));
											startActivity(data);
										}

									} else {
										Intent intent = new Intent();
										intent.putExtra("phone", name + "(" + phone + ")");
										intent.putExtra("name", name);
										intent.putExtra("number", phone);
										intent.setClass(Call.this, callWaiting.class);
										startActivity(intent);

										HashMap<String, Object> hashMap = userRequest.Call(Call.this, phone);
										Message msg = new Message();
										msg.what = 1;
										msg.obj = hashMap;
										callHandler.sendMessage(msg);
									}
								}
							}).start();

						}
					}).show();

				} else {
					new AlertDialog(Call.this).builder().setTitle(name).setMsg(phone)
							.setNegativeButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).setPositiveButton("呼叫", new OnClickListener() {
								@Override
								public void onClick(View v) {
									new Thread(new Runnable() {

										@Override
										public void run() {
											if (NetworkUtil.getNetWorkType(Call.this) == 0) {
												if (loginMap.get("IsChengdu").toString().equals("false")) {
													for (int i = 0; i < familyArrayList.size(); i++) {
														if (phone.equals(familyArrayList.get(i).get("Tel").toString())) {
															Intent intent = new Intent();
															intent.putExtra("phone", phone);
															intent.putExtra("name", name);
															intent.putExtra("number", phone);
															intent.setClass(Call.this, callWaiting.class);
															startActivityForResult(intent, 1);

															Intent data = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
																	+ familyArrayList.get(i).get("Family").toString()));
															startActivity(data);
														}
													}

												} else {
													Intent intent = new Intent();
													intent.putExtra("phone", phone);
													intent.putExtra("name", "");
													intent.putExtra("number", phone);
													intent.setClass(Call.this, callWaiting.class);
													startActivityForResult(intent, 1);

													Intent data = new Intent(Intent.ACTION_CALL,
															Uri.parse("tel:" + loginMap.get("Cornet").toString() + phone));
													startActivity(data);
												}
											} else {
												Intent intent = new Intent();
												intent.putExtra("phone", name + "(" + phone + ")");
												intent.putExtra("name", name);
												intent.putExtra("number", phone);
												intent.setClass(Call.this, callWaiting.class);
												startActivity(intent);

												HashMap<String, Object> hashMap = userRequest.Call(Call.this, phone);
												Message msg = new Message();
												msg.what = 1;
												msg.obj = hashMap;
												callHandler.sendMessage(msg);
											}
										}
									}).start();
								}
							}).show();
				}

			}
		}

	}

	/**
	 * Long-pressing del clears the whole number and restores the title, the tab bar and the record
	 * list.
	 */
	class LongClick implements View.OnLongClickListener {

		public boolean onLongClick(View v) {

			Call.numbers = "";
			nameView();
			tabActivity.tabWidget.setVisibility(View.VISIBLE);
			tonghuajiluAdapter tAdapter = new tonghuajiluAdapter(Call.this);
			tonghuajiluListView.setAdapter(tAdapter);
			// Returning false leaves the event unconsumed, so the normal click can follow; with
			// numbers already empty, the del branch then does nothing.
			return false;
		}
	}

	/**
	 * Runs delFile on the main thread for each log file that the deBug thread reports as uploaded.
	 */
	Handler deleteLogHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				delFile((File) msg.obj);
			}

		}
	};

	/**
	 * Back sends the user to the home screen instead of finishing, so this activity and its static
	 * state stay alive; other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Each file in /sdcard/ixdazo/Log is uploaded on its own thread. A file is deleted only after
	 * its upload reports success. If the folder is missing, listFiles returns null and the outer
	 * catch ends the method quietly.
	 */
	public void deBug() {
		try {
			File logFile = new File("/sdcard/ixdazo/Log");
			File[] files = logFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				String debug = null;
				File file = files[i];
				if (file.exists()) {
					try {
						FileInputStream fis = new FileInputStream(file);
						byte buffer[] = new byte[1024];
						int len = 0;
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						while ((len = fis.read(buffer)) > 0) {
							baos.write(buffer, 0, len);
						}
						baos.close();
						fis.close();
						debug = baos.toString();
						// The report is the trimmed file text followed by the file name, app name,
						// version, IMEI, send time and "UserMobile"; if reading throws, debug
						// stays null and null is what gets sent.
						debug = debug.trim() + "\n---" + file.getName() + "\nAppName---" + getString(R.string.app_name) + "\nVersion---"
								+ getVersionName() + "\nMobileIMEI---" + Internet.imeiString(this) + "\n提交时间---" + new Date()
								+ "\n提交手机号码:--" + loginMap.get("UserMobile");
					} catch (Exception e) {
					}
				}
				// Final copies let the runnable capture this iteration's text and index.
				final String debugInfo = debug;
				final int pos = i;
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// UserRequest.deBug returns true on success; only then is the file queued
						// for deletion.
						if (UserRequest.deBug(Call.this, debugInfo, android.os.Build.MODEL, loginMap.get("UserMobile").toString(), getVersionName(),
								android.os.Build.VERSION.RELEASE)) {
							Message message = new Message();
							message.what = 1;
							message.obj = files[pos];
							// The delete is passed to deleteLogHandler so that it runs on the main thread,
							// after a successful upload.
							deleteLogHandler.sendMessage(message);
						}
					}
				});
				thread.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes a single file, or a directory together with its contents, using deleteFile for the
	 * children.
	 */
	private void delFile(File file) {
		// 判断文件是否存在
		if (file.exists()) {
			// 判断是否是文件
			if (file.isFile()) {
				// 删除文件
				file.delete();
			} else if (file.isDirectory()) {
				// 否则如果它是一个目录
				// 声明目录下所有的文件 files[];
				File files[] = file.listFiles();
				// Children go first because a directory can only be deleted once it is empty.
				for (int i = 0; i < files.length; i++) {
					// 遍历目录下所有的文件
					// 把每个文件用这个方法进行迭代
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * 删除文件夹以及目录下的文件
	 * 
	 * @param file
	 *            被删除的文件或目录
	 */
	public void deleteFile(File file) {
		// 判断文件是否存在
		if (file.exists()) {
			// 判断是否是文件
			if (file.isFile()) {
				// 删除文件
				file.delete();
			} else if (file.isDirectory()) {
				// 否则如果它是一个目录
				// 声明目录下所有的文件 files[];
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					// 遍历目录下所有的文件
					// 把每个文件用这个方法进行迭代
					deleteFile(files[i]);
				}
			}
			// Runs after the loop, so a directory is removed only once its contents are gone.
			file.delete();
		}
	}

	/**
	 * Looks up this package's versionName and returns "" if the lookup throws.
	 */
	public String getVersionName() {
		try {
			PackageManager packManager = this.getPackageManager();
			PackageInfo packInfo = packManager.getPackageInfo("com.ixdazo.feihua.activity", 0);
			return packInfo.versionName;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 通话记录时间比较器
	 *
	 */
	class sortByTime implements Comparator {

		@Override
		public int compare(Object l1, Object l2) {

			final callRecords record1 = (callRecords) l1;
			final callRecords record2 = (callRecords) l2;
			// 指定一个格式
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 这个在 转换的时候
																		// 格式一定要一样
			Date d1 = null;
			// Swapping the operands gives descending order: for 10:00 and 09:00 on one day,
			// d2.compareTo(d1) is negative, so the 10:00 record sorts first.
			Date d2 = null;
			try {
				d1 = df.parse(record1.getCallRecordsTime());
				d2 = df.parse(record2.getCallRecordsTime());
			} catch (Exception e) {
			}

			// 按时间降序排列
			return d2.compareTo(d1);

		}
	}
}
