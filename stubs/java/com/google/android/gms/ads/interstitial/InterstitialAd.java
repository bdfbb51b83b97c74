/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not served here): an ad never loads. load()
 * reports onAdFailedToLoad to the callback, posted to the main looper, so no instance is ever
 * handed out.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * A full-screen ad. No subclass exists in this build, since every load fails.
 */
public abstract class InterstitialAd {

    /**
     * Error code given to every failed load: no ad to fill the request.
     */
    private static final int ERROR_CODE_NO_FILL = 3;

    protected InterstitialAd() {
    }

    /**
     * Starts loading an interstitial. No ad network is reached from this build, so the callback's
     * onAdFailedToLoad is always called, later, on the main thread.
     */
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show."));
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(@NonNull Activity activity);
}
