package com.welravia.sem4.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welravia.sem4.phone.R;

/**
 * A row of five stars. A tap on a star lights the stars up to it and tells the listener; a bar set
 * not clickable only shows its rating.
 */
public class CustomRatingBar extends LinearLayout {
    private static final int[] STAR_IDS = {R.id.rating_star_1, R.id.rating_star_2, R.id.rating_star_3,
            R.id.rating_star_4, R.id.rating_star_5};
    private static final int STAR_COUNT = STAR_IDS.length;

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
            final int count = i + 1;
            ImageView star = new ImageView(context);
            star.setId(STAR_IDS[i]);
            star.setPadding(6, 6, 6, 6);
            star.setOnClickListener(v -> {
                if (isClickable() && isEnabled()) {
                    setRating(count, true);
                }
            });
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setRating(0, false);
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

    /**
     * Told of the number of stars the user chose.
     */
    public interface OnRatingListener {
        void onRatingChanged(Object sender, int count);
    }
}
