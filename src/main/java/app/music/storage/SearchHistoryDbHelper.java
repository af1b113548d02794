/*
 * Creates the SQLite file that backs search history, at schema version 1. Its one table has a
 * unique h_name column, which rejects duplicate terms, and an autoincrement _id, which records
 * insertion order.
 */
package app.music.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDbHelper extends SQLiteOpenHelper {

    public SearchHistoryDbHelper(Context context) {
        super(context, "pmph.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table searchhistory(_id integer primary key autoincrement, "
                + "h_name text not null unique)";
        db.execSQL(sql);
    }

    /**
     * Does nothing, so raising the version number would leave the table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
