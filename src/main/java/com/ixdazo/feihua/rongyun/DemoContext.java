/*
 * A process-wide singleton that answers RongIM user lookups from the saved "FriendList" file; init
 * must run before getInstance, which returns null until then.
 */
package com.ixdazo.feihua.rongyun;

import android.content.Context;
import android.net.Uri;

import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 融云的用户信息：从本地保存的好友列表(FriendList)中查找好友
 */
public class DemoContext {
	private static DemoContext mDemoContext;
	private Context mContext;

	private DemoContext(Context context) {
		mContext = context;
	}

	public static void init(Context context) {
		mDemoContext = new DemoContext(context);
	}

	public static DemoContext getInstance() {
		return mDemoContext;
	}

	/**
	 * 根据用户id在保存的好友列表中取该好友的UserInfo，没有则返回null
	 */
	public UserInfo getUserInfoById(String userId) {
		// The file is read and parsed again on every lookup, so a friend saved after init is found
		// without reloading.
		ArrayList<HashMap<String, Object>> list = JsonParsing.FriendList(mContext, Internet.readFile("FriendList"));
		for (HashMap<String, Object> map : list) {
			// Entries match on the string form of "UserId", and the first match wins.
			if (map.get("UserId").toString().equals(userId)) {
				return new UserInfo(userId, map.get("UserName").toString(), Uri.parse(map.get("HeadImages").toString()));
			}
		}
		return null;
	}
}
