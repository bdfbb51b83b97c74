/*
 * Shows the ranked teams of one official league as a paged list, lets the user switch the scoring
 * filter, and shares the ranking as text or as one stitched image. Loading runs through a small
 * state machine. The league manager fetches a page, its success callback hands the newly added
 * teams to the teams manager, and that manager's finish callback fills or extends the adapter,
 * after which the state returns to null, meaning idle. Both managers are shared instances reached
 * through getInstance, so this fragment registers as their listener before each request, stops
 * them on pause and resets them when its view is destroyed. Back stack changes also pause and
 * resume the fragment, and on resume the pending step is started again.
 */
package br.com.jalmerix.cartoleiro.view.league.official;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.league.official.LeagueOfficialAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.share.ShareTeamsAdapter;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.league.official.LeagueOfficialManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.official.LeagueOfficialTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.league.LeagueTeamFragment;
import br.com.jalmerix.cartoleiro.view.share.viewholder.ShareTeamViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.rdo.endlessrecyclerviewadapter.EndlessRecyclerViewScrollListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for both managers and both adapters, so every data callback and card event
 * comes back here. The filter type and the current step of the state machine are kept in fields.
 */
public class LeagueOfficialFragment extends BaseFragment implements
        LeagueOfficialManager.LeagueOfficialManagerListener,
        LeagueOfficialTeamsManager.LeagueOfficialTeamsManagerListener,
        LeagueOfficialAdapter.LeagueOfficialAdapterListener,
        ShareTeamsAdapter.ShareTeamsAdapterListener {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = LeagueOfficialFragment.class.getSimpleName();

    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale, for the shared image file.
     */
    private static final int PICTURE_QUALITY = 30;

    /**
     * Subfolder of the app cache directory where the shared image is written and later resolved
     * through the FileProvider.
     */
    private static final String FOLDER_NAME = "images";
    /**
     * Substring that marks a file in the image folder as an earlier shared image, so saveImage can
     * delete one before writing the next.
     */
    private static final String FILE_COMPARETOR_NAME = "image";

    /**
     * A league whose id equals this value opens with the patrimony filter instead of the
     * championship filter; see onCreateView.
     */
    private static final int PATRIMONY_LEAGUE_ID = 61;

    /**
     * Upper bound on the team cards rendered into one shared image, which keeps the stitched
     * bitmap's height and memory in check.
     */
    private static final int MAX_TEAMS_SHARE = 50;
    
    @BindView(R.id.league_official_fragment_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.league_official_fragment_league_error_container) LinearLayout mLeagueErrorContainer;
    @BindView(R.id.league_official_fragment_progress_bar) ProgressBar mProgressBar;
    
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the bound
     * views.
     */
    private Unbinder mUnbinder;

    /**
     * Created only in onCreateView, after binding, because its constructor uses the bound
     * RecyclerView.
     */
    private UI mUI;

    /**
     * Current step of the loading flow; null means no request is pending. It starts at
     * INITIAL_LEAGUE so the first onResume begins loading, and checkStateMachine uses it to
     * restart an interrupted step.
     */
    private StateMachine mStateMachine = StateMachine.INITIAL_LEAGUE;

    /**
     * Back stack size seen on the previous change. It lets backStackChangedListener tell a push
     * from 2 to 3 apart from other changes.
     */
    private int mLastBackStackCount;

    /**
     * Menu item visibility saved when another screen is pushed on top, so it can be restored when
     * this fragment is on top again.
     */
    private boolean mIsFiltersMenuItemVisible;
    private boolean mIsShareMenuItemVisible;

    /**
     * Created only once the first page of teams arrives in updateItems, so code that reads it
     * before then must check for null.
     */
    private LeagueOfficialAdapter mAdapter;

    /**
     * Builds the standalone card views used for the image share. It is filled with the list
     * adapter's current items each time views are requested.
     */
    private final ShareTeamsAdapter mShareTeamsAdapter = new ShareTeamsAdapter();

    /**
     * Selected ranking filter. It is sent to the league manager on each request and read back by
     * the adapter through getFilterType.
     */
    private LeagueFilterItemType mFilterType = LeagueFilterItemType.CHAMPIONSHIP;

    /**
     * True while the fragment is paused, either by the lifecycle or by backStackChangedListener.
     * It keeps onPause from stopping the managers twice and blocks menu actions meanwhile.
     */
    private boolean mPaused;

    /**
     * Tags analytics events from this screen with the league-official category.
     */
    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "league-official");
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called for the toolbar menu.
        setHasOptionsMenu(true);
    }

    /**
     * Reapplies the filter and share menu items when the menu is rebuilt. This happens only when
     * the fragment is active, no load is pending and the list is visible, so menu items stay
     * hidden during loading and error states.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (!mPaused && mStateMachine == null && mUI != null && mUI.isNormalState()) {
            setPartialFiltersMenuItemVisibility(false);
            setChampionshipFiltersMenuItemVisibility(true);
            // Only one of the two shift items is shown at a time. For example, market round 19
            // shows the first shift item and round 20 shows the second, following isFirstShift.
            if (isFirstShift()) {
                setFirstShiftFiltersMenuItemVisibility(true);
                setSecondShiftFiltersMenuItemVisibility(false);
            } else {
                setFirstShiftFiltersMenuItemVisibility(false);
                setSecondShiftFiltersMenuItemVisibility(true);
            }
            setMonthFiltersMenuItemVisibility(true);
            setRoundFiltersMenuItemVisibility(true);
            setPatrimonyFiltersMenuItemVisibility(true);
            setFiltersMenuItemVisibility(true);
            setShareMenuItemVisibility(true);
            setMenuItemIcon();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.league_official_fragment, container, false);

        // Binding must happen before UI is constructed below, since setupUI reads mRecyclerView.
        mUnbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            LeagueBaseBean leagueBean = (LeagueBaseBean) bundle.getSerializable("LEAGUE_EXTRA");
            // Picks the starting filter before any request is made, because
            // startInitialLeagueState sends mFilterType to the manager.
            if (leagueBean != null && PATRIMONY_LEAGUE_ID == leagueBean.getId()) {
                mFilterType = LeagueFilterItemType.PATRIMONY;
            }
        }

        // The list starts hidden behind the progress bar; the first data arrives later through
        // updateItems.
        mUI = new UI();
        mUI.toLoadindState();

        // Registered here and removed in onDestroyView, pairing with the view lifetime.
        mShareTeamsAdapter.setListener(this);

        return view;
    }

    /**
     * Tears down per-view state. The shared managers are reset so the next league screen does not
     * start from this league's pages or teams.
     */
    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        LeagueOfficialManager.getInstance().resetManager();
        LeagueOfficialTeamsManager.getInstance().clearTeamsList();

        // The adapter may still be null if the view is destroyed before the first page arrived.
        if (mAdapter != null) {
            mAdapter.removeListener();
        }

        mShareTeamsAdapter.removeListener();

        // Closes any share progress dialog still open so it does not outlive the view.
        hideDialog();
        super.onDestroyView();
    }

    /**
     * Detaching the listeners before stopping the requests means no late callback reaches this
     * fragment while it is paused. The mPaused check lets a manual pause from
     * backStackChangedListener and a lifecycle pause happen in either order without stopping
     * twice.
     */
    @Override
    public void onPause() {
        if (!mPaused) {
            LeagueOfficialManager.getInstance().removeListener();
            LeagueOfficialManager.getInstance().stopLeagueInformations();
            LeagueOfficialTeamsManager.getInstance().removeListener();
            LeagueOfficialTeamsManager.getInstance().stopTeamsInformations();
            LeagueOfficialTeamsManager.getInstance().stopTeamsSubs();
        }

        mPaused = true;

        super.onPause();
    }

    /**
     * Resumes only when the back stack holds exactly two entries, the count at which this fragment
     * is on top. At any other count it stays paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getBackStackEntryCount() == 2) {
            setActivityTitle();
            showToolbarBackButton();
            // Restarts whichever load step onPause interrupted, because the pause stopped the
            // managers mid-request.
            checkStateMachine();
            mPaused = false;
        }
    }

    /**
     * Handles filter and share items only while active. A paused fragment returns false for every
     * item, so the event goes on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean consonsumed = false;

        if (!mPaused) {
            LeagueFilterItemType oldFilterType = mFilterType;
            boolean filterChanged = false;
            consonsumed = true;

            // Each filter case logs an event and records whether the filter type really changed.
            // Picking the current filter again does not reload anything.
            switch (item.getItemId()) {

                case R.id.toolbar_menu_filters_championship: {
                    CartoleiroApplication.getInstance().logEvent("menu-league-official-filters-championship",
                            null);

                    mFilterType = LeagueFilterItemType.CHAMPIONSHIP;
                    filterChanged = !oldFilterType.equals(mFilterType);
                    break;
                }

                case R.id.toolbar_menu_filters_first_shift: {
                    CartoleiroApplication.getInstance().logEvent("menu-league-official-filters-first-shift", null);

                    mFilterType = LeagueFilterItemType.SHIFT;
                    filterChanged = !oldFilterType.equals(mFilterType);
                    break;
                }

                // Both shift items map to the same SHIFT type. Choosing the second shift item
                // while SHIFT is already active gives filterChanged false, and no reload happens.
                case R.id.toolbar_menu_filters_second_shift: {
                    CartoleiroApplication.getInstance().logEvent("menu-league-official-filters-second-shift", null);

                    mFilterType = LeagueFilterItemType.SHIFT;
                    filterChanged = !oldFilterType.equals(mFilterType);
                    break;
                }

                case R.id.toolbar_menu_filters_month: {
                    CartoleiroApplication.getInstance().logEvent("menu_league_official_filters_month",
                            null);

                    mFilterType = LeagueFilterItemType.MONTH;
                    filterChanged = !oldFilterType.equals(mFilterType);
                    break;
                }

                case R.id.toolbar_menu_filters_round: {
                    CartoleiroApplication.getInstance().logEvent("menu_league_official_filters_round",
                            null);

                    mFilterType = LeagueFilterItemType.ROUND;
                    filterChanged = !oldFilterType.equals(mFilterType);
                    break;
                }

                case R.id.toolbar_menu_filters_patrimony: {
                    CartoleiroApplication.getInstance().logEvent("menu_league_official_filters_patrimony",
                            null);

                    mFilterType = LeagueFilterItemType.PATRIMONY;
                    filterChanged = !oldFilterType.equals(mFilterType);
                    break;
                }

                // The card views are built on the UI thread here, before the task starts, because
                // the task measures and draws them in onPreExecute.
                case R.id.toolbar_menu_share_image: {
                    if (mUI != null) {
                        new ShareImageTask(mUI.getAdapterViews(),
                                getResources().getDimensionPixelSize(R.dimen.share_team_card_container_width)).execute();
                    }

                    break;
                }

                case R.id.toolbar_menu_share_text: {
                    new ShareTextTask().execute();
                    break;
                }

                default: {
                    consonsumed = false;
                    break;
                }
            }
            // A new filter changes the ranking itself, so the list restarts from the first page
            // rather than appending.
            if (filterChanged) {
                setMenuItemIcon();
                startFilterTeamsState();
            }
        }

        return consonsumed;
    }

    /**
     * Retry after a failed first load starts again from the first league page with the current
     * filter.
     */
    @OnClick(R.id.league_official_fragment_league_error_button)
    public void onLeagueErrorButtonClick() {
        if (mUI != null) {
            mUI.toLoadindState();
        }
        startInitialLeagueState();
    }

    /**
     * During the first load a failure switches to the error screen. During paging the adapter
     * instead receives an empty page, so the list stays on screen. Either way the state becomes
     * idle.
     */
    @Override
    public void onLeagueInformationsError() {
        if (StateMachine.INITIAL_LEAGUE.equals(mStateMachine)) {
            if (mUI != null) {
                mUI.toLeagueErrorState();
            }
        } else {
            // Dropping recycled holders makes the list bind fresh views for the page change
            // instead of reusing cached ones.
            if (mRecyclerView != null) {
                mRecyclerView.getRecycledViewPool().clear();
            }

            if (mAdapter != null) {
                List<TeamBean> items = new ArrayList<>();
                mAdapter.addNewPage(items);
            }
        }

        mStateMachine = null;
    }

    /**
     * The league page has arrived, so the next step fetches team details. It stays INITIAL if this
     * was the first load and becomes UPDATE for later pages, which decides in updateItems whether
     * a new adapter is built or pages are appended.
     */
    @Override
    public void onLeagueInformationsSuccess() {
        if (StateMachine.INITIAL_LEAGUE.equals(mStateMachine)) {
            mStateMachine = StateMachine.INITIAL_TEAMS;
        } else {
            mStateMachine = StateMachine.UPDATE_TEAMS;
        }

        startTeamsState();
    }

    /**
     * Last step of each load cycle; the teams manager now holds the detailed teams of the latest
     * page.
     */
    @Override
    public void onTeamsInformationsFinished() {
        updateItems();
    }

    @Override
    public LeagueFilterItemType getFilterType() {
        return mFilterType;
    }

    /**
     * Gives the adapter the value of the first listed team under the current filter, or 0 when the
     * list is empty or the value is missing.
     */
    @Override
    public Double getFirstTeamData() {
        Double data = 0d;
        List<TeamBean> items = mAdapter.getItems();
        if (!items.isEmpty()) {
            TeamBean teamBean = items.get(0);
            // When the market is closed, the team's live score is added to its stored total for
            // the filter. Otherwise only the stored total is used.
            switch (getFilterType()) {
                case CHAMPIONSHIP: {
                    if (isMarketClosed()) {
                        if (teamBean.getScores() != null && teamBean.getScores().getChampionshipScore() != null) {
                            data = teamBean.getTeamScore().getScore() + teamBean.getScores().getChampionshipScore();
                        } else {
                            data = teamBean.getTeamScore().getScore();
                        }
                    } else {
                        if (teamBean.getScores() != null && teamBean.getScores().getChampionshipScore() != null) {
                            data = teamBean.getScores().getChampionshipScore();
                        }
                    }
                    break;
                }
                case SHIFT: {
                    // While the shift is turning, market round 20, the live score is used alone.
                    // The stored shift total is left out because it belongs to the shift that just
                    // ended.
                    if (isMarketClosed()) {
                        if (teamBean.getScores() != null
                                && teamBean.getScores().getShiftScore() != null
                                && !isShiftTurning()) {
                            data = teamBean.getTeamScore().getScore() + teamBean.getScores().getShiftScore();
                        } else {
                            data = teamBean.getTeamScore().getScore();
                        }
                    } else {
                        if (teamBean.getScores() != null && teamBean.getScores().getShiftScore() != null) {
                            data = teamBean.getScores().getShiftScore();
                        }
                    }
                    break;
                }
                case MONTH: {
                    if (isMarketClosed()) {
                        if (teamBean.getScores() != null && teamBean.getScores().getMonthScore() != null) {
                            data = teamBean.getTeamScore().getScore() + teamBean.getScores().getMonthScore();
                        } else {
                            data = teamBean.getTeamScore().getScore();
                        }
                    } else {
                        if (teamBean.getScores() != null && teamBean.getScores().getMonthScore() != null) {
                            data = teamBean.getScores().getMonthScore();
                        }
                    }
                    break;
                }
                // Round and patrimony do not depend on market state. A null patrimony falls back
                // to 0 at the return below.
                case ROUND: {
                    if (teamBean.getScores() != null && teamBean.getScores().getRoundScore() != null) {
                        data = teamBean.getScores().getRoundScore();
                    }
                    break;
                }
                case PATRIMONY: {
                    data = teamBean.getPatrimony();
                    break;
                }
                case PARTIAL: {
                    data = teamBean.getTeamScore().getScore();
                    break;
                }
            }
        }
        // Guards against a null Double from patrimony, so callers always get a number.
        return data != null ? data : 0d;
    }

    @Override
    public Double getFirstTeamTotalData() {
        return null;
    }

    @Override
    public boolean hasToShowPlayersPlayed() {
        return false;
    }

    @Override
    public boolean isChampionshipScoreEnabled() {
        return false;
    }

    /**
     * Compares against the team stored as favourite; false when none is stored.
     */
    @Override
    public boolean isFavoriteTeam(int teamId) {
        TeamBaseBean teamBean = Utils.getFavoriteTeam();
        return teamBean != null && teamBean.getId() == teamId;
    }

    /**
     * Round 1 to 19 counts as the first shift, and round 20 or later as the second. With no market
     * data loaded it reports the second shift.
     */
    @Override
    public boolean isFirstShift() {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        return marketBean != null && marketBean.getRound() < 20;
    }

    @Override
    public boolean isMarketClosed() {
        return false;
    }

    /**
     * True only for round 20, the round where the shift changes; see the SHIFT case in
     * getFirstTeamData.
     */
    @Override
    public boolean isShiftTurning() {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        return marketBean != null && marketBean.getRound() == 20;
    }

    @Override
    public void onCardClicked(int teamPosition) {
        // The team screen looks the position up in the teams manager, which holds only the last
        // page loaded, so it is handed every page the list shows.
        List<TeamBean> teamsList = LeagueOfficialTeamsManager.getInstance().getTeamsList();
        teamsList.clear();
        teamsList.addAll(mAdapter.getItems());

        Bundle args = new Bundle();
        // The team screen reads these extras; the position indexes the list just copied into the
        // teams manager.
        args.putInt("TEAM_POSITION_EXTRA", teamPosition);
        args.putBoolean("LEAGUE_OFFICIAL_EXTRA", true);

        Fragment fragment = new LeagueTeamFragment();
        fragment.setArguments(args);

        openFragment(fragment, false);
    }

    @Override
    public void onCardLongClicked(int teamPosition) {

    }

    /**
     * Pauses and resumes this fragment when the back stack changes, because a screen pushed on
     * top, such as the team screen opened from a card, leaves this fragment running underneath.
     */
    @Override
    protected void backStackChangedListener(int backStackCount) {
        // Back on top after a manual pause: the saved menu visibility is restored and onResume is
        // called directly to restart pending loading. mPaused is cleared first, so the filter and
        // share items are usable again.
        if (backStackCount == 2 && mPaused) {
            mPaused = false;
            setPartialFiltersMenuItemVisibility(false);
            setChampionshipFiltersMenuItemVisibility(true);
            if (isFirstShift()) {
                setFirstShiftFiltersMenuItemVisibility(true);
                setSecondShiftFiltersMenuItemVisibility(false);
            } else {
                setFirstShiftFiltersMenuItemVisibility(false);
                setSecondShiftFiltersMenuItemVisibility(true);
            }
            setMonthFiltersMenuItemVisibility(true);
            setRoundFiltersMenuItemVisibility(true);
            setPatrimonyFiltersMenuItemVisibility(true);
            setFiltersMenuItemVisibility(mIsFiltersMenuItemVisible);
            setShareMenuItemVisibility(mIsShareMenuItemVisible);
            onResume();
        } else if (backStackCount == 3 && mLastBackStackCount == 2) {
            // A push from 2 to 3 entries means another screen now covers this one. The menu state
            // is saved, the items are hidden and loading is paused.
            mIsFiltersMenuItemVisible = isFiltersMenuItemVisible();
            mIsShareMenuItemVisible = isShareMenuItemVisible();
            setFiltersMenuItemVisibility(false);
            setShareMenuItemVisibility(false);
            onPause();
        }

        // Recorded after handling so the next change can detect the 2 to 3 push.
        mLastBackStackCount = backStackCount;
    }

    /**
     * Restarts the interrupted step. INITIAL_TEAMS and UPDATE_TEAMS both rerun the teams fetch,
     * because the league page they depend on is already held by the league manager.
     */
    private void checkStateMachine() {
        if (mStateMachine == null) {
            return;
        }
        switch (mStateMachine) {
            case INITIAL_LEAGUE: {
                startInitialLeagueState();
                break;
            }
            case INITIAL_TEAMS:
            case UPDATE_TEAMS: {
                startTeamsState();
                break;
            }
            case UPDATE_LEAGUE: {
                startUpdateLeagueState();
                break;
            }
        }
    }

    /**
     * Uses the league name from the arguments, with a string resource fallback when there are no
     * arguments or no name.
     */
    private void setActivityTitle() {
        String title = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            LeagueBaseBean leagueBean = (LeagueBaseBean) bundle.getSerializable("LEAGUE_EXTRA");
            if (leagueBean != null) {
                title = leagueBean.getName();
            }
        }
        if (title == null) {
            title = getString(R.string.league_official_fragment_empty_title);
        }
        changeActivityTitle(title);
    }

    /**
     * Shows the active filter as the filter item's icon. The shift icon follows the current market
     * round.
     */
    private void setMenuItemIcon() {
        MenuItem menuItem = getFiltersMenuItem();
        if (menuItem != null) {
            switch (mFilterType) {
                case PARTIAL: {
                    // The partial filter is not offered on this screen
                    break;
                }
                case CHAMPIONSHIP: {
                    menuItem.setIcon(R.drawable.ic_filter_championship);
                    break;
                }
                case SHIFT: {
                    menuItem.setIcon(isFirstShift() ?
                            R.drawable.ic_filter_first_shift :
                            R.drawable.ic_filter_second_shift);
                    break;
                }
                case MONTH: {
                    menuItem.setIcon(R.drawable.ic_filter_month);
                    break;
                }
                case ROUND: {
                    menuItem.setIcon(R.drawable.ic_filter_round);
                    break;
                }
                case PATRIMONY: {
                    menuItem.setIcon(R.drawable.ic_filter_patrimony);
                    break;
                }
            }
        }
    }

    /**
     * Stops every in-flight request before reloading, so a late callback for the old filter does
     * not land in the new list. It also scrolls to the top and shows the progress bar.
     */
    private void startFilterTeamsState() {
        LeagueOfficialManager.getInstance().stopLeagueInformations();
        LeagueOfficialTeamsManager.getInstance().stopTeamsInformations();
        LeagueOfficialTeamsManager.getInstance().stopTeamsSubs();
        if (mUI != null) {
            mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
            mUI.toLoadindState();
        }
        startInitialLeagueState();
    }

    /**
     * First step of a load. It always starts at the league's first page through
     * getInitLeagueInformations, with the current filter. Without arguments the state is set but
     * no request is made.
     */
    private void startInitialLeagueState() {
        mStateMachine = StateMachine.INITIAL_LEAGUE;
        Bundle bundle = getArguments();
        if (bundle != null) {
            LeagueBaseBean leagueBean = (LeagueBaseBean) bundle.getSerializable("LEAGUE_EXTRA");
            LeagueOfficialManager.getInstance().setListener(this);
            LeagueOfficialManager.getInstance().setFilterType(mFilterType);
            LeagueOfficialManager.getInstance().getInitLeagueInformations(leagueBean);
        }

    }

    /**
     * Seeds the teams manager with only the teams the last league request added, so each cycle
     * fetches details for one page rather than the whole list.
     */
    private void startTeamsState() {
        LeagueOfficialTeamsManager.getInstance().setListener(this);
        LeagueOfficialTeamsManager.getInstance().clearTeamsList();
        LeagueOfficialTeamsManager.getInstance().setTeamsList(
                LeagueOfficialManager.getInstance().getLastAddedTeamsList());
        LeagueOfficialTeamsManager.getInstance().getTeamsInformations();
    }

    /**
     * Requests the next league page for endless scrolling. Success then leads to UPDATE_TEAMS and
     * an append in updateItems.
     */
    private void startUpdateLeagueState() {
        mStateMachine = StateMachine.UPDATE_LEAGUE;
        LeagueOfficialManager.getInstance().setListener(this);
        LeagueOfficialManager.getInstance().setFilterType(mFilterType);
        LeagueOfficialManager.getInstance().getLeagueInformations();
    }

    /**
     * Applies the teams manager's list to the screen. It posts to the UI thread, so the finish
     * callback may arrive on any thread, and it does nothing if the fragment has no activity.
     */
    private void updateItems() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                List<TeamBean> items = LeagueOfficialTeamsManager.getInstance().getTeamsList();
                // First load: an empty result shows the error screen. Otherwise a fresh adapter is
                // created with this page, attached, and the filter menu is revealed.
                if (StateMachine.INITIAL_TEAMS.equals(mStateMachine)) {
                    if (items.isEmpty()) {
                        if (mUI != null) {
                            mUI.toLeagueErrorState();
                        }
                    } else {
                        mAdapter = new LeagueOfficialAdapter(new ArrayList<>(), getContext());
                        mAdapter.setListener(this);
                        mAdapter.updateItems(items);
                        mAdapter.addNewPage(items);

                        if (mRecyclerView != null && mUI != null) {
                            mRecyclerView.setAdapter(mAdapter);
                            mUI.toNormalState();
                        }

                        setPartialFiltersMenuItemVisibility(false);
                        setChampionshipFiltersMenuItemVisibility(true);
                        if (isFirstShift()) {
                            setFirstShiftFiltersMenuItemVisibility(true);
                            setSecondShiftFiltersMenuItemVisibility(false);
                        } else {
                            setFirstShiftFiltersMenuItemVisibility(false);
                            setSecondShiftFiltersMenuItemVisibility(true);
                        }
                        setMonthFiltersMenuItemVisibility(true);
                        setRoundFiltersMenuItemVisibility(true);
                        setPatrimonyFiltersMenuItemVisibility(true);
                        setFiltersMenuItemVisibility(true);
                        setMenuItemIcon();
                    }
                } else {
                    // Later pages are appended to the existing adapter. If the adapter is null the
                    // page is dropped, but the state still returns to idle.
                    if (mRecyclerView != null) {
                        mRecyclerView.getRecycledViewPool().clear();
                    }

                    if (mAdapter != null) {
                        mAdapter.updateItems(items);
                        mAdapter.addNewPage(items);
                    }
                }
                // Idle again, which re-enables the menu rebuild in onCreateOptionsMenu and stops
                // checkStateMachine from restarting anything on resume.
                mStateMachine = null;
            });
        }
    }

    /**
     * Steps of the load cycle. The LEAGUE steps wait on the league manager and the TEAMS steps
     * wait on the teams manager, and each is an INITIAL or an UPDATE variant.
     */
    private enum StateMachine {
        INITIAL_LEAGUE,
        UPDATE_LEAGUE,
        INITIAL_TEAMS,
        UPDATE_TEAMS
    }

    /**
     * Groups the view setup, the three screen states and the share helpers. Each state sets the
     * list, error container and progress bar so exactly one of them is visible, and closes any
     * dialog.
     */
    private class UI {

        /**
         * Kept so a new share error replaces the one still showing instead of stacking.
         */
        private Snackbar mShareErrorSnackbar;

        /**
         * Needed outside setup for scrolling to the top on filter change and for finding the first
         * visible card when sharing.
         */
        private LinearLayoutManager mLayoutManager;

        UI() {
            setupUI();
        }

        /**
         * Builds at most MAX_TEAMS_SHARE share cards, starting from the first fully visible team.
         * The start moves back so a full window is taken near the end of the list. Example with
         * 120 teams: first visible at 100 gives 120 - 101 = 19, which is below 50, so the start
         * becomes 70 and cards 70 to 119 are built; first visible at 10 keeps the start at 10 and
         * builds 10 to 59.
         */
        @NonNull
        private List<View> getAdapterViews() {
            List<View> views = new ArrayList<>();
            mShareTeamsAdapter.setItems(mAdapter.getItems());
            int itemsLength = mAdapter.getItems().size();
            int start = 0;
            if (itemsLength > MAX_TEAMS_SHARE) {
                int firstCompletelyVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (itemsLength - (firstCompletelyVisiblePosition + 1) < MAX_TEAMS_SHARE) {
                    firstCompletelyVisiblePosition = itemsLength - MAX_TEAMS_SHARE;
                }
                start = firstCompletelyVisiblePosition;
            }
            // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION, which is
            // -1, when no card is fully visible, so the start is clamped to 0.
            if (start < 0) {
                start = 0;
            }
            int counter = 0;
            // Cards are created against the list as parent so their layout params match, then
            // bound like list rows; only the item views are kept.
            for (int i = start; i < mAdapter.getItemCount(); i++) {
                ShareTeamViewHolder viewHolder = mShareTeamsAdapter.onCreateViewHolder(mRecyclerView, mShareTeamsAdapter.getItemViewType(i));
                mShareTeamsAdapter.onBindViewHolder(viewHolder, i);
                views.add(viewHolder.itemView);
                counter++;
                if (counter == MAX_TEAMS_SHARE) {
                    break;
                }
            }

            return views;
        }

        private boolean isNormalState() {
            return mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE;
        }

        /**
         * Attaches the layout manager and the endless scroll listener that loads further pages.
         * The filter items are set up front, though they stay hidden until the first page arrives.
         */
        private void setupUI() {
            mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewOnScrollListener());

            setPartialFiltersMenuItemVisibility(false);
            setChampionshipFiltersMenuItemVisibility(true);
            if (isFirstShift()) {
                setFirstShiftFiltersMenuItemVisibility(true);
                setSecondShiftFiltersMenuItemVisibility(false);
            } else {
                setFirstShiftFiltersMenuItemVisibility(false);
                setSecondShiftFiltersMenuItemVisibility(true);
            }
            setMonthFiltersMenuItemVisibility(true);
            setRoundFiltersMenuItemVisibility(true);
            setPatrimonyFiltersMenuItemVisibility(true);
        }

        /**
         * Does nothing once the fragment is detached, because Snackbar.make and getResources need
         * a live fragment.
         */
        private void showShareErrorSnackBar() {
            if (isAdded()) {
                if (mShareErrorSnackbar != null) {
                    mShareErrorSnackbar.dismiss();
                }

                mShareErrorSnackbar = Snackbar.make(
                        mRecyclerView,
                        getResources().getString(R.string.league_official_fragment_share_error_message),
                        Snackbar.LENGTH_SHORT);
                mShareErrorSnackbar.show();
            }
        }

        /**
         * Shows a titled progress dialog with the given message resource. It passes empty button
         * texts and null listeners to showDialog.
         */
        private void showShareProgressDialog(int message) {
            showDialog(
                    getString(R.string.league_official_fragment_share_progress_dialog_title),
                    0,
                    getString(message),
                    "",
                    null,
                    "",
                    null);
        }

        /**
         * Hides the share item too, since there is nothing to share when the league failed to
         * load.
         */
        private void toLeagueErrorState() {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.VISIBLE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setShareMenuItemVisibility(false);
            hideDialog();
        }

        private void toLoadindState() {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            setShareMenuItemVisibility(false);
            hideDialog();
        }

        private void toNormalState() {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setShareMenuItemVisibility(true);
            hideDialog();
        }
    }

    /**
     * Triggers paging when the list reaches its end, as long as an adapter exists, no refresh is
     * running and the league manager has not reached its last page.
     */
    private class EndlessRecyclerViewOnScrollListener extends EndlessRecyclerViewScrollListener {

        @Override
        public boolean endlessScrollEnabled() {
            return mAdapter != null
                    && !mAdapter.isRefreshing()
                    && !LeagueOfficialManager.getInstance().wasLastPageReached();
        }

        @Override
        public void onScrolledToBottom() {
            if (mRecyclerView != null) {
                mRecyclerView.getRecycledViewPool().clear();
            }

            // The indicator is shown before the request so the user sees paging start. The
            // mAdapter null check in endlessScrollEnabled is what makes this dereference valid.
            mAdapter.showLoadingIndicator();
            startUpdateLeagueState();
        }
    }

    /**
     * Builds the ranking as plain text in the background and hands it to a share intent on the UI
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareTextTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            if (mUI != null) {
                mUI.showShareProgressDialog(R.string.league_official_fragment_share_text_progress_dialog_message);
            }
        }

        @Override
        protected void onPostExecute(String text) {
            hideDialog();
            sendShareIntent(text);
        }

        /**
         * Builds a header with the league name and one line per team, as position, ordinal sign,
         * team name and formatted value. For example, the first team named Alpha with 1234.5
         * points gives "1º Alpha 1,234.50" in an English locale.
         */
        @Override
        protected String doInBackground(Void... params) {
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "league-official-text");
            CartoleiroApplication.getInstance().logEvent("share", bundle);

            StringBuilder text = new StringBuilder();
            LeagueBean leagueBean = LeagueOfficialManager.getInstance().getLeagueBean();
            if (leagueBean != null) {
                text.append("---- ")
                        .append(leagueBean.getLeague().getName())
                        .append(" ----")
                        .append(System.getProperty("line.separator"));
            }
            List<TeamBean> items = mAdapter.getItems();
            for (int i = 0, j = items.size(); i < j; i++) {
                text.append(System.getProperty("line.separator"))
                        .append(i + 1)
                        .append("º")
                        .append(" ")
                        .append(items.get(i).getTeam().getName())
                        .append(" ")
                        .append(getData(items.get(i)));
            }
            return text.toString();
        }

        /**
         * Sends the text to any app that accepts plain text. Any failure to start that activity
         * shows the share error snackbar.
         */
        private void sendShareIntent(String text) {
            Intent intent = new Intent();  intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");

            try {
                startActivity(intent);
            } catch (Exception e) {
                if (mUI != null) {
                    mUI.showShareErrorSnackBar();
                }
            }
        }

        /**
         * Picks the stored value for the current filter without adding live scores, unlike
         * getFirstTeamData. PARTIAL and missing values give 0.
         */
        private String getData(@NonNull TeamBean teamBean) {
            Double data = 0d;
            switch (getFilterType()) {
                case CHAMPIONSHIP: {
                    if (teamBean.getScores() != null && teamBean.getScores().getChampionshipScore() != null) {
                        data = teamBean.getScores().getChampionshipScore();
                    }
                    break;
                }
                case SHIFT: {
                    if (teamBean.getScores() != null && teamBean.getScores().getShiftScore() != null) {
                        data = teamBean.getScores().getShiftScore();
                    }
                    break;
                }
                case MONTH: {
                    if (teamBean.getScores() != null && teamBean.getScores().getMonthScore() != null) {
                        data = teamBean.getScores().getMonthScore();
                    }
                    break;
                }
                case ROUND: {
                    if (teamBean.getScores() != null && teamBean.getScores().getRoundScore() != null) {
                        data = teamBean.getScores().getRoundScore();
                    }
                    break;
                }
                case PATRIMONY: {
                    data = teamBean.getPatrimony();
                    break;
                }
            }
            Double finalData = data != null ? data : 0d;
            // Two decimals with locale grouping, so 1234.5 reads "1,234.50" in English and
            // "1.234,50" in Portuguese.
            return String.format(Locale.getDefault(), "%1$,.2f", finalData);
        }
    }

    /**
     * Renders the share cards into one tall JPEG and shares it through the FileProvider. Measuring
     * and snapshotting happen on the UI thread, while compositing and saving run in the
     * background.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareImageTask extends AsyncTask<Void, Void, Boolean> {

        private final List<View> mViews;
        private final int mWidth;
        /**
         * Sum of the measured card heights, filled in onPreExecute; it becomes the height of the
         * composite bitmap.
         */
        private int mHeight;

        /**
         * Copies of each card's drawing cache, made while the views are still laid out, because
         * the cache belongs to the view.
         */
        private final List<Bitmap> mBitmaps;

        /**
         * Set by saveImage in the background and read by sendShareIntent, so the shared file is
         * the one just written.
         */
        private String mFileName;

        ShareImageTask(@NonNull List<View> mViews, int mWidth) {
            this.mViews = mViews;
            this.mWidth = mWidth;
            mBitmaps = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            if (mUI != null) {
                mUI.showShareProgressDialog(R.string.league_official_fragment_share_image_progress_dialog_message);
            }
            // Each card is measured at the fixed share width with unbounded height, then laid out
            // at that size so it can draw off screen.
            for (View view : mViews) {
                view.measure(
                        View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) {
                    mBitmaps.add(bitmap.copy(bitmap.getConfig(),false));
                }
                // The height is added even when no snapshot was taken, which leaves a band of
                // background colour in the stitched image.
                mHeight += view.getMeasuredHeight();
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            hideDialog();
            sendShareIntent(success);
        }

        /**
         * Paints the app background colour, or white without a context, over the whole bitmap,
         * then stacks the card snapshots top to bottom. For example, 50 cards of 200 px at a width
         * of 1000 px give a 1000 by 10000 ARGB_8888 bitmap of 40,000,000 bytes.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "league-official-image");
            CartoleiroApplication.getInstance().logEvent("share", bundle);
            Bitmap bitmap = null;
            if (mWidth > 0 && mHeight > 0) {
                bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                Context context = getContext();
                if (context != null) {
                    paint.setColor(ContextCompat.getColor(context, R.color.activity_background));
                } else {
                    paint.setColor(Color.WHITE);
                }
                canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                int top = 0;
                for (int i = 0; i < mViews.size(); i++) {
                    if (i < mBitmaps.size()) {
                        Bitmap b = mBitmaps.get(i);
                        // Index i pairs views with snapshots only while none were skipped. A
                        // recycled snapshot is not drawn and does not advance the offset.
                        if (!b.isRecycled()) {
                            canvas.drawBitmap(b, 0, top, paint);
                            top += b.getHeight();
                        }
                        // Each snapshot is released as soon as it has been drawn, which limits
                        // peak memory.
                        b.recycle();
                    }
                }
            }
            // References to the cards are dropped once compositing is done, before the slower JPEG
            // encoding.
            mViews.clear();
            mBitmaps.clear();
            return saveImage(bitmap);
        }

        /**
         * Writes the composite as a JPEG into the cache image folder under a name built from the
         * current time, and reports success. It returns false for a null bitmap, a missing context
         * or an I/O or state error, and the stream is closed in every case.
         */
        private boolean saveImage(@Nullable Bitmap bitmap) {
            boolean save = false;
            if (bitmap != null) {
                FileOutputStream outputStream = null;
                try {
                    Context context = getContext();
                    if (context != null) {
                        File cacheDir = context.getCacheDir();
                        File folder = new File(cacheDir, FOLDER_NAME);
                        folder.mkdirs();
                        // Removes the first previously shared image found
                        for (File file : folder.listFiles()) {
                            if (file.getName().contains(FILE_COMPARETOR_NAME)) {
                                if (file.delete()) {
                                    break;
                                }
                            }
                        }
                        mFileName = getResources().getString(R.string.league_official_fragment_share_file_title,
                                String.valueOf(System.currentTimeMillis()));
                        // The current time in the name gives each share a new file, so a share
                        // target is not handed an older image at the same URI.
                        outputStream = new FileOutputStream(folder + File.separator + mFileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, outputStream);
                        bitmap.recycle();
                        outputStream.flush();
                        save = true;
                    }
                } catch (IOException | IllegalStateException e) {
                    // The image could not be saved
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
            return save;
        }

        /**
         * On success, shares the saved file as a content URI with read permission granted to the
         * receiving app, through a chooser. On failure it shows the error snackbar. The authority
         * string must match the FileProvider entry declared for the app, or getUriForFile throws.
         */
        private void sendShareIntent(boolean success) {
            Context context = getContext();
            if (context != null) {
                if (success) {
                    File cacheDir = context.getCacheDir();
                    File folder = new File(cacheDir, FOLDER_NAME);
                    Uri outputFileUri = FileProvider.getUriForFile(
                            context,
                            "br.com.jalmerix.cartoleiro.fileprovider",
                            new File(folder, mFileName));
                    FragmentActivity fragmentActivity = getActivity();
                    if (outputFileUri != null && fragmentActivity != null) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // FLAG_ACTIVITY_NEW_TASK sits beside the read grant on the share intent
                        // itself; the chooser is what actually gets started.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setDataAndType(
                                outputFileUri,
                                fragmentActivity.getContentResolver().getType(outputFileUri));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);

                        try {
                            fragmentActivity.startActivity(Intent.createChooser(
                                    shareIntent,
                                    getString(R.string.league_official_fragment_share_message)));
                        } catch (SecurityException s) {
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
     * Linear layout manager that swallows exceptions thrown while laying out children and turns
     * off predictive item animations.
     */
    private static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * A failed layout pass is dropped instead of crashing, which leaves the list as last laid
         * out until the next pass.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                // Layout errors are swallowed
            }
        }

        /**
         * With predictive animations off, RecyclerView skips the pre-layout pass it would
         * otherwise run for item animations.
         */
        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
}
