/*
 * Stand-in for the constants of the Banner 1.4 library, which no registry serves.
 */
package com.youth.banner;

/**
 * Values that Banner.setBannerStyle and setIndicatorGravity take.
 */
public class BannerConfig {
    /** Dots only. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Dots and the slide's title over the image. */
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
