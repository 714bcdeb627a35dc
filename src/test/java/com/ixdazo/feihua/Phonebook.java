/*
 * A test ContentProvider registered under the contacts and call-log authorities. It answers every
 * query from two static row lists and keeps a copy of every insert. Tests fill phones or calls
 * before the app reads them and inspect added afterwards; install() empties all three lists before
 * registering.
 */
package com.ixdazo.feihua;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts (name, number) and call log (name, number, date) for the tests; records inserts. */
public class Phonebook extends ContentProvider {
	public static final List<Object[]> phones = new ArrayList<>(), calls = new ArrayList<>();
	public static final List<ContentValues> added = new ArrayList<>();

	/** Registers the providers with the contacts given as name, number, name, number... */
	public static void install(Object... nameNumber) {
		phones.clear();
		calls.clear();
		added.clear();
		// Arguments are taken in pairs, so an odd count fails on the last index.
		for (int i = 0; i < nameNumber.length; i += 2) {
			phones.add(new Object[] { nameNumber[i], nameNumber[i + 1] });
		}
		Robolectric.buildContentProvider(Phonebook.class).create("com.android.contacts");
		Robolectric.buildContentProvider(Phonebook.class).create("call_log");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
		// Selection and order are ignored and all rows come back in list order; each row must hold
		// as many values as the caller asks columns, or MatrixCursor rejects it.
		MatrixCursor c = new MatrixCursor(cols);
		for (Object[] row : uri.getAuthority().equals("call_log") ? calls : phones) {
			c.addRow(row);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues v) {
		added.add(new ContentValues(v));
		// The returned id is the running count of inserts, 1 for the first.
		return ContentUris.withAppendedId(uri, added.size());
	}

	@Override
	public int delete(Uri uri, String sel, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues v, String sel, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
