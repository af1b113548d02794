package com.welravia.sem4.phone.navigation.utils;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfoBuilder;
import org.xutils.ex.DbException;

import app.nav.model.NavHistory;

/**
 * The local database of the navigation pages, which holds the search history (table navhistory).
 */
public class DatabaseConfig {
    private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
            .setDbName("navigation.db")
            .setDbVersion(1)
            .setAllowTransaction(true)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // The search page reads navhistory with its own SQL, before any place is saved.
                    try {
                        db.execNonQuery(SqlInfoBuilder.buildCreateTableSqlInfo(db.getTable(NavHistory.class)));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });

    /**
     * The same configuration on every call, so every page opens the same database.
     */
    public static DbManager.DaoConfig getDaoConfig() {
        return DAO_CONFIG;
    }
}
