/*
 * Stand-in for the AMap 3D map SDK's circle settings (com.amap.api:3dmap).
 */
package com.amap.api.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    int fillColor;
    int strokeColor = 0xFF000000;
    float strokeWidth = 10;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /**
     * The width stays in these options: Circle does not copy it, while the SDK draws the circle's
     * outline at this width.
     */
    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
