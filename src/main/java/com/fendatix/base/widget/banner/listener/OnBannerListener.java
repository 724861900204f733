package com.fendatix.base.widget.banner.listener;

/**
 * Hears taps on the pages of a banner.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
