/*
 * A started service that reads all phone rows of the contacts on a background thread, in the
 * provider's primary sort-key order, hands the ContactBean list to the application's
 * GlobalVariable and then stops itself.
 */
package com.ixdazo.feihua.other;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时读取手机通讯录，把联系人(姓名,号码)交给GlobalVariable
 */
public class T9Service extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<ContactBean> list = new ArrayList<ContactBean>();
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
									ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
							ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
					// A null cursor gives an empty list, and any exception, such as a missing
					// contacts permission, keeps the rows read before it.
					while (cursor != null && cursor.moveToNext()) {
						list.add(new ContactBean(cursor.getString(0), cursor.getString(1)));
					}
				} catch (Exception e) {
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				((GlobalVariable) getApplication()).setContactBeanList(list);
				stopSelf();
			}
		}).start();
		// With START_NOT_STICKY and stopSelf, the list is read once per start and is not read
		// again if the process is killed.
		return START_NOT_STICKY;
	}
}
