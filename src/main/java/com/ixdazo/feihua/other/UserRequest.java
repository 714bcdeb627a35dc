/*
 * Turns each server call into one form-encoded POST to the server base plus the action name, then
 * passes the reply text, or null on any failure, to the matching JsonParsing method, which builds
 * the map, list or flag the caller gets. The base comes from the feihua.server system property and
 * is read again for every request. Parameters go in as alternating name and value strings. The
 * calls block on the network, so on Android they must run off the main thread. Call is the only
 * instance method and takes the user's mobile from the saved "Login" file.
 */
package com.ixdazo.feihua.other;

import android.content.Context;

import com.ixdazo.feihua.json.JsonParsing;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 与服务器的接口：每个方法向服务器发一个请求（动作名加参数），把返回的Json交给JsonParsing解析
 *
 */
public class UserRequest {

	/**
	 * 服务器地址的设置项（系统属性 feihua.server），默认为运营商的主机
	 */
	public static final String SERVER_SETTING = "feihua.server";
	public static final String DEFAULT_SERVER = "http://pt.service.example/Interface/";

	/**
	 * Only Call uses this instance; every other parser is reached through static JsonParsing
	 * methods.
	 */
	private JsonParsing jsonParsing = new JsonParsing();

	public static String server() {
		// Read on each call, so changing the property redirects later requests without a restart.
		return System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
	}

	/**
	 * POSTs the name/value pairs to server()+action and returns the reply text, or null when the
	 * request fails, which every parser treats as no reply.
	 */
	private static String post(String action, String... params) {
		try {
			StringBuilder body = new StringBuilder();
			// i + 1 < params.length pairs each name with the value after it:
			// ("UserMobile","138","IMEI","x") gives UserMobile=138&IMEI=x, and an odd trailing
			// name is dropped.
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Only values are URL-encoded, while names go as written; a null value becomes
				// empty, e.g. "Fid=".
				body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(server() + action).openConnection();
			conn.setConnectTimeout(10000);
			// Timeouts of 10 s to connect and 20 s to read bound a stalled request; a timeout ends
			// in the catch and returns null.
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// getInputStream throws for HTTP status 400 and up, so those replies also come back as
			// null rather than as an error body.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = is.read(b)) > 0) {
				baos.write(b, 0, len);
			}
			is.close();
			conn.disconnect();
			// Decoded as UTF-8 and trimmed, as readFile also trims saved files.
			return baos.toString("UTF-8").trim();
		} catch (Exception e) {
			return null;
		}
	}

	public static HashMap<String, Object> Login(Context context, String mobile) {
		// The IMEI comes from Internet.imeiString, so the device id, or ANDROID_ID in its place,
		// is sent with every login.
		return JsonParsing.login(context, post("Login", "UserMobile", mobile, "IMEI", Internet.imeiString(context)));
	}

	public static ArrayList<HashMap<String, Object>> Family(Context context, String mobile) {
		return JsonParsing.Family(context, post("Family", "UserMobile", mobile));
	}

	public static HashMap<String, Object> RequestUser(Context context, String mobile) {
		return JsonParsing.RequestUser(context, post("RequestUser", "UserMobile", mobile));
	}

	public static HashMap<String, Object> RequestBalance(Context context, String mobile) {
		return JsonParsing.RequestBalance(context, post("RequestBalance", "UserMobile", mobile));
	}

	public static HashMap<String, Object> Share(Context context, String mobile) {
		return JsonParsing.Share(post("Share", "UserMobile", mobile));
	}

	public static ArrayList<HashMap<String, Object>> trade(Context context, String mobile) {
		return JsonParsing.trade(context, post("trade", "UserMobile", mobile));
	}

	public static ArrayList<HashMap<String, Object>> FriendList(Context context, String mobile) {
		return JsonParsing.FriendList(context, post("FriendList", "UserMobile", mobile));
	}

	public static HashMap<String, Object> GetUserId(Context context, String mobile, String userId) {
		return JsonParsing.GetUserId(post("GetUserId", "UserMobile", mobile, "UserId", userId));
	}

	public static boolean deBug(Context context, String log, String model, String mobile, String version, String release) {
		return JsonParsing.deBug(post("deBug", "Log", log, "Model", model, "UserMobile", mobile, "Version", version, "Release", release));
	}

	public static HashMap<String, Object> Get_Ver(Context context) {
		// The only request without a user; "OS" is always "Android".
		return JsonParsing.Get_Ver(post("Get_Ver", "OS", "Android"));
	}

	public static HashMap<String, Object> sale(Context context, String mobile) {
		return JsonParsing.sale(context, post("sale", "UserMobile", mobile));
	}

	public static HashMap<String, Object> Card(Context context, String mobile, String cardNumber, String cardPassword) {
		return JsonParsing.Card(post("Card", "UserMobile", mobile, "CardNo", cardNumber, "CardPwd", cardPassword));
	}

	public static ArrayList<HashMap<String, Object>> QueryFriend(Context context, String mobile, String phone) {
		return JsonParsing.QueryFriend(post("QueryFriend", "UserMobile", mobile, "Phone", phone));
	}

	public static boolean AddFriend(Context context, String mobile, String friendMobile, String message, String nickName) {
		return JsonParsing.AddFriend(post("AddFriend", "UserMobile", mobile, "FriendMobile", friendMobile, "Content", message, "NickName", nickName));
	}

	public static boolean ConfirmFriend(Context context, String mobile, String oid) {
		return JsonParsing.ConfirmFriend(post("ConfirmFriend", "UserMobile", mobile, "Oid", oid));
	}

	public static HashMap<String, Object> RequestFriend(Context context, String mobile, String fid) {
		return JsonParsing.RequestFriend(context, post("RequestFriend", "UserMobile", mobile, "Fid", fid));
	}

	/**
	 * numbers goes as a single string; how several numbers are separated is up to the caller.
	 */
	public static ArrayList<HashMap<String, Object>> CheckFriend(Context context, String mobile, String numbers) {
		return JsonParsing.CheckFriend(context, post("CheckFriend", "UserMobile", mobile, "Numbers", numbers));
	}

	/**
	 * Returns nothing: JsonParsing.Msg acts on the reply itself, and HttpService calls this every
	 * few seconds.
	 */
	public static void Msg(Context context, String mobile) {
		JsonParsing.Msg(context, post("Msg", "UserMobile", mobile));
	}

	public static boolean FriendNick(Context context, String mobile, String fid, String nickName) {
		return JsonParsing.FriendNick(post("FriendNick", "UserMobile", mobile, "Fid", fid, "NickName", nickName));
	}

	public static boolean AutoLogin(Context context, String mobile) {
		return JsonParsing.AutoLogin(context, post("AutoLogin", "UserMobile", mobile));
	}

	public static boolean MerLogin(Context context, String account, String password) {
		return JsonParsing.MerLogin(context, post("MerLogin", "MerAccount", account, "MerPassword", password));
	}

	public static HashMap<String, Object> MerBalance(Context context, String merNo, String loginMobile, String merKey) {
		// Merchant requests all send MerNo, LoginMobile and MerKEY ahead of their own fields.
		return JsonParsing.MerBalance(post("MerBalance", "MerNo", merNo, "LoginMobile", loginMobile, "MerKEY", merKey));
	}

	public static HashMap<String, Object> MerInfo(Context context, String merNo, String loginMobile, String merKey) {
		return JsonParsing.MerInfo(post("MerInfo", "MerNo", merNo, "LoginMobile", loginMobile, "MerKEY", merKey));
	}

	public static HashMap<String, Object> MerEdit(Context context, String merNo, String loginMobile, String merKey, String softName,
			String ledTxt, String cmName, String cmTel, String cmQQ, String webName, String webUrl) {
		// All ten fields are sent on every call; a null one goes as an empty value.
		return JsonParsing.MerEdit(post("MerEdit", "MerNo", merNo, "LoginMobile", loginMobile, "MerKEY", merKey, "SoftName", softName,
				"LedTxt", ledTxt, "CM_Name", cmName, "CM_Tel", cmTel, "CM_QQ", cmQQ, "WEB_NAME", webName, "WEB_URL", webUrl));
	}

	public static HashMap<String, Object> skyPay(Context context, String merNo, String userMobile, String loginMobile, String merKey, String money) {
		return JsonParsing.skyPay(post("skyPay", "MerNo", merNo, "UserMobile", userMobile, "LoginMobile", loginMobile, "MerKEY", merKey, "PayMoney", money));
	}

	public static HashMap<String, Object> tuifei(Context context, String merNo, String userMobile, String loginMobile, String merKey) {
		return JsonParsing.tuifei(post("tuifei", "MerNo", merNo, "UserMobile", userMobile, "LoginMobile", loginMobile, "MerKEY", merKey));
	}

	public static ArrayList<String> Mass(Context context, String merNo, String loginMobile, String merKey, String text) {
		// The reply goes to merMass, not to a parser named after the action.
		return JsonParsing.merMass(post("Mass", "MerNo", merNo, "LoginMobile", loginMobile, "MerKEY", merKey, "Content", text));
	}

	public static ArrayList<HashMap<String, Object>> Poster(Context context, String merNo, String loginMobile, String merKey) {
		return JsonParsing.Poster(post("Poster", "MerNo", merNo, "LoginMobile", loginMobile, "MerKEY", merKey));
	}

	public static HashMap<String, Object> Delposter(Context context, String merNo, String loginMobile, String merKey, String id) {
		return JsonParsing.Delposter(post("Delposter", "MerNo", merNo, "LoginMobile", loginMobile, "MerKEY", merKey, "id", id));
	}

	/**
	 * 回拨：服务器回拨用户并接通number
	 */
	public HashMap<String, Object> Call(Context context, String number) {
		// The mobile comes from the saved "Login" file, not from a parameter; if login holds no
		// UserMobile, String.valueOf sends the text "null".
		HashMap<String, Object> login = JsonParsing.login(context, Internet.readFile("Login"));
		return jsonParsing.Call(post("Call", "UserMobile", String.valueOf(login.get("UserMobile")), "Number", number), context);
	}

	/**
	 * 帮助、关于、协议页面的地址（不发请求）
	 */
	public static String html(Context context, String mobile, String page) {
		try {
			// Only the mobile is encoded and page is appended as given: page "help.html" with
			// mobile "138 0" gives the server base plus Html/help.html?UserMobile=138+0.
			return server() + "Html/" + page + "?UserMobile=" + URLEncoder.encode(mobile, "UTF-8");
		} catch (Exception e) {
			// A null mobile makes encode throw, and this fallback leaves out the query string.
			return server() + "Html/" + page;
		}
	}
}
