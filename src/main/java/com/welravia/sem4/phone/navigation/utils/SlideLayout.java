package com.welravia.sem4.phone.navigation.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welravia.sem4.phone.R;

/**
 * A list row that slides left to show a delete area (id holder) behind its right edge. The row's
 * own view is set with setContentView; the list (ListViewCompat) hands the row the touches that
 * fall on it. A row let go past half the delete area's width opens, otherwise it closes.
 */
public class SlideLayout extends LinearLayout {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_MOVING = 1;
    public static final int STATE_OPEN = 2;

    private static final int HOLDER_WIDTH_DP = 80;
    private static final int SETTLE_MILLIS = 200;

    private final FrameLayout contentFrame;
    private final int holderWidth;
    private final int touchSlop;
    private final Scroller scroller;
    private OnSlideListener onSlideListener;

    private float downX;
    private float downY;
    private int downScrollX;
    private boolean sliding;

    public SlideLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        holderWidth = Math.round(HOLDER_WIDTH_DP * getResources().getDisplayMetrics().density);

        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Measured at its own width after the full-width content, so it lies just past the right
        // edge until the row slides.
        FrameLayout holder = new FrameLayout(context);
        holder.setId(R.id.holder);
        holder.setBackgroundColor(getResources().getColor(R.color.currencyRed));
        TextView deleteText = new TextView(context);
        deleteText.setText(R.string.nav_delete);
        deleteText.setTextColor(getResources().getColor(R.color.white));
        holder.addView(deleteText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(holder, new LayoutParams(holderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the row's view in front of the delete area, replacing an earlier one.
     */
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Slides the row back over the delete area.
     */
    public void close() {
        sliding = false;
        scroller.abortAnimation();
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            notifySlide(STATE_CLOSED);
        }
    }

    /**
     * Whether the current touch has moved the row sideways; the list then keeps it from clicking
     * the row's views.
     */
    public boolean isSliding() {
        return sliding;
    }

    /**
     * Follows a touch on this row, given in the row's coordinates: a sideways move slides the row
     * between closed and open, and letting go settles it.
     */
    public void onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = x;
                downY = y;
                downScrollX = getScrollX();
                sliding = false;
                notifySlide(STATE_MOVING);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
                    sliding = true;
                }
                if (sliding) {
                    int target = (int) (downScrollX - dx);
                    scrollTo(Math.max(0, Math.min(holderWidth, target)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding || (getScrollX() != 0 && getScrollX() != holderWidth)) {
                    settle(getScrollX() > holderWidth / 2 ? holderWidth : 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private void settle(int targetX) {
        int dx = targetX - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, SETTLE_MILLIS);
        invalidate();
        notifySlide(targetX == 0 ? STATE_CLOSED : STATE_OPEN);
    }

    private void notifySlide(int state) {
        if (onSlideListener != null) {
            onSlideListener.onSlideChanged(this, state);
        }
    }

    /**
     * Told when a row starts moving (STATE_MOVING), closes (STATE_CLOSED) or opens (STATE_OPEN).
     */
    public interface OnSlideListener {
        void onSlideChanged(View v, int state);
    }
}
