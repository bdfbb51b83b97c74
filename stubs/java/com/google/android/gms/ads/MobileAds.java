/*
 * Stand-in for Google Mobile Ads' MobileAds (not served here): there is no ads SDK to start, so
 * initialize and setAppMuted do nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Static entry points of the ads SDK.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing: no ad network is reached from this build.
     */
    public static void initialize(Context context) {
        // Nothing to initialize
    }

    /**
     * Does nothing: no ad ever plays audio here.
     */
    public static void setAppMuted(boolean muted) {
        // Nothing to mute
    }
}
