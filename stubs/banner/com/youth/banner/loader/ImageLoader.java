/*
 * Stand-in for the image loader base of the Banner 1.4 library, which no registry serves.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one slide's image (whatever was handed to Banner.setImages) into the slide's view.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /**
     * The view that a slide shows its image in.
     */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
