package com.youth.banner.listener;

/**
 * Told which page of a Banner was clicked.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
