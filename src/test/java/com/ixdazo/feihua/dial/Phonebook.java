package com.ixdazo.feihua.dial;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts (name, number) and call log (name, number, date) for the dial tests; records inserts. */
public class Phonebook extends ContentProvider {
	static final List<Object[]> phones = new ArrayList<>(), calls = new ArrayList<>();
	static final List<ContentValues> added = new ArrayList<>();

	static void install() {
		phones.clear();
		calls.clear();
		added.clear();
		Robolectric.buildContentProvider(Phonebook.class).create("com.android.contacts");
		Robolectric.buildContentProvider(Phonebook.class).create("call_log");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(cols);
		for (Object[] row : uri.getAuthority().equals("call_log") ? calls : phones) {
			c.addRow(row);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues v) {
		added.add(v);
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
