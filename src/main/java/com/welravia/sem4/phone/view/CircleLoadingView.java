/*
 * Draws a faint full-circle track with a white, round-capped arc over it that starts at the top.
 * setProgress turns 0-100 into degrees and animates from the current sweepAngle to that target.
 * Each frame stores the angle and invalidates, so onDraw repaints with it. The animator is
 * cancelled when new progress is set and when the view is detached.
 */
package com.welravia.sem4.phone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top up to the set progress (0-100), sweeping to each new
 * value over a second.
 */
public class CircleLoadingView extends View {
    private static final int MAX = 100;
    private static final long SWEEP_DURATION = 1000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The part of the ring drawn now, in degrees; it follows progress through the animator.
     */
    private float sweepAngle;
    private ValueAnimator animator;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The stroke is six density-independent pixels, e.g. 18 px at density 3.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(0x4d, 0xff, 0xff, 0xff));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * Sets the progress, clamped to 0-100, and sweeps the ring from its present fill to it.
     */
    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(MAX, progress));
        if (animator != null) {
            // Cancelling first keeps the old animator from writing sweepAngle alongside the new
            // one.
            animator.cancel();
        }
        // The sweep starts from the angle drawn now, so a change mid-sweep continues from where
        // the ring is; e.g. progress 25 gives 25 * 360 / 100 = 90 degrees.
        animator = ValueAnimator.ofFloat(sweepAngle, clamped * 360f / MAX);
        animator.setDuration(SWEEP_DURATION);
        animator.addUpdateListener(a -> {
            sweepAngle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is drawn centred on the arc's edge, so insetting by half its width keeps the
        // whole ring inside the square.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // This centres the largest square that fits the padded area, e.g. a 200x100 view with no
        // padding gives size 100 and left 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Minus 90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90, sweepAngle, false, progressPaint);
    }
}
