/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here): the listener an
 * interstitial would call when its full-screen content is dismissed. No interstitial ever loads
 * here, so it is never called.
 */
package com.google.android.gms.ads;

/**
 * Extended by callers that want to hear about the full-screen ad; empty by default.
 */
public abstract class FullScreenContentCallback {

    public FullScreenContentCallback() {
    }

    /**
     * Called when the full-screen ad is dismissed.
     */
    public void onAdDismissedFullScreenContent() {
    }
}
