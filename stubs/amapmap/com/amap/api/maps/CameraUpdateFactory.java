/*
 * Stand-in for the AMap 3D map SDK's camera changes (com.amap.api:3dmap); see MapView. Zoom runs
 * from 3 to 20, as on the SDK's map.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Builds each camera change as a function of the camera before it, holding zoom to 3–20 through
 * withZoom, while nothing is drawn.
 */
public class CameraUpdateFactory {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((camera, width, height) -> withZoom(camera, camera.zoom + amount));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((camera, width, height) -> withZoom(camera, zoom));
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate((camera, width, height) -> new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return changeLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((camera, width, height) -> withZoom(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing), zoom));
    }

    public static CameraUpdate changeTilt(final float tilt) {
        return new CameraUpdate((camera, width, height) -> new CameraPosition(camera.target, camera.zoom, tilt, camera.bearing));
    }

    /**
     * The position is applied as given, so its zoom is not held to 3–20 as the other changes' zoom
     * is, whereas the SDK's map keeps any camera within its zoom range.
     */
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((camera, width, height) -> position);
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit in the view, less the
     * padding on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((camera, width, height) -> {
            double lat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
            double lon = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
            double unit = Projection.worldSize(0);
            double spanX = Projection.worldX(bounds.northeast.longitude, unit) - Projection.worldX(bounds.southwest.longitude, unit);
            double spanY = Projection.worldY(bounds.southwest.latitude, unit) - Projection.worldY(bounds.northeast.latitude, unit);
            double roomX = Math.max(1, width - 2 * padding);
            double roomY = Math.max(1, height - 2 * padding);
            float zoom = MAX_ZOOM;
            if (spanX > 0 || spanY > 0) {
                double fit = Math.min(spanX > 0 ? roomX / spanX : Double.MAX_VALUE, spanY > 0 ? roomY / spanY : Double.MAX_VALUE);
                zoom = (float) (Math.log(fit) / Math.log(2));
            }
            return withZoom(new CameraPosition(new LatLng(lat, lon), camera.zoom, camera.tilt, camera.bearing), zoom);
        });
    }

    private static CameraPosition withZoom(CameraPosition camera, float zoom) {
        return new CameraPosition(camera.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), camera.tilt, camera.bearing);
    }
}
