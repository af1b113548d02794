/*
 * Stand-in for the class of the same name in the AMap navigation SDK, which no registry serves in a
 * version that fits this app. The app only receives it in a listener method it leaves empty, so it
 * carries nothing.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
