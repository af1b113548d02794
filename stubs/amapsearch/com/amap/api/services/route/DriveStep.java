/*
 * Stand-in for the AMap search SDK's driving step (com.amap.api:search); see RouteSearch.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Unlike the SDK's step, holds no road name, distance or duration.
 */
public class DriveStep {
    private final String instruction;
    private final List<LatLonPoint> polyline;
    private final List<TMC> tmcs;

    DriveStep(String instruction, List<LatLonPoint> polyline, List<TMC> tmcs) {
        this.instruction = instruction;
        this.polyline = polyline;
        this.tmcs = tmcs;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }
}
