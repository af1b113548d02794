/*
 * Collects a new maintenance booking for one vehicle (owner name, mobile, mileage, time and
 * service store) and submits it. initData reads the vehicle id and optional total mileage from the
 * intent extras. A one-shot location fix fills cityCode, which the station row passes to the store
 * list, and the chosen store comes back as a sticky StringPair event. The time picker writes a
 * minute-precision string into mTvTime, and the commit button runs validateInput before
 * submitReserve builds the request from the views and fields. On success a sticky ValueHolder is
 * posted and the page closes, while onDestroy clears sticky events, unregisters from EventBus and
 * releases the location client.
 */
package com.welravia.sem4.phone.maintain.page;

import a.a.a.g.a_2;
import a.a.a.i.e;
import a.a.a.k.b;
import app.maintain.fours.request.FoursReserveSubmitter;
import app.maintain.fours.request.StringPair;
import app.maintain.fours.request.ValueHolder;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.maintain.RequestAddFoursReserve;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新建保养(公里数,车主姓名,手机号)
 */
public class NewMaintenanceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.et_maintenance_name)
    DrawableRightEditText mEtName;
    @BindView(R.id.et_maintenance_mobile)
    DrawableRightEditText mEtMobile;
    @BindView(R.id.et_maintenance_mileage)
    DrawableRightEditText mEtMileage;
    @BindView(R.id.tv_maintenance_mileage)
    TextView mTvMileage;
    @BindView(R.id.view_maintenance_time)
    View mMaintenanceTime;
    @BindView(R.id.tv_maintenance_time)
    TextView mTvTime;
    @BindView(R.id.view_maintenance_station)
    View mMaintenanceStation;
    @BindView(R.id.tv_maintenance_station)
    TextView mTvStation;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;

    /**
     * Read from the "tid" extra in initData and sent unchanged as the request's tid; stays null
     * when the intent has no extras.
     */
    private String maintenanceTid; // 车辆id
    /**
     * Comes from the "car_total_miles" extra; when non-empty it must parse as a float, replaces
     * the mileage input, and is rounded both for display and for the request.
     */
    private String totalMiles;
    /**
     * Set only by onFoursEvent; validateInput checks the station label, not this field.
     */
    private String foursId; // 保养门店ID
    private String stationName;// 保养门店
    /**
     * Starts empty, so the store list receives an empty city code when location is denied, fails
     * or has not answered yet.
     */
    private String cityCode = ""; // 城市编码

    /**
     * Rebuilt by each showTimePicker call; the dialog's buttons read this field, not a local, so
     * they act on the most recently built picker.
     */
    private b pickerView;

    /**
     * Created in startLocation and released in onDestroy; stays null when location never started.
     */
    private AMapLocationClient locationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_maintenance;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Request code 4 must match the check in onPermissionGranted. Below Android M, location
        // permission is granted at install, so location starts directly; if the user denies it,
        // nothing starts and cityCode stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
        } else {
            startLocation();
        }
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout header) {
        mTvTitle.setText(getString(R.string.maintenance_new_create));
        mTvRight.setVisibility(View.GONE);
        // Registering makes EventBus deliver any sticky StringPair that is already posted straight
        // into onFoursEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            maintenanceTid = getIntent().getExtras().getString("tid");
            totalMiles = getIntent().getExtras().getString("car_total_miles");
        }
        // A known total mileage is shown read-only and the edit box is hidden, which also makes
        // validateInput skip the mileage check; for example "12345.6" is shown as 12346.
        if (!TextUtils.isEmpty(totalMiles)) {
            if (mEtMileage != null) {
                mEtMileage.setVisibility(View.GONE);
            }
            if (mTvMileage != null) {
                mTvMileage.setVisibility(View.VISIBLE);
                mTvMileage.setText(String.valueOf(Math.round(Float.valueOf(totalMiles))));
            }
        } else {
            if (mEtMileage != null) {
                mEtMileage.setVisibility(View.VISIBLE);
            }
            if (mTvMileage != null) {
                mTvMileage.setVisibility(View.GONE);
            }
        }
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s. setText below fires this watcher again, and
                // the equality check means the text is replaced only when filterInput changed it,
                // with the cursor moved to the end.
                String input = mEtName.getText().toString();
                String output = PhoneUtil.filterInput(input);
                if (!input.equals(output)) {
                    mEtName.setText(output);
                    mEtName.setSelection(output.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtName.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_60),
                getResources().getDimensionPixelSize(R.dimen.px_60));
        mEtMobile.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_60),
                getResources().getDimensionPixelSize(R.dimen.px_60));
        mEtMileage.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_60),
                getResources().getDimensionPixelSize(R.dimen.px_60));
        // Each of the three fields gets the same clear icon, and tapping it empties only that
        // field.
        mEtName.setOnDrawableRightClickListener(new DrawableRightEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick(DrawableRightEditText view) {
                view.setText("");
            }
        });
        mEtMobile.setOnDrawableRightClickListener(new DrawableRightEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick(DrawableRightEditText view) {
                view.setText("");
            }
        });
        mEtMileage.setOnDrawableRightClickListener(new DrawableRightEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick(DrawableRightEditText view) {
                view.setText("");
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.view_maintenance_time, R.id.view_maintenance_station, R.id.btn_commit})
    @Override
    public void onClick(View v) {
        // These ids must match the ones wired in the view binding, which sends all four clicks
        // here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.view_maintenance_time:
                // Hides the keyboard first so it does not cover the picker dialog.
                PhoneUtil.hideKeyboard(v);
                showTimePicker();
                break;
            case R.id.view_maintenance_station:
                Bundle bundle = new Bundle();
                // Passes whatever cityCode holds at the moment of the tap, which may still be
                // empty.
                bundle.putString("city_code", cityCode);
                ActivityNavigator.getInstance().startActivity(this, FoursInfoActivity.class, bundle);
                break;
            case R.id.btn_commit:
                if (validateInput()) {
                    submitReserve();
                }
                break;
            default:
        }
    }

    /**
     * 提交新单
     */
    private void submitReserve() {
        // The loading dialog is dismissed at the start of the callback for every outcome.
        LoadingDialogHelper.showLoading(this, "预约中...");
        RequestAddFoursReserve requestAddFoursReserve = new RequestAddFoursReserve();
        requestAddFoursReserve.setTid(maintenanceTid);
        requestAddFoursReserve.setReserveType("1");
        requestAddFoursReserve.setUserName(mEtName.getText().toString().trim());
        requestAddFoursReserve.setUserMobile(mEtMobile.getText().toString().trim());
        // Mileage comes from the edit box only when no total mileage was passed in; otherwise the
        // rounded extra is sent, for example "8999.5" becomes "9000".
        requestAddFoursReserve.setMileage(TextUtils.isEmpty(totalMiles) ?
                mEtMileage.getText().toString().trim() : Math.round(Float.valueOf(totalMiles)) + "");
        // mTvTime holds "yyyy-MM-dd HH:mm" from the picker, so appending ":00" supplies the
        // seconds field.
        requestAddFoursReserve.setReserveDate(mTvTime.getText().toString() + ":00");
        requestAddFoursReserve.setReserveBusinessId(foursId);
        FoursReserveSubmitter foursReserveSubmitter = new FoursReserveSubmitter();
        foursReserveSubmitter.submit(requestAddFoursReserve, new FoursReserveSubmitter.AddReserveCallback() {
            @Override
            public void onResult(ResponseInfo responseInfo, boolean status, String erroMsg) {
                LoadingDialogHelper.dismissLoading();
                // There are three outcomes. Success with a body shows a toast, posts the result
                // and closes. A success flag with a null body counts as failure. Failure shows the
                // server's message when it is non-empty and the generic failure text otherwise.
                if (status) {
                    if (responseInfo != null) {
                        ToastUtils.showToast(getApplicationContext(), R.string.maintenance_success);
                        // Posted sticky so a subscriber that registers later still receives the
                        // result.
                        EventBus.getDefault().postSticky(new ValueHolder(getString(R.string.maintenance_success)));
                        finish();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.maintenance_fail);
                    }
                } else {
                    if (!TextUtils.isEmpty(erroMsg)) {
                        ToastUtils.showToast(getApplicationContext(), erroMsg);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.maintenance_fail);
                    }
                }
            }
        });

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Only request code 4 starts location; other codes are handled by the base class alone.
        if (requestCode == 4) {
            startLocation();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With the cache disabled and once-location enabled, the client returns a single fresh fix
        // instead of a cached or repeating one.
        aMapLocationClientOption.setLocationCacheEnable(false);
        aMapLocationClientOption.setOnceLocation(true);
        locationClient.setLocationOption(aMapLocationClientOption);
        locationClient.startLocation();
        // The listener is attached after startLocation. A fix with a non-zero error code shows a
        // toast and leaves cityCode unchanged, and a null fix is ignored.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        cityCode = aMapLocation.getCityCode();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.nav_location_fail);
                    }
                }
            }
        });
    }

    /**
     * 校验用户输入信息
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first failure, so only one toast shows; network
        // availability is checked last, so form errors are reported even when offline.
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            ToastUtils.showToast(getApplicationContext(), R.string.maintenance_info_error_name);
            return false;
        }
        if (TextUtils.isEmpty(mEtMobile.getText().toString().trim())) {
            ToastUtils.showToast(getApplicationContext(), R.string.maintenance_info_error_mobile);
            return false;
        }
        // The number must be exactly 11 characters and not rejected by isInvalidPhone.
        if (PhoneUtil.isInvalidPhone(mEtMobile.getText().toString().trim())
                || mEtMobile.getText().toString().trim().length() != 11) {
            ToastUtils.showToast(getApplicationContext(), R.string.control_phone_length_error);
            return false;
        }
        // Mileage is required only while the edit box is visible, which initData arranges only
        // when no total mileage was passed.
        if (mEtMileage.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEtMileage.getText().toString().trim())) {
            ToastUtils.showToast(getApplicationContext(), R.string.maintenance_info_error_mileage);
            return false;
        }
        // Time and station are validated by their label text, which only the picker callback and
        // onFoursEvent set.
        if (TextUtils.isEmpty(mTvTime.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), R.string.maintenance_info_error_time);
            return false;
        }
        if (TextUtils.isEmpty(mTvStation.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), R.string.maintenance_info_error_station);
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the station and the booking signal this page posts. Without this, the next
        // instance would get the last station again as soon as it registers.
        EventBus.getDefault().removeStickyEvent(StringPair.class);
        EventBus.getDefault().removeStickyEvent(ValueHolder.class);
        EventBus.getDefault().unregister(this);
        // The null guard covers a denied permission, where startLocation never ran.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 时间选择器
     */
    private void showTimePicker() {
        final Calendar calendar = Calendar.getInstance();
        // The earliest allowed time is this moment plus one day, at the same hour and minute.
        // Calendar is lenient by default, so the day past a month's end rolls into the next month;
        // for example, the 31st becomes the 1st.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        Calendar endTime = Calendar.getInstance();
        // The upper bound is one year after the earliest date; this set call only touches date
        // fields, so endTime keeps the current time of day.
        endTime.set(calendar.get(Calendar.YEAR) + 1, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        //时间选择器 ，自定义布局
        a_2 pvTime = new a_2(this, new e() {
            @Override
            public void a(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                // Adds one second to the pick before comparing it with the earliest time captured
                // when the dialog opened, so a dialog left open still uses its opening-time
                // cutoff.
                Date date1 = new Date(date.getTime() + 1000);
                if (date1.getTime() < calendar.getTime().getTime()) {
                    ToastUtils.showToast(getApplicationContext(), "预约时间需在当前时间24小时之后，请重试");
                } else {
                    // Only the minute-level string in this exact format is stored, and
                    // submitReserve depends on it.
                    mTvTime.setText(simpleDateFormat.format(date));
                }
            }
        });
        pvTime.a(calendar);
        pvTime.a(calendar, endTime);
        pvTime.a(R.layout.dialog_maintenance_time, new a.a.a.i.a_2() {
            @Override
            public void a(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btn_confrim);
                Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
                // These listeners read the pickerView field at click time; the field is assigned
                // once the builder finishes below.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.j();
                        pickerView.b();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.b();
                    }
                });
            }
        });
        pvTime.a(16);
        pvTime.a(new boolean[]{true, true, true, true, true, false});
        pvTime.a("年", "月", "日", "时", "分", "秒");
        pvTime.a(1.5F);
        pvTime.a(0, 0, 0, 0, 0, 0);
        pvTime.b(ContextCompat.getColor(this, R.color.transparent));
        pvTime.d(false);
        pvTime.b(false);
        pvTime.a(true);
        pvTime.c(true);
        pickerView = pvTime.a();
        pickerView.i();
    }

    /**
     * Sticky subscriber on the main thread, so a StringPair posted before registration is still
     * delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFoursEvent(StringPair stringPair) {
        // Empty halves are ignored, so a pair with one blank part keeps the earlier store id or
        // name.
        if (!TextUtils.isEmpty(stringPair.getFirst())) {
            foursId = stringPair.getFirst();
        }
        if (!TextUtils.isEmpty(stringPair.getSecond())) {
            stationName = stringPair.getSecond();
            mTvStation.setText(stationName);
        }
    }
}
