/*
 * Stand-in for Twitter Kit's SearchTimeline (not served here): the search reaches no service, so
 * it finds no tweets; every load reports success with an empty page.
 */
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.Collections;

/**
 * Timeline of the tweets matching a search query. Built with {@link SearchTimeline.Builder}.
 */
public class SearchTimeline implements Timeline<Tweet> {

    SearchTimeline() {
    }

    /**
     * Reports an empty page to the callback, posted to the main looper.
     */
    @Override
    public void load(final Callback<TimelineResult<Tweet>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(new TimelineResult<>(Collections.<Tweet>emptyList())));
            }
        });
    }

    /**
     * Builds a {@link SearchTimeline}.
     */
    public static class Builder {

        public Builder() {
        }

        public Builder query(String query) {
            return this;
        }

        public Builder maxItemsPerRequest(Integer maxItemsPerRequest) {
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline();
        }
    }
}
