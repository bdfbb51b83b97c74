/*
 * Builds the club standings table from whatever PositionsManager and ResultsManager already hold.
 * It switches the screen between exactly one of three states: loading, error or table.
 * onCreateView tries the published data first; if no club has a position yet, mPendingRound makes
 * onResume ask RoundManager for the market round. onRoundInformationsFinished then rebuilds the
 * table or falls back to the error state. Pauses detach and stop the manager.
 * backStackChangedListener replays pause and resume when another screen is pushed on top of this
 * one or popped off it.
 */
package br.com.jalmerix.cartoleiro.view.standings;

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
import br.com.jalmerix.cartoleiro.controller.adapter.standings.StandingsAdapter;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsFooterBean;
import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsItem;
import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsItemBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.position.PositionsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.result.ResultsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.round.RoundManager;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Drawer screen with the table of the market's round: each club's position and recent results,
 * as RoundManager publishes them to PositionsManager and ResultsManager. When nothing is
 * published yet, the market round is asked from RoundManager.
 */
public class StandingsFragment extends BaseFragment implements RoundManager.RoundManagerListener,
        StandingsAdapter.StandingsAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String LOG_TAG = "StandingsFragment";

    /**
     * Filled by ButterKnife in onCreateView and nulled by unbind in onDestroyView, which is why
     * later callbacks check mSwipeRefresh and mUI before use.
     */
    @BindView(R.id.standings_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.standings_fragment_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.standings_fragment_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.standings_fragment_standings_error_container) LinearLayout mStandingsErrorContainer;

    private Unbinder mUnbinder;

    private final RoundManager mManager = new RoundManager();
    /**
     * Created with the fragment, so it outlives each view; its listener is set in onCreateView and
     * removed in onDestroyView.
     */
    private final StandingsAdapter mAdapter = new StandingsAdapter();

    /**
     * True while the market round is being asked from RoundManager; a pause before the answer
     * leaves it set, so the next resume asks again.
     */
    private boolean mPendingRound;

    /**
     * Makes onPause stop the manager only once, even when both the lifecycle and
     * backStackChangedListener call it. It also tells backStackChangedListener whether a resume is
     * owed.
     */
    private boolean mPaused;
    /**
     * The previous back stack count, so a pause happens only on the step from 1 to 2 and not on
     * any other step that ends at 2.
     */
    private int mLastBackStackCount;

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "standings");
        return bundle;
    }

    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        // A count of 1 means this screen is on top again. Example: pushing a detail screen goes 1
        // -> 2 and calls onPause; popping it goes 2 -> 1 with mPaused set and calls onResume.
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
        View view = inflater.inflate(R.layout.standings_fragment, container, false);
        // Binding must come before new UI(), because setupUI reads the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        (mUI = new UI()).toLoadindState();
        mAdapter.setListener(this);
        // The table already published by RoundManager is shown at once; otherwise the market
        // round is asked on resume.
        mPendingRound = !updateItems();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mManager.resetRoundList();
        mAdapter.removeListener();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While another screen covers this one, the title and the request are skipped and mPaused
        // stays true, so the resume is replayed when the stack returns to 1.
        if (getBackStackEntryCount() == 1) {
            changeActivityTitle(R.string.menu_fragment_menu_standings_title);
            showToolbarMenuButton();
            if (mPendingRound) {
                startRoundState();
            }
            mPaused = false;
        }
    }

    @Override
    public void onPause() {
        // The second call in a row only sets mPaused again; the manager was already detached and
        // stopped.
        if (!mPaused) {
            mManager.removeListener();
            mManager.stopRoundInformations();
        }
        mPaused = true;
        super.onPause();
    }

    /*
     * OnRefreshListener method
     */
    @Override
    public void onRefresh() {
        startRoundState();
    }

    /*
     * RoundManagerListener method
     */
    @Override
    public void onRoundInformationsFinished() {
        // Also called after a failed request: the published maps decide what is shown.
        mPendingRound = false;
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        // If earlier data is already in the adapter and the new rebuild finds no positions, the
        // table stays visible, because updateItems only returns false without touching the adapter
        // or the state.
        if (!updateItems() && mUI != null) {
            mUI.toStandingsErrorState();
        }
    }

    /*
     * UI methods
     */
    @OnClick(R.id.standings_fragment_standings_error_button)
    public void onStandingsErrorButtonClick() {
        if (mUI != null) {
            mUI.toLoadindState();
        }
        // The loading state shows while the request runs; the result arrives through
        // onRoundInformationsFinished.
        startRoundState();
    }

    private UI mUI;
    /**
     * Holds no state of its own; it is created once per view in onCreateView. Each to*State method
     * makes one of the three containers visible and hides the other two.
     */
    private class UI {
        UI() {
            setupUI();
        }

        private void setupUI() {
            mSwipeRefresh.setOnRefreshListener(StandingsFragment.this);
            Context context = getContext();
            // getContext() can be null when the fragment is detached; the default refresh colors
            // then remain.
            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            }
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
        }

        private void toLoadindState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mStandingsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private void toStandingsErrorState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mStandingsErrorContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        private void toNormalState() {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mStandingsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /*
     * Private methods
     */
    private void startRoundState() {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        // Without a market round there is nothing to ask.
        if (marketBean == null || marketBean.getRound() <= 0) {
            mPendingRound = false;
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
            if (!updateItems() && mUI != null) {
                mUI.toStandingsErrorState();
            }
            return;
        }
        mPendingRound = true;
        // The listener is attached before the request so the finished callback reaches this
        // fragment; onPause detaches it again.
        mManager.setListener(this);
        mManager.getRoundInformations(marketBean.getRound());
    }

    /**
     * Builds the rows from the published positions and results.
     *
     * @return false when no position is published yet (nothing is shown then).
     */
    private boolean updateItems() {
        List<StandingsItemBean> rows = new ArrayList<>();
        boolean hasPosition = false;

        // One row per club in the current teams list. A position of 0 or less counts as unknown,
        // and a club with no results keeps the row's default list.
        for (TeamBaseBean team : UtilsTeamsData.getCurrentTeamsList()) {
            int clubId = team.getId();
            StandingsItemBean row = new StandingsItemBean();
            row.setClubId(clubId);
            row.setName(UtilsTeamsData.getName(clubId));
            row.setPosition(PositionsManager.getInstance().getPosition(clubId));
            String[] results = ResultsManager.getInstance().getResults(clubId);
            if (results != null) {
                // Copied into an ArrayList because Arrays.asList returns a fixed-size view of the
                // array.
                row.setResultsList(new ArrayList<>(Arrays.asList(results)));
            }
            if (row.getPosition() > 0) {
                hasPosition = true;
            }
            rows.add(row);
        }

        // When no club has a position, the adapter and the screen state are left as they were.
        if (!hasPosition) {
            return false;
        }

        // Ascending position; clubs with no known position go last.
        Collections.sort(rows, new Comparator<StandingsItemBean>() {
            @Override
            public int compare(StandingsItemBean a, StandingsItemBean b) {
                // Unknown positions map to Integer.MAX_VALUE, e.g. positions 3, 0, 1 sort as 1, 3,
                // 0. The explicit comparison avoids the overflow that pa - pb would give with
                // MAX_VALUE.
                int pa = a.getPosition() > 0 ? a.getPosition() : Integer.MAX_VALUE;
                int pb = b.getPosition() > 0 ? b.getPosition() : Integer.MAX_VALUE;
                return pa < pb ? -1 : (pa == pb ? 0 : 1);
            }
        });

        List<StandingsItem> items = new ArrayList<StandingsItem>(rows);
        // The footer is always the last item, after every club row.
        items.add(new StandingsFooterBean());
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();

        if (mUI != null) {
            mUI.toNormalState();
        }
        return true;
    }
}
