/*
 * Keeps one shared connector around the default Bluetooth adapter, reached through getInstance.
 * The anonymous receiver built in the constructor handles discovery and bond-state broadcasts and
 * reports devices to the listener field. When a found device's address matches targetAddress, it
 * stops discovery and then either starts pairing or, if the device is already bonded, opens an
 * RFCOMM socket through connect2. targetAddress, listener and socket are shared state between the
 * receiver and connect2, so setTargetAddress has to be called before discovery results arrive for
 * anything to match.
 */
package bluetooth.connect;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welravia.common.base.ApplicationBase;

import bluetooth.constant.BluetoothUuid;

import java.io.IOException;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothConnector {

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches InstanceHolder,
     * and class initialisation makes sure only one is created.
     */
    private static class InstanceHolder{
        private static BluetoothConnector instance = new BluetoothConnector();
    }
    private BluetoothConnector(){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //新建，没有绑定就绑定；绑定就连接
        // 接收器只被创建，没有注册
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The state comes from the adapter at the time of receipt, not from the intent, so
                // every broadcast logs the adapter's current state whatever its action is.
                int state = bluetoothAdapter.getState();
                switch (state) {
                    case BluetoothAdapter.STATE_DISCONNECTED:
                        Log.e("蓝牙=", "判断状态为断开");
                        break;
                    case BluetoothAdapter.STATE_CONNECTING:
                        Log.e("蓝牙=", "判断状态为连接");
                        break;
                    case BluetoothAdapter.STATE_CONNECTED:
                        Log.e("蓝牙=", "判断状态为连接中");
                        break;
                    case BluetoothAdapter.STATE_DISCONNECTING:
                        Log.e("蓝牙=", "判断状态为断中");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // 当前蓝牙适配器的状态是关闭的
                        Log.e("蓝牙=", "关闭");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // 当前蓝牙适配器的状态是开启的
                        Log.e("蓝牙=", "打开");
                        break;
                }
                // Debug dump that logs each extra key with its value before the action is handled.
                Bundle bundle = intent.getExtras();
                Object[] lstName = bundle.keySet().toArray();

                for (int i = 0; i < lstName.length; i++) {
                    String keyName = lstName[i].toString();
                    Log.e("bluetooth", keyName + ">>>" + bundle.get(keyName));
                }
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {//设备被发现时的广播接收
                    BluetoothDevice tempDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    listener.onDeviceFound(tempDevice);

                    BluetoothDevice remoteDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    System.out.println(remoteDevice.getName());
                    // The case-insensitive compare ignores differences in address letter case; a
                    // null targetAddress makes equalsIgnoreCase return false, so nothing is bonded
                    // or connected.
                    if (remoteDevice.getAddress().equalsIgnoreCase(targetAddress)) {
                        // Discovery is cancelled before pairing or connecting, because an ongoing
                        // scan is known to slow down RFCOMM connections.
                        bluetoothAdapter.cancelDiscovery();
                        int bondState = remoteDevice.getBondState();
                        // BOND_BONDING has no case, so a matching device that is already pairing
                        // is left alone here.
                        switch (bondState) {
                            case BluetoothDevice.BOND_NONE:// 未配对
                                // 自动绑定设备
                                /**
                                 * 通过反射 ,调用BluetoothDevice.createBond(BluetoothDevice remoteDevice);
                                 * 来获得吊起配对框以配对的方法
                                 */
                                try {
                                    Log.e("蓝牙", "自动连接" + targetAddress);
                                    // createBond is looked up by name through reflection; any
                                    // lookup or invocation failure is only printed, so no pairing
                                    // starts and the listener gets no callback.
                                    Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                                    createBondMethod.invoke(remoteDevice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case BluetoothDevice.BOND_BONDED:// 已配对
                                // The null handler makes connect2 return after connecting without
                                // posting a message.
                                connect2(remoteDevice, null);
                                break;
                        }
                    }

                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {//状态改变的广播
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_BONDING://正在配对
                            Log.e("蓝牙BlueToothTestActivity", "正在配对......");
                            listener.onBonding(device);
                            break;
                        case BluetoothDevice.BOND_BONDED://配对结束
                            Log.e("蓝牙BlueToothTestActivity", "完成配对");
                            listener.onBonded(device);
                            break;
                        case BluetoothDevice.BOND_NONE://取消配对/未配对
                            Log.e("蓝牙BlueToothTestActivity", "取消配对");
                            listener.onBondNone(device);
                        default:
                            break;
                    }
                }

            }

        };
    }

    public static BluetoothConnector getInstance(){
        return BluetoothConnector.InstanceHolder.instance;
    }

    private String targetAddress;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothSocket socket;

    public BluetoothAdapter getAdapter() {
        return bluetoothAdapter;
    }

    private BondListener listener;

    /**
     * Creates a new socket to the SPP UUID on each call, replaces the field and
     * ApplicationBase.bluetoothSocket with it, and then calls connect(), which blocks until it
     * connects or throws.
     */
    private void connect2(BluetoothDevice tempDevice, Handler handler) {
        try {
            socket = tempDevice.createRfcommSocketToServiceRecord(BluetoothUuid.sppUuid);
            if (socket!=null) {
                ApplicationBase.bluetoothSocket = socket;
            }
            Log.e("蓝牙blueTooth", "开始连接...");
            if (getAdapter().isDiscovering()){
                getAdapter().cancelDiscovery();
            }
            if (!getSocket().isConnected()) {
                getSocket().connect();
            }else{
                Log.e("蓝牙blueTooth", "已经链接");
            }
            // A message is posted only for the target address and only when a handler is given; it
            // carries what = 4 and the device as obj.
            if (tempDevice.getAddress().equalsIgnoreCase(targetAddress)) {//连上对应的蓝牙器设备
                if (handler == null){
                    return;
                }
                Message message = new Message();
                message.what = 4;
                message.obj = tempDevice;
                handler.sendMessage(message);
            }

        } catch (Exception e) {
            Log.e("蓝牙blueTooth", "...链接失败");
            // On any failure the socket is closed, but the field and
            // ApplicationBase.bluetoothSocket still refer to that closed socket afterwards.
            try {
                if (getSocket() != null) {
                    getSocket().close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Compared case-insensitively with each found device's address.
     */
    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    /**
     * Callbacks invoked from the receiver: onDeviceFound for every ACTION_FOUND, and the other
     * three for bond-state changes.
     */
    public interface BondListener {
        //发现设备
        void onDeviceFound(BluetoothDevice device);

        //配对取消
        void onBondNone(BluetoothDevice device);

        //正在配对
        void onBonding(BluetoothDevice device);

        //配对完成
        void onBonded(BluetoothDevice device);
    }

}
