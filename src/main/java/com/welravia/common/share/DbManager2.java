package com.welravia.common.share;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.welravia.common.base.ContentNotifier;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.SpUtils;

/**
 * Keeps the share provider's data as string pairs in SpUtils rather than in a database. Each key
 * holds one string value, which is handed to callers as a one-row cursor with key and value
 * columns. Writes and removals go straight to SpUtils. saveItem and deleteItem only pass the key
 * on to the inherited notifyAdd and notifyRemove.
 */
public class DbManager2 extends ContentNotifier{

    private static final String[] columns =
            { 	"key",
                "value" };

    public DbManager2(Context context) {
        super(context);
    }


    private ShareItem cursorToItem(Cursor cursor) {
        ShareItem item = new ShareItem();
        item.key = cursor.getString(cursor.getColumnIndex("key"));
        item.value = cursor.getString(cursor.getColumnIndex("value"));
        return item;
    }

    /**
     * Returns null, not an empty cursor, when the key has no value or the lookup throws, so
     * callers must check for null.
     */
    private Cursor getCursor(String key) {
        try {
            String value = SpUtils.getString(key, null);
            if (value != null) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{key, value});
                return cursor;
            }
        } catch (Exception e) {
            LogWriter.debug("DBManagerSemShare", "error on getCursor ", e);
        }
        return null;
    }

    /**
     * Returns 1 on success and 0 if the write throws; the provider relies on the 0 to skip
     * notification.
     */
    public long saveValues(ContentValues value) {
        try {
            SpUtils.putString(value.getAsString("key"), value.getAsString("value"));

            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads only the first argument; args must be non-null and hold at least one element, and a
     * null key gives null.
     */
    public Cursor queryValues(String[] args) {
            String key = args[0];
            if (key != null) {
                return getCursor(key);
            }
        return null;
    }


    public ShareItem getItem(String key) {
        Cursor cursor = getCursor(key);
        ShareItem item = null;
        if (cursor != null) {
            // getCursor yields at most one row, so the loop keeps that row; the cursor is closed
            // here because it is never returned.
            while (cursor.moveToNext()) {
                item = cursorToItem(cursor);
            }
            cursor.close();
        }
        return item;
    }

    public void saveItem(String key) {
        notifyAdd(key);
    }

    public void deleteItem(String key) {
        notifyRemove(key);
    }

    /**
     * Reads the item before removing the key, so the caller gets the last value; a missing key
     * returns null while the remove still runs, and any exception also gives null.
     */
    public ShareItem takeItem(String key) {
        try {
            ShareItem value = getItem(key);
            SpUtils.remove(key);
            return value;
        } catch (Exception e) {
            LogWriter.warn("DBManagerSemShare", "error on remove ", e);
            return null;
        }
    }

}
