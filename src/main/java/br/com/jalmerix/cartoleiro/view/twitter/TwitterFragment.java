/*
 * Lists tweets from a search for the cartolafc hashtag in a pull-to-refresh RecyclerView. The
 * inner UI class is created from onCreateView once the views are bound, and it builds a
 * SearchTimeline of 20 items per request plus the adapter over it. A swipe calls onRefresh, which
 * reloads the adapter with a TimelineResultCallback that stops the spinner on success or failure.
 * mPaused and mLastBackStackCount follow back stack changes so that the toolbar title and menu
 * button are restored when this fragment is on top again.
 */
package br.com.jalmerix.cartoleiro.view.twitter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter;

public class TwitterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String SEARCH_HASHTAG = "#cartolafc";
    private static final int MAX_ITEMS_PER_REQUEST = 20;

    @BindView(R.id.twitter_fragment_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.twitter_fragment_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    private TweetTimelineRecyclerViewAdapter mAdapter;
    /**
     * True from onPause until a resume path clears it; backStackChangedListener checks it to
     * decide whether a return to one back stack entry needs a call to onResume.
     */
    private boolean mPaused;
    /**
     * Back stack size seen on the previous change; it starts at 0, so only a change from 1 to 2
     * counts as another screen being pushed.
     */
    private int mLastBackStackCount;
    private Unbinder mUnbinder;

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        // com.google.firebase.analytics.FirebaseAnalytics.Param#ITEM_CATEGORY
        bundle.putString("item_category", "twitter");
        return bundle;
    }

    private class TimelineResultCallback extends Callback<TimelineResult<Tweet>> {

        private void finishAction() {
            // unbind sets mSwipeRefresh to null, so a result arriving after the view is destroyed
            // skips the spinner.
            if (TwitterFragment.this.mSwipeRefresh != null) {
                TwitterFragment.this.mSwipeRefresh.setRefreshing(false);
            }
        }

        @Override
        public void failure(TwitterException exception) {
            this.finishAction();
        }

        @Override
        public void success(Result<TimelineResult<Tweet>> result) {
            this.finishAction();
        }
    }

    private class UI {

        UI() {
            this.setupUI();
        }

        private void setupUI() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(TwitterFragment.this.getActivity(), RecyclerView.VERTICAL, false);

            TwitterFragment.this.mSwipeRefresh.setOnRefreshListener(TwitterFragment.this);

            Context context = TwitterFragment.this.getContext();

            // The swipe colours, timeline, adapter and layout manager are set only when a context
            // is available; the refresh listener is registered either way.
            if (context != null) {
                TwitterFragment.this.mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));

                SearchTimeline timeline = new SearchTimeline.Builder().query(TwitterFragment.SEARCH_HASHTAG).maxItemsPerRequest(TwitterFragment.MAX_ITEMS_PER_REQUEST).build();

                TwitterFragment.this.mAdapter = new TweetTimelineRecyclerViewAdapter.Builder(context).setTimeline(timeline).setViewStyle(R.style.tw__TweetLightStyle).build();

                TwitterFragment.this.mRecyclerView.setLayoutManager(layoutManager);
                TwitterFragment.this.mRecyclerView.setAdapter(TwitterFragment.this.mAdapter);
            }

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.twitter_fragment, container, false);

        this.mUnbinder = ButterKnife.bind(this, fragment);

        new UI();

        return fragment;
    }

    @Override
    public void onDestroyView() {
        if (this.mUnbinder != null) {
            this.mUnbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        this.mPaused = true;

        super.onPause();
    }

    @Override
    public void onRefresh() {
        // The spinner is shown here and turned off by TimelineResultCallback when the refresh
        // ends, whatever its outcome.
        if (this.mSwipeRefresh != null) {
            this.mSwipeRefresh.setRefreshing(true);
        }

        this.mAdapter.refresh(new TimelineResultCallback());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title and menu button are set, and mPaused is cleared, only while this fragment is
        // the single back stack entry.
        if (this.getBackStackEntryCount() == 1) {
            this.changeActivityTitle(R.string.menu_fragment_menu_twitter_title);
            this.showToolbarMenuButton();
            this.mPaused = false;
        }
    }

    @Override
    protected void backStackChangedListener(int p_BackStackEntryCount) {
        // Example: with mLastBackStackCount at 1, a push to 2 calls onPause, which sets mPaused. A
        // later pop back to 1 clears mPaused and calls onResume, which restores the title and menu
        // button.
        if (p_BackStackEntryCount == 1 && this.mPaused) {
            this.mPaused = false;
            onResume();
        } else if (p_BackStackEntryCount == 2 && this.mLastBackStackCount == 1) {
            onPause();
        }

        this.mLastBackStackCount = p_BackStackEntryCount;
    }
}
