/*
 * Stand-in for the AMap navigation SDK's route class, which no registry serves in a version that
 * fits this app. The stand-in engine (AMapNavi) fills it: the points the route passes, its length
 * and its driving time.
 */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final int allLength;
    private final int allTime;

    /**
     * coordList runs from the start through the way points to the end; length in metres, time in
     * seconds.
     */
    public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime) {
        this.coordList = coordList;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    /**
     * The route's length in metres.
     */
    public int getAllLength() {
        return allLength;
    }

    /**
     * The route's driving time in seconds.
     */
    public int getAllTime() {
        return allTime;
    }
}
