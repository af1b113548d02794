/*
 * Drives the car-control screen's connect step. It mirrors Bluetooth and location-permission state
 * in the prompt views. When the open button is tapped with Bluetooth on, it either sends a command
 * over an existing GATT link or fetches the user's cars from the server. Picking a car in the
 * shared progressDialog leads either straight to a vehicle-key request or, for other account
 * types, to an auth-code dialog and a code check. Both replies end in applyKeyInfo, which copies
 * the first key's fields and connects to the matching scanned device. After an engine status
 * change, the child container is swapped to BluetoothControlFragment.
 */
package com.welravia.sem4.phone.control.fragment;

import app.network.log.BlueKeyRequester;
import bluetooth.connect.BluetoothConnector;
import sem.bluekey.adapter.CarSelectAdapter;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.BlueCodeCheck;
import com.welravia.common.model.BlueKeyGetCar;
import com.welravia.common.model.BlueKeyGetInfo;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.bluetooth.base.BaseBluetoothFragment;
import com.welravia.sem4.phone.bluetooth.base.BluetoothFlags;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.SignUtils;
import com.welravia.sem4.phone.view.PayPsdInputView;
import com.jcodecraeer.xrecyclerview.j.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面-车控界面
 */

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothControlConnectFragment extends BaseBluetoothFragment implements View.OnClickListener, BlueKeyRequester.GetCarCallback, BlueKeyRequester.VehicleListCallback, BlueKeyRequester.CodeCheckCallback {

    @BindView(R.id.iv_bluetooth_state)
    ImageView ivBluetoothState;
    @BindView(R.id.tv_bluetooth_prompt)
    TextView tvBluetoothPrompt;
    @BindView(R.id.tv_open_bluetooth)
    TextView tvOpenBluetooth;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_bottom_prompt)
    LinearLayout llBottomPrompt;

    /**
     * Cars from the last successful car-list reply; it is cleared on each such reply and replaced
     * only when the body JSON is non-empty, so an empty reply leaves it empty rather than holding
     * older cars.
     */
    private List<BlueKeyGetCar> carList = new ArrayList<>();
    /**
     * Position in carList of the car chosen in the select dialog; it is reset to 0 each time that
     * dialog opens and is read by both dialogs' confirm buttons.
     */
    private int selectedCarIndex;
    /**
     * One request object is reused across code checks, so each attempt overwrites the tid and
     * accreditCode of the previous one; reach it through getBlueCodeCheck.
     */
    private  BlueCodeCheck blueCodeCheck;
    private BlueKeyRequester presenter;

    public static BluetoothControlConnectFragment newInstance() {
        // An empty bundle is still attached, so getArguments returns non-null for this fragment.
        Bundle args = new Bundle();
        BluetoothControlConnectFragment fragment = new BluetoothControlConnectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon gets explicit
        // bounds first (a px_72 square above the prompt, a px_60 square left of the tip), or it
        // would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.blue_key_unconnected_ico);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        tvBluetoothPrompt.setCompoundDrawables(null, drawable, null, null);

        Drawable drawable2 = getResources().getDrawable(R.mipmap.blue_key_prompt_ico);
        drawable2.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_60), getResources().getDimensionPixelSize(R.dimen.px_60));
        tvPrompt.setCompoundDrawables(drawable2, null, null, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blue_key_control_content;
    }

    @Override
    public void loadData() {
        super.loadData();
        startBluetoothCheck();
        // The dialog needs a non-null activity; this call always makes a new instance, and both
        // dialogs in this fragment reuse whichever instance is current.
        if (getActivity() != null) {
            progressDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        }
    }

    @Override
    protected void tryLoadData() {
        super.tryLoadData();
        sendCommandWithGatt("#RECS=00", mGatt, controlCharacteristic);
    }

    @Override
    protected void onBluetoothOff() {
        super.onBluetoothOff();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_open));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_02));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_bluetooth));
        // With the flag false, the next tap on the open button takes the Bluetooth-off branch of
        // onClick, which tries initAdapter and the permission check.
        autoConnectDisabled = false;
        llBottomPrompt.setVisibility(View.GONE);
    }

    @Override
    protected void onBluetoothOn() {
        super.onBluetoothOn();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_open_content));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_01));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_content));
        // Within this fragment the flag is set true only here and false only in onBluetoothOff,
        // and true lets onClick and setUserVisibleHint run the connect flow.
        autoConnectDisabled = true;
        llBottomPrompt.setVisibility(View.GONE);
    }

    @Override
    protected void requestLocationPermission() {
        super.requestLocationPermission();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_position));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_03));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_bluetooth_position));
        // Records that permission is still missing, so onClick re-checks it before connecting, and
        // the bottom tip stays visible until it is granted.
        locationRetried = true;
        llBottomPrompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCarList(ResponseInfo<BlueKeyGetCar> car, boolean isSuccess, String msg) {
        if (isSuccess) {
            if (null != car) {
                try {
                    String json = car.getBodyArrayJson();
                    // 清空列表
                    if (null != carList) {
                        carList.clear();
                    }
                    // An empty body leaves carList empty after the clear, yet the dialog still
                    // opens; confirming then fails on get(0) and lands in the catch that shows the
                    // missing-car toast.
                    if (!TextUtils.isEmpty(json)) {
                        carList = JsonUtil.fromJsonArray(json, BlueKeyGetCar.class);
                    }
                    // 弹出车辆选择对话框
                    showCarSelectDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    @Override
    public void onVehicleList(ResponseInfo<BlueKeyGetInfo> responseInfo, boolean isSuccess, String msg) {
        // Reply to fetchVehicleList for account-type-0 cars: the key list is parsed fresh (an
        // empty body gives an empty list) and tagged with bluekeyId "0" before applyKeyInfo
        // decides whether to connect; a failure dismisses the loading shown by the confirm button.
        if (isSuccess) {
            if (null != responseInfo) {
                try {
                    mKeyInfoList = new ArrayList<>();
                    String json = responseInfo.getBodyArrayJson();
                    if (!TextUtils.isEmpty(json)) {
                        mKeyInfoList = JsonUtil.fromJsonArray(json, BlueKeyGetInfo.class);

                    }
                    bluekeyId = "0";
                    applyKeyInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    @Override
    public void onCodeCheck(ResponseInfo<BlueKeyGetInfo> responseInfo, boolean isSuccess, String msg) {
        // Handled like onVehicleList for the auth-code path, except that the auth-code dialog is
        // closed first and bluekeyId is "1".
        if (isSuccess) {
            if (null != responseInfo) {
                try {
                    mKeyInfoList = new ArrayList<>();
                    String json = responseInfo.getBodyArrayJson();
                    if (!TextUtils.isEmpty(json)) {
                        mKeyInfoList = JsonUtil.fromJsonArray(json, BlueKeyGetInfo.class);

                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    bluekeyId = "1";
                    applyKeyInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    /**
     * An empty mKeyInfoList ends the loading indicator and shows a toast; otherwise only its first
     * entry is used. It loads the session fields, then connects only if the key's MAC matches a
     * device that has already been scanned.
     */
    private void applyKeyInfo() {
        if (mKeyInfoList.isEmpty()) {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), getString(R.string.bluekey_no_mac_address));
            return;
        }
        // The plate number goes into bluekeyToken and the MAC into pendingCommand, which the loop
        // below uses as the address to match.
        bluekeyToken = mKeyInfoList.get(0).getPlateNum();
        cryptoKey = mKeyInfoList.get(0).getSecretKey();
        pendingCommand = mKeyInfoList.get(0).getBtMacAddress();
        bid = mKeyInfoList.get(0).getBookingId();

        LogWriter.debug("Bluetooth", "bid:::" + bid + "    mac:::" + pendingCommand);

        // Linear search by exact address string: with three scanned devices and a match at
        // position 2, targetIndex becomes 2, the connector's target address is set and the loop
        // stops; no match leaves -1.
        int targetIndex = -1;
        for (int i = 0, size = mScannedDevices.size(); i < size; i++) {
            BluetoothDevice device = mScannedDevices.get(i);
            if (device.getAddress().equals(pendingCommand)) {
                targetIndex = i;
                BluetoothConnector.getInstance().setTargetAddress(pendingCommand);
                break;
            }
        }

        if (targetIndex != -1) {
            connectDevice(targetIndex);
        } else {
            LoadingDialogHelper.dismissLoading();
            // A null or empty MAC reports no address; a MAC that is present but was not among the
            // scanned devices reports no device.
            ToastUtils.showToast(getActivity(), TextUtils.isEmpty(pendingCommand) ? getString(R.string.bluekey_no_mac_address) : getString(R.string.bluekey_no_device));
        }
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
    }

    @Override
    protected void onEngineStatusChanged() {
        super.onEngineStatusChanged();
        // The swap waits 500 ms, and isAdded skips it if the fragment has left its activity in the
        // meantime; the transaction goes on the back stack, so back returns to this screen.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_fragment_container, BluetoothControlFragment.newInstance(mGatt, controlCharacteristic)).commit();
                }
            }
        }, 500);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null guard keeps an existing instance, unlike loadData, which always replaces it.
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        }
    }

    /**
     * Puts the auth-code entry view into the shared dialog, which back and outside touches cannot
     * close. On confirm it either sends "#RCTS=00" over the live link or submits the code check,
     * whose reply arrives in onCodeCheck.
     */
    private void showAuthCodeDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_blue_key_auth_code, null);
        PayPsdInputView ppiv_pwd = view.findViewById(R.id.ppiv_pwd);
        Window window = progressDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = (int) getResources().getDimension(R.dimen.px_30);
            window.setAttributes(lp);
            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        view.findViewById(R.id.tv_close).setOnClickListener(s -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // A disabled adapter triggers reopenBluetooth, but the flow carries on without waiting
            // for it.
            if (!mBluetoothAdapter.isEnabled()) {
                reopenBluetooth();
            }
            LoadingDialogHelper.showLoading(getContext(), getString(R.string.bluekey_connecting));
            // Both confirm buttons set these shared flags the same way before connecting.
            BluetoothFlags.bleEnabled = false;
            BluetoothFlags.bleConnected = true;
            if (connected) {
                sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
            } else {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    LoadingDialogHelper.dismissLoading();
                    ToastUtils.showToast(getContext(), R.string.network_unavailable);
                    return;
                }
                // The tid comes from the car picked in the select dialog, and the typed code
                // passes through SignUtils.sign; selectedCarIndex must still point into carList.
                getBlueCodeCheck().setTid(carList.get(selectedCarIndex).getTid());
                getBlueCodeCheck().setAccreditCode(SignUtils.sign(ppiv_pwd.getText().toString(), 3, true));
                getPresenter().checkBlueCode(getBlueCodeCheck(), this);
            }
        });

    }

    /**
     * Fills the shared dialog with a list built from carList, starting with the first car
     * selected; confirm branches on that car's account type.
     */
    private void showCarSelectDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_blue_key_content_car, null);
        RecyclerView rvCarInfos = view.findViewById(R.id.rv_car_info);
        CarSelectAdapter adapter = new CarSelectAdapter(getActivity(), R.layout.blue_key_dialog_select_car_item, carList);
        rvCarInfos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvCarInfos.setAdapter(adapter);
        Window window = progressDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = (int) getResources().getDimension(R.dimen.px_30);
            window.setAttributes(lp);
            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // Reset so a reopened dialog never acts on an index from an earlier, possibly longer,
        // list.
        selectedCarIndex = 0;
        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            try {
                // Account type 0 requests the vehicle key directly; any other type needs an auth
                // code first. The try turns an out-of-range index, as with an empty car list, into
                // the missing-car toast.
                if (carList.get(selectedCarIndex).getAccountType() == 0) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        reopenBluetooth();
                    }
                    LoadingDialogHelper.showLoading(getContext(), getString(R.string.bluekey_connecting));
                    BluetoothFlags.bleEnabled = false;
                    BluetoothFlags.bleConnected = true;
                    if (connected) {
                        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
                    } else {
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            LoadingDialogHelper.dismissLoading();
                            ToastUtils.showToast(getContext(), R.string.network_unavailable);
                            return;
                        }
                        // Uses the tid stored in SpUtils (an empty string if absent), not the
                        // selected car's tid.
                        getPresenter().fetchVehicleList(SpUtils.getString("tid", ""), this);
                    }
                } else {
                    if (carList.get(selectedCarIndex) != null) {
                        showAuthCodeDialog();
                    }
                }
            } catch (Exception e) {
                ToastUtils.showToast(getContext(), "车辆信息不存在");
            }
        });
        // Tapping a row highlights it and stores its position as selectedCarIndex for the confirm
        // button; the second override returns false.
        adapter.a(new b.c() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                selectedCarIndex = position;
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
    }

    /**
     * Time of the last accepted tap on the open button, used by the 500 ms check in onClick.
     */
    private long lastClickTime = 0;

    @OnClick({R.id.tv_open_bluetooth})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_bluetooth:
                // A tap within 500 ms of the last accepted one is dropped: a tap at 1200 ms after
                // one at 1000 ms returns early and leaves lastClickTime at 1000.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // With Bluetooth on, permission is re-checked only if a request was made earlier:
                // if granted, the tip and the flag are cleared; if denied, permission is requested
                // again and the tap ends.
                if (autoConnectDisabled) {
                    // 蓝牙已开启
                    if (locationRetried) {
                        // 当前没有定位权限
                        if (checkLocationPermission()) {
                            // 主动打开了定位权限
                            // 开始蓝牙连接流程
                            llBottomPrompt.setVisibility(View.GONE);
                            locationRetried = false;
                        } else {
                            requestLocationPermission();
                            return;
                        }
                    }

                    // An existing link skips the server and sends "#RCTS=00"; otherwise the car
                    // list is fetched, which leads to onCarList and the select dialog.
                    if (connected) {
                        // 已连接
                        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
                    } else {
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getContext(), R.string.network_unavailable);
                            return;
                        }
                        getPresenter().fetchCarList(this);
                    }
                } else {
                    // 蓝牙未开启
                    if (initAdapter()) {
                        if (checkLocationPermission()) {
                            // 主动打开了定位权限
                            onBluetoothOn();
                        } else {
                            requestLocationPermission();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 此fragment可见时执行此方法
        if (isVisibleToUser && autoConnectDisabled) {
            if (checkLocationPermission()) {
                // 主动打开了定位权限
                onBluetoothOn();
                llBottomPrompt.setVisibility(View.GONE);
                locationRetried = false;
                if (connected) {
                    llBottomPrompt.setVisibility(View.GONE);
                    sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
                }
            } else {
                requestLocationPermission();
            }
        }
    }

    /**
     * Created on first use and reused for every request from this fragment.
     */
    public BlueKeyRequester getPresenter() {
        if (presenter == null) {
            presenter = new BlueKeyRequester();
        }
        return presenter;
    }

    public BlueCodeCheck getBlueCodeCheck() {
        if (blueCodeCheck == null) {
            blueCodeCheck = new BlueCodeCheck();
        }
        return blueCodeCheck;
    }
}
