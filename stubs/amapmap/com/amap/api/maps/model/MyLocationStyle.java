/*
 * Stand-in for the AMap 3D map SDK's position dot settings (com.amap.api:3dmap).
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Shows the dot without moving the map. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** Moves the map onto the position once. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Keeps the map on the position. */
    public static final int LOCATION_TYPE_FOLLOW = 2;

    private BitmapDescriptor icon;
    private int strokeColor;
    private int radiusFillColor;
    private int type = LOCATION_TYPE_FOLLOW;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getMyLocationType() {
        return type;
    }
}
