/*
 * Stand-in, under the host, for the AMap location SDK's client (com.amap.api:location), as a
 * Robolectric shadow (a package's robolectric.properties or a test's @Config names it): the served
 * client locates the phone through AMap's servers and never answers here. This one answers
 * startLocation, on the main thread after the call returns as the SDK does, with the phone's last
 * known position (Android's LocationManager, which Robolectric's location shadow keeps and the
 * host sets) and the code of the city that it lies in. Without the SDK's engine, which only the
 * constructor starts, its other members do nothing.
 */
package stub.host;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    /** City code, city, centre latitude and longitude. */
    private static final Object[][] CITIES = {
            {"010", "北京市", 39.9042, 116.4074},
            {"021", "上海市", 31.2304, 121.4737},
    };
    /** How far from a city centre (metres) a position still lies in that city. */
    private static final float CITY_RADIUS = 80000;

    private Context context;
    private AMapLocationListener listener;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context.getApplicationContext();
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        });
    }

    private AMapLocation locate() {
        boolean allowed = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        Location last = allowed ? context.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (last == null) {
            AMapLocation failed = new AMapLocation(LocationManager.GPS_PROVIDER);
            failed.setErrorCode(allowed ? 13 : 12);
            return failed;
        }
        AMapLocation fix = new AMapLocation(last);
        for (Object[] city : CITIES) {
            float[] metres = new float[1];
            Location.distanceBetween(last.getLatitude(), last.getLongitude(), (Double) city[2], (Double) city[3], metres);
            if (metres[0] <= CITY_RADIUS) {
                fix.setCityCode((String) city[0]);
                fix.setCity((String) city[1]);
            }
        }
        return fix;
    }
}
