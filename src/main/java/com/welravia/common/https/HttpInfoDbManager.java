/*
 * Keeps a SQLite table of serialized requests keyed by event ID. Each row holds the command type,
 * a JSON snapshot of head, body, url, method and local parameters, and a 17-digit save time. The
 * constructor opens the database and runs initTable, which rebuilds the table when the probe finds
 * no row or no DATE column; save and remove then write and delete rows. All work locks on the TAG
 * string constant, so every instance shares one lock, and nested calls such as clearTable inside
 * initTable rely on that lock being reentrant.
 */
package com.welravia.common.https;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welravia.common.util.DateUtil;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.SpUtils;

import java.util.Date;

import sem.storage.SemDatabaseHelper;

public class HttpInfoDbManager {
    public static HttpInfoDbManager instance;
    private SemDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private static final String TAG = "DBManagerHttpInfo";
    private static final String TABLE_NAME = "sem_http_info";

    public static HttpInfoDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpInfoDbManager(context);
        }
        return instance;
    }

    /**
     * 是否缓存该命令的请求，目前均不缓存
     */
    public boolean shouldCache(String cmdType) {
        // Returns false for every command type, so RequestManager's saveCache and removeCache
        // never reach save or remove.
        boolean result = false;
        return result;
    }

    public HttpInfoDbManager(Context context) {
        LogWriter.allowTag(TAG);
        dbHelper = new SemDatabaseHelper(context);
        initTable();
    }

    /**
     * 初始化表
     */
    private void initTable() {
        synchronized (TAG) {
            LogWriter.debug(TAG, "CREATE TABLE IF NOT EXISTS " + TABLE_NAME);
            // An open connection is closed first, so a rebuild started from clearTable works on a
            // freshly opened writable handle.
            if (database != null && database.isOpen()) {
                database.close();
                dbHelper.close();
            }
            database = dbHelper.getWritableDatabase();
            try {
                // Probes one row to see whether the existing table has the DATE column; an empty
                // table or a missing column leads to clearTable, which drops and recreates it, and
                // any exception from the probe is ignored so creation goes ahead below.
                Cursor cursor = database.rawQuery("SELECT * FROM ? limit 0,1",
                        new String[]{TABLE_NAME});
                if (cursor != null) {
                    boolean isEof = false;
                    // Only the first row is inspected because the loop breaks after one pass;
                    // isEof stays false when there is no row.
                    while (cursor.moveToNext()) {
                        isEof = true;
                        int idx = cursor.getColumnIndex("DATE");
                        if (idx == -1) {
                            LogWriter.debug(TAG, "数据库升级，删除旧有缓存");
                            clearTable();
                        }
                        break;
                    }
                    cursor.close();
                    if (!isEof)
                        clearTable();
                } else {
                    clearTable();
                }
            } catch (Exception e) {
            }
            // Creates the current layout with key as the primary key, so saving an existing
            // eventID replaces its row.
            String sql = String.format(
                    "CREATE TABLE IF NOT EXISTS %s (%s  TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT)",
                    TABLE_NAME, "key", "type", "value", "DATE");
            database.execSQL(sql);

        }
    }

    public long save(RequestInfo info) {
        long ret = 0;
        synchronized (TAG) {
            ContentValues cv = new ContentValues();
            cv.put("key", info.getHead().getEventID());
            cv.put("type", info.getHead().getCmdType());
            SemHttpCache semHttpCache = new SemHttpCache();
            semHttpCache.setCmdType(info.getHead().getCmdType());
            semHttpCache.setHead(JsonUtil.toJson(info.getHead()));
            semHttpCache.setBody(JsonUtil.toJson(info.getBody()));
            semHttpCache.setLocalParam(info.getLocalParam());
            semHttpCache.setUrl(info.getUrl());
            semHttpCache.setRequestMethod(info.getRequestMethod());

            cv.put("value", JsonUtil.toJson(semHttpCache));
            // Millisecond timestamp: the pattern yyyyMMddHHmmssSSS yields 17 digits.
            cv.put("DATE", DateUtil.formatDate(new Date(), "yyyyMMddHHmmssSSS"));
            // replace returns the new row id or -1 on failure; one failure rebuilds the table and
            // retries once, and the retry's result is returned as is.
            ret = database.replace(TABLE_NAME, null, cv);
            if (ret == -1) {
                initTable();
                ret = database.replace(TABLE_NAME, null, cv);
            }
            LogWriter.debug(TAG, "insert:" + info.getHead().getReqTime());
        }
        return ret;
    }

    public void clearTable() {
        synchronized (TAG) {
            // Resets the preference stored under the table name before the table is dropped and
            // rebuilt by initTable.
            SpUtils.putString(TABLE_NAME, "");
            // a table name cannot be a bound parameter
            database.execSQL("DROP TABLE " + TABLE_NAME);
            initTable();
        }
    }

    public int remove(RequestInfo info) {
        int ret = 0;
        synchronized (TAG) {
            String where = "key = ?";
            String whereValue[] = {info.getHead().getEventID()};
            // Returns the number of rows deleted, which is 0 when no row has this eventID.
            ret = database.delete(TABLE_NAME, where, whereValue);
            LogWriter.debug(TAG, "remove:" + info.getHead().getEventID());
        }
        return ret;
    }
}
