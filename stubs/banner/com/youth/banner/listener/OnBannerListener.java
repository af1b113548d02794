/*
 * Stand-in for the click listener of the Banner 1.4 library, which no registry serves.
 */
package com.youth.banner.listener;

/**
 * Told of a tap on a slide, with the slide's position (0 for the first image).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
