/*
 * Shows one league's ranked list of fantasy teams, with filters, text search, pull-to-refresh, a
 * detail screen per team, and sharing the ranking as text or as one tall image. Loading runs as a
 * small state machine over three manager singletons: league information first, then the score
 * (only while the market is closed and ScoreManager reports an update is due), then team
 * information, after which updateItems settles in UPDATE_SCORE. The fragment registers itself as
 * listener before each manager request, and onPause detaches it and stops the work;
 * checkStateMachine reissues the stored step on the next resume. A back-stack depth of 2 means
 * this screen is on top, and a change from 2 to 3 means a team detail was pushed, so the fragment
 * pauses itself and restores its menu when the depth returns to 2. A broadcast receiver flags
 * login changes so the next resume reloads everything from the league step.
 */
package br.com.jalmerix.cartoleiro.view.league;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.share.ShareTeamsAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.team.TeamsAdapter;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeaguesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.share.viewholder.ShareTeamViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class LeagueFragment extends BaseFragment implements LeagueManager.LeagueManagerListener, ScoreManager.ScoreManagerListener, LeagueTeamsManager.TeamsManagerListener, TeamsAdapter.TeamsAdapterListener, ShareTeamsAdapter.ShareTeamsAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String LOG_TAG = LeagueFragment.class.getSimpleName();
    /**
     * Subfolder of the app cache directory where the shared image is written; sendShareIntent
     * rebuilds the same path to find the file.
     */
    private static final String FOLDER_NAME = "images";
    /**
     * Substring used to find an earlier shared image in that folder so it can be deleted before a
     * new one is written.
     */
    private static final String FILE_COMPARETOR_NAME = "image";
    /**
     * Rounds per shift. isFirstShift is true for rounds 1 to 19 (round < 20), and isShiftTurning
     * is true only for round 20; for example round 19 gives first shift, and round 20 gives not
     * first shift and turning.
     */
    private static final int SHIFT_ROUNDS = 19;
    /**
     * JPEG quality on the 0 to 100 scale given to Bitmap.compress in saveImage.
     */
    private static final int PICTURE_QUALITY = 30;
    /**
     * Upper bound on the team cards rendered into one shared image by getAdapterViews.
     */
    private static final int MAX_TEAMS_SHARE = 50;


    /**
     * INITIAL_LEAGUE, INITIAL_SCORE and INITIAL_TEAMS are the steps of the first load;
     * UPDATE_SCORE is the resting state once the list is shown; UPDATE_TEAMS and FILTER_TEAMS are
     * reloads started from that state. A null value marks a failed load, and checkStateMachine
     * then does nothing until loadInitialData runs again.
     */
    private static enum StateMachine {
        INITIAL_LEAGUE, INITIAL_SCORE, INITIAL_TEAMS, UPDATE_SCORE, UPDATE_TEAMS, FILTER_TEAMS
    }

    /**
     * Views bound by ButterKnife in onCreateView and unbound in onDestroyView, which is why every
     * use checks them for null.
     */
    @BindView(R.id.league_fragment_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.league_fragment_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.league_fragment_league_error_container)
    LinearLayout mLeagueErrorContainer;
    @BindView(R.id.league_fragment_teams_empty_message)
    TextView mTeamsEmptyMessage;
    @BindView(R.id.league_fragment_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The step to resume from in checkStateMachine after a pause; the start methods and
     * updateItems write it, and failures set it to null.
     */
    private StateMachine mStateMachine = StateMachine.INITIAL_LEAGUE;

    /**
     * Both adapters outlive the view; their listener is set in onCreateView and removed in
     * onDestroyView. mShareTeamsAdapter only builds off-screen cards for the shared image.
     */
    private final TeamsAdapter mAdapter = new TeamsAdapter();
    private final ShareTeamsAdapter mShareTeamsAdapter = new ShareTeamsAdapter();

    /**
     * Registered with the activity in onCreate and unregistered in onDestroy, so it stays active
     * while this fragment is hidden under a detail screen.
     */
    private ChangeLoginStatusReceiver mChangeLoginStatusReceiver;

    /**
     * True from onPause until this screen is on top again. It blocks menu handling and makes
     * onPause do its cleanup only once when called both by backStackChangedListener and by the
     * lifecycle.
     */
    private boolean mPaused;
    /**
     * Set by the receiver and consumed by the next onResume, which then resets the teams manager
     * and reloads from the league step.
     */
    private boolean mHasChangedLoginStatus;

    /**
     * Snapshot of the search, filters and share item visibility, taken when a detail screen is
     * pushed and restored when the user comes back.
     */
    private boolean mIsSearchMenuItemVisible;
    private boolean mIsFiltersMenuItemVisible;
    private boolean mIsShareMenuItemVisible;

    private UI mUI;
    private Unbinder mUnbinder;
    /**
     * Back-stack depth seen on the previous call, used to detect the change from 2 to 3.
     */
    private int mLastBackStackCount;
    /**
     * Current ranking filter; it reaches LeagueTeamsManager in onCreateView and
     * startFilterTeamsState, and getData and getFirstTeamData read it.
     */
    private LeagueFilterItemType mFilterType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called. The default filter is PARTIAL while the market
        // is closed and ROUND otherwise.
        setHasOptionsMenu(true);
        if (Utils.isMarketClosed(getContext())) {
            mFilterType = LeagueFilterItemType.PARTIAL;
        } else {
            mFilterType = LeagueFilterItemType.ROUND;
        }

        // Only registered when an activity is attached; onDestroy relies on the null-checked field
        // and on a caught exception to cope with a receiver that was never registered.
        mChangeLoginStatusReceiver = new ChangeLoginStatusReceiver();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(mChangeLoginStatusReceiver, new IntentFilter("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION"));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu is only set up when the fragment is not paused and the list is showing
        // (UPDATE_SCORE). The partial filter appears only while the market is closed and the
        // second-shift filter only after round 19.
        if (!mPaused) {
            if (mUI != null) {
                mUI.setupSearchView();
            }
            if (mStateMachine != null && mStateMachine == StateMachine.UPDATE_SCORE) {
                setSearchMenuItemVisibility(true);
                setPartialFiltersMenuItemVisibility(Utils.isMarketClosed(getContext()));
                setChampionshipFiltersMenuItemVisibility(true);
                setFirstShiftFiltersMenuItemVisibility(true);
                setSecondShiftFiltersMenuItemVisibility(!isFirstShift());
                setMonthFiltersMenuItemVisibility(true);
                setRoundFiltersMenuItemVisibility(true);
                setPatrimonyFiltersMenuItemVisibility(true);
                setFiltersMenuItemVisibility(true);
                setShareMenuItemVisibility(true);
                setMenuItemIcon();
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The UI constructor wires the swipe layout, the recycler and the menu items, so the bound
        // views must exist first. The filter is copied to the singleton before any load, because
        // the singleton keeps no value tied to this instance.
        View fragmentView = inflater.inflate(R.layout.league_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, fragmentView);
        mUI = new UI();
        mUI.toLoadindState();
        LeagueTeamsManager.getInstance().setFilterType(mFilterType);
        mAdapter.setListener(this);
        mShareTeamsAdapter.setListener(this);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered, for example when no
        // activity was attached in onCreate; that exception is swallowed here.
        if (mChangeLoginStatusReceiver != null) {
            try {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.unregisterReceiver(mChangeLoginStatusReceiver);
                }
            } catch (Exception exception) {
            }
            mChangeLoginStatusReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Resets the league and teams singletons so a later league screen starts empty, and
        // detaches both adapters so they hold no reference to this fragment.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        Utils.hideKeyboard(getActivity());
        clearSearchViewFocus();
        LeagueManager.getInstance().resetLeagueBean();
        LeagueTeamsManager.getInstance().resetManager();
        mAdapter.removeListener();
        mShareTeamsAdapter.removeListener();
        hideDialog();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // handled tells the framework the item was consumed; changed is only set by filter items,
        // so only they re-run the filter. The share items start a task without touching the list.
        boolean handled = false;
        boolean changed = false;
        if (!mPaused) {
            switch (item.getItemId()) {
                case R.id.toolbar_menu_filters_partial:
                    CartoleiroApplication.getInstance().logEvent("menu_league_filters_partial", null);
                    mFilterType = LeagueFilterItemType.PARTIAL;
                    handled = true;
                    changed = true;
                    break;
                case R.id.toolbar_menu_filters_championship:
                    CartoleiroApplication.getInstance().logEvent("menu_league_filters_championship", null);
                    mFilterType = LeagueFilterItemType.CHAMPIONSHIP;
                    handled = true;
                    changed = true;
                    break;
                case R.id.toolbar_menu_filters_second_shift:
                    CartoleiroApplication.getInstance().logEvent("menu_league_filters_second_shift", null);
                    mFilterType = LeagueFilterItemType.SECOND_SHIFT;
                    handled = true;
                    changed = true;
                    break;
                case R.id.toolbar_menu_filters_first_shift:
                    CartoleiroApplication.getInstance().logEvent("menu_league_filters_first_shift", null);
                    mFilterType = LeagueFilterItemType.FIRST_SHIFT;
                    handled = true;
                    changed = true;
                    break;
                case R.id.toolbar_menu_filters_month:
                    CartoleiroApplication.getInstance().logEvent("menu_league_filters_month", null);
                    mFilterType = LeagueFilterItemType.MONTH;
                    handled = true;
                    changed = true;
                    break;
                case R.id.toolbar_menu_filters_round:
                    CartoleiroApplication.getInstance().logEvent("menu_league_filters_round", null);
                    mFilterType = LeagueFilterItemType.ROUND;
                    handled = true;
                    changed = true;
                    break;
                case R.id.toolbar_menu_filters_patrimony:
                    CartoleiroApplication.getInstance().logEvent("menu_league_filters_patrimony", null);
                    mFilterType = LeagueFilterItemType.PATRIMONY;
                    handled = true;
                    changed = true;
                    break;
                case R.id.toolbar_menu_share_text:
                    new ShareTextTask().execute();
                    handled = true;
                    break;
                case R.id.toolbar_menu_share_image:
                    if (mUI != null) {
                        // The cards are built on the main thread here, before the task starts, at
                        // the fixed width given by the share_team_card_container_width dimension.
                        new ShareImageTask(mUI.getAdapterViews(), this.getResources().getDimensionPixelSize(R.dimen.share_team_card_container_width)).execute();
                    }
                    handled = true;
                    break;
            }
            // The icon is updated first, then FILTER_TEAMS shows the refresh spinner until
            // onTeamsFilterApplied arrives.
            if (changed) {
                setMenuItemIcon();
                startFilterTeamsState();
            }
        }
        return handled;
    }

    @Override
    public void onPause() {
        // Stops the requests of all three managers and detaches this listener so no callback lands
        // on a paused screen. backStackChangedListener also calls onPause, and the mPaused guard
        // keeps the lifecycle call from repeating the work.
        if (!mPaused) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
            LeagueManager.getInstance().clearResources();
            LeagueManager.getInstance().removeListener();
            LeagueManager.getInstance().stopLeagueInformations();
            ScoreManager.getInstance().removeListener(this);
            LeagueTeamsManager.getInstance().removeListener();
            LeagueTeamsManager.getInstance().stopTeamsInformations();
            LeagueTeamsManager.getInstance().stopTeamsSubs();
            LeagueTeamsManager.getInstance().stopApplyTeamsFilter();
        }
        mPaused = true;
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Refresh only fetches while the market is closed. If no score update is due,
        // onScoreSuccess is called at once, and since the state is not INITIAL_SCORE it reloads
        // teams through UPDATE_TEAMS; with the market open the spinner is just cleared.
        if (Utils.isMarketClosed(getContext())) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(true);
            }
            if (ScoreManager.getInstance().isTimeToUpdate()) {
                ScoreManager.getInstance().addListener(this);
                ScoreManager.getInstance().getScore();
            } else {
                onScoreSuccess();
            }
        } else {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes at a deeper depth do nothing here; backStackChangedListener calls onResume again
        // once the depth is back to 2. A login change resets the teams manager and reloads from
        // the league, otherwise the stored step is reissued.
        if (getBackStackEntryCount() == 2) {
            setActivityTitle();
            showToolbarBackButton();
            if (mHasChangedLoginStatus) {
                LeagueTeamsManager.getInstance().resetManager();
                loadInitialData();
            } else {
                checkStateMachine();
            }
            mHasChangedLoginStatus = false;
            mPaused = false;
        }
    }

    @Override
    public LeagueFilterItemType getFilterType() {
        return mFilterType;
    }

    /**
     * Returns the value of the first team under the active filter, using the same rules as
     * ShareTextTask.getData. While the market is closed a stored total is added to the live
     * partial score; for example a championship score of 120.5 with a live score of 35.2 gives
     * 155.7. Any null result becomes 0.0.
     */
    @Override
    public Double getFirstTeamData() {
        Double data = 0.0;
        List<TeamBean> teamsList = LeagueTeamsManager.getInstance().getTeamsList(false, true);
        if (!teamsList.isEmpty()) {
            TeamBean teamBean = teamsList.get(0);
            switch (getFilterType()) {
                case PARTIAL:
                    data = teamBean.getTeamScore().getScore();
                    break;
                case CHAMPIONSHIP:
                    if (isMarketClosed()) {
                        if (teamBean.getScores() != null && teamBean.getScores().getChampionshipScore() != null) {
                            data = teamBean.getScores().getChampionshipScore() + teamBean.getTeamScore().getScore();
                        } else {
                            data = teamBean.getTeamScore().getScore();
                        }
                    } else {
                        if (teamBean.getScores() != null && teamBean.getScores().getChampionshipScore() != null) {
                            data = teamBean.getScores().getChampionshipScore();
                        }
                    }
                    break;
                // In the first shift this uses the shift score, which is ignored in round 20.
                // Later, the first-shift total is the championship score minus the shift score, so
                // 800 minus 150 gives 650, and in round 20 it is the whole championship score.
                case FIRST_SHIFT:
                    if (isFirstShift()) {
                        if (isMarketClosed()) {
                            if (teamBean.getScores() != null && teamBean.getScores().getShiftScore() != null && !isShiftTurning()) {
                                data = teamBean.getScores().getShiftScore() + teamBean.getTeamScore().getScore();
                            } else {
                                data = teamBean.getTeamScore().getScore();
                            }
                        } else {
                            if (teamBean.getScores() != null && teamBean.getScores().getShiftScore() != null) {
                                data = teamBean.getScores().getShiftScore();
                            }
                        }
                    } else {
                        if (teamBean.getScores() != null) {
                            if (isShiftTurning()) {
                                data = teamBean.getScores().getChampionshipScore();
                            } else {
                                if (teamBean.getScores().getShiftScore() != null) {
                                    data = teamBean.getScores().getChampionshipScore() - teamBean.getScores().getShiftScore();
                                } else {
                                    data = teamBean.getScores().getChampionshipScore();
                                }
                            }
                        }
                    }
                    break;
                case SECOND_SHIFT:
                // SHIFT shares the SECOND_SHIFT rules; in round 20 the stored shift score is
                // skipped and only the live score is used.
                case SHIFT:
                    if (isMarketClosed()) {
                        if (teamBean.getScores() != null && teamBean.getScores().getShiftScore() != null && !isShiftTurning()) {
                            data = teamBean.getScores().getShiftScore() + teamBean.getTeamScore().getScore();
                        } else {
                            data = teamBean.getTeamScore().getScore();
                        }
                    } else {
                        if (teamBean.getScores() != null && teamBean.getScores().getShiftScore() != null) {
                            data = teamBean.getScores().getShiftScore();
                        }
                    }
                    break;
                case MONTH:
                    if (isMarketClosed()) {
                        if (teamBean.getScores() != null && teamBean.getScores().getMonthScore() != null) {
                            data = teamBean.getScores().getMonthScore() + teamBean.getTeamScore().getScore();
                        } else {
                            data = teamBean.getTeamScore().getScore();
                        }
                    } else {
                        if (teamBean.getScores() != null && teamBean.getScores().getMonthScore() != null) {
                            data = teamBean.getScores().getMonthScore();
                        }
                    }
                    break;
                // ROUND uses only the stored round score, with no live score added even while the
                // market is closed.
                case ROUND:
                    if (teamBean.getScores() != null && teamBean.getScores().getRoundScore() != null) {
                        data = teamBean.getScores().getRoundScore();
                    }
                    break;
                case PATRIMONY:
                    data = teamBean.getPatrimony();
                    break;
            }
        }
        if (data == null) {
            data = 0.0;
        }
        return data;
    }

    @Override
    public Double getFirstTeamTotalData() {
        // Returns null; this screen gives the adapter no total value.
        return null;
    }

    @Override
    public boolean hasToShowPlayersPlayed() {
        // The players-played count only makes sense for live partial scores, so it requires both
        // the PARTIAL filter and a closed market.
        return LeagueFilterItemType.PARTIAL.equals(mFilterType) && Utils.isMarketClosed(getContext());
    }

    @Override
    public boolean isMarketClosed() {
        return Utils.isMarketClosed(getContext());
    }

    @Override
    public boolean isFavoriteTeam(int teamId) {
        TeamBaseBean favoriteTeamBaseBean = Utils.getFavoriteTeam();
        // False when no favorite team is set; otherwise the ids are compared directly.
        return favoriteTeamBaseBean != null && favoriteTeamBaseBean.getId() == teamId;
    }

    @Override
    public boolean isChampionshipScoreEnabled() {
        return false;
    }

    /**
     * The error screen's button restarts the whole chain from the league step.
     */
    @OnClick(R.id.league_fragment_league_error_button)
    public void onLeagueErrorButtonClick() {
        loadInitialData();
    }

    @Override
    public void onScoreError() {
        if (mSwipeRefresh != null && mUI != null) {
            mSwipeRefresh.setRefreshing(false);
            mUI.showErrorSnackBar();
        }
        if (mStateMachine == null || mStateMachine.equals(StateMachine.INITIAL_SCORE)) {
            startInitialTeamsState();
        }
    }

    @Override
    public void onScoreSuccess() {
        if (mStateMachine == null || mStateMachine.equals((StateMachine.INITIAL_SCORE))) {
            startInitialTeamsState();
        } else {
            startUpdateTeamsState();
        }
    }

    @Override
    public void onLeagueInformationsSuccess() {
        // The league's team list is handed to the teams manager before any later step reads it.
        // The score step only runs while the market is closed and an update is due.
        LeagueTeamsManager.getInstance().setTeamsList(LeagueManager.getInstance().getLeagueBean().getTeamsList());
        if (Utils.isMarketClosed(getContext()) && ScoreManager.getInstance().isTimeToUpdate()) {
            startInitialScoreState();
        } else {
            startInitialTeamsState();
        }
    }

    @Override
    public void onLeagueInformationsError() {
        // A null state keeps onResume from retrying. The retry screen appears only when
        // LeaguesManager finds the league id in its list; otherwise the hosting activity is
        // closed.
        mStateMachine = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                LeagueBaseBean leagueBaseBean = (LeagueBaseBean) arguments.getSerializable("LEAGUE_EXTRA");
                if (leagueBaseBean != null && LeaguesManager.getInstance().isLeagueAddedToLeaguesList(leagueBaseBean.getId())) {
                    if (mUI != null) {
                        mUI.toLeagueErrorState();
                    }
                } else {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onTeamsInformationsFinished() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        updateItems();
    }

    @Override
    public void onTeamsFilterApplied() {
        if (mSwipeRefresh != null && mUI != null) {
            mSwipeRefresh.setRefreshing(false);
            mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
        updateItems();
    }

    @Override
    public void onCardClicked(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("TEAM_POSITION_EXTRA", position);
        Fragment fragment = new LeagueTeamFragment();
        fragment.setArguments(bundle);
        openFragment(fragment, false);
    }

    @Override
    public void onCardLongClicked(int position) {
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "league");
        return bundle;
    }

    @Override
    protected void backStackChangedListener(int backStackCount) {
        if (backStackCount == 2 && mPaused) {
            mPaused = false;
            setSearchMenuItemVisibility(mIsSearchMenuItemVisible);
            setPartialFiltersMenuItemVisibility(Utils.isMarketClosed(getContext()));
            setChampionshipFiltersMenuItemVisibility(true);
            setSecondShiftFiltersMenuItemVisibility(!isFirstShift());
            setFirstShiftFiltersMenuItemVisibility(true);
            setMonthFiltersMenuItemVisibility(true);
            setRoundFiltersMenuItemVisibility(true);
            setPatrimonyFiltersMenuItemVisibility(true);
            setFiltersMenuItemVisibility(mIsFiltersMenuItemVisible);
            setShareMenuItemVisibility(mIsShareMenuItemVisible);
            String searchText = LeagueTeamsManager.getInstance().getSearchText();
            if (mUI != null) {
                mUI.setupSearchView();
            }
            if (searchText != null && !searchText.isEmpty()) {
                SearchView searchView = getSearchView();
                if (searchView != null) {
                    searchView.setQuery(searchText, true);
                }
            }
            onResume();
        } else if (backStackCount == 3 && mLastBackStackCount == 2) {
            Utils.hideKeyboard(getActivity());
            clearSearchViewFocus();
            mIsSearchMenuItemVisible = isSearchMenuItemVisible();
            mIsFiltersMenuItemVisible = isFiltersMenuItemVisible();
            mIsShareMenuItemVisible = isShareMenuItemVisible();
            setSearchMenuItemVisibility(false);
            setFiltersMenuItemVisibility(false);
            setShareMenuItemVisibility(false);
            onPause();
        }
        mLastBackStackCount = backStackCount;
    }

    /**
     * Holds the list's layout manager and the two snackbars. Each to...State method shows exactly
     * one of the progress bar, the list, the league error or the empty message, and sets the menu
     * items to match.
     */
    private class UI {

        private LinearLayoutManager mLayoutManager;

        private Snackbar mErrorSnackbar;
        private Snackbar mShareErrorSnackbar;

        UI() {
            setupUI();
        }

        private void setupUI() {
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            mSwipeRefresh.setOnRefreshListener(LeagueFragment.this);
            Context context = getContext();
            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            }
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            // The same filter rules as onCreateOptionsMenu: partial only while the market is
            // closed, second shift only after round 19.
            setPartialFiltersMenuItemVisibility(Utils.isMarketClosed(getContext()));
            setChampionshipFiltersMenuItemVisibility(true);
            setFirstShiftFiltersMenuItemVisibility(true);
            setSecondShiftFiltersMenuItemVisibility(!isFirstShift());
            setMonthFiltersMenuItemVisibility(true);
            setRoundFiltersMenuItemVisibility(true);
            setPatrimonyFiltersMenuItemVisibility(true);

            setupSearchView();
        }

        private void setupSearchView() {
            SearchView searchView = getSearchView();
            if (searchView != null) {
                // Starts collapsed, and its listener forwards every text change to the teams
                // manager.
                searchView.setIconified(true);
                searchView.requestFocus();
                searchView.setOnQueryTextListener(new OnQueryTextListener());
            }
        }

        /**
         * Shows only the progress bar and hides search, filters and share, because they have no
         * list to act on yet.
         */
        private void toLoadindState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.GONE);
            }
            if (mTeamsEmptyMessage != null) {
                mTeamsEmptyMessage.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            setSearchMenuItemVisibility(false);
            setFiltersMenuItemVisibility(false);
            setShareMenuItemVisibility(false);
            hideDialog();
        }

        /**
         * Shows the list and every menu item; the dialog is hidden here too, so a share progress
         * dialog does not outlive a reload.
         */
        private void toNormalState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.VISIBLE);
            }
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.GONE);
            }
            if (mTeamsEmptyMessage != null) {
                mTeamsEmptyMessage.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            setSearchMenuItemVisibility(true);
            setPartialFiltersMenuItemVisibility(Utils.isMarketClosed(getContext()));
            setChampionshipFiltersMenuItemVisibility(true);
            setFirstShiftFiltersMenuItemVisibility(true);
            setSecondShiftFiltersMenuItemVisibility(!isFirstShift());
            setMonthFiltersMenuItemVisibility(true);
            setRoundFiltersMenuItemVisibility(true);
            setPatrimonyFiltersMenuItemVisibility(true);
            setFiltersMenuItemVisibility(true);
            setShareMenuItemVisibility(true);
            hideDialog();
        }

        /**
         * Shows the retry container and hides every menu item.
         */
        private void toLeagueErrorState() {

            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.VISIBLE);
            }
            if (mTeamsEmptyMessage != null) {
                mTeamsEmptyMessage.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setSearchMenuItemVisibility(false);
            setFiltersMenuItemVisibility(false);
            setShareMenuItemVisibility(false);
            hideDialog();
        }

        /**
         * Unlike the error state, search, filters and share stay visible, so a search or filter
         * that matched nothing can be changed.
         */
        private void toTeamsEmptyState() {

            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.GONE);
            }
            if (mTeamsEmptyMessage != null) {
                mTeamsEmptyMessage.setVisibility(View.VISIBLE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setSearchMenuItemVisibility(true);
            setFiltersMenuItemVisibility(true);
            setShareMenuItemVisibility(true);
            hideDialog();
        }

        private void showErrorSnackBar() {
            // getResources throws when the fragment is not attached, hence the isAdded check. Any
            // earlier snackbar is dismissed first so they do not queue.
            if (isAdded()) {
                if (mErrorSnackbar != null) {
                    mErrorSnackbar.dismiss();
                }
                mErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.league_fragment_score_error_message), Snackbar.LENGTH_SHORT);
                mErrorSnackbar.show();
            }
        }

        private void showShareProgressDialog(int message) {
            // Opens the base fragment's dialog with the share title and the given message string
            // resource.
            showDialog(getString(R.string.league_fragment_share_progress_dialog_title), 0, getString(message), "", null, "", null);
        }

        private void showShareErrorSnackBar() {
            if (isAdded()) {
                if (mShareErrorSnackbar != null) {
                    mShareErrorSnackbar.dismiss();
                }
                mShareErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.league_fragment_share_error_message), Snackbar.LENGTH_SHORT);
                mShareErrorSnackbar.show();
            }
        }

        /**
         * When the first row is highlighted it is left out. With more than 50 rows the cards start
         * at the first fully visible row, pulled back so enough rows follow; for example 120 rows
         * with row 100 first visible gives 120 - 101 = 19, less than 50, so the start becomes 70.
         * A result of -1 (nothing fully visible) is clamped to 0, and with a highlighted row a
         * start of 1 becomes 0. Fewer than 51 rows always start at 0.
         */
        private List<View> getAdapterViews() {
            List<View> views = new ArrayList<>();
            List<TeamBean> teams = new ArrayList<>(mAdapter.getItems());
            boolean hasFavoriteTeam = false;
            if (!teams.isEmpty()) {
                if (teams.get(0).isHighlithedTeam()) {
                    hasFavoriteTeam = true;
                    teams.remove(0);
                }
            }
            int position = 0;
            mShareTeamsAdapter.setItems(teams);
            int mAdapterSize = mAdapter.getItems().size();
            int firstVisibleItem = 0;
            if (mAdapterSize > MAX_TEAMS_SHARE) {
                firstVisibleItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                int spaceLeft = mAdapterSize - (firstVisibleItem + 1);
                if (spaceLeft < MAX_TEAMS_SHARE) {
                    firstVisibleItem = mAdapterSize - MAX_TEAMS_SHARE;
                }
            }
            if (firstVisibleItem < 0) {
                firstVisibleItem = 0;
            }
            if (firstVisibleItem == 1 && hasFavoriteTeam) {
                firstVisibleItem = 0;
            }
            for (int i = firstVisibleItem; i < mShareTeamsAdapter.getItemCount(); i++) {
                // Each card is created with the recycler as parent but never attached; it is bound
                // by hand and later measured by ShareImageTask.
                ShareTeamViewHolder shareViewHolder = mShareTeamsAdapter.onCreateViewHolder(mRecyclerView, mShareTeamsAdapter.getItemViewType(i));
                mShareTeamsAdapter.onBindViewHolder(shareViewHolder, i);
                views.add(shareViewHolder.itemView);
                position++;
                if (position == MAX_TEAMS_SHARE) {
                    break;
                }
            }
            return views;
        }
    }

    /**
     * Submitting only closes the keyboard, because filtering already happens on every text change.
     */
    private class OnQueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            clearSearchViewFocus();
            Utils.hideKeyboard(getActivity());
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The manager keeps the search text, so backStackChangedListener can replay it after a
            // detail screen is closed.
            LeagueTeamsManager.getInstance().setSearchText(newText);
            if (mUI != null) {
                mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
            updateItems();
            return true;
        }
    }

    private class ChangeLoginStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action the receiver was registered for is handled. When the screen is
            // visible it reloads at once through onResume; otherwise the flag waits for the next
            // resume.
            if (intent.getAction() != null && intent.getAction().equals("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION")) {
                mHasChangedLoginStatus = true;
                if (!mPaused) {
                    onResume();
                }
            }
        }
    }

    private void loadInitialData() {
        if (mUI != null) {
            mUI.toLoadindState();
        }
        // Loading always starts from the league. When the market is closed and a score update is
        // due, the score is fetched after the league arrives.
        startInitialLeagueState();
    }

    /**
     * Uses the name from the LEAGUE_EXTRA argument, or the empty-title string when there is no
     * argument or name.
     */
    private void setActivityTitle() {
        String title = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            LeagueBaseBean leagueBaseBean = (LeagueBaseBean) arguments.getSerializable("LEAGUE_EXTRA");
            if (leagueBaseBean != null) {
                title = leagueBaseBean.getName();
            }
        }
        changeActivityTitle(title == null ? getString(R.string.league_fragment_empty_title) : title);
    }

    /**
     * Reissues the request of the stored step, since onPause stopped the managers. A null state
     * does nothing.
     */
    private void checkStateMachine() {
        if (mStateMachine != null) {
            switch (mStateMachine) {
                case INITIAL_LEAGUE:
                    startInitialLeagueState();
                    break;
                case INITIAL_SCORE:
                    startInitialScoreState();
                    break;
                case INITIAL_TEAMS:
                    startInitialTeamsState();
                    break;
                case UPDATE_SCORE:
                    startUpdateScoreState();
                    break;
                case UPDATE_TEAMS:
                    startUpdateTeamsState();
                    break;
                case FILTER_TEAMS:
                    startFilterTeamsState();
                    break;
            }
        }
    }

    /**
     * Without arguments nothing is requested and the loading screen stays. The no-captain flag is
     * passed on before the request, and the bean may be null when the argument is missing.
     */
    private void startInitialLeagueState() {
        mStateMachine = StateMachine.INITIAL_LEAGUE;
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("LEAGUE_EXTRA");
            LeagueBaseBean leagueBaseBean = (LeagueBaseBean) serializable;
            if (leagueBaseBean != null) {
                LeagueTeamsManager.getInstance().setNoCaptain(leagueBaseBean.withoutCaptain());
            }
            LeagueManager.getInstance().setResources(getResources());
            LeagueManager.getInstance().setListener(this);
            LeagueManager.getInstance().getLeagueInformations(leagueBaseBean);
        }
    }

    private void startInitialScoreState() {
        // ScoreManager keeps listeners added one by one, so onPause removes this instance by
        // reference.
        mStateMachine = StateMachine.INITIAL_SCORE;
        ScoreManager.getInstance().addListener(this);
        ScoreManager.getInstance().getScore();
    }

    /**
     * Same manager calls as startUpdateTeamsState; only the stored step differs.
     */
    private void startInitialTeamsState() {
        mStateMachine = StateMachine.INITIAL_TEAMS;
        LeagueTeamsManager.getInstance().setListener(this);
        LeagueTeamsManager.getInstance().getTeamsInformations();
    }

    private void startUpdateTeamsState() {
        mStateMachine = StateMachine.UPDATE_TEAMS;
        LeagueTeamsManager.getInstance().setListener(this);
        LeagueTeamsManager.getInstance().getTeamsInformations();
    }

    /**
     * Does not change mStateMachine, so the state stays UPDATE_SCORE until onScoreSuccess moves it
     * to UPDATE_TEAMS. This mirrors onRefresh, including calling onScoreSuccess directly when no
     * score update is due.
     */
    private void startUpdateScoreState() {
        if (Utils.isMarketClosed(getContext())) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(true);
            }
            if (ScoreManager.getInstance().isTimeToUpdate()) {
                ScoreManager.getInstance().addListener(this);
                ScoreManager.getInstance().getScore();
            } else {
                onScoreSuccess();
            }
        } else {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * The filter type is pushed to the manager before applying, because onOptionsItemSelected only
     * changed the local field.
     */
    private void startFilterTeamsState() {
        mStateMachine = StateMachine.FILTER_TEAMS;
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(true);
        }
        LeagueTeamsManager.getInstance().setListener(this);
        LeagueTeamsManager.getInstance().setFilterType(mFilterType);
        LeagueTeamsManager.getInstance().applyTeamsFilter();
    }

    /**
     * SHIFT has no case, so the icon stays unchanged for it, as it does when the filters item is
     * not found.
     */
    private void setMenuItemIcon() {
        MenuItem item = getFiltersMenuItem();
        if (item != null) {
            switch (mFilterType) {
                case PARTIAL:
                    item.setIcon(R.drawable.ic_filter_partial);
                    break;
                case CHAMPIONSHIP:
                    item.setIcon(R.drawable.ic_filter_championship);
                    break;
                case FIRST_SHIFT:
                    item.setIcon(R.drawable.ic_filter_first_shift);
                    break;
                case SECOND_SHIFT:
                    item.setIcon(R.drawable.ic_filter_second_shift);
                    break;
                case MONTH:
                    item.setIcon(R.drawable.ic_filter_month);
                    break;
                case ROUND:
                    item.setIcon(R.drawable.ic_filter_round);
                    break;
                case PATRIMONY:
                    item.setIcon(R.drawable.ic_filter_patrimony);
                    break;
            }
        }
    }

    @Override
    public boolean isFirstShift() {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        return marketBean != null && marketBean.getRound() < SHIFT_ROUNDS + 1;
    }

    @Override
    public boolean isShiftTurning() {
        // True only in round 20, the first round after the first shift.
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        return marketBean != null && marketBean.getRound() == SHIFT_ROUNDS + 1;
    }

    /**
     * An empty list while the list is already shown (UPDATE_SCORE), for example after a search
     * with no match, shows the empty message. In any other state, including UPDATE_TEAMS and
     * FILTER_TEAMS, an empty list counts as a failed load and clears the state. A non-empty list
     * makes UPDATE_SCORE the resting state.
     */
    private void updateItems() {
        List<TeamBean> teams = LeagueTeamsManager.getInstance().getTeamsList(true, false);
        if (teams.isEmpty()) {
            if (mStateMachine != null && mStateMachine == StateMachine.UPDATE_SCORE) {
                if (mUI != null) {
                    mUI.toTeamsEmptyState();
                }
            } else {
                mStateMachine = null;
                if (mUI != null) {
                    mUI.toLeagueErrorState();
                }
            }
        } else {
            mStateMachine = StateMachine.UPDATE_SCORE;
            mAdapter.setItems(teams);
            mAdapter.notifyDataSetChanged();
            if (mUI != null) {
                mUI.toNormalState();
            }
            setMenuItemIcon();
        }
    }

    /**
     * Drawing the cards must happen on the main thread, so onPreExecute turns each card into a
     * bitmap and sums their heights. doInBackground stacks the bitmaps into one image and saves it
     * as a JPEG in the cache folder, and onPostExecute shares it.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareImageTask extends AsyncTask<Void, Void, Boolean> {

        private final List<View> mViews;
        private final List<Bitmap> mBitmaps;
        private final int mWidth;
        /**
         * Written by saveImage and read by sendShareIntent to locate the same file.
         */
        private String mFileName;
        /**
         * Total height of all cards, summed in onPreExecute, including cards whose drawing cache
         * was null.
         */
        private int mHeight;

        ShareImageTask(List<View> views, int width) {
            mViews = views;
            mWidth = width;
            mBitmaps = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            if (mUI != null) {
                mUI.showShareProgressDialog(R.string.league_fragment_share_image_progress_dialog_message);
            }
            for (View view : mViews) {
                // An exact width with an unspecified height lets each card take its natural
                // height, and layout must come before the drawing cache is built. The cache is
                // copied because it belongs to the view.
                view.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap cache = view.getDrawingCache();
                if (cache != null) {
                    Bitmap bitmap = cache.copy(cache.getConfig(), false);
                    mBitmaps.add(bitmap);
                }
                mHeight += view.getMeasuredHeight();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Bitmap b = null;
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "league-image");
            CartoleiroApplication.getInstance().logEvent("share", bundle);
            // When the width or height is 0, for example with no cards, no bitmap is made and
            // saveImage(null) returns false, which leads to the share error snackbar.
            if (mWidth > 0 && mHeight > 0) {
                b = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);

                Paint paint = new Paint();
                Context context = getContext();
                if (context != null) {
                    paint.setColor(ContextCompat.getColor(context, R.color.activity_background));
                } else {
                    paint.setColor(Color.WHITE);
                }
                // A new ARGB_8888 bitmap starts transparent and JPEG has no alpha, so the
                // background colour is painted first; space left by missing bitmaps keeps this
                // colour.
                canvas.drawRect(0, 0, b.getWidth(), b.getHeight(), paint);

                int position = 0;
                // Cards are drawn top to bottom, each one moving the next row down by its height,
                // and each bitmap is recycled once drawn to free its memory early.
                for (int i = 0; i < mViews.size(); i++) {
                    if (i < mBitmaps.size()) {
                        Bitmap bitmap = mBitmaps.get(i);
                        if (!bitmap.isRecycled()) {
                            canvas.drawBitmap(bitmap, 0, position, paint);
                            position += bitmap.getHeight();
                        }
                        bitmap.recycle();
                    }
                }
            }
            mViews.clear();
            mBitmaps.clear();
            return saveImage(b);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            hideDialog();
            sendShareIntent(success);
        }

        /**
         * Returns false for a null bitmap, a missing context or an IOException or
         * IllegalStateException while writing. The file name comes from a string resource filled
         * with the current time in milliseconds, and success is set only after the stream is
         * flushed.
         */
        private boolean saveImage(Bitmap bitmap) {
            boolean success = false;
            if (bitmap != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    Context context = getContext();
                    if (context != null) {
                        File albumFile = new File(context.getCacheDir(), FOLDER_NAME);
                        if (albumFile.mkdirs()) {

                        }
                        // Deletes old images whose name contains the comparison substring,
                        // stopping after the first successful delete.
                        for (File file : Objects.requireNonNull(albumFile.listFiles())) {
                            if (file.getName().contains(FILE_COMPARETOR_NAME)) {
                                if (file.delete()) {
                                    // Stops after the first old image is removed
                                    break;
                                }
                            }
                        }
                        mFileName = getResources().getString(R.string.league_fragment_share_file_title, String.valueOf(System.currentTimeMillis()));
                        fileOutputStream = new FileOutputStream(albumFile + File.separator + mFileName);
                        // The bitmap is no longer needed once compressed, so it is recycled before
                        // flushing.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, fileOutputStream);
                        bitmap.recycle();
                        fileOutputStream.flush();
                        success = true;
                    }
                } catch (IOException | IllegalStateException exception) {
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            return success;
        }

        /**
         * Builds a content URI through FileProvider for the file saveImage wrote and grants read
         * access to the receiving app. A SecurityException while starting the chooser, or a failed
         * save, shows the share error snackbar.
         */
        private void sendShareIntent(boolean success) {
            Context context = getContext();
            if (context != null) {
                if (success) {
                    File folder = new File(context.getCacheDir(), FOLDER_NAME);
                    File file = new File(folder, mFileName);
                    Uri uri = FileProvider.getUriForFile(context, "br.com.jalmerix.cartoleiro.fileprovider", file);
                    FragmentActivity activity = getActivity();
                    if (uri != null && activity != null) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        String mimeType = activity.getContentResolver().getType(uri);
                        shareIntent.setDataAndType(uri, mimeType);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        try {
                            activity.startActivity(Intent.createChooser(shareIntent, getString(R.string.league_fragment_share_message)));
                        } catch (SecurityException exception) {
                            if (mUI != null) {
                                mUI.showShareErrorSnackBar();
                            }
                        }
                    }
                } else {
                    if (mUI != null) {
                        mUI.showShareErrorSnackBar();
                    }
                }
            }
        }
    }

    /**
     * Builds a plain-text ranking: the league name as a header, then one numbered line per team
     * with its value under the active filter, plus the players-played count while the market is
     * closed.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareTextTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            if (mUI != null) {
                mUI.showShareProgressDialog(R.string.league_fragment_share_text_progress_dialog_message);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "league-text");
            CartoleiroApplication.getInstance().logEvent("share", bundle);
            StringBuilder stringBuilder = new StringBuilder();
            LeagueBean leagueBean = LeagueManager.getInstance().getLeagueBean();
            if (leagueBean != null && leagueBean.getLeague() != null) {
                stringBuilder.append("---- ").append(leagueBean.getLeague().getName()).append(" ----").append(System.getProperty("line.separator"));
            }
            List<TeamBean> items = new ArrayList<>(mAdapter.getItems());
            // A highlighted first row is dropped, so numbering starts at 1 with the first ranked
            // team.
            if (!items.isEmpty() && items.get(0).isHighlithedTeam()) {
                items.remove(0);
            }
            for (int i = 0; i < items.size(); i++) {
                TeamBean item = items.get(i);
                stringBuilder.append(System.getProperty("line.separator")).append(i + 1).append("º");
                if (item.getTeam() != null) {
                    stringBuilder.append(" ").append(item.getTeam().getName());
                }
                stringBuilder.append(" ").append(getData(item));
                if (isMarketClosed() && item.getTeamScore() != null) {
                    stringBuilder.append(" ").append(getResources().getString(R.string.league_fragment_share_text_players_played_message, item.getTeamScore().getPlayersPlayed()));
                }
            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String textToShare) {
            hideDialog();
            sendShareIntent(textToShare);
        }

        /**
         * Same rules as getFirstTeamData, but formatted with grouping and two decimals in the
         * default locale; for example 1234.5 becomes "1,234.50" in an English locale.
         */
        private String getData(TeamBean bean) {
            Double data = 0.0;
            switch (getFilterType()) {
                case PARTIAL:
                    data = bean.getTeamScore().getScore();
                    break;
                case CHAMPIONSHIP:
                    if (isMarketClosed()) {
                        if (bean.getScores() != null && bean.getScores().getChampionshipScore() != null) {
                            data = bean.getScores().getChampionshipScore() + bean.getTeamScore().getScore();
                        } else {
                            data = bean.getTeamScore().getScore();
                        }
                    } else {
                        if (bean.getScores() != null && bean.getScores().getChampionshipScore() != null) {
                            data = bean.getScores().getChampionshipScore();
                        }
                    }
                    break;
                case FIRST_SHIFT:
                    if (isFirstShift()) {
                        if (isMarketClosed()) {
                            if (bean.getScores() != null && bean.getScores().getShiftScore() != null && !isShiftTurning()) {
                                data = bean.getScores().getShiftScore() + bean.getTeamScore().getScore();
                            } else {
                                data = bean.getTeamScore().getScore();
                            }
                        } else {
                            if (bean.getScores() != null && bean.getScores().getShiftScore() != null) {
                                data = bean.getScores().getShiftScore();
                            }
                        }
                    } else {
                        if (bean.getScores() != null) {
                            if (isShiftTurning()) {
                                data = bean.getScores().getChampionshipScore();
                            } else {
                                if (bean.getScores().getShiftScore() != null) {
                                    data = bean.getScores().getChampionshipScore() - bean.getScores().getShiftScore();
                                } else {
                                    data = bean.getScores().getChampionshipScore();
                                }
                            }
                        }
                    }
                    break;
                case SECOND_SHIFT:
                case SHIFT:
                    if (isMarketClosed()) {
                        if (bean.getScores() != null && bean.getScores().getShiftScore() != null && !isShiftTurning()) {
                            data = bean.getScores().getShiftScore() + bean.getTeamScore().getScore();
                        } else {
                            data = bean.getTeamScore().getScore();
                        }
                    } else {
                        if (bean.getScores() != null && bean.getScores().getShiftScore() != null) {
                            data = bean.getScores().getShiftScore();
                        }
                    }
                    break;
                case MONTH:
                    if (isMarketClosed()) {
                        if (bean.getScores() != null && bean.getScores().getMonthScore() != null) {
                            data = bean.getScores().getMonthScore() + bean.getTeamScore().getScore();
                        } else {
                            data = bean.getTeamScore().getScore();
                        }
                    } else {
                        if (bean.getScores() != null && bean.getScores().getMonthScore() != null) {
                            data = bean.getScores().getMonthScore();
                        }
                    }
                    break;
                case ROUND:
                    if (bean.getScores() != null && bean.getScores().getRoundScore() != null) {
                        data = bean.getScores().getRoundScore();
                    }
                    break;
                case PATRIMONY:
                    data = bean.getPatrimony();
                    break;
            }
            return String.format(Locale.getDefault(), "%1$,.2f", data != null ? data : 0.0);
        }

        /**
         * Sent without a chooser; any exception, such as no app handling plain text, shows the
         * share error snackbar instead.
         */
        private void sendShareIntent(String textToShare) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, textToShare);
            intent.setType("text/plain");

            try {
                startActivity(intent);
            } catch (Exception exception) {
                if (mUI != null) {
                    mUI.showShareErrorSnackBar();
                }
            }
        }
    }
}
