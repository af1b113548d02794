/*
 * Stand-in for the cars' Bluetooth key modules (BLE peripherals), and for the phone's Bluetooth
 * radio that reaches them: it answers the app over Robolectric's Bluetooth shadows.
 */
package stub.bluecar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welravia.common.util.ChecksumUtils;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stub.server.StubServer;

/**
 * The phone has Bluetooth LE and its radio is on. Each car of bluetooth.json's modules (the same
 * data the server hands out as keys) advertises its MAC address once a second and serves GATT
 * service 6f410000-b5a3-f393-e0a9-e50e24dcca9e: the app writes its booking id in plain text to
 * ...0001, the car notifies on ...0003 and takes commands on ...0004. A frame is the AES/ECB
 * cipher text of ASCII text under the key's secret_key, then one checksum byte
 * (ChecksumUtils.calcChecksum of the cipher text).
 * <p>
 * The handshake: the right booking id gets "#ACQ=" and 8 random bytes; the app answers "+ACQ:"
 * and 4 bytes, of which the middle two are the checksum of the challenge's bytes 10, 8, 5 and
 * (6 + 7 + 9 + 12) ^ 11, the first XORed with byte 6; the car answers "#ACR=01", or "+ACR:ER01"
 * for a wrong token. Then it carries out commands on the car's reported state (the server's
 * Vehicles) and records them: #RCTS=00 (controllable: the car has parking assist, apa "1"),
 * #RDLS=00 (lock state), #LC=01 lock / 02 unlock (refused while a door is open), #RECS=00 (engine
 * state), #EC=01 start (refused while a door is open) / 02 stop, #RPKS=00 (can park), #RC=01..05
 * move and #APA=01..11 park (both need the engine running).
 */
public class BlueCar {
    private static final UUID SERVICE = UUID.fromString("6f410000-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID BID = UUID.fromString("6f410001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NOTIFY = UUID.fromString("6f410003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CONTROL = UUID.fromString("6f410004-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String[] DOORS = {"door_1", "door_2", "door_3", "door_4", "door_5", "door_6"};

    private final StubServer server;
    private final String tid;
    private final String mac;
    private final byte[] key;
    private final String bookingId;
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    // The connection in progress: the app's side of it and what the handshake has reached.
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private byte[] challenge;
    private boolean authenticated;

    private BlueCar(StubServer server, String tid, JsonObject module) {
        this.server = server;
        this.tid = tid;
        this.mac = module.get("bt_mac_address").getAsString();
        this.key = module.get("secret_key").getAsString().getBytes(StandardCharsets.US_ASCII);
        this.bookingId = module.get("booking_id").getAsString();
    }

    /** Sets up the phone's Bluetooth for a new session and puts the cars with a module near it. */
    public static void install(Application app, StubServer server) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        for (Map.Entry<String, JsonElement> e : server.data("bluetooth").getAsJsonObject("modules").entrySet()) {
            BlueCar car = new BlueCar(server, e.getKey(), e.getValue().getAsJsonObject());
            BluetoothDevice device = adapter.getRemoteDevice(car.mac);
            shadowOf(device).setGattConnectionInterceptor(car::connected);
            car.advertise(adapter, device);
        }
    }

    /** Tells every running LE scan about the car, once a second. */
    private void advertise(BluetoothAdapter adapter, BluetoothDevice device) {
        radio.postDelayed(() -> {
            if (adapter.isEnabled()) {
                for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
                    scan.onLeScan(device, -60, bookingId.getBytes(StandardCharsets.US_ASCII));
                }
            }
            advertise(adapter, device);
        }, 1000);
    }

    /** A new GATT client: the car offers its service and takes the link a moment later. */
    private void connected(BluetoothGatt client) {
        ShadowBluetoothGatt shadow = shadowOf(client);
        gatt = client;
        app = shadow.getGattCallback();
        challenge = null;
        authenticated = false;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        service.addCharacteristic(new BluetoothGattCharacteristic(BID, write, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(CONTROL, write, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Link());
        radio.post(() -> shadow.notifyConnection(mac));
    }

    /** What the app writes reaches the car after the app's own write callback. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            if (g == gatt) {
                radio.post(() -> received(c.getUuid(), value));
            }
        }
    }

    private void received(UUID characteristic, byte[] value) {
        if (BID.equals(characteristic)) {
            if (bookingId.equals(new String(value, StandardCharsets.US_ASCII))) {
                challenge = new byte[13];
                System.arraycopy("#ACQ=".getBytes(StandardCharsets.US_ASCII), 0, challenge, 0, 5);
                byte[] nonce = new byte[8];
                random.nextBytes(nonce);
                System.arraycopy(nonce, 0, challenge, 5, 8);
                send(challenge);
            }
            return;
        }
        if (!CONTROL.equals(characteristic) || value.length != 17 || value[16] != ChecksumUtils.calcChecksum(Arrays.copyOf(value, 16))) {
            return;
        }
        byte[] plain = crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(value, 16));
        if (plain == null) {
            return;
        }
        String text = new String(plain, StandardCharsets.US_ASCII);
        if (text.startsWith("+ACQ:") && challenge != null) {
            authenticated = plain.length == 9 && tokenMatches(plain);
            send((authenticated ? "#ACR=01" : "+ACR:ER01").getBytes(StandardCharsets.US_ASCII));
        } else if (authenticated && text.startsWith("#")) {
            String reply = command(text);
            if (reply != null) {
                send(reply.getBytes(StandardCharsets.US_ASCII));
            }
        }
    }

    /** Bytes 6 and 7 of the token are what the challenge asks for. */
    private boolean tokenMatches(byte[] token) {
        byte[] c = challenge;
        byte[] sum = ChecksumUtils.checksum(new byte[]{c[10], c[8], c[5], (byte) ((c[6] + c[7] + c[9] + c[12]) ^ c[11])});
        return token[6] == (byte) (sum[0] ^ c[6]) && token[7] == sum[1];
    }

    /** Carries out a command on the car's reported state; returns the reply, or null for none. */
    private String command(String text) {
        synchronized (server.vehicles()) {
            JsonObject state = server.vehicles().state(tid);
            JsonObject doors = state.getAsJsonObject("car_door");
            boolean closed = true;
            for (String door : DOORS) {
                closed &= !doors.has(door) || "0".equals(doors.get(door).getAsString());
            }
            boolean running = "1".equals(state.get("engine").getAsString());
            String reply;
            switch (text) {
                case "#RCTS=00":
                    reply = "1".equals(state.get("apa").getAsString()) ? "+RCTS:OK02" : "+RCTS:OK01";
                    break;
                case "#RDLS=00":
                    reply = "1".equals(doors.get("door_11").getAsString()) ? "+RDLS:OK02" : "+RDLS:OK01";
                    break;
                case "#LC=01":
                case "#LC=02":
                    if (closed) {
                        doors.addProperty("door_11", "#LC=01".equals(text) ? "1" : "0");
                    }
                    reply = closed ? "+LC:OK02" : "+LC:ER02";
                    break;
                case "#RECS=00":
                    reply = running ? "+RECS:OK02" : "+RECS:OK01";
                    break;
                case "#EC=01":
                case "#EC=02":
                    boolean start = "#EC=01".equals(text);
                    if (!start || closed) {
                        state.addProperty("engine", start ? "1" : "0");
                    }
                    reply = !start || closed ? "+EC:OK02" : "+EC:ER02";
                    break;
                case "#RPKS=00":
                    reply = running && "1".equals(state.get("apa").getAsString()) ? "+RPKS:OK02" : "+RPKS:OK01";
                    break;
                default:
                    if (text.matches("#RC=0[1-5]")) {
                        reply = running ? "+RC:OK01" : "+RC:ER01";
                    } else if (text.matches("#APA=(0[1-9]|1[01])")) {
                        reply = running ? "+APA:OK02" : "+APA:ER02";
                    } else {
                        return null;
                    }
            }
            JsonObject record = new JsonObject();
            record.addProperty("bluetooth", text);
            record.addProperty("reply", reply);
            server.vehicles().record(tid, record);
            return reply;
        }
    }

    /** Notifies the app of one frame on ...0003. */
    private void send(byte[] plain) {
        byte[] cipher = crypt(Cipher.ENCRYPT_MODE, plain);
        byte[] frame = Arrays.copyOf(cipher, cipher.length + 1);
        frame[cipher.length] = ChecksumUtils.calcChecksum(cipher);
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    private byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
