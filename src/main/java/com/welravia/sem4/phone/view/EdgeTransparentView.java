/*
 * Fades the edges of its child views to transparency. For each child, drawChild draws into an
 * offscreen layer and then paints a gradient strip with DST_OUT along each chosen edge. The strip
 * erases most at the edge and nothing at fadeLength inward. A single shader describes the top
 * strip, and the other edges reuse it by rotating the canvas about the view's center.
 */
package com.welravia.sem4.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.res.values.attrs.Styleable;
import com.welravia.sem4.phone.util.DensityUtils;

/**
 * 边缘模糊控件
 */
public class EdgeTransparentView extends FrameLayout {

    private Paint fadePaint;

    /**
     * 四条边对应的标识
     */
    private int edgeTopFlag = 0x01;
    /**
     * The edge flags are 1, 2, 4 and 8 for top, bottom, left and right, so a mode of 5 fades top
     * and left, and mode 0 fades all four.
     */
    private int edgeBottomFlag = edgeTopFlag << 1;
    private int edgeLeftFlag = edgeTopFlag << 2;
    private int edgeRightFlag = edgeTopFlag << 3;

    // 渐变数组
    private int[] gradientColors = new int[]{0xFFFFFFFF, 0x00000000};
    private float[] gradientPositions = {0.0F, 1.0F};

    /**
     * 模糊模式;默认为都模糊
     */
    private int mode;

    /**
     * 渐变宽度
     */
    private float fadeLength;

    private int width;
    private int height;

    public EdgeTransparentView(Context context) {
        this(context, null);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void updateShader() {
        fadePaint.setShader(new LinearGradient(0, 0, 0, fadeLength, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setStyle(Paint.Style.FILL);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.EdgeTransparentView);
        mode = typedArray.getInt(0, 0);
        // Attribute index 0 is the mode and 1 is the fade length, which defaults to 20dp in
        // pixels.
        fadeLength = typedArray.getDimension(1, DensityUtils.dp2px(getContext(), 20f));
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The layer confines DST_OUT to the child's pixels, so what lies behind this view is not
        // erased.
        int layerCount = canvas.saveLayer(0, 0, getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean drawChild = super.drawChild(canvas, child, drawingTime);

        // paint top
        if (mode == 0 || (mode & edgeTopFlag) != 0) {
            canvas.drawRect(0, 0, width, fadeLength, fadePaint);
        }

        // paint bottom
        if (mode == 0 || (mode & edgeBottomFlag) != 0) {
            int save = canvas.save();
            canvas.rotate(180, width / 2f, height / 2f);
            canvas.drawRect(0, 0, width, fadeLength, fadePaint);
            canvas.restoreToCount(save);
        }

        // After a 90 or 270 degree turn about the center, the side edge lies at drawing y (height
        // - width) / 2, so the canvas is shifted by that amount and the strip is widened by it at
        // both ends; e.g. 400 by 600 gives an offset of 100 and a strip from -100 to 500.
        float heightOffset = (height - width) / 2f;

        // paint left
        if (mode == 0 || (mode & edgeLeftFlag) != 0) {
            int save = canvas.save();
            canvas.rotate(270, width / 2f, height / 2f);
            canvas.translate(0, heightOffset);
            canvas.drawRect(0 - heightOffset, 0, width + heightOffset, fadeLength, fadePaint);
            canvas.restoreToCount(save);
        }

        // paint right
        if (mode == 0 || (mode & edgeRightFlag) != 0) {
            int save = canvas.save();
            canvas.rotate(90, width / 2f, height / 2f);
            canvas.translate(0, heightOffset);
            canvas.drawRect(0 - heightOffset, 0, width + heightOffset, fadeLength, fadePaint);
            canvas.restoreToCount(save);
        }

        canvas.restoreToCount(layerCount);
        return drawChild;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        updateShader();
        // Width and height stay 0 until the first size change.
        width = getWidth();
        height = getHeight();
    }

}
