/*
 * Stand-in for Twitter Kit's Callback (not served here): the two outcomes of an asynchronous
 * timeline request, delivered on the main thread.
 */
package com.twitter.sdk.android.core;

/**
 * Extended by callers to hear the result of a request.
 *
 * @param <T> type of the result's data
 */
public abstract class Callback<T> {

    public Callback() {
    }

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
