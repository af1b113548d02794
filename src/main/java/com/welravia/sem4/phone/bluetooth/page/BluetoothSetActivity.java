package com.welravia.sem4.phone.bluetooth.page;

import app.network.log.BlueKeyRequester;
import sem.bluekey.adapter.CarSettingAdapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.BlueKeyCarReturn;
import com.welravia.common.model.BlueKeyGetCar;
import com.welravia.common.model.VehicleControl;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.base.callback.CarSelectCallback;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.PasswordDialog;

import java.util.ArrayList;

/**
 * Bluetooth key settings: lists the cars whose keys the user holds. A car that was lent to the user
 * can be handed back after a confirmation; the list then reloads.
 */
public class BluetoothSetActivity extends BaseActivity implements BlueKeyRequester.GetCarCallback,
        BlueKeyRequester.VehicleControlCallback, CarSelectCallback {

    private RecyclerView rvCars;
    private View emptyView;
    private CarSettingAdapter adapter;
    private BlueKeyRequester presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_key_set;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        presenter = new BlueKeyRequester();
        rvCars = (RecyclerView) findViewById(R.id.rv_list);
        emptyView = findViewById(R.id.rl_empty);
        adapter = new CarSettingAdapter(this, R.layout.blue_key_set_car_item, new ArrayList<BlueKeyGetCar>());
        adapter.setListener(this);
        rvCars.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCars.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadCars();
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        headerLayout.setTitle(getString(R.string.bluekey_set_title));
        headerLayout.setLeftImage(R.mipmap.control_back_ico);
        headerLayout.setOnLeftClickListener(v -> finish());
    }

    private void loadCars() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(getApplicationContext(), R.string.network_unavailable);
            return;
        }
        LoadingDialogHelper.showLoading(this);
        presenter.fetchCarList(this);
    }

    @Override
    public void onCarList(ResponseInfo<BlueKeyGetCar> responseInfo, boolean success, String msg) {
        LoadingDialogHelper.dismissLoading();
        if (!success) {
            ToastUtils.showToast(getApplicationContext(), msg);
            return;
        }
        String body = responseInfo == null ? null : responseInfo.getBodyArrayJson();
        adapter.a();
        if (!TextUtils.isEmpty(body)) {
            adapter.a(JsonUtil.fromJsonArray(body, BlueKeyGetCar.class));
        }
        boolean empty = adapter.getItemCount() == 0;
        rvCars.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks before handing the lent car back.
     */
    @Override
    public void onCarSelected(final BlueKeyGetCar car, int position) {
        final PasswordDialog dialog = new PasswordDialog(this, R.style.NormalDialogStyle);
        dialog.setMessage(getString(R.string.bluekey_return_confirm, car.getPlateNum()));
        dialog.setPwdInputVisibility(View.GONE);
        dialog.setCallback((type, tag, pwd) -> {
            if (type == PasswordDialog.ButtonType.POSITIVE) {
                BlueKeyCarReturn carReturn = new BlueKeyCarReturn();
                carReturn.setTid(car.getTid());
                carReturn.setAccreditId(car.getAccreditId());
                carReturn.setUserId(car.getUserId());
                LoadingDialogHelper.showLoading(this);
                presenter.returnCar(carReturn, this);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onVehicleControl(ResponseInfo<VehicleControl> responseInfo, boolean success, String msg) {
        LoadingDialogHelper.dismissLoading();
        if (success) {
            // As for a revoke, the car is handed back once the reply carries a serial number.
            VehicleControl control = responseInfo == null ? null : responseInfo.getBody();
            if (control != null && !TextUtils.isEmpty(control.getLsh())) {
                ToastUtils.showToast(getApplicationContext(), R.string.bluekey_return_success);
                loadCars();
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }
}
