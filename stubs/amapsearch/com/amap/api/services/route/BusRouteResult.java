/*
 * Stand-in for the AMap search SDK's BusRouteResult (com.amap.api:search); the stand-in plans driving
 * routes only, so it never makes one.
 */
package com.amap.api.services.route;

public class BusRouteResult {
    private BusRouteResult() {
    }
}
