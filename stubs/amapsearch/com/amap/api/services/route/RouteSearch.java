/*
 * Stand-in for the AMap search SDK's route planning (com.amap.api:search), which asks AMap's own
 * servers. It plans a driving route as one leg from the start to the destination: the
 * great-circle length made longer for road detours, driven at a plain town speed, and answers on
 * the main thread like the SDK. Codes: 1000 done, 1901 a start or destination missing.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    /** Road length over straight-line length. */
    private static final double DETOUR = 1.25;
    /** Average driving speed in m/s. */
    private static final double SPEED = 11.0;

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                FromAndTo fromAndTo = query.getFromAndTo();
                if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
                    listener.onDriveRouteSearched(null, 1901);
                    return;
                }
                List<LatLonPoint> points = new ArrayList<>();
                points.add(fromAndTo.getFrom());
                if (query.getPassedByPoints() != null) {
                    points.addAll(query.getPassedByPoints());
                }
                points.add(fromAndTo.getTo());
                List<DriveStep> steps = new ArrayList<>();
                double length = 0;
                for (int i = 1; i < points.size(); i++) {
                    double leg = points.get(i - 1).distanceTo(points.get(i)) * DETOUR;
                    length += leg;
                    List<LatLonPoint> line = Arrays.asList(points.get(i - 1), points.get(i));
                    steps.add(new DriveStep(i == points.size() - 1 ? "行驶" + Math.round(leg) + "米到达终点" : "行驶" + Math.round(leg) + "米到达途经点",
                            line, new ArrayList<>(Arrays.asList(new TMC("畅通", line)))));
                }
                DrivePath path = new DrivePath((float) length, Math.round(length / SPEED), steps);
                listener.onDriveRouteSearched(new DriveRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(),
                        new ArrayList<>(Arrays.asList(path))), 1000);
            }
        });
    }

    /**
     * The start and the destination of a route.
     */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /**
     * A driving route question: start and destination, a mode, the points to pass, areas and a
     * road to avoid (the stand-in avoids nothing).
     */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedBy;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
