/*
 * Stand-in for the AMap 3D map SDK's line (com.amap.api:3dmap): positions joined in order.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a copy of the options' points and its style for reading back and draws nothing, unlike the
 * SDK's line, which is drawn on the map.
 */
public final class Polyline {
    private final AMap map;
    private final List<LatLng> points;
    private float width;
    private int color;
    private float transparency = 1f;
    private boolean visible = true;
    private boolean removed;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        transparency = options.transparency;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void remove() {
        removed = true;
        map.removeOverlay(this);
    }
}
