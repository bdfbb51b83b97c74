/*
 * Stand-in for Twitter Kit's TimelineResult (not served here): one page of timeline items.
 */
package com.twitter.sdk.android.tweetui;

import java.util.List;

/**
 * Items returned by one timeline request.
 *
 * @param <T> item type
 */
public class TimelineResult<T> {

    public final List<T> items;

    public TimelineResult(List<T> items) {
        this.items = items;
    }
}
