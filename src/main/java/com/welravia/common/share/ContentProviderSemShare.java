/*
 * Content provider that stores, reads and removes shared key-value items through a lazily created
 * DbManager2. Insert saves the values, query returns a one-row cursor for the first selection
 * argument, and delete takes the item out of storage and returns 1 if it existed. The "notify"
 * path also tells observers of the change, while "normal" only stores or removes.
 */
package com.welravia.common.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

public class ContentProviderSemShare extends ContentProvider {

	private static final String AUTHORITY = "com.welravia.sem.ContentProvider.provider.share";

	/**
	 * Path "normal" matches 1 and "notify" matches 2; the code uses the match only to decide
	 * whether observers are told.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY, "normal", 1);
		uriMatcher.addURI(AUTHORITY, "notify", 2);
	}

	private static DbManager2 dbManager;
	private static boolean initialized;

	/**
	 * Creates the shared manager once per process, and it is synchronized so two first calls
	 * cannot both create one. Every data method calls it first, because onCreate sets nothing up.
	 */
	public static synchronized void initDb(Context context) {
		if (!initialized) {
			dbManager = new DbManager2(context);
			dbManager.setAuthority(AUTHORITY);
			initialized = true;
		}
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		initDb(this.getContext());
		// Reads and removes the stored value in one step, keyed by the first selection argument,
		// so selectionArgs must hold at least one element.
		ShareItem item = dbManager.takeItem(selectionArgs[0]);
		if (item == null)
			return 0;

		int type = uriMatcher.match(uri);

		// A URI that matches neither path still removes the value and returns 1.
		switch (type) {
		case 1:
			break;
		case 2:
			dbManager.deleteItem(item.key);
			break;
		default:
			break;
		}

		return 1;
	}

	@Nullable
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		initDb(this.getContext());
		long id = dbManager.saveValues(values);

		// saveValues returns 0 when the write throws, and then no notification is sent.
		if (id != 0) {
			int type = uriMatcher.match(uri);

			switch (type) {
			case 1:
				break;
			case 2:
				dbManager.saveItem(values.getAsString("key"));
				break;
			default:
				break;
			}
		}

		return null;
	}

	@Nullable
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		initDb(this.getContext());
		Cursor cursor = dbManager.queryValues(selectionArgs);
		return cursor;
	}
}
