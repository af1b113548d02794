/*
 * Collects a mobile number and a last valid day, then hands them to BlueKeyRequester in a
 * BlueKeyAccredit, with the "tid" saved in SpUtils. The result comes back through onAccredit.
 * submit opens a loading dialog only after every check passes, and onAccredit closes it whatever
 * the outcome. On success the page closes; on failure it stays open with the form filled in.
 */
package com.welravia.sem4.phone.bluetooth.page;

import app.network.log.BlueKeyRequester;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.bluetooth.RequestAccredit;
import com.welravia.common.model.BlueKeyAccredit;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;

import java.util.Calendar;
import java.util.Locale;

/**
 * Grants the Bluetooth key of the stored car to another user: the user's mobile number and the
 * last day the key is valid go to the server with the car's terminal id. The header's right
 * button opens the authorization records.
 */
public class BluetoothWarrantActivity extends BaseActivity implements BlueKeyRequester.AccreditCallback {

    private EditText etPhone;
    /**
     * Last day of validity as yyyy-MM-dd, empty until one is picked.
     */
    private TextView tvIndate;
    /**
     * Built in initViews before any click listener is set, so submit always finds it.
     */
    private BlueKeyRequester presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_key_warrant;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        presenter = new BlueKeyRequester();
        etPhone = (EditText) findViewById(R.id.et_warrant_phone);
        tvIndate = (TextView) findViewById(R.id.tv_warrant_indate);
        tvIndate.setOnClickListener(v -> showDatePicker());
        findViewById(R.id.tv_warrant_sure).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        headerLayout.setTitle(getString(R.string.bluekey_warrant_title));
        headerLayout.setLeftImage(R.mipmap.control_back_ico);
        headerLayout.setOnLeftClickListener(v -> finish());
        headerLayout.setRightText(getString(R.string.bluekey_warrant_records));
        headerLayout.setOnRightClickListener(v -> ActivityNavigator.getInstance().startActivity(this, BluetoothRecordActivity.class));
    }

    /**
     * Picks the last day the key is valid, today at the earliest.
     */
    private void showDatePicker() {
        Calendar today = Calendar.getInstance();
        // The picker's month counts from zero, hence month + 1: month 2, day 5 becomes "-03-05".
        // Locale.US keeps the digits ASCII for the server.
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) ->
                tvIndate.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current moment, so today can still be picked but earlier days cannot.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        dialog.show();
    }

    /**
     * Checks the form, then sends the grant for the car under "tid".
     */
    private void submit() {
        // Trimmed so that spaces around the number do not count toward the 11-character check.
        String phone = etPhone.getText().toString().trim();
        String indate = tvIndate.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getApplicationContext(), R.string.login_input_phone);
            return;
        }
        // Only the length is checked: exactly 11 characters pass, whatever they are.
        if (phone.length() != 11) {
            ToastUtils.showToast(getApplicationContext(), R.string.control_phone_length_error);
            return;
        }
        if (TextUtils.isEmpty(indate)) {
            ToastUtils.showToast(getApplicationContext(), R.string.bluekey_warrant_no_indate);
            return;
        }
        // The checks stop at the first failure with its own toast. All of them run before the
        // loading dialog appears, so a rejected form never leaves a dialog open.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(getApplicationContext(), R.string.network_unavailable);
            return;
        }
        LoadingDialogHelper.showLoading(this);
        BlueKeyAccredit accredit = new BlueKeyAccredit();
        // When no "tid" is saved, the request carries an empty string.
        accredit.setTid(SpUtils.getString("tid", ""));
        accredit.setPhone(phone);
        accredit.setIndate(indate);
        // This activity is the callback, and the loading dialog stays up until onAccredit runs.
        presenter.requestAccredit(accredit, this);
    }

    @Override
    public void onAccredit(ResponseInfo<RequestAccredit> responseInfo, boolean success, String msg) {
        // Dismissed first on both paths, so a failed request does not block the page.
        LoadingDialogHelper.dismissLoading();
        if (success) {
            ToastUtils.showToast(getApplicationContext(), R.string.bluekey_warrant_success);
            finish();
        } else {
            // The message from the request is shown as given, and the form keeps its values for
            // another try.
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }
}
