/*
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (not served here): the result of
 * InterstitialAd.load. In this build only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

/**
 * Extended by callers of {@link InterstitialAd#load}; both methods are empty by default.
 */
public abstract class InterstitialAdLoadCallback {

    public InterstitialAdLoadCallback() {
    }

    /**
     * Called on the main thread when an ad has loaded. Never called in this build.
     */
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }

    /**
     * Called on the main thread when the load failed.
     */
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
