/*
 * Scans codes with the camera through CaptureManager on a DecoratedBarcodeView, and also decodes a
 * QR code from an image picked from the gallery. The camera path is set up in initViews, and each
 * lifecycle and state-saving call is then forwarded to the manager. The gallery path goes from
 * onClick to the picker, then onActivityResult, decodeFromIntent and decodeQrCode. On success it
 * returns the text under "qr_scan_result" with result code 10001 and finishes. The torch button
 * reads mTorchOn, which only the torch listener callbacks change.
 */
package com.welravia.sem4.phone.login.page;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.common.util.PathUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.Hashtable;
import java.util.Map;

public class ScanActivity extends BaseActivity implements View.OnClickListener,
		DecoratedBarcodeView.TorchListener {

	@BindView(R.id.iv_back)
	ImageView mIvBack;
	@BindView(R.id.tv_tile)
	TextView mTvTitle;
	@BindView(R.id.tv_my_orders)
	TextView mTvRight;
	@BindView(R.id.zxing_barcode_view)
	DecoratedBarcodeView mDecoratedBarcodeView;
	@BindView(R.id.iv_album)
	ImageView mIvAlbum;
	@BindView(R.id.iv_light)
	ImageView mIvLight;
	@BindView(R.id.iv_close)
	ImageView mIvClose;

	private CaptureManager mCaptureManager;
	private boolean mTorchOn = false;

	/**
	 * Back and close both finish the screen. The light icon toggles based on mTorchOn without
	 * changing it, since onTorchOn and onTorchOff record the new state.
	 */
	@OnClick({R.id.iv_back, R.id.iv_album, R.id.iv_light, R.id.iv_close})
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_back:
			case R.id.iv_close:
				this.finish();
				break;
			case R.id.iv_album:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// Request code 1111 is the value onActivityResult checks before decoding the
				// picked image.
				startActivityForResult(intent, 1111);
				break;
			case R.id.iv_light:
				if (mTorchOn) {
					mDecoratedBarcodeView.setTorchOff();
				} else {
					mDecoratedBarcodeView.setTorchOn();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick or any other request code is ignored, so the scanner stays open.
		if (resultCode == RESULT_OK && requestCode == 1111) {
			decodeFromIntent(data);
		}
	}

	/**
	 * Resolves the picked Uri to a file path with PathUtils, then decodes it. onActivityResult
	 * runs on the UI thread, so runOnUiThread runs the Runnable at once: the dialog is dismissed
	 * and decoding finishes before this method returns.
	 */
	private void decodeFromIntent(Intent intent) {

		Uri uri = intent.getData();
		final String filePath = PathUtils.getPath(this, uri);

		LoadingDialogHelper.showLoading(this, "扫描中...");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				LoadingDialogHelper.dismissLoading();
				Result rawResult = decodeQrCode(filePath);
				if (rawResult != null) {
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("qr_scan_result", rawResult.getText());
					resultIntent.putExtras(bundle);
					// The caller receives the decoded text under "qr_scan_result" with result code
					// 10001, not RESULT_OK.
					ScanActivity.this.setResult(10001, resultIntent);
					ScanActivity.this.finish();
				} else {
					// Reached for an empty path, an unreadable image or no readable QR code; the
					// screen stays open so the user can try again.
					ToastUtils.showToast(getApplicationContext(), "识别失败");
				}
			}
		});
	}

	/**
	 * Returns the decoded QR result, or null for an empty path, a file BitmapFactory cannot
	 * decode, or a decode that throws NotFound, Checksum or Format. Only QR codes are read here,
	 * not other barcode formats.
	 */
	public Result decodeQrCode(String filePath) {

		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		Map<DecodeHintType, String> hints = new Hashtable<>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills options.outHeight without allocating pixels, so the sample size
		// can be chosen before the real decode.
		options.inJustDecodeBounds = true; // 先获取原大小
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		// Scales the image to about 200 pixels high: a 1000-pixel-high photo gives 1000 / 200 = 5.
		// A height under 200 gives 0, which becomes 1, the full size.
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0) {
			sampleSize = 1;
		}
		options.inSampleSize = sampleSize;
		Bitmap scanBitmap = BitmapFactory.decodeFile(filePath, options);
		if (scanBitmap == null) {
			return null;
		}
		int width = scanBitmap.getWidth();
		int height = scanBitmap.getHeight();
		// One packed ARGB int per pixel, e.g. 200 × 150 = 30000 ints, as RGBLuminanceSource
		// expects.
		int[] pixels = new int[width * height];
		scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		// HybridBinarizer turns the luminance values into the black-and-white matrix that
		// QRCodeReader searches for a code.
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		Result result = null;
		try {
			result = reader.decode(bitmap1, hints);
		} catch (NotFoundException | ChecksumException | FormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPause() {

		super.onPause();
		// The lifecycle forwards assume initViews has already created mCaptureManager.
		mCaptureManager.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		mCaptureManager.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		mCaptureManager.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		mCaptureManager.onSaveInstanceState(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

		// Forwards the same way as the one-argument overload; outPersistentState is not used.
		super.onSaveInstanceState(outState);
		mCaptureManager.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The barcode view may consume the key first; only keys it leaves unhandled reach the
		// default handling.
		return mDecoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_scan;
	}

	@Override
	protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

		mTvTitle.setText("条形码扫描");
		mTvRight.setVisibility(View.GONE);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		// initializeFromIntent takes the scan options from the launching intent and restores saved
		// state; decode() starts the camera scan, whose result CaptureManager handles itself.
		mCaptureManager = new CaptureManager(this, mDecoratedBarcodeView);
		mCaptureManager.initializeFromIntent(getIntent(), savedInstanceState);
		mCaptureManager.decode();

		// The listener keeps mTorchOn in step with the real torch state for the light button.
		mDecoratedBarcodeView.setTorchListener(this);
		// On devices without a flash the light button is hidden, so the torch can never be
		// toggled.
		if (!hasFlash()) {
			mIvLight.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected int getContainerId() {

		return 0;
	}

	@Override
	public boolean isLogin() {

		return false;
	}

	// 设备是否有闪光灯
	private boolean hasFlash() {
		return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	@Override
	public void onTorchOff() {

		mTorchOn = false;
	}

	@Override
	public void onTorchOn() {

		mTorchOn = true;
	}
}
