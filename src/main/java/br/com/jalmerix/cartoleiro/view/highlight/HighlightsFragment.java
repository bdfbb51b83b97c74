/*
 * Binds the layout, shows a spinner and asks the HighlightsManager singleton for the round's
 * highlights, with this fragment as its listener. The manager's success or error callback then
 * fills the adapter and picks the normal, empty or error state. Loading is tied to the fragment
 * being the only back stack entry: onResume starts a load only at count 1, and
 * backStackChangedListener pauses and resumes the fragment by hand as another entry is pushed on
 * top or popped. Pausing detaches from and stops the manager, and destroying the view resets it.
 */
package br.com.jalmerix.cartoleiro.view.highlight;

import android.content.Context;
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
import br.com.jalmerix.cartoleiro.controller.adapter.highlight.HighlightsAdapter;
import br.com.jalmerix.cartoleiro.model.bean.highlight.HighlightBean;
import br.com.jalmerix.cartoleiro.model.business.manager.highlight.HighlightsManager;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

/**
 * Drawer screen with the most picked players of the round (HighlightsManager).
 */
public class HighlightsFragment extends BaseFragment implements HighlightsManager.HighlightsManagerListener,
        HighlightsAdapter.HighlightsAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String LOG_TAG = "HighlightsFragment";

    @BindView(R.id.highlights_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.highlights_fragment_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.highlights_fragment_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.highlights_fragment_highlights_empty_container) LinearLayout mHighlightsEmptyContainer;
    @BindView(R.id.highlights_fragment_highlights_error_container) LinearLayout mHighlightsErrorContainer;

    private Unbinder mUnbinder;

    private final HighlightsAdapter mAdapter = new HighlightsAdapter();

    /**
     * True while a load is pending; a pause before the answer leaves it set, so the next resume
     * asks again.
     */
    private boolean mPendingHighlights = true;

    /**
     * Set by onPause and cleared by a resume at back stack count 1, so the manager is detached and
     * stopped once even when onPause runs both from the lifecycle and from
     * backStackChangedListener.
     */
    private boolean mPaused;
    /**
     * Previous back stack count, so a pause happens only on the move from 1 to 2 entries and not
     * on every change that ends at 2.
     */
    private int mLastBackStackCount;

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "highlights");
        return bundle;
    }

    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        // Back at one entry after a hand-made pause: resume by hand so the title, menu button and
        // any pending load are restored. For example, counts 1, 2, 1 give one onPause and then one
        // onResume.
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
        View view = inflater.inflate(R.layout.highlights_fragment, container, false);
        // Views must be bound before UI is built, since its setupUI uses them.
        mUnbinder = ButterKnife.bind(this, view);
        (mUI = new UI()).toLoadindState();
        mAdapter.setListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views, which is why the manager callbacks check mSwipeRefresh
        // before touching it.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        HighlightsManager.getInstance().resetManager();
        mAdapter.removeListener();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the top screen at one entry sets the title and loads; at deeper counts the resume
        // does nothing here.
        if (getBackStackEntryCount() == 1) {
            changeActivityTitle(R.string.menu_fragment_menu_highlights_title);
            showToolbarMenuButton();
            if (mPendingHighlights) {
                startHighlightsState();
            }
            mPaused = false;
        }
    }

    @Override
    public void onPause() {
        // A second pause in a row skips the manager calls.
        if (!mPaused) {
            HighlightsManager.getInstance().removeListener();
            HighlightsManager.getInstance().stopHighlights();
        }
        mPaused = true;
        super.onPause();
    }

    /*
     * OnRefreshListener method
     */
    @Override
    public void onRefresh() {
        startHighlightsState();
    }

    /*
     * HighlightsManagerListener methods
     */
    @Override
    public void onHighlightsSuccess() {
        // Cleared so the next resume does not fetch again.
        mPendingHighlights = false;
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        updateItems();
    }

    @Override
    public void onHighlightsError() {
        // An error also clears the flag, so a resume does not retry; the error button or a pull to
        // refresh does.
        mPendingHighlights = false;
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        // A failed refresh keeps the players already shown; only an empty screen shows the error.
        if (mUI != null) {
            if (mAdapter.getItemCount() == 0) {
                mUI.toHighlightsErrorState();
            } else {
                mUI.toNormalState();
            }
        }
    }

    /*
     * UI methods
     */
    @OnClick(R.id.highlights_fragment_highlights_error_button)
    public void onHighlightsErrorButtonClick() {
        // The error container hides the list, so the spinner shows while the retry runs.
        if (mUI != null) {
            mUI.toLoadindState();
        }
        startHighlightsState();
    }

    private UI mUI;
    private class UI {
        UI() {
            setupUI();
        }

        private void setupUI() {
            mSwipeRefresh.setOnRefreshListener(HighlightsFragment.this);
            Context context = getContext();
            // getContext can be null here, and then the refresh colour is left at its default.
            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            }
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
        }

        private void toLoadindState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mHighlightsEmptyContainer.setVisibility(View.GONE);
            mHighlightsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private void toHighlightsEmptyState() {
            // The swipe container stays visible, so the user can pull to try again.
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mHighlightsEmptyContainer.setVisibility(View.VISIBLE);
            mHighlightsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

        private void toHighlightsErrorState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mHighlightsEmptyContainer.setVisibility(View.GONE);
            mHighlightsErrorContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        private void toNormalState() {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mHighlightsEmptyContainer.setVisibility(View.GONE);
            mHighlightsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /*
     * Private methods
     */
    private void startHighlightsState() {
        // Set before the request, so a pause before the answer leaves it true. The listener is
        // registered first so the manager has somewhere to send its answer.
        mPendingHighlights = true;
        HighlightsManager.getInstance().setListener(this);
        HighlightsManager.getInstance().getHighlights();
    }

    private void updateItems() {
        // The adapter gets the manager's list itself. An empty list leaves the swipe container up
        // with the empty message.
        List<HighlightBean> highlightsList = HighlightsManager.getInstance().getHighlightsList();
        mAdapter.setItems(highlightsList);
        mAdapter.notifyDataSetChanged();
        if (mUI != null) {
            if (highlightsList.isEmpty()) {
                mUI.toHighlightsEmptyState();
            } else {
                mUI.toNormalState();
            }
        }
    }
}
