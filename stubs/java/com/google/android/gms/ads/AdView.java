/*
 * Stand-in for Google Mobile Ads' AdView (not served here): an empty View; no ad ever loads, so
 * it keeps no content and takes no space.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view. It stays empty: loadAd never fetches anything.
 */
public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Does nothing: no ad network is reached from this build, so the banner stays empty.
     */
    public void loadAd(AdRequest adRequest) {
        // No ad ever loads
    }

    /**
     * Releases nothing, since nothing was loaded.
     */
    public void destroy() {
        // Nothing to release
    }
}
