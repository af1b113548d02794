/*
 * Inflates a bar into itself and sets the inner bar's height to the system status bar height,
 * giving a spacer that matches the status bar. It applies a default background color when none was
 * set.
 */
package com.welravia.common.view;

import app.res.dimen.colors;
import app.res.dimen.ids;
import app.res.dimen.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class MyCustomTransBar extends LinearLayout {
    public MyCustomTransBar(Context context) {
        super(context);

    }

    public MyCustomTransBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MyCustomTransBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private int getStatusBarHeight(){
        // If reflection fails, the public status_bar_height resource is used, or 0 when it is missing.
        int result = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            // Reads the static status_bar_height field from the internal dimen class by
            // reflection; any failure, such as a missing class or field, lands in the catch.
            Object object = clazz.newInstance();
            int statusBarHeight = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            result = getResources().getDimensionPixelSize(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        }
        Log.e("TransBar", "状态栏-方法2:" + result);
        return result;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(layouts.custom_statu_bar, this);
        LinearLayout ll_custom_bar = (LinearLayout) findViewById(ids.ll_custom_bar);
        // The cast assumes ll_custom_bar's parent in the inflated layout is a LinearLayout, and
        // only its height is changed.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_custom_bar.getLayoutParams();
        lp.height = getStatusBarHeight();
        ll_custom_bar.setLayoutParams(lp);

        // A background from XML or a style is kept; standard_text_color_bg1 is applied only to a
        // view without one.
        if (this.getBackground() == null) {
            this.setBackgroundResource(colors.standard_text_color_bg1);
        }
    }
}
