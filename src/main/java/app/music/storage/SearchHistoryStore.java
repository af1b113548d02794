/*
 * Static store for two kinds of state: search terms in the SQLite table from
 * SearchHistoryDbHelper, and integer play mode and play position in the default SharedPreferences.
 * init must be called first, because every method reads the saved application context. Each
 * history method opens a fresh helper and database and closes it before returning.
 */
package app.music.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {

    private static final String PREF_PLAY_MODE = "play_mode";

    private static final String PREF_PLAY_POSITION = "play_position";

    private static Context context;

    private static SearchHistoryDbHelper dbHelper;

    /**
     * Missing keys yield the default; both play getters pass 0.
     */
    private static int readIntPreference(String key, int defaultValue) {
        SharedPreferences preferences = getPreferences();
        return preferences.getInt(key, defaultValue);
    }

    public static void clearSearchHistory() {
        dbHelper = new SearchHistoryDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from searchhistory");
        db.close();
    }

    public static void setPlayMode(int playMode) {
        writeIntPreference(PREF_PLAY_MODE, playMode);
    }

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so this static field does not
        // hold an Activity.
        SearchHistoryStore.context = context.getApplicationContext();
    }

    public static void removeSearchHistory(String name) {
        dbHelper = new SearchHistoryDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The name is bound as an argument, so it is matched literally; nothing is removed when it
        // is absent.
        db.execSQL("delete from searchhistory where h_name = ?", new Object[]{name});
        db.close();
    }

    /** 获取播放模式 */
    public static int getPlayMode() {
        return readIntPreference(PREF_PLAY_MODE, 0);
    }

    public static void setPlayPosition(int position) {
        writeIntPreference(PREF_PLAY_POSITION, position);
    }

    public static void addSearchHistory(String name) {
        dbHelper = new SearchHistoryDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // "insert or ignore" together with the unique column makes re-adding an existing term a
        // no-op, so that term keeps its original _id and position.
        String sql = "insert or ignore into searchhistory(h_name) values(?)";
        db.execSQL(sql, new Object[]{name});
        db.close();
    }

    private static void writeIntPreference(String key, int value) {
        SharedPreferences preferences = getPreferences();
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    /** 获取播放列表播放歌曲位置 */
    public static int getPlayPosition() {
        return readIntPreference(PREF_PLAY_POSITION, 0);
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static List<String> getSearchHistory() {
        dbHelper = new SearchHistoryDbHelper(context);
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Ordering by _id descending lists the newest term first. An empty table yields an empty
        // list, because the loop condition is already met.
        Cursor cursor = db.rawQuery("select * from searchhistory order by _id desc",
                null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            list.add(cursor.getString(cursor.getColumnIndex("h_name")));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }
}
