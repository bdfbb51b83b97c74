/*
 * Shows a paged list of news items fetched through the NewsManager singleton, with a progress bar,
 * an error panel, pull-to-refresh and endless scrolling. mStateMachine records what the pending
 * request is for: INITIAL_NEWS rebuilds the list from the first page, INCREMET_NEWS appends a
 * further page, and null means nothing is pending. startNewsState registers this fragment as the
 * manager's listener and asks for news; onNewsSuccess and onNewsError consume the state and then
 * set it to null. Pausing detaches the listener and stops loading, and resuming reruns a request
 * still pending; both are also driven by back stack changes. Tapping a card opens its URL in
 * BrowserActivity.
 */
package br.com.jalmerix.cartoleiro.view.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.news.NewsAdapter;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsDataItemBean;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsItemBean;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsSectionsBean;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsSectionsItemBean;
import br.com.jalmerix.cartoleiro.model.business.manager.news.NewsManager;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.browser.BrowserActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rdo.endlessrecyclerviewadapter.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements NewsManager.NewsManagerListener,
        NewsAdapter.NewsAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String LOG_TAG = "NewsFragment";

    @BindView(R.id.news_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.news_fragment_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.news_fragment_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.news_fragment_news_error_container) LinearLayout mNewsErrorContainer;

    private Unbinder mUnbinder;

    private NewsAdapter mAdapter;
    /**
     * Decides how the next manager result is handled: INITIAL_NEWS creates a fresh adapter,
     * INCREMET_NEWS appends to the existing one.
     */
    private enum StateMachine {
        INITIAL_NEWS, INCREMET_NEWS
    }
    /**
     * Starts as INITIAL_NEWS so the first onResume, through checkStateMachine, triggers the
     * first-page load.
     */
    private StateMachine mStateMachine = StateMachine.INITIAL_NEWS;

    /**
     * True after onPause ran; stops a second onPause from detaching and stopping twice, and lets
     * backStackChangedListener know a manual resume is due.
     */
    private boolean mPaused;
    /**
     * Previous back stack count, so a pause happens only on the step from 1 to 2 entries.
     */
    private int mLastBackStackCount;


    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "news");
        return bundle;
    }

    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        // Count 1 means this fragment is on top again, for example 2 to 1 after a pushed fragment
        // is popped, so onResume is called by hand; going from 1 to 2 means another fragment now
        // covers this one, so it pauses.
        if (backStackEntryCount == 1 && mPaused) {
            mPaused = false;
            onResume();
        } else if (backStackEntryCount == 2 && mLastBackStackCount == 1) {
            onPause();
        }
        mLastBackStackCount = backStackEntryCount;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        // Binding must come before the UI constructor, because setupUI and toLoadindState
        // dereference the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        (mUI = new UI()).toLoadindState();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Clears the manager's stored pages and resets the state, so a recreated view loads again
        // from the first page.
        NewsManager.getInstance().resetNewsSectionsBean();
        NewsManager.getInstance().resetLastAddedNewsDataBean();
        mStateMachine = StateMachine.INITIAL_NEWS;
        if (mAdapter != null) {
            mAdapter.removeListener();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only acts when this fragment is the single back stack entry, i.e. visible on top;
        // otherwise the resume does nothing.
        if (getBackStackEntryCount() == 1) {
            changeActivityTitle(R.string.menu_fragment_menu_news_title);
            showToolbarMenuButton();
            checkStateMachine();
            mPaused = false;
        }
    }

    @Override
    public void onPause() {
        // The listener is detached and loading stopped only once per pause, even when onPause is
        // also called from backStackChangedListener.
        if (!mPaused) {
            NewsManager.getInstance().removeListener();
            NewsManager.getInstance().stopNews();
        }
        mPaused = true;
        super.onPause();
    }

    /*
     * OnRefreshListener method
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from the first page, which replaces the adapter in
        // updateItems.
        mStateMachine = StateMachine.INITIAL_NEWS;
        startNewsState();
    }

    /*
     * NewsManagerListener methods
     */
    @Override
    public void onNewsSuccess() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        updateItems();
    }

    @Override
    public void onNewsError() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        // A first-page failure shows the error panel; a failed later page only hands the adapter
        // an empty page and keeps the items already shown.
        if (StateMachine.INITIAL_NEWS.equals(mStateMachine)) {
            if (mUI != null) {
                mUI.toNewsErrorState();
            }
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.getRecycledViewPool().clear();
            }
            if (mAdapter != null) {
                List<NewsItemBean> emptyList = new ArrayList<>();
                mAdapter.addNewPage(emptyList);
            }
        }
        // Marks the request as handled, so checkStateMachine on the next resume does not retry it.
        mStateMachine = null;
    }

    /*
     * NewsAdapterListener method
     */
    @Override
    public void onCardClicked(int position) {
        if (mAdapter != null) {
            List<NewsItemBean> items = mAdapter.getItems();
            // Positions outside the adapter's current list are ignored.
            if (position >= 0 && position < items.size()) {
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("URL_TITLE_EXTRA", getString(R.string.news_fragment_news_title));
                    intent.putExtra("URL_EXTRA", items.get(position).getUrl());
                    activity.startActivity(intent);
                }
            }
        }
    }

    /*
     * UI methods
     */
    @OnClick(R.id.news_fragment_news_error_button)
    public void onNewsErrorButtonClick() {
        if (mUI != null) {
            mUI.toLoadindState();
        }
        mStateMachine = StateMachine.INITIAL_NEWS;
        startNewsState();
    }

    /*
     * Endless list method
     */
    private class EndlessRecyclerViewOnScrollListener extends EndlessRecyclerViewScrollListener {
        @Override
        public boolean endlessScrollEnabled() {
            // Endless loading stays off before the first page has created the adapter and while
            // the adapter reports it is refreshing.
            return mAdapter!= null ? !mAdapter.isRefreshing() : false;
        }

        @Override
        public void onScrolledToBottom() {
            if (mRecyclerView != null) {
                mRecyclerView.getRecycledViewPool().clear();
            }
            mAdapter.showLoadingIndicator();
            // Switching to INCREMET_NEWS makes startNewsState call getNews(false) and makes
            // updateItems append the result instead of rebuilding.
            mStateMachine = StateMachine.INCREMET_NEWS;
            startNewsState();
        }
    }

    private UI mUI;
    /**
     * Switches the screen between three states in which exactly one of progress bar, error
     * container, or swipe layout with list is visible.
     */
    private class UI {
        UI() {
            setupUI();
        }

        private void setupUI() {
            // The custom layout manager is used so that exceptions thrown during child layout do
            // not propagate.
            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
                    getActivity(),
                    LinearLayoutManager.VERTICAL,
                    false);
            mSwipeRefresh.setOnRefreshListener(NewsFragment.this);
            Context context = getContext();
            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            }
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewOnScrollListener());
        }

        private void toLoadindState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mNewsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private void toNewsErrorState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mNewsErrorContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        private void toNormalState() {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNewsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * LinearLayoutManager that catches any exception from laying out children and turns off
     * predictive item animations.
     */
    private static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                // Layout errors are deliberately ignored
            }
        }

        /**
         * Returning false tells RecyclerView to skip the pre-layout pass used for predictive
         * animations.
         */
        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    /*
     * Private methods
     */
    private void checkStateMachine() {
        // Null means no request is pending; both other states restart a request in the same mode.
        if (mStateMachine != null) {
            switch (mStateMachine) {
                case INITIAL_NEWS:
                case INCREMET_NEWS:
                    startNewsState();
                    break;
            }
        }
    }

    private void startNewsState() {
        NewsManager.getInstance().setListener(this);
        // true asks for the first page, false for the next one.
        NewsManager.getInstance().getNews(StateMachine.INITIAL_NEWS.equals(mStateMachine));
    }

    /**
     * First-page path walks sections, then the first section's news data, then its news list; a
     * null or empty result at any step shows the error panel. Later-page path appends the
     * manager's last added page when it is non-empty and otherwise leaves the list unchanged.
     * Either way the state is cleared at the end.
     */
    private void updateItems() {
        boolean showError = false;
        if (StateMachine.INITIAL_NEWS.equals(mStateMachine)) {
            NewsSectionsBean newsSectionsBean = NewsManager.getInstance().getNewsSectionsBean();
            if (newsSectionsBean != null) {
                List<NewsSectionsItemBean> sectionsList = newsSectionsBean.getNewsSectionsList();
                if (!sectionsList.isEmpty()) {
                    NewsDataItemBean newsDataItemBean = sectionsList.get(0).getNewsData();
                    if (newsDataItemBean != null) {
                        List<NewsItemBean> newsList = newsDataItemBean.getNewsList();
                        if (!newsList.isEmpty()) {
                            // A new adapter is built on each first-page load, starting from an
                            // empty list, replacing any earlier one along with its pages.
                            mAdapter = new NewsAdapter(new ArrayList<NewsItemBean>(), getContext());
                            mAdapter.setListener(this);
                            mAdapter.updateItems(newsList);
                            mAdapter.addNewPage(newsList);
                            // The view may already be destroyed when the result arrives, in which
                            // case the adapter is built but not attached.
                            if (mRecyclerView != null && mUI != null) {
                                mRecyclerView.setAdapter(mAdapter);
                                mUI.toNormalState();
                            }
                            showError = false;
                        } else {
                            showError = true;
                        }
                    } else {
                        showError = true;
                    }
                } else {
                    showError = true;
                }
            } else {
                showError = true;
            }
            if (mUI != null && showError) {
                mUI.toNewsErrorState();
            }
        } else {
            // Only the most recent page is read here, not the whole set of sections.
            NewsDataItemBean newsDataItemBean = NewsManager.getInstance().getLastAddedNewsDataBean();
            if (newsDataItemBean != null) {
                List<NewsItemBean> newsList = newsDataItemBean.getNewsList();
                if (!newsList.isEmpty()) {
                    if (mRecyclerView != null) {
                        mRecyclerView.getRecycledViewPool().clear();
                    }
                    if (mAdapter != null) {
                        mAdapter.updateItems(newsList);
                        mAdapter.addNewPage(newsList);
                    }
                }
            }
        }
        mStateMachine = null;
    }
}
