/*
 * Static helpers over the device's contacts, call log and telephony, plus reading saved files,
 * hashing and downloading an update; callLog and gprs are instance methods and need an Internet
 * object. AddContact calls testDelete first, so repeated calls replace a contact of the same name
 * rather than adding another. readFile reads the app's private files directory, where "Login" and
 * "FriendList" live; UserRequest, DemoContext and HttpService parse those with JsonParsing.
 * downLoadApk works on its own thread and ends by starting the system installer.
 */
package com.ixdazo.feihua.other;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.ixdazo.feihua.activity.callRecords;

/**
 * 手机相关操作：通讯录、通话记录、IMEI、MD5、下载更新、数据网络
 */
public class Internet {

	/**
	 * 向通讯录添加联系人（回拨号码），同名的旧联系人先删除，通讯录里只留一个
	 */
	public static void AddContact(Context context, String name, ArrayList<String> numbers) throws Exception {
		testDelete(name, context);
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// Inserting an empty RawContacts row creates the raw contact; its id, parsed from the
		// returned URI, links the name and number rows inserted after it.
		long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(Data.CONTENT_URI, values);
		for (String number : numbers) {
			// values still holds the name fields, so it is cleared before each number row; every
			// number is stored as a work phone.
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, number);
			values.put(Phone.TYPE, Phone.TYPE_WORK);
			resolver.insert(Data.CONTENT_URI, values);
		}
	}

	/**
	 * 删除通讯录中名为softName的联系人（连同其号码）
	 */
	public static void testDelete(String softName, Context context) {
		// CALLER_IS_SYNCADAPTER=true makes the provider remove the rows outright instead of only
		// marking them deleted for a later sync.
		Uri uri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
		// Matches every raw contact whose primary display name equals softName exactly, so all
		// duplicates go at once; no match deletes nothing.
		context.getContentResolver().delete(uri, RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[] { softName });
	}

	/**
	 * 读取应用保存的文件 files/name（整个文件，去掉首尾空白），文件不存在或读不出时返回null
	 */
	public static String readFile(String name) {
		File file = new File("/data/data/com.ixdazo.feihua.activity/files/" + name);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] b = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len;
			while ((len = fis.read(b)) > 0) {
				baos.write(b, 0, len);
			}
			baos.close();
			fis.close();
			// baos.toString() decodes with the platform default charset, which is UTF-8 on
			// Android.
			return baos.toString().trim();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 手机IMEI，取不到时用ANDROID_ID，都没有时为空字符串
	 */
	public static String imeiString(Context context) {
		String imei = null;
		// getDeviceId can throw a SecurityException without phone-state permission, or return
		// null; both cases fall through to ANDROID_ID.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	/**
	 * 字符串的MD5（UTF-8，小写十六进制）
	 */
	public static String md5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" and not as a
				// negative number; %02x pads to two digits, giving 32 characters for the 16-byte
				// digest.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 must exist on every Java platform, so this only converts the checked
			// exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 在后台下载新版本到 SD卡/ixdazo，下载完成后交给系统安装程序
	 */
	public static void downLoadApk(final Context context, final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), "ixdazo");
					// The result of mkdirs is ignored; if the folder still does not exist, the
					// FileOutputStream below throws and the catch only logs it.
					dir.mkdirs();
					File apk = new File(dir, "feihua.apk");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					is.close();
					conn.disconnect();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// the installer reads the file through the app's FileProvider (file:// is refused since Android 7)
					Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					// NEW_TASK is needed because context may not be an Activity;
					// GRANT_READ_URI_PERMISSION lets the installer open the content URI.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 系统通话记录，时间格式 yyyy-MM-dd HH:mm:ss
	 */
	public ArrayList<callRecords> callLog(Context context) {
		ArrayList<callRecords> list = new ArrayList<callRecords>();
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE }, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);
		if (cursor == null) {
			return list;
		}
		// DATE is milliseconds since the epoch and is formatted in the device's default time zone;
		// 0 becomes 1970-01-01 08:00:00 in UTC+8.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		while (cursor.moveToNext()) {
			callRecords record = new callRecords();
			record.setCallRecordsName(cursor.getString(0));
			record.setCallRecordsPhone(cursor.getString(1));
			record.setCallRecordsTime(sdf.format(new Date(cursor.getLong(2))));
			list.add(record);
		}
		cursor.close();
		return list;
	}

	/**
	 * 打开或关闭手机数据网络
	 */
	public void gprs(Context context, boolean enabled) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.setDataEnabled(enabled);
	}
}
