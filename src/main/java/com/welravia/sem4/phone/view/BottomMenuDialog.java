/*
 * Builds a menu dialog that sits at the bottom of the screen at full width, with an optional
 * title, a list of text items with click listeners, and a cancel button. Builder calls fill a
 * Params holder. create() turns that holder into a new BottomMenuDialog by inflating a layout and
 * adding title, item and divider views to its container in order. Item backgrounds are chosen by
 * position so the stacked rows read as one group.
 */
package com.welravia.sem4.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welravia.sem4.phone.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialog extends Dialog {
    public BottomMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each setter returns the same Builder, and nothing is built until create(), which reads
     * whatever Params holds at that moment.
     */
    public static class Builder {
        private final Params params;
        private boolean cancelable = true;
        private boolean shadowEnabled = true;

        public Builder(Context context) {
            params = new Params();
            params.context = context;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * Items keep the order they were added, which is their order from top to bottom;
         * duplicates get their own rows.
         */
        public Builder addItem(String text, View.OnClickListener listener) {
            MenuItem bean = new MenuItem(text, listener);
            params.items.add(bean);
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(params.context,
                    shadowEnabled ? R.style.Theme_Light_NoTitle_Dialog
                            : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp;
                // Removing the decor padding lets rows reach both sides; this whole block is
                // skipped if the dialog has no window.
                window.setWindowAnimations(R.style.Animation_Bottom_Rising);
                window.getDecorView().setPadding(0, 0, 0, 0);
                lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
            View layout = LayoutInflater.from(params.context).inflate(R.layout.dialog_bottom_menu, null);

            TextView btnCancel = (TextView) layout.findViewById(R.id.btn_cancel);
            final ViewGroup layContainer = (ViewGroup) layout.findViewById(R.id.lay_container);
            final ViewGroup.LayoutParams wrapAndFillParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final ViewGroup.LayoutParams oneDpHeightParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);

            // Padding is 1dp rounded to whole pixels and then multiplied by 12; e.g. density 2.75
            // gives (int)(3.25) = 3, so 36 px rather than the 33 px of a rounded 12dp.
            final int padding = ((int) (1 * params.context.getResources().getDisplayMetrics().density + 0.5f)) * 12;
            // A null or empty title adds neither the title row nor the divider under it.
            boolean hasTitle = !TextUtils.isEmpty(params.title);
            if (hasTitle) {
                TextView tvTitle = new TextView(params.context);
                tvTitle.setLayoutParams(wrapAndFillParams);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setTextColor(params.context.getResources().getColor(R.color.black15_70));
                tvTitle.setText(params.title);
                tvTitle.setTextSize(18);
                tvTitle.setPadding(0, padding, 0, padding);
                tvTitle.setBackgroundResource(R.drawable.common_dialog_selection_selector_top);
                layContainer.addView(tvTitle);

                View divider = new View(params.context);
                divider.setLayoutParams(oneDpHeightParams);
                divider.setBackgroundColor(params.context.getResources().getColor(R.color.black15_70));
                layContainer.addView(divider);
            }

            for (int i = 0; i < params.items.size(); i++) {
                MenuItem bean = params.items.get(i);

                TextView tvMenuItem = new TextView(params.context);
                tvMenuItem.setLayoutParams(wrapAndFillParams);

                // With several items, the first row uses the top background only when no title is
                // above it, the last row uses the bottom one, and the rest use center; e.g. a
                // title and three items give top, center, center, bottom, and two items without a
                // title give top, bottom.
                if (params.items.size() > 1) {
                    if (i == 0) {
                        if (!hasTitle) {
                            tvMenuItem.setBackgroundResource(R.drawable.common_dialog_selection_selector_top);
                        } else {
                            tvMenuItem.setBackgroundResource(R.drawable.common_dialog_selection_selector_center);
                        }
                    } else if (i == params.items.size() - 1) {
                        tvMenuItem.setBackgroundResource(R.drawable.common_dialog_selection_selector_bottom);
                    } else {
                        tvMenuItem.setBackgroundResource(R.drawable.common_dialog_selection_selector_center);
                    }
                } else {
                    // A single item always gets the singleton background, even beneath a title.
                    if (params.items.size() == 1) {
                        tvMenuItem
                                .setBackgroundResource(R.drawable.common_dialog_selection_selector_singleton);
                    } else {
                        tvMenuItem.setBackgroundResource(R.drawable.common_dialog_selection_selector_center);
                    }
                }
                tvMenuItem.setPadding(0, padding, 0, padding);
                tvMenuItem.setGravity(Gravity.CENTER);
                tvMenuItem.setText(bean.text);
                tvMenuItem.setTextColor(params.context.getResources().getColor(R.color.black15_70));
                tvMenuItem.setTextSize(18);
                // The item's listener is attached as given, so tapping an item does not dismiss
                // the dialog unless that listener does.
                tvMenuItem.setOnClickListener(bean.listener);
                layContainer.addView(tvMenuItem);

                // A 1-pixel gray divider goes between items but not after the last one.
                if (i != (params.items.size() - 1)) {
                    View divider = new View(params.context);
                    divider.setLayoutParams(oneDpHeightParams);
                    divider.setBackgroundColor(0xFFCED2D6);
                    layContainer.addView(divider);
                }
            }

            if (!TextUtils.isEmpty(params.cancelText)) {
                btnCancel.setText(params.cancelText);
            }

            // The default listener closes the dialog; a supplied cancelListener replaces it
            // entirely and must dismiss the dialog itself if that is wanted.
            btnCancel.setOnClickListener(params.cancelListener != null ? params.cancelListener
                    : new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);

            // cancelable starts true and governs both touches outside the dialog and the back key.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    public static class Params {
        private Context context;
        private String title;
        private String cancelText;
        private View.OnClickListener cancelListener;
        private final List<MenuItem> items = new ArrayList<MenuItem>();
    }

    private static class MenuItem {
        public MenuItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public String text;
        public View.OnClickListener listener;
    }

}
