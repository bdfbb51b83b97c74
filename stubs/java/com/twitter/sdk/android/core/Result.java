/*
 * Stand-in for Twitter Kit's Result (not served here): the data of a successful request.
 */
package com.twitter.sdk.android.core;

/**
 * Successful outcome handed to {@link Callback#success(Result)}.
 *
 * @param <T> type of the data
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
