/*
 * Stand-in for the AMap navigation SDK's route overlay, which no registry serves in a version that
 * fits this app. It draws a planned route (AMapNaviPath) on a map from the map SDK: one line through
 * the route's points and markers for start, way points and end. The stand-in engine has no traffic
 * data, so a traffic line is drawn in the free-flowing colour, and there are no traffic lights to
 * show.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private static final int ROUTE_COLOR = Color.rgb(0x2F, 0x80, 0xED);
    private static final int FREE_FLOW_COLOR = Color.rgb(0x1A, 0xB2, 0x4B);
    private static final int SPAN_PADDING = 100;

    private AMap map;
    private AMapNaviPath path;
    private float width = 20;
    private boolean trafficLine;
    private boolean trafficLightsVisible = true;
    private float transparency = 1;
    private Bitmap startBitmap;
    private Bitmap wayBitmap;
    private Bitmap endBitmap;
    private Polyline polyline;
    private final List<Marker> markers = new ArrayList<>();

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }

    public void setWidth(float width) {
        this.width = width;
        if (polyline != null) {
            polyline.setWidth(width);
        }
    }

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public void setTrafficLightsVisible(boolean visible) {
        this.trafficLightsVisible = visible;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        wayBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    /**
     * 1 draws the route opaque, 0 invisible.
     */
    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (polyline != null) {
            polyline.setTransparency(transparency);
        }
    }

    /**
     * Draws the line and the point markers; a second call replaces the first drawing.
     */
    public void addToMap() {
        removeFromMap();
        if (map == null || path == null || path.getCoordList() == null || path.getCoordList().isEmpty()) {
            return;
        }
        List<LatLng> points = toLatLngs(path.getCoordList());
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(width)
                .color(trafficLine ? FREE_FLOW_COLOR : ROUTE_COLOR).transparency(transparency));
        for (int i = 0; i < points.size(); i++) {
            Bitmap icon = i == 0 ? startBitmap : i == points.size() - 1 ? endBitmap : wayBitmap;
            MarkerOptions options = new MarkerOptions().position(points.get(i)).anchor(0.5f, 0.5f);
            if (icon != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(icon));
            }
            markers.add(map.addMarker(options));
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();
    }

    /**
     * Moves the camera so the whole route shows.
     */
    public void zoomToSpan() {
        if (map == null || path == null || path.getCoordList() == null || path.getCoordList().isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : toLatLngs(path.getCoordList())) {
            builder.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    /**
     * Removes the drawing and lets go of the map and the route.
     */
    public void destroy() {
        removeFromMap();
        map = null;
        path = null;
    }

    private static List<LatLng> toLatLngs(List<NaviLatLng> coords) {
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng coord : coords) {
            points.add(new LatLng(coord.getLatitude(), coord.getLongitude()));
        }
        return points;
    }
}
