package com.ixdazo.feihua.friends;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts for the friend tests: rows of (name, number) served for any query. */
public class Book extends ContentProvider {
	static final List<Object[]> phones = new ArrayList<>();

	static void install(Object... nameNumber) {
		phones.clear();
		for (int i = 0; i < nameNumber.length; i += 2) {
			phones.add(new Object[] { nameNumber[i], nameNumber[i + 1] });
		}
		Robolectric.buildContentProvider(Book.class).create("com.android.contacts");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(cols);
		for (Object[] row : phones) {
			c.addRow(row);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues v) {
		return null;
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
