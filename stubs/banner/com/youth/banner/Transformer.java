/*
 * Stand-in for the page animations of the Banner 1.4 library, which no registry serves.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page animations that Banner.setBannerAnimation takes.
 */
public class Transformer {
    /**
     * The plain slide from one image to the next.
     */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /**
     * Leaves each page where the pager puts it.
     */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
