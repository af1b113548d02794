package com.welravia.sem4.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welravia.sem4.phone.R;

/**
 * A row of five stars. A tap or drag over the row lights the stars up to the touched one and tells
 * the listener; a bar set not clickable only shows its rating.
 */
public class CustomRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private int rating;
    private OnRatingListener onRatingListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(6, 6, 6, 6);
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setRating(0, false);
    }

    public int getRating() {
        return rating;
    }

    /**
     * Lights the first count stars; notify tells the listener too.
     */
    public void setRating(int count, boolean notify) {
        rating = Math.max(0, Math.min(STAR_COUNT, count));
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i < rating ? R.drawable.rating_star_on : R.drawable.rating_star_off);
        }
        if (notify && onRatingListener != null) {
            onRatingListener.onRatingChanged(this, rating);
        }
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.onRatingListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            int width = Math.max(getWidth(), 1);
            setRating((int) (event.getX() * STAR_COUNT / width) + 1, true);
        }
        return true;
    }

    /**
     * Told of the number of stars the user chose.
     */
    public interface OnRatingListener {
        void onRatingChanged(Object sender, int count);
    }
}
