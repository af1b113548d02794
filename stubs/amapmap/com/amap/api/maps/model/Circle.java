/*
 * Stand-in for the AMap 3D map SDK's circle (com.amap.api:3dmap): a centre and a radius in
 * metres, with its colours.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Keeps its options' values for reading back and draws nothing, unlike the SDK's circle, which
 * appears on the map.
 */
public final class Circle {
    private final AMap map;
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;
    private boolean removed;

    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isVisible() {
        return !removed;
    }

    public void remove() {
        removed = true;
        map.removeOverlay(this);
    }
}
