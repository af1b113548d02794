package com.welravia.sem4.phone.navigation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonObject;
import com.welravia.sem4.phone.navigation.utils.DatabaseConfig;

import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

import app.nav.model.NavHistory;
import stub.host.AppHost;

/**
 * The walk that the navigation tests share: zhangwei logs in and opens the map from home.
 */
final class Nav {
    /** zhangwei's first car, the one the navigation pages act on. */
    static final String CAR = "T0010001";

    private Nav() {
    }

    static AppHost openMap() {
        AppHost host = AppHost.start();
        // xUtils keeps its database open across tests in one JVM: start with no search history.
        try {
            x.getDb(DatabaseConfig.getDaoConfig()).delete(NavHistory.class);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
        host.logIn("zhangwei", "Zw123456");
        host.tap("iv_right");
        return host;
    }

    /** The map shown in the view with this id. */
    static AMap map(AppHost host, String id) {
        return ((MapView) host.view(id)).getMap();
    }

    /** The commands the server recorded for zhangwei's car. */
    static List<JsonObject> sent(AppHost host) {
        return host.server().vehicles().commands(CAR);
    }

    /** Types a place into the open place picker and picks the first tip. */
    static void pickPlace(AppHost host, String words) {
        host.type("tv_title", words);
        host.pick("inputlist", 0);
    }
}
