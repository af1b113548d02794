/*
 * Binds the mask and image views by id to ImageEditActivity's fields, failing if either is missing
 * or of the wrong type, and clears both fields again in unbind.
 */
package com.welravia.sem4.phone.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.common.view.MaskView;
import com.welravia.sem4.phone.R;

public class ImageEditActivity_ViewBinding implements Unbinder {
    private ImageEditActivity target;

    @UiThread
    public ImageEditActivity_ViewBinding(ImageEditActivity target, View source) {
        this.target = target;

        target.mMaskView = Utils.findRequiredViewAsType(source, R.id.mask_view, "field 'mMaskView'", MaskView.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageEditActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMaskView = null;
        target.mIvImage = null;
    }
}
