/*
 * Stand-in for the AMap navigation engine, which no registry serves in a version that fits this app.
 * It plans driving routes from the points it is given (the great-circle length of the legs, made
 * longer for road detours, driven at a plain average speed), keeps them under route ids, lets one
 * be selected, and on startNavi announces the selected route as the first guidance text. It does
 * not follow a position. Results reach the listeners on the main thread, as the SDK's do.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    /** Error code reported when a start or end point is missing. */
    private static final int ERROR_NO_POINT = 2;
    private static final int STRATEGY_MULTIPLE_ROUTE = 16;
    private static final int FIRST_ROUTE_ID = 12;
    /** Road length over straight-line length, and average speed in m/s, of each planned route. */
    private static final double[] DETOUR = {1.25, 1.4, 1.55};
    private static final double[] SPEED = {11.0, 13.0, 9.5};

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int selectedId = -1;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Folds the route preferences into one strategy number; with multipleRoute set,
     * calculateDriveRoute plans three routes instead of one.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        int strategy = 0;
        if (avoidCongestion) strategy |= 1;
        if (avoidHighway) strategy |= 2;
        if (avoidCost) strategy |= 4;
        if (prioritiseHighway) strategy |= 8;
        if (multipleRoute) strategy |= STRATEGY_MULTIPLE_ROUTE;
        return strategy;
    }

    /**
     * Plans routes from the first start point through the way points to the first end point and
     * reports their ids; without a start or an end it reports a failure and returns false.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        paths.clear();
        selectedId = -1;
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            post(new Event() {
                @Override
                public void send(AMapNaviListener listener) {
                    listener.onCalculateRouteFailure(ERROR_NO_POINT);
                }
            });
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        double straight = 0;
        for (int i = 1; i < points.size(); i++) {
            straight += distance(points.get(i - 1), points.get(i));
        }
        int count = (strategy & STRATEGY_MULTIPLE_ROUTE) != 0 ? DETOUR.length : 1;
        final int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            int length = (int) Math.round(straight * DETOUR[i]);
            int time = (int) Math.round(length / SPEED[i]);
            ids[i] = FIRST_ROUTE_ID + i;
            paths.put(ids[i], new AMapNaviPath(points, length, time));
        }
        post(new Event() {
            @Override
            public void send(AMapNaviListener listener) {
                listener.onCalculateRouteSuccess(ids);
            }
        });
        return true;
    }

    /**
     * The routes of the last calculation, by route id.
     */
    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    public boolean selectRouteId(int routeId) {
        if (!paths.containsKey(routeId)) {
            return false;
        }
        selectedId = routeId;
        return true;
    }

    /**
     * The selected route, or null when none is selected.
     */
    public AMapNaviPath getNaviPath() {
        return paths.get(selectedId);
    }

    /**
     * Starts guidance on the selected route: reports the start, then the first guidance text
     * (length and time of the route). Returns false when no route is selected.
     */
    public boolean startNavi(final int naviType) {
        AMapNaviPath path = getNaviPath();
        if (path == null) {
            return false;
        }
        final String text = String.format(Locale.US,
                "开始导航，全程%.1f公里，大约需要%d分钟。",
                path.getAllLength() / 1000.0, Math.max(1, Math.round(path.getAllTime() / 60f)));
        post(new Event() {
            @Override
            public void send(AMapNaviListener listener) {
                listener.onStartNavi(naviType);
                listener.onGetNavigationText(text);
            }
        });
        return true;
    }

    /**
     * Ends guidance; reports that are still waiting are dropped.
     */
    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private interface Event {
        void send(AMapNaviListener listener);
    }
}
