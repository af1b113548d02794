/*
 * Draws a colored frame over the whole view that leaves a centered square of side maskSize
 * uncovered. computeMaskRect gives the same square in integer pixels, so callers can work with the
 * clear area.
 */
package com.welravia.common.view;

import app.res.dimen.Dimen;
import app.res.dimen.colors;
import app.res.dimen.styleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {
    private Paint maskPaint;
    private float maskSize;

    public MaskView(Context paramContext, AttributeSet paramAttributeSet){
        super(paramContext, paramAttributeSet);
        initView(paramAttributeSet);
    }

    private void initView(AttributeSet paramAttributeSet){
        TypedArray localTypedArray = getContext().obtainStyledAttributes(paramAttributeSet, com.welravia.common.R.styleable.MaskView);
        // Color and size come from default resources, and setMaskColor can replace the paint
        // later.
        setMaskColor(getResources().getColor(colors.def_mask_color));
        this.maskSize = getResources().getDimension(Dimen.def_mask_size);
        localTypedArray.recycle();
    }

    public void computeMaskRect(Rect paramRect){
        if (paramRect == null) {
            return;
        }
        int i = getWidth();
        int j = getHeight();
        // Centers the square: width 400, height 600 and size 200 give left 100, top 200 and the
        // rect (100, 200, 300, 400). A null rect is ignored.
        int left = (i - (int) this.maskSize) / 2;
        int top = (j - (int) this.maskSize) / 2;
        paramRect.set(left, top, left + (int)this.maskSize, top + (int)this.maskSize);
    }

    public float getMaskSize(){
        return this.maskSize;
    }

    @Override
    protected void onDraw(Canvas paramCanvas){
        super.onDraw(paramCanvas);
        float f4 = getWidth();
        float f3 = getHeight();
        // Nothing is drawn when the view is narrower or shorter than the square, so the mask
        // appears either whole or not at all.
        if ((f4 < this.maskSize) || (f3 < this.maskSize)) {
            return;
        }
        float f1 = (f4 - this.maskSize) / 2.0F;
        float f5 = (f3 - this.maskSize) / 2.0F;
        float f2 = f1 + this.maskSize;
        float f6 = this.maskSize + f5;
        RectF localRectF = new RectF();
        // Four rects cover the full-width band above the square, the strips to its left and right,
        // and the full-width band below, leaving only the square clear.
        localRectF.set(0.0F, 0.0F, f4, f5);
        paramCanvas.drawRect(localRectF, maskPaint);
        localRectF.set(0.0F, f5, f1, f6);
        paramCanvas.drawRect(localRectF, this.maskPaint);
        localRectF.set(f2, f5, f4, f6);
        paramCanvas.drawRect(localRectF, this.maskPaint);
        localRectF.set(0.0F, f6, f4, f3);
        paramCanvas.drawRect(localRectF, this.maskPaint);
    }

    public void setMaskColor(int paramInt){
        this.maskPaint = new Paint();
        this.maskPaint.setColor(paramInt);
    }
}
