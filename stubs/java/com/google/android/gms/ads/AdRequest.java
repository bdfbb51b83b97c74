/*
 * Stand-in for Google Mobile Ads' AdRequest (not served here): an empty value made by its Builder.
 * No request is ever sent with it, so the network extras given to the Builder are not kept.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * An ad request, built with {@link AdRequest.Builder}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static final class Builder {

        public Builder() {
        }

        /**
         * Accepts the extras for the given adapter class; nothing reads them in this build.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
