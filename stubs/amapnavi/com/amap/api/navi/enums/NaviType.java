/*
 * Stand-in for the AMap navigation SDK's navigation types, which no registry serves in a version
 * that fits this app.
 */
package com.amap.api.navi.enums;

public class NaviType {
    /** Guidance follows the phone's real position. */
    public static final int GPS = 1;
    /** Guidance drives along the route by itself. */
    public static final int EMULATOR = 2;
}
