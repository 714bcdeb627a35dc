package com.ixdazo.feihua.rongyun;

import android.content.Context;
import android.net.Uri;

import com.ixdazo.feihua.json.JsonParsing;

import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
		String FriendList = null;
		File f = new File("/data/data/com.ixdazo.feihua.activity/files/FriendList");
		if (f.exists()) {
			try {
				FileInputStream fis = new FileInputStream(f);
				byte[] b = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = 0;
				while ((len = fis.read(b)) > 0) {
					baos.write(b, 0, len);
				}
				baos.close();
				fis.close();
				FriendList = baos.toString().trim();
			} catch (Exception e) {
			}
		}
		ArrayList<HashMap<String, Object>> list = JsonParsing.FriendList(mContext, FriendList);
		for (HashMap<String, Object> map : list) {
			if (map.get("UserId").toString().equals(userId)) {
				return new UserInfo(userId, map.get("UserName").toString(), Uri.parse(map.get("HeadImages").toString()));
			}
		}
		return null;
	}
}
