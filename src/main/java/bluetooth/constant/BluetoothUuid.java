/*
 * Holds the fixed UUID that BluetoothConnector passes when creating RFCOMM sockets.
 */
package bluetooth.constant;

import java.util.UUID;

/**
 * @describe：蓝牙串口(SPP)UUID
 */

public class BluetoothUuid {
    public static UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
