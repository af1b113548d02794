/*
 * Stand-in for the class of the same name in the AMap navigation SDK, which no registry serves in a
 * version that fits this app. The app only receives it in listener methods it leaves empty, so it
 * carries nothing.
 */
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
