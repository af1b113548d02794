package com.welravia.sem4.phone.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of action buttons shown beside a view. Build it with ActionPopupBuilder.
 */
public class ActionPopup extends PopupWindow {
    /**
     * Where the popup goes across the anchor's height: centred on it, above it, or below it.
     */
    public static final int CENTER = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    /**
     * Where it goes along the anchor's width: centred on it, left of it, or right of it.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private ActionPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the popup beside the anchor: vertical is CENTER, ABOVE or BELOW, horizontal is
     * CENTER, LEFT or RIGHT.
     */
    public void show(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int x;
        switch (horizontal) {
            case LEFT:
                x = -width;
                break;
            case RIGHT:
                x = anchor.getWidth();
                break;
            default:
                x = (anchor.getWidth() - width) / 2;
        }
        int y;
        switch (vertical) {
            case ABOVE:
                y = -anchor.getHeight() - height;
                break;
            case BELOW:
                y = 0;
                break;
            default:
                y = -(anchor.getHeight() + height) / 2;
        }
        showAsDropDown(anchor, x, y);
    }

    public static class ActionPopupBuilder {
        private final View contentView;
        private boolean cancelable;
        private boolean outsideTouchable;
        private boolean focusable;

        private ActionPopupBuilder(View contentView) {
            this.contentView = contentView;
        }

        public static ActionPopupBuilder create(Context context, View contentView) {
            return new ActionPopupBuilder(contentView);
        }

        /**
         * A touch outside closes the popup.
         */
        public ActionPopupBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ActionPopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * The popup takes the keys, so back closes it.
         */
        public ActionPopupBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public ActionPopup build() {
            ActionPopup popup = new ActionPopup(contentView);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(cancelable || outsideTouchable);
            popup.setFocusable(focusable);
            return popup;
        }
    }
}
