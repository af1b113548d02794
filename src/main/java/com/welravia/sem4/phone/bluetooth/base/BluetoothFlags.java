/*
 * Two process-wide static boolean flags, both starting false, which any code can read or set.
 */
package com.welravia.sem4.phone.bluetooth.base;

public class BluetoothFlags {
    public static boolean bleEnabled = false;

    public static boolean bleConnected = false;

}
