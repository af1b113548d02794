/*
 * Stand-in for the AMap navigation SDK's point class, which no registry serves in a version that
 * fits this app: a latitude and a longitude in degrees.
 */
package com.amap.api.navi.model;

public class NaviLatLng {
    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
