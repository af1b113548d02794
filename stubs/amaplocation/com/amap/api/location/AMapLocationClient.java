/*
 * Stand-in for the AMap location SDK's client (com.amap.api:location). The served client locates
 * the phone through AMap's servers (cells and Wi-Fi) and a GPS status API that the phone's
 * Android no longer has, so it only ever fails here. The stand-in asks the phone's own
 * LocationManager: the newest last known position of an enabled provider, else the next one a
 * provider reports, within the option's time-out. It names the city from a small list of city
 * centres. Fixes reach the listener on the main thread, as the SDK's do.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** City code, city name, centre latitude and longitude. */
    private static final Object[][] CITIES = {
            {"010", "北京市", 39.9042, 116.4074},
            {"021", "上海市", 31.2304, 121.4737},
            {"020", "广州市", 23.1291, 113.2644},
            {"0755", "深圳市", 22.5431, 114.0579},
    };
    /** How far from a city centre (metres) a position still counts as in that city. */
    private static final double CITY_RADIUS = 80000;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacks(timeout);
            deliver(fix(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，没有取得位置"));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts locating; the fix (or the failure) comes after this call returns.
     */
    public void startLocation() {
        stopLocation();
        started = true;
        if (!permitted()) {
            post(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        AMapLocation last = getLastKnownLocation();
        if (last != null) {
            post(last);
            if (option.isOnceLocation()) {
                return;
            }
        }
        boolean listening = false;
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, option.isOnceLocation() ? 0 : option.getInterval(), 0, updates, Looper.getMainLooper());
            listening = true;
        }
        if (!listening) {
            post(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，定位服务没有开启"));
        } else if (last == null) {
            handler.postDelayed(timeout, option.getHttpTimeOut());
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        if (permitted()) {
            manager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The newest position that an enabled provider of the phone knows, or null.
     */
    public AMapLocation getLastKnownLocation() {
        if (!permitted()) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : fix(newest);
    }

    private boolean permitted() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private static AMapLocation fix(Location location) {
        AMapLocation fix = new AMapLocation(location);
        for (Object[] city : CITIES) {
            float[] metres = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), (Double) city[2], (Double) city[3], metres);
            if (metres[0] <= CITY_RADIUS) {
                fix.setCityCode((String) city[0]);
                fix.setCity((String) city[1]);
                break;
            }
        }
        return fix;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation failure = new AMapLocation("lbs");
        failure.setErrorCode(code);
        failure.setErrorInfo(info);
        return failure;
    }
}
