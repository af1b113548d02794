/*
 * Shows the lock controls for a connected car and sends lock commands over the GATT connection
 * passed to newInstance. initViews reads the type and plate back from the arguments and registers
 * a receiver for the ble_lock_status broadcast. It also sets up pull-to-refresh and draws the
 * header and lock state. Lock state lives in the inherited lockState field: tapping the state area
 * flips it and writes #LC=01 or #LC=02. The icon is redrawn only by updateLockState, which runs on
 * the broadcast, after a refresh, and once during setup.
 */
package com.welravia.sem4.phone.bluetooth.fragment;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.bluetooth.base.BaseBluetoothFragment;
import com.welravia.sem4.phone.bluetooth.page.BluetoothWarrantActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 蓝牙控制fragment
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothKeyFragment extends BaseBluetoothFragment implements View.OnClickListener {
    /**
     * These are set by newInstance for this instance only. carType and plateNumber are also kept
     * in the arguments Bundle.
     */
    private BluetoothGatt gatt2;
    private BluetoothGattCharacteristic characteristic;
    private String carType;
    private String plateNumber;
    /**
     * Runs the delayed refresh; its queue is cleared in onDestroyView.
     */
    private final Handler mRefreshHandler = new Handler();
    @BindView(R.id.iv_head_control_left)
    ImageView ivHeadControlLeft;
    @BindView(R.id.tv_lock_plate_number)
    TextView tvLockPlateNumber;
    @BindView(R.id.iv_head_control_right)
    ImageView ivHeadControlRight;
    @BindView(R.id.iv_lock_state)
    ImageView ivLockState;
    @BindView(R.id.tv_lock_prompt)
    TextView tvLockPrompt;
    @BindView(R.id.sr_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.fl_bluetooth_state)
    LinearLayout flBluetoothState;

    /**
     * 使用 newInstance() 方法构造一个 fragment
     */
    public static BluetoothKeyFragment newInstance(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic controlCharacteristic, String cartype, String plate) {

        Bundle args = new Bundle();

        BluetoothKeyFragment fragment = new BluetoothKeyFragment();
        fragment.setArguments(args);

        // The connection is kept in instance fields; the strings are also kept in the arguments Bundle.
        args.putString("carType", cartype);
        args.putString("plateNumber", plate);
        fragment.gatt2 = bluetoothGatt;
        fragment.characteristic = controlCharacteristic;
        fragment.carType = cartype;
        fragment.plateNumber = plate;
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Arguments overwrite the values set by newInstance. Without arguments those earlier
        // values remain.
        if (getArguments() != null) {
            carType = getArguments().getString("carType");
            plateNumber = getArguments().getString("plateNumber");
        }
        // Registers lockStatusReceiver for ble_lock_status, only while attached; onDetach
        // unregisters it.
        releaseGatt();

        // Only pull-to-refresh is used; loading more is switched off.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // After 500 ms this sends #RDLS=00, redraws from lockState as it is at that moment,
            // and ends the spinner. A later ble_lock_status broadcast redraws again.
            mRefreshHandler.postDelayed(() -> {
                sendCommandWithGatt("#RDLS=00", gatt2, characteristic);
                updateLockState();
                mSmartRefreshLayout.finishRefresh();
            }, 500);
        });

        // Any carType other than "0", including null, hides the right header button.
        if (TextUtils.equals(carType, "0")) {//0-我的车辆
            ivHeadControlRight.setVisibility(View.VISIBLE);
            tvLockPlateNumber.setText(plateNumber);
            tvType.setText(getResources().getString(R.string.bluekey_text_my_car));
        } else {//授权车辆
            ivHeadControlRight.setVisibility(View.GONE);
            tvLockPlateNumber.setText(plateNumber);
            tvType.setText(getResources().getString(R.string.bluekey_text_warrant_car));
        }
        updateLockState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blue_key_control_car;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @OnClick({R.id.iv_head_control_left, R.id.iv_head_control_right, R.id.fl_bluetooth_state})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_control_left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_head_control_right:
                ActivityNavigator.getInstance().startActivity(getActivity(), BluetoothWarrantActivity.class);
                break;
            case R.id.fl_bluetooth_state:
                // The target state is written to lockState before the command. For example, "1"
                // becomes "0" and #LC=02 is sent; any other value, null included, becomes "1" with
                // #LC=01. Both cases set connectMode to "1", and the icon is not redrawn here.
                if (TextUtils.equals("1", lockState)) {
                    lockState = "0";
                    connectMode = "1";
                    sendCommandWithGatt("#LC=02", gatt2, characteristic);
                } else {
                    lockState = "1";
                    connectMode = "1";
                    sendCommandWithGatt("#LC=01", gatt2, characteristic);
                }
                break;
            default:
                break;
        }
    }

    private void releaseGatt() {
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter("ble_lock_status");
            getActivity().registerReceiver(lockStatusReceiver, filter);
        }
    }

    /**
     * 锁解锁广播
     */
    private BroadcastReceiver lockStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action triggers a redraw; other actions are ignored.
            if (action != null && action.equals("ble_lock_status")) {
                updateLockState();
            }
        }
    };

    private void updateLockState() {
        // Only lockState "1" shows the open icon; "0", null or any other value shows the closed
        // one.
        if (TextUtils.equals("1", lockState)) {
            ivLockState.setBackgroundResource(R.mipmap.blue_key_lock_open_ico);
            tvLockPrompt.setText(getResources().getString(R.string.bluekey_car_lock));
        } else {
            ivLockState.setBackgroundResource(R.mipmap.blue_key_lock_close_ico);
            tvLockPrompt.setText(getResources().getString(R.string.bluekey_car_unlock));
        }
    }

    @Override
    public void onDestroyView() {
        // connectMode returns to "0", undoing the "1" set by lock taps. Pending refresh runnables
        // are removed so they cannot touch the destroyed views.
        connectMode = "0";
        mRefreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            // Pairs with the registration made in initViews.
            getActivity().unregisterReceiver(lockStatusReceiver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
