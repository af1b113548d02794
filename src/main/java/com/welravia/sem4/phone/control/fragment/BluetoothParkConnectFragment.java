/*
 * Drives the Bluetooth key connect screen. It shows one of three prompts (Bluetooth off, Bluetooth
 * on, location permission needed) and turns a tap on the main button into a server request
 * followed by a BLE connection. When the connect flow is enabled, a tap either sends #RCTS=00 over
 * an open GATT link or fetches the car list, and that reply opens a car-select dialog. From that
 * dialog, account type 0 fetches key records by the stored tid, and other types open an auth-code
 * dialog whose code the server checks. Both replies fill mKeyInfoList and call
 * checkBluetoothState, which connects to the scanned device whose MAC matches the first record.
 * Both dialogs are shown inside the shared progressDialog, which loadData creates.
 */
package com.welravia.sem4.phone.control.fragment;

import app.network.log.BlueKeyRequester;
import bluetooth.connect.BluetoothConnector;
import sem.bluekey.adapter.CarSelectAdapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.welravia.sem4.phone.control.page.ControlHomeActivity;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.SignUtils;
import com.welravia.sem4.phone.view.PayPsdInputView;
import com.jcodecraeer.xrecyclerview.j.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint restricts use to API 18 and above, the Android level where the Bluetooth LE GATT classes
 * first appear.
 */
@RequiresApi(api = 18)
public class BluetoothParkConnectFragment extends BaseBluetoothFragment implements
        View.OnClickListener, BlueKeyRequester.GetCarCallback, BlueKeyRequester.VehicleListCallback,
        BlueKeyRequester.CodeCheckCallback
{


    @BindView(R.id.tv_open_bluetooth)
    TextView tvOpenBluetooth;//打开蓝牙按钮
    @BindView(R.id.tv_bluetooth_prompt)
    TextView tvBluetoothPrompt;
    @BindView(R.id.iv_bluetooth_state)
    ImageView ivBluetoothState;
    @BindView(R.id.ll_bottom_prompt)
    LinearLayout llBottomPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;

    /**
     * Null until loadData runs. Every request passes this fragment as the callback, so replies
     * come back through onCarList, onVehicleList and onCodeCheck.
     */
    private BlueKeyRequester presenter;//接口请求类

    /**
     * One request object is reused for every code check; each confirm in the auth-code dialog
     * overwrites its tid and signed code.
     */
    private BlueCodeCheck blueCodeCheck;//蓝牙验证码请求实体

    /**
     * Starts empty. onCarList clears it and swaps in the parsed list when the body is not empty,
     * and the select adapter is built over whichever list object is current when the dialog opens.
     */
    private List<BlueKeyGetCar> carInfos = new ArrayList<>();//蓝牙智能钥匙车辆列表

    /**
     * Reset to 0 each time the car dialog opens and updated by the adapter callback. Both dialogs'
     * confirm buttons use it to index carInfos.
     */
    private int selectedCarIndex;//车辆选中状态
    /**
     * Time in ms of the last accepted tap, used by the 500 ms debounce in onClick. The initial 0
     * lets the first tap through.
     */
    private long lastClickTime = 0;


    /**
     * Passes no arguments, so every instance starts from the same state.
     */
    public static BluetoothParkConnectFragment newInstance()
    {

        Bundle args = new Bundle();

        BluetoothParkConnectFragment fragment = new BluetoothParkConnectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View root)
    {
        super.initViews(root);


        //蓝牙智能钥匙
        Drawable drawable = getResources().getDrawable(R.mipmap.blue_key_unconnected_ico);
        // setCompoundDrawables draws a drawable at its own bounds, so each icon is sized
        // explicitly here: 72 px-dimension square above the prompt text, 60 square to the left of
        // the hint.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_72), getResources()
                .getDimensionPixelSize(R.dimen.px_72));
        tvBluetoothPrompt.setCompoundDrawables(null, drawable, null, null);

        //交互提示
        Drawable drawable2 = getResources().getDrawable(R.mipmap.blue_key_prompt_ico);
        drawable2.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_60), getResources()
                .getDimensionPixelSize(R.dimen.px_60));
        tvPrompt.setCompoundDrawables(drawable2, null, null, null);

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_blue_key_control_content;
    }

    @Override
    public void loadData()
    {
        // The requester and request object are created before any click can use them.
        // progressDialog is made only while attached to an activity, and both dialogs later read
        // its window.
        super.loadData();
        presenter = new BlueKeyRequester();
        blueCodeCheck = new BlueCodeCheck();
        startBluetoothCheck();
        if (getActivity() != null)
        {
            progressDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        }
    }

    @Override
    protected void tryLoadData()
    {
        super.tryLoadData();
        // Sends #RECS=00 over the base class's current link and control characteristic.
        sendCommandWithGatt("#RECS=00", mGatt, controlCharacteristic);
    }

    //蓝牙当前为关闭状态时
    @Override
    protected void onBluetoothOff()
    {
        // Shows the Bluetooth-off state and hides the bottom permission hint.
        super.onBluetoothOff();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_open));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_02));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_bluetooth));

        // False sends the next main-button tap to initAdapter() instead of the connect flow.
        autoConnectDisabled = false;
        llBottomPrompt.setVisibility(View.GONE);
    }

    @Override
    protected void onBluetoothOn()
    {
        super.onBluetoothOn();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_open_content));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_01));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_content));

        // True routes the next main-button tap into the connect flow in onClick.
        autoConnectDisabled = true;
        llBottomPrompt.setVisibility(View.GONE);
    }

    @Override
    protected void requestLocationPermission()
    {
        super.requestLocationPermission();
        tvBluetoothPrompt.setText(getResources().getString(R.string.bluekey_not_position));
        ivBluetoothState.setBackground(getResources().getDrawable(R.mipmap.blue_key_bg_03));
        tvOpenBluetooth.setText(getResources().getString(R.string.bluekey_text_open_bluetooth_position));

        // True makes the next tap recheck location permission before connecting; the bottom hint
        // stays visible until then.
        locationRetried = true;
        llBottomPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the first key record into base-class statics (token, key, booking id) and
     * pendingCommand, then scans mScannedDevices for that MAC. Only a match is connected, by its
     * index in the scan list.
     */
    private void checkBluetoothState()
    {
        // Only the first key record is used. An empty list throws at get(0), and both callers
        // catch it, hide loading and show a toast.
        BaseBluetoothFragment.bluekeyToken = mKeyInfoList.get(0).getPlateNum();

        BaseBluetoothFragment.cryptoKey = mKeyInfoList.get(0).getSecretKey();
        // pendingCommand holds the MAC address here. It is matched by exact string equality
        // against mScannedDevices.
        pendingCommand = mKeyInfoList.get(0).getBtMacAddress();
        bid = mKeyInfoList.get(0).getBookingId();
        // -1 marks "no scanned device matched"; a null MAC also ends here, because equals(null) is
        // false.
        int deviceIndex = -1;
        LogWriter.debug("Bluetooth", "bid:::" + bid + "    mac:::" + pendingCommand);
        for (int i = 0; i < mScannedDevices.size(); i++)
        {
            if (mScannedDevices.get(i).getAddress().equals(pendingCommand))
            {
                deviceIndex = i;
                // The connector singleton gets the target address before connectDevice runs.
                BluetoothConnector.getInstance().setTargetAddress(pendingCommand);
                break;
            }
        }

        if (deviceIndex == -1)
        {
            LoadingDialogHelper.dismissLoading();
            // A null or empty MAC gets the no-MAC message; a MAC that simply was not in the scan
            // gets the no-device message.
            ToastUtils.showToast(getActivity(), TextUtils.isEmpty(pendingCommand) ?
                    getString(R.string.bluekey_no_mac_address) : getString(R.string.bluekey_no_device));
            return;
        }


        connectDevice(deviceIndex);
    }

    //弹出授权码输入对话框
    private void releaseGatt()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_blue_key_park_auth_code, null);
        final PayPsdInputView mPayPsdInputView = (PayPsdInputView) view.findViewById(R.id.ppiv_pwd);

        Window window = progressDialog.getWindow();
        // With no window, the dialog is not shown but the listeners below are still attached to
        // the inflated view.
        if (window != null)
        {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Shifts the centred dialog vertically by px_30.
            lp.y = (int) getResources().getDimension(R.dimen.px_30);
            window.setAttributes(lp);
            progressDialog.setContentView(view);

            // Neither an outside touch nor back closes it; only tv_close does.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);

            progressDialog.show();
        }


        view.findViewById(R.id.tv_close).setOnClickListener(view1 ->
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(view1 ->
        {
            // The request steps below run after reopenBluetooth returns, in the same tap.
            if (!mBluetoothAdapter.isEnabled())
            {
                reopenBluetooth();
            }

            LoadingDialogHelper.showLoading(getContext(), getString(R.string.bluekey_connecting));
            // Shared flags are reset to enabled and not connected before each attempt, as in the
            // car-select confirm and BluetoothParkInFragment.initViews.
            BluetoothFlags.bleEnabled = true;
            BluetoothFlags.bleConnected = false;
            // When a link is already up, the server check is skipped and #RCTS=00 goes straight to
            // the device.
            if (connected)
                sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
            else
            {
                if (!NetworkUtil.isNetworkAvailable(getContext()))
                {
                    // Hides the loading overlay shown just above before returning.
                    LoadingDialogHelper.dismissLoading();
                    ToastUtils.showToast(getContext(), R.string.network_unavailable);
                    return;
                }

                // Uses the tid of the car picked in the select dialog. The entered code is signed
                // before sending, and the reply arrives in onCodeCheck.
                blueCodeCheck.setTid(carInfos.get(selectedCarIndex).getTid());
                blueCodeCheck.setAccreditCode(SignUtils.sign(mPayPsdInputView.getText().toString(), 3, true));
                presenter.checkBlueCode(blueCodeCheck, BluetoothParkConnectFragment.this);
            }
        });
    }

    /**
     * 弹出车辆选择对话框
     */
    private void showCarSelectDialog()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_blue_key_park_connect_car, null);
        RecyclerView rv_car = (RecyclerView) view.findViewById(R.id.rv_car_info);
        final CarSelectAdapter adapter = new CarSelectAdapter(getActivity(), R.layout.blue_key_dialog_select_car_item, carInfos);
        rv_car.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_car.setAdapter(adapter);

        Window window = progressDialog.getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = (int) getResources().getDimension(R.dimen.px_30);
            window.setAttributes(lp);
            progressDialog.setContentView(view);

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);

            progressDialog.show();
        }


        // Confirming without tapping a row uses the first car.
        selectedCarIndex = 0;
        view.findViewById(R.id.tv_close).setOnClickListener(view1 ->
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(view1 ->
        {
            try
            {
                // Account type 0 goes to the key-list request; any other type opens the auth-code
                // dialog. With an empty carInfos, get throws and the catch below shows the
                // missing-vehicle toast.
                if (carInfos.get(selectedCarIndex).getAccountType() == 0)
                {
                    if (!mBluetoothAdapter.isEnabled())
                    {
                        reopenBluetooth();
                    }

                    LoadingDialogHelper.showLoading(getContext(), getString(R.string.bluekey_connecting));
                    BluetoothFlags.bleEnabled = true;
                    BluetoothFlags.bleConnected = false;
                    if (connected)
                        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
                    else
                    {
                        if (!NetworkUtil.isNetworkAvailable(getContext()))
                        {
                            LoadingDialogHelper.dismissLoading();
                            ToastUtils.showToast(getContext(), R.string.network_unavailable);
                            return;
                        }

                        // Fetches key records for the tid saved in SpUtils; the reply arrives in
                        // onVehicleList.
                        presenter.fetchVehicleList(SpUtils.getString("tid", ""), BluetoothParkConnectFragment.this);
                    }

                } else if (carInfos.get(selectedCarIndex) != null)
                {
                    // The auth-code dialog reuses progressDialog, so the car list is replaced
                    // rather than stacked.
                    releaseGatt();
                }
            } catch (Exception e)
            {
                ToastUtils.showToast(getContext(), "车辆信息不存在");
            }

        });

        // Callback a takes the row position i, marks it selected in the adapter and stores it in
        // selectedCarIndex; callback b returns false.
        adapter.a(new b.c()
        {
            @Override
            public void a(View view, RecyclerView.ViewHolder absViewHolder, Object o, int i)
            {
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();//更新适配对象，必调
                selectedCarIndex = i;
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder absViewHolder, Object o, int i)
            {
                return false;
            }
        });
    }

    @Override
    protected void onAuthSuccess()
    {
        super.onAuthSuccess();

        // Once the base class reports authentication, sends #RCTS=00 on the same link.
        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
    }

    @Override
    protected void onEngineStatusChanged()
    {
        super.onEngineStatusChanged();

        // Sends #RPKS=00 after the base class's engine-status handling.
        sendCommandWithGatt("#RPKS=00", mGatt, controlCharacteristic);
    }

    // 校验蓝牙验证码
    @Override
    public void onCodeCheck(ResponseInfo<BlueKeyGetInfo> responseInfo, boolean isSuccess, String msg)
    {
        // On success, a blank body leaves mKeyInfoList as an empty list. The code dialog is closed
        // before connecting. On failure, loading is hidden and the server message is shown.
        if (isSuccess)
        {
            if (responseInfo != null)
            {
                try
                {
                    mKeyInfoList = new ArrayList<>();
                    String body = responseInfo.getBodyArrayJson();
                    if (!TextUtils.isEmpty(body))
                    {
                        mKeyInfoList = JsonUtil.fromJsonArray(body, BlueKeyGetInfo.class);
                    }
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                    // "1" marks keys obtained through the auth code, where onVehicleList sets "0".
                    BaseBluetoothFragment.bluekeyId = "1";
                    checkBluetoothState();
                } catch (Exception e)
                {
                    // Parse failures and an empty key list thrown from checkBluetoothState both
                    // end here and show the no-MAC toast.
                    e.printStackTrace();
                    LoadingDialogHelper.dismissLoading();
                    ToastUtils.showToast(getActivity(), getString(R.string.bluekey_no_mac_address));
                }
            }

        } else
        {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be ControlHomeActivity, or this cast throws ClassCastException.
        ControlHomeActivity activity = (ControlHomeActivity) context;
    }

    @OnClick(R.id.tv_open_bluetooth)
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_open_bluetooth:
                // Example: accepted tap at 1000 ms, tap at 1300 gives 300 < 500 and is dropped. A
                // tap at 1600 gives 600 and passes, because only accepted taps update
                // lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 500)
                {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                /**
                 * 当处于蓝牙自动开启时
                 */
                if (autoConnectDisabled)
                {
                    /**
                     * 当处于对位置权限重新申请的前提下
                     */
                    if (locationRetried)
                    {
                        // If permission is still missing, the prompt is shown again and the tap
                        // ends.
                        if (!checkLocationPermission())
                        {
                            requestLocationPermission();
                            return;
                        } else
                        {

                            // Permission is now granted, so the hint is hidden and the recheck
                            // flag cleared before connecting.
                            llBottomPrompt.setVisibility(View.GONE);
                            locationRetried = false;
                        }
                    }

                    if (connected)
                        sendCommandWithGatt("#RCTS=00", mGatt, controlCharacteristic);
                    else
                    {
                        if (!NetworkUtil.isNetworkAvailable(getContext()))
                        {
                            ToastUtils.showToast(getContext(), R.string.network_unavailable);
                            return;
                        }

                        // The car list reply opens the select dialog via onCarList.
                        presenter.fetchCarList(this);
                    }
                } else
                {
                    // When initAdapter returns true, the location check chooses between the
                    // permission prompt and the Bluetooth-on screen, which enables the connect
                    // flow.
                    if (initAdapter())
                    {
                        /**
                         * 检查位置权限是否打开
                         */
                        if (!checkLocationPermission())
                        {
                            requestLocationPermission();
                        } else
                        {

                            onBluetoothOn();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Parses key records like onCodeCheck but does not dismiss progressDialog before connecting.
     */
    @Override
    public void onVehicleList(ResponseInfo<BlueKeyGetInfo> responseInfo, boolean isSuccess, String msg)
    {
        if (isSuccess)
        {

            if (responseInfo != null)
            {
                try
                {
                    mKeyInfoList = new ArrayList<>();
                    String body = responseInfo.getBodyArrayJson();
                    if (!TextUtils.isEmpty(body))
                    {
                        mKeyInfoList = JsonUtil.fromJsonArray(body, BlueKeyGetInfo.class);
                    }
                    // "0" marks keys obtained through the account-type-0 path.
                    BaseBluetoothFragment.bluekeyId = "0";
                    checkBluetoothState();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    LoadingDialogHelper.dismissLoading();
                    ToastUtils.showToast(getActivity(), getString(R.string.bluekey_no_mac_address));
                }
            }

        } else
        {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    // 车辆列表返回后弹出车辆选择对话框
    @Override
    public void onCarList(ResponseInfo<BlueKeyGetCar> responseInfo, boolean isSuccess, String msg)
    {
        if (isSuccess)
        {
            if (responseInfo != null)
            {
                try
                {
                    String body = responseInfo.getBodyArrayJson();
                    // Clearing first means an empty body leaves an empty list, so the dialog shows
                    // no rows and confirm falls into the missing-vehicle toast.
                    if (carInfos != null)
                    {
                        carInfos.clear();
                    }
                    if (!TextUtils.isEmpty(body))
                    {
                        carInfos = JsonUtil.fromJsonArray(body, BlueKeyGetCar.class);
                    }
                    showCarSelectDialog();
                } catch (Exception e)
                {
                    // A parse failure is only logged; no dialog opens.
                    e.printStackTrace();
                }
            }

        } else
        {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    /**
     * 当此Fragment唯一可见时，存在可能性与Activity的onResume()的时序相背
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible with the connect flow enabled, permission is
        // rechecked. Granted shows the on screen and clears the hint; missing shows the prompt.
        if (isVisibleToUser && autoConnectDisabled)
        {
            if (checkLocationPermission())
            {
                onBluetoothOn();
                llBottomPrompt.setVisibility(View.GONE);
                locationRetried = false;
            } else
            {
                requestLocationPermission();
            }
        }
    }
}
