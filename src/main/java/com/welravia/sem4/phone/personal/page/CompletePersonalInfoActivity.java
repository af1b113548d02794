/*
 * Screen where a user sees their base profile (avatar and phone number), can replace the avatar,
 * and can move on to registration or the mobile-change screen. On start it fetches the base info,
 * fills the views and posts a sticky UserBaseInfoEvent, and it fetches again when another such
 * event arrives. Replacing the avatar runs as a chain: camera permission, a photo-source menu, the
 * camera or a picker, ImageEditActivity for the edited bytes, then an image upload. The URL that
 * upload returns is submitted as the new avatar, followed by a fresh fetch. Request codes 0 to 3
 * link the stages in onActivityResult, and photoFile, pictureUri, imageData and imageBytes carry
 * state between them.
 */
package com.welravia.sem4.phone.personal.page;

import app.core.biz.api.personal.event.UserBaseInfoEvent;
import app.user.request.AvatarUploadRequester;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.RequestFetchUserBaseInfo;
import com.welravia.common.https.personal.headportrait.RequestModifyUserAvatar;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.model.Vehicle;
import com.welravia.common.util.BitmapUtil;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.PathUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.login.base.IdNumberUrl;
import com.welravia.sem4.phone.login.page.RegisterActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.FileUtils;
import com.welravia.sem4.phone.util.ImageEditActivity;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.PermissionUtils;
import com.welravia.sem4.phone.view.BottomMenuDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完善个人信息
 */
public class CompletePersonalInfoActivity extends BaseActivity implements View.OnClickListener, UserBaseInfoRequester.UserBaseInfoCallback, AvatarUploadRequester.UploadListener, AvatarUploadRequester.AvatarCallback {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.ll_personal_head)
    View mPersonalHeadView;
    @BindView(R.id.iv_personal_head)
    ImageView mIvPersonalHead;
    @BindView(R.id.ll_personal_mobile)
    View mPersonalMobileView;
    @BindView(R.id.tv_personal_mobile)
    TextView mTvPersonalMobile;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    /**
     * Temporary file created on each camera launch; a cancelled shot or pick deletes it.
     */
    private File photoFile;
    /**
     * Where the camera writes: a MediaStore row on API 24 and later, or a file URI on older
     * versions. A cancelled shot deletes the row again.
     */
    private Uri pictureUri;
    private BottomMenuDialog dialog;
    /**
     * Edited image bytes that ImageEditActivity returns under "img_data"; replaced only when a
     * result carries data, otherwise the earlier bytes stay.
     */
    private byte[] imageData = null;
    /**
     * Label sent with the upload, always prefixed with "positive_"; fixed to image/png for camera
     * shots and read from the saved image for album picks.
     */
    private String imageType = "";
    private byte[] imageBytes;
    /**
     * One requester serves both the image upload and the avatar submit; the photo menu sets this
     * activity as its upload listener before the camera or picker opens.
     */
    private AvatarUploadRequester presenter = new AvatarUploadRequester();
    private UserBaseInfo userInfo;
    /**
     * Last event this page posted, kept so onUserBaseInfoEvent can recognise its own event by
     * identity.
     */
    private UserBaseInfoEvent userInfoEvent;

    /**
     * Shows the toast text sent with what 999; onUploaded reports through here instead of calling
     * ToastUtils itself. Built without a Looper argument, so it runs on the looper of the thread
     * that constructs the activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
                    ToastUtils.showToast(getApplicationContext(), (String) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Registers for EventBus here and unregisters in onDestroy; because the subscriber is sticky,
     * an event posted earlier can be delivered as soon as it registers.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        PermissionUtils.checkAndRequestPermissions(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        mTvTitle.setText("基本信息");
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info_uncomplete;
    }

    /**
     * Shows the loading dialog that onUserBaseInfoResult, or the offline branch of
     * fetchUserBaseInfo, dismisses.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        LoadingDialogHelper.showLoading(this);
        fetchUserBaseInfo();
    }

    /**
     * Second step of the avatar change: submits the stored image URL as the avatar, and the answer
     * comes back in onAvatarResult.
     */
    private void uploadAvatar(String imageUrl) {
        RequestModifyUserAvatar avatar = new RequestModifyUserAvatar();
        avatar.setImageUrl(imageUrl);
        presenter.submit(avatar, this);
    }

    /**
     * Answer to presenter.upload. Status "0" carries the stored image URL in getPositiveImage,
     * which goes on to uploadAvatar. A null answer shows the upload error string, and any other
     * status shows getResult, both through the handler.
     */
    @Override
    public void onUploaded(IdNumberUrl url) {
        if (url == null) {
            Message message = new Message();
            message.what = 999;
            message.obj = getResources().getString(R.string.regist_error_upload_image);
            handler.sendMessage(message);
            return;
        }
        if (url.getStatus().equals("0")) {
            String imageUrl = url.getPositiveImage();//返回的图片的地址.
            uploadAvatar(imageUrl);
        } else {
            Message message = new Message();
            message.what = 999;
            message.obj = url.getResult();
            handler.sendMessage(message);
        }
    }

    /**
     * Launches the camera with request code 1. The photo goes to pictureUri, which onActivityResult
     * hands to the editor.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app handles ACTION_IMAGE_CAPTURE; in that case no file
        // is created and only the toast appears.
        if (intent.resolveActivity(getPackageManager()) != null) {
            photoFile = FileUtils.createImageFile(this);
            // From API 24 a file URI cannot be handed to another app, so an empty MediaStore image
            // row named after photoFile is inserted and its content URI is passed instead; the
            // camera writes into that row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
                pictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                pictureUri = Uri.fromFile(photoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            startActivityForResult(intent, 1);
        } else {
            ToastUtils.showToast(getApplicationContext(), "没有系统相机");
        }
    }


    /**
     * 获取个人基本信息
     */
    private void fetchUserBaseInfo() {
        // Offline, no result callback will come, so the loading dialog is closed here.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        RequestFetchUserBaseInfo request = new RequestFetchUserBaseInfo();
        UserBaseInfoRequester callService = new UserBaseInfoRequester();
        // The answer arrives in onUserBaseInfoResult.
        callService.fetch(request, this);
    }

    /**
     * Shows the photo source menu. "Take photo" uses request code 1 and
     * "From album" uses request code 0. Both register this activity as upload listener before
     * leaving.
     */
    private void showPhotoDialog() {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(this);
        builder.setTitle("");
        builder.addItem("拍照", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                presenter.setUploadListener(CompletePersonalInfoActivity.this);
                openCamera();
                dialog.dismiss();
            }
        });

        builder.addItem("从相册获取", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                presenter.setUploadListener(CompletePersonalInfoActivity.this);
                Intent picIntent = new Intent();
                picIntent.setType("image/*");
                picIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(picIntent, 0);
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Code 2 is the camera permission asked for in onClick; the photo menu opens only after it is
     * granted, and other codes are left to the base class.
     */
    @Override
    public void onPermissionGranted(int resultBack) {
        super.onPermissionGranted(resultBack);
        switch (resultBack) {
            case 2: // 相机读写权限
                showPhotoDialog();
                break;
        }
    }

    /**
     * Result of the avatar submit. Head code "200" fetches the base info again, so the views and
     * the sticky event show the new avatar. Success with a null response does nothing, and any
     * other outcome shows the head message.
     */
    @Override
    public void onAvatarResult(ResponseInfo responseInfo, boolean success, String message) {
        if (success) {
            if (responseInfo == null) {
                return;
            }
            if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                fetchUserBaseInfo();
                return;
            }
        }
        ToastUtils.showToast(getApplicationContext(), responseInfo.getHead().getMessage());
    }

    /**
     * The loading dialog is closed first, so it closes on every outcome. With head code "200" and
     * a body, the method shows the avatar and phone number, then posts a sticky UserBaseInfoEvent
     * built from that body; this page's own subscriber skips it.
     */
    @Override
    public void onUserBaseInfoResult(ResponseInfo<UserBaseInfo> responseInfo, boolean success, String errorMsg) {
        LoadingDialogHelper.dismissLoading();
        if (success) {
            if (responseInfo == null) {
                return;
            }
            if (responseInfo.getHead().getCode().equals("200")) {
                userInfo = responseInfo.getBody();
                if (userInfo == null) {
                    return;
                }
                String avatarPic = userInfo.getAvatarPic();//返回的图片的地址.
                String tel = userInfo.getTel();
                // The bound views are null-checked because unbind clears them.
                if (mIvPersonalHead != null && !TextUtils.isEmpty(avatarPic)) {
                    ImageLoader2.loadCircleUrl(getApplicationContext(), avatarPic, R.drawable.setting_default_head, mIvPersonalHead);
                }
                if (mTvPersonalMobile != null) {
                    if (!TextUtils.isEmpty(tel)) {
                        mTvPersonalMobile.setText(tel);
                    } else {
                        mTvPersonalMobile.setText("");
                    }
                }
                userInfoEvent = new UserBaseInfoEvent();
                userInfoEvent.setAvatarPic(userInfo.getAvatarPic());
                // Account is sent as "" rather than null when it is empty or absent.
                if (!TextUtils.isEmpty(userInfo.getAccount())) {
                    userInfoEvent.setAccount(userInfo.getAccount());
                } else {
                    userInfoEvent.setAccount("");
                }
                userInfoEvent.setTel(userInfo.getTel());
                // With no vehicles, meaning a null or empty list, the event gets tid "" and
                // hasVehicle "1"; otherwise it gets the first vehicle's tid and hasVehicle "0".
                if (userInfo.getVehicleList() == null ||
                        userInfo.getVehicleList().size() <= 0) {
                    userInfoEvent.setTid("");
                    userInfoEvent.setHasVehicle("1");
                } else {
                    userInfoEvent.setTid(((Vehicle) userInfo.getVehicleList().get(0)).getTid());
                    userInfoEvent.setHasVehicle("0");
                }
                EventBus.getDefault().postSticky(userInfoEvent);
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }

    /**
     * Runs the picture flow by request code. Codes 0 (album pick) and 1 (camera shot) hand off to
     * ImageEditActivity, which replies under codes 3 and 2 with the edited bytes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 1 get in even when cancelled, so their temporary file and row can be
        // removed; other codes get in only on RESULT_OK. RESULT_OK is -1 and RESULT_CANCELED is 0,
        // so resultCode < 0 below means the user confirmed.
        if (resultCode == RESULT_OK || requestCode == 0 || requestCode == 1) {
            switch (requestCode) {
                case 0://从相册选择
                    if (resultCode < 0) {
                        // The picked content URI is turned into a path for the editor, which
                        // receives it as "img_path".
                        String picPath = PathUtils.getPath(this, data.getData());
                        Intent intent = new Intent(CompletePersonalInfoActivity.this, ImageEditActivity.class);
                        intent.putExtra("img_path", picPath);
                        startActivityForResult(intent, 3);
                        return;
                    }
                    // Cancelled pick: removes any leftover camera file.
                    if (photoFile != null && photoFile.exists()) photoFile.delete();
                    break;
                case 1://拍照
                    File f = photoFile;
                    if (resultCode < 0) {
                        if (f != null) {
                            // The camera wrote to pictureUri through EXTRA_OUTPUT.
                            Intent intent = new Intent(CompletePersonalInfoActivity.this, ImageEditActivity.class);
                            intent.putExtra("img_uri", pictureUri);
                            startActivityForResult(intent, 2);
                        }
                        return;
                    }
                    // Cancelled shot: deletes the unused file and, on API 24 and later, the empty
                    // MediaStore row that openCamera inserted.
                    if (f != null && f.exists()) f.delete();
                    if (pictureUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        getContentResolver().delete(pictureUri, null, null);
                    }
                    break;
                case 2://拍照后，图片剪切
                    if (data != null) {//调用相机后，剪切照片
                        imageData = data.getByteArrayExtra("img_data");
                    }
                    // With no edited bytes, nothing is uploaded.
                    if (imageData == null) {
                        return;
                    }
                    Bitmap bitmap = BitmapUtil.decodeBytes(imageData);
                    if (bitmap == null) {
                        ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                        return;
                    }
                    bitmap = BitmapUtil.scaleBitmap(bitmap, 1024F, 512F);
                    // insertImage saves the bitmap to the gallery and returns its URI string, or
                    // null on failure; here a null only skips the preview, and the upload still
                    // goes ahead.
                    String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    Uri imageUri = imagePath != null ? Uri.parse(imagePath) : null;
                    imageBytes = BitmapUtil.compressToBytes(bitmap, this);
                    if (imageUri != null) {
                        ImageLoader2.loadCircleUri(this, imageUri, R.drawable.setting_default_head, mIvPersonalHead);
                    }
                    // Camera edits always get "positive_image/png"; at code 3, if getMimeType
                    // returns image/jpeg, the label is "positive_image/jpeg".
                    imageType = "positive_image/png";
                    // The server's answer comes back in onUploaded.
                    presenter.upload(imageBytes, imageType);
                    break;

                case 3://图库照片剪切
                    if (data != null) {
                        imageData = data.getByteArrayExtra("img_data");
                    }
                    if (imageData != null) {
                        // This imageUri is the local declared under code 2; the whole switch body
                        // is one scope, so it is assigned here before use.
                        imageUri = null;
                        Bitmap bm = BitmapUtil.decodeBytes(imageData);
                        if (bm != null) {
                            bm = BitmapUtil.scaleBitmap(bm, 1024F, 512F);
                            String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null);
                            // Unlike the camera branch, a failed gallery save stops here, because
                            // the upload bytes are read back from that URI.
                            if (insertedPath == null) {
                                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                                break;
                            }
                            imageUri = Uri.parse(insertedPath);
                            imageType = "positive_" + BitmapUtil.getMimeType(imageUri, this);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.regist_error_image));
                            break;
                        }
                        imageBytes = BitmapUtil.uriToCompressedBytes(imageUri, this);
                        ImageLoader2.loadCircleUri(this, imageUri, R.drawable.setting_default_head, mIvPersonalHead);
                        presenter.upload(imageBytes, imageType);
                    }
                    break;
                default:
                    // Reached only for other request codes that returned RESULT_OK.
                    if (photoFile != null && photoFile.exists()) photoFile.delete();
                    break;
            }
        }
    }

    /**
     * Handles the four views that the ViewBinding class wires to this method.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.ll_personal_head, R.id.ll_personal_mobile, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                this.overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_left);
                finish();
                break;
            }
            case R.id.ll_personal_head:
                // From API 23 the camera permission is requested at run time with code 2, and the
                // menu opens in onPermissionGranted; older versions open the menu at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestRuntimePermissions(new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    showPhotoDialog();
                }
                break;
            case R.id.ll_personal_mobile: {
                Bundle bundle = new Bundle();
                // Passes the shown number as "tel", which is "" until a fetch has filled it.
                bundle.putString("tel", mTvPersonalMobile.getText().toString());
                ActivityNavigator.getInstance().startActivity(this, ModifyMobileActivity.class, bundle);
                break;
            }
            case R.id.btn_complete: {
                Intent intent = new Intent(this,RegisterActivity.class);
                // The shown number goes to RegisterActivity as "user_phone", and this page closes.
                intent.putExtra("user_phone",mTvPersonalMobile.getText().toString());
                startActivity(intent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * This refetches the base info whenever another UserBaseInfoEvent is posted, including the
     * sticky one held at registration. The event this page posts itself after a fetch is skipped,
     * or each fetch would start the next.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserBaseInfoEvent(UserBaseInfoEvent event) {
        if (event != userInfoEvent) fetchUserBaseInfo();
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    /**
     * Unregisters from EventBus and drops any pending toast message, so neither reaches the
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeMessages(999);
    }
}
