package com.welravia.sem4.phone.navigation.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows may be SlideLayouts: the touches on such a row go to the row too, so it can
 * slide open its delete area. While a row slides, the list and the row's views get a cancel
 * instead, so the slide neither scrolls the list nor clicks the row.
 */
public class ListViewCompat extends ListView {
    private SlideLayout touchedRow;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedRow = findRow((int) event.getX(), (int) event.getY());
        }
        if (touchedRow == null) {
            return super.dispatchTouchEvent(event);
        }
        MotionEvent rowEvent = MotionEvent.obtain(event);
        rowEvent.offsetLocation(-touchedRow.getLeft(), -touchedRow.getTop());
        touchedRow.onRequireTouchEvent(rowEvent);
        rowEvent.recycle();
        if (!touchedRow.isSliding()) {
            return super.dispatchTouchEvent(event);
        }
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * The SlideLayout row under the point, or null (no row, a header or footer, or a plain row).
     */
    private SlideLayout findRow(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SlideLayout ? (SlideLayout) child : null;
    }
}
