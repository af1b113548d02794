/*
 * Drives the screen that connects the phone to a car's Bluetooth key. The base fragment's
 * Bluetooth state callbacks swap the prompt text and images. The open button then either sends
 * #RCTS=00 over the existing GATT link or fetches the user's car list. Picking a car in the dialog
 * leads, for account type 0, to a vehicle-list request, and otherwise to an authorization-code
 * dialog whose code the server checks. Both replies fill mKeyInfoList and end in
 * checkBluetoothState, which connects to the scanned device with the matching address. The
 * car-list dialog and the code dialog share progressDialog, and each replaces the other's content.
 */
package com.welravia.sem4.phone.bluetooth.fragment;

import app.network.log.BlueKeyRequester;

import sem.bluekey.adapter.CarSelectAdapter;

import bluetooth.connect.BluetoothConnector;

import android.app.Dialog;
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
import com.welravia.sem4.phone.bluetooth.page.BluetoothSetActivity;
import com.welravia.sem4.phone.bluetooth.page.BluetoothWarrantActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.SignUtils;
import com.welravia.sem4.phone.view.PayPsdInputView;
import com.jcodecraeer.xrecyclerview.j.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙连接fragment
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothConnectFragment extends BaseBluetoothFragment implements View.OnClickListener, BlueKeyRequester.GetCarCallback, BlueKeyRequester.VehicleListCallback, BlueKeyRequester.CodeCheckCallback {

    @BindView(R.id.tv_bluetooth_prompt)
    TextView tvBluetoothPrompt;
    @BindView(R.id.iv_bluetooth_state)
    ImageView ivBluetoothState;
    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.iv_head_content_right)
    ImageView ivHeadContentRight;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_bottom_prompt)
    LinearLayout llBottomPrompt;
    @BindView(R.id.tv_open_bluetooth)
    TextView tvOpenBluetooth;



    /**
     * Cars from the last successful car-list reply. The list is replaced wholesale by the parsed
     * JSON, and both dialogs' confirm buttons index it with selectedCarIndex.
     */
    private List<BlueKeyGetCar> carList = new ArrayList<>();
    /**
     * One request object is reused for every code check; each confirm overwrites its tid and
     * accredit code before sending.
     */
    private BlueCodeCheck blueCodeCheck;
    private BlueKeyRequester presenter;
    /**
     * Row chosen in the car dialog. It is reset to 0 each time the dialog opens, so confirming
     * without a tap picks the first car.
     */
    private int selectedCarIndex;
    private long lastClickTime = 0;

    /**
     * 使用 newInstance() 方法构造一个 fragment
     */
    public static BluetoothConnectFragment newInstance() {

        // The arguments are empty; this fragment fills its state from network replies, not from
        // input.
        Bundle args = new Bundle();

        BluetoothConnectFragment fragment = new BluetoothConnectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blue_key_is_content;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // setCompoundDrawables draws a drawable only within bounds set on it, so each icon is
        // sized to the px_72 or px_60 dimension before it is attached.
        Drawable unconnectedDrawable = getResources().getDrawable(R.mipmap.blue_key_unconnected_ico);
        unconnectedDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        tvBluetoothPrompt.setCompoundDrawables(null, unconnectedDrawable, null, null);
        Drawable drawable = getResources().getDrawable(R.mipmap.blue_key_prompt_ico);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_60), getResources().getDimensionPixelSize(R.dimen.px_60));
        tvPrompt.setCompoundDrawables(drawable, null, null, null);

        startBluetoothCheck();
        presenter = new BlueKeyRequester();
        blueCodeCheck = new BlueCodeCheck();
        if (getActivity() != null) {
            // showCarSelectDialog and releaseGatt call progressDialog.getWindow directly, so they
            // require this assignment to have happened while the fragment was attached.
            progressDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        }
    }

    @Override
    protected void onBluetoothOff() {
        super.onBluetoothOff();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_open));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_02));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_bluetooth));
        // Clearing autoConnectDisabled sends the next open-button tap to the initAdapter branch in
        // onClick instead of the connect branch.
        autoConnectDisabled = false;
        llBottomPrompt.setVisibility(View.GONE);
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        // Once authentication succeeds, #RDLS=00 is written on the GATT connection and control
        // characteristic held by the base fragment.
        sendCommandWithGatt("#RDLS=00", mGatt, controlCharacteristic);
    }

    @Override
    protected void onBluetoothOn() {
        super.onBluetoothOn();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_open_content));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_01));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_content));
        llBottomPrompt.setVisibility(View.GONE);
        // Setting autoConnectDisabled lets the next open-button tap try to connect: it sends
        // #RCTS=00 when connected, otherwise it fetches the car list.
        autoConnectDisabled = true;
    }

    @Override
    protected void requestLocationPermission() {
        super.requestLocationPermission();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_position));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_03));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_bluetooth_position));
        llBottomPrompt.setVisibility(View.VISIBLE);
        // locationRetried makes the next open-button tap re-check the permission first. Only once
        // permission is granted does that tap hide the bottom prompt and clear the flag.
        locationRetried = true;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void tryLoadData() {
        super.tryLoadData();
        // After the base reload, #RCTS=00 is sent over the current GATT link, the same command the
        // open button sends when a connection already exists.
        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
    }

    @OnClick({R.id.iv_head_left, R.id.iv_setting, R.id.tv_open_bluetooth, R.id.iv_head_content_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_setting:
                ActivityNavigator.getInstance().startActivity(getActivity(), BluetoothSetActivity.class);
                break;
            case R.id.iv_head_content_right:
                ActivityNavigator.getInstance().startActivity(getActivity(), BluetoothWarrantActivity.class);
                break;
            case R.id.tv_open_bluetooth:
                //500毫秒内只允许点击一次
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                // Only accepted taps move the window. For example, a tap at 10000 ms is stored;
                // one at 10300 returns early (300 < 500) without updating; one at 10600 runs and
                // becomes the new start.
                lastClickTime = System.currentTimeMillis();

                if (autoConnectDisabled) {
                    if (locationRetried) {
                        if (!checkLocationPermission()) {
                            requestLocationPermission();
                            break;
                        }
                        llBottomPrompt.setVisibility(View.GONE);
                        locationRetried = false;
                    }

                    //检查是否已连接车辆
                    if (connected) {
                        // With a live connection the car list is skipped and the command is sent
                        // directly.
                        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
                    } else {//未连接，判断手机联网状况
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getContext(), R.string.network_unavailable);
                        } else {
                            // The reply arrives in onCarList, which opens the car select dialog.
                            presenter.fetchCarList(this);
                        }
                    }
                } else if (initAdapter()) {
                    // When autoConnectDisabled is false and initAdapter returns true, holding
                    // location permission leads to onBluetoothOn. That sets autoConnectDisabled,
                    // so the following tap takes the connect branch.
                    if (!checkLocationPermission()) {
                        requestLocationPermission();
                        break;
                    }
                    onBluetoothOn();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onCarList(ResponseInfo<BlueKeyGetCar> response, boolean isSuccess, String msgEm) {
        // On failure only msgEm is toasted. On success the list is cleared and replaced by the
        // parsed body, and an empty body still opens the dialog with no rows. A parse error is
        // printed and no dialog opens; a null response does nothing.
        if (isSuccess) {
            try {
                if (response != null) {
                    String bodyJson = response.getBodyArrayJson();

                    if (carList != null) {
                        carList.clear();
                    }
                    if (!TextUtils.isEmpty(bodyJson)) {
                        carList = JsonUtil.fromJsonArray(bodyJson, BlueKeyGetCar.class);
                    }
                    showCarSelectDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(getActivity(), msgEm);
        }
    }

    /**
     * Builds the car list inside the shared progressDialog, where setContentView replaces whatever
     * the code dialog showed. If the window is null nothing is shown, but the button listeners are
     * still attached.
     */
    private void showCarSelectDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_blue_key_content_car, null);
        RecyclerView rvCarList = view.findViewById(R.id.rv_car_info);
        CarSelectAdapter carAdapter = new CarSelectAdapter(getActivity(), R.layout.blue_key_dialog_select_car_item, carList);
        rvCarList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvCarList.setAdapter(carAdapter);

        Window window = progressDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // With centred gravity, y offsets the dialog from the centre by the px_30 dimension.
            lp.y = (int) getResources().getDimension(R.dimen.px_30);
            window.setAttributes(lp);
            progressDialog.setContentView(view);
            // Outside taps and back are ignored. In this class the dialog closes only through
            // tv_close or the dismiss in onCodeCheck.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        selectedCarIndex = 0;

        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            try {
                // Account type 0 takes the own-car path: Bluetooth is reopened if off and loading
                // is shown, then #RCTS=00 is sent when connected, or else the vehicle list is
                // requested with the stored tid (empty string if none). Any other type opens the
                // authorization-code dialog. An empty carList makes get throw, and the catch shows
                // the not-found toast.
                if (carList.get(selectedCarIndex).getAccountType() == 0) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        reopenBluetooth();
                    }
                    LoadingDialogHelper.showLoading(getContext(), getString(R.string.bluekey_connecting));
                    if (connected) {
                        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
                    } else {
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            LoadingDialogHelper.dismissLoading();
                            ToastUtils.showToast(getContext(), R.string.network_unavailable);
                        } else {
                            // The reply lands in onVehicleList. The loading indicator is dismissed
                            // only on failure, on an exception, or when no scanned device matches.
                            presenter.fetchVehicleList(SpUtils.getString("tid", ""), this);
                        }
                    }

                } else {
                    if (carList.get(selectedCarIndex) != null) {
                        releaseGatt();
                    }
                }
            } catch (Exception e) {
                ToastUtils.showToast(getContext(), "车辆信息不存在");
            }
        });

        // The tap handler passes the tapped row to setSelectedPosition and redraws every row so
        // the old highlight clears. It also stores the position for tv_sure. The second handler
        // always returns false.
        carAdapter.a(new b.c() {
            @Override
            public void a(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                carAdapter.setSelectedPosition(position);
                carAdapter.notifyDataSetChanged();
                selectedCarIndex = position;
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                return false;
            }
        });
    }

    @Override
    public void onVehicleList(ResponseInfo<BlueKeyGetInfo> response, boolean isSuccess, String msgEm) {
        // On success the key list is replaced by the parsed body, bluekeyId is set to "0" for this
        // own-car path, and checkBluetoothState picks the device. An empty body leaves an empty
        // list, so get(0) there throws and the catch here dismisses loading and shows the
        // not-found toast.
        if (isSuccess) {
            try {
                if (response != null) {
                    mKeyInfoList = new ArrayList<>();
                    String bodyJson = response.getBodyArrayJson();
                    if (!TextUtils.isEmpty(bodyJson)) {
                        mKeyInfoList = JsonUtil.fromJsonArray(bodyJson, BlueKeyGetInfo.class);
                    }
                    bluekeyId = "0";
                    checkBluetoothState();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogHelper.dismissLoading();
                ToastUtils.showToast(getContext(), "车辆信息不存在");
            }
        } else {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), msgEm);
        }
    }

    @Override
    public void onCodeCheck(ResponseInfo<BlueKeyGetInfo> response, boolean isSuccess, String msgEm) {
        // Follows the same steps as onVehicleList for the code-check path, but also closes the
        // code dialog before matching and sets bluekeyId to "1".
        if (isSuccess) {
            try {
                if (response != null) {
                    mKeyInfoList = new ArrayList<>();
                    String bodyJson = response.getBodyArrayJson();
                    if (!TextUtils.isEmpty(bodyJson)) {
                        mKeyInfoList = JsonUtil.fromJsonArray(bodyJson, BlueKeyGetInfo.class);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    bluekeyId = "1";
                    checkBluetoothState();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogHelper.dismissLoading();
                ToastUtils.showToast(getContext(), "车辆信息不存在");
            }
        } else {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), msgEm);
        }
    }

    /**
     * 根据获取key信息，判断当前手机的蓝牙是否在以上获取到的列表里面
     */
    private void checkBluetoothState() {
        // Requires a non-empty mKeyInfoList, since only its first entry is used. pendingCommand
        // holds that entry's MAC address, which is matched against scanned devices.
        bluekeyToken = mKeyInfoList.get(0).getPlateNum();
        // The first entry's plate, secret key and booking id are copied into base-fragment fields
        // used by the connection.
        cryptoKey = mKeyInfoList.get(0).getSecretKey();
        pendingCommand = mKeyInfoList.get(0).getBtMacAddress();
        bid = mKeyInfoList.get(0).getBookingId();
        LogWriter.debug("Bluetooth", "bid:::" + bid + "    mac:::" + pendingCommand);

        // needIndex stays -1 unless a scanned device's address equals pendingCommand exactly, as
        // String.equals is case-sensitive. The first match wins and is also handed to
        // BluetoothConnector. For example, three scanned devices with a match at index 2 give
        // connectDevice(2).
        int needIndex = -1;
        for (int i = 0; i < mScannedDevices.size(); i++) {
            if (mScannedDevices.get(i).getAddress().equals(pendingCommand)) {
                needIndex = i;
                BluetoothConnector.getInstance().setTargetAddress(pendingCommand);
                break;
            }
        }
        // With no match the loading indicator is closed. A null or empty address gives the no-MAC
        // toast; any other address gives the no-device toast.
        if (needIndex == -1) {
            LoadingDialogHelper.dismissLoading();
            if (TextUtils.isEmpty(pendingCommand)) {
                ToastUtils.showToast(getActivity(), getString(R.string.bluekey_no_mac_address));
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.bluekey_no_device));
            }
        } else {
            connectDevice(needIndex);
        }
    }

    /**
     * Replaces the shared dialog's content with an authorization-code entry and wires its buttons.
     * It is reached from the car dialog when the selected account type is not 0.
     */
    private void releaseGatt() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_blue_key_auth_code, null);
        PayPsdInputView ppivPwd = view.findViewById(R.id.ppiv_pwd);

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

        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (!mBluetoothAdapter.isEnabled()) {
                reopenBluetooth();
            }
            LoadingDialogHelper.showLoading(getContext(), getString(R.string.bluekey_connecting));
            // Confirm repeats the own-car connection check. Only when not connected and online is
            // the typed code sent with the selected car's tid, and the reply goes to onCodeCheck.
            if (connected) {
                sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
            } else {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    LoadingDialogHelper.dismissLoading();
                    ToastUtils.showToast(getContext(), R.string.network_unavailable);
                } else {
                    blueCodeCheck.setTid(carList.get(selectedCarIndex).getTid());
                    // The entered code passes through SignUtils.sign with arguments 3 and true
                    // before it goes into the request.
                    blueCodeCheck.setAccreditCode(SignUtils.sign(ppivPwd.getText().toString(), 3, true));
                    presenter.checkBlueCode(blueCodeCheck, this);
                }
            }
        });
    }
}
