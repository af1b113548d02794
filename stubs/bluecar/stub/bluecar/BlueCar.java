/*
 * Stand-in for the cars' Bluetooth key modules (BLE peripherals), and for the phone's Bluetooth
 * radio that reaches them: it answers the app over Robolectric's Bluetooth shadows.
 */
package stub.bluecar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import stub.server.StubServer;

/**
 * The phone has Bluetooth LE and its radio is on.
 */
public class BlueCar {

    /** Sets up the phone's Bluetooth for a new session. */
    public static void install(Application app, StubServer server) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }
}
