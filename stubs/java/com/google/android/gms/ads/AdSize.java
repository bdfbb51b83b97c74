/*
 * Stand-in for Google Mobile Ads' AdSize (not served here): the banner size the app asks for. No
 * ad ever loads, so it keeps no width or height.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Size of a banner.
 */
public final class AdSize {

    private AdSize() {
    }

    /**
     * Returns a banner size of the given width in dp for portrait orientation.
     */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
