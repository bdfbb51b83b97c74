/*
 * Stand-in for Twitter Kit's TweetTimelineRecyclerViewAdapter (not served here): a
 * RecyclerView.Adapter that shows the timeline's tweets; the stand-in SearchTimeline finds none,
 * so the adapter has zero items. refresh(callback) reloads the timeline and reports its result.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a {@link Timeline} of tweets. Built with {@link TweetTimelineRecyclerViewAdapter.Builder}.
 */
public class TweetTimelineRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Timeline<Tweet> mTimeline;
    private final List<Tweet> mTweets;

    TweetTimelineRecyclerViewAdapter(Timeline<Tweet> timeline) {
        mTimeline = timeline;
        mTweets = new ArrayList<>();
    }

    /**
     * Reloads the timeline from its newest page, replaces the items with it and then reports the
     * outcome to the callback.
     */
    public void refresh(final Callback<TimelineResult<Tweet>> callback) {
        mTimeline.load(new Callback<TimelineResult<Tweet>>() {
            @Override
            public void success(Result<TimelineResult<Tweet>> result) {
                mTweets.clear();
                mTweets.addAll(result.data.items);
                notifyDataSetChanged();
                if (callback != null) {
                    callback.success(result);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                if (callback != null) {
                    callback.failure(exception);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTweets.size();
    }

    /**
     * Tweets carry no content in this build, so a row is an empty view.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing to bind
    }

    /**
     * Builds a {@link TweetTimelineRecyclerViewAdapter}.
     */
    public static class Builder {

        private Timeline<Tweet> mTimeline;

        public Builder(Context context) {
        }

        public Builder setTimeline(Timeline<Tweet> timeline) {
            mTimeline = timeline;
            return this;
        }

        /**
         * Accepts the tweet view style; no tweet row is ever drawn here, so it is not used.
         */
        public Builder setViewStyle(int styleResId) {
            return this;
        }

        public TweetTimelineRecyclerViewAdapter build() {
            return new TweetTimelineRecyclerViewAdapter(mTimeline);
        }
    }
}
