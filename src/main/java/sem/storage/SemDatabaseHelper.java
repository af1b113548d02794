/*
 * Opens the app's sem.db SQLite file at schema version 1 and defines no tables, leaving schema
 * setup and upgrades empty.
 */
package sem.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welravia.common.util.LogWriter;

public class SemDatabaseHelper extends SQLiteOpenHelper {
    private String tag = SemDatabaseHelper.class.getSimpleName();

    public SemDatabaseHelper(Context context) {
        // A null cursor factory means the default cursors are used. Because the version is fixed
        // at 1, onUpgrade runs only if a later build raises this number.
        super(context, "sem.db", null, 1);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // On the first failure the exception is logged and the open is tried exactly once more. An
        // exception from that second attempt propagates to the caller.
        try {
            return super.getWritableDatabase();
        } catch (Exception e) {
            LogWriter.warn(tag, "打开数据库失败:", e);
            // retry opening the database
            return super.getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // nothing to create
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // nothing to upgrade
    }
}
