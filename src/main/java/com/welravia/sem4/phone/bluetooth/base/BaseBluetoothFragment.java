/*
 * Runs one Bluetooth LE session with a key device: it scans, opens a GATT client on a chosen
 * device, turns on notifications for a fixed service, then completes a two-stage handshake before
 * it sends AES-encrypted text commands and handles the decrypted replies. First the bid is
 * written; then, once the device sends an "#ACQ=" challenge, a token built from it is written.
 * GATT callbacks arrive off the main thread, so most follow-up work goes to messageHandler as
 * numbered codes: 1 for the next handshake write, 2 for toasts, 3–8 for lock results, 9/16 for
 * engine prompts and 17 for command resends. mGatt, the characteristics, mConnectStep,
 * lastCommand, lockState and engineState are shared by both paths. initViews must run before
 * connectDevice because it creates the timeout timer, and teardown runs through onDestroyView and
 * then onDestroy.
 */
package com.welravia.sem4.phone.bluetooth.base;

import app.network.log.BlueKeyRequester;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.welravia.common.model.BlueKeyGetInfo;
import com.welravia.common.model.OperationLogSave;
import com.welravia.common.util.AesUtil;
import com.welravia.common.util.ByteUtils;
import com.welravia.common.util.ChecksumUtils;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseFragment;
import com.welravia.sem4.phone.bluetooth.fragment.BluetoothConnectFragment;
import com.welravia.sem4.phone.bluetooth.fragment.BluetoothKeyFragment;
import com.welravia.sem4.phone.control.fragment.BluetoothParkConnectFragment;
import com.welravia.sem4.phone.control.fragment.BluetoothParkFragment;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.PacketEncoder;
import com.welravia.sem4.phone.view.PasswordDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <Pre>*
 * BlueKey蓝牙通讯方法封装
 * </Pre>
 *
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BaseBluetoothFragment extends BaseFragment implements PasswordDialog.Callback, BlueKeyRequester.SaveLogCallback {

    /**
     * AES 加密key
     */
    public static String cryptoKey = "";

    /**
     * 车辆锁状态 0:未锁 1:已锁
     */
    protected static String lockState = "";

    /**
     * Passed to BluetoothKeyFragment.newInstance on codes 3/4 and sent as the userType field of
     * every operation log written for codes 5–8.
     */
    protected static String bluekeyId = "";

    /**
     * Only passed on to BluetoothKeyFragment.newInstance when the lock-state codes switch screens.
     */
    protected static String bluekeyToken = "";

    /**
     * connectMode 0：切换到蓝牙钥匙界面，其他：发送锁状态广播
     */
    protected static String connectMode = "0";

    /**
     * 车辆控制指令
     */
    public BluetoothGattCharacteristic controlCharacteristic;

    /**
     * The single live GATT client; connectDevice replaces it and releaseGatt nulls it, while the
     * disconnect, timeout and Bluetooth-off paths only disconnect or close it and leave the
     * reference in place.
     */
    public BluetoothGatt mGatt;

    /**
     * 扫描到的蓝牙设备；
     */
    protected List<BluetoothDevice> mScannedDevices = new ArrayList<>();

    /**
     * @value 1：bid验证 2：鉴权认证 3：认证完成
     */
    public int mConnectStep = 0;
    /**
     * Filled by checkBluetoothState or initAdapter; scanLeDevice silently does nothing while it is
     * null.
     */
    protected BluetoothAdapter mBluetoothAdapter;
    /**
     * Assigned during service discovery; enableNotification looks up its own characteristic by
     * UUID and does not read this field.
     */
    protected BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Written only by writeBid during handshake step 1.
     */
    protected BluetoothGattCharacteristic bidCharacteristic;
    /**
     * Its first element supplies the accreditId and tid of every lock and unlock log, so it must
     * hold at least one entry when codes 5–8 run, or get(0) throws.
     */
    protected List<BlueKeyGetInfo> mKeyInfoList;
    /**
     * Dismissed, when non-null, by dismissDialog and by the lock-state and control-state replies.
     */
    protected Dialog progressDialog;
    /**
     * Engine start/stop confirmation; initViews builds it with this fragment as callback, so its
     * buttons reach onButtonClick.
     */
    protected PasswordDialog mControlDialog;
    /**
     * Most recent non-empty command text; the "+APA:ER02" and "+RC" replies read it to pick their
     * message, and sendCommandWithGatt returns early while it is empty.
     */
    protected String lastCommand = "";
    /**
     * Decrypted text of the latest notification; handleResponse sets it and compares it with each
     * known reply.
     */
    protected String mReceivedStatus = "";
    /**
     * Sent as the payload of handshake step 1; empty until something assigns it.
     */
    protected String bid = "";
    /*鉴权验证写入数据*/
    protected byte[] authData;
    /**
     * Created in initViews with a 25 s limit; connectDevice starts it, and auth success, auth
     * failure, Bluetooth off and link loss cancel it.
     */
    private ConnectTimeoutTimer mTimeoutTimer;
    protected String pendingCommand = "";
    /**
     * 引擎状态 0：关闭 1：打开
     */
    protected String engineState = "";

    /**
     * When true, a Bluetooth STATE_ON broadcast still clears and rescans but neither calls
     * onBluetoothOn nor asks for location permission.
     */
    protected boolean autoConnectDisabled = false;

    /**
     * Lets a STATE_ON broadcast call onBluetoothOn even when checkLocationPermission returns
     * false.
     */
    protected boolean locationRetried = false;

    /**
     * Set true once the user confirms an engine command, so showEngineDialog will not reopen the
     * dialog while that command is pending; cleared on cancel and on some engine results.
     */
    protected boolean dialogCancelled = false;

    /**
     * Becomes true only on "#ACR=01"; the timeout disconnects only while it is false, and
     * checkBluetoothState starts scanning only while it is false.
     */
    protected boolean connected = false;

    /**
     * 处理APP当前正在链接的事务（bid验证；发送鉴权认证；）
     */
    protected Handler messageHandler = new Handler(new Handler.Callback() {
        // With no Looper given, the Handler binds to the looper of the thread that builds the
        // fragment, so every case below runs on that thread one message at a time, whatever thread
        // posted it.
        @Override
        public boolean handleMessage(Message msg) {
            // this is the anonymous Callback object, so the lock only guards against other callers
            // of this same callback.
            synchronized (this) {
                switch (msg.what) {
                    // Posted 500 ms after a successful descriptor write and after most successful
                    // characteristic writes, so handshake writes are spaced out.
                    case 1:
                        processStep();
                        break;
                    case 2:
                        // Toast text posted by showToastDelayed.
                        String obj = (String) msg.obj;
                        ToastUtils.showToast(getContext(), obj);
                        break;
                    // 3 means locked and 4 means unlocked; handleResponse has already set
                    // lockState and reset the step before posting either.
                    case 3:
                    case 4:
                        if (TextUtils.equals("0", connectMode)){
                            switchFragment(BaseBluetoothFragment.this,
                                    BluetoothKeyFragment.newInstance(mGatt, controlCharacteristic, bluekeyId, bluekeyToken));
                        } else {
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(new Intent("ble_lock_status"));
                            }
                        }
                        break;
                    // Codes 5–8 are posted by the "+LC" replies: 5 lock ok, 6 lock failed, 7
                    // unlock ok, 8 unlock failed.
                    case 5:
                        // A lock that succeeded leaves the vehicle locked, so lockState becomes
                        // "1"; a failed unlock also leaves it at "1".
                        lockState = "1";
                        showToastDelayed(getResources().getString(R.string.bluekey_lock_success));
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent("ble_lock_status"));
                        }
                        // Arguments are accreditId, tid, operationType ("1" lock, "0" unlock),
                        // userType and result ("1" ok, "0" failed); a successful lock therefore
                        // logs (…, "1", bluekeyId, "1").
                        saveOperationLog(
                                mKeyInfoList.get(0).getAccreditId(),
                                mKeyInfoList.get(0).getTid(),
                                "1",
                                bluekeyId,
                                "1"
                        );
                        break;
                    case 6:
                        // A failed lock leaves the vehicle unlocked, so the state is reset to "0".
                        lockState = "0";
                        showToastDelayed(getResources().getString(R.string.bluekey_lock_fail));
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent("ble_lock_status"));
                        }
                        saveOperationLog(
                                mKeyInfoList.get(0).getAccreditId(),
                                mKeyInfoList.get(0).getTid(),
                                "1",
                                bluekeyId,
                                "0"
                        );
                        break;
                    case 7:
                        lockState = "0";
                        showToastDelayed(getResources().getString(R.string.bluekey_unlock_success));
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent("ble_lock_status"));
                        }
                        saveOperationLog(
                                mKeyInfoList.get(0).getAccreditId(),
                                mKeyInfoList.get(0).getTid(),
                                "0",
                                bluekeyId,
                                "1"
                        );

                        break;
                    case 8:
                        lockState = "1";
                        showToastDelayed(getResources().getString(R.string.bluekey_unlock_fail));
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent("ble_lock_status"));
                        }
                        saveOperationLog(
                                mKeyInfoList.get(0).getAccreditId(),
                                mKeyInfoList.get(0).getTid(),
                                "0",
                                bluekeyId,
                                "0"
                        );
                        break;
                    // 9 marks the engine off and 16 marks it on; each then offers the opposite
                    // action in the confirmation dialog.
                    case 9:
                        engineState = "0";
                        showEngineDialog();
                        break;
                    case 16:
                        engineState = "1";
                        showEngineDialog();
                        break;
                    // The resend step of a polling loop: a successful write whose decrypted echo
                    // starts with a status prefix is posted here after 500 ms and written again,
                    // and this repeats until handleResponse removes code 17 because the matching
                    // reply arrived.
                    case 17:
                        String obj1 = (String) msg.obj;
                        sendControlCommand(obj1);
                        break;
                    default:
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(View view) {
        if (getActivity() == null) {
            return;
        }
        // One receiver is registered under three separate filters; the single unregisterReceiver
        // call in onDestroyView removes all three registrations.
        getActivity().registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        getActivity().registerReceiver(stateReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        getActivity().registerReceiver(stateReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));

        // 25 000 ms total with 1 000 ms ticks; only onFinish does any work.
        mTimeoutTimer = new ConnectTimeoutTimer(25000, 1000);

        // Created here and not earlier because it needs the activity, which getActivity only
        // returns once attached.
        mControlDialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
        mControlDialog.setCallback(this);
    }

    @Override
    public void loadData() {

    }

    protected void tryLoadData() {

    }

    /**
     * BLE 连接超时计时器，超时未完成认证时断开连接。
     */
    private class ConnectTimeoutTimer extends CountDownTimer {

        private ConnectTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Runs whether or not the link came up, so a loading spinner never outlives the 25 s
            // window.
            LoadingDialogHelper.dismissLoading();
            // Once "#ACR=01" has set connected, the expired timer does nothing beyond hiding the
            // spinner.
            if (mGatt != null && connected == false) {
                mGatt.disconnect();
                connected = false;
                showToastDelayed(getResources().getString(R.string.bluekey_timeout));
            }
        }

        public void setTimerRunning(boolean b) {
        }
    }

    /**
     * Writes authData as it is, with no extra encryption or checksum; local notification is
     * switched on for the control characteristic before the write.
     */
    protected void writeCrc(byte[] writeData) {
        mGatt.setCharacteristicNotification(controlCharacteristic, true);
        controlCharacteristic.setValue(writeData);
        controlCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        LogWriter.debug("Bluetooth","writeCrc:" + writeData);
        mGatt.writeCharacteristic(controlCharacteristic);
    }

    /**
     * Writes the bid string to its own characteristic; the write completion then posts code 1, and
     * because the step stays 1 until "#ACQ=" arrives, the bid keeps being rewritten about every
     * 500 ms until the challenge comes.
     */
    protected void writeBid(String bid) {
        mGatt.setCharacteristicNotification(bidCharacteristic, true);
        bidCharacteristic.setValue(bid);
        bidCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        LogWriter.debug("Bluetooth","writeBid:" + bid);
        mGatt.writeCharacteristic(bidCharacteristic);
    }

    /**
     * Returns the first characteristic in service order that matches the UUID and supports notify;
     * only if none exists does it take the first indicate-capable match, and it returns null when
     * neither is found.
     */
    private BluetoothGattCharacteristic findCharacteristic(BluetoothGattService service, UUID characteristic) {
        List<BluetoothGattCharacteristic> mChars = service.getCharacteristics();
        BluetoothGattCharacteristic notifyCharacteristic = null;
        // 先找Notify属性；
        for (BluetoothGattCharacteristic chara : mChars) {
            if ((chara.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                if (characteristic.equals(chara.getUuid())) {
                    notifyCharacteristic = chara;
                    break;
                }
            }
        }
        if (null != notifyCharacteristic) {
            return notifyCharacteristic;
        } else {
            // 后找Indicate属性
            for (BluetoothGattCharacteristic chara : mChars) {
                if ((chara.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    if (characteristic.equals(chara.getUuid())) {
                        notifyCharacteristic = chara;
                        break;
                    }
                }
            }
        }
        return notifyCharacteristic;
    }

    /**
     * Fills a log record and hands it to BlueKeyRequester with this fragment as the callback.
     */
    private void saveOperationLog(int accreditId, String tid, String operationType, String userType, String operationResult) {
        OperationLogSave save = new OperationLogSave();
        save.setAccreditId(accreditId);
        save.setTid(tid);
        save.setOperationType(operationType);
        save.setUserType(userType);
        save.setOperationResult(operationResult);
        new BlueKeyRequester().saveOperationLog(save, this);
    }

    /**
     * Returns false when the service or characteristic is missing. Otherwise the result is that of
     * setCharacteristicNotification, whatever the later descriptor writes do; its only caller just
     * logs it.
     */
    private boolean enableNotification(BluetoothGatt mBluetoothGatt, UUID serviceUUID, UUID characteristic) {
        boolean success = false;
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic1 = findCharacteristic(service, characteristic);
        if (characteristic1 == null) {
            return false;
        }
        // This only enables delivery on the phone; the device starts sending once a descriptor
        // carries the enable value, which the loop below writes.
        success = mBluetoothGatt.setCharacteristicNotification(characteristic1, true);
        if (success) {
            // Each descriptor gets the notify value when the characteristic supports notify, and
            // the indicate value only otherwise.
            for (BluetoothGattDescriptor descriptor : characteristic1.getDescriptors()) {
                if (descriptor != null) {
                    if ((characteristic1.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else if ((characteristic1.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    characteristic1.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    // Goes through mGatt, not the mBluetoothGatt parameter; the two are the same
                    // object at the one call site.
                    mGatt.writeDescriptor(descriptor);
                    characteristic1.setWriteType(characteristic1.getWriteType());
                }
            }
        }
        // The result only reaches onCharacteristicRead, which logs it.
        mBluetoothGatt.readCharacteristic(characteristic1);
        return success;
    }

    /**
     * Runs on a Bluetooth binder thread; the work is posted to the UI thread so the unsynchronized
     * mScannedDevices list is only touched there.
     */
    protected BluetoothAdapter.LeScanCallback scanCallback = (device, rssi, scanRecord) -> {
        if (getActivity() == null) {
            return;
        }
        // 操作不能放在非UI线程
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    // BluetoothDevice equality compares hardware addresses, so repeated
                    // advertisements from one device add it only once.
                    if (!mScannedDevices.contains(device)) {
                        mScannedDevices.add(device);
                    }
                } else {
                    // A scan result with no device is treated as an adapter fault and triggers a
                    // full off/on cycle.
                    reopenBluetooth();
                }
            }
        });
    };

    /**
     * position indexes mScannedDevices; a value outside the list throws after the timeout timer
     * has already started.
     */
    protected void connectDevice(int position) {
        LogWriter.debug("Bluetooth","connectBlueKey "  + this + " " + position);
        // Needs initViews to have run, since that is where the timer is created.
        mTimeoutTimer.start();
        // Scanning stops before connecting, and any previous client is disconnected and closed so
        // only one GATT connection stays open.
        scanLeDevice(false);
        BluetoothDevice device = mScannedDevices.get(position);
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
            connected = false;
        }
        // autoConnect is false, so a direct connection is attempted now instead of waiting for the
        // device to appear.
        mGatt = device.connectGatt(getActivity(), false, gattCallback);
    }

    protected BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any failure status closes the client at once and returns, skipping the state checks
            // below.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mGatt.close();
                return;
            }
            // Service discovery is started here; the handshake goes on in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // 连接成功
                LogWriter.debug("Bluetooth","Connected to GATT server");
                // 连接成功后自动调用服务发现,通过onServicesDiscovered来判断是否服务发现成功
                mGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 连接断开
                LogWriter.debug("Bluetooth","Disconnected from GATT server");
                // After close this client cannot reconnect; a new connection needs connectDevice,
                // which builds a fresh one.
                mGatt.close();
            }
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Discovery failure is only logged; the spinner and timer stay active until the 25 s
            // timeout ends the attempt.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 获取蓝牙服务
                BluetoothGattService service = mGatt.getService(UUID.fromString("6f410000-b5a3-f393-e0a9-e50e24dcca9e"));
                // Without the expected service the method returns early, so the steps below never
                // run and the timeout disconnects later.
                if (service == null) {
                    LogWriter.debug("Bluetooth","onServicesDiscovered::: service not found");
                    return;
                }
                // bid goes to one characteristic, commands to another, and replies come back as
                // notifications on a third.
                bidCharacteristic = service.getCharacteristic(UUID.fromString("6f410001-b5a3-f393-e0a9-e50e24dcca9e"));
                controlCharacteristic = service.getCharacteristic(UUID.fromString("6f410004-b5a3-f393-e0a9-e50e24dcca9e"));
                notifyCharacteristic = service.getCharacteristic(UUID.fromString("6f410003-b5a3-f393-e0a9-e50e24dcca9e"));
                // 开启通知
                LogWriter.debug("Bluetooth","enableNotification:::" + enableNotification(mGatt, UUID.fromString("6f410000-b5a3-f393-e0a9-e50e24dcca9e"), UUID.fromString("6f410003-b5a3-f393-e0a9-e50e24dcca9e")));
                // Discovery worked, so the spinner closes here even though authentication is still
                // pending.
                LoadingDialogHelper.dismissLoading();
                mTimeoutTimer.setTimerRunning(true);
                // Set in the same callback just after the descriptor write is issued, so the
                // code-1 message that write completion posts 500 ms later finds step 1 and writes
                // the bid.
                mConnectStep = 1;
            } else {
                LogWriter.debug("Bluetooth","onServicesDiscovered:::" + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogWriter.debug("Bluetooth","onCharacteristicRead:::" + ByteUtils.bytesToString(characteristic.getValue()));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogWriter.debug("Bluetooth","onCharacteristicChanged:::" + ByteUtils.bytesToString(characteristic.getValue()));
            // Reply packet layout: ciphertext followed by one checksum byte.
            byte[] receiveData = characteristic.getValue();
            byte[] data1;
            // Only packets of 1 to 17 bytes are decoded; longer or empty ones are ignored.
            if (receiveData != null && receiveData.length > 0 && receiveData.length - 1 <= 16) {
                ChecksumUtils.calcChecksum(receiveData);
                // The ciphertext is copied into a zero-padded 16-byte block: a 17-byte packet
                // gives 16 cipher bytes, a 9-byte packet gives 8 bytes followed by 8 zeros.
                data1 = new byte[16];
                System.arraycopy(receiveData, 0, data1, 0, receiveData.length - 1);
                try {
                    // Decrypt failures and any exception thrown in handleResponse end up in this
                    // catch, so the reply is only logged and dropped.
                    byte[] plainText = AesUtil.decrypt(data1, cryptoKey);
                    handleResponse(plainText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // Fires for writes on both the bid and control characteristics; the value read back is
            // what was just written, not a device reply.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String status1 = ByteUtils.bytesToString(characteristic.getValue());

                LogWriter.debug("Bluetooth","onCharacteristicWrite:::" + status1);
                // 发送指令解析
                if (!TextUtils.isEmpty(status1)) {
                    // The written value is decrypted here to recover the command text; the raw bid
                    // does not decrypt, so status1 keeps the raw string in that case.
                    byte[] receiveData = characteristic.getValue();
                    if(receiveData != null && receiveData.length > 0 && receiveData.length - 1 <= 16) {
                        ChecksumUtils.calcChecksum(receiveData);

                        byte[] data1 = new byte[16];
                        System.arraycopy(receiveData, 0, data1, 0, receiveData.length - 1);
                        try {
                            byte[] plainText = AesUtil.decrypt(data1, cryptoKey);
                            status1 = ByteUtils.bytesToString(plainText);
                            LogWriter.debug("Bluetooth","发送指令:::" + status1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogWriter.warn("Bluetooth","发送指令", e);
                        }
                    }

                    // Writes with one of the six status prefixes are resent through code 17; among
                    // the rest, "#APA=" and "#RC=" writes post nothing, and all other writes post
                    // code 1 for the next handshake step.
                    if (!status1.startsWith("#RECS=") &&
                            !status1.startsWith("#RCTS=") &&
                            !status1.startsWith("#RDLS=") &&
                            !status1.startsWith("#RPKS=") &&
                            !status1.startsWith("#EC=") &&
                            !status1.startsWith("#LC=")) {
                        // 延迟发送
                        if (!(status1.startsWith("#LC=") || status1.startsWith("#RDLS=") || status1.startsWith("#APA=") || status1.startsWith("#RC="))) {
                            // For example, after the authData write the step is already 0, so this
                            // code-1 message reaches processStep and does nothing.
                            Message message = messageHandler.obtainMessage();
                            message.what = 1;
                            messageHandler.sendMessageDelayed(message, 500);
                        }
                    } else {
                        // 延迟发送
                        Message message = messageHandler.obtainMessage();
                        // The decrypted command text goes with the message so code 17 can encrypt
                        // and send the same command again.
                        message.what = 17;
                        message.obj = status1;
                        messageHandler.sendMessageDelayed(message, 500);
                    }

                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The call to the parent class does nothing extra here; the read value is only logged,
            // in hex.
            super.onDescriptorRead(gatt, descriptor, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogWriter.debug("Bluetooth","onDescriptorRead:::" + ByteUtils.bytesToHex(descriptor.getValue()));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // A successful descriptor write starts the handshake: code 1 runs processStep 500 ms
            // later, and with step 1 that writes the bid.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogWriter.debug("Bluetooth","onDescriptorWrite:::" + ByteUtils.bytesToString(descriptor.getValue()));
                Message message = messageHandler.obtainMessage();
                message.what = 1;
                messageHandler.sendMessageDelayed(message, 500);
            }
        }
    };

    /**
     * Runs on the Bluetooth callback thread; UI changes are either done here directly or handed to
     * messageHandler, sometimes with a 500 ms delay.
     */
    private void handleResponse(byte[] plainText) {
        // Compares the decrypted text against the known replies; the first branch checks only a
        // five-character prefix, so a reply shorter than five characters throws and is dropped by
        // the caller's catch.
        mReceivedStatus = ByteUtils.bytesToString(plainText);
        LogWriter.debug("Bluetooth","指令状态值:::" + mReceivedStatus);
        if (mReceivedStatus.substring(0, 5).equals("#ACQ=")) {
            LogWriter.debug("Bluetooth","鉴权认证回调");
            // The bid loop's next code-1 message now finds step 2, and processStep writes authData
            // and drops the step to 0.
            setConnectStep(2);
            authData = PacketEncoder.buildToken(plainText, cryptoKey);
            sendCommandWithGatt("" , mGatt, controlCharacteristic);
        } else if (mReceivedStatus.equals("#ACR=01")) {
            LogWriter.debug("Bluetooth","鉴权认证成功");
            // Cancelling first stops the timer from disconnecting a link that has just been
            // authenticated.
            if (mTimeoutTimer != null) {
                mTimeoutTimer.cancel();
            }
            LoadingDialogHelper.dismissLoading();
            // Marking the link connected also stops checkBluetoothState from starting new scans.
            connected = true;
            setConnectStep(3);
            onAuthSuccess();
        } else if (mReceivedStatus.equals("+ACR:ER01")) {
            LogWriter.debug("Bluetooth","鉴权认证失败");
            if (mTimeoutTimer != null) {
                mTimeoutTimer.cancel();
            }
            connected = false;
            // The device refused the token, so the link is dropped; the timer is cancelled so no
            // second timeout message follows.
            if (mGatt != null) {
                mGatt.disconnect();
            }
            LoadingDialogHelper.dismissLoading();
            showToastDelayed("鉴权认证失败");
        } else if (mReceivedStatus.equals("+RCTS:OK02")) {
            LogWriter.debug("Bluetooth","车辆可控");
            // Each reply to a polled status query removes the pending code-17 resend, which ends
            // the polling loop for that query.
            messageHandler.removeMessages(17);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // tryLoadData is a hook left to subclasses; nothing happens here unless one overrides
            // it.
            setConnectStep(3);
            tryLoadData();
        } else if (mReceivedStatus.equals("+RCTS:OK01")) {
            LogWriter.debug("Bluetooth","车辆不可控");
            messageHandler.removeMessages(17);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            LoadingDialogHelper.dismissLoading();
            showToastDelayed("车辆不可控，连接失败");
        } else if (mReceivedStatus.equals("+RDLS:OK01")) {
            LogWriter.debug("Bluetooth","车辆未锁");
            messageHandler.removeMessages(17);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            LoadingDialogHelper.dismissLoading();
            // The reply states the lock state outright, so lockState is replaced before code 4
            // decides between switching screens and broadcasting.
            lockState = "0";
            setConnectStep(0);
            Message message = messageHandler.obtainMessage();
            message.what = 4;
            messageHandler.sendMessage(message);
        } else if (mReceivedStatus.equals("+RDLS:OK02")) {
            LogWriter.debug("Bluetooth","车辆已锁");
            messageHandler.removeMessages(17);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            LoadingDialogHelper.dismissLoading();
            lockState = "1";
            setConnectStep(0);
            Message message = messageHandler.obtainMessage();
            message.what = 3;
            messageHandler.sendMessage(message);
        } else if (mReceivedStatus.equals("+LC:OK02")) {
            messageHandler.removeMessages(17);
            setConnectStep(0);
            Message message = messageHandler.obtainMessage();
            // Whether this was a lock or an unlock is inferred from lockState, so it must hold the
            // intended target when the reply arrives: "1" gives code 5, anything else code 7.
            if (TextUtils.equals("1", lockState)) {
                LogWriter.debug("Bluetooth","锁车成功");
                message.what = 5;
            } else {
                LogWriter.debug("Bluetooth","解锁成功");
                message.what = 7;
            }
            messageHandler.sendMessage(message);
        } else if (mReceivedStatus.equals("+LC:ER02")) {
            messageHandler.removeMessages(17);
            setConnectStep(0);
            Message message = messageHandler.obtainMessage();
            if (TextUtils.equals("1", lockState)) {
                LogWriter.debug("Bluetooth","锁车失败");
                message.what = 6;
            } else {
                LogWriter.debug("Bluetooth","解锁失败");
                message.what = 8;
            }
            messageHandler.sendMessage(message);
        } else if(mReceivedStatus.equals("+RECS:OK01")) {
            // Code 9 marks the engine off and opens the dialog offering to start it.
            LogWriter.debug("Bluetooth","引擎未启动");
            messageHandler.removeMessages(17);
            Message message = messageHandler.obtainMessage();
            message.what = 9;
            messageHandler.sendMessage(message);
        } else if(mReceivedStatus.equals("+RECS:OK02")) {
            LogWriter.debug("Bluetooth","引擎已启动");
            engineState = "1";
            messageHandler.removeMessages(17);
            LoadingDialogHelper.dismissLoading();
            // Subclass hook; the engine-on state is already recorded before it runs.
            onEngineStatusChanged();
        } else if(mReceivedStatus.equals("+EC:OK02")) {
            messageHandler.removeMessages(17);
            LoadingDialogHelper.dismissLoading();
            // A non-"0" engineState means "#EC=02" (stop) was the command sent, so success closes
            // the hosting activity; "0" means a start succeeded.
            if (!engineState.equals("0")) {
                dialogCancelled = false;
                showToastDelayed("关闭引擎成功");
                // Called from the Bluetooth callback thread, and throws if the fragment has no
                // activity by then.
                getActivity().finish();
            } else {
                showToastDelayed("引擎启动成功");
                tryLoadData();
            }
        } else if(mReceivedStatus.equals("+EC:ER02")) {
            messageHandler.removeMessages(17);
            LoadingDialogHelper.dismissLoading();
            if (engineState.equals("0")) {
                dialogCancelled = false;
                showToastDelayed("引擎启动失败");
            } else {
                showToastDelayed("关闭引擎失败");
            }
        } else if(mReceivedStatus.equals("+RPKS:OK02") || mReceivedStatus.equals("+RPKS:OK01")) {
            messageHandler.removeMessages(17);
            // Both park replies open the park screen after 500 ms and pass it the reply text,
            // which tells that screen the state.
            messageHandler.postDelayed(() -> switchFragment(this,
                    BluetoothParkFragment.newInstance(mGatt, controlCharacteristic, mReceivedStatus)), 500);
        } else if(mReceivedStatus.equals("+APA:OK02")) {
            String tip = "泊车成功";
            showToastDelayed(tip);
        } else if(mReceivedStatus.equals("+APA:ER02")) {
            String tip = "泊车失败";
            // Only the two exit-mode commands also pop the child back stack; any other "#APA"
            // failure only shows the general message.
            switch (lastCommand) {
                case "#APA=03":
                    tip = "退出泊入模式失败";
                    showToastDelayed(tip);
                    getChildFragmentManager().popBackStack();
                    break;
                case "#APA=11":
                    tip = "退出泊出模式失败";
                    showToastDelayed(tip);
                    getChildFragmentManager().popBackStack();
                    break;
                default:
                    showToastDelayed(tip);
                    break;
            }
        } else if(mReceivedStatus.equals("+RC:OK01")) {
            String tip = "";
            // Results of the four movement commands are only logged; a reply that matches none of
            // them ends the method without logging.
            switch (lastCommand) {
                case "#RC=01":
                    tip = "向前";
                    break;
                case "#RC=02":
                    tip = "向后";
                    break;
                case "#RC=03":
                    tip = "向左";
                    break;
                case "#RC=04":
                    tip = "向右";
                    break;
                default:
                    return;
            }
            LogWriter.debug("Bluetooth",tip + "控制成功");
        } else if(mReceivedStatus.equals("+RC:ER01")) {
            String tip = "";
            switch (lastCommand) {
                case "#RC=01":
                    tip = "向前";
                    break;
                case "#RC=02":
                    tip = "向后";
                    break;
                case "#RC=03":
                    tip = "向左";
                    break;
                case "#RC=04":
                    tip = "向右";
                    break;
                default:
                    return;
            }
            LogWriter.debug("Bluetooth",tip + "控制失败");
        }
    }

    /**
     * 延迟显示提示信息
     */
    private void showToastDelayed(String text) {
        // Goes through code 2 with a 500 ms delay, so it can be called from the Bluetooth thread
        // and the toast still shows on the handler's thread.
        Message message = messageHandler.obtainMessage();
        message.what = 2;
        message.obj = text;
        messageHandler.sendMessageDelayed(message, 500);
    }

    /**
     * 引擎已启动回调
     */
    protected void onEngineStatusChanged() {

    }

    /**
     * 鉴权回调成功；
     */
    protected void onAuthSuccess() {

    }

    /**
     * Hides the current fragment and adds the target into R.id.ll_fragment_container the first
     * time, or just shows it again if already added; does nothing without a fragment manager.
     */
    protected void switchFragment(Fragment from, Fragment to) {
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (from != null) {
                transaction.hide(from);
            }
            if (!to.isAdded()) {
                transaction.add(R.id.ll_fragment_container, to).show(to);
            } else {
                transaction.show(to);
            }
            transaction.commit();
        }
    }

    /**
     * The message depends on engineState; the dialog stays closed if it is already showing or a
     * confirmed command is still pending.
     */
    protected void showEngineDialog() {
        if (mControlDialog != null) {
            mControlDialog.setTitle(getString(R.string.control_tips_title));
            if (engineState.equals("0")) {
                mControlDialog.setMessage(getString(R.string.control_tips_open_engine));
            } else {
                mControlDialog.setMessage(getString(R.string.control_tips_close_engine));
            }
            if (!mControlDialog.isShowing() && !dialogCancelled) {
                mControlDialog.show();
            }
        }
    }

    /**
     * The password and phone number from the dialog are not used; only the button type counts.
     */
    @Override
    public void onButtonClick(PasswordDialog.ButtonType buttonType, String password, String phoneNumber) {
        if (buttonType == PasswordDialog.ButtonType.POSITIVE) {
            // Set before sending so repeated engine-off polls (code 9) do not reopen the dialog
            // while the command is in flight.
            dialogCancelled = true;
            if (mControlDialog != null) {
                mControlDialog.dismiss();
            }
            LoadingDialogHelper.showLoading(getContext());
            // With engineState "0" the start command "#EC=01" goes out, otherwise the stop command
            // "#EC=02"; "+EC" replies later read engineState the same way.
            if (engineState.equals("0")) {
                sendCommandWithGatt("#EC=01", mGatt, controlCharacteristic);
            } else {
                sendCommandWithGatt("#EC=02", mGatt, controlCharacteristic);
            }
        } else if (buttonType == PasswordDialog.ButtonType.NEGATIVE) {
            // Cancelling allows the dialog to be shown again on the next engine status poll.
            dialogCancelled = false;
            if (mControlDialog != null) {
                mControlDialog.dismiss();
            }
        }
    }

    /**
     * Public entry point for subclasses; needs an attached activity, since the check returns at
     * once without one.
     */
    protected void startBluetoothCheck() {
        checkBluetoothState();
    }

    /**
     * 检查蓝牙状态，蓝牙已开启时开始扫描设备；
     */
    private void checkBluetoothState() {
        // 检查是否支持ble蓝牙功能
        if (getActivity() == null) {
            return;
        }
        // Without LE support the user is told and the activity is closed, unless it is already
        // being destroyed.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToastDelayed("您的手机不支持蓝牙功能");
            if (!getActivity().isDestroyed()) {
                getActivity().finish();
            }
            return;
        }
        // 初始化 mBluetoothAdapter
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // Neither the system service nor its adapter is available, so there is nothing to scan
        // with.
        if (mBluetoothAdapter == null) {
            return;
        }
        // 检查蓝牙是否已开启
        if (mBluetoothAdapter.isEnabled()) {
            // 蓝牙已开启
            onBluetoothOn();
            // android6.0开启定位权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request hook runs only when both location permissions are denied and the
                // system reports a rationale should be shown for both; in every case scanning
                // starts below anyway.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 需要打开位置权限
                        requestLocationPermission();
                    }
                }
            }
            // The old device list is cleared before each new scan, so positions passed to
            // connectDevice refer only to results from this scan.
            mScannedDevices.clear();
            if (connected == false){
                scanLeDevice(true);
            }
        } else {
            // 蓝牙未开启；
            onBluetoothOff();
        }
    }

    protected void onBluetoothOn() {
        // 蓝牙开启后由子类处理
    }

    protected void onBluetoothOff() {
        // 蓝牙关闭后由子类处理
    }

    protected void requestLocationPermission() {
        // 请求位置权限
    }

    /**
     * Reacts to adapter power changes and to ACL link changes that affect the open client.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 matches no state case below, so a broadcast without the extra
                    // is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        // Returns straight after its work, so the shared dialog cleanup after the
                        // switch is only reached from STATE_OFF.
                        case BluetoothAdapter.STATE_ON:
                            dismissDialog();
                            LoadingDialogHelper.dismissLoading();
                            mScannedDevices.clear();
                            scanLeDevice(true);
                            // The hook runs only when permission is available or was already
                            // retried; otherwise the permission path runs first.
                            if (!autoConnectDisabled) {
                                if (checkLocationPermission() || locationRetried) {
                                    onBluetoothOn();
                                } else {
                                    requestLocationPermission();
                                }
                            }
                            return;
                        // Resets the session: scan stopped, connected cleared, timer cancelled,
                        // client closed and device list emptied before the subclass hook.
                        case BluetoothAdapter.STATE_OFF: {
                            scanLeDevice(false);
                            connected = false;

                            showToastDelayed(getResources().getString(R.string.bluekey_closed));
                            if (mTimeoutTimer != null) {
                                mTimeoutTimer.cancel();
                            }
                            if (mGatt != null) {
                                mGatt.close();
                            }
                            mScannedDevices.clear();
                            onBluetoothOff();
                        }
                        break;
                        default:
                            // Transitional states such as turning on or off are ignored.
                            return;
                    }
                    dismissDialog();
                    LoadingDialogHelper.dismissLoading();
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    LogWriter.debug("Bluetooth","android.bluetooth.device.action.ACL_CONNECTED");
                    break;
                // This broadcast fires for the ACL link of any remote device, not only the key's.
                // While a GATT client is open, links of other devices are ignored.
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    LogWriter.debug("Bluetooth","android.bluetooth.device.action.ACTION_ACL_DISCONNECTED");
                    BluetoothDevice aclDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // The link loss is ignored only when it names a device other than the
                    // client's; a missing device extra or a null client is treated as this key's
                    // loss.
                    if (aclDevice != null && mGatt != null && !aclDevice.equals(mGatt.getDevice())) {
                        break;
                    }
                    // Same reset as Bluetooth off, except the adapter is still usable, so the code
                    // below may rescan.
                    connected = false;

                    showToastDelayed(getResources().getString(R.string.bluekey_disconnected));
                    if (mTimeoutTimer != null) {
                        mTimeoutTimer.cancel();
                    }
                    if (mGatt != null) {
                        mGatt.close();
                    }

                    // With the adapter gone or off there is nothing to rescan; the STATE_OFF
                    // broadcast handles that case.
                    if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                        return;
                    }
                    // 蓝牙仍开启，重新扫描
                    mScannedDevices.clear();
                    scanLeDevice(true);
                    onBluetoothOn();
                    dismissDialog();
                    LoadingDialogHelper.dismissLoading();
                    break;
                default:
            }
        }
    };

    /**
     * Closes progressDialog only if it exists and is on screen.
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 开始或停止搜索蓝牙；
     *
     * @param enable
     */
    protected void scanLeDevice(final boolean enable) {
        // Returns without doing anything when there is no adapter or it is switched off, so
        // callers need no checks of their own.
        if (mBluetoothAdapter == null) {
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            return;
        }
        LogWriter.debug("Bluetooth","scanLeDevice " + enable + " isEnabled " + mBluetoothAdapter.isEnabled());
        if (enable) {
            // The same scanCallback instance has to be passed to stop the scan, which is why it
            // must still be set when stopping.
            mBluetoothAdapter.startLeScan(scanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * Records the command, encrypts it with cryptoKey, appends one checksum byte and writes it to
     * controlCharacteristic on mGatt. Any failure, including a null client, is caught and only
     * printed.
     */
    protected void sendControlCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        try {
            lastCommand = command;
            byte[] authoradata = AesUtil.encrypt(command.getBytes(), cryptoKey);
            byte controldata = ChecksumUtils.calcChecksum(authoradata);
            // One extra byte for the checksum: a 16-byte ciphertext gives a 17-byte packet, the
            // largest size the receive path decodes.
            byte[] authodata = new byte[authoradata.length + 1];
            int i = 0;
            byte[] bArr = authoradata;
            int length = bArr.length;
            // Copies the ciphertext to the front of the packet one byte at a time; i and i2 always
            // move together.
            for (int i2 = 0; i2 < length; i2++) {
                authodata[i] = bArr[i2];
                i++;
            }
            // The last byte holds the checksum computed over the ciphertext only.
            authodata[authodata.length - 1] = controldata;
            mGatt.setCharacteristicNotification(controlCharacteristic, true);
            controlCharacteristic.setValue(authodata);
            controlCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            LogWriter.debug("Bluetooth","sendControl:" + command);
            mGatt.writeCharacteristic(controlCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送指令，通过传参BluetoothGatt和BluetoothGattCharacteristic
     * 来执行不同的链接使用
     *
     * @param mac
     * @param gatt
     * @param characteristic
     */
    protected void sendCommandWithGatt(String mac, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        // An empty mac leaves lastCommand unchanged; the method returns only when lastCommand is
        // empty too, and otherwise encrypts and writes mac as given.
        if (!TextUtils.isEmpty(mac)) {
            lastCommand = mac;
        }

        if (TextUtils.isEmpty(lastCommand)) {
            return;
        }

        try {
            byte[] authoradata = AesUtil.encrypt(mac.getBytes(), cryptoKey);
            byte controldata = ChecksumUtils.calcChecksum(authoradata);
            byte[] authodata = new byte[authoradata.length + 1];
            int i = 0;
            byte[] bArr = authoradata;
            int length = bArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                authodata[i] = bArr[i2];
                i++;
            }
            authodata[authodata.length - 1] = controldata;
            // Uses the passed client and characteristic instead of the fields, so callers can send
            // through another connection; the packet layout matches sendControlCommand.
            gatt.setCharacteristicNotification(characteristic, true);
            characteristic.setValue(authodata);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            LogWriter.debug("Bluetooth","readUUID:" + mac);
            gatt.writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限被拒绝处理
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the one used by checkLocationPermission; other codes go to the parent
        // class.
        if (requestCode == 1) {
            // 0 equals PackageManager.PERMISSION_GRANTED; only the first result is checked, so a
            // grant of coarse location alone is taken as success.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                requestLocationPermission();
            } else {
                showToastDelayed("权限被拒绝");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true below Android 6.0 or when either location permission is held. Otherwise it
     * requests both under code 1 and returns false, which it also does when no activity is
     * attached.
     */
    public boolean checkLocationPermission() {
        // android 6.0 以上动态获取地理位置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    // The hint is shown only when a rationale is due for both permissions; the
                    // request below is made either way.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 这里说明用户拒绝了，需要提供权限提示（提示需要地理获取权限方可搜索周围设备）
                        showToastDelayed("需要打开位置权限才可搜索蓝牙设备");
                    }
                    // 请求权限
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            }
            return false;
        } else {
            // android 6.0以下不需要获取权限；
            return true;
        }
    }

    public void setConnectStep(int connectStep) {
        this.mConnectStep = connectStep;
    }

    /*操作蓝牙认证验证步骤*/
    protected void processStep() {
        // Steps 0 and 3 fall through without writing, so late code-1 messages after the handshake
        // do nothing.
        switch (mConnectStep) {
            case 1:
                LogWriter.debug("Bluetooth","bid验证写入");
                writeBid(bid);
                break;
            case 2:
                // Reset before writing, so the code-1 message that this write's completion posts
                // finds step 0 and stops the handshake chain.
                setConnectStep(0);
                LogWriter.debug("Bluetooth","鉴权验证写入");
                writeCrc(authData);
                break;
            case 3:
                break;
            default:
                break;
        }
    }

    /**
     * Also asks the adapter to turn on; returns false when there is no adapter or that request
     * fails.
     */
    protected boolean initAdapter() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.enable();
    }

    /**
     * Does nothing when no adapter has been obtained yet.
     */
    protected void reopenBluetooth() {
        LogWriter.debug("Bluetooth","reopenBluetooth" + mBluetoothAdapter);
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.disable();
            // 每隔2秒检查一次，蓝牙关闭后重新开启;
            new Thread(() -> {
                // Polls every 2 s on a separate thread until the adapter reports STATE_OFF, then
                // turns it back on; the do-while means at least one 2 s wait, and interrupts are
                // printed and ignored.
                do {
                    try {
                        Thread.sleep(2000); //ms
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF);
                LogWriter.debug("Bluetooth","reopenBluetooth mBluetoothAdapter.enable()");
                mBluetoothAdapter.enable();
            }).start();
        }
    }

    /**
     * 生命周期onDestroy方法中，释放所有蓝牙相关占用资源；
     */
    @Override
    public void onDestroy() {
        // Closes the client before the callbacks are nulled; the scan was already stopped in
        // onDestroyView.
        releaseGatt();
        scanCallback = null;
        gattCallback = null;
        super.onDestroy();
    }

    /**
     * 生命周期onDestroyView方法中，释放所有蓝牙相关占用资源。
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Scanning must stop before onDestroy nulls scanCallback, because stopLeScan needs the
        // same callback instance that started the scan.
        scanLeDevice(false);
        // close gatt
        releaseGatt();
        // 注销广播
        if (getActivity() != null) {
            // Removes the receiver under all three filters it was registered with in initViews.
            getActivity().unregisterReceiver(stateReceiver);
        }
        // release message queue
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(4);
        messageHandler.removeMessages(5);
        messageHandler.removeMessages(6);
        messageHandler.removeMessages(7);
        messageHandler.removeMessages(8);
        messageHandler.removeMessages(9);
        messageHandler.removeMessages(16);
    }

    /**
     * Runs in both onDestroyView and onDestroy; the second call finds mGatt null and only clears
     * the two BluetoothFlags values again.
     */
    private void releaseGatt() {
        if (mGatt != null) {
            // Cleared along with the client so the timeout and scan checks see no connection.
            connected = false;
            mGatt.close();
            mGatt = null;
        }
        BluetoothFlags.bleEnabled = false;
        BluetoothFlags.bleConnected = false;
    }
}
