package com.welravia.sem4.phone.navigation.utils;

import org.xutils.DbManager;

/**
 * The local database of the navigation pages, which holds the search history (table navhistory).
 */
public class DatabaseConfig {
    private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
            .setDbName("navigation.db")
            .setDbVersion(1)
            .setAllowTransaction(true);

    /**
     * The same configuration on every call, so every page opens the same database.
     */
    public static DbManager.DaoConfig getDaoConfig() {
        return DAO_CONFIG;
    }
}
