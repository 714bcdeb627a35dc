/*
 * Turns the server's JSON replies into HashMaps, lists, booleans or strings for the rest of the
 * app, with one method per kind of reply. Nearly every reply wraps its payload under a top-level
 * key named after the request. That member is read as text and parsed again with a fresh
 * JSONTokener, and some methods fall back to reading top-level ErrorNo and ErrorMsg when the
 * expected payload is absent. Several parsers copy the raw reply into an app-private file named
 * after the request, and the instance method Call reads the "Login" copy back. Msg stores chat and
 * system messages in SQLite and posts them to other screens' handlers. On a forced logout it
 * routes through the handler of the last constructed instance, which wipes the files directory and
 * opens Login. JSON parsing errors are caught inside the methods, so callers see missing keys, an
 * empty collection, false, null or an empty string rather than an exception.
 */
package com.ixdazo.feihua.json;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdazo.feihua.activity.Chart;
import com.ixdazo.feihua.activity.Login;
import com.ixdazo.feihua.activity.Pay;
import com.ixdazo.feihua.activity.callWaiting;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.service.HttpService;
import com.ixdazo.feihua.sqlite.DBHelper;
import com.ixdazo.feihua.sqlite.ObjMsgs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extending Activity makes MODE_PRIVATE, inherited from Context, usable unqualified in the static
 * openFileOutput calls below. It also gives the instance members, the handler and Call, access to
 * startActivity.
 */
public class JsonParsing extends Activity {
	/**
	 * Points at the most recently constructed instance. Msg's dialog buttons reach handler through
	 * it, so some JsonParsing must have been constructed before such a button is pressed.
	 */
	private static JsonParsing jParsing = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Each construction overwrites jParsing, so the last instance built is the one whose handler
	 * performs the logout cleanup.
	 */
	public JsonParsing() {
		jParsing = this;
	}

	/**
	 * 解析登录的JSon字符串并把内容存入hashmap
	 * 
	 * @param context
	 *            Application对象
	 * @param json
	 *            登录的Json
	 * @return hashmap 登录信息或错误信息
	 * */
	public static HashMap<String, Object> login(Context context, String json) {
		// The result holds either the fifteen login fields or ErrorNo and ErrorMsg, never both,
		// and it is empty when neither shape can be read.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Stays 0 unless getInt below succeeds. It is the only non-String value in the map, stored
		// as an Integer, so callers must cast it to Integer, not String.
		int delay = 0;
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			// A reply that is a JSON array or a bare value fails this cast with
			// ClassCastException, which the outer catch handles like any missing field.
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			// The Login member is read as text, then parsed by a second tokener into the object
			// whose fields are copied.
			String login = jsonObj.getString("Login");

			JSONTokener tokener = new JSONTokener(login);
			JSONObject info = (JSONObject) tokener.nextValue();
			String UserId = info.getString("UserId");
			String MerNo = info.getString("MerNo");
			String UserMobile = info.getString("UserMobile");
			String SoftName = info.getString("SoftName");
			String DefaultIndex = info.getString("DefaultIndex");
			String ZSState = info.getString("ZSState");
			String WEB_NAME = info.getString("WEB_NAME");
			String WEB_URL = info.getString("WEB_URL");
			String CM_Name = info.getString("CM_Name");
			String CM_Tel = info.getString("CM_Tel");
			String UserDiy = info.getString("UserDiy");
			String IsChengdu = info.getString("IsChengdu");
			String Cornet = info.getString("Cornet");
			// getInt throws when delay is missing or not numeric, which sends the whole call to
			// the error branch even though the string fields were already read.
			delay = info.getInt("delay");
			String token = info.getString("token");

			// All puts come after all reads, so one missing field leaves the map empty when
			// control reaches the error branch.
			hashMap.put("UserId", UserId);
			hashMap.put("MerNo", MerNo);
			hashMap.put("UserMobile", UserMobile);
			hashMap.put("SoftName", SoftName);
			hashMap.put("DefaultIndex", DefaultIndex);
			hashMap.put("ZSState", ZSState);
			hashMap.put("WEB_NAME", WEB_NAME);
			hashMap.put("WEB_URL", WEB_URL);
			hashMap.put("CM_Name", CM_Name);
			hashMap.put("CM_Tel", CM_Tel);
			hashMap.put("UserDiy", UserDiy);
			hashMap.put("IsChengdu", IsChengdu);
			hashMap.put("Cornet", Cornet);
			hashMap.put("delay", delay);
			hashMap.put("token", token);

			FileOutputStream fos;
			try {

				// Replaces the private file "Login" with the raw reply. Call later reads a file of
				// that name back. A write failure is only printed and does not change the returned
				// map.
				fos = context.openFileOutput("Login", MODE_PRIVATE);
				fos.write(json.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				System.out.println(e);
			}

		} catch (Exception e) {
			// Re-parses the whole reply from scratch. If ErrorNo or ErrorMsg is also absent, the
			// inner catch swallows it and an empty map is returned.
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
				String ErrorNo = jsonObj.getString("ErrorNo");
				String ErrorMsg = jsonObj.getString("ErrorMsg");

				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);

				// Error number 1013 also opens the Pay screen through the given context. The map
				// is returned either way.
				if (ErrorNo.equals("1013")) {
					Intent pay = new Intent(context, Pay.class);
					// Android only lets a non-Activity context start an activity with
					// FLAG_ACTIVITY_NEW_TASK. An Activity context launches into its own task
					// without it.
					if (!(context instanceof Activity)) pay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(pay);
				}

			} catch (Exception e2) {
			}

		}

		return hashMap;
	}

	/**
	 * 解析请求解绑的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 手机号 VID(验证码)
	 * */
	public static HashMap<String, Object> RequestUnBind(String json) {
		// No error fallback: the map holds both UserMobile and Vid, or nothing, because the puts
		// follow both reads.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String RequestUnBind = jsonObj.getString("RequestUnBind");

			JSONTokener tokener = new JSONTokener(RequestUnBind);
			JSONObject info = (JSONObject) tokener.nextValue();
			String UserMobile = info.getString("UserMobile");
			String Vid = info.getString("Vid");

			hashMap.put("UserMobile", UserMobile);
			hashMap.put("Vid", Vid);

		} catch (Exception e) {
		}

		return hashMap;
	}

	/**
	 * 解析登录验证的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 用户手机号 用户序列号
	 * */
	public static HashMap<String, Object> CheckBind(String json) {
		// Prints the whole reply to standard output before parsing. The result holds UserMobile
		// and UserSN on success, or ErrorNo and ErrorMsg from the fallback.
		System.out.println(json);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String CheckBind = jsonObj.getString("CheckBind");

			JSONTokener tokener = new JSONTokener(CheckBind);
			JSONObject info = (JSONObject) tokener.nextValue();
			String UserMobile = info.getString("UserMobile");
			String UserSN = info.getString("UserSN");

			hashMap.put("UserMobile", UserMobile);
			hashMap.put("UserSN", UserSN);

		} catch (Exception e) {

			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
				String ErrorNo = jsonObj.getString("ErrorNo");
				String ErrorMsg = jsonObj.getString("ErrorMsg");

				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}
		}

		return hashMap;
	}

	/**
	 * Prints the raw reply, then reads the Share object's title, content, url and url_short.
	 */
	public static HashMap<String, Object> Share(String json) {
		System.out.println(json);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String Share = jsonObj.getString("Share");

			JSONTokener tokener = new JSONTokener(Share);
			JSONObject info = (JSONObject) tokener.nextValue();
			String title = info.getString("title");
			String content = info.getString("content");
			// title and content are put before url is read. So a reply lacking url or url_short
			// returns title and content together with whatever the error fallback adds.
			hashMap.put("title", title);
			hashMap.put("content", content);

			String url = info.getString("url");
			String url_short = info.getString("url_short");
			hashMap.put("url", url);
			hashMap.put("url_short", url_short);

		} catch (Exception e) {

			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
				String ErrorNo = jsonObj.getString("ErrorNo");
				String ErrorMsg = jsonObj.getString("ErrorMsg");

				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}
		}

		return hashMap;
	}

	/**
	 * 解析亲情号的Json字符串并把内容存入arrayList
	 * 
	 * @param Json字符串
	 * @return arrayList 亲情号的内容的存放信息
	 * */
	public static ArrayList<HashMap<String, Object>> Family(Context context,
			String json) {
		// Builds one map per element of the Family array. An exception partway returns the entries
		// built so far and skips the cache write below.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String Family = jsonObj.getString("Family"); // 服务器给的Json数组
			// The Family text must be a JSON array; an object or a bare value throws JSONException
			// here and yields an empty list.
			JSONArray array = new JSONArray(Family);
			for (int i = 0; i < array.length(); i++) {

				// Keys per entry are SysId, UserMobile, Tel and Family. The element's own Family
				// field goes into the local FamilyName so it doesn't clash with the outer Family
				// string.
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				JSONObject obj = array.getJSONObject(i);
				String SysId = obj.getString("SysId");
				String UserMobile = obj.getString("UserMobile");
				String Tel = obj.getString("Tel");
				String FamilyName = obj.getString("Family");

				hashMap.put("SysId", SysId);
				hashMap.put("UserMobile", UserMobile);
				hashMap.put("Tel", Tel);
				hashMap.put("Family", FamilyName);

				arrayList.add(hashMap);

			}
			FileOutputStream fos;
			try {

				// The raw reply is cached only after the whole array parsed. qing checks a Tel
				// against a reply with this same Family array shape.
				fos = context.openFileOutput("Family", MODE_PRIVATE);
				fos.write(json.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				System.out.println(e);
			}
		} catch (Exception e) {
		}
		return arrayList;
	}

	/**
	 * 解析CheckFriend返回的Json字符串并把内容存入arrayList
	 * 
	 * @param Json字符串
	 * @return arrayList 号码的存放信息
	 * */
	public static ArrayList<HashMap<String, Object>> CheckFriend(
			Context context, String json) {
		// Unlike the other caching parsers, this writes the file before parsing. So "CheckFriend"
		// holds the latest reply even when it is an error or cannot be parsed.
		System.out.println(json);
		FileOutputStream fos;
		try {

			fos = context.openFileOutput("CheckFriend", MODE_PRIVATE);
			fos.write(json.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			System.out.println(e);
		}
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			// The same CheckFriend array is read by qqhPiPei and friendsPiPei, so text from this
			// cache file suits those methods too.
			String CheckFriend = jsonObj.getString("CheckFriend");
			JSONArray array = new JSONArray(CheckFriend);
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				JSONObject obj = array.getJSONObject(i);
				String UserMobile = obj.getString("UserMobile");
				String UserId = obj.getString("UserId");
				hashMap.put("UserMobile", UserMobile);
				hashMap.put("UserId", UserId);
				// HeadImages is read before the entry is added. An element without it is dropped
				// and ends the loop, and the list keeps only earlier elements.
				String HeadImages = obj.getString("HeadImages");
				hashMap.put("HeadImages", HeadImages);
				arrayList.add(hashMap);
			}
		} catch (Exception e) {
		}

		return arrayList;
	}

	/**
	 * 请求用户信息的返回的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 某好友的信息
	 * */
	public static HashMap<String, Object> RequestUser(Context context,
			String json) {
		// Fills nine scalar fields, then the UserPhoto and MerPhoto arrays as lists of maps. In
		// the result those two keys hold ArrayLists, not the raw JSON text.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObj = (JSONObject) new JSONTokener(json)
					.nextValue();
			String RequestUser = jsonObj.getString("RequestUser");

			JSONObject jsonObj1 = (JSONObject) new JSONTokener(RequestUser)
					.nextValue();
			String UserId = jsonObj1.getString("UserId");
			String MerNo = jsonObj1.getString("MerNo");
			String UserMobile = jsonObj1.getString("UserMobile");
			String UserName = jsonObj1.getString("UserName");
			String HeadImages = jsonObj1.getString("HeadImages");
			String UserSign = jsonObj1.getString("UserSign");
			String SoftName = jsonObj1.getString("SoftName");
			String LedTxt = jsonObj1.getString("LedTxt");
			String UserDiy = jsonObj1.getString("UserDiy");
			String UserPhoto = jsonObj1.getString("UserPhoto");
			String MerPhoto = jsonObj1.getString("MerPhoto");

			// The scalars are stored before either photo array is parsed. A bad UserPhoto leaves a
			// map of scalars only, and a bad MerPhoto leaves scalars plus UserPhoto.
			hashMap.put("UserId", UserId);
			hashMap.put("MerNo", MerNo);
			hashMap.put("UserMobile", UserMobile);
			hashMap.put("UserName", UserName);
			hashMap.put("HeadImages", HeadImages);
			hashMap.put("UserSign", UserSign);
			hashMap.put("SoftName", SoftName);
			hashMap.put("LedTxt", LedTxt);
			hashMap.put("UserDiy", UserDiy);

			ArrayList<HashMap<String, Object>> UserPhotoarrayList = new ArrayList<HashMap<String, Object>>();

			ArrayList<HashMap<String, Object>> MerPhotoarrayList = new ArrayList<HashMap<String, Object>>();

			JSONArray jsonArray = new JSONArray(UserPhoto);
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
				JSONObject obj = jsonArray.getJSONObject(i);
				String PhotoId = obj.getString("PhotoId");
				String ImagesURL = obj.getString("ImagesURL");
				hashMap2.put("PhotoId", PhotoId);
				hashMap2.put("ImagesURL", ImagesURL);
				UserPhotoarrayList.add(hashMap2);
			}
			hashMap.put("UserPhoto", UserPhotoarrayList);
			JSONArray jsonArray1 = new JSONArray(MerPhoto);
			for (int i = 0; i < jsonArray1.length(); i++) {
				HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
				JSONObject obj = jsonArray1.getJSONObject(i);
				String PhotoId = obj.getString("PhotoId");
				String ImagesURL = obj.getString("ImagesURL");
				// Merchant photo entries carry an extra URL field that user photo entries lack.
				String URL = obj.getString("URL");
				hashMap3.put("PhotoId", PhotoId);
				hashMap3.put("ImagesURL", ImagesURL);
				hashMap3.put("URL", URL);

				MerPhotoarrayList.add(hashMap3);
			}
			hashMap.put("MerPhoto", MerPhotoarrayList);

			FileOutputStream fos;
			try {

				// The raw reply is cached under "RequestUser" only after both photo lists parsed.
				fos = context.openFileOutput("RequestUser", MODE_PRIVATE);
				fos.write(json.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				System.out.println(e);
			}

		} catch (Exception e) {
		}
		return hashMap;
	}

	/**
	 * 解析回拨返回的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 用户回拨400电话信息
	 * */
	public HashMap<String, Object> Call(String json, final Context context) {
		// Instance method, unlike the static parsers. A good reply yields success and msg strings;
		// an error reply yields ErrorCode and ErrorMsg, with ErrorNo stored under the key
		// ErrorCode.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObj = (JSONObject) new JSONTokener(json)
					.nextValue();
			String call = jsonObj.getString("call");

			JSONObject jsonObj2 = (JSONObject) new JSONTokener(call)
					.nextValue();
			String success = jsonObj2.getString("success");
			String msg = jsonObj2.getString("msg");
			String sysTel = jsonObj2.getString("SysTel");
			hashMap.put("success", success);
			hashMap.put("msg", msg);
			// SysTel is parsed as an array before the cache is read. A malformed SysTel sends
			// control to the error branch after success and msg are already in the map.
			JSONArray sysTel2 = new JSONArray(sysTel);

			String merJson = null;
			// A fixed absolute path to a file named "Login", the name login gives openFileOutput.
			// When the file is absent, merJson stays null.
			File sdFile = new File(
					"/data/data/com.ixdazo.feihua.activity/files/Login");
			if (sdFile.exists()) {

				FileInputStream inputStream = null;
				try {
					inputStream = new FileInputStream(sdFile);
					// Reads in 1024-byte chunks until read returns -1. A 2500-byte file comes in
					// as 1024, 1024 and 452 bytes. toString decodes with the platform default
					// charset, and trim strips surrounding whitespace.
					byte[] b = new byte[1024];
					int n;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					while ((n = inputStream.read(b)) > 0) {
						bos.write(b, 0, n);
					}
					bos.close();
					inputStream.close();
					merJson = bos.toString();
					merJson = merJson.trim();
				} catch (Exception e) {
				}

			}

			// Re-parses the cached login response read above only to get SoftName for the contact
			// entry. login also rewrites the Login file with the text it is given. If the cache
			// was missing or unreadable, merJson stays null, loginMap ends up without SoftName,
			// and the AddContact call fails inside its own catch.
			HashMap<String, Object> loginMap = login(context, merJson);
			// optString never throws, so each SysTel element adds one string. An empty array
			// leaves the list empty and skips the contact step.
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < sysTel2.length(); i++) {
				arrayList.add(sysTel2.optString(i));

			}
			// A failure inside AddContact is swallowed here and does not move control to the error
			// branch, so the map keeps success and msg.
			if (arrayList.size() > 0) {
				try {
					// 向通讯录添加联系人
					Internet.AddContact(context,
							loginMap.get("SoftName").toString(), arrayList);

				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			try {
				JSONObject jsonObj2 = (JSONObject) new JSONTokener(json)
						.nextValue();
				// Only reached when the call object or its fields could not be read.
				String ErrorCode = jsonObj2.getString("ErrorNo");
				String ErrorMsg = jsonObj2.getString("ErrorMsg");
				hashMap.put("ErrorCode", ErrorCode);
				hashMap.put("ErrorMsg", ErrorMsg);

				// Code 108 hands the raw reply to the call-waiting screen's handler as what 6. If
				// that screen's static reference or handler is not set, the exception lands in the
				// catch below.
				if (ErrorCode.equals("108")) {
					android.os.Message message = new android.os.Message();
					message.what = 6;
					message.obj = json;
					callWaiting.cWaiting.handler.sendMessage(message);

				}
				if (ErrorCode.equals("1009")) {
					// Code 1009 opens Login using this instance as the context, so the instance
					// Call runs on must be attached to a live context.
					startActivity(new Intent(this, Login.class));
				}
			} catch (Exception e3) {
			}
		}

		return hashMap;

	}

	private JSONArray JSONArray(String sysTel) {
		return null;
	}

	/**
	 * 解析手机号码匹配的Json字符串并把内容存入boolean
	 * 
	 * @param Json字符串
	 * @param 手机号
	 * @return boolean是否匹配
	 * */
	public static boolean qqhPiPei(String json, String phone) {
		// Returns true at the first element whose UserMobile equals phone exactly. No match, an
		// empty array and an unreadable reply all give false, so callers cannot tell them apart.
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String CheckFriend = jsonObj.getString("CheckFriend");
			JSONArray array = new JSONArray(CheckFriend);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				String UserMobile = obj.getString("UserMobile");
				// Logs each compared number and the match result. The comparison is plain
				// String.equals, so "123" and "0123" do not match.
				System.out.println(UserMobile + "--"
						+ UserMobile.equals(phone) + "--" + phone);

				if (UserMobile.equals(phone)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 解析手机号码匹配的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 手机号和头像URL
	 * */
	public static HashMap<String, Object> friendsPiPei(String json) {
		// Maps each UserMobile to its HeadImages. With two elements for one number, the later
		// HeadImages replaces the earlier, for example "a.png" then "b.png" leaves "b.png".
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String CheckFriend = jsonObj.getString("CheckFriend");
			JSONArray array = new JSONArray(CheckFriend);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				String UserMobile = obj.getString("UserMobile");
				String HeadImages = obj.getString("HeadImages");
				// An element missing either field ends the loop, and the map keeps the entries
				// from earlier elements.
				hashMap.put(UserMobile, HeadImages);
			}
		} catch (Exception e) {
		}
		return hashMap;
	}

	/**
	 * 解析手机号码匹配的Json字符串并把内容存入boolean
	 * 
	 * @param Json字符串
	 * @param 手机号
	 * @return boolean是否匹配
	 * */
	public static boolean qing(String json, String phone) {
		// The length test is outside the try, so a null phone throws NullPointerException to the
		// caller. Any length other than 11, such as a 10-character string, returns false without
		// parsing.
		if (phone.length() == 11) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
				// Reads the Family array, the shape Family caches, and compares each Tel exactly
				// with phone.
				String FamilyNumber = jsonObj.getString("Family");
				JSONArray array = new JSONArray(FamilyNumber);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.get(i);
					String Tel = obj.getString("Tel");
					if (Tel.equals(phone)) {
						return true;
					}
				}
			} catch (Exception e) {
			}
		}

		return false;
	}

	/**
	 * 解析头像上传的Json字符串并把内容存入String
	 * 
	 * @param Json字符串
	 * @return 上传地址
	 * */
	public static String reUrl(String json) {
		// Stays null unless upload.http is read, so callers must null-check the result.
		String uploadUrl = null;
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String upload = jsonObj.getString("upload");
			JSONTokener jsonTokener2 = new JSONTokener(upload);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			uploadUrl = jsonObj2.getString("http");

		} catch (Exception e) {
		}
		return uploadUrl;
	}

	/**
	 * 解析更新用户信息Json字符串并把内容存入boolean
	 * 
	 * @param Json字符串
	 * @return 是否成功
	 * */
	public static boolean HeadImages(String json) {
		// Returns true only when ModifyUser.status is exactly "success", case-sensitive. Any other
		// status, a missing field or a parse error gives false.
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String ModifyUser = jsonObj.getString("ModifyUser");
			JSONTokener jsonTokener2 = new JSONTokener(ModifyUser);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			String status = jsonObj2.getString("status");
			if (status.equals("success")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 解析话费查询的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 话费查询的信息
	 * */
	public static HashMap<String, Object> RequestBalance(Context context,
			String json) {
		// Accepts two reply shapes under RequestBalance: one with DayGive, Minute and StarLevel,
		// another with Balance and CallFailureDate. Callers tell them apart by which keys are
		// present.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String RequestBalance = jsonObj.getString("RequestBalance");
			JSONTokener jsonTokener2 = new JSONTokener(RequestBalance);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			String UserMobile = jsonObj2.getString("UserMobile");
			String DayGive = jsonObj2.getString("DayGive");
			String Minute = jsonObj2.getString("Minute");
			String StarLevel = jsonObj2.getString("StarLevel");
			// The puts follow all four reads, so a reply of the second shape reaches the fallback
			// with an empty map.
			hashMap.put("UserMobile", UserMobile);
			hashMap.put("DayGive", DayGive);
			hashMap.put("Minute", Minute);
			hashMap.put("StarLevel", StarLevel);
			FileOutputStream fos;
			try {

				// Either shape is cached to the same "RequestBalance" file, so the file holds
				// whichever reply arrived last.
				fos = context.openFileOutput("RequestBalance", MODE_PRIVATE);
				fos.write(json.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				System.out.println(e);
			}

		} catch (Exception e) {
			// No ErrorNo fallback exists here. A reply matching neither shape returns an empty
			// map.
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
				String RequestBalance = jsonObj.getString("RequestBalance");
				JSONTokener jsonTokener2 = new JSONTokener(RequestBalance);
				JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
				String UserMobile = jsonObj2.getString("UserMobile");
				String Balance = jsonObj2.getString("Balance");
				String CallFailureDate = jsonObj2.getString("CallFailureDate");
				hashMap.put("UserMobile", UserMobile);
				hashMap.put("Balance", Balance);
				hashMap.put("CallFailureDate", CallFailureDate);
				FileOutputStream fos;
				try {

					fos = context.openFileOutput("RequestBalance",
							MODE_PRIVATE);
					fos.write(json.getBytes());
					fos.flush();
					fos.close();
				} catch (Exception e2) {
					System.out.println(e2);
				}
			} catch (Exception e2) {
			}

		}
		return hashMap;

	}

	/**
	 * 解析商家信息的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 商家信息
	 * */

	public static HashMap<String, Object> sale(Context context, String json) {
		// The outer sale member holds an object carrying both an inner sale array of discount
		// tiers and a MerInfo object.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String saleReply = jsonObj.getString("sale");
			JSONTokener jsonTokener2 = new JSONTokener(saleReply);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			String sale = jsonObj2.getString("sale");
			JSONArray jsonArray = new JSONArray(sale);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each tier becomes a map of ConsumeNum, Discount and GiveVIP, all as strings.
				HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
				JSONObject jsonObj3 = (JSONObject) jsonArray.get(i);
				String ConsumeNum = jsonObj3.getString("ConsumeNum");
				String Discount = jsonObj3.getString("Discount");
				String GiveVIP = jsonObj3.getString("GiveVIP");
				hashMap2.put("ConsumeNum", ConsumeNum);
				hashMap2.put("Discount", Discount);
				hashMap2.put("GiveVIP", GiveVIP);
				arrayList.add(hashMap2);
			}
			// Discount is stored before MerInfo is read. A missing MerInfo, Phone or Address
			// leaves a map with only Discount and skips the cache write.
			hashMap.put("Discount", arrayList);

			// Tokenizes the same saleReply text again, giving an object equal to jsonObj2, to
			// reach MerInfo.
			JSONTokener jsonTokener3 = new JSONTokener(saleReply);
			JSONObject jsonObject = (JSONObject) jsonTokener3.nextValue();
			JSONObject jsonObject2 = (JSONObject) new JSONTokener(
					jsonObject.getString("MerInfo"))
					.nextValue();
			String Phone = jsonObject2.getString("Phone");
			String Address = jsonObject2.getString("Address");
			hashMap.put("Phone", Phone);
			hashMap.put("Address", Address);
			FileOutputStream fos;
			try {

				// The raw reply is cached as "sale" only after both the tiers and the merchant
				// contact fields were read.
				fos = context.openFileOutput("sale", MODE_PRIVATE);
				fos.write(json.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				System.out.println(e);
			}
		} catch (Exception e) {
		}

		return hashMap;

	}

	/**
	 * 解析话费卡充值（余额增加）的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 增加的金额
	 * */
	public static HashMap<String, Object> Card(String json) {
		// Returns UserMobile, Balance, ParValue and NewBalance from Card on success, or ErrorNo
		// and ErrorMsg from the fallback, with all values kept as strings.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String Card = jsonObj.getString("Card");
			JSONTokener jsonTokener2 = new JSONTokener(Card);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			String UserMobile = jsonObj2.getString("UserMobile");
			String Balance = jsonObj2.getString("Balance");
			String ParValue = jsonObj2.getString("ParValue");
			String NewBalance = jsonObj2.getString("NewBalance");
			hashMap.put("UserMobile", UserMobile);
			hashMap.put("Balance", Balance);
			hashMap.put("ParValue", ParValue);
			hashMap.put("NewBalance", NewBalance);

		} catch (Exception e) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
				String ErrorNo = jsonObj.getString("ErrorNo");
				String ErrorMsg = jsonObj.getString("ErrorMsg");
				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);

			} catch (Exception e2) {
			}
		}
		return hashMap;

	}

	/**
	 * 解析通讯录的Json字符串并把内容存入arrayList
	 * 
	 * @param Json字符串
	 * @return arrayList 通讯录列表信息
	 * */
	public static ArrayList<HashMap<String, Object>> FriendList(Context context,
			String json) {
		// Builds one map of eight server fields per FriendList element. An exception partway
		// returns earlier entries and skips the cache.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String FriendList = jsonObj.getString("FriendList");
			JSONArray jsonArray = new JSONArray(FriendList);
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String Fid = jsonObject.getString("Fid");
				String UserId = jsonObject.getString("UserId");
				String NickName = jsonObject.getString("NickName");
				String JoinDate = jsonObject.getString("JoinDate");
				String UserMobile = jsonObject.getString("UserMobile");
				String UserName = jsonObject.getString("UserName");
				String HeadImages = jsonObject.getString("HeadImages");
				String Signature = jsonObject.getString("Signature");

				hashMap.put("Fid", Fid);
				hashMap.put("UserId", UserId);
				hashMap.put("NickName", NickName);
				hashMap.put("JoinDate", JoinDate);
				hashMap.put("UserMobile", UserMobile);
				hashMap.put("UserName", UserName);
				hashMap.put("HeadImages", HeadImages);
				hashMap.put("Signature", Signature);
				// state is not part of the reply. Each entry starts at Integer 0 for the caller's
				// own use.
				hashMap.put("state", 0);
				arrayList.add(hashMap);

			}
			FileOutputStream fos;
			try {

				// The raw reply is cached as "FriendList" only after every element parsed.
				fos = context.openFileOutput("FriendList", MODE_PRIVATE);
				fos.write(json.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				System.out.println(e);
			}
		} catch (Exception e) {
		}
		return arrayList;
	}

	/**
	 * 解析查询好友的Json字符串并把内容存入arrayList
	 * 
	 * @param Json字符串
	 * @return arrayList 查询到的用户信息
	 * */
	public static ArrayList<HashMap<String, Object>> QueryFriend(String json) {
		// No cache and no error fallback; failure gives an empty or partial list.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String QueryFriend = jsonObj.getString("QueryFriend");
			JSONArray jsonArray = new JSONArray(QueryFriend);
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				// The key here is spelled UserID, unlike the UserId used by FriendList and
				// CheckFriend, and callers must use the same spelling.
				String UserID = jsonObject.getString("UserID");
				String UserMobile = jsonObject.getString("UserMobile");
				String UserName = jsonObject.getString("UserName");
				String HeadImages = jsonObject.getString("HeadImages");

				hashMap.put("UserID", UserID);
				hashMap.put("UserMobile", UserMobile);
				hashMap.put("UserName", UserName);
				hashMap.put("HeadImages", HeadImages);
				arrayList.add(hashMap);

			}
		} catch (Exception e) {
		}
		return arrayList;
	}

	/**
	 * 解析添加用户的Json字符串并返回boolean状态
	 * 
	 * @param Json字符串
	 * @return boolean添加状态
	 * */
	public static boolean AddFriend(String json) {
		// true only when AddFriend.status equals "success" exactly. Any other status or a parse
		// error gives false.
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String AddFriend = jsonObj.getString("AddFriend");
			JSONTokener jsonTokener2 = new JSONTokener(AddFriend);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			String status = jsonObj2.getString("status");

			if (status.equals("success")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 解析发送聊天消息的Json字符串并返回boolean状态
	 * 
	 * @param Json字符串
	 * @return boolean请求状态
	 * */
	public static boolean ChatSend(String json) {
		// Same rule as AddFriend, applied to ChatSend.status.
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String ChatSend = jsonObj.getString("ChatSend");
			JSONTokener jsonTokener2 = new JSONTokener(ChatSend);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			String status = jsonObj2.getString("status");
			if (status.equals("success")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 解析消息的Json字符串并存入本地数据库
	 * 
	 * @param Json字符串
	 * */
	public static void Msg(final Context context, String json) {
		// One ObjMsgs instance is filled and passed to addData for every row in both branches.
		// Only the setters called in a branch change it between rows.
		ObjMsgs objmsge = new ObjMsgs();
		// Opens database file "ixdazo.db" at schema version 1; DBHelper's addData is given the
		// helper itself.
		final DBHelper db = new DBHelper(context, "ixdazo.db", null, 1);
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			// Msg is parsed as an object whose client array holds chat rows. If this path fails at
			// any point, control passes to the system-message branch.
			String msgReply = jsonObj.getString("Msg");
			JSONTokener jsonTokener2 = new JSONTokener(msgReply);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			String client = jsonObj2.getString("client");
			JSONArray array = new JSONArray(client);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jSonObject3 = (JSONObject) array.get(i);
				String Mid = jSonObject3.getString("Mid");
				String UserId = jSonObject3.getString("UserId");
				String formUserId = jSonObject3.getString("formUserId");
				String Type = jSonObject3.getString("Type");
				String Msg = jSonObject3.getString("Msg");
				String ClientURL = jSonObject3.getString("ClientURL");
				String SendDate = jSonObject3.getString("SendDate");
				String UserName = jSonObject3.getString("UserName");

				objmsge.setMid(Mid);
				objmsge.setUserId(UserId);
				objmsge.setType(Type);
				objmsge.setFormUserId(formUserId);
				objmsge.setMsg(Msg);
				objmsge.setClientURL(ClientURL);
				objmsge.setSendDate(SendDate);
				objmsge.setUserName(UserName);
				// Rows from the server are marked as the other party's ("you") and as chat
				// messages.
				objmsge.setYouOrMe("you");
				objmsge.setSysOrChat("chat");
				// The pairing key is plain concatenation: UserId "12" and formUserId "34" give
				// "1234".
				objmsge.setYouIdMyId(UserId + formUserId);

				// Each row is stored before its notification is posted, so a receiver that reads
				// the database already finds it.
				db.addData(db, objmsge);

				android.os.Message message = new android.os.Message();
				message.what = 2;
				// The receiver gets what 2 with a four-element array in the order UserName, Msg,
				// UserId, Type, and the order matters to it.
				String[] data = { UserName, Msg, UserId, Type };
				message.obj = data;
				HttpService.handlers.sendMessage(message);
			}

			// One what 1 goes to the chat screen's handler after all rows. It depends on
			// Chart.charts being set. An exception here, after rows were stored, still moves
			// control into the SysMsg branch, which re-parses the same reply.
			android.os.Message message2 = new android.os.Message();
			message2.what = 1;
			Chart.charts.msgHandler.sendMessage(message2);

		} catch (Exception e) {
			try {

				// Second shape: Msg holds a SysMsg array of system rows. If that is absent too,
				// the ErrorNo check below runs.
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
				String msgReply = jsonObj.getString("Msg");
				JSONTokener jsonTokener2 = new JSONTokener(msgReply);
				JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
				String SysMsg = jsonObj2.getString("SysMsg");
				JSONArray array = new JSONArray(SysMsg);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jSonObject3 = (JSONObject) array.get(i);
					String Oid = jSonObject3.getString("Oid");
					String SendId = jSonObject3.getString("SendId");
					String RequestId = jSonObject3.getString("RequestId");
					String Content = jSonObject3.getString("Content");
					String NickName = jSonObject3.getString("NickName");
					String ApplyDate = jSonObject3.getString("ApplyDate");
					String ApplyState = jSonObject3.getString("ApplyState");
					String UserName = jSonObject3.getString("UserName");
					objmsge.setOid(Oid);
					objmsge.setSendId(SendId);
					objmsge.setRequestId(RequestId);
					objmsge.setContent(Content);
					objmsge.setNickName(NickName);
					objmsge.setApplyDate(ApplyDate);
					objmsge.setApplyState(ApplyState);
					objmsge.setUserName(UserName);
					// "system" here versus "chat" above is what separates the two kinds of row in
					// storage.
					objmsge.setSysOrChat("system");
					db.addData(db, objmsge);

					android.os.Message message = new android.os.Message();
					message.what = 1;
					// System rows go to the same service handler as chat rows, but with what 1 and
					// a two-element array of NickName and Content.
					String[] data = { NickName, Content };
					message.obj = data;
					HttpService.handlers.sendMessage(message);

				}
			} catch (Exception e2) {

				try {
					// Last fallback: a top-level ErrorNo with no Msg payload.
					JSONTokener jsonTokener = new JSONTokener(json);
					JSONObject jsonObj = (JSONObject) jsonTokener
							.nextValue();
					String ErrorNo = jsonObj.getString("ErrorNo");
					// Codes 1009 and 1008 show the same dialog with a single button. Pressing it
					// hands control to the shared handler through a message.
					if (ErrorNo.equals("1009")) {

						new AlertDialog(context).builder().setTitle("提示")
								.setMsg("您的账号在别处登录,请重新登录!")
								.setNegativeButton("确定", new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										android.os.Message message = new android.os.Message();
										message.what = 1;
										// The caller's context rides in obj so the handler can
										// start Login from it, which is why context is declared
										// final.
										message.obj = context;
										jParsing.handler
												.sendMessage(message);

									}
								}).show();
					}
					if (ErrorNo.equals("1008")) {
						new AlertDialog(context).builder().setTitle("提示")
								.setMsg("您的账号在别处登录,请重新登录!")
								.setNegativeButton("确定", new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										android.os.Message message = new android.os.Message();
										message.what = 1;
										message.obj = context;
										jParsing.handler
												.sendMessage(message);

									}
								}).show();
					}
				} catch (Exception e3) {
				}

			}

		}

	}

	/**
	 * Built with the no-argument Handler constructor, which binds to the Looper of the thread that
	 * constructs this instance, so that thread must have one. Only what 1 is acted on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Deletes the whole private files directory recursively, which removes every reply
				// cached above, such as Login, Family and FriendList, before returning to Login.
				File file = new File("/data/data/com.ixdazo.feihua.activity/files");
				deleteFile(file);
				Context context = (Context) msg.obj;
				Intent intent = new Intent(context, Login.class);
				// Same rule as in login: a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
				// start an activity.
				if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Deletes depth-first, because File.delete does not remove a directory that still has entries.
	 * For files/a and files/sub/b, it removes a, then b, then sub, then files. A path that does
	 * not exist is left alone.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// Removes the directory once the loop has emptied it.
			file.delete();
		}
	}

	/**
	 * 解析对话的验证返回的Json字符串并返回boolean状态
	 * 
	 * @param Json字符串
	 * @return boolean请求状态
	 * */
	public static boolean ConfirmFriend(String json) {
		// true only when ConfirmFriend.status equals "success" exactly; anything else or a parse
		// error gives false.
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String ConfirmFriend = jsonObj.getString("ConfirmFriend");

			JSONTokener jsonTokener2 = new JSONTokener(ConfirmFriend);
			JSONObject jsonObj2 = (JSONObject) jsonTokener2.nextValue();
			String status = jsonObj2.getString("status");
			if (status.equals("success")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}

		return false;

	}

	/**
	 * 解析商家群发返回的Json字符串并返回群发结果
	 * 
	 * @param Json字符串
	 * @return String群发结果
	 * */
	public static String Mass(String json) {
		// Counts Mass array entries by status. For statuses success, fail and success, yes becomes
		// 2 and no becomes 1.
		int yes = 0;
		int no = 0;
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			String Mass = jsonObj.getString("Mass");

			JSONArray array = new JSONArray(Mass);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj2 = (JSONObject) array.get(i);
				// Any status other than exactly "success", including a different case, counts as
				// failed. An element without status ends the loop and keeps the counts so far.
				String status = jsonObj2.getString("status");

				if (status.equals("success")) {
					yes += 1;
				} else {
					no += 1;
				}

			}

		} catch (Exception e) {
		}
		// A reply that cannot be parsed still produces a message with both counts at 0, the same
		// as an empty Mass array.
		return "成功发送" + yes + "条,发送失败" + no + "条";

	}

	/**
	 * 解析请求好友信息返回的Json字符串并把内容存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap好友信息
	 * */
	public static HashMap<String, Object> RequestFriend(Context context,
			String json) {

		// RequestUser holds UserInfo, an object of eight friend fields, and UserPhoto, an array of
		// PhotoId and ImagesURL pairs that is stored as a list under UserPhoto.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String RequestUser = object.getString("RequestUser");

			JSONTokener tokener2 = new JSONTokener(RequestUser);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String UserInfo = object2.getString("UserInfo");
			String UserPhoto = object2.getString("UserPhoto");

			JSONObject jsonObject = (JSONObject) new JSONTokener(UserInfo)
					.nextValue();
			String Fid = jsonObject.getString("Fid");
			String NickName = jsonObject.getString("NickName");
			String JoinDate = jsonObject.getString("JoinDate");
			String UserID = jsonObject.getString("UserID");
			String UserMobile = jsonObject.getString("UserMobile");
			String UserName = jsonObject.getString("UserName");
			String HeadImages = jsonObject.getString("HeadImages");
			String Signature = jsonObject.getString("Signature");

			// The scalar fields are stored before UserPhoto is parsed, so a bad photo array leaves
			// a map without UserPhoto and skips the cache.
			hashMap.put("Fid", Fid);
			hashMap.put("NickName", NickName);
			hashMap.put("JoinDate", JoinDate);
			hashMap.put("UserID", UserID);
			hashMap.put("UserMobile", UserMobile);
			hashMap.put("UserName", UserName);
			hashMap.put("HeadImages", HeadImages);
			hashMap.put("Signature", Signature);
			JSONArray array = new JSONArray(UserPhoto);
			ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
				JSONObject jsonObject4 = (JSONObject) array.get(i);
				String PhotoId = jsonObject4.getString("PhotoId");
				String ImagesURL = jsonObject4.getString("ImagesURL");
				hashMap2.put("PhotoId", PhotoId);
				hashMap2.put("ImagesURL", ImagesURL);
				arrayList.add(hashMap2);
			}
			hashMap.put("UserPhoto", arrayList);
			FileOutputStream fos;
			try {

				// Each friend's reply is cached in a file named by its Fid value. openFileOutput
				// rejects names containing a path separator, and that failure is only printed.
				fos = context.openFileOutput(Fid, MODE_PRIVATE);
				fos.write(json.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				System.out.println(e);
			}

		} catch (Exception e) {
		}
		return hashMap;

	}

	/**
	 * 解析修改好友昵称返回的Json字符串并返回修改结果的boolean
	 * 
	 * @param Json字符串
	 * @return boolean修改结果
	 * */
	public static boolean FriendNick(String json) {
		// result turns true only after all three FriendNick fields are read. The method reports
		// success this way and returns none of the values.
		boolean result = false;
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String FriendNick = object.getString("FriendNick");

			JSONTokener tokener2 = new JSONTokener(FriendNick);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String UserMobile = object2.getString("UserMobile");
			String NickName = object2.getString("NickName");
			String NewNickName = object2.getString("NewNickName");

			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 解析获取登录网址返回的Json字符串并返回String网址
	 * 
	 * @param Json字符串
	 * @return String网址
	 * */
	public static String biz(String json) {
		// Returns "" when biz.LoginURL cannot be read, whereas reUrl returns null, so the two need
		// different checks.
		String Login = "";
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String biz = object.getString("biz");

			JSONTokener tokener2 = new JSONTokener(biz);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			Login = object2.getString("LoginURL");
		} catch (Exception e) {
		}
		return Login;

	}

	/**
	 * 解析删除好友返回的Json字符串并返回删除结果的boolean
	 * 
	 * @param Json字符串
	 * @return boolean删除结果
	 * */
	public static boolean DelFriend(String json) {
		// true only when DelFriend holds a readable Fid; the Fid itself is not returned.
		boolean result = false;
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String DelFriend = object.getString("DelFriend");

			JSONTokener tokener2 = new JSONTokener(DelFriend);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String Fid = object2.getString("Fid");

			result = true;
		} catch (Exception e) {
		}
		return result;

	}

	/**
	 * 解析错误日志提交返回的Json字符串并返回提交状态
	 * 
	 * @param Json字符串
	 * @return boolean状态
	 * */
	public static boolean deBug(String json) {
		// true only when Debug.status equals "success" exactly.
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String Debug = object.getString("Debug");
			JSONTokener tokener2 = new JSONTokener(Debug);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String status = object2.getString("status");
			if (status.equals("success")) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
		}
		return false;

	}

	/**
	 * 解析分享成功返回的ShareSuccess字符串并返回hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap分享结果的信息
	 * */
	public static HashMap<String, Object> ShareSuccess(String json) {
		// Returns UserMobile, Minute, Mianzhi and Status from ShareSuccess, or an empty map on any
		// failure.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String ShareSuccess = object.getString("ShareSuccess");

			JSONTokener tokener2 = new JSONTokener(ShareSuccess);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String UserMobile = object2.getString("UserMobile");
			String Minute = object2.getString("Minute");
			String Mianzhi = object2.getString("Mianzhi");
			String Status = object2.getString("Status");
			hashMap.put("UserMobile", UserMobile);
			hashMap.put("Minute", Minute);
			hashMap.put("Mianzhi", Mianzhi);
			hashMap.put("Status", Status);

		} catch (Exception e) {
		}
		return hashMap;

	}

	/**
	 * 解析升级的返回的Json字符串存入hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap 升级的信息
	 * */
	public static HashMap<String, Object> Get_Ver(String json) {
		// Walks three levels, update then Android, storing Version under the key SoftVer and
		// Download under the key URL.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String update = object.getString("update");

			JSONTokener tokener2 = new JSONTokener(update);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String androidInfo = object2.getString("Android");
			JSONTokener tokener3 = new JSONTokener(androidInfo);
			JSONObject object3 = (JSONObject) tokener3.nextValue();
			String version = object3.getString("Version");
			hashMap.put("SoftVer", version);

			String URL = object3.getString("Download");
			hashMap.put("URL", URL);
		} catch (Exception e) {
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();
				String ErrorCode = object.getString("ErrorCode");
				String ErrorMsg = object.getString("ErrorMsg");
				// clear drops a SoftVer stored before Download failed, so the error result holds
				// only ErrorCode and ErrorMsg. Here the server's key really is ErrorCode, not
				// ErrorNo.
				hashMap.clear();
				hashMap.put("ErrorCode", ErrorCode);
				hashMap.put("ErrorMsg", ErrorMsg);

				if (ErrorCode.equals("10003")) {

				}
			} catch (Exception e2) {
			}

		}

		return hashMap;
	}

	/**
	 * 解析socket返回的Json字符串
	 * 
	 * @return String登陆状态
	 * */
	public static String SocketStatus(String json) {
		// Reads status from the top level, with no wrapper object, and returns "" on any failure.
		String status = "";
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			status = object.getString("status");
		} catch (Exception e) {
		}
		return status;

	}

	/**
	 * 商家自动登录 解析返回的Login字符串并返回boolean，登陆结果
	 * 
	 * @param Json字符串
	 * @return 登陆结果
	 * */
	public static boolean AutoLogin(Context context, String json) {
		// Success is inferred from the absence of ErrorNo. {"ErrorNo":"1"} returns false.
		// {"Login":{...}} writes the raw reply to "merLogin" and returns true. {} fails both reads
		// and returns false.
		boolean status = false;
		try {

			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String ErrorNo = object.getString("ErrorNo");
		} catch (Exception e) {

			try {

				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();

				String Login = object.getString("Login");
				FileOutputStream fos;
				try {

					fos = context.openFileOutput("merLogin", MODE_PRIVATE);
					fos.write(json.getBytes());
					fos.flush();
					fos.close();
					// Set only after the file write finishes, so a failed write also reports
					// false.
					status = true;
				} catch (Exception e2) {
					System.out.println(e2);
				}

			} catch (Exception e2) {
			}
		}
		return status;
	}

	/**
	 * 商家登陆 解析返回的Login字符串并返回boolean，登陆结果
	 * 
	 * @param Json字符串
	 * @return 登陆结果
	 * */
	public static boolean MerLogin(Context context, String json) {
		// Same logic as AutoLogin, and it writes the same "merLogin" file, so the last successful
		// call of either wins.
		boolean status = false;
		try {

			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String ErrorNo = object.getString("ErrorNo");

		} catch (Exception e) {

			try {

				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();

				String Login = object.getString("Login");
				FileOutputStream fos;
				try {

					fos = context.openFileOutput("merLogin", MODE_PRIVATE);
					fos.write(json.getBytes());
					fos.flush();
					fos.close();
					status = true;
				} catch (Exception e2) {
					System.out.println(e2);
				}

			} catch (Exception e2) {
			}
		}
		return status;
	}

	/**
	 * 商家登陆（保存信息） 解析返回的Login字符串并返回hashmap，登陆信息
	 * 
	 * @param Json字符串
	 * @return 登陆结果的信息
	 * */
	public static HashMap<String, Object> merLoginInfo(String json) {
		// Reads MerNo, LoginMobile, MerKEY and ZSState from Login. There is no error fallback and
		// no cache write, and the result is empty on any failure.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String Login = object.getString("Login");

			JSONTokener tokener2 = new JSONTokener(Login);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String MerNo = object2.getString("MerNo");
			String LoginMobile = object2.getString("LoginMobile");
			String MerKEY = object2.getString("MerKEY");
			String ZSState = object2.getString("ZSState");
			hashMap.put("MerNo", MerNo);
			hashMap.put("LoginMobile", LoginMobile);
			hashMap.put("MerKEY", MerKEY);
			hashMap.put("ZSState", ZSState);

		} catch (Exception e) {
		}
		return hashMap;
	}

	/**
	 * 消费 解析返回的MerPayJSjon字符串并返回hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap保存消费信息
	 * */
	public static HashMap<String, Object> skyPay(String json) {
		// Returns the MerPay fields, with PayMoney under the key PayMoney, or an empty map; there
		// is no error fallback.
		HashMap<String, Object> merPay = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String MerPay = object.getString("MerPay");

			JSONTokener tokener2 = new JSONTokener(MerPay);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String UserMobile = object2.getString("UserMobile");
			String MerNo = object2.getString("MerNo");
			String payMoney = object2.getString("PayMoney");
			String UserBalance = object2.getString("UserBalance");
			String MerBalance = object2.getString("MerBalance");
			merPay.put("UserMobile", UserMobile);
			merPay.put("MerNo", MerNo);
			merPay.put("PayMoney", payMoney);
			merPay.put("UserBalance", UserBalance);
			merPay.put("MerBalance", MerBalance);
		} catch (Exception e) {
		}

		return merPay;

	}

	/**
	 * 退费 解析返回的Refund字符串并返回在hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap存放退费的消息
	 * */
	public static HashMap<String, Object> tuifei(String json) {
		// Keeps the server's underscored names User_Balance and Mer_Balance as map keys, unlike
		// skyPay's UserBalance and MerBalance.
		HashMap<String, Object> merRufund = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String Refund = object.getString("Refund");

			JSONTokener tokener2 = new JSONTokener(Refund);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String UserMobile = object2.getString("UserMobile");
			String MerNo = object2.getString("MerNo");
			String UserBalance = object2.getString("User_Balance");
			String MerBalance = object2.getString("Mer_Balance");
			merRufund.put("UserMobile", UserMobile);
			merRufund.put("MerNo", MerNo);
			merRufund.put("User_Balance", UserBalance);
			merRufund.put("Mer_Balance", MerBalance);
		} catch (Exception e) {
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();
				String ErrorNo = object.getString("ErrorNo");
				String ErrorMsg = object.getString("ErrorMsg");
				merRufund.put("ErrorNo", ErrorNo);
				merRufund.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}

		}

		return merRufund;

	}

	/**
	 * 公司信息 解析返回的MerInfoJson字符串并返回hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap保存公司信息的hashmap
	 * */
	public static HashMap<String, Object> MerInfo(String json) {
		// Twelve merchant fields from MerInfo, or ErrorNo and ErrorMsg. The puts follow all reads,
		// so the two shapes never mix.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String MerInfo = object.getString("MerInfo");

			JSONTokener tokener2 = new JSONTokener(MerInfo);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String MerNo = object2.getString("MerNo");
			String MerAccount = object2.getString("MerAccount");

			String MerName = object2.getString("MerName");
			String MerAddress = object2.getString("MerAddress");
			String MerPhone = object2.getString("MerPhone");
			String SoftName = object2.getString("SoftName");
			String LedTxt = object2.getString("LedTxt");
			String CM_Name = object2.getString("CM_Name");
			String CM_Tel = object2.getString("CM_Tel");
			String CM_QQ = object2.getString("CM_QQ");

			String WEB_NAME = object2.getString("WEB_NAME");
			String WEB_URL = object2.getString("WEB_URL");

			hashMap.put("MerNo", MerNo);
			hashMap.put("MerAccount", MerAccount);
			hashMap.put("MerName", MerName);
			hashMap.put("MerAddress", MerAddress);
			hashMap.put("MerPhone", MerPhone);
			hashMap.put("SoftName", SoftName);
			hashMap.put("LedTxt", LedTxt);
			hashMap.put("CM_Name", CM_Name);
			hashMap.put("CM_Tel", CM_Tel);
			hashMap.put("CM_QQ", CM_QQ);
			hashMap.put("WEB_NAME", WEB_NAME);
			hashMap.put("WEB_URL", WEB_URL);

		} catch (Exception e) {
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();
				String ErrorNo = object.getString("ErrorNo");
				String ErrorMsg = object.getString("ErrorMsg");
				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}

		}

		return hashMap;

	}

	/**
	 * 公司余额信息 解析返回的MerBalance字符串并返回hashmap
	 * 
	 * @param Json
	 *            字符串
	 * @return hashmap保存公司余额信息的hashmap
	 * */
	public static HashMap<String, Object> MerBalance(String json) {
		// Five fields from MerBalance, including Overdue_days, or ErrorNo and ErrorMsg from the
		// fallback.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String MerBalance = object.getString("MerBalance");

			JSONTokener tokener2 = new JSONTokener(MerBalance);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String MerNo = object2.getString("MerNo");
			String MerAccount = object2.getString("MerAccount");
			String MerName = object2.getString("MerName");
			String Balance = object2.getString("Balance");
			String Overdue_days = object2.getString("Overdue_days");

			hashMap.put("MerNo", MerNo);
			hashMap.put("MerAccount", MerAccount);
			hashMap.put("MerName", MerName);
			hashMap.put("Balance", Balance);
			hashMap.put("Overdue_days", Overdue_days);

		} catch (Exception e) {
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();
				String ErrorNo = object.getString("ErrorNo");
				String ErrorMsg = object.getString("ErrorMsg");
				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}

		}

		return hashMap;

	}

	/**
	 * 修改公司信息 解析返回的MerEdit字符串并返回hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap保存所修改公司信息的hashmap
	 * */
	public static HashMap<String, Object> MerEdit(String json) {
		// Reads the same twelve fields as MerInfo, but from the MerEdit member.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String MerEdit = object.getString("MerEdit");

			JSONTokener tokener2 = new JSONTokener(MerEdit);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String MerNo = object2.getString("MerNo");
			String MerAccount = object2.getString("MerAccount");

			String MerName = object2.getString("MerName");
			String MerAddress = object2.getString("MerAddress");
			String MerPhone = object2.getString("MerPhone");
			String SoftName = object2.getString("SoftName");
			String LedTxt = object2.getString("LedTxt");
			String CM_Name = object2.getString("CM_Name");
			String CM_Tel = object2.getString("CM_Tel");
			String CM_QQ = object2.getString("CM_QQ");

			String WEB_NAME = object2.getString("WEB_NAME");
			String WEB_URL = object2.getString("WEB_URL");

			hashMap.put("MerNo", MerNo);
			hashMap.put("MerAccount", MerAccount);
			hashMap.put("MerName", MerName);
			hashMap.put("MerAddress", MerAddress);
			hashMap.put("MerPhone", MerPhone);
			hashMap.put("SoftName", SoftName);
			hashMap.put("LedTxt", LedTxt);
			hashMap.put("CM_Name", CM_Name);
			hashMap.put("CM_Tel", CM_Tel);
			hashMap.put("CM_QQ", CM_QQ);
			hashMap.put("WEB_NAME", WEB_NAME);
			hashMap.put("WEB_URL", WEB_URL);

		} catch (Exception e) {
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();
				String ErrorNo = object.getString("ErrorNo");
				String ErrorMsg = object.getString("ErrorMsg");
				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}

		}

		return hashMap;

	}

	/**
	 * 商家海报 解析返回的poster字符串并返回ArrayList
	 * 
	 * @param Json字符串
	 * @return ArrayList商家海报集合
	 * */
	public static ArrayList<HashMap<String, Object>> Poster(String json) {
		// Each poster entry is marked isLocal "no" so callers can tell server posters from entries
		// they add themselves.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String poster = object.getString("poster");

			JSONTokener tokener2 = new JSONTokener(poster);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String data = object2.getString("data");
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject3 = jsonArray.getJSONObject(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				String id = jsonObject3.getString("id");
				String Src = jsonObject3.getString("Src");

				hashMap.put("id", id);
				hashMap.put("Src", Src);
				hashMap.put("isLocal", "no");
				arrayList.add(hashMap);
			}
		} catch (Exception e) {
		}
		return arrayList;
	}

	/**
	 * 删除商家海报 解析返回的delposterJSjon字符串并返回hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap商家海报删除结果
	 * */
	public static HashMap<String, Object> Delposter(String json) {
		// Returns status and id from delposter, or ErrorNo and ErrorMsg.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String delposter = object.getString("delposter");

			JSONTokener tokener2 = new JSONTokener(delposter);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String status = object2.getString("status");
			String id = object2.getString("id");

			hashMap.put("status", status);
			hashMap.put("id", id);
		} catch (Exception e) {

			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();
				String ErrorNo = object.getString("ErrorNo");
				String ErrorMsg = object.getString("ErrorMsg");
				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}

		}
		return hashMap;
	}

	/**
	 * 添加商家海报 解析返回的addposterJSjon字符串并返回hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap商家海报添加结果
	 * */
	public static HashMap<String, Object> addposter(String json) {
		// Same structure as Delposter, read from addposter.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String addposter = object.getString("addposter");

			JSONTokener tokener2 = new JSONTokener(addposter);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String status = object2.getString("status");
			String id = object2.getString("id");

			hashMap.put("status", status);
			hashMap.put("id", id);
		} catch (Exception e) {

			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();
				String ErrorNo = object.getString("ErrorNo");
				String ErrorMsg = object.getString("ErrorMsg");
				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}

		}
		return hashMap;
	}

	/**
	 * 用户头像信息 解析返回的GetUserIdJson字符串并返回hashmap
	 * 
	 * @param Json字符串
	 * @return hashmap用户头像信息
	 * */
	public static HashMap<String, Object> GetUserId(String json) {
		// Returns HeadImages, UserId and UserName from GetUserId, or an empty map.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String GetUserId = object.getString("GetUserId");

			JSONTokener tokener2 = new JSONTokener(GetUserId);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String HeadImages = object2.getString("HeadImages");
			String UserId = object2.getString("UserId");
			String UserName = object2.getString("UserName");

			hashMap.put("HeadImages", HeadImages);
			hashMap.put("UserId", UserId);
			hashMap.put("UserName", UserName);

		} catch (Exception e) {
		}
		return hashMap;
	}

	/**
	 * 解析返回的MassJson字符串
	 * 
	 * @param Json字符串
	 * @return ArrayList群发信息结果
	 * */
	public static ArrayList<String> merMass(String json) {
		// Mass.data must be an array; each element is read with getString, so a missing element
		// ends the loop and keeps the earlier strings.
		ArrayList<String> arrayList = new ArrayList<String>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String Mass = object.getString("Mass");

			JSONTokener tokener2 = new JSONTokener(Mass);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String data = object2.getString("data");
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}

		} catch (Exception e) {
		}

		return arrayList;

	}

	/**
	 * 发布产品(服务) 解析返回的ProductAddJson字符串
	 * 
	 * @param Json字符串
	 * @return hashmap产品(服务)添加信息
	 * */
	public static HashMap<String, Object> ProductAdd(String json) {
		// Returns id and status from ProductAdd, or ErrorNo and ErrorMsg.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String result = object.getString("ProductAdd");

			JSONTokener tokener2 = new JSONTokener(result);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String id = object2.getString("id");
			String status = object2.getString("status");

			hashMap.put("id", id);
			hashMap.put("status", status);

		} catch (Exception e) {

			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject object = (JSONObject) tokener.nextValue();
				String ErrorNo = object.getString("ErrorNo");
				String ErrorMsg = object.getString("ErrorMsg");
				hashMap.put("ErrorNo", ErrorNo);
				hashMap.put("ErrorMsg", ErrorMsg);
			} catch (Exception e2) {
			}

		}

		return hashMap;

	}

	/**
	 * 用户产品(服务)列表 解析返回的ProductDeliveryJson字符串并返回ArrayList
	 * 
	 * @param Json字符串
	 * @return ArrayList用户产品(服务)列表
	 * */
	public static ArrayList<HashMap<String, Object>> ProductDelivery(String json) {
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String result = object.getString("ProductDelivery");

			JSONTokener tokener2 = new JSONTokener(result);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String data = object2.getString("data");

			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				String id = jsonObject.getString("id");
				String ProductName = jsonObject.getString("ProductName");
				// The server's Pic value is stored under the key Pic, whatever the local name.
				String PictureURL = jsonObject.getString("Pic");
				String CostPrice = jsonObject.getString("CostPrice");

				String ActivityPrice = jsonObject.getString("ActivityPrice");
				String DeliveryFee = jsonObject.getString("DeliveryFee");

				hashMap.put("id", id);
				hashMap.put("ProductName", ProductName);
				hashMap.put("Pic", PictureURL);
				hashMap.put("CostPrice", CostPrice);
				hashMap.put("ActivityPrice", ActivityPrice);
				hashMap.put("DeliveryFee", DeliveryFee);

				arrayList.add(hashMap);

			}

		} catch (Exception e) {
		}

		return arrayList;

	}

	/**
	 * 产品(服务)信息 解析返回的ProductJson字符串并返回hashmap
	 * 
	 * @param jSon字符串
	 * @return hashmap产品(服务)信息
	 * */
	public static HashMap<String, Object> Product(String json) {
		// All fourteen scalars and the ProPic array are read before any put, so the map is either
		// complete or empty. ProPic becomes an ArrayList of strings.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String Product = object.getString("Product");

			JSONTokener tokener2 = new JSONTokener(Product);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String id = object2.getString("id");
			String Type = object2.getString("Type");
			String ProName = object2.getString("ProName");
			String CostPrice = object2.getString("CostPrice");
			String ActivityPrice = object2.getString("ActivityPrice");
			String DeliveryFee = object2.getString("DeliveryFee");
			String DeliveryFare = object2.getString("DeliveryFare");
			String Description = object2.getString("Description");
			String MerNo = object2.getString("MerNo");
			String MerName = object2.getString("MerName");
			String MerAddress = object2.getString("MerAddress");
			String MerLat = object2.getString("MerLat");
			String MerLng = object2.getString("MerLng");
			String ChatUserId = object2.getString("ChatUserId");

			String ProPic = object2.getString("ProPic");
			JSONArray jsonArray = new JSONArray(ProPic);
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
			hashMap.put("id", id);
			hashMap.put("Type", Type);
			hashMap.put("ProName", ProName);
			hashMap.put("CostPrice", CostPrice);
			hashMap.put("ActivityPrice", ActivityPrice);
			hashMap.put("DeliveryFee", DeliveryFee);
			hashMap.put("DeliveryFare", DeliveryFare);
			hashMap.put("Description", Description);
			hashMap.put("MerNo", MerNo);
			hashMap.put("MerName", MerName);
			hashMap.put("MerAddress", MerAddress);
			hashMap.put("MerLat", MerLat);
			hashMap.put("MerLng", MerLng);
			hashMap.put("ProPic", arrayList);
			hashMap.put("ChatUserId", ChatUserId);
		} catch (Exception e) {
		}

		return hashMap;

	}

	/**
	 * 发布产品(服务) 解析返回的tradeJson字符串并返回ArrayList
	 * 
	 * @param jSon字符串
	 * @return ArrayList产品(服务)分类信息
	 * */
	public static ArrayList<HashMap<String, Object>> trade(Context context,
			String json) {
		// Builds id and name pairs from trade.data and caches the raw reply as "trade" only after
		// every element parsed.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String trade = object.getString("trade");

			JSONTokener tokener2 = new JSONTokener(trade);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String data = object2.getString("data");

			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				String id = jsonObject.getString("id");
				String name = jsonObject.getString("name");

				hashMap.put("id", id);
				hashMap.put("name", name);
				arrayList.add(hashMap);

			}
			FileOutputStream fos;
			try {

				fos = context.openFileOutput("trade", MODE_PRIVATE);
				fos.write(json.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				System.out.println(e);
			}

		} catch (Exception e) {
		}

		return arrayList;

	}

	/**
	 * 产品(服务)列表 解析返回的ProductTypeJson字符串并返回ArrayList
	 * 
	 * @param jSon字符串
	 * @return ArrayList产品(服务)列表信息
	 * */
	public static ArrayList<HashMap<String, Object>> ProductType(String json) {
		// Builds seven-field product maps from ProductType.data with no cache and no error
		// fallback. Failure gives an empty or partial list.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = (JSONObject) tokener.nextValue();
			String ProductType = object.getString("ProductType");

			JSONTokener tokener2 = new JSONTokener(ProductType);
			JSONObject object2 = (JSONObject) tokener2.nextValue();
			String data = object2.getString("data");

			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				String id = jsonObject.getString("id");
				String ProductName = jsonObject.getString("ProductName");
				String Pic = jsonObject.getString("Pic");
				String CostPrice = jsonObject.getString("CostPrice");
				String ActivityPrice = jsonObject.getString("ActivityPrice");
				String DeliveryFee = jsonObject.getString("DeliveryFee");
				String DeliveryFare = jsonObject.getString("DeliveryFare");

				hashMap.put("id", id);
				hashMap.put("ProductName", ProductName);
				hashMap.put("Pic", Pic);
				hashMap.put("CostPrice", CostPrice);
				hashMap.put("ActivityPrice", ActivityPrice);
				hashMap.put("DeliveryFee", DeliveryFee);
				hashMap.put("DeliveryFare", DeliveryFare);
				arrayList.add(hashMap);

			}

		} catch (Exception e) {
		}

		return arrayList;

	}
}
