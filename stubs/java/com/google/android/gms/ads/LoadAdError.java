/*
 * Stand-in for Google Mobile Ads' LoadAdError (not served here): the error handed to a load
 * callback. Every load fails in this build, with the code and message set by the loader.
 */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Why an ad failed to load.
 */
public final class LoadAdError {

    private final int mCode;
    @NonNull
    private final String mMessage;

    public LoadAdError(int code, @NonNull String message) {
        mCode = code;
        mMessage = message;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoadAdError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
