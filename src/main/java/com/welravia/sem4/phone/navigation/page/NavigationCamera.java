/*
 * Runs a Camera2 capture screen that turns a photo or gallery image into an address for
 * navigation. Once the preview surface exists and permissions are granted, startCamera opens
 * camera "0". onOpened then builds a session that feeds both the SurfaceView and a single-slot
 * JPEG ImageReader, and onConfigured starts the repeating preview. A shutter tap and a gallery
 * pick end in the same path: the bitmap is saved as a quality-30 JPEG in DCIM/temp.jpg,
 * Base64-encoded, signed and posted to an OCR service. The first item named "地址" either opens
 * NavigationSearchList or is returned to the caller under result code 3.
 */
package com.welravia.sem4.phone.navigation.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.welravia.common.model.UserInfo;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.FlashLightOff;
import com.welravia.sem4.phone.navigation.utils.FlashLightOn;
import com.welravia.common.util.JsonUtil;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import app.core.base.api.navigation.bean.ocr.OcrResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * cameraDevice, captureSession and imageReader are set by the camera callbacks and cleared in
 * surfaceDestroyed, so code that uses them checks for null first, as takePicture does.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NavigationCamera extends BaseActivity implements View.OnClickListener{

    /**
     * These views stay null until x.view().inject runs in initData, which is why the click
     * listeners are attached only after that call.
     */
    @ViewInject(R.id.iv_back)
    private ImageView backView;
    @ViewInject(R.id.surfaceView)
    private SurfaceView surfaceView;
    @ViewInject(R.id.iv_album)
    private ImageView albumView;
    @ViewInject(R.id.iv_light)
    private ImageView lightView;
    @ViewInject(R.id.iv_close)
    private ImageView closeView;
    @ViewInject(R.id.iv_takepic)
    private ImageView takePicView;

    /**
     * Set in initSurfaceHolder; its Surface is the preview target and one of the two session
     * outputs.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Non-null only between onOpened and a close in onDisconnected or surfaceDestroyed;
     * onConfigured returns early when it is null.
     */
    private CameraDevice cameraDevice;
    /**
     * Main-thread handler on which the camera state callbacks and the ImageReader listener run, so
     * image decoding and the upload setup happen on the UI thread.
     */
    private Handler mainHandler;
    private CameraManager cameraManager;
    /**
     * Backed by the "Camera2" HandlerThread; session setup, captures and the repeating preview run
     * on it, and surfaceDestroyed quits its looper.
     */
    private Handler cameraHandler;
    /**
     * Doubles as the camera ID string passed to openCamera; a value of 1 also makes
     * onImageAvailable rotate the picture by 180 degrees.
     */
    private int cameraFacing;
    /**
     * Holds at most one 1080x1920 JPEG at a time; each Image must be closed before the next
     * capture can be delivered.
     */
    private ImageReader imageReader;
    /**
     * Chooses which torch request the light button sends next; it is flipped right after apply
     * returns.
     */
    public boolean flashOn = false;
    /**
     * Created in createPreviewSession and handed to the flash toggle together with captureSession
     * and cameraHandler.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private CameraCaptureSession captureSession;
    /**
     * Read from the "state" extra with a default of 1 and checked only in recognizeText's success
     * path.
     */
    public int state = 1;// 1：跳转搜索列表  其他：返回识别出的地址

    /**
     * Filled from the mylat, mylon, lat and lon extras, each defaulting to 0, and only forwarded
     * unchanged to NavigationSearchList.
     */
    private double myLatitude,myLongitude,targetLatitude,targetLongitude;

    /**
     * Forwarded as "user_info" to NavigationSearchList; it is null when the caller did not supply
     * it.
     */
    private UserInfo userInfo;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }
    @Override
    public int getLayoutId() {
        return R.layout.navigation_camera;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection must come first because the listener setup below dereferences the injected
        // views.
        x.view().inject(this);

        state = getIntent().getIntExtra("state",1);
        myLatitude = getIntent().getDoubleExtra("mylat",0);
        myLongitude = getIntent().getDoubleExtra("mylon",0);
        targetLatitude = getIntent().getDoubleExtra("lat",0);
        targetLongitude = getIntent().getDoubleExtra("lon",0);

        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");

        backView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        lightView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        takePicView.setOnClickListener(this);

        //权限申请
        initSurfaceHolder();
    }

    @Override
    protected int getContainerId() {
        return 0;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1100 is the request code the album button passes to startActivityForResult in onClick.
        if (requestCode == 1100) { // 选择相册照片
            // A cancelled pick returns null data, so nothing happens and the camera screen stays
            // open.
            if (data != null) {
                // The gallery image goes to the same DCIM/temp.jpg path as a camera shot,
                // overwriting any earlier file.
                String target = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath()+"/temp.jpg";
                try {
                    Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                            data.getData());
                    // Re-encoding at JPEG quality 30 keeps the Base64 payload that recognizeText
                    // uploads small.
                    saveBitmap(target, photo, 30);
                    recognizeText(encodeFileToBase64(target));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Back and close both just finish the activity; the camera is released when the
            // surface is destroyed.
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_light:
                // 开关补光灯
                (flashOn ? new FlashLightOff() : new FlashLightOn()).apply(previewRequestBuilder,captureSession,cameraHandler);
                // The flag flips after apply, so the first press sends FlashLightOn and the second
                // FlashLightOff.
                flashOn = !flashOn;
                break;
            case R.id.iv_album: // 选择相册照片
                // The picked image comes back to onActivityResult under request code 1100.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1100);
                break;
            case R.id.iv_takepic: // 拍照
                takePicture();
                break;
        }
    }

    //声明一个静态数组，用于存放设备朝向与照片旋转角度的对应关系。
    private static final SparseIntArray orientationMap = new SparseIntArray();
    static {
        // Maps display rotation to JPEG_ORIENTATION degrees: ROTATION_0 gives 90, ROTATION_90
        // gives 0, ROTATION_180 gives 270 and ROTATION_270 gives 180.
        orientationMap.append(Surface.ROTATION_0,90);
        orientationMap.append(Surface.ROTATION_90,0);
        orientationMap.append(Surface.ROTATION_180,270);
        orientationMap.append(Surface.ROTATION_270,180);
    }

    /**
     * 设置拍照参数，并向相机发起一次拍照请求，照片由ImageReader接收。
     */

    @SuppressLint("NewApi")
    private void takePicture() {
        // Returns silently until onConfigured has stored the session; the shutter is also made
        // unclickable while permissions are pending.
        if (cameraDevice == null || captureSession == null) {
            return;
        }
        try {
            //创建一个CaptureRequest建造者，之后，我们拍照所需要的参数都将由它进行设置。
            CaptureRequest.Builder request_builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            //准备一块用于存放照片的“画布”，该“画布”以Surface的形式存在。
            Surface surface = imageReader.getSurface();
            // Only the ImageReader surface is targeted, so this still frame does not go to the
            // preview and arrives solely in onImageAvailable.
            request_builder.addTarget(surface);
            //设置连续自动聚焦（AF）和自动闪光的自动曝光（AE）
            request_builder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            request_builder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            //获取到设备的默认显示对象
            Display display = getWindowManager().getDefaultDisplay();
            //获取设备自身的朝向，在这里，我们只需要获取其中的ROTATION参数（代表旋转角度值）。
            int rotation = display.getRotation();
            //将获取到的设备旋转角度对应到真实的设备方向。
            request_builder.set(CaptureRequest.JPEG_ORIENTATION, orientationMap.get(rotation));
            //根据我们的配置，生成CaptureRequest实例。
            CaptureRequest request = request_builder.build();
            // A null callback means capture progress is not observed; the picture is picked up
            // only through the ImageReader listener.
            CameraCaptureSession.CaptureCallback callback = null;
            //调用CameraCaptureSession的capture方法，完成拍照动作。
            captureSession.capture(request, callback, cameraHandler);
        } catch (CameraAccessException e) {
            // Access failures are only logged, and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * createPreviewSession主要的功能就是将两个Surface（即预览画布和保存照片的画布）传递给相机设备，
     * 以便相机设备能将拍摄到的实况画面绘制到该画布上。
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createPreviewSession() {
        // Called from onOpened once cameraDevice is set; surfaceHolder comes from
        // initSurfaceHolder and imageReader is created in startCamera before openCamera.
        try {
            //告诉相机设备，我们将要创建一个预览。
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            //告诉相机设备，我们的预览将要输出到之前创建的SurfaceView上。
            previewRequestBuilder.addTarget(surfaceHolder.getSurface());
            //将之前创建的SurfaceView和ImageReader打包，统一提交给相机设备。
            List<Surface> outputSurfaces = Arrays.asList(surfaceHolder.getSurface(),imageReader.getSurface());
            //最后，创建出CameraCaptureSession实例。
            cameraDevice.createCaptureSession(outputSurfaces, new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    // A failed configuration leaves captureSession null, so takePicture keeps
                    // returning early.
                    ToastUtils.showToast(getApplicationContext(), "配置失败");
                }

                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    // The device may have been closed by surfaceDestroyed or onDisconnected while
                    // configuration was pending; in that case the session is not stored.
                    if (cameraDevice == null) {
                        return;
                    }
                    // Storing the session here is what lets takePicture and the flash toggle act.
                    captureSession = cameraCaptureSession;
                    try {
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        // The preview repeats with AE on, while the still request uses AE with
                        // auto flash.
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON);
                        CaptureRequest request = previewRequestBuilder.build();
                        // A repeating request with no listener keeps frames flowing to the
                        // SurfaceView until the session or device is closed.
                        captureSession.setRepeatingRequest(request, null, cameraHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives openCamera results on mainHandler; onOpened starts the preview chain and
     * onDisconnected ends it.
     */
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {

        /**
         * 摄像头断开时，把当前已经打开的摄像头实例关闭掉。
         */
        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // The outer field is checked rather than the argument, since surfaceDestroyed may
            // already have closed and cleared it.
            if (NavigationCamera.this.cameraDevice != null) {
                NavigationCamera.this.cameraDevice.close();
                NavigationCamera.this.cameraDevice = null;
            }
        }

        /**
         * 没能打开摄像头时，提示一个错误信息。
         */
        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int i) {
            // Only a toast is shown, whatever error code arrives in i.
            ToastUtils.showToast(getApplicationContext(), "摄像头开启失败");
        }

        /**
         * 摄像头正常开启后，保存该摄像头的实例并创建预览。
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            // The field must be set before createPreviewSession, which reads cameraDevice.
            NavigationCamera.this.cameraDevice = cameraDevice;
            createPreviewSession();
        }
    };

    /**
     * startCamera方法创建一个在后台处理相机请求的HandlerThread及其Handler，
     * 再创建主线程的Handler，然后初始化用于接收照片的ImageReader，最后打开相机。
     */

    @SuppressLint("NewApi")
    private void startCamera(){
       // Re-enables the shutter that surfaceCreated disabled while permissions were being
       // requested.
       takePicView.setClickable(true);
        // A new HandlerThread starts on every call, and surfaceDestroyed quits its looper, so each
        // surface lifecycle gets its own thread.
        HandlerThread handlerThread = new HandlerThread("Camera2");
        handlerThread.start();
        cameraHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(getMainLooper());
        // 0 is also the camera ID string that openCamera receives below.
        cameraFacing = 0;
        /**
         * 每当拍到的照片送达ImageReader时，OnImageAvailableListener会收到通知。
         */
        imageReader = ImageReader.newInstance(1080,1920,ImageFormat.JPEG,1);
        //监听ImageReader的事件，当有图像流数据可用时会回调该接口  
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                //acquireNextImage()获取下一帧Image
                Image image = reader.acquireNextImage();
                //处理
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                // The JPEG plane holds the whole compressed file, so remaining() gives its byte
                // length.
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                // decodeByteArray returns null for bytes it cannot decode, and then nothing is
                // saved or uploaded.
                Bitmap bmRotated = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                if (bmRotated != null){
                    // The picture is rotated only when cameraFacing is 1; otherwise the decoded
                    // bitmap is used as is.
                    if (cameraFacing == 1)
                        saveAndRecognize(rotateBitmap(bmRotated,180));
                    else
                        saveAndRecognize(bmRotated);
                }
                //image使用完之后必须回收，否则不会再调onImageAvailable
                image.close();
            }
        },mainHandler);
        /**
         * 获取系统的CameraManager服务，以字符串形式的cameraFacing值作为相机ID打开相机，
         * 并传入cameraStateCallback以获取状态；回调在主线程中执行。
         */
        cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
        try {
            // Without CAMERA permission the method returns before opening, after the HandlerThread
            // and ImageReader already exist.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Concatenating with an empty string turns the int into the camera ID, so 0 becomes
            // "0".
            cameraManager.openCamera(""+cameraFacing,cameraStateCallback,mainHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode ){
            // Request code 1 matches the requestPermissions call in surfaceCreated. Any single
            // denial leaves the camera unopened. An empty grantResults array (an interrupted
            // request) skips the loop, so startCamera then relies on its own CAMERA check.
            case 1:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                startCamera();
                break;
            default:
                break;
        }
    }

    /**
     * Called from initData; all camera setup waits for surfaceCreated, because the preview needs a
     * valid Surface.
     */
    private void initSurfaceHolder(){
        //获取SurfaceView的SurfaceHolder对象。
        surfaceHolder = surfaceView.getHolder();
        //相机需要时刻待命，须保持屏幕常亮。
        surfaceHolder.setKeepScreenOn(true);
        //为该SurfaceHolder添加一个回调接口，以方便我们更加细致地进行接下来的操作。
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            /**
             * surfaceCreated()：检查权限，已授权时打开摄像头，否则申请权限。
             * surfaceChanged()：不做处理。
             * surfaceDestroyed()：关闭摄像头。
             */
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Runtime checks apply only on API 23 and later; older versions go straight to
                // startCamera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Both permissions are requested together under code 1, and
                        // onRequestPermissionsResult calls startCamera only if no entry is denied.
                        requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        // Stays disabled until startCamera re-enables it.
                        takePicView.setClickable(false);
                        return;
                    }
                }
                startCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Clearing these fields makes takePicture return early and lets the next
                // surfaceCreated build the device, reader and thread afresh.
                if (cameraDevice != null) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
                captureSession = null;
                if (imageReader != null) {
                    imageReader.close();
                    imageReader = null;
                }
                if (cameraHandler != null) {
                    // quitSafely lets messages already due be handled before the camera thread
                    // ends.
                    cameraHandler.getLooper().quitSafely();
                }
            }
        });
    }

    /**
     * 保存照片并发送识别请求
     */
    private void saveAndRecognize(Bitmap bitmap){
        try {
            String openname = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath()+"/temp.jpg";
            // Every shot overwrites the same DCIM/temp.jpg file, which relies on the storage
            // permission requested alongside CAMERA.
            saveBitmap(openname, bitmap, 30);
            recognizeText(encodeFileToBase64(openname));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses to JPEG in memory, then writes the bytes in a single call. A null bitmap writes
     * nothing and leaves any existing file as it was. Missing parent directories are created
     * first, the stream is closed in finally even when the write fails, and the IOException
     * reaches the caller.
     */
    public static void saveBitmap(String filepath,
                                  Bitmap bitmap, int quality) throws IOException {
        if (bitmap != null) {
            File file = new File(filepath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(filepath);
            try {
            org.apache.commons.io.output.ByteArrayOutputStream bos = new org.apache.commons.io
                    .output.ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            fos.write(bos.toByteArray());
            } finally {
                fos.close();
            }
        }
    }

    /**
     * Shows a loading dialog that the callbacks dismiss; the same four values go into the
     * signature map and the request body, so they must stay identical for the sign to match.
     */
    private void recognizeText(String encoded_image) {
        LoadingDialogHelper.showLoading(this, "识别中...");

        // Whole seconds, as a string: 1234567 ms becomes "1234".
        long time = System.currentTimeMillis()/1000;
        String time_stamp = ""+time;
        String nonce = randomNonce(10);
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("image",encoded_image);
        map.put("time_stamp",time_stamp);
        map.put("nonce_str",nonce);
        // If signing throws, the request is still sent with an empty sign.
        String sign = "";//签名
        try {
            sign = signParams(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The base URL can be replaced through the sem.ai.url system property and must end with a
        // slash, because the path is appended directly.
        RequestParams params = new RequestParams(System.getProperty("sem.ai.url", "https://api.ai.qq.com/") + "fcgi-bin/ocr/ocr_bcocr");
        params.addBodyParameter("app_id", "YOUR_APP_ID");
        params.addBodyParameter("image",encoded_image);
        params.addBodyParameter("time_stamp",time_stamp);
        params.addBodyParameter("nonce_str",nonce);
        params.addBodyParameter("sign",sign);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OcrResult ocrResult = JsonUtil.fromJson3(result,OcrResult.class);
                // code is compared as a string, and only "0" counts as success.
                if (ocrResult!=null && ocrResult.code.equals("0")){
                    if (ocrResult.data!=null && ocrResult.data.items!=null && ocrResult.data.items.size()>0){
                        ArrayList<OcrResult.Result.Item> items = ocrResult.data.items;
                        for (int i=0;i<items.size();i++) {
                            // Only the first item named "地址" is used; break ends the scan.
                            if (items.get(i).name.equals("地址")){
                                // State 1 starts NavigationSearchList with the coordinates and
                                // user info passed through; any other state sets result code 3
                                // with the address for the caller.
                                if (state == 1) {
                                    Intent intent = new Intent(NavigationCamera.this, NavigationSearchList.class);
                                    intent.putExtra("state", state);
                                    intent.putExtra("mylat",myLatitude);
                                    intent.putExtra("mylon",myLongitude);
                                    intent.putExtra("lat",targetLatitude);
                                    intent.putExtra("lon",targetLongitude);
                                    intent.putExtra("address", items.get(i).value);
                                    intent.putExtra("user_info",userInfo);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent();
                                    intent.putExtra("address",items.get(i).value);
                                    setResult(3, intent);
                                }

                                break;
                            }
                        }
                        // Once items is non-empty the activity finishes after the loop, whether or
                        // not an address item matched.
                        finish();
                    }else {
                        LoadingDialogHelper.dismissLoading();
                        ToastUtils.showToast(getApplicationContext(), "识别失败");
                    }
                }else {
                    LoadingDialogHelper.dismissLoading();
                    ToastUtils.showToast(getApplicationContext(), "识别失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LoadingDialogHelper.dismissLoading();
                ToastUtils.showToast(getApplicationContext(), "识别失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the dialog is dismissed
                // even though onCancelled does nothing itself.
                LoadingDialogHelper.dismissLoading();
            }
        });
    }

    /**
     * Sorts the keys through a TreeMap, URL-encodes each value in UTF-8, joins the pairs with &,
     * appends the app key last, then returns an uppercase MD5 hex. For example {b=2, a=x y}
     * becomes "a=x+y&b=2&app_key=..." before hashing.
     */
    private String signParams(HashMap<String, String> params) throws UnsupportedEncodingException {
        TreeMap<String, String> keyMap = new TreeMap<>(params);
        Set<Map.Entry<String, String>> entrys = keyMap.entrySet();
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry1 : entrys) {
            String key1 = entry1.getKey();
            String value1 = entry1.getValue();
            stringBuilder.append("&").append(key1).append("=").append(URLEncoder.encode(value1, "UTF-8"));
        }
        // Drops the & added before the first pair; an empty map would throw here, but
        // recognizeText always passes four entries.
        stringBuilder.deleteCharAt(0);
        stringBuilder.append("&app_key=").append("YOUR_APP_KEY");
        return MD5.md5(stringBuilder.toString()).toUpperCase();
    }

    /**
     * Reads the file into a buffer and returns Base64 without line breaks; an empty path or a read
     * error gives null.
     */
    public static String encodeFileToBase64(String filePath)
    {
        if (TextUtils.isEmpty(filePath)) return null;
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return base64;
    }

    //获得长度为n的随机字母数字字符串
    public static String randomNonce(int n) {
        // Each of the n characters is drawn from 62 letters and digits; n of 0 returns an empty
        // string.
        Random rng = new Random();
        String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++)
        {
            sb.append(characters.charAt(rng.nextInt(characters.length())));
        }
        return sb.toString();
    }

    /**
     *  bitmap旋转，内存不足时返回null
     */
    Bitmap rotateBitmap(Bitmap b, int degrees) {
        // Rotates around the centre with filtering; at 180 degrees a 1080x1920 bitmap stays
        // 1080x1920, while 90 would swap the sides.
        Bitmap returnBitmap = b;
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees,(float)b.getWidth() / 2, (float)b.getHeight() / 2);
        try{
            returnBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError e){
            // Out of memory yields null, so a caller receives null instead of a bitmap.
            return null;
        }

        return returnBitmap;
    }
}
