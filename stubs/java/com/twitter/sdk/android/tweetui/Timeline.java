/*
 * Stand-in for Twitter Kit's Timeline (not served here): a source of timeline pages, as given to
 * TweetTimelineRecyclerViewAdapter.Builder.setTimeline.
 */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;

/**
 * Source of timeline items.
 *
 * @param <T> item type
 */
public interface Timeline<T> {

    /**
     * Loads the newest page and reports it to the callback on the main thread.
     */
    void load(Callback<TimelineResult<T>> callback);
}
