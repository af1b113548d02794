/*
 * Screen for cropping a picture. It reads an image Uri or file path from the intent, decodes it on
 * an AsyncTask (downsampled when read from a path) and shows it in an ImageView.
 * MatrixTouchListener lets the user drag it with one finger and pinch-zoom it with two. The
 * header's right action draws the view into a bitmap, crops it to the MaskView rectangle, scales
 * the crop by 150 divided by the mask size and returns it as PNG bytes under "img_data" with
 * RESULT_OK. If capturing or compressing fails it returns RESULT_CANCELED. The decoded bitmap
 * field is written by the task and recycled in onDestroy.
 */
package com.welravia.sem4.phone.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.welravia.common.util.BitmapLoader;
import com.welravia.common.view.HeaderLayout;
import com.welravia.common.view.MaskView;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;

import java.io.ByteArrayOutputStream;

public class ImageEditActivity extends BaseActivity {
    /**
     * When both extras are present, the Uri wins in loadBitmap and the path is ignored.
     */
    Uri imageUri = null;
    private Bitmap bitmap;
    /**
     * Original pixel size from the bounds-only decode; it stays 0 for Uri loads, so onPostExecute
     * then skips the initial fit.
     */
    int width, height;

    private String imagePath;

    private GestureDetectorCompat gestureDetector;

    @BindView(R.id.mask_view)
    MaskView mMaskView;


    @BindView(R.id.iv_image)
    ImageView mIvImage;

    /**
     * Doubles the sample size while a quarter of the pixels divided by its square stays above the
     * requested pixel count; for example, 4000x3000 at 1024x1024 starts at 3000000 > 1048576, goes
     * to 2, then 750000 stops it, so the image decodes at 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        final int reqPixelSize = reqWidth * reqHeight;
        final int pixelSize = width * height;

        // Images already within the requested pixel count decode at full size.
        if (pixelSize > reqPixelSize) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            //Double inSampleSize while the half-size pixel count divided by inSampleSize squared stays above the requested pixel count

            while (((halfWidth * halfHeight) / (inSampleSize * inSampleSize)) > reqPixelSize) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    class LoadImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and only assigns the field; the view is touched in
            // onPostExecute back on the main thread.
            bitmap = loadBitmap(imagePath, imageUri);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if ((null != bitmap)) {
                mIvImage.setImageBitmap(bitmap);
                // Fits a large image into the view: for example, an 800x600 image in a 1080x1920
                // view gives min(0.74, 0.3125) = 0.3125, applied around (140, 660); a ratio of 1
                // or more leaves the matrix unchanged.
                float imgHeight = mIvImage.getMeasuredHeight();
                float imgWidth = mIvImage.getMeasuredWidth();
                if (width > 0 && height > 0) {
                    float xScale = (float) width / imgWidth;
                    float yScale = (float) height / imgHeight;
                    float scale = Math.min(xScale, yScale);
                    if (scale <= 0) scale = 0.1f;
                    if (scale > 0 && scale < 1) {
                        float centerX = (imgWidth - width) / 2;
                        float centerY = (imgHeight - height) / 2;
                        mIvImage.setScaleType(ImageView.ScaleType.MATRIX);
                        Matrix m = new Matrix();
                        m.set(mIvImage.getImageMatrix());
                        m.postScale(scale, scale, centerX, centerY);
                        mIvImage.setImageMatrix(m);
                    }
                }
            }

        }
    }

    private Bitmap loadBitmap(String imagePath, Uri imageUri) {

        Bitmap bitmap = null;
        if (null != imageUri) {
            // Any exception from the Uri load is swallowed, which leaves bitmap null, so nothing
            // is shown.
            try {
                bitmap =
                        BitmapLoader.loadBitmap(getContentResolver(), imageUri);
            } catch (Exception e) {
            }
        } else if (null != imagePath && !imagePath.equals("")) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            width = options.outWidth;
            height = options.outHeight;
            int inSampleSize = calculateInSampleSize(options, 1024, 1024);
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return bitmap;
    }



    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_imageedit;
    }

    @Override
    protected void onDestroy() {
        // Not done in onStop: the image view still shows the bitmap when the page comes back.
        super.onDestroy();
        recycleBitmap(bitmap);
        bitmap = null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Callers pass the image under "img_path" or "img_uri".
        imagePath = getIntent().getStringExtra("img_path");
        imageUri = getIntent().getParcelableExtra("img_uri");
        new LoadImageTask().execute();
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.commonHeader);
        headerLayout.setRightText(getString(R.string.save));
        headerLayout.setTitle(getString(R.string.personal_photo_cut));
        headerLayout.setLeftImage(R.mipmap.control_back_ico);
        headerLayout.setOnLeftClickListener(v -> finish());
        headerLayout.setOnRightClickListener(v -> {
            Intent i = new Intent();
            Rect targetRect = new Rect();
            // The mask rectangle is taken before capture so the crop uses the mask's current
            // position.
            mMaskView.computeMaskRect(targetRect);
            mIvImage.setScaleType(ImageView.ScaleType.MATRIX);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap = captureView(mIvImage, targetRect);
            boolean b = false;
            if (bitmap != null)
                b = bitmap.compress(Bitmap.CompressFormat.PNG, 99, baos);
            if (b) {
                i.putExtra("img_data", baos.toByteArray());
                setResult(RESULT_OK, i);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        });
        MatrixTouchListener listener = new MatrixTouchListener();
        gestureDetector = new GestureDetectorCompat(this, listener);
        mIvImage.setOnTouchListener(listener);
    }

    class MatrixTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        /**
         * currentMatrix is what is shown during a gesture; each move rebuilds it from the
         * savedMatrix snapshot so that transforms do not pile up from event to event.
         */
        private Matrix currentMatrix = new Matrix();
        private Matrix savedMatrix = new Matrix();
        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();
        /**
         * Gesture state: NONE until a first finger goes down, DRAG with one finger, ZOOM once a
         * second finger lands far enough away.
         */
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;

        private float startDistance;
        private int mode = NONE;

        /**
         * 计算两个触点间的距离
         *
         * @param event
         * @return
         */
        private float spacing(MotionEvent event) {
            // Euclidean distance between the first two pointers, using Math.hypot.
            return Double.valueOf(Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))).floatValue();
        }

        /**
         * 计算两个触点间的中点
         *
         * @param point
         * @param event
         */
        private void calculateMidPoint(PointF point, MotionEvent event) {
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;
            point.set(x, y);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mIvImage.setScaleType(ImageView.ScaleType.MATRIX);
            gestureDetector.onTouchEvent(event);
            // ACTION_MASK strips the pointer index bits so that POINTER_DOWN and POINTER_UP match
            // for any finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Starting from the view's current matrix lets a new drag continue from where
                    // the last gesture left the image.
                    currentMatrix.set(mIvImage.getImageMatrix());
                    savedMatrix.set(currentMatrix);
                    startPoint.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startDistance = spacing(event);
                    // Two fingers 10 px apart or less are ignored so that a tiny start distance
                    // cannot give a huge scale ratio.
                    if (startDistance > 10) {
                        savedMatrix.set(currentMatrix);
                        calculateMidPoint(midPoint, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any one finger ends the gesture; the remaining finger does nothing
                    // until a new ACTION_DOWN.
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (DRAG == mode) { // 单指拖动
                        currentMatrix.set(savedMatrix);
                        // The offset is measured from the first touch point and applied to the
                        // snapshot, not added to the previous move.
                        currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    } else if (ZOOM == mode) {
                        float endDistance = spacing(event);
                        if (endDistance > 10) {
                            currentMatrix.set(savedMatrix);
                            // For example, fingers that start 200 px apart and are now 300 px
                            // apart give a scale of 1.5 around the first midpoint.
                            float scale = endDistance / startDistance;
                            currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }
            if (mode != NONE) {
                mIvImage.setImageMatrix(currentMatrix);
            }


            // Returning true claims the whole gesture, so later move and up events keep arriving
            // here.
            return true;
        }
    }

    /**
     * 生成控件内容的截屏bitmap
     *
     * @param view
     * @return
     */
    private Bitmap captureView(View view, Rect targetRect) {
        if (view == null) return null;
        view.measure(0, 0);
        // The capture is the full view size in ARGB_8888, drawn after laying the view out again at
        // its current size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        view.layout(0, 0, view.getWidth(), view.getHeight());
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            // The area not covered by the image is filled white where the view has no background.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        if (targetRect != null) {
            Bitmap resultBitmap = null;
            // For example, a mask size of 300 gives a scale of 0.5, so a 300x300 rectangle becomes
            // a 150x150 result; a size of exactly 150 gives an unscaled crop.
            if (mMaskView.getMaskSize() != 150) {
                Matrix gapMatrix = new Matrix();
                float gap = 150f / mMaskView.getMaskSize();
                gapMatrix.postScale(gap, gap);
                resultBitmap = Bitmap.createBitmap(bitmap, targetRect.left, targetRect.top, targetRect.width(), targetRect.height(), gapMatrix, false);
            } else
                resultBitmap = Bitmap.createBitmap(bitmap, targetRect.left, targetRect.top, targetRect.width(), targetRect.height());
            // The full-view capture is recycled once the crop has been copied out of it.
            recycleBitmap(bitmap);
            return resultBitmap;
        } else
            return bitmap;
    }

    /**
     * 回收位图
     *
     * @param bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            // System.gc only asks for a collection after the pixels are released.
            System.gc();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }
}
