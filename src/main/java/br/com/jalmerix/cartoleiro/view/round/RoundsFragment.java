/*
 * Shows the games of one round, chosen from 38 tabs. When the market is closed and the selected
 * round is the current one, it first refreshes live scores through the ScoreManager singleton and
 * then loads the games through its own RoundManager. A tab selection, the error button or a swipe
 * refresh picks a state and starts a request. The manager callbacks then end in updateItems, which
 * switches the visible UI and records in mStateMachine which state onResume should re-enter.
 * Pausing detaches the listeners. A back stack listener fakes pause and resume when another entry
 * covers this one, and a card tap opens RoundGameFragment.
 */
package br.com.jalmerix.cartoleiro.view.round;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.round.RoundAdapter;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGameBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.position.PositionsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.result.ResultsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.round.RoundManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RoundsFragment extends BaseFragment implements ScoreManager.ScoreManagerListener, RoundAdapter.RoundAdapterListener, RoundManager.RoundManagerListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG = RoundsFragment.class.getSimpleName();

    /**
     * Tab labels are this prefix followed by the round number, for example the label for round 7.
     */
    private static final String TAB_TITLE = "Rodada ";
    /**
     * Number of round tabs. The tabs are tagged 1 through 38.
     */
    private static final int COUNT = 38;
    /**
     * Delay in milliseconds before the tab strip is scrolled to the selected round.
     */
    private static final int HANDLER_DELAY_TIME = 100;

    /**
     * Both objects live as long as the fragment, while the views are rebound on every
     * onCreateView. For that reason onDestroyView only resets them and does not replace them.
     */
    private final RoundAdapter mAdapter = new RoundAdapter();
    private final RoundManager mManager = new RoundManager();

    @BindView(R.id.rounds_fragment_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.rounds_fragment_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.rounds_fragment_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.rounds_fragment_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.rounds_fragment_round_error_container)
    LinearLayout mRoundErrorContainer;

    private Unbinder mUnbinder;
    private UI mUI;
    /**
     * Last request state started or reached. It is null before the first load and after an empty
     * result, in which case onResume starts nothing.
     */
    private StateMachine mStateMachine;

    /**
     * True once listeners have been detached. This stops onPause from detaching twice and lets
     * backStackChangedListener know that a manual resume is needed.
     */
    private boolean mPaused;
    private int mLastBackStackCount;

    /**
     * Round shown by the list and selected in the tabs. It defaults to 1 when no market data is
     * known.
     */
    private int mRoundNumber = 1;

    //region Lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        // A missing market or a round of 0 or less keeps the default of 1. A market round of 12,
        // for example, opens on tab 12.
        if (marketBean != null && marketBean.getRound() > 0) {
            mRoundNumber = marketBean.getRound();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rounds_fragment, container, false);
        // The views must be bound before UI is built, because setupUI uses them without null
        // checks.
        mUnbinder = ButterKnife.bind(this, view);

        // Views setup
        mUI = new UI();
        // The spinner shows until the first request finishes. That request is started by the tab
        // selection that happens inside setupUI.
        mUI.toLoadindState();

        mAdapter.setListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        // Clears the positions and results caches held by the singletons, which the adapter reads
        // through getTeamPosition and getTeamResults.
        PositionsManager.getInstance().resetManager();
        ResultsManager.getInstance().resetManager();

        mManager.resetRoundList();
        mAdapter.removeListener();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only acts while this fragment is the single back stack entry. When another entry covers
        // it, the back stack listener decides when to resume instead.
        if (getBackStackEntryCount() == 1) {
            changeActivityTitle(R.string.menu_fragment_menu_rounds_title);
            showToolbarMenuButton();

            // Re-enters the recorded state, which restarts its request with the current round
            // number.
            checkStateMachine();

            mPaused = false;
        }
    }

    @Override
    public void onPause() {
        // Skipped if listeners were already detached by a manual pause from
        // backStackChangedListener.
        if (!mPaused) {
            ScoreManager.getInstance().removeListener(this);
            mManager.removeListener();
            mManager.stopRoundInformations();
        }

        mPaused = true;
        super.onPause();
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "rounds");

        return bundle;
    }

    @Override
    protected void backStackChangedListener(int backStackCount) {
        // Back to one entry after a manual pause: resume by hand, because the lifecycle may not
        // call onResume for the now-uncovered fragment.
        if ((backStackCount == 1) && mPaused) {
            mPaused = false;
            onResume();
        } else if ((backStackCount == 2) && (mLastBackStackCount == 1)){
            onPause();
        }

        mLastBackStackCount = backStackCount;
    }

    //endregion

    //region OnClick handlers

    @OnClick(R.id.rounds_fragment_round_error_button)
    public void onRoundErrorButtonClick() {
        // Retry after an empty result. It goes back through the full initial decision, including
        // the score check.
        loadInitialData();
    }
    //endregion

    //region States

    private enum StateMachine {
        INITIAL_SCORE,
        INITIAL_ROUND,
        UPDATE_SCORE,
        UPDATE_ROUND
    }

    //endregion

    @Override
    public void onRefresh() {
        // Refreshing the current round while the market is closed also updates scores. Any other
        // round only reloads its games.
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        if (Utils.isMarketClosed(getContext()) && (marketBean != null) && (mRoundNumber == marketBean.getRound())) {
            startUpdateScoreState();
        } else {
            startUpdateRoundState();
        }
    }

    //region State machine

    private void checkStateMachine() {
        if (mStateMachine == null) {
            return;
        }

        switch (mStateMachine) {
            case INITIAL_SCORE:
                startInitialScoreState();
                break;
            case INITIAL_ROUND:
                startInitialRoundState();
                break;
            case UPDATE_SCORE:
                startUpdateScoreState();
                break;
            case UPDATE_ROUND:
                startUpdateRoundState();
                break;
        }
    }

    /**
     * Unlike onRefresh, this also requires ScoreManager.isTimeToUpdate before it fetches scores on
     * the initial load.
     */
    private void loadInitialData() {
        if (mUI != null) {
            mUI.toLoadindState();
        }

        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        if (Utils.isMarketClosed(getContext()) && ScoreManager.getInstance().isTimeToUpdate() && (marketBean != null) && (mRoundNumber == marketBean.getRound())) {
            startInitialScoreState();
        } else {
            startInitialRoundState();
        }
    }

    private void startInitialRoundState() {
        mStateMachine = StateMachine.INITIAL_ROUND;
        mManager.setListener(this);
        mManager.getRoundInformations(mRoundNumber);
    }

    private void startInitialScoreState() {
        mStateMachine = StateMachine.INITIAL_SCORE;
        ScoreManager.getInstance().addListener(this);
        ScoreManager.getInstance().getScore();
    }

    private void startUpdateRoundState() {
        mStateMachine = StateMachine.UPDATE_ROUND;
        mManager.setListener(this);
        mManager.getRoundInformations(mRoundNumber);
    }

    /**
     * If the round stopped being current since the state was picked, this falls through to a plain
     * round reload.
     */
    private void startUpdateScoreState() {
        mStateMachine = StateMachine.UPDATE_SCORE;
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        if (Utils.isMarketClosed(getContext()) && (marketBean != null) && (mRoundNumber == marketBean.getRound())) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(true);
            }

            if (ScoreManager.getInstance().isTimeToUpdate()) {
                ScoreManager.getInstance().addListener(this);
                ScoreManager.getInstance().getScore();
            } else {
                // No score fetch is due yet. Calling the success callback directly still continues
                // with the round reload, because the state is UPDATE_SCORE.
                onScoreSuccess();
            }
        } else {
            startUpdateRoundState();
        }
    }

    private void updateItems() {
        // The games are copied into a new list, so the adapter does not hold the manager's list,
        // which resetRoundList clears.
        List<RoundGameBean> tempList = new ArrayList<>();
        RoundBean roundList = mManager.getRoundList();

        if (roundList != null) {
            tempList.addAll(roundList.getRoundList());
        }

        mAdapter.setRoundNumber(mRoundNumber);
        mAdapter.setItems(tempList);
        mAdapter.notifyDataSetChanged();

        // An empty or missing result shows the error container and clears the state, so a later
        // resume does not retry on its own.
        if (tempList.isEmpty()) {
            mStateMachine = null;

            if (mUI != null) {
                mUI.toRoundErrorState();
            }
        } else {
            // After a successful load, a resume re-fetches the round as an update rather than
            // repeating the initial load.
            mStateMachine = StateMachine.UPDATE_ROUND;

            if (mUI != null) {
                mUI.toNormalState();
            }
        }
    }

    //endregion

    //region Managers listener

    @Override
    public void onRoundInformationsFinished() {
        // Stops the pull-to-refresh spinner whichever path started the request.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }

        updateItems();
    }

    @Override
    public void onScoreError() {
        // A score failure does not block the games. Both outcomes go on to load the round and
        // differ only in whether the initial or the update state is used.
        if (StateMachine.INITIAL_SCORE.equals(mStateMachine)) {
            startInitialRoundState();
        } else {
            startUpdateRoundState();
        }
    }

    @Override
    public void onScoreSuccess() {
        if (StateMachine.INITIAL_SCORE.equals(mStateMachine)) {
            startInitialRoundState();
        } else {
            startUpdateRoundState();
        }
    }

    //endregion

    //region Adapter listener

    @Override
    public int getLanguage() {
        // Returns 0 while the fragment is not attached to a context.
        Context context = getContext();

        if (context != null) {
            return PreferencesManager.getInstance().getInteger(context, "LANGUAGE_KEY");
        } else {
            return 0;
        }
    }

    @Override
    public boolean isImagesEnabled() {
        return Utils.isImagesEnabled();
    }

    @Override
    public boolean isCurrentRound(int roundNumber) {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        // False when no market data is loaded. With market round 10, only round 10 is current.
        return ((marketBean != null) && (roundNumber == marketBean.getRound()));
    }

    @Override
    public boolean isMarketClosed() {
        return Utils.isMarketClosed(getContext());
    }

    @Override
    public boolean isMarketOpened() {
        return Utils.isMarketOpened(getContext());
    }

    @Override
    public boolean isFutureRound(int roundNumber) {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        // With market round 10, rounds 11 to 38 count as future. Round 10 and earlier do not.
        // Without market data, no round counts as future.
        return ((marketBean != null) && (roundNumber > marketBean.getRound()));
    }

    @Override
    public String[] getTeamResults(int teamId) {
        return ResultsManager.getInstance().getResults(teamId);
    }

    @Override
    public int getTeamPosition(int teamId) {
        return PositionsManager.getInstance().getPosition(teamId);
    }

    @Override
    public void onCardClicked(int adapterPosition) {
        RoundBean roundList = mManager.getRoundList();

        // Taps can arrive while the list is reset between tabs. A null list, or a position outside
        // it such as -1, is ignored.
        if (roundList == null) {
            return;
        }

        List<RoundGameBean> temList = roundList.getRoundList();

        if ((adapterPosition < 0) || (adapterPosition >= temList.size())) {
            return;
        }

        Bundle bundle = new Bundle();
        // The tapped game goes to RoundGameFragment as a serializable argument under this key.
        bundle.putSerializable("ROUND_GAME_EXTRA", temList.get(adapterPosition));

        Fragment fragment = new RoundGameFragment();
        fragment.setArguments(bundle);

        // Opening it adds a back stack entry, which triggers the manual pause in
        // backStackChangedListener.
        openFragment(fragment, false);
    }

    //endregion

    //region UI

    private class UI {

        /**
         * Kept so that onTabSelected can jump the list back to the top.
         */
        private LinearLayoutManager mLayoutManager;

        UI() {
            setupUI();
        }

        /**
         * Runs once per view creation. The tab listener is attached before the tabs are added, so
         * selecting the tab for mRoundNumber fires onTabSelected, and that starts the first load.
         */
        private void setupUI() {
            // layout manager
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            // swipe refresh
            mSwipeRefresh.setOnRefreshListener(RoundsFragment.this);

            // swipe refresh background color config
            Context context = getContext();

            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            }

            // recycler view
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            // tabLayout
            mTabLayout.addOnTabSelectedListener(new TabSelectedListener());
            mTabLayout.setSmoothScrollingEnabled(true);

            // Each tab's tag is its round number. onTabSelected reads the tag back to set
            // mRoundNumber.
            for (int i = 1; i <= COUNT; i++) {
                mTabLayout.addTab(mTabLayout.newTab()
                        .setText(TAB_TITLE + String.valueOf(i))
                        .setTag(i), (i == mRoundNumber));
            }

            // The scroll is posted with a delay, after the tabs have been laid out. Tab indexes
            // start at 0, so round 12 scrolls to index 11. The null check covers views that were
            // unbound before the delay ran.
            new Handler().postDelayed(() -> {
                if (mTabLayout != null) {
                    mTabLayout.setScrollPosition(mRoundNumber - 1, 0f, false);
                }
            }, HANDLER_DELAY_TIME);
        }

        /**
         * Every view is checked for null, because these states can be entered from callbacks after
         * unbind has cleared the fields.
         */
        private void toLoadindState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mRoundErrorContainer != null) {
                mRoundErrorContainer.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        private void toNormalState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.VISIBLE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            if (mRoundErrorContainer != null) {
                mRoundErrorContainer.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        private void toRoundErrorState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mRoundErrorContainer != null) {
                mRoundErrorContainer.setVisibility(View.VISIBLE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    //endregion

    //region TabLayout

    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        /**
         * Switching rounds returns the list to the top, then detaches and stops any running
         * request and clears the old list, so that a late result for the previous round cannot be
         * shown.
         */
        @Override
        public void onTabSelected(@Nullable TabLayout.Tab tab) {
            if (mUI != null) {
                mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
                mUI.toLoadindState();
            }

            // remove manager listener, reset roundList and stop managers threads
            mManager.removeListener();
            mManager.stopRoundInformations();
            mManager.resetRoundList();

            if ((tab != null) && (tab.getTag() != null)) {
                // The tag holds the round number as an Integer set in setupUI. A tab without a tag
                // keeps the previous round.
                mRoundNumber = (int) tab.getTag();
            }

            MarketBean marketBean = MarketManager.getInstance().getMarketBean();

            // Same decision as loadInitialData: scores come first only for the current round while
            // the market is closed and an update is due.
            if (Utils.isMarketClosed(getContext()) && ScoreManager.getInstance().isTimeToUpdate() && (marketBean != null) && (mRoundNumber == marketBean.getRound())) {
                startInitialScoreState();
            } else {
                startInitialRoundState();
            }
        }

        @Override
        public void onTabUnselected(@Nullable TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(@Nullable TabLayout.Tab tab) {

        }
    }

    //endregion
}
