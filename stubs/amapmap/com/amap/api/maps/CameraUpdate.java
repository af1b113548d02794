/*
 * Stand-in for the AMap 3D map SDK's camera change (com.amap.api:3dmap); see MapView. Made by
 * CameraUpdateFactory, applied by AMap.moveCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    /** Turns the camera before the change into the camera after it, for a view of a given size. */
    interface Change {
        CameraPosition apply(CameraPosition camera, int width, int height);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition camera, int width, int height) {
        return change.apply(camera, width, height);
    }
}
