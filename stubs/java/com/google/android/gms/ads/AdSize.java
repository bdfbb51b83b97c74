/*
 * Stand-in for Google Mobile Ads' AdSize (not served here): a width and height in dp. The
 * anchored adaptive banner size keeps the requested width with a fixed banner height.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Size of a banner, in dp.
 */
public final class AdSize {

    /**
     * Height, in dp, given to an anchored adaptive banner.
     */
    private static final int ANCHORED_BANNER_HEIGHT_DP = 50;

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Returns a banner size of the given width in dp for portrait orientation.
     */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, ANCHORED_BANNER_HEIGHT_DP);
    }
}
