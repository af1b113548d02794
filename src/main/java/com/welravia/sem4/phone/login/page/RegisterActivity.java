/*
 * Runs a three-page sign-up flow on a view pager. Page 0 checks a VIN and an engine number with
 * the server. Page 1 collects a name, an ID number and three ID photos and uploads the photos.
 * Page 2 collects an account name, a login password and a second "safe" password and submits the
 * registration, but only the final button copies the values gathered on all pages into the
 * register request. Server replies return through the SmsCodeRequester callbacks this class
 * implements: verifyStep tells the VIN/engine callback which check it answers, photos pass through
 * ImageEditActivity back to onActivityResult, and imageTarget picks the photo slot.
 */
package com.welravia.sem4.phone.login.page;

import app.core.base.android.ui.adapter.ViewPagerAdapter;
import app.core.base.module.login.presenter.SmsCodeRequester;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.UserLogin.RequestBodyUserRegister;
import com.welravia.common.https.UserLogin.RequestVerifyAU;
import com.welravia.common.https.UserLogin.RequestVinEngine;
import com.welravia.common.model.ModelBase;
import com.welravia.common.model.VerifyAU;
import com.welravia.common.util.BitmapUtil;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.util.PathUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.login.base.IdNumberUrl;
import com.welravia.sem4.phone.util.ImageEditActivity;
import com.welravia.sem4.phone.util.NoScrollViewPager;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.FileUtils;
import com.welravia.sem4.phone.util.IdCardUtil;
import com.welravia.sem4.phone.util.PhoneUtil;
import com.welravia.sem4.phone.util.SignUtils;
import com.welravia.sem4.phone.util.PermissionUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.util.ArrayList;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, SmsCodeRequester.VinEngineVerifyCallback, SmsCodeRequester.ImageUploadCallback, SmsCodeRequester.UserVerifyCallback, SmsCodeRequester.RegisterCallback, DrawableRightEditText.OnDrawableRightClickListener, View.OnFocusChangeListener {
    private DrawableRightEditText vinEdit;
    private DrawableRightEditText engineEdit;
    private DrawableRightEditText shopEdit;
    /**
     * Prompt beside the VIN field. It is made VISIBLE when the server accepts the VIN and
     * INVISIBLE on a rejection, on going back from step two, or when the field regains focus with
     * text in it.
     */
    private ImageView vinPrompt;
    private ImageView enginePrompt;
    /**
     * Holds the three step pages at indices 0, 1 and 2; the click handlers, the VIN/engine
     * callback and handler's message 2 move between them with setCurrentItem.
     */
    private NoScrollViewPager viewPager;

    private ImageView positiveImage;
    private ImageView oppositeImage;
    private ImageView handImage;
    private DrawableRightEditText nameEdit;
    private DrawableRightEditText idNumberEdit;
    private ImageView idPrompt;
    /**
     * Rebuilt on every showPhotoDialog call; the three option listeners dismiss whichever dialog
     * this field holds at that moment.
     */
    private Dialog photoDialog;
    /**
     * Photo slot the next edited image is stored in: 0 for the front (positive) slot, 1 for the
     * back (opposite) slot, 2 for the hand-held slot. onClick sets it just before opening the
     * photo dialog and onActivityResult reads it; any other value makes the result be dropped.
     */
    private int imageTarget = 0;
    private DrawableRightEditText userEdit;
    private DrawableRightEditText pwdEdit;
    private DrawableRightEditText repeatPwdEdit;
    private DrawableRightEditText safePwdEdit;
    private DrawableRightEditText repeatSafePwdEdit;

    /**
     * Sends every server request of the flow with this activity as the callback; initSteps
     * attaches it once all pages are built.
     */
    protected SmsCodeRequester requester = new SmsCodeRequester();

    /**
     * One request object reused for every VIN/engine call; vin and engine are written into it
     * again before each send.
     */
    private RequestVinEngine vinEngineRequest;
    /**
     * Read from the step-one fields on each press of its next button and copied into the register
     * request at the very end; empty until the first press.
     */
    private String vin = "";
    private String engine = "";
    /**
     * Read from the step-two fields on each press of its next button, before validation, so they
     * hold the last entered text even when that press was rejected.
     */
    private String name = "";
    private String idNumber = "";
    /**
     * Phone number passed in the "user_phone" extra and sent as the binding number of the
     * registration; it stays empty when the intent has no extras.
     */
    private String userPhone = "";
    /**
     * Target of the last camera capture. photoFile is created in takePhoto and photoUri is where
     * the camera writes, a MediaStore content Uri on API 24 and later and a file Uri below it; the
     * request 1 result uses both to open the editor or to remove an unused capture.
     */
    private File photoFile;
    private Uri photoUri;
    /**
     * Compressed image bytes for the three ID photos, filled in onActivityResult from the editor's
     * result; step two's next button refuses to upload while any of them is null.
     */
    private byte[] positiveBytes;
    private byte[] oppositeBytes;
    private byte[] handBytes;
    /**
     * Upload names of the three photos, a slot prefix followed by a MIME type: the literal
     * "image/png" for camera photos, and the type looked up from the stored MediaStore Uri for
     * gallery photos.
     */
    private String positiveName;
    private String oppositeName;
    private String handName;
    /**
     * Last image returned by ImageEditActivity under "img_data". It is not cleared between
     * results, so it keeps its previous value when a later result carries no intent.
     */
    byte[] imageBytes = null;
    /**
     * Which VIN/engine check the next reply answers: 0 for the first check sent by step one's next
     * button, 1 for the follow-up sent after the VIN was accepted, and 3 for the one sent after
     * the engine was accepted. onVinEngineVerify treats every value other than 0 and 1 as that
     * last case.
     */
    private int verifyStep = 0;
    /**
     * Built in initRegisterStep; step three's complete button fills both before the account check
     * is sent.
     */
    private RequestVerifyAU verifyAuRequest;
    private RequestBodyUserRegister registerRequest;
    /**
     * Server URLs of the uploaded photos, stored by onImageUpload when the status is "0" and later
     * placed in the register request.
     */
    private String positiveImageUrl = "";
    private String oppositeImageUrl = "";
    private String handImageUrl = "";
    /**
     * Prompts beside the step-three fields: shown when a field passes its check and hidden on
     * failure or when the field regains focus with text.
     */
    private ImageView userPrompt;
    private ImageView pwdPrompt;
    private ImageView repeatPrompt;
    private ImageView safePrompt;
    private ImageView repeatSafePrompt;
    /**
     * Created on the main thread together with the activity, so its callback runs there. Message 1
     * shows msg.obj as a toast and has to carry a String; message 2 moves to page 2 after a
     * successful upload. onImageUpload is the only sender of both.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtils.showToast(getApplicationContext(), (String) msg.obj);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run afterwards as well; for this plain
            // Handler that does nothing.
            return false;
        }
    });

    /**
     * 展开图片编辑提示对话框
     *
     */
    private void showPhotoDialog(View view) {
        // A new Dialog is built on each call; the view argument only supplies the context used to
        // inflate the layout.
        photoDialog = new Dialog(this, R.style.Translucent_NoTitle);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View dialog = inflater.inflate(R.layout.dialog_common_real_name, null);

        TextView tvContentOne = (TextView) dialog.findViewById(R.id.tv_content_one);
        TextView tvContentTwo = (TextView) dialog.findViewById(R.id.tv_content_two);
        TextView tvChose = (TextView) dialog.findViewById(R.id.tv_chose);
        // First option: launches the camera with request code 1, then closes the dialog.
        tvContentOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                photoDialog.dismiss();
            }
        });
        // Second option: opens the system picker for any image type with request code 0;
        // onActivityResult turns the picked Uri into a file path and hands it to the editor as
        // request 3.
        tvContentTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 0);
                photoDialog.dismiss();
            }
        });
        // Third option only closes the dialog; imageTarget keeps the value set by the tap that
        // opened it.
        tvChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
        // Puts the dialog at the bottom of the screen; with bottom gravity lp.y is the gap from
        // the bottom edge, here the px_30 dimension. All of this is skipped when the dialog has no
        // window.
        Window window = photoDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = (int) getResources().getDimension(R.dimen.px_30);
            window.setAttributes(lp);
        }
        photoDialog.setContentView(dialog);
        photoDialog.show();
    }

    /**
     * 第1步输入vin码
     *
     */
    private void initVinEngineStep(View view) {
        // Wires page 0: both scan icons, the next and back buttons, clearing through the
        // right-hand icon, focus handling, and upper-casing of typed VIN and engine text.
        vinEdit = (DrawableRightEditText) view.findViewById(R.id.dr_vin);
        engineEdit = (DrawableRightEditText) view.findViewById(R.id.dr_engine);
        shopEdit = (DrawableRightEditText) view.findViewById(R.id.dr_shop);
        vinPrompt = (ImageView) view.findViewById(R.id.iv_vin_prompt);
        enginePrompt = (ImageView) view.findViewById(R.id.iv_engine_prompt);
        //向EdiText控件添加一个删除图标
        vinEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        engineEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        // Both scan icons open the same scanner; the result goes to the VIN field when it is 17
        // characters long and to the engine field otherwise, whichever icon was tapped.
        view.findViewById(R.id.iv_scan_vin).setOnClickListener(this);
        view.findViewById(R.id.iv_scan_engine).setOnClickListener(this);
        view.findViewById(R.id.tv_step1_next).setOnClickListener(this);
        view.findViewById(R.id.tv_step1_back).setOnClickListener(this);
        vinEdit.setOnDrawableRightClickListener(this);
        engineEdit.setOnDrawableRightClickListener(this);
        // onFocusChange shows the clear icon and hides the prompt when a filled field gains focus.
        vinEdit.setOnFocusChangeListener(this);
        engineEdit.setOnFocusChangeListener(this);
        // 编辑框输入的文字全部转为大写
        vinEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        engineEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        shopEdit.setOnDrawableRightClickListener(this);
        // Created here, so step one's next button works only after initSteps has run.
        vinEngineRequest = new RequestVinEngine();
    }

    /**
     * 第2步输入身份证
     *
     */
    private void initIdStep(View view) {
        // Wires page 1: the three photo views, the name and ID fields with their clear icons and
        // focus handling, a character filter on the name, and the back and next buttons.
        positiveImage = (ImageView) view.findViewById(R.id.sdv_positive);
        oppositeImage = (ImageView) view.findViewById(R.id.sdv_opposite);
        handImage = (ImageView) view.findViewById(R.id.sdv_hand);
        nameEdit = (DrawableRightEditText) view.findViewById(R.id.dr_name);
        idNumberEdit = (DrawableRightEditText) view.findViewById(R.id.dr_id_number);
        idPrompt = (ImageView) view.findViewById(R.id.iv_number_prompt);

        //向EdiText控件添加一个删除图标
        nameEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        idNumberEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));

        // 输入中含有不允许的姓名字符时整段丢弃
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every inserted character must pass PhoneUtil.isNameChar. One failing character
                // makes the filter return "" and the whole insertion is dropped, so pasting a
                // three-character chunk with one bad character inserts nothing.
                for (int i = start; i < end; ++i) {
                    if (!PhoneUtil.isNameChar(source.charAt(i))) {
                        return "";
                    }
                }
                // null keeps the insertion exactly as given.
                return null;
            }
        };

        // The character filter runs first, then LengthFilter caps the field at 10 characters by
        // shortening any insertion that would go past it; step two's next button adds the lower
        // bound of 2.
        nameEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        nameEdit.setOnDrawableRightClickListener(this);
        idNumberEdit.setOnDrawableRightClickListener(this);
        nameEdit.setOnFocusChangeListener(this);
        idNumberEdit.setOnFocusChangeListener(this);
        // Each photo view sets imageTarget in onClick before the photo dialog opens.
        positiveImage.setOnClickListener(this);
        oppositeImage.setOnClickListener(this);
        handImage.setOnClickListener(this);
        view.findViewById(R.id.tv_step2_back).setOnClickListener(this);
        view.findViewById(R.id.tv_step2_next).setOnClickListener(this);
    }

    /**
     * 第3步输入注册信息
     *
     */
    private void initRegisterStep(View view) {
        // Wires page 2: five fields with clear icons and focus handling, a live filter on the
        // account name, the tappable agreement text, and the check box that greys out the complete
        // button.
        userEdit = (DrawableRightEditText) view.findViewById(R.id.dr_user);
        pwdEdit = (DrawableRightEditText) view.findViewById(R.id.dr_pwd);
        repeatPwdEdit = (DrawableRightEditText) view.findViewById(R.id.dr_repeat_pwd);
        safePwdEdit = (DrawableRightEditText) view.findViewById(R.id.dr_safe_pwd);
        repeatSafePwdEdit = (DrawableRightEditText) view.findViewById(R.id.dr_repeat_safe_pwd);
        userPrompt = (ImageView) view.findViewById(R.id.iv_user_prompt);
        pwdPrompt = (ImageView) view.findViewById(R.id.iv_pwd_prompt);
        repeatPrompt = (ImageView) view.findViewById(R.id.iv_repeat_prompt);
        safePrompt = (ImageView) view.findViewById(R.id.iv_safe_prompt);
        repeatSafePrompt = (ImageView) view.findViewById(R.id.iv_repeat_safe_prompt);

        // The span runs from index 8 to one before the end, so the first eight characters and the
        // last one keep the normal look. For a 20-character string it covers indices 8 to 18; the
        // string resource needs at least nine characters so the end is not before the start.
        SpannableStringBuilder agreementSpan = new SpannableStringBuilder(getString(R.string.regist_agreement));
        // Tapping the span opens AgreementContentActivity; updateDrawState gives it the link
        // colour without an underline.
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.getInstance().startActivity(RegisterActivity.this, AgreementContentActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置文字的颜色
                ds.setColor(Color.parseColor("#80bfff"));
                //设置下划线文字
                ds.setUnderlineText(false);
            }
        }, 8, agreementSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.tv_agreement)).setText(agreementSpan);

        // The same range also gets a ForegroundColorSpan. LinkMovementMethod is what passes taps
        // on the TextView to the ClickableSpan; without it the agreement page would not open.
        agreementSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#80bfff")), 8, agreementSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.tv_agreement)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) view.findViewById(R.id.tv_agreement)).setText(agreementSpan);

        //向EdiText控件添加一个删除图标
        userEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        pwdEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        //再次输入密码
        repeatPwdEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        //安全密码
        safePwdEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        //再次输入安全密码
        repeatSafePwdEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));

        /**
         * 在回调处过滤用户名输入
         */
        userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the whole field text rather than only the changed part. Only when
                // filtering changes it is the text replaced and the cursor moved to the end;
                // setText runs this watcher again, and that nested call makes no change once
                // filtering leaves the text as it is.
                String stringMatchPhone = userEdit.getText().toString();
                String stringFilter = PhoneUtil.filterUserName(stringMatchPhone);
                if (!stringMatchPhone.equals(stringFilter)) {
                    userEdit.setText(stringFilter);
                    userEdit.setSelection(stringFilter.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Tapping the right-hand icon of any step-three field clears it through
        // onDrawableRightClick.
        userEdit.setOnDrawableRightClickListener(this);
        pwdEdit.setOnDrawableRightClickListener(this);
        repeatPwdEdit.setOnDrawableRightClickListener(this);
        safePwdEdit.setOnDrawableRightClickListener(this);
        repeatSafePwdEdit.setOnDrawableRightClickListener(this);
        userEdit.setOnFocusChangeListener(this);
        pwdEdit.setOnFocusChangeListener(this);
        repeatPwdEdit.setOnFocusChangeListener(this);
        safePwdEdit.setOnFocusChangeListener(this);
        repeatSafePwdEdit.setOnFocusChangeListener(this);

        ((CheckBox) view.findViewById(R.id.cb_agreement)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables the complete button and unchecking greys it out.
                // setOnClickListener below also marks the button clickable, so onClick itself
                // ignores it while the box is unchecked.
                if (isChecked) {
                    view.findViewById(R.id.tv_step3_complete).setClickable(true);
                    // The background swap is the only visual cue of the enabled state; the
                    // drawables differ between the checked and unchecked cases.
                    view.findViewById(R.id.tv_step3_complete).setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bt_user_all_round_down));
                } else {
                    view.findViewById(R.id.tv_step3_complete).setClickable(false);
                    view.findViewById(R.id.tv_step3_complete).setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bt_user_all_round_gray));
                }
            }
        });


        view.findViewById(R.id.tv_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_step3_back).setOnClickListener(this);
        view.findViewById(R.id.tv_step3_complete).setOnClickListener(this);
        // Created once with the pages; step three's complete button refills them on each press.
        verifyAuRequest = new RequestVerifyAU();
        registerRequest = new RequestBodyUserRegister();
    }

    /**
     * 调用系统相机拍照
     *
     */
    private void takePhoto() {
        // Only starts when some app can handle the capture intent; otherwise a toast is shown and
        // photoFile keeps its old value.
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = FileUtils.createImageFile(this);
            // From API 24 a new MediaStore row named after photoFile supplies a content Uri, since
            // a file Uri passed in an intent raises FileUriExposedException for apps targeting
            // that level; older versions pass the file Uri directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 1. The captured image is read back from photoUri in onActivityResult.
            startActivityForResult(takePhotoIntent, 1);
        } else {
            ToastUtils.showToast(getApplicationContext(),"没有系统相机");
        }
    }

    /**
     * 启动扫码界面扫描vin或发动机号
     *
     */
    private void scanQrCode() {
        // Starts the ZXing scanner through a custom ScanActivity for every barcode type, with no
        // prompt text, no beep, no saved barcode image and rotation allowed. onActivityResult
        // reads the result through IntentIntegrator.parseActivityResult, and it also accepts a
        // 10001 result code with a "qr_scan_result" extra, routed the same way.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("")
                .setOrientationLocked(false)
                .setCameraId(0)
                .setBeepEnabled(false)
                .setBarcodeImageEnabled(false)
                .setCaptureActivity(ScanActivity.class)
                .initiateScan();
    }

    /**
     * RequestVinEngine
     * 验证vin与发动机结果
     *
     */
    @Override
    public void onVinEngineVerify(ResponseInfo<VerifyAU> response, boolean success, String info) {
        // Handles the reply to each VIN/engine check, branching first on verifyStep and then on
        // the server's result code. A full pass takes three requests with the same values. Step
        // one's next button sends one with verifyStep 0; result 1 sends it again with verifyStep
        // 1; result 1 sends it a third time with verifyStep 3; result 1 there moves to page 1.
        // Every inner branch returns, so one outer case never falls into the next. A failed call
        // only shows info as a toast.
        if (success) {
            // The body is read only when success is true.
            int result = response.getBody().getResult();
            switch (verifyStep) {
                case 0:
                    switch (result) {
                        case 0:
                            vinPrompt.setVisibility(View.INVISIBLE);
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_vin);
                            return;
                        case 1:
                            // VIN accepted: the engine check is sent only when engine is not
                            // empty, and the VIN field loses its clear icon and shows its prompt
                            // either way.
                            if (!TextUtils.isEmpty(engine)) {
                                vinEngineRequest.setVin(vin);
                                vinEngineRequest.setEngine(engine);
                                verifyStep = 1;
                                requester.verifyVinEngine(vinEngineRequest, this);
                            }
                            vinEdit.setDrawableRightVisible(false);
                            vinPrompt.setVisibility(View.VISIBLE);
                            return;
                        case 2:
                            vinPrompt.setVisibility(View.INVISIBLE);
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_exist_vin);
                            return;
                        case 3:
                            // Result 3 is shown as a mismatch; both prompts keep the visibility
                            // they already had.
                            if (vinPrompt.getVisibility() == View.VISIBLE) {
                                vinPrompt.setVisibility(View.VISIBLE);
                            } else {
                                vinPrompt.setVisibility(View.INVISIBLE);
                            }
                            if (enginePrompt.getVisibility() == View.VISIBLE) {
                                enginePrompt.setVisibility(View.VISIBLE);
                            } else {
                                enginePrompt.setVisibility(View.INVISIBLE);
                            }
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_mismatch);
                            return;
                        default:
                            return;
                    }
                // Reply to the follow-up sent after the VIN was accepted; results 0 and 2 report
                // the engine as wrong or already in use.
                case 1:
                    switch (result) {
                        case 0:
                            enginePrompt.setVisibility(View.INVISIBLE);
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_engine);
                            return;
                        case 1:
                            // Engine accepted: the final check is sent with verifyStep 3 when vin
                            // is not empty.
                            if (!TextUtils.isEmpty(vin)) {
                                vinEngineRequest.setVin(vin);
                                vinEngineRequest.setEngine(engine);
                                verifyStep = 3;
                                requester.verifyVinEngine(vinEngineRequest, this);
                            }
                            engineEdit.setDrawableRightVisible(false);
                            enginePrompt.setVisibility(View.VISIBLE);
                            return;
                        case 2:
                            enginePrompt.setVisibility(View.INVISIBLE);
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_exist_engine);
                            return;
                        default:
                            return;
                    }
                // verifyStep 3, or any value other than 0 and 1. Result 1 means both values
                // passed, so the flow moves to step two with both prompts shown and both clear
                // icons hidden.
                default:
                    switch (result) {
                        case 1:
                            viewPager.setCurrentItem(1);
                            vinEdit.setDrawableRightVisible(false);
                            engineEdit.setDrawableRightVisible(false);
                            enginePrompt.setVisibility(View.VISIBLE);
                            vinPrompt.setVisibility(View.VISIBLE);
                            return;
                        case 3:
                            if (vinPrompt.getVisibility() == View.VISIBLE) {
                                vinPrompt.setVisibility(View.VISIBLE);
                            } else {
                                vinPrompt.setVisibility(View.INVISIBLE);
                            }
                            if (enginePrompt.getVisibility() == View.VISIBLE) {
                                enginePrompt.setVisibility(View.VISIBLE);
                            } else {
                                enginePrompt.setVisibility(View.INVISIBLE);
                            }
                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_mismatch);
                            return;
                        default:
                            return;
                    }
            }
        } else {
            // The toast text on failure comes straight from the requester.
            ToastUtils.showToast(getApplicationContext(), info);
        }
    }

    /**
     * 验证用户名是否可以使用
     *
     */
    @Override
    public void onUserVerify(ResponseInfo<VerifyAU> response, boolean success, String info) {
        if (success) {
            int result = response.getBody().getResult();
            // Result 0 means the account is free: it shows the tick and sends the registration.
            // Any other result is reported as an existing account.
            if (result == 0) {
                userPrompt.setVisibility(View.VISIBLE);
                // registerRequest was completely filled by the complete button before the account
                // check was sent, so it carries the values of this attempt.
                requester.register(registerRequest, this);
            } else {
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_user_exist));
                userPrompt.setVisibility(View.INVISIBLE);
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), info);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // initSteps later attaches the adapter to this pager and relies on it being assigned here.
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_register);
        viewPager.setNoScroll(true);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        // Permissions are checked and requested as the header is set up, before the camera or
        // picker can be used.
        PermissionUtils.checkAndRequestPermissions(this);
    }

    @Override
    public void onDrawableRightClick(DrawableRightEditText drawableRightEditText) {
        // Shared by every field that registers this listener: tapping its right-hand icon empties
        // that field.
        drawableRightEditText.setText("");
    }

    @Override
    public void onImageUpload(IdNumberUrl response) {
        // Handles the result of the ID photo upload. Each outcome is posted to handler instead of
        // touching views here. A null response posts message 1 with the upload error text. Status
        // "0" stores the three photo URLs and posts message 2 to open step three. Any other status
        // posts message 1 with response.getResult() as the text.
        if (response == null) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = getResources().getString(R.string.regist_error_upload_image);
            handler.sendMessage(message);
        } else {
            if (response.getStatus().equals("0")) {
                positiveImageUrl = response.getPositiveImage();
                oppositeImageUrl = response.getOppositeImage();
                handImageUrl = response.getHandImage();
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = response.getResult();
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Builds the pages first, then reads the phone extra.
        initSteps();

        // userPhone changes only when the intent has extras; Bundle.getString returns null when
        // the key is missing.
        if (getIntent().getExtras() != null) {
            userPhone = getIntent().getExtras().getString("user_phone");
        }
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * 初始化注册步骤相关业务
     */
    public void initSteps() {
        // Inflates the three step layouts without a parent and wires each one. It then hands them
        // in order to the adapter, so page indices 0, 1 and 2 match steps one, two and three.
        // viewPager must already be assigned by initViews.
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater layoutInflater = getLayoutInflater();
        View stepOne = layoutInflater.inflate(R.layout.fragment_register_step1, null);
        View stepTwo = layoutInflater.inflate(R.layout.fragment_register_step2, null);
        View stepThree = layoutInflater.inflate(R.layout.fragment_register_step3, null);

        initVinEngineStep(stepOne);
        initIdStep(stepTwo);
        initRegisterStep(stepThree);

        views.add(stepOne);
        views.add(stepTwo);
        views.add(stepThree);

        viewPager.setAdapter(new ViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page alive, so text typed on one step
        // survives moving to another.
        viewPager.setOffscreenPageLimit(3);
        // Attached last, once every page and request object exists.
        requester.attach(RegisterActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Enters the main branch for any RESULT_OK result, and for request codes 0 and 1 whatever
        // the result, so picker and camera cancellations reach their clean-up steps. Every other
        // result is only checked for the 10001 code.
        if (resultCode == Activity.RESULT_OK || requestCode == 0 || requestCode == 1) {
            // parseActivityResult returns null unless the request code is the scanner's own, so
            // camera, picker and editor results skip this block. A 17-character scan goes to the
            // VIN field and any other non-empty one to the engine field; a 7-character code, for
            // example, lands in engineEdit.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                String scanResult = result.getContents();
                if (!TextUtils.isEmpty(scanResult)) {
                    if (scanResult.length() == 17) {
                        vinEdit.setText(scanResult);
                    } else {
                        engineEdit.setText(scanResult);
                    }
                }
            }
            switch (requestCode) {
                case 1:
                    // Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so resultCode < 0 is the
                    // success path in these cases.
                    if (resultCode < 0) {
                        if (null != photoFile) {
                            // The camera wrote to photoUri through EXTRA_OUTPUT, so that Uri is
                            // passed to the editor. The edited result returns as request 2.
                            Intent intent = new Intent(this, ImageEditActivity.class);
                            intent.putExtra("img_uri", photoUri);
                            startActivityForResult(intent, 2);
                        }
                        return;
                    }
                    // Capture cancelled: the empty file and, on API 24 and later, the MediaStore
                    // row made in takePhoto are removed.
                    if (null != photoFile && photoFile.exists()) {
                        photoFile.delete();
                    }
                    if (photoUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        getContentResolver().delete(photoUri, null, null);
                    }
                    break;
                case 0:
                    if (resultCode < 0) {
                        // Picker success: PathUtils turns the chosen content Uri into a file path,
                        // which the editor receives as request 3.
                        String realFilePath = PathUtils.getPath(this, data.getData());
                        Intent intent = new Intent(this, ImageEditActivity.class);
                        intent.putExtra("img_path", realFilePath);
                        startActivityForResult(intent, 3);
                        return;
                    }
                    // Picker cancelled: a leftover camera file from an earlier capture is removed
                    // as well.
                    if (null != photoFile && photoFile.exists()) {
                        photoFile.delete();
                    }
                    break;
                case 2:
                    // Editor result for a camera photo. The bytes are decoded, scaled with bounds
                    // 1024 by 512, compressed again for upload, shown in the slot's preview and
                    // named with the literal "image/png".
                    if (data != null) {
                        imageBytes = data.getByteArrayExtra("img_data");
                    }
                    Bitmap bitmap = BitmapUtil.decodeBytes(imageBytes);
                    if (imageBytes == null) {
                        return;
                    }
                    if (bitmap == null) {
                        ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                        return;
                    }

                    // imageTarget picks the slot; the three cases differ only in which fields they
                    // fill.
                    switch (imageTarget) {
                        case 0:
                            Bitmap reduceFront = BitmapUtil.scaleBitmap(bitmap, 1024.0F, 512.0F);
                            positiveBytes = BitmapUtil.compressToBytes(reduceFront, this);
                            positiveImage.setImageBitmap(reduceFront);
                            positiveName = "positive_" + "image/png";
                            break;
                        case 1:
                            Bitmap reduceOpposite = BitmapUtil.scaleBitmap(bitmap, 1024.0F, 512.0F);
                            oppositeBytes = BitmapUtil.compressToBytes(reduceOpposite, this);
                            oppositeImage.setImageBitmap(reduceOpposite);
                            oppositeName = "opposite_" + "image/png";
                            break;
                        case 2:
                            Bitmap reduceHand = BitmapUtil.scaleBitmap(bitmap, 1024.0F, 512.0F);
                            handBytes = BitmapUtil.compressToBytes(reduceHand, this);
                            handImage.setImageBitmap(reduceHand);
                            handName = "hand_" + "image/png";
                            break;
                        default:
                            return;
                    }
                    break;
                case 3:
                    // Editor result for a gallery image. The decoded bitmap is scaled with bounds
                    // 1024 by 512 and inserted into MediaStore. The inserted Uri gives both the
                    // MIME type for the upload name and the source read by uriToCompressedBytes. A
                    // null insert path shows an error and keeps the slot's earlier values.
                    Uri imageUri = null;
                    if (data != null) {
                        imageBytes = data.getByteArrayExtra("img_data");
                    }
                    if (imageBytes == null) {
                        return;
                    }

                    switch (imageTarget) {
                        case 0:
                            bitmap = BitmapUtil.decodeBytes(imageBytes);
                            if (bitmap != null) {
                                Bitmap bitmap1 = BitmapUtil.scaleBitmap(bitmap, 1024.0F, 512.0F);
                                String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap1, null, null);
                                if (insertedPath == null) {
                                    ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                                    return;
                                }
                                imageUri = Uri.parse(insertedPath);
                                positiveName = "positive_" + BitmapUtil.getMimeType(imageUri, this);
                                bitmap = bitmap1;
                            } else {
                                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                            }
                            positiveBytes = BitmapUtil.uriToCompressedBytes(imageUri, this);
                            positiveImage.setImageBitmap(bitmap);
                            break;
                        case 1:
                            bitmap = BitmapUtil.decodeBytes(imageBytes);
                            if (bitmap != null) {
                                Bitmap bitmap1 = BitmapUtil.scaleBitmap(bitmap, 1024.0F, 512.0F);
                                String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap1, null, null);
                                if (insertedPath == null) {
                                    ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                                    return;
                                }
                                imageUri = Uri.parse(insertedPath);
                                oppositeName = "opposite_" + BitmapUtil.getMimeType(imageUri, this);
                                bitmap = bitmap1;
                            } else {
                                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                            }
                            oppositeBytes = BitmapUtil.uriToCompressedBytes(imageUri, this);
                            oppositeImage.setImageBitmap(bitmap);
                            break;
                        case 2:
                            bitmap = BitmapUtil.decodeBytes(imageBytes);
                            if (bitmap != null) {
                                Bitmap bitmap1 = BitmapUtil.scaleBitmap(bitmap, 1024.0F, 512.0F);
                                String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap1, null, null);
                                if (insertedPath == null) {
                                    ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                                    return;
                                }
                                imageUri = Uri.parse(insertedPath);
                                handName = "hand_" + BitmapUtil.getMimeType(imageUri, this);
                                bitmap = bitmap1;
                            } else {
                                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                            }
                            handBytes = BitmapUtil.uriToCompressedBytes(imageUri, this);
                            handImage.setImageBitmap(bitmap);
                            break;
                        default:
                            return;
                    }
                    break;
                // Any other request code with RESULT_OK, the scanner's included, lands here and
                // deletes a leftover camera file.
                default:
                    if (null != photoFile && photoFile.exists()) {
                        photoFile.delete();
                    }
                    break;
            }
        } else if (resultCode == 10001) {
            // Reached only for a result that is not RESULT_OK and not from request 0 or 1; the
            // "qr_scan_result" text goes to the VIN or engine field by the same 17-character rule.
            Bundle scanResult = data.getExtras();
            if (scanResult != null) {
                String vseResult = scanResult.getString("qr_scan_result");
                if (!TextUtils.isEmpty(vseResult)) {
                    if (vseResult.length() == 17) {
                        vinEdit.setText(vseResult);
                    } else {
                        engineEdit.setText(vseResult);
                    }
                }

            }
        }
    }

    @TargetApi(16)
    @Override
    public void onClick(View v) {
        // One handler for every button and photo view of the three pages. Each step's next or
        // complete button checks its fields in order and stops at the first failure with a toast.
        switch (v.getId()) {
            /**
             * 第1步获取vin与engine
             *
             */
            case R.id.tv_step1_back:
                finish();
                break;
            case R.id.tv_step1_next:
                // Both values are read on each press, so edits made after a previous check are
                // picked up.
                vin = vinEdit.getText().toString();
                engine = engineEdit.getText().toString();
                if (TextUtils.isEmpty(vin)) {
                    vinPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_input_vin);
                    return;
                }
                // The VIN must be exactly 17 characters.
                if (vin.length() != 17) {
                    vinPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_error_vin);
                    return;
                }
                if (TextUtils.isEmpty(engine)) {
                    enginePrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_input_engine);
                    return;
                }
                // Allowed engine number lengths are 6, 7, 8, 11 and 13; "AB12345" with 7
                // characters passes, and a 9-character value is rejected.
                if (engine.length() != 6 && engine.length() != 7 && engine.length() != 8 && engine.length() != 11 && engine.length() != 13) {
                    enginePrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_error_engine);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    return;
                }

                // Resetting verifyStep to 0 starts the three-request chain handled in
                // onVinEngineVerify.
                verifyStep = 0;
                vinEngineRequest.setVin(vin);
                vinEngineRequest.setEngine(engine);
                requester.verifyVinEngine(vinEngineRequest, this);
                break;
            case R.id.iv_scan_vin:
            case R.id.iv_scan_engine:
                scanQrCode();
                break;


            /**
             * 第2步获取身份证信息
             *
             */
            case R.id.tv_step2_back:
                viewPager.setCurrentItem(0);
                // Going back hides both VIN/engine prompts; pressing next again repeats the full
                // check.
                if (vinPrompt.getVisibility() == View.VISIBLE) {
                    vinPrompt.setVisibility(View.INVISIBLE);
                }
                if (enginePrompt.getVisibility() == View.VISIBLE) {
                    enginePrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_step2_next:
                name = nameEdit.getText().toString();

                idNumber = idNumberEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.error_name_number);
                    return;
                }

                // Names need 2 to 10 characters; the upper limit comes from the field's
                // LengthFilter.
                if (name.length() < 2) {
                    ToastUtils.showToast(getApplicationContext(), R.string.name_short);
                    return;
                }

                // For an 18-character number, every uppercase X becomes a lowercase x before
                // validation and before the value is stored for registration.
                if (idNumber.length() == 18) {
                    idNumber = idNumber.replaceAll("X", "x");
                }

                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.error_id_number);
                    return;
                }
                // validateIdNumber returns an empty string for a valid number and an error text to
                // show otherwise.
                String validateIdStr = IdCardUtil.validateIdNumber(idNumber);
                if (!validateIdStr.equals("")) {
                    ToastUtils.showToast(getApplicationContext(), validateIdStr);
                    return;
                }

                // All three photos must have been chosen and processed before the upload is sent.
                if (positiveBytes == null) {
                    ToastUtils.showToast(getApplicationContext(), R.string.front_imgData_cannot_empty);
                    return;
                }
                if (oppositeBytes == null) {
                    ToastUtils.showToast(getApplicationContext(), R.string.back_imgData_cannot_empty);
                    return;
                }
                if (handBytes == null) {
                    ToastUtils.showToast(getApplicationContext(), R.string.hand_imgData_cannot_empty);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    return;
                }
                // On success, onImageUpload moves to page 2 through handler.
                requester.uploadIdImages(positiveBytes, oppositeBytes, handBytes, positiveName, oppositeName, handName, this);
                break;
            case R.id.sdv_positive:
                // The slot index is set before the dialog, because the image only comes back later
                // in onActivityResult.
                imageTarget = 0;
                showPhotoDialog(v);
                break;
            case R.id.sdv_opposite:
                imageTarget = 1;
                showPhotoDialog(v);
                break;
            case R.id.sdv_hand:
                imageTarget = 2;
                showPhotoDialog(v);
                break;


            /**
             * 第3步注册信息填写
             *
             */
            case R.id.tv_step3_back:
                // Going back hides userPrompt and idPrompt.
                viewPager.setCurrentItem(1);
                if (userPrompt.getVisibility() == View.VISIBLE) {
                    userPrompt.setVisibility(View.INVISIBLE);
                }
                if (idPrompt.getVisibility() == View.VISIBLE) {
                    idPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_step3_complete:
                if (!((CheckBox) findViewById(R.id.cb_agreement)).isChecked()) {
                    return;
                }
                String user = userEdit.getText().toString();
                if (TextUtils.isEmpty(user)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_input_user);
                    userPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                // Account names need at least 6 characters after the input filter.
                if (user.length() < 6) {
                    ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_user_short));
                    userPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    return;
                }
                // The account-check request is filled here, before the password checks, with a
                // fixed enterprise code and check type 0. It is only sent once every later check
                // passes.
                verifyAuRequest.setAutoEnterpriseCode("DNQC");
                verifyAuRequest.setCheckType(0);
                verifyAuRequest.setAccount(user);
                String pwd = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_input_user_pwd);
                    pwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                // Length is checked first with its own message; the pattern below then limits the
                // password to 8 to 16 characters.
                if (pwd.length() < 8) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_error_pwd_short);
                    pwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                // The pattern allows only ASCII letters and digits, 8 to 16 of them. Its
                // lookaheads reject text made only of digits, only lowercase, only uppercase, only
                // letters, only lowercase and digits, or only uppercase and digits, so a digit, a
                // lowercase and an uppercase letter are all required. "Abc12345" passes,
                // "abc12345" fails, and any 17-character value fails.
                String context2 = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![a-zA-Z]+$)(?![a-z0-9]+$)(?![A-Z0-9]+$)[0-9A-Za-z]{8,16}$";
                if (!pwd.matches(context2)) {
                    ToastUtils.showToast(this, R.string.not_safe_pwd);
                    pwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                String repeat = repeatPwdEdit.getText().toString();
                if (TextUtils.isEmpty(repeat)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_input_again_pwd);
                    pwdPrompt.setVisibility(View.INVISIBLE);
                    repeatPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                if (repeat.length() < 8) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_error_repeat_pwd_short);
                    pwdPrompt.setVisibility(View.INVISIBLE);
                    repeatPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                // The repeat must equal the password exactly; both prompts turn on only after
                // this.
                if (!TextUtils.equals(pwd, repeat)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_error_pwd_differ);
                    pwdPrompt.setVisibility(View.INVISIBLE);
                    repeatPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                pwdPrompt.setVisibility(View.VISIBLE);
                repeatPrompt.setVisibility(View.VISIBLE);

                if (safePwdEdit == null) {
                    return;
                }
                String safe = safePwdEdit.getText().toString();
                if (TextUtils.isEmpty(safe)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_input_safe_pwd);
                    safePrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                // The safe password needs at least 6 characters; unlike the login password, it has
                // no upper limit or character rule here.
                if (safe.length() < 6) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_error_safe_pwd_differ);
                    safePrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                if (safePwdEdit == null) {
                    return;
                }
                String safePwd = safePwdEdit.getText().toString();
                if (repeatSafePwdEdit == null) {
                    return;
                }
                String repeatSafe = repeatSafePwdEdit.getText().toString();
                if (TextUtils.isEmpty(repeatSafe)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_input_again_safe_pwd);
                    safePrompt.setVisibility(View.INVISIBLE);
                    repeatSafePrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                // Both safe entries are checked for length again before they are compared.
                if (safePwd.length() < 6 || repeatSafe.length() < 6) {
                    ToastUtils.showToast(getApplicationContext(), R.string.regist_error_repeat_safe_pwd_short);
                    safePrompt.setVisibility(View.INVISIBLE);
                    repeatSafePrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                if (!TextUtils.equals(safePwd, repeatSafe)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_diff);
                    safePrompt.setVisibility(View.INVISIBLE);
                    repeatSafePrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                safePrompt.setVisibility(View.VISIBLE);
                repeatSafePrompt.setVisibility(View.VISIBLE);

                // Only now are the values from all three steps copied into registerRequest. It
                // uses the fields set by the earlier steps' next buttons together with the fixed
                // dealer and enterprise codes.
                registerRequest.setVin(vin);
                registerRequest.setEngineNum(engine);
                registerRequest.setDealerCode("4S03");
                registerRequest.setName(name);
                registerRequest.setIdno(idNumber);
                // The back photo URL goes in slot 1, the front one in slot 2 and the hand-held one
                // in slot 3.
                registerRequest.setIdcarPic1(oppositeImageUrl);
                registerRequest.setIdcarPic2(positiveImageUrl);
                registerRequest.setIdcarPic3(handImageUrl);
                registerRequest.setAccount(user);
                // Each password goes through SignUtils.sign, with 1 for the login password and 2
                // for the safe password, and the request carries the returned value.
                registerRequest.setPwd(SignUtils.sign(pwd, 1, true));
                registerRequest.setCtlPwd(SignUtils.sign(safePwd, 2, true));

                //此处将userphone赋给bindingphone
                registerRequest.setBindingTel(userPhone);

                registerRequest.setAutoEnterpriseCode("DNQC");
                // The availability check goes first; onUserVerify sends register when the account is free.
                requester.verifyAccount(verifyAuRequest, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any toast or page change still queued from an upload reply, so nothing queued is
        // handled after destroy.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This listener replaces the field's own one, so the field still gets the change.
        ((DrawableRightEditText) v).onFocusChange(v, hasFocus);
        // For each field: on gaining focus with text present, the clear icon is shown and the
        // matching prompt hidden; losing focus or an empty field changes nothing else. The name
        // and ID fields share idPrompt.
        switch (v.getId()) {
            case R.id.dr_vin:
                if (!hasFocus || TextUtils.isEmpty(vinEdit.getText().toString())) {
                    return;
                }
                vinEdit.setDrawableRightVisible(true);
                vinPrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.dr_engine:
                if (!hasFocus || TextUtils.isEmpty(engineEdit.getText().toString())) {
                    return;
                }
                engineEdit.setDrawableRightVisible(true);
                enginePrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.dr_name:
                if (!hasFocus || TextUtils.isEmpty(nameEdit.getText().toString())) {
                    return;
                }
                nameEdit.setDrawableRightVisible(true);
                idPrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.dr_id_number:
                if (!hasFocus || TextUtils.isEmpty(idNumberEdit.getText().toString())) {
                    return;
                }
                idNumberEdit.setDrawableRightVisible(true);
                idPrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.dr_user:
                if (!hasFocus || TextUtils.isEmpty(userEdit.getText().toString())) {
                    return;
                }
                userEdit.setDrawableRightVisible(true);
                userPrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.dr_pwd:
                if (!hasFocus || TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    return;
                }
                pwdEdit.setDrawableRightVisible(true);
                pwdPrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.dr_repeat_pwd:
                if (!hasFocus || TextUtils.isEmpty(repeatPwdEdit.getText().toString())) {
                    return;
                }
                repeatPwdEdit.setDrawableRightVisible(true);
                repeatPrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.dr_safe_pwd:
                if (!hasFocus || TextUtils.isEmpty(safePwdEdit.getText().toString())) {
                    return;
                }
                safePwdEdit.setDrawableRightVisible(true);
                safePrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.dr_repeat_safe_pwd:
                if (!hasFocus || TextUtils.isEmpty(repeatSafePwdEdit.getText().toString())) {
                    return;
                }
                repeatSafePwdEdit.setDrawableRightVisible(true);
                repeatSafePrompt.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegister(ResponseInfo<ModelBase> response, boolean success, String info) {
        // On success a toast is shown, login_type "0" is stored through SpUtils, and LoginActivity
        // replaces this activity; on failure only info is shown.
        if (success) {
            ToastUtils.showToast(RegisterActivity.this, R.string.regist_success);
            SpUtils.putString("login_type", "0");
            ActivityNavigator.getInstance().startAndFinish(RegisterActivity.this, LoginActivity.class);
        } else {
            ToastUtils.showToast(getApplicationContext(), info);
        }
    }
}
