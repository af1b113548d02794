/*
 * Stand-in for TextBannerView of the TextBannerView library (com.superluo.textbannerlibrary), which
 * no registry serves: a one-line banner that shows its texts one after another, each with an
 * icon. Only the members that the app calls. The layout may set android:textColor and
 * android:textSize on it.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends FrameLayout {
    /**
     * How long each text stays before the next one shows.
     */
    private static final long INTERVAL = 3000;

    private final TextView textView;
    private final List<String> datas = new ArrayList<>();
    private Drawable icon;
    private int direction;
    private int position;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            position = (position + 1) % datas.size();
            show();
            postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        int textSize = a.getDimensionPixelSize(0, 0);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textView.setTextColor(a.getColor(1, Color.WHITE));
        a.recycle();
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
    }

    /**
     * Takes the texts to show and shows the first. Each is drawn with the icon, iconSize dp
     * square, on the side that direction names (Gravity.LEFT, TOP, RIGHT or BOTTOM).
     */
    public void setDatasWithDrawableIcon(List<String> datas, Drawable icon, int iconSize, int direction) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize,
                getResources().getDisplayMetrics());
        if (icon != null) {
            icon.setBounds(0, 0, size, size);
        }
        this.icon = icon;
        textView.setCompoundDrawablePadding(size / 3);
        this.direction = direction;
        position = 0;
        show();
    }

    /**
     * Starts showing the texts in turn, from the one shown now; one text alone stays put.
     */
    public void startViewAnimator() {
        removeCallbacks(showNext);
        if (datas.size() > 1) {
            postDelayed(showNext, INTERVAL);
        }
    }

    /**
     * Stops at the text shown now.
     */
    public void stopViewAnimator() {
        removeCallbacks(showNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }

    private void show() {
        if (datas.isEmpty()) {
            textView.setText(null);
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        textView.setText(datas.get(position));
        textView.setCompoundDrawables(direction == Gravity.LEFT ? icon : null,
                direction == Gravity.TOP ? icon : null,
                direction == Gravity.RIGHT ? icon : null,
                direction == Gravity.BOTTOM ? icon : null);
    }
}
