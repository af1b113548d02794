/*
 * Stand-in for the phone's media store (MediaStore, authority "media"), as a phone with legacy
 * storage keeps it: each row is a file, at the path that the app gives as _data or at a new one.
 */
package stub.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows by id, with their columns as inserted and updated; the app reads and writes a row's file
 * through the content resolver's streams of the row's Uri.
 */
public class PhoneMediaStore extends ContentProvider {
    private final Map<Long, ContentValues> rows = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = ++lastId;
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            row.put(MediaStore.MediaColumns.DATA, new File(getContext().getCacheDir(), "media-" + id).getPath());
        }
        row.put(MediaStore.MediaColumns._ID, id);
        rows.put(id, row);
        Uri item = ContentUris.withAppendedId(uri, id);
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        ShadowContentResolver streams = org.robolectric.Shadows.shadowOf(getContext().getContentResolver());
        streams.registerInputStreamSupplier(item, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        streams.registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return item;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = row(uri);
        String[] columns = projection != null ? projection : row != null ? row.keySet().toArray(new String[0]) : new String[0];
        MatrixCursor cursor = new MatrixCursor(columns);
        if (row != null) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = row(uri);
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = row(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    private ContentValues row(Uri uri) {
        try {
            return rows.get(ContentUris.parseId(uri));
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return null;
        }
    }
}
