/*
 * ViewPager whose swipe paging can be switched off with setNoScroll. While locked it neither
 * intercepts nor handles touches, so they reach the pages' children or go back up to the parent.
 * setCurrentItem(int) jumps without the smooth-scroll animation.
 */
package com.welravia.sem4.phone.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollLocked = false;


    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, returning false here keeps the pager from taking the gesture away from its
        // children.
        return scrollLocked ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.getAction();
        return scrollLocked ? false : super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always passes false, so programmatic page changes jump with no
        // animation.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setNoScroll(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }
}
