package com.welravia.sem4.phone.navigation.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.welravia.sem4.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route from the route search (DrivePath) on the map: the line along its steps,
 * markers for start, way points and end, and, when asked, a marker at each step with its
 * instruction. A colourful line is coloured by the traffic state of each stretch.
 */
public class RouteOverlay {
    private static final int ROUTE_COLOR = Color.rgb(0x2F, 0x80, 0xED);
    private static final int SPAN_PADDING = 100;

    private final AMap map;
    private final DrivePath path;
    private final LatLonPoint start;
    private final LatLonPoint target;
    private final List<LatLonPoint> throughPoints;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;
    private float routeWidth = 18;

    /**
     * throughPoints may be null when the route has no way points.
     */
    public RouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target,
                        List<LatLonPoint> throughPoints) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.target = target;
        this.throughPoints = throughPoints;
    }

    /**
     * Whether addToMap puts a marker at each step.
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * Whether addToMap colours the line by traffic instead of one colour.
     */
    public void setColorfulLine(boolean colorful) {
        colorfulLine = colorful;
    }

    /**
     * The line width in pixels, also for a line already drawn.
     */
    public void setRouteWidth(float width) {
        routeWidth = width;
        for (Polyline line : lines) {
            line.setWidth(width);
        }
    }

    /**
     * Draws the route; a second call replaces the first drawing.
     */
    public void addToMap() {
        removeFromMap();
        addMarker(start, R.drawable.nav_rise_ico, null);
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                addMarker(point, R.drawable.nav_way_ico, null);
            }
        }
        addMarker(target, R.drawable.nav_end_ico, null);
        if (path == null || path.getSteps() == null) {
            return;
        }
        for (DriveStep step : path.getSteps()) {
            List<LatLng> stepPoints = toLatLngs(step.getPolyline());
            if (nodeIconVisible && !stepPoints.isEmpty()) {
                addMarker(CoordinateConverter.toLatLonPoint(stepPoints.get(0)), R.drawable.nav_way_ico, step.getInstruction());
            }
            if (colorfulLine && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    addLine(toLatLngs(tmc.getPolyline()), trafficColor(tmc.getStatus()));
                }
            } else {
                addLine(stepPoints, ROUTE_COLOR);
            }
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
    }

    /**
     * Moves the camera so that start, end and the whole line show.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        for (LatLonPoint point : new LatLonPoint[]{start, target}) {
            if (point != null) {
                builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
                any = true;
            }
        }
        if (path != null && path.getSteps() != null) {
            for (DriveStep step : path.getSteps()) {
                for (LatLng point : toLatLngs(step.getPolyline())) {
                    builder.include(point);
                    any = true;
                }
            }
        }
        if (any) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
        }
    }

    private void addMarker(LatLonPoint point, int iconId, String title) {
        if (point == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(iconId));
        if (title != null) {
            options.title(title);
        }
        markers.add(map.addMarker(options));
    }

    private void addLine(List<LatLng> points, int color) {
        if (points.size() < 2) {
            return;
        }
        lines.add(map.addPolyline(new PolylineOptions().addAll(points).width(routeWidth).color(color)));
    }

    /**
     * The search service names the traffic state in Chinese: free flowing, slow, jammed, badly
     * jammed; anything else is drawn in the plain route colour.
     */
    private static int trafficColor(String status) {
        if ("畅通".equals(status)) {
            return Color.rgb(0x1A, 0xB2, 0x4B);
        } else if ("缓行".equals(status)) {
            return Color.rgb(0xF5, 0xA6, 0x23);
        } else if ("拥堵".equals(status)) {
            return Color.rgb(0xE0, 0x3C, 0x31);
        } else if ("严重拥堵".equals(status)) {
            return Color.rgb(0x8E, 0x1B, 0x1B);
        }
        return ROUTE_COLOR;
    }

    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        if (points != null) {
            for (LatLonPoint point : points) {
                latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        return latLngs;
    }
}
