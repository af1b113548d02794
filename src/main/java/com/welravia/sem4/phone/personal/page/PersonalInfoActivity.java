/*
 * Shows and edits the user's basic profile: phone, account name, avatar, real-name status and the
 * fingerprint switch. initData starts a fetch. Its callback fills the views, stores the result in
 * a bundle that is handed to the password, car and safe-code screens, and posts a sticky event; a
 * sticky event that reports itself empty triggers another fetch. An avatar change runs from the
 * camera permission through a photo menu, the camera or gallery, an image-edit screen and an
 * upload of the bytes, then a request that saves the returned URL, after which the profile is
 * fetched again. Turning fingerprint on needs the permission, a device check and a server-verified
 * six-character safe password before the remote type becomes "1"; turning it off sends "0"
 * directly.
 */
package com.welravia.sem4.phone.personal.page;

import app.core.biz.api.personal.event.UserBaseInfoEvent;
import app.user.request.AvatarUploadRequester;
import app.user.request.CheckSafePwdRequester;
import app.user.request.RemotePwdTypeRequester;
import app.user.request.UserBaseInfoRequester;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.RemoteControl.RequestCheckSafePwd;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.RequestFetchUserBaseInfo;
import com.welravia.common.https.personal.headportrait.RequestModifyUserAvatar;
import com.welravia.common.https.personal.remotepwd.RequestModifyRemotePwdType;
import com.welravia.common.model.CheckSafePwdResult;
import com.welravia.common.model.ModifyRemotePwdType;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.model.Vehicle;
import com.welravia.common.util.BitmapUtil;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.util.PathUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.login.base.IdNumberUrl;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.FileUtils;
import com.welravia.sem4.phone.util.FingerprintUtils;
import com.welravia.sem4.phone.util.ImageEditActivity;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.PermissionUtils;
import com.welravia.sem4.phone.util.SignUtils;
import com.welravia.sem4.phone.view.BottomMenuDialog;
import com.welravia.sem4.phone.view.PasswordDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人基本信息
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener,
        UserBaseInfoRequester.UserBaseInfoCallback, AvatarUploadRequester.UploadListener,AvatarUploadRequester.AvatarCallback {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.tv_personal_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_personal_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_personal_pwd)
    TextView mTvLoginPwd;
    @BindView(R.id.tv_vin)
    TextView mTvVin;
    @BindView(R.id.iv_personal_head)
    ImageView mIvPersonalHead;
    @BindView(R.id.tv_car_info)
    TextView mTvCarInfo;
    @BindView(R.id.tv_real_name_status)
    TextView mTvRealNameStatus;

    @BindView(R.id.ll_personal_mobile)
    View mPersonalMobileView;
    @BindView(R.id.ll_personal_user_name)
    View mPersonalUserNameView;
    @BindView(R.id.ll_personal_head)
    View mPersonalHeadView;
    @BindView(R.id.ll_personal_login_pwd)
    View mPersonalLoginPwdView;
    @BindView(R.id.ll_personal_car_info)
    View mPersonalCarInfoView;
    @BindView(R.id.ll_personal_vin)
    View mPersonalVinView;

    @BindView(R.id.rb_finger_on)
    RadioButton mRbFingerOn;
    @BindView(R.id.rb_finger_off)
    RadioButton mRbFingerOff;

    /**
     * Replaced by each successful fetch, so the value read from the intent in initData lasts only
     * until the first answer.
     */
    private UserBaseInfo userBaseInfo;
    /**
     * Handed to the password, car-info and safe-code screens; it stays empty until a successful
     * fetch puts "user_base_info" into it, so a click before then passes an empty bundle.
     */
    private Bundle userBaseInfoBundle;
    private PasswordDialog fingerDialog;
    private BottomMenuDialog photoDialog;
    /**
     * Set by openCamera; from Android N the camera writes to the MediaStore entry in imageUri that
     * is named after this file, not to the file itself.
     */
    private File imageFile;
    private Uri imageUri;
    /**
     * Kept between results: if an edit result arrives without data, the bytes from an earlier edit
     * are still present and are used again.
     */
    private byte[] imageBytes = null;
    private byte[] imageData;
    private String imageName = "";
    private String avatarUrl = "";
    /**
     * One shared uploader reports byte uploads to onUploaded, once the photo menu has set this
     * activity as its listener, and avatar-save results to onAvatarResult.
     */
    private AvatarUploadRequester avatarUploader = new AvatarUploadRequester();
    private UserBaseInfoEvent userInfoEvent;

    /**
     * 校验安全密码
     */
    private void verifySafePwd(String safePwd) {
        RequestCheckSafePwd requestCheckSafePwd = new RequestCheckSafePwd();
        requestCheckSafePwd.setSecurityCode(SignUtils.sign(safePwd, 2, true));

        // 校验安全密码
        requestCheckSafePwd.setRemotePwdType("0");
        // Only a successful check dismisses the dialog and moves on to openFingerPwd; on failure
        // the callback does nothing, so the dialog stays open for another try.
        new CheckSafePwdRequester().submit(requestCheckSafePwd, new CheckSafePwdRequester.CheckSafePwdCallback() {
            @Override
            public void onCheckSafePwdResult(ResponseInfo<CheckSafePwdResult> response, boolean isOk, String message) {
                if (isOk) {
                    // 开启指纹密码
                    fingerDialog.dismiss();
                    openFingerPwd();
                }
            }
        });
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String avatarUrl) {
        // Second step of an avatar change: the URL returned by the image upload is saved, and
        // onAvatarResult then refetches the profile so the views show the stored avatar.
        RequestModifyUserAvatar requestAvatar = new RequestModifyUserAvatar();
        requestAvatar.setImageUrl(avatarUrl);
        avatarUploader.submit(requestAvatar, this);
    }

    /**
     * 上传头像结果回调
     */
    @Override
    public void onAvatarResult(ResponseInfo response, boolean isOk, String message) {

        // A failed save shows nothing, and the preview already loaded from the edited image stays
        // in the head view.
        if(isOk && response!=null){
            fetchUserBaseInfo();
        }
    }

    /**
     * 关闭手机指纹密码
     */
    private void closeFingerPwd() {
        RequestModifyRemotePwdType requestRemotePwdType = new RequestModifyRemotePwdType();
        requestRemotePwdType.setRemotePwdType("0");
        new RemotePwdTypeRequester().submit(requestRemotePwdType, new RemotePwdTypeRequester.RemotePwdTypeCallback() {

            @Override
            public void onRemotePwdTypeResult(ResponseInfo<ModifyRemotePwdType> response, boolean isOk, String message) {
                // A body result of "0" means the server accepted the change; any other result is
                // treated as failure, and the switch and stored type go back to on. An error, a
                // null body or a null result changes neither the view nor the stored type.
                if (isOk && response != null) {
                    ModifyRemotePwdType modifyResult = response.getBody();
                    if (modifyResult != null) {
                        String result = modifyResult.getResult();
                        if (result != null) {
                            if (TextUtils.equals(result, "0")) {

                                ToastUtils.showToast(getApplicationContext(), R.string.finger_close_success);
                                // The value under "user_remote_pwd_type" mirrors the switch that
                                // is shown, so both are updated together in each branch.
                                SpUtils.putString("user_remote_pwd_type", "0");
                                showFingerOffState();
                            } else {

                                ToastUtils.showToast(getApplicationContext(), R.string.finger_close_fail);
                                SpUtils.putString("user_remote_pwd_type", "1");
                                showFingerOnState();
                            }
                        }
                    }
                }
            }
        });
    }

    private void openCamera() {
        Intent takeCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no activity can handle the capture, no file is created and only a toast is shown.
        if (takeCameraIntent.resolveActivity(getPackageManager()) != null) {

            imageFile = FileUtils.createImageFile(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFile.getName());
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                imageUri = Uri.fromFile(imageFile);
            }
            takeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takeCameraIntent, 1);
        } else {
            ToastUtils.showToast(getApplicationContext(), "没有系统相机");
        }
    }

    /**
     * 从服务端获取用户基本信息RPC
     */
    private void fetchUserBaseInfo() {

        // Without a network, the method returns before the loading dialog is shown, so there is
        // nothing left to dismiss.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        LoadingDialogHelper.showLoading(this);
        RequestFetchUserBaseInfo requestUserBase = new RequestFetchUserBaseInfo();
        // The answer arrives in onUserBaseInfoResult, which closes the loading dialog opened here
        // before it reads anything.
        new UserBaseInfoRequester().fetch(requestUserBase, this);
    }

    /**
     * 开启手机指纹密码
     */
    private void openFingerPwd() {

        // Mirror of closeFingerPwd with type "1": a result of "0" means enabled, and any other
        // result sets the switch and stored type back to off.
        RequestModifyRemotePwdType requestRemotePwdType = new RequestModifyRemotePwdType();
        requestRemotePwdType.setRemotePwdType("1");
        new RemotePwdTypeRequester().submit(requestRemotePwdType, new RemotePwdTypeRequester.RemotePwdTypeCallback() {

            @Override
            public void onRemotePwdTypeResult(ResponseInfo<ModifyRemotePwdType> response, boolean isOk, String message) {
                if (isOk && response != null) {
                    ModifyRemotePwdType modifyResult = response.getBody();
                    if (modifyResult != null) {
                        String result = modifyResult.getResult();
                        if (result != null) {
                            if (TextUtils.equals(result, "0")) {

                                ToastUtils.showToast(getApplicationContext(), R.string.finger_open_success);
                                SpUtils.putString("user_remote_pwd_type", "1");
                                showFingerOnState();
                            } else {

                                ToastUtils.showToast(getApplicationContext(), R.string.finger_open_fail);
                                SpUtils.putString("user_remote_pwd_type", "0");
                                showFingerOffState();
                            }
                        }
                    }
                }
            }
        });
    }

    private void showFingerPwdDialog() {
        fingerDialog = new PasswordDialog(this, R.style.NormalDialogStyle);
        fingerDialog.setTitle(getString(R.string.finger_open_tip));
        fingerDialog.setMessageVisibility(View.GONE);    // 隐藏提示文本
        fingerDialog.setPwdInputVisibility(View.VISIBLE);
        // The back key and outside touches cannot close the dialog, so the two buttons are the
        // only way out; the phone argument of the callback is ignored.
        fingerDialog.setCancelable(false);
        fingerDialog.setCanceledOnTouchOutside(false);
        fingerDialog.setCallback(new PasswordDialog.Callback() {
            @Override
            public void onButtonClick(PasswordDialog.ButtonType type, String phone, String pwd) {
                if (type == PasswordDialog.ButtonType.POSITIVE) {
                    // 开启指纹密码
                    if (TextUtils.isEmpty(pwd)) {

                        ToastUtils.showToast(getApplicationContext(), R.string.regist_input_safe_pwd);
                    } else {
                        // Only exactly six characters go to the server check. Any other non-empty
                        // length is rejected locally and the dialog stays open; for example
                        // "12345" shows the mismatch toast.
                        if (pwd.length() == 6) {

                            verifySafePwd(pwd);
                        } else {

                            ToastUtils.showToast(getApplicationContext(), R.string.regist_error_safe_pwd_differ);
                        }
                    }
                } else if (type == PasswordDialog.ButtonType.NEGATIVE) {
                    // Cancel does not touch the server state and only redraws the switch as off.
                    fingerDialog.dismiss();
                    showFingerOffState();
                }
            }
        });
        fingerDialog.show();
    }

    private void showFingerOffState() {

        // On and off are shown by moving the slider background to the chosen button; both buttons
        // keep the same text colour in either state.
        mRbFingerOff.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
        mRbFingerOff.setTextColor(getResources().getColor(R.color.white_70));

        mRbFingerOn.setBackground(null);
        mRbFingerOn.setTextColor(getResources().getColor(R.color.white_70));
    }

    private void showFingerOnState() {

        mRbFingerOn.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
        mRbFingerOn.setTextColor(getResources().getColor(R.color.white_70));

        mRbFingerOff.setBackground(null);
        mRbFingerOff.setTextColor(getResources().getColor(R.color.white_70));
    }

    private void showPhotoDialog() {

        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(this);
        builder.setTitle("");
        // Each item sets this activity as the uploader's listener before it starts, so the later
        // upload reports to onUploaded. The camera returns with request code 1 and the gallery
        // with 0; photoDialog is assigned by create() before show(), so it is set by the time an
        // item can be tapped.
        builder.addItem("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avatarUploader.setUploadListener(PersonalInfoActivity.this);
                openCamera();
                photoDialog.dismiss();
            }
        });
        builder.addItem("从相册获取", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avatarUploader.setUploadListener(PersonalInfoActivity.this);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 0);
                photoDialog.dismiss();
            }
        });
        photoDialog = builder.create();
        photoDialog.show();
    }

    /**
     * Registering here also delivers any UserBaseInfoEvent already posted as sticky straight to
     * onUserBaseInfoEvent.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        // 权限判断和获取
        PermissionUtils.checkAndRequestPermissions(this);

        // 注册EventBus订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

        mTvTitle.setText("基本信息");
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Created before the fetch so that the click handlers always have a bundle to pass, even
        // while it is still empty.
        userBaseInfoBundle = new Bundle();
        // A bundle passed in gives the info until the fetch, which fills the views, answers.
        if (getIntent().getBundleExtra("user_base_info_bundle") != null) {
            userBaseInfo = (UserBaseInfo) getIntent().getBundleExtra("user_base_info_bundle").get("user_base_info");
        }
        fetchUserBaseInfo();
    }

    /**
     * 上传头像Callback
     */
    @Override
    public void onUploaded(IdNumberUrl response) {

        // Errors go through the handler with code 999 instead of a direct toast, so the toast runs
        // on the looper of the thread that built the activity. A status of "0" means success, and
        // the returned positive image becomes the avatar URL.
        if (response == null) {

            Message msg = handler.obtainMessage();
            msg.what = 999;
            msg.obj = getResources().getString(R.string.regist_error_upload_image);
            handler.sendMessage(msg);
        } else {
            if (response.getStatus().equals("0")) {

                avatarUrl = response.getPositiveImage();
                this.uploadAvatar(avatarUrl);
            } else {

                Message msg = handler.obtainMessage();
                msg.what = 999;
                msg.obj = response.getResult();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 获取动态权限的回调
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);

        // Code 2 is the camera permission requested from the head row, and 3 is the fingerprint
        // permission requested from the on switch. A device without usable fingerprint keeps the
        // switch off and never shows the password dialog.
        switch (requestCode) {
            case 2:
                showPhotoDialog();
                break;
            case 3:    // 开启指纹密码
                boolean isFingerEnable = FingerprintUtils.isFingerprintAvailable(this);
                if (isFingerEnable) {
                    showFingerPwdDialog();
                } else {
                    showFingerOffState();
                }
                break;
        }
    }

    /**
     * 获取用户基本信息CallBack
     */
    @Override
    public void onUserBaseInfoResult(ResponseInfo<UserBaseInfo> response, boolean isOk, String message) {

        // Closed first so that the loading dialog goes away on success and on failure alike.
        LoadingDialogHelper.dismissLoading();
        if (isOk) {

            if (response != null) {

                userBaseInfo = response.getBody();
                if (userBaseInfo != null) {

                    String avatarUrl = userBaseInfo.getAvatarPic();
                    String mobile = userBaseInfo.getTel();
                    String userName = userBaseInfo.getAccount();
                    String certificationState = userBaseInfo.getCertificationState();
                    String remotePwdType = userBaseInfo.getRemotePwdType();   // 指纹登录状态：0-关闭、1-开启

                    // Each view is null-checked before use, so the callback leaves alone any view
                    // that is not bound.
                    if (mIvPersonalHead != null && !TextUtils.isEmpty(avatarUrl)) {
                        // 加载用户头像
                        ImageLoader2.loadCircleUrl(getApplicationContext(), avatarUrl, R.drawable.setting_default_head, mIvPersonalHead);
                    }
                    if (mTvMobile != null) {
                        if (!TextUtils.isEmpty(mobile)) {
                            mTvMobile.setText(mobile);
                        } else {
                            // An empty phone clears the text. An empty account shows the edit
                            // prompt instead, and the user-name click then passes that prompt on
                            // as the current account.
                            mTvMobile.setText("");
                        }
                    }
                    if (mTvUserName != null) {
                        if (!TextUtils.isEmpty(userName)) {
                            mTvUserName.setText(userName);
                        } else {
                            mTvUserName.setText(R.string.personal_edit);
                        }
                    }
                    if (mTvRealNameStatus != null && !TextUtils.isEmpty(certificationState)) {

                        // Only "0" counts as not certified; any other non-empty value shows
                        // certified, and a null or empty state leaves the text unchanged.
                        if (certificationState.equals("0")) {
                            // 未认证
                            mTvRealNameStatus.setText(getResources().getString(R.string.personal_un_real));
                        } else {
                            // 已认证
                            mTvRealNameStatus.setText(getResources().getString(R.string.personal_real));
                        }
                    }
                    // Only "1" shows the switch as on; a null type leaves the switch as it was.
                    if (remotePwdType != null) {

                        if (TextUtils.equals(remotePwdType, "1")) {
                            showFingerOnState();
                        } else {
                            showFingerOffState();
                        }
                    }
                    userInfoEvent = new UserBaseInfoEvent();
                    userInfoEvent.setAvatarPic(userBaseInfo.getAvatarPic());
                    // With two vehicles, for example, the event gets the tid of the vehicle at
                    // index 0 and hasVehicle "0"; with no list or an empty one, it gets an empty
                    // tid and "1".
                    if(userBaseInfo.getVehicleList()!=null && userBaseInfo.getVehicleList().size()>0){
                        userInfoEvent.setTid(((Vehicle) userBaseInfo.getVehicleList().get(0)).getTid());
                        userInfoEvent.setHasVehicle("0");
                    }else{
                        userInfoEvent.setTid("");
                        userInfoEvent.setHasVehicle("1");
                    }
                    if(!TextUtils.isEmpty(userBaseInfo.getAccount())){
                        userInfoEvent.setAccount(userBaseInfo.getAccount());
                    }else{
                        userInfoEvent.setAccount("");
                    }
                    userBaseInfoBundle.putSerializable("user_base_info", userBaseInfo);
                    // Sticky posting keeps this latest event for subscribers that register later.
                    // This activity's own subscriber also receives it and refetches only if
                    // isEmpty reports true.
                    EventBus.getDefault().postSticky(userInfoEvent);
                }
            }
        } else {

            ToastUtils.showToast(getApplicationContext(), message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap tempImage;
        // Request codes: 0 is a gallery pick, 1 a camera capture, 2 the edited camera image and 3
        // the edited gallery image. A result other than OK does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:

                    // 编辑拍摄的图片
                    if (imageFile != null) {

                        // The camera wrote to imageUri through EXTRA_OUTPUT.
                        Intent intent = new Intent(this, ImageEditActivity.class);
                        // The edited camera image comes back with code 2. If imageFile is null, no
                        // capture was started and nothing follows.
                        intent.putExtra("img_uri", imageUri);
                        startActivityForResult(intent, 2);
                    }
                    return;

                case 0:
                    // The picked content URI is turned into a path for the editor, which comes
                    // back with code 3.
                    String choosePicturePath = PathUtils.getPath(this, data.getData());
                    Intent selectIntent = new Intent(this, ImageEditActivity.class);
                    selectIntent.putExtra("img_path", choosePicturePath);
                    startActivityForResult(selectIntent, 3);
                    return;

                case 2:
                    // 获取图片（编辑）
                    if (data != null) {
                        imageBytes = data.getByteArrayExtra("img_data");
                    }
                    if (imageBytes != null) {
                        // The scaled bitmap is also saved to the device gallery. That saved copy
                        // serves only as the preview URI, while the uploaded bytes are compressed
                        // from the bitmap in memory; a failed save skips the preview but still
                        // uploads.
                        tempImage = BitmapUtil.decodeBytes(imageBytes);
                        if (tempImage == null) {
                            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                            return;
                        }
                        // 缩放图片
                        tempImage = BitmapUtil.scaleBitmap(tempImage, 1024f, 512f);
                        // 将Bitmap图片数据转换为Uri格式
                        String capturePath = MediaStore.Images.Media.insertImage(
                                getContentResolver(), tempImage, null, null);
                        Uri captureUri = capturePath != null ? Uri.parse(capturePath) : null;

                        // 将缩放后的Bitmap图片数据压缩，并且转化为二进制数据
                        imageData = BitmapUtil.compressToBytes(tempImage, this);
                        if (captureUri != null) {
                            ImageLoader2.loadCircleUri(this, captureUri, R.drawable.setting_default_head, mIvPersonalHead);
                        }
                        // The camera path always uploads under this fixed name, while the gallery
                        // path appends the MIME type of the saved copy.
                        imageName = "positive_image/png";
                        avatarUploader.upload(imageData, imageName);
                    }
                    return;
                case 3:
                    // 获取图片（编辑）
                    if (data != null) {
                        imageBytes = data.getByteArrayExtra("img_data");
                    }
                    // Missing bytes end the gallery path silently, while a decode failure or a
                    // failed gallery save shows the image-error toast.
                    if (imageBytes == null) {
                        return;
                    }

                    tempImage = BitmapUtil.decodeBytes(imageBytes);
                    Uri cropUri = null;
                    if (tempImage != null) {
                        // 缩放图片
                        tempImage = BitmapUtil.scaleBitmap(tempImage, 1024f, 512f);

                        // 将Bitmap图片数据转换为Uri格式
                        String cropPath = MediaStore.Images.Media.insertImage(
                                getContentResolver(), tempImage, null, null);
                        if (cropPath == null) {
                            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                            return;
                        }
                        cropUri = Uri.parse(cropPath);

                        // 使用相册中的图片
                        imageName = "positive_" + BitmapUtil.getMimeType(cropUri, this);

                    } else {

                        ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                        return;
                    }

                    // 将图片数据压缩，并且转化为二进制数据
                    imageData = BitmapUtil.uriToCompressedBytes(cropUri, this);
                    ImageLoader2.loadCircleUri(this, cropUri, R.drawable.setting_default_head, mIvPersonalHead);
                    avatarUploader.upload(imageData, imageName);
                    return;
            }

            if (imageFile != null && imageFile.exists()) {

                // 删除拍摄的图片
                imageFile.delete();
            }
        }
    }

    /**
     * ButterKnife binds this to the listed ids, so the back view, the profile rows and both halves
     * of the fingerprint switch all come through one switch on the view id.
     */
    @Override
    @OnClick({R.id.ll_personal_mobile, R.id.ll_personal_user_name, R.id.ll_personal_login_pwd, R.id.ll_personal_car_info,
             R.id.ll_personal_vin, R.id.ll_personal_head, R.id.rb_finger_on,R.id.rb_finger_off,  R.id.iv_back})
    public void onClick(View view) {

        Bundle bundle;
        switch (view.getId()) {

            case R.id.iv_back:

                finish();
                break;

            case R.id.ll_personal_mobile:
                // 更改手机号码
                bundle = new Bundle();
                // Each screen gets the value currently shown, so a failed or pending fetch passes
                // whatever text the view holds.
                bundle.putString("tel", mTvMobile.getText().toString());
                ActivityNavigator.getInstance().startActivity(this, ModifyMobileActivity.class, bundle);

                break;

            case R.id.ll_personal_user_name:
                // 更改用户昵称
                bundle = new Bundle();
                bundle.putString("user_account", mTvUserName.getText().toString());
                ActivityNavigator.getInstance().startActivity(this, ModifyUserNameActivity.class, bundle);
                break;

            case R.id.ll_personal_head:

                // 更改用户头像
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Below Android M, permissions are granted at install and the menu opens at
                    // once; from M the menu waits for onPermissionGranted with code 2.
                    requestRuntimePermissions(new String[]{Manifest.permission.CAMERA}, 2);
                } else {

                    showPhotoDialog();
                }
                break;

            case R.id.ll_personal_login_pwd:
                // 更改登录密码
                bundle = new Bundle();
                // Passes the bundle filled by the last successful fetch, which is empty before the
                // first one.
                bundle.putBundle("user_base_info_bundle", userBaseInfoBundle);
                ActivityNavigator.getInstance().startActivity(this, ModifyPwdActivity.class, bundle);
                break;

            case R.id.ll_personal_car_info:
                // 更改车辆信息
                bundle = new Bundle();
                bundle.putBundle("user_base_info_bundle", userBaseInfoBundle);
                ActivityNavigator.getInstance().startActivity(this, CarInfoActivity.class, bundle);
                break;

            case R.id.ll_personal_vin:
                // 更改VIN安全码
                bundle = new Bundle();
                bundle.putBundle("user_base_info_bundle", userBaseInfoBundle);
                ActivityNavigator.getInstance().startActivity(this, ModifySafePwdActivity.class, bundle);
                break;

            case R.id.rb_finger_on:

                // 开启指纹密码
                requestRuntimePermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, 3);
                break;

            case R.id.rb_finger_off:

                // 手机指纹状态:1-开启；0-关闭
                closeFingerPwd();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops sticky and later events from reaching a destroyed activity, and
        // removing code 999 drops upload-error toasts still queued.
        super.onDestroy();

        // 反注册EventBus
        EventBus.getDefault().unregister(this);

        // 移除消息
        handler.removeMessages(999);
    }

    /**
     * Returning false lets the Handler's own handleMessage run after the callback; 999 is the only
     * code this activity sends.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 999) {

                ToastUtils.showToast(getApplicationContext(), (String) msg.obj);
            }
            return false;
        }
    });

    /**
     * Because the subscription is sticky, an event posted before registration is delivered when
     * the activity registers. Only an event that reports itself empty leads to a fetch, and that
     * fetch then posts a new event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserBaseInfoEvent(UserBaseInfoEvent event) {
        if (event.isEmpty()) {
            fetchUserBaseInfo();
        }
    }
}
