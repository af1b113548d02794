/*
 * A TextView that always reports itself focused, which lets its marquee scrolling run without the
 * view really holding focus.
 */
package com.welravia.sem4.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // 主要是实现这个方法，返回true即可
        return true;

    }

}
