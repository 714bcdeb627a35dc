/*
 * Reads every phone-number row of the system contacts, ordered by display name, into a list with
 * one map per number, keyed "_name" and "_phone".
 */
package com.ixdazo.feihua.contacts;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * 手机通讯录数据
 */
public class ContactsData {

	/**
	 * 通讯录中的每个号码一项："_name" 姓名，"_phone" 号码（去掉空格和横线）；没有联系人时为空列表
	 */
	public static ArrayList<HashMap<String, Object>> lxr(Context context) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		// A null cursor, as when the provider cannot be reached, gives the empty list rather than
		// null.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("_name", cursor.getString(0));
			// Only spaces and hyphens are stripped, so "138 0013-8000" becomes "13800138000";
			// other characters, such as parentheses or a leading plus, stay.
			map.put("_phone", cursor.getString(1).replace(" ", "").replace("-", ""));
			list.add(map);
		}
		cursor.close();
		return list;
	}
}
