package com.youth.banner.listener;

/**
 * Stand-in for youth Banner's OnBannerListener (library not on Maven Central): told the 0-based
 * position of a tapped banner image.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
