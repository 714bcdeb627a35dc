/*
 * Checks DBHelper's queries on the chatmsg table and its contacts reader. Rows are inserted
 * directly as key/value pairs, with Identifying telling friend rows from message-count rows. Each
 * test then calls a DBHelper method and checks the outcome by counting rows with an optional WHERE
 * clause.
 */
package com.ixdazo.feihua.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.ixdazo.feihua.Phonebook;
import com.ixdazo.feihua.TestDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The app's database: friend and message-count rows, and the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	@Rule
	public TestDevice device = new TestDevice();

	private DBHelper db() {
		// Each call opens a helper on the same database name, so rows written through one are seen
		// by another.
		return new DBHelper(device.app, "ixdazo.db", null, 1);
	}

	/**
	 * Values come in key, value pairs; an odd count would index past the end of the array.
	 */
	private static void row(DBHelper db, String... keyValue) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < keyValue.length; i += 2) {
			v.put(keyValue[i], keyValue[i + 1]);
		}
		db.getWritableDatabase().insert("chatmsg", null, v);
	}

	private static long count(DBHelper db, String where) {
		// A null where counts every row in chatmsg.
		return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "chatmsg", where);
	}

	@Test
	public void friendRowsAreFoundAgreedAndDeleted() {
		DBHelper db = db();
		row(db, "Identifying", "User_GetFriendsList", "UserId", "1002", "FriendId", "1002", "HeadImages", "h2.png",
				"NickName", "李四", "MsgId", "m1", "BusinessNo", "7");
		row(db, "Identifying", "User_GetFriendsList", "UserId", "1003", "FriendId", "1003");
		// For values that existing rows already hold, these three checks answer false.
		assertFalse(db.conditionFindUtil(db, "m1"));
		assertFalse(db.IsGetFriends(db, "1002"));
		assertFalse(db.AddFriendMsg(db, "7"));
		assertEquals("h2.png", db.selectHandImages(db, "1002"));
		assertEquals("李四", db.findsHandImage(db, "1002").get("NickName"));
		// Agreeing on BusinessNo 7 marks only that friend's row, so exactly one row has
		// FriendState 'yes'.
		assertTrue(db.isAgreeFriends(db, "7"));
		assertEquals(1, count(db, "FriendState='yes'"));
		db.User_DelFriends(db, "1002");
		// Deleting 1002 leaves only the 1003 row; DelAllFriends then removes it too.
		assertEquals(1, count(db, null));
		db.DelAllFriends(db);
		assertEquals(0, count(db, null));
	}

	@Test
	public void messageCountIsReadUpdatedAndDeleted() {
		DBHelper db = db();
		row(db, "Identifying", "msgCount", "SendId", "1002", "ImagesNo", "1", "msgName", "n1");
		assertFalse(db.AddMsgCount(db, "1002"));
		// The count for sender 1002 is replaced, so 1 becomes 3 rather than growing to 4.
		db.updateImagesNo(db, "1002", "3");
		assertEquals("3", db.selectImageNo(db, "1002"));
		db.deletes(db, "n1");
		assertEquals(0, count(db, null));
	}

	@Test
	public void lxrDataPrintsThePhonesContactNumbers() {
		Phonebook.install();
		Phonebook.phones.add(new Object[] { "13800000002" });
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// lxrData reports through System.out, so output is captured and then restored in finally,
		// even when the call fails.
		System.setOut(new PrintStream(printed));
		try {
			db().lxrData(db());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("13800000002"));
	}
}
