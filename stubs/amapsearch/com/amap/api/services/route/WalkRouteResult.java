/*
 * Stand-in for the AMap search SDK's WalkRouteResult (com.amap.api:search); the stand-in plans driving
 * routes only, so it never makes one.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
    private WalkRouteResult() {
    }
}
