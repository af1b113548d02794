/*
 * Lets a user add another car by VIN and engine number, checking each code with the server as its
 * field loses focus, then submitting both. Focus changes and the complete button set checkMode
 * before calling verifyVinEngine. onVinEngineVerify reads checkMode to decide what the returned
 * result code means, and sometimes chains a combined check. The scan icons request camera and
 * storage permissions; onPermissionGranted then starts a zxing scan, and onActivityResult puts the
 * scanned text into the VIN or engine field by its length. The complete button validates both
 * fields, sends a combined check and calls submitAddCar; onAddCarResult closes the loading dialog
 * and, on success, posts a sticky CarAddedEvent and finishes.
 */
package com.welravia.sem4.phone.personal.page;

import app.core.base.module.login.presenter.SmsCodeRequester;
import app.core.biz.module.personal.event.CarAddedEvent;
import app.user.request.AddCarRequester;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.UserLogin.RequestVinEngine;
import com.welravia.common.https.personal.carinfo.RequestAddCar;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.model.VerifyAU;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.login.page.ScanActivity;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the click, clear-icon, focus and both network callbacks itself, so every listener and
 * requester in this class is given this as its callback.
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener, DrawableRightEditText.OnDrawableRightClickListener,
        View.OnFocusChangeListener, SmsCodeRequester.VinEngineVerifyCallback, AddCarRequester.AddCarCallback {

    @BindView(R.id.iv_back)
    ImageView               mIvBack;
    @BindView(R.id.tv_tile)
    TextView                mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView                mTvRight;
    @BindView(R.id.tv_car_name)
    TextView                mTvCarName;
    @BindView(R.id.dr_vin_code)
    DrawableRightEditText   mDrVin;
    @BindView(R.id.iv_vin_prompt)
    ImageView               mIvVinPrompt;
    @BindView(R.id.iv_scan_vin)
    ImageView               mIvVinScan;
    @BindView(R.id.dr_engine_code)
    DrawableRightEditText   mDrEngine;
    @BindView(R.id.iv_engine_prompt)
    ImageView               mIvEnginePrompt;
    @BindView(R.id.iv_scan_engine)
    ImageView               mIvEngineScan;
    @BindView(R.id.dr_dealer_name)
    DrawableRightEditText   mDrDealer;
    @BindView(R.id.btn_cancel)
    Button                  mBtnCancel;
    @BindView(R.id.btn_complete)
    Button                  mBtnComplete;

    /**
     * Requested together before each scan; both scan icons pass the same array and differ only in
     * the request code, 2 or 3.
     */
    private static String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Starts as "" rather than null so the equals("") tests in onVinEngineVerify can run before
     * any input.
     */
    private String                  vin            = "";
    /**
     * Holds the trimmed engine text, refreshed from mDrEngine on every focus change and on the
     * complete button, so it can lag behind the field between those events.
     */
    private String                  engineCode     = "";
    /**
     * Reused for every check; each caller sets both vin and engine before sending, clearing the
     * other code for a single-field check.
     */
    private RequestVinEngine        vinEngineRequest = new RequestVinEngine();
    private SmsCodeRequester        vinChecker       = new SmsCodeRequester();
    /**
     * Replaced in initData by the extra passed with the launching intent; its account and phone
     * number go into the add-car request.
     */
    private UserBaseInfo            userInfo         = new UserBaseInfo();
    /**
     * Tells onVinEngineVerify how to read the result code: 0 after a VIN-only check, 1 after an
     * engine-only check, 3 (or anything else) after a combined VIN and engine check.
     */
    private int                     checkMode        = 0;

    /**
     * Launches the zxing capture screen through ScanActivity for all barcode formats, with no
     * prompt text, no beep and no saved barcode image; the scanned text comes back through
     * onActivityResult.
     */
    private void startScan() {
        IntentIntegrator obj = new com.google.zxing.integration.android.IntentIntegrator(this);

        obj.setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("")
                .setOrientationLocked(false)
                .setCameraId(0)
                .setBeepEnabled(false)
                .setBarcodeImageEnabled(false)
                .setCaptureActivity(ScanActivity.class)
                .initiateScan();
    }

    /**
     * Shows the loading dialog and submits the add-car request. onAddCarResult closes the dialog.
     */
    private void submitAddCar() {
        LoadingDialogHelper.showLoading(this);

        // The VIN and engine number are the trimmed values onClick read just before calling this
        // method.
        RequestAddCar request = new RequestAddCar();
        request.setVin(vin);
        request.setEngineNum(engineCode);
        request.setAutoEnterpriseCode("DNQC");
        request.setAccount(userInfo.getAccount());
        request.setTel(userInfo.getTel());

        AddCarRequester requester = new AddCarRequester();
        requester.submit(request, this);
    }

    /**
     * Handles every verification response, and the meaning of the result code depends on
     * checkMode. So checkMode must be set before each verifyVinEngine call, and a newer call
     * changes how an earlier pending reply is read. A failed request only shows msg; a null
     * response or body is ignored.
     */
    @Override
    public void onVinEngineVerify(ResponseInfo<VerifyAU> response, boolean success, String msg) {
        if (success) {
            if (response != null) {
                VerifyAU result = response.getBody();
                if (result != null) {
                    int code = result.getResult();
                    // VIN-only check from onFocusChange: 0 means invalid, 1 valid, 2 already
                    // registered; any other code changes nothing.
                    if (checkMode == 0) {
                        if (code == 0) {
                            if (mIvVinPrompt != null) {
                                mIvVinPrompt.setVisibility(View.INVISIBLE);
                            }
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_vin);
                        } else if (code == 1) {
                            // A valid VIN with an engine number already read triggers the combined
                            // check, switching checkMode to 3 first so the next reply is read as a
                            // combined result; for example, a valid VIN with an 8-character engine
                            // number leads to a second request.
                            if (!engineCode.equals("")) {
                                vinEngineRequest.setVin(vin);
                                vinEngineRequest.setEngine(engineCode);
                                checkMode = 3;
                                vinChecker.verifyVinEngine(vinEngineRequest, this);
                            }
                            // The null check covers a reply that arrives after unbind cleared the
                            // bound views.
                            if (mIvVinPrompt == null) return;
                            mIvVinPrompt.setVisibility(View.VISIBLE);
                        } else if (code == 2) {
                            if (mIvVinPrompt != null) {
                                mIvVinPrompt.setVisibility(View.INVISIBLE);
                            }
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_exist_vin);
                        }
                    } else  if (checkMode == 1){
                        if (code == 0) {
                            if (mIvEnginePrompt != null) {
                                mIvEnginePrompt.setVisibility(View.INVISIBLE);
                            }
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_engine);
                        } else if (code == 1) {
                            // Chains the combined check only when a VIN has been read as well.
                            if (!vin.equals("")) {
                                vinEngineRequest.setVin(vin);
                                vinEngineRequest.setEngine(engineCode);
                                checkMode = 3;
                                vinChecker.verifyVinEngine(vinEngineRequest, this);
                            }
                            if (mIvEnginePrompt == null) return;
                            mIvEnginePrompt.setVisibility(View.VISIBLE);
                        } else if (code == 2) {
                            if (mIvEnginePrompt != null) {
                                mIvEnginePrompt.setVisibility(View.INVISIBLE);
                            }
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_exist_engine);
                        }
                    } else {
                        // Combined check: 3 reports that the VIN and engine number do not belong
                        // together, 1 that they match; any other code changes nothing.
                        if (code == 3) {
                            if (mIvVinPrompt != null) {
                                if (mIvVinPrompt.getVisibility() == View.VISIBLE) {
                                    mIvVinPrompt.setVisibility(View.VISIBLE);
                                } else {
                                    mIvVinPrompt.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (mIvEnginePrompt != null) {
                                if (mIvEnginePrompt.getVisibility() == View.VISIBLE) {
                                    mIvEnginePrompt.setVisibility(View.VISIBLE);
                                } else {
                                    mIvEnginePrompt.setVisibility(View.INVISIBLE);
                                }
                            }
                            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_mismatch));
                        } else if(code == 1){
                            // On a match both prompt icons show and both clear icons hide.
                            if (mIvVinPrompt != null) {
                                mIvVinPrompt.setVisibility(View.VISIBLE);
                            }
                            if (mIvEnginePrompt != null) {
                                mIvEnginePrompt.setVisibility(View.VISIBLE);
                            }
                            if (mDrVin != null) {
                                mDrVin.setDrawableRightVisible(false);
                            }
                            if (mDrEngine != null) {
                                mDrEngine.setDrawableRightVisible(false);
                            }
                        }
                    }
                }
            }
        } else {
            // Request failure: the message from the requester is shown as is.
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    public void onAddCarResult(ResponseInfo result, boolean success, String msg) {
        // Dismissed before checking the outcome, so the dialog closes on success and failure
        // alike.
        LoadingDialogHelper.dismissLoading();
        if (success) {
            if (result != null) {
                // Posted sticky so a subscriber that registers after this activity finishes still
                // receives the event. A success with a null result closes the dialog but keeps the
                // activity open with no message.
                EventBus.getDefault().postSticky(new CarAddedEvent(getResources().getString(R.string.car_info_add_success)));
                ToastUtils.showToast(getApplicationContext(), R.string.car_info_add_success);
                finish();
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each input gets the same clear icon, sized from the px_72 dimension for both width and
        // height.
        mDrVin.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrEngine.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrDealer.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));

        // Upper-cases the entered VIN and engine text; the dealer field has no filter.
        mDrVin.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        mDrEngine.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        mDrVin.setOnDrawableRightClickListener(this);
        mDrEngine.setOnDrawableRightClickListener(this);
        mDrDealer.setOnDrawableRightClickListener(this);
        // Only the VIN and engine fields are checked on focus loss; the dealer field just has a
        // clear icon.
        mDrVin.setOnFocusChangeListener(this);
        mDrEngine.setOnFocusChangeListener(this);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout header) {
        mTvTitle.setText("车辆信息");
        mTvRight.setVisibility(View.GONE);
    }

    /**
     * Tap on a clear icon: for VIN or engine the icon stays shown and the valid prompt hides,
     * because the text is about to be emptied. Any field, dealer included, is then cleared.
     */
    @Override
    public void onDrawableRightClick(DrawableRightEditText view) {
        if (view.equals(mDrVin)) {
            mDrVin.setDrawableRightVisible(true);
            mIvVinPrompt.setVisibility(View.INVISIBLE);
        } else if (view.equals(mDrEngine)) {
            mDrEngine.setDrawableRightVisible(true);
            mIvEnginePrompt.setVisibility(View.INVISIBLE);
        }
        view.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_car_info;
    }

    @Override
    public void initData(Bundle bundle) {
        if (getIntent() != null) {
            Bundle intentBundle = getIntent().getExtras();
            if (intentBundle != null) {
                // Replaces the default UserBaseInfo, falling back to an empty one if the extra is absent.
                userInfo = (UserBaseInfo) intentBundle.get("user_base_info");
                if (userInfo == null) {
                    userInfo = new UserBaseInfo();
                }
                if (userInfo != null) {
                    if (userInfo.getVehicleList() == null || userInfo.getVehicleList().size() == 0) {
                        mTvCarName.setText("车辆1");
                    } else {
                        mTvCarName.setText("车辆" + (userInfo.getVehicleList().size() + 1));
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 2 || requestCode == 3) {
            startScan();
        }
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when requestCode is not the zxing scan request, which
        // ends the RESULT_OK path.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        EditText vinEditText = null;
        String scanValue = null;
        if (resultCode == RESULT_OK) {
            if (result == null) {
                return;
            }
            scanValue = result.getContents();
            if (TextUtils.isEmpty(scanValue)) return;
            // A 17-character result goes to the VIN field and anything else to the engine field; a
            // 13-character engine number, for example, lands in mDrEngine.
            vinEditText = scanValue.length() == 17 ? mDrVin : mDrEngine;

        } else if (resultCode == 10001) {//扫码回调码
            // This path reads the text from the qr_scan_result extra instead of the zxing result.
            Bundle bun = data.getExtras();
            if (bun == null) return;
            scanValue = bun.getString("qr_scan_result");
            if (TextUtils.isEmpty(scanValue)) return;
            vinEditText = scanValue.length() == 17 ? mDrVin : mDrEngine;
        } else {
            // Cancelled and other result codes leave both fields unchanged.
            return;
        }
        // Setting the text does not run a server check; that happens only when the field loses
        // focus.
        vinEditText.setText(scanValue);
    }

    @Override
    @OnClick({R.id.btn_cancel, R.id.iv_scan_vin, R.id.iv_scan_engine, R.id.btn_complete, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                // Reads both fields fresh rather than relying on the values cached at the last
                // focus change.
                vin = mDrVin.getText().toString().trim();
                engineCode = mDrEngine.getText().toString().trim();

                // Only emptiness is checked here; the length rules from onFocusChange are not
                // applied again, so any non-empty values pass.
                if (TextUtils.isEmpty(vin)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.car_info_vin_input);
                    return;
                }
                if (TextUtils.isEmpty(engineCode)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.car_info_engine);
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    return;
                }

                // The combined check and the add request are both sent here. submitAddCar does not
                // wait for the verification reply, and a mismatch reply only shows a toast.
                checkMode = 3;
                vinEngineRequest.setVin(vin);
                vinEngineRequest.setEngine(engineCode);
                vinChecker.verifyVinEngine(vinEngineRequest, this);

                submitAddCar();
                break;
            case R.id.iv_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.iv_scan_vin:
                // 2 and 3 are request codes that come back to onPermissionGranted.
                requestRuntimePermissions(permissions, 2);
                break;

            case R.id.iv_scan_engine:
                requestRuntimePermissions(permissions, 3);
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both cached values are refreshed on any focus change, so a chained combined check in
        // onVinEngineVerify sees the latest text of the other field.
        vin = mDrVin.getText().toString().trim();
        engineCode = mDrEngine.getText().toString().trim();

        switch (v.getId()) {
            case R.id.dr_vin_code:
                if (hasFocus) {
                    mDrVin.setDrawableRightVisible(true);
                    mIvVinPrompt.setVisibility(View.INVISIBLE);
                } else {
                    // Only a 17-character VIN is sent for checking; shorter or longer input shows
                    // the invalid-VIN toast.
                    if (vin.length() != 17) {
                        mIvVinPrompt.setVisibility(View.INVISIBLE);
                        ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_vin));
                    } else {
                        mDrVin.setDrawableRightVisible(false);
                        checkMode = 0;
                        vinEngineRequest.setVin(vin);
                        vinEngineRequest.setEngine("");
                        vinChecker.verifyVinEngine(vinEngineRequest, this);
                    }
                }
                break;
            case R.id.dr_engine_code:
                if (hasFocus) {
                    mDrEngine.setDrawableRightVisible(true);
                    mIvEnginePrompt.setVisibility(View.INVISIBLE);
                } else {
                    // Unlike the VIN field, the engine clear icon hides on focus loss even when
                    // the length is rejected.
                    mDrEngine.setDrawableRightVisible(false);
                    // Accepted engine number lengths are 6, 7, 8, 11 and 13 characters; a
                    // 9-character entry, for example, is rejected without a request.
                    if (engineCode.length() != 6 && engineCode.length() != 7 && engineCode.length() != 8
                            && engineCode.length() != 11 && engineCode.length() != 13) {
                        mIvEnginePrompt.setVisibility(View.INVISIBLE);
                        ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_engine));
                    } else {
                        checkMode = 1;
                        vinEngineRequest.setVin("");
                        vinEngineRequest.setEngine(engineCode);
                        vinChecker.verifyVinEngine(vinEngineRequest, this);
                    }
                }
                break;
        }
    }
}
