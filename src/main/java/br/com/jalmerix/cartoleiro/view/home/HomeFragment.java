/*
 * Shows the stored favourite team as a RecyclerView list or a field view with bench, score header
 * and market banner, and lets an authorized user edit the line-up while the market is open. The
 * mStateMachine field drives loading. onResume calls checkStateMachine, which fetches scores
 * through ScoreManager when the market is closed and an update is due, and then loads subs and
 * team data through the FavoriteTeamManager singleton. The listener callbacks end in updateItems,
 * which rebuilds the adapter list and settles on UPDATE_SCORE, so later resumes and swipes only
 * refresh. Pushing a child fragment makes backStackChangedListener pause this fragment and hide
 * its toolbar items, and emptying the stack restores both. Broadcast receivers react to
 * favourite-team changes, buy/sell updates and restart requests, and the share menu builds either
 * a plain-text line-up or a JPEG assembled from card or field captures, saved in the cache and
 * sent through a FileProvider URI.
 */
package br.com.jalmerix.cartoleiro.view.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import br.com.jalmerix.cartoleiro.controller.adapter.field.FieldPlayerAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.home.HomeAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.share.ShareHomeAdapter;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeAuthInfoBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeEmptyPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeScheduleBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeScoreBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketStatusType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.error.ScheduleCustomErrorBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.schedule.ScheduleManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.session.SessionManager;
import br.com.jalmerix.cartoleiro.model.business.manager.subs.SubsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.FavoriteTeamManager;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.base.ScoreDescriptionActivity;
import br.com.jalmerix.cartoleiro.view.home.viewholder.AbstractHomeViewHolder;
import br.com.jalmerix.cartoleiro.view.launch.LaunchActivity;
import br.com.jalmerix.cartoleiro.view.login.FullLoginActivity;
import br.com.jalmerix.cartoleiro.view.menu.MenuFragment;
import br.com.jalmerix.cartoleiro.view.schedule.ScheduleFragment;
import br.com.jalmerix.cartoleiro.view.search.team.SearchTeamFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;

import github.nisrulz.screenshott.ScreenShott;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class HomeFragment extends BaseFragment implements ScoreManager.ScoreManagerListener, FavoriteTeamManager.FavoriteTeamManagerListener, HomeAdapter.HomeAdapterListener, ShareHomeAdapter.SharePlayersAdapterListener, FieldPlayerAdapter.FieldPlayerAdapterListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG = "HomeFragment";

    /**
     * Subfolder of the app cache directory where share images are written and where saveImage
     * looks for older ones. sendShareIntent rebuilds the same path, so the two must stay equal or
     * FileProvider points at a file that does not exist.
     */
    private static final String FOLDER_NAME = "images";
    /**
     * Substring matched against the file names in that folder. Before each new image is saved, the
     * first matching file that deletes successfully is removed.
     */
    private static final String FILE_COMPARETOR_NAME = "image";

    /**
     * JPEG quality handed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int PICTURE_QUALITY = 70;
    /**
     * Milliseconds updateItems waits before clearing mIgnoreSchemesSpinnerChanged. Spinner
     * selection callbacks are posted after setSelection returns, so the flag has to stay set long
     * enough for a programmatic selection to arrive and be ignored.
     */
    private static final int HANDLER_DELAY_TIME = 100;

    /**
     * Loading step the fragment is in. checkStateMachine resumes whichever step is stored, and
     * null means there is nothing to resume: the empty team, error or not-scheduled screen is
     * showing.
     */
    private enum StateMachine {

        /**
         * Starting value. It refreshes the market banner and then falls through to the initial
         * score step or the initial team step.
         */
        MARKET,
        /**
         * Waiting for ScoreManager on the first load. onScoreSuccess and onScoreError both
         * continue from here to INITIAL_TEAM.
         */
        INITIAL_SCORE,
        /**
         * Waiting for the first team load. onTeamSubsFinished checks for this value to choose
         * getTeamInformations over updateTeamInformations.
         */
        INITIAL_TEAM,
        /**
         * Set by updateItems once a non-empty line-up is on screen. A resume or swipe in this
         * state refreshes scores, and only while the market is closed.
         */
        UPDATE_SCORE,
        UPDATE_TEAM,
        /**
         * Scheme change in progress. A resume in this state restarts the change with scheme id 0.
         */
        UPDATE_SCHEDULE,
        /**
         * Save in progress. A resume in this state saves again, which is why the save result
         * dialogs move the state back to UPDATE_SCORE.
         */
        SAVE_SCHEDULE

    }

    /**
     * Adapter behind the main RecyclerView. updateItems replaces its item list, and the click and
     * query callbacks below read it by position.
     */
    private final HomeAdapter mAdapter = new HomeAdapter();
    /**
     * Adapter used only to create and bind off-screen card views for the list-mode share image, in
     * UI.getAdapterViews.
     */
    private final ShareHomeAdapter mShareHomeAdapter = new ShareHomeAdapter();
    /**
     * Single-player adapter shown inside the DialogPlus opened from the field view.
     */
    private final FieldPlayerAdapter mFieldPlayerAdapter = new FieldPlayerAdapter();

    /**
     * Registered on the activity in onCreate and unregistered in onDestroy. It therefore also
     * fires while a child fragment covers this one, and then it only sets a flag.
     */
    private ChangeFavoriteTeamReceiver mChangeFavoriteTeamReceiver;
    /**
     * Registered in onResume and unregistered in onPause, so buy/sell updates rebuild the list
     * only while this fragment is at back stack depth 0.
     */
    private UpdateBuyOrSellPlayerReceiver mUpdateBuyOrSellPlayerReceiver;
    /**
     * Lives from onCreate to onDestroy like the favourite-team receiver. It only flags the
     * restart, and the relaunch itself happens in onDestroyView.
     */
    private RestartAppReceiver mRestartAppReceiver;

    /**
     * True from onPause until onResume completes at back stack depth 0. It keeps onPause teardown
     * from running twice and makes menu handling return false while a child fragment covers this
     * one.
     */
    private boolean mPaused;
    /**
     * Current StateMachine step. It becomes null after a terminal screen such as empty team, load
     * error or not-scheduled line-up, and checkStateMachine then does nothing.
     */
    private StateMachine mStateMachine = StateMachine.MARKET;
    private Unbinder mUnbinder;
    private UI mUI;
    /**
     * Set when the search-team screen is pushed. The next resume at depth 0 resets
     * FavoriteTeamManager and reloads whatever favourite is stored.
     */
    private boolean mHasOpenedSearchTeamFragment = false;
    /**
     * Set when the schedule screen is pushed. The next resume rebuilds the list from the manager's
     * edited line-up without fetching anything.
     */
    private boolean mHasOpenedScheduleFragment = false;
    /**
     * Set by ChangeFavoriteTeamReceiver. The next resume skips checkStateMachine and reloads from
     * scratch instead.
     */
    private boolean mHasChangedFavoriteTeam = false;
    /**
     * Set by RestartAppReceiver. onDestroyView checks it and then starts LaunchActivity in a new
     * task.
     */
    private boolean mRestartApp = false;
    /**
     * While true, the scheme spinner listener ignores selections. It is set before each
     * programmatic setSelection, and cleared by updateItems after HANDLER_DELAY_TIME or by the
     * scheme error dialog's button.
     */
    private boolean mIgnoreSchemesSpinnerChanged;
    /**
     * Back stack depth from the previous callback. It lets the pause branch run only on the 0 to 1
     * transition and not on deeper pushes.
     */
    private int mLastBackStackCount;
    /**
     * Menu visibilities saved when a child fragment covers this one, restored when the stack
     * empties again.
     */
    private boolean mIsScheduleMenuItemVisible;
    private boolean mIsFieldListMenuItemVisible;
    private boolean mIsCaptainMenuItemVisible;
    private boolean mIsShareMenuItemVisible;
    /**
     * Player dialog from the field view. The captain and sell listeners dismiss it through this
     * field, and onDestroyView drops it.
     */
    private DialogPlus mDialogPlus;

    /**
     * Views bound by ButterKnife in onCreateView. Unbinding in onDestroyView sets them back to
     * null, which is why the UI methods check most of them before use.
     */
    @BindView(R.id.home_fragment_top_container) LinearLayout mTopContainer;
    @BindView(R.id.home_fragment_top_container_divider) View mTopContainerDivider;
    @BindView(R.id.home_fragment_logged_container) RelativeLayout mLoggedContainer;
    @BindView(R.id.home_fragment_total_price) TextView mTotalPrice;
    @BindView(R.id.home_fragment_remaining_patrimony) TextView mRemainingPatrimony;
    @BindView(R.id.home_fragment_market_container) RelativeLayout mMarketContainer;
    @BindView(R.id.home_fragment_schemes_spinner) Spinner mSchemesSpinner;
    @BindView(R.id.home_fragment_shadow) View mShadow;
    @BindView(R.id.home_fragment_market_title) TextView mMarketTitle;
    @BindView(R.id.home_fragment_market_status) TextView mMarketStatus;
    @BindView(R.id.home_fragment_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.home_fragment_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.home_fragment_team_error_container) LinearLayout mTeamErrorContainer;
    @BindView(R.id.home_fragment_team_empty_container) LinearLayout mTeamEmptyContainer;
    @BindView(R.id.home_fragment_team_not_scheduled_message) TextView mTeamNotScheduleMessage;
    @BindView(R.id.home_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.home_fragment_share_background) View mShareBackground;

    /**
     * Shows the updates dialog when Utils reports one is due. It is called at the end of each
     * settled UI state and does nothing without the UI helper or a context.
     */
    private void checkNeedToShowUpdates() {

        Context context = getContext();

        if (mUI == null || context == null) {
            return;
        }

        if (Utils.checkNeedToShowUpdates(context)) {
            mUI.showUpdatesDialog();
        }

    }

    /**
     * Resumes the stored step by calling its matching start method, and a null state leaves the
     * screen unchanged. UPDATE_SCHEDULE restarts with scheme id 0 because this class does not keep
     * the scheme picked earlier.
     */
    private void checkStateMachine() {

        if (mStateMachine == null) {
            return;
        }

        switch (mStateMachine) {

            case MARKET:

                startMarketState();

                break;

            case INITIAL_SCORE:

                startInitialScoreState();

                break;

            case INITIAL_TEAM:

                startInitialTeamState();

                break;

            case UPDATE_SCORE:

                startUpdateScoreState();

                break;

            case UPDATE_TEAM:

                startUpdateTeamState();

                break;

            case UPDATE_SCHEDULE:

                startUpdateScheduleState(0);

                break;

            case SAVE_SCHEDULE:

                startSaveScheduleState();

                break;

            default:

                break;

        }

    }

    /**
     * Full reload, used after the favourite team, the active user or the captain mode changes. It
     * shows the team loading spinner and then goes through scores first when the market is closed
     * and ScoreManager says an update is due, otherwise straight to the team.
     */
    private void loadInitialData() {

        if (mUI != null) {

            mUI.toTeamLoadingState();

        }

        if (Utils.isMarketClosed(getContext()) && ScoreManager.getInstance().isTimeToUpdate()) {

            startInitialScoreState();

        } else {

            startInitialTeamState();

        }

    }

    /**
     * Pushes ScheduleFragment with the field position to fill and whether it is a bench slot; the
     * toolbar schedule item passes 0 and false. Setting the flag makes the next resume rebuild the
     * list with whatever was edited on that screen.
     */
    private void openScheduleFragment(int playerPositionId,
                                      boolean isBench) {

        Bundle args = new Bundle();

        args.putInt("PLAYER_POSITION_ID_EXTRA", playerPositionId);
        args.putBoolean("BENCH_EXTRA", isBench);

        Fragment scheduleFragment = new ScheduleFragment();

        scheduleFragment.setArguments(args);

        mHasOpenedScheduleFragment = true;

        openFragment(scheduleFragment, false);

    }

    /**
     * Shows which captain mode applies. For an authorized user the flag comes from the active
     * UserBean, otherwise from the local no-captain preference; a missing user or context counts
     * as false. It returns early while the menu item does not exist yet.
     */
    private void setCaptainMenuData() {

        MenuItem menuItem;
        boolean isNoCaptain;

        menuItem = getCaptainMenuItem();

        if (menuItem == null) {

            return;

        }

        if (Utils.isUserAuthorized()) {

            UserBean user = Utils.getActiveUser();
            if (user != null) {

                isNoCaptain = user.withoutCaptain();

            } else {

                isNoCaptain = false;

            }

        } else {

            Context context = getContext();
            if (context != null) {

                isNoCaptain = PreferencesManager.getInstance().getBoolean(context, "NO_CAPTAIN_KEY_2024", false);

            } else {

                isNoCaptain = false;

            }

        }

        if (isNoCaptain) {

            menuItem.setIcon(R.drawable.ic_no_captain_white);
            menuItem.setTitle(getString(R.string.toolbar_menu_no_captain_title));

        } else {

            menuItem.setIcon(R.drawable.ic_captain_white);
            menuItem.setTitle(getString(R.string.toolbar_menu_captain_title));

        }

    }

    /**
     * Makes the field/list toggle offer the other mode. When the field preference is on it shows
     * the list icon and title, otherwise the field icon; without a context the preference counts
     * as off.
     */
    private void setMenuItemIcon() {

        MenuItem menuItem;
        boolean hasOpened;

        menuItem = getFieldListMenuItem();

        if (menuItem == null) {

            return;

        }

        Context context = getContext();

        if (context != null) {

            hasOpened = PreferencesManager.getInstance().getBoolean(context, "FIELD_KEY_2024");

        } else {

            hasOpened = false;

        }

        if (hasOpened) {

            menuItem.setIcon(R.drawable.ic_list);
            menuItem.setTitle(getString(R.string.toolbar_menu_field_list_list_title));

        } else {

            menuItem.setIcon(R.drawable.ic_field);
            menuItem.setTitle(getString(R.string.toolbar_menu_field_list_field_title));

        }

    }

    /**
     * The listener is registered before requesting, so that onScoreSuccess or onScoreError can
     * carry the chain on to the team step.
     */
    private void startInitialScoreState() {

        mStateMachine = StateMachine.INITIAL_SCORE;

        ScoreManager.getInstance().addListener(this);
        ScoreManager.getInstance().getScore();

    }

    /**
     * First team load. With a favourite team, it configures the FavoriteTeamManager singleton
     * (resources, listener, captain mode) and requests substitutions first when the market is
     * closed or the user is not authorized, otherwise the full team data; the subs path continues
     * in onTeamSubsFinished. Without a favourite team, it clears the state and shows the empty
     * screen. The activity title becomes the team name, or the app name when there is no team.
     */
    private void startInitialTeamState() {

        TeamBaseBean teamBase = Utils.getFavoriteTeam();

        // getString needs an attached fragment, so a detached one starts from an empty title.
        String title = (isAdded()) ? getString(R.string.app_name) : "";
        boolean isNoCaptain;

        if (teamBase != null) {

            mStateMachine = StateMachine.INITIAL_TEAM;

            title = teamBase.getName();

            // The manager needs this fragment's resources and listener. A detached fragment
            // therefore only logs an analytics event and loads nothing, and the state stays
            // INITIAL_TEAM for the next resume.
            if (isAdded()) {

                if (Utils.isUserAuthorized()) {

                    isNoCaptain = Utils.isUserWithoutCaptain();

                } else {

                    Context context = getContext();
                    if (context != null) {

                        isNoCaptain = PreferencesManager.getInstance().getBoolean(context, "NO_CAPTAIN_KEY_2024", false);

                    } else {

                        isNoCaptain = false;

                    }

                }

                FavoriteTeamManager.getInstance().setResources(getResources());
                FavoriteTeamManager.getInstance().setListener(this);
                FavoriteTeamManager.getInstance().setNoCaptain(isNoCaptain);

                // Closed market or guest: substitutions are fetched first, and onTeamSubsFinished
                // then asks for the team data.
                if (Utils.isMarketClosed(getContext()) || !Utils.isUserAuthorized()) {

                    FavoriteTeamManager.getInstance().getTeamSubs(teamBase.getId());

                } else {

                    FavoriteTeamManager.getInstance().getTeamInformations(teamBase.getId());

                }

            } else {

                Bundle bundle = new Bundle();
                bundle.putString("item", "initial");
                CartoleiroApplication.getInstance().logEvent("home_crash", bundle);

            }

        } else {

            // No favourite team means nothing to resume. The list is scrolled to the top so a
            // later reload starts from its first row.
            mStateMachine = null;

            if (mUI != null) {
                mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
                mUI.toTeamEmptyState();
            }

        }

        if (getActivity() != null) {

            getActivity().setTitle(title);

        }

    }

    /**
     * MARKET step. It refreshes the banner from MarketManager's current bean and then takes the
     * same score-or-team path as loadInitialData, without switching to the team loading spinner
     * first.
     */
    private void startMarketState() {

        if (mUI != null) {

            mUI.updateMarketStatus();

        }

        if (Utils.isMarketClosed(getContext()) && ScoreManager.getInstance().isTimeToUpdate()) {

            startInitialScoreState();

        } else {

            startInitialTeamState();

        }

    }

    /**
     * Shows a progress dialog and asks the manager to save the edited line-up, and
     * onSaveScheduleSuccess or onSaveScheduleError follows. The state is set first, so a pause and
     * resume during the save starts it again.
     */
    private void startSaveScheduleState() {

        mStateMachine = StateMachine.SAVE_SCHEDULE;

        if (mUI != null) {

            mUI.showScheduleProgressDialog();

        }

        if (isAdded()) {

            FavoriteTeamManager.getInstance().setResources(getResources());
            FavoriteTeamManager.getInstance().setListener(this);
            FavoriteTeamManager.getInstance().saveSchedule();

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("item", "save");
            CartoleiroApplication.getInstance().logEvent("home_crash", bundle);

        }

    }

    /**
     * Scheme change. It shows the loading spinner, scrolls to the top and asks the manager to
     * rebuild the line-up for schemeId. onTeamScheduleUpdated then clears the deleted positions
     * and rebuilds the list.
     */
    private void startUpdateScheduleState(int schemeId) {

        mStateMachine = StateMachine.UPDATE_SCHEDULE;

        if (mUI != null) {

            mUI.toScheduleLoadingState();
            mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);

        }

        if (isAdded()) {

            FavoriteTeamManager.getInstance().setResources(getResources());
            FavoriteTeamManager.getInstance().setListener(this);
            FavoriteTeamManager.getInstance().updateTeamSchedule(schemeId);

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("item", "schedule");
            CartoleiroApplication.getInstance().logEvent("home_crash", bundle);

        }

    }

    /**
     * Refresh step for swipes and resumes. It leaves mStateMachine unchanged. With the market
     * closed, it shows the refresh indicator and fetches scores when ScoreManager says one is due,
     * or calls onScoreSuccess at once, which goes on to UPDATE_TEAM. With the market open there is
     * nothing to refresh, so the indicator is just stopped.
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

        } else if (mSwipeRefresh != null) {

            mSwipeRefresh.setRefreshing(false);

        }

    }

    /**
     * Reload of a team already on screen. It requests subs first when the market is closed or the
     * user is not authorized, otherwise updateTeamInformations, whose callback stops the refresh
     * indicator and rebuilds. With no favourite team it does nothing and the current state is
     * kept.
     */
    private void startUpdateTeamState() {

        TeamBaseBean teamBase = Utils.getFavoriteTeam();

        if (teamBase != null) {

            mStateMachine = StateMachine.UPDATE_TEAM;

            if (isAdded()) {

                FavoriteTeamManager.getInstance().setResources(getResources());
                FavoriteTeamManager.getInstance().setListener(this);

                if (Utils.isMarketClosed(getContext()) || !Utils.isUserAuthorized()) {

                    FavoriteTeamManager.getInstance().getTeamSubs(teamBase.getId());

                } else {

                    FavoriteTeamManager.getInstance().updateTeamInformations();

                }

            } else {

                Bundle bundle = new Bundle();
                bundle.putString("item", "team");
                CartoleiroApplication.getInstance().logEvent("home_crash", bundle);

            }

        }

    }

    /**
     * Rebuilds the adapter list from the manager's team and picks the screen. An authorized user
     * with the market open gets the info header, then either field, bench header and bench, or
     * starters, bench header and bench players, then the schedule item. Everyone else gets the
     * score header and then the field or the starters, with the bench section only when the team
     * has bench players. An empty starter list shows the not-scheduled message, and a missing team
     * shows the error screen; both clear the state.
     */
    private void updateItems() {

        HomeTeamBean team = FavoriteTeamManager.getInstance().getTeam();
        boolean isFieldEnabled = false;
        boolean isFieldOpened;

        if (team != null) {

            List<HomeItem> items = new ArrayList<>();
            // The manager's edited lists take priority, and the team's saved lists fill in when
            // they are empty. The copies keep those fallback additions out of the manager's own
            // lists.
            List<HomeItem> players = new ArrayList<>(FavoriteTeamManager.getInstance().getPlayersList());
            List<HomeItem> benchPlayers = new ArrayList<>(FavoriteTeamManager.getInstance().getBenchPlayersList());

            if (players.isEmpty()) {

                players.addAll(team.getPlayersList());

            }

            if (benchPlayers.isEmpty()) {

                benchPlayers.addAll(team.getBenchPlayersList());

            }

            HomeScoreBean homeScore = team.getHomeScore();

            Context context = getContext();

            if (context != null) {

                isFieldOpened = PreferencesManager.getInstance().getBoolean(context, "FIELD_KEY_2024");

            } else {

                isFieldOpened = false;

            }

            // Edit mode requires both an open market and an authorized user. This same condition
            // picks the header bean, the schedule item and which menu items show.
            if (Utils.isMarketOpened(getContext()) && Utils.isUserAuthorized()) {

                HomeAuthInfoBean homeAuthInfo = new HomeAuthInfoBean();

                homeAuthInfo.setPatrimonyChange(team.getPatrimonyChange());
                homeAuthInfo.setScoreChange(team.getScoreChange());

                Double patrimony = team.getPatrimony();
                MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                // In round 1 the patrimony shown is at least 100. A team reporting 87.5 displays
                // 100, and one reporting 112.3 keeps it.
                if (marketBean != null && marketBean.getRound() == 1 && patrimony < 100D) {

                    patrimony = 100D;

                }

                homeAuthInfo.setPatrimony(patrimony);

                if (homeScore != null) {

                    homeAuthInfo.setScore(homeScore.getScore());
                    homeAuthInfo.setChampionshipScore(homeScore.getChampionshipScore());

                }

                items.add(homeAuthInfo);

                if (isFieldOpened) {

                    isFieldEnabled = true;

                    // The field row and the bench row get the same height, computed from the
                    // activity.
                    int fieldHeight = Utils.getFieldHeight(getActivity());

                    HomeFieldBean field = new HomeFieldBean();
                    field.setFieldHeight(fieldHeight);

                    TeamBaseBean teamBase = team.getTeam();

                    if (teamBase != null) {

                        field.setTeamShieldUrl(teamBase.getShieldUrl());
                        field.setUserPhotoUrl(teamBase.getUserPhotoUrl());

                    }

                    items.add(field);
                    items.add(new HomeBenchHeaderBean());

                    HomeBenchBean bench = new HomeBenchBean();
                    bench.setFieldHeight(fieldHeight);

                    items.add(bench);

                } else {

                    items.addAll(players);
                    items.add(new HomeBenchHeaderBean());
                    items.addAll(benchPlayers);

                }

                // The schedule item ends the list only in edit mode, where the schedule menu item
                // replaces the captain toggle.
                items.add(new HomeScheduleBean());

                setScheduleMenuItemVisibility(true);
                setCaptainMenuItemVisibility(false);

            } else {

                // Outside edit mode the score bean leads the list. The bench section then depends
                // on the team's saved bench list rather than the edited one.
                items.add(homeScore);

                if (isFieldOpened) {

                    isFieldEnabled = true;

                    int fieldHeight = Utils.getFieldHeight(getActivity());

                    HomeFieldBean field = new HomeFieldBean();
                    field.setFieldHeight(fieldHeight);

                    TeamBaseBean teamBase = team.getTeam();

                    if (teamBase != null) {

                        field.setTeamShieldUrl(teamBase.getShieldUrl());
                        field.setUserPhotoUrl(teamBase.getUserPhotoUrl());

                    }

                    items.add(field);

                    if (!team.getBenchPlayersList().isEmpty()) {

                        items.add(new HomeBenchHeaderBean());

                        HomeBenchBean bench = new HomeBenchBean();
                        bench.setFieldHeight(fieldHeight);

                        items.add(bench);

                    }

                } else {

                    items.addAll(players);

                    if (!team.getBenchPlayersList().isEmpty()) {

                        items.add(new HomeBenchHeaderBean());
                        items.addAll(benchPlayers);

                    }

                }

                setScheduleMenuItemVisibility(false);
                setCaptainMenuItemVisibility(true);
                setCaptainMenuData();

            }

            // The decision uses the starter list after the fallback, so the not-scheduled screen
            // appears only when both the edited and the saved starter lists are empty.
            if (!players.isEmpty()) {

                mAdapter.setItems(items);
                // The adapter's field flag is on only when the field view is shown and the user
                // can edit.
                mAdapter.setIsFieldActive(isFieldEnabled && Utils.isMarketOpened(getContext()) && Utils.isUserAuthorized());
                mAdapter.notifyDataSetChanged();

                // Reaching a shown line-up settles the state machine, so later resumes and swipes
                // go through startUpdateScoreState.
                mStateMachine = StateMachine.UPDATE_SCORE;

                if (mUI != null) {

                    mUI.updateLoggedInformations();
                    mUI.toNormalState();

                }

                setFieldListMenuItemVisibility(true);
                setShareMenuItemVisibility(true);
                setMenuItemIcon();

            } else {

                // The line-up holds no starters, so the field/list, captain and share items are
                // hidden, since there is nothing to show or share.
                mStateMachine = null;

                if (mUI != null) {

                    mUI.toTeamNotScheduleState();

                }

                setFieldListMenuItemVisibility(false);
                setCaptainMenuItemVisibility(false);
                setShareMenuItemVisibility(false);

            }

        } else {

            mStateMachine = null;

            if (mUI != null) {

                mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
                mUI.toTeamErrorState();

            }

            setScheduleMenuItemVisibility(false);
            setFieldListMenuItemVisibility(false);
            setCaptainMenuItemVisibility(false);
            setShareMenuItemVisibility(false);

        }

        // This runs on every rebuild, error paths included, so a selection suppressed by
        // updateLoggedInformations is still ignored and later picks by the user are handled again.
        new Handler().postDelayed(() -> mIgnoreSchemesSpinnerChanged = false, HANDLER_DELAY_TIME);

    }

    /**
     * Called with the new back stack depth. Pushing the first child fragment (0 to 1) snapshots
     * and hides this fragment's menu items and calls onPause, and popping back to 0 restores them
     * and calls onResume. Moves between depths 1 and higher only update the stored depth.
     */
    @Override
    protected void backStackChangedListener(int count) {

        // mPaused is checked as well, so an emptied stack resumes only a fragment this method, or
        // the lifecycle, actually paused.
        if (count == 0 && mPaused) {

            mPaused = false;

            setScheduleMenuItemVisibility(mIsScheduleMenuItemVisible);
            setFieldListMenuItemVisibility(mIsFieldListMenuItemVisible);
            setCaptainMenuItemVisibility(mIsCaptainMenuItemVisible);
            setShareMenuItemVisibility(mIsShareMenuItemVisible);

            setMenuItemIcon();
            setCaptainMenuData();

            onResume();

        } else if (count == 1 && mLastBackStackCount == 0) {

            mIsScheduleMenuItemVisible = isScheduleMenuItemVisible();
            mIsFieldListMenuItemVisible = isFieldListMenuItemVisible();
            mIsCaptainMenuItemVisible = isCaptainMenuItemVisible();
            mIsShareMenuItemVisible = isShareMenuItemVisible();

            setScheduleMenuItemVisibility(false);
            setFieldListMenuItemVisibility(false);
            setCaptainMenuItemVisibility(false);
            setShareMenuItemVisibility(false);

            onPause();

        }

        mLastBackStackCount = count;

    }

    /**
     * State of the buy/sell button at an adapter position. The manager judges bench and starter
     * players separately, and an out-of-range position or a non-player item gives NOTHING.
     */
    @Override
    public ScheduleStatusType buttonState(int position) {

        ScheduleStatusType status = ScheduleStatusType.NOTHING;
        HomeItem item;

        List<HomeItem> items = mAdapter.getItems();

        if (position >= 0 && position < items.size()) {

            item = mAdapter.getItems().get(position);

            if (item instanceof HomePlayerBean) {

                HomePlayerBean playerBean = (HomePlayerBean) item;

                if (playerBean.isBench()) {

                    status = FavoriteTeamManager.getInstance().getBenchPlayerState(playerBean);

                } else {

                    status = FavoriteTeamManager.getInstance().getPlayerState(playerBean);

                }

            }

        }

        return status;

    }

    /**
     * Clear is offered as soon as the edited starter list holds one real player, so a line-up of
     * only empty slots cannot be cleared.
     */
    @Override
    public boolean enabledClearButton() {

        boolean enabled = false;

        for (HomeItem item : FavoriteTeamManager.getInstance().getPlayersList()) {

            if (item instanceof HomePlayerBean) {

                enabled = true;

                break;

            }

        }

        return enabled;

    }

    /**
     * Save needs a captain, where id 0 counts as none, and no empty slot among the edited
     * starters. The bench is not checked.
     */
    @Override
    public boolean enabledSaveButton() {

        if (FavoriteTeamManager.getInstance().getCaptainId() == 0) {

            return false;

        }

        for (HomeItem item : FavoriteTeamManager.getInstance().getPlayersList()) {

            if (item instanceof HomeEmptyPlayerBean) {

                return false;

            }

        }

        return true;

    }

    /**
     * Category attached to this screen's analytics events.
     */
    @Override
    protected Bundle getAnalyticsBundle() {

        Bundle bundle = new Bundle();

        bundle.putString("item_category", "home");

        return bundle;

    }

    /**
     * Bench players for the adapters: the manager's edited list, or the team's saved list when
     * that is empty, or an empty list when there is no team. Every path returns a fresh list, so
     * callers may modify it.
     */
    @Override
    public List<HomeItem> getBenchPlayersList() {

        List<HomeItem> benchPlayers = new ArrayList<>();

        HomeTeamBean team = FavoriteTeamManager.getInstance().getTeam();

        if (team != null) {

            benchPlayers = new ArrayList<>(FavoriteTeamManager.getInstance().getBenchPlayersList());

            if (benchPlayers.isEmpty()) {

                benchPlayers.addAll(team.getBenchPlayersList());

            }

        }

        return benchPlayers;

    }

    @Override
    public List<Integer> getDeletedPositionsList() {

        return FavoriteTeamManager.getInstance().getDeletedPositionsList();

    }

    /**
     * Same fallback as getBenchPlayersList, applied to the starters.
     */
    @Override
    public List<HomeItem> getPlayersList() {

        List<HomeItem> players = new ArrayList<>();

        HomeTeamBean team = FavoriteTeamManager.getInstance().getTeam();

        if (team != null) {

            players = new ArrayList<>(FavoriteTeamManager.getInstance().getPlayersList());

            if (players.isEmpty()) {

                players.addAll(team.getPlayersList());

            }

        }

        return players;

    }

    @Override
    public boolean isImagesEnabled() {

        return Utils.isImagesEnabled();

    }

    @Override
    public boolean isMarketClosed() {

        return Utils.isMarketClosed(getContext());

    }

    @Override
    public boolean isMarketEnded() {

        return Utils.isMarketEnded(getContext());

    }

    @Override
    public boolean isMarketOpened() {

        return Utils.isMarketOpened(getContext());

    }

    /**
     * Captain check by adapter position. Outside edit mode (not authorized, no context or market
     * not open) and with the team playing without a captain, nobody is captain. Otherwise the item
     * is captain when it is a player whose id equals the manager's captain id; with captain id 42
     * and id 42 at position 3, position 3 returns true.
     */
    @Override
    public boolean isPlayerCaptain(int position) {

        Context context;

        context = getContext();

        if ((!Utils.isUserAuthorized() || context == null || !Utils.isMarketOpened(context)) && FavoriteTeamManager.getInstance().withoutCaptain()) {

            return false;

        }

        HomeItem item;
        boolean isCaptain = false;

        List<HomeItem> items = mAdapter.getItems();

        if (position >= 0 && position < items.size()) {

            item = mAdapter.getItems().get(position);

            if (item instanceof HomePlayerBean && ((HomePlayerBean) item).getId() == FavoriteTeamManager.getInstance().getCaptainId()) {

                isCaptain = true;

            }

        }

        return isCaptain;

    }

    /**
     * Same rule as isPlayerCaptain, applied to a player id. The field dialog and the text share
     * use it.
     */
    @Override
    public boolean isPlayerCaptainById(int playerId) {

        Context context = getContext();

        return !((!Utils.isUserAuthorized() || context == null || !Utils.isMarketOpened(context)) && FavoriteTeamManager.getInstance().withoutCaptain()) && playerId == FavoriteTeamManager.getInstance().getCaptainId();

    }

    /**
     * Status controls show only in edit mode: authorized user and open market.
     */
    @Override
    public boolean isStatusEnabled() {

        return isUserAuthorized() && isMarketOpened();

    }

    @Override
    public boolean isUserAuthorized() {

        return Utils.isUserAuthorized();

    }

    @Override
    public boolean needToShowPlayerHint() {

        return Utils.checkNeedToShowPlayerHintHome(getContext());

    }

    /**
     * Buy/sell tap on a list card. It switches to the loading spinner and hands the player to the
     * manager's bench or starter path. Unlike PlayerDeleteClickListener, it records no deleted
     * field position.
     */
    @Override
    public void onButtonClicked(int position) {

        HomeItem item;
        PlayerBean player;

        List<HomeItem> items = mAdapter.getItems();

        if (position >= 0 && position < items.size()) {

            item = mAdapter.getItems().get(position);

            if (item instanceof HomePlayerBean) {

                player = (HomePlayerBean) item;

                if (mUI != null) {

                    mUI.toScheduleLoadingState();

                }

                if (player.isBench()) {

                    FavoriteTeamManager.getInstance().buyOrSellBenchPlayer(player);

                } else {

                    FavoriteTeamManager.getInstance().buyOrSellPlayer(player);

                }

            }

        }

    }

    /**
     * Makes the tapped player captain in the manager and redraws every card, so the previous
     * captain loses its mark. The analytics event is logged even when the position is invalid.
     */
    @Override
    public void onCaptainClicked(int position) {

        HomeItem item;

        List<HomeItem> items = mAdapter.getItems();

        if (position >= 0 && position < items.size()) {

            item = mAdapter.getItems().get(position);

            if (item instanceof HomePlayerBean) {

                FavoriteTeamManager.getInstance().updateCaptain(((HomePlayerBean) item).getId());
                mAdapter.notifyDataSetChanged();

            }

        }

        CartoleiroApplication.getInstance().logEvent("captain_change", null);

    }

    /**
     * Toggles the player shown at that list position, and the whole list is rebuilt afterwards.
     */
    @Override
    public void onCardClicked(int position) {

        // Precondition: position is in range and holds a HomePlayerBean, because it is cast
        // without the checks the other position callbacks make.
        HomePlayerBean player = (HomePlayerBean) mAdapter.getItems().get(position);
        player.setOpened(!player.isOpened());

        updateItems();

        Bundle bundle = new Bundle();
        bundle.putString("screen", "home");

        CartoleiroApplication.getInstance().logEvent("player_clicked", bundle);

    }

    /**
     * The loading spinner is shown first, and the manager then clears the edited line-up.
     */
    @Override
    public void onClearButtonClicked() {

        if (mUI != null) {

            mUI.toScheduleLoadingState();

        }

        FavoriteTeamManager.getInstance().clearSchedule();

        CartoleiroApplication.getInstance().logEvent("clear_button", null);

    }

    /**
     * The receivers for favourite-team changes and restart requests live from create to destroy.
     * Because they are registered on the activity, they hear broadcasts even while a child
     * fragment covers this one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Opts this fragment into the toolbar menu, so onCreateOptionsMenu and
        // onOptionsItemSelected are called for it.
        setHasOptionsMenu(true);

        mChangeFavoriteTeamReceiver = new ChangeFavoriteTeamReceiver();
        mUpdateBuyOrSellPlayerReceiver = new UpdateBuyOrSellPlayerReceiver();
        mRestartAppReceiver = new RestartAppReceiver();

        Context activity = getActivity();

        if (activity != null) {

            activity.registerReceiver(mChangeFavoriteTeamReceiver, new IntentFilter("br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION"));
            activity.registerReceiver(mRestartAppReceiver, new IntentFilter("br.com.jalmerix.custom.intent.action.RESTART_APP_INTENT_ACTION"));

        }

    }

    /**
     * When the menu is rebuilt while a line-up is on screen and the fragment is not paused, it
     * shows the schedule item in edit mode and the captain toggle otherwise, plus field/list and
     * share, with their icons refreshed.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        if (!mPaused && mStateMachine != null && mStateMachine == StateMachine.UPDATE_SCORE) {

            if (Utils.isMarketOpened(getContext()) && Utils.isUserAuthorized()) {

                setScheduleMenuItemVisibility(true);
                setCaptainMenuItemVisibility(false);

            } else {

                setCaptainMenuItemVisibility(true);

            }

            setFieldListMenuItemVisibility(true);
            setShareMenuItemVisibility(true);
            setMenuItemIcon();
            setCaptainMenuData();

        }

        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Binds the views, builds the UI helper, which wires the spinner, swipe layout and
     * RecyclerView, and shows the generic loading state. Data loading starts later, in onResume
     * through checkStateMachine. The adapters are fields and outlive the view, so only their
     * listeners are attached here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {

        View view = inflater.inflate(R.layout.home_fragment, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        mUI = new UI();
        mUI.toLoadindState();

        // A new buy/sell receiver for each view, because onDestroyView drops the previous one.
        mUpdateBuyOrSellPlayerReceiver = new UpdateBuyOrSellPlayerReceiver();

        mAdapter.setListener(HomeFragment.this);
        mShareHomeAdapter.setListener(HomeFragment.this);
        mFieldPlayerAdapter.setListener(this);

        return view;

    }

    /**
     * Unregisters the two receivers registered in onCreate. Any exception, such as one from
     * unregistering a receiver that is not registered, is swallowed so teardown continues.
     */
    @Override
    public void onDestroy() {

        if (mChangeFavoriteTeamReceiver != null) {

            try {

                Context activity = getActivity();

                if (activity != null) {

                    activity.unregisterReceiver(mChangeFavoriteTeamReceiver);

                }

            } catch (Exception e) {

                // Nothing to do, just proceeding
                // to avoid crashes

            }

            mChangeFavoriteTeamReceiver = null;

        }

        if (mRestartAppReceiver != null) {

            try {

                Context activity = getActivity();

                if (activity != null) {

                    activity.unregisterReceiver(mRestartAppReceiver);

                }

            } catch (Exception e) {

                // Nothing to do, just proceeding
                // to avoid crashes

            }

            mRestartAppReceiver = null;

        }

        super.onDestroy();

    }

    /**
     * Per-view teardown. It unbinds the views, resets the manager singletons when the session is
     * initialized so the next view loads fresh, detaches the adapter listeners, and relaunches the
     * app when a restart was flagged. The restart flag and the dialog reference are cleared
     * afterwards.
     */
    @Override
    public void onDestroyView() {

        if (mUnbinder != null) {

            mUnbinder.unbind();

        }

        // The managers are shared singletons, so this reset wipes the market bean, scores, team,
        // schedule and subs for every screen that reads them.
        if (SessionManager.getInstance().isInitialized()) {

            MarketManager.getInstance().resetMarketBean();
            ScoreManager.getInstance().stopScore();
            ScoreManager.getInstance().resetManager();
            FavoriteTeamManager.getInstance().resetManager();
            ScheduleManager.getInstance().resetManagerFull();
            SubsManager.getInstance().resetManager();

        }

        mAdapter.removeListener();
        mShareHomeAdapter.removeListener();
        mFieldPlayerAdapter.removeListener();

        if (mRestartApp) {

            Context context = getContext();

            if (context != null) {

                Intent intent = new Intent(context, LaunchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }

        }

        mDialogPlus = null;
        mRestartApp = false;
        mUpdateBuyOrSellPlayerReceiver = null;

        super.onDestroyView();

    }

    /**
     * Opens the schedule screen for the empty slot at that position. Out-of-range positions and
     * filled slots are ignored.
     */
    @Override
    public void onEmptyCardClicked(int position) {

        HomeItem item;
        HomeEmptyPlayerBean homeEmptyPlayerBean;

        if (position < 0 || position >= mAdapter.getItems().size()) {

            return;

        }

        item = mAdapter.getItems().get(position);

        if (item instanceof HomeEmptyPlayerBean) {

            homeEmptyPlayerBean = (HomeEmptyPlayerBean) item;

            openScheduleFragment(homeEmptyPlayerBean.getPositionId(), homeEmptyPlayerBean.isBench());

        }

    }

    /**
     * Field-view variant: the slot's position id and bench flag arrive directly instead of through
     * an adapter position.
     */
    @Override
    public void onEmptyPlayerClicked(int positionId,
                                     boolean isBench) {

        openScheduleFragment(positionId, isBench);

    }

    /**
     * Asks the host, through an app broadcast, to open the settings entry of the menu. The action
     * returns early without an activity.
     */
    @OnClick(R.id.home_fragment_login_button)
    public void onLoginButtonClick() {

        Context context = getActivity();

        if (context == null) {

            return;

        }

        Intent intent = new Intent("br.com.jalmerix.custom.intent.action.OPEN_FRAGMENT_INTENT_ACTION");

        intent.putExtra("OPEN_FRAGMENT_INTENT_EXTRA", MenuFragment.SETTINGS_MENU_INDEX);

        context.sendBroadcast(intent);
        
    }

    /**
     * Closes any open dialog and shows the login dialog. Its buttons either start a full login or
     * drop the active user.
     */
    @Override
    public void onLoginError() {

        hideDialog();

        if (mUI != null) {

            mUI.showLoginDialog();

        }

    }

    /**
     * Toolbar items are handled only while not paused. While paused, every item returns false, so
     * a covering child fragment can handle them.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        boolean isHandled = false;

        if (!mPaused) {

            isHandled = true;

            Context context = getContext();

            switch (item.getItemId()) {

                case R.id.toolbar_menu_share_image:

                    if (mUI != null && context != null) {

                        mUI.showShareProgressDialog(R.string.home_fragment_share_image_progress_dialog_message);

                        // Field mode. The image is assembled from on-screen item views, so rows
                        // must be scrolled into view and given a second to lay out before each
                        // capture.
                        if (Utils.isFieldActive(context)) {

                            try {

                                // No bench players. Only the top row is captured here, and
                                // ShareImageTask adds the row at position 1 below it.
                                if (getBenchPlayersList().isEmpty()) {

                                    // Already at the top, so position 0 is captured at once and
                                    // there is no scroll state to restore.
                                    if (mUI.mLayoutManager.findFirstVisibleItemPosition() == 0) {

                                        Bitmap firstBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(0)));

                                        new ShareImageTask(null, 0, firstBitmap, null, false, false).execute();

                                    } else {

                                        // Covers the list while it jumps around for the captures.
                                        // ShareImageTask hides it again in onPostExecute.
                                        if (mShareBackground != null) {

                                            mShareBackground.setVisibility(View.VISIBLE);

                                        }

                                        // The scroll state is saved so the task can put the list
                                        // back where the user left it. The one-second delay lets
                                        // the RecyclerView lay out position 0 before
                                        // findViewByPosition looks it up.
                                        Parcelable listViewState = mUI.mLayoutManager.onSaveInstanceState();
                                        mUI.mLayoutManager.scrollToPosition(0);

                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {

                                            Bitmap firstBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(0)));

                                            new ShareImageTask(null, 0, firstBitmap, listViewState, false, false).execute();

                                        }, 1000);

                                    }

                                } else {

                                    boolean isActivityEnabled;

                                    if (mShareBackground != null) {

                                        mShareBackground.setVisibility(View.VISIBLE);

                                    }

                                    int index;

                                    // Edit mode puts the info header at 0, so the top row captured
                                    // is the field at 1, followed later by rows 2 and 3. In view
                                    // mode the top row is the score at 0, followed by rows 1, 2
                                    // and 3.
                                    isActivityEnabled = Utils.isUserAuthorized() && Utils.isMarketOpened(context);

                                    index = isActivityEnabled ? 1 : 0;

                                    if (mUI.mLayoutManager.findFirstVisibleItemPosition() == index) {

                                        Bitmap firstBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(index)));

                                        Parcelable listViewState = mUI.mLayoutManager.onSaveInstanceState();
                                        // Scrolling to position 3 brings the bench rows into view
                                        // for the task's captures one second later.
                                        mUI.mLayoutManager.scrollToPosition(3);

                                        // Effectively final copies, so the delayed lambdas can
                                        // capture them.
                                        boolean isActivityEnabledCopy = isActivityEnabled;

                                        new Handler(Looper.getMainLooper()).postDelayed(() ->
                                                new ShareImageTask(null, 0, firstBitmap, listViewState, true, isActivityEnabledCopy).execute(), 1000);

                                    } else {

                                        // The top row is off screen. The list scrolls it in,
                                        // waits, captures it, then scrolls to 3 and waits again
                                        // before the task captures the rest.
                                        Parcelable listViewState = mUI.mLayoutManager.onSaveInstanceState();
                                        mUI.mLayoutManager.scrollToPosition(index);

                                        int indexCopy = index;
                                        boolean isActivityEnabledCopy = isActivityEnabled;

                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {

                                            try {

                                                Bitmap lastBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(indexCopy)));
                                                mUI.mLayoutManager.scrollToPosition(3);

                                                new Handler(Looper.getMainLooper()).postDelayed(() ->
                                                        new ShareImageTask(null, 0, lastBitmap, listViewState, true, isActivityEnabledCopy).execute(), 1000);

                                            } catch (Exception e) {

                                                // A row missing at capture time ends the share
                                                // quietly, with the cover and the progress dialog
                                                // removed.
                                                if (mShareBackground != null) {

                                                    mShareBackground.setVisibility(View.GONE);

                                                }

                                                hideDialog();

                                            }

                                        }, 1000);

                                    }

                                }

                            } catch (Exception e) {

                                // Any failure, such as requireNonNull meeting a row that is not
                                // laid out, removes the cover and the progress dialog.
                                if (mShareBackground != null) {

                                    mShareBackground.setVisibility(View.GONE);

                                }

                                hideDialog();

                            }

                        } else if (mUI != null) {

                            // List mode. The cards are created off screen at a fixed share width,
                            // so no scrolling or delay is needed.
                            new ShareImageTask(mUI.getAdapterViews(), getResources().getDimensionPixelSize(R.dimen.home_fragment_share_card_container_width), null, null, false, false).execute();

                        }

                    }

                    break;

                case R.id.toolbar_menu_share_text:

                    new ShareTextTask().execute();

                    break;

                case R.id.toolbar_menu_schedule:

                    CartoleiroApplication.getInstance().logEvent("menu_schedule", null);

                    openScheduleFragment(0, false);

                    break;

                // Flips the stored field/list preference, records the new value in analytics, then
                // updates the icon and rebuilds the list in the new mode.
                case R.id.toolbar_menu_field_list:

                    if (context != null) {

                        boolean hasOpened = PreferencesManager.getInstance().getBoolean(context, "FIELD_KEY_2024");

                        PreferencesManager.getInstance().saveBoolean(context, "FIELD_KEY_2024", !hasOpened);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("opened", !hasOpened);

                        CartoleiroApplication.getInstance().logEvent("home_field", bundle);

                    }

                    setMenuItemIcon();
                    updateItems();

                    break;

                // Toggles no-captain mode. For an authorized user the change goes through Utils on
                // the user, otherwise into the local preference, and the manager gets the new
                // value. The team is then reloaded from scratch through loadInitialData.
                case R.id.toolbar_menu_captain:

                    if (Utils.isUserAuthorized()) {

                        Utils.changeUserWithoutCaptain();
                        FavoriteTeamManager.getInstance().setNoCaptain(Utils.isUserWithoutCaptain());

                    } else if (context != null) {

                        boolean isNoCaptain = PreferencesManager.getInstance().getBoolean(context, "NO_CAPTAIN_KEY_2024", false);

                        PreferencesManager.getInstance().saveBoolean(context, "NO_CAPTAIN_KEY_2024", !isNoCaptain);
                        // The preference was just flipped, so the manager receives the negated old
                        // value.
                        FavoriteTeamManager.getInstance().setNoCaptain(!isNoCaptain);

                    }

                    setCaptainMenuData();
                    loadInitialData();

                    break;

                default:

                    isHandled = false;

                    break;

            }

        }

        return isHandled;

    }

    /**
     * Stops everything that would update this view: the buy/sell receiver, the ScoreManager and
     * FavoriteTeamManager listeners and each running manager request. The mPaused guard turns a
     * second call, such as the lifecycle's after backStackChangedListener already paused, into
     * only super.onPause.
     */
    @Override
    public void onPause() {

        if (!mPaused) {

            if (mUpdateBuyOrSellPlayerReceiver != null) {

                try {

                    Context context = getActivity();

                    if (context != null) {

                        context.unregisterReceiver(mUpdateBuyOrSellPlayerReceiver);

                    }

                } catch (Exception e) {

                    // Nothing to do, just proceeding
                    // to avoid crashes

                }

            }

            ScoreManager.getInstance().removeListener(this);

            FavoriteTeamManager.getInstance().clearResources();
            FavoriteTeamManager.getInstance().removeListener();
            FavoriteTeamManager.getInstance().stopTeamInformations();
            FavoriteTeamManager.getInstance().stopTeamSubs();
            FavoriteTeamManager.getInstance().stopUpdateTeamInformations();
            FavoriteTeamManager.getInstance().stopUpdateTeamSchedule();
            FavoriteTeamManager.getInstance().stopSaveSchedule();

        }

        mPaused = true;

        super.onPause();

    }

    /**
     * Player tapped on the field. With the market open, it shows a DialogPlus with the nickname
     * and, for an authorized user, a sell button and a captain toggle. With the market not open
     * and a ScoreDescriptionActivity host, that activity shows the player's score details instead.
     */
    @Override
    public void onPlayerClicked(PlayerBean playerBean,
                                int fieldPositionId) {

        if (Utils.isMarketOpened(getContext())) {

            Context context = getContext();

            if (context == null || playerBean == null) {

                return;

            }

            List<PlayerBean> players = new ArrayList<>();
            players.add(playerBean);

            mFieldPlayerAdapter.setItems(players);

            int margin = getResources().getDimensionPixelSize(R.dimen.home_fragment_field_dialog_player_horizontal_margin);

            mDialogPlus = DialogPlus.newDialog(context)
                    .setHeader(R.layout.field_dialog_header)
                    .setFooter(R.layout.field_dialog_footer)
                    .setAdapter(mFieldPlayerAdapter)
                    .setCancelable(true)
                    .setMargin(margin, 0, margin, 0)
                    .setContentBackgroundResource(R.drawable.border_top)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create();

            TextView title = mDialogPlus.getHeaderView().findViewById(R.id.field_dialog_header_title);
            // The header shows the nickname trimmed and upper-cased in the device locale.
            title.setText(playerBean.getNickname().trim().toUpperCase(Locale.getDefault()));

            View footerView = mDialogPlus.getFooterView();

            Button sellButton = footerView.findViewById(R.id.field_dialog_footer_sell_button);
            ImageView captain = footerView.findViewById(R.id.field_dialog_footer_captain);

            if (Utils.isUserAuthorized()) {

                sellButton.setVisibility(View.VISIBLE);
                sellButton.setClickable(true);
                sellButton.setEnabled(true);
                sellButton.setOnClickListener(new PlayerDeleteClickListener(playerBean, fieldPositionId));

                PlayerPositionType playerPositionType = Utils.getPlayerPosition(getContext(), playerBean.getPositionId());

                // Bench players, coaches and positions Utils cannot resolve get no captain toggle.
                if (playerBean.isBench() || playerPositionType == null || playerPositionType.equals(PlayerPositionType.COACH)) {

                    captain.setVisibility(View.GONE);
                    captain.setClickable(false);
                    captain.setEnabled(false);

                } else {

                    int drawableId;

                    // Orange icon for the current captain, gray for everyone else, using the same
                    // rule as isPlayerCaptainById.
                    if (isPlayerCaptainById(playerBean.getId())) {

                        drawableId = R.drawable.ic_captain_orange;

                    } else {

                        drawableId = R.drawable.ic_captain_gray;

                    }

                    captain.setVisibility(View.VISIBLE);
                    captain.setImageResource(drawableId);
                    captain.setOnClickListener(new PlayerCaptainClickListener(playerBean));
                    captain.setClickable(true);
                    captain.setEnabled(true);

                }

            } else {

                sellButton.setVisibility(View.GONE);
                sellButton.setOnClickListener(null);

                captain.setVisibility(View.GONE);
                captain.setOnClickListener(null);
                captain.setClickable(false);
                captain.setEnabled(false);

            }

            mDialogPlus.show();

        } else if (getActivity() instanceof ScoreDescriptionActivity) {

            ((ScoreDescriptionActivity) getActivity()).toShowScoreDescriptionView(playerBean, -1, false, false);

        }

    }

    /**
     * A swipe runs the refresh step directly, whatever the current state.
     */
    @Override
    public void onRefresh() {

        startUpdateScoreState();

    }

    /**
     * Runs its body only at back stack depth 0, since backStackChangedListener calls it again when
     * the stack empties. Order: checkStateMachine unless the favourite changed, then a full reload
     * after team search or a favourite change, or else a plain rebuild after the schedule screen.
     * Title, receiver and menu button follow, and the one-shot flags are cleared last.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (getBackStackEntryCount() == 0) {

            if (!mHasChangedFavoriteTeam) {

                checkStateMachine();

            }

            // When team search was used but the favourite did not change, both checkStateMachine
            // above and this reset and reload run.
            if (mHasOpenedSearchTeamFragment || mHasChangedFavoriteTeam) {

                FavoriteTeamManager.getInstance().resetManager();

                TeamBaseBean teamBase = Utils.getFavoriteTeam();

                if (teamBase != null) {

                    loadInitialData();

                } else {

                    mStateMachine = null;

                    if (mUI != null) {

                        mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
                        mUI.toTeamEmptyState();

                    }

                }

            } else if (mHasOpenedScheduleFragment) {

                updateItems();

            }

            FragmentActivity activity = getActivity();

            if (activity != null) {

                String title = getString(R.string.app_name);

                TeamBaseBean teamBase = Utils.getFavoriteTeam();

                if (teamBase != null) {

                    title = teamBase.getName();

                }

                activity.setTitle(title);

                // Paired with the unregister in onPause, matching the pause and resume pairs
                // driven by the back stack.
                activity.registerReceiver(mUpdateBuyOrSellPlayerReceiver, new IntentFilter("br.com.jalmerix.custom.intent.action.UPDATE_BUY_OR_SELL_PLAYER_INTENT_ACTION"));

            }

            showToolbarMenuButton();

            mHasOpenedSearchTeamFragment = false;
            mHasOpenedScheduleFragment = false;
            mHasChangedFavoriteTeam = false;
            mPaused = false;

        }

    }

    /**
     * Save button: starts the save step with its progress dialog.
     */
    @Override
    public void onSaveButtonClicked() {

        startSaveScheduleState();

    }

    /**
     * Logs the failure, closes the progress dialog and offers a retry or a support e-mail
     * containing the manager's error text.
     */
    @Override
    public void onSaveScheduleError(ScheduleCustomErrorBean scheduleCustomErrorBean) {

        CartoleiroApplication.getInstance().logEvent("schedule_crash", null);

        hideDialog();

        if (mUI != null) {

            mUI.showScheduleErrorDialog(scheduleCustomErrorBean);

        }

    }

    /**
     * Deleted field positions are cleared only when the save succeeds, so a retry after an error
     * still has them.
     */
    @Override
    public void onSaveScheduleSuccess() {

        FavoriteTeamManager.getInstance().clearDeletedPositionsList();

        hideDialog();

        if (mUI != null) {

            mUI.showScheduleSuccessDialog();

        }

    }

    /**
     * Score fetch failed. It stops the indicator, shows a snackbar when a favourite team exists,
     * and on the first load or with no state goes on to load the team anyway. During a refresh the
     * state stays as it was.
     */
    @Override
    public void onScoreError() {

        if (mSwipeRefresh != null) {

            mSwipeRefresh.setRefreshing(false);

        }

        if (Utils.getFavoriteTeam() != null && mUI != null) {

            mUI.showErrorSnackBar();

        }

        if (mStateMachine == null || mStateMachine.equals(StateMachine.INITIAL_SCORE)) {

            startInitialTeamState();

        }

    }

    /**
     * The first load, or no state, continues to the initial team step, and a refresh continues to
     * UPDATE_TEAM.
     */
    @Override
    public void onScoreSuccess() {

        if (mStateMachine == null || mStateMachine.equals(StateMachine.INITIAL_SCORE)) {

            startInitialTeamState();

        } else {

            startUpdateTeamState();

        }

    }

    /**
     * Opens team search in adding mode. The flag makes the next resume reload whatever favourite
     * was chosen.
     */
    @OnClick(R.id.home_fragment_team_empty_button)
    public void onTeamEmptyButtonClick() {

        Bundle args = new Bundle();

        args.putBoolean("ADDING_FAVORITE_TEAM_EXTRA", true);

        Fragment searchTeamFragment = new SearchTeamFragment();

        searchTeamFragment.setArguments(args);

        mHasOpenedSearchTeamFragment = true;

        openFragment(searchTeamFragment, true);

    }

    /**
     * Retry button on the error screen: full reload with the loading spinner.
     */
    @OnClick(R.id.home_fragment_team_error_button)
    public void onTeamErrorButtonClick() {

        loadInitialData();

    }

    /**
     * Team load failed, and the state is cleared so resumes do not retry on their own. If no
     * favourite team is left, the host menu is told to refresh and the empty screen is shown;
     * otherwise the error screen with its retry button.
     */
    @Override
    public void onTeamInformationsError() {

        mStateMachine = null;

        if (mUI != null) {

            mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);

        }

        if (Utils.getFavoriteTeam() == null) {

            Context context = getActivity();

            if (context != null) {

                Intent intent = new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);

            }

            if (mUI != null) {

                mUI.toTeamEmptyState();

            }

        } else if (mUI != null) {

            mUI.toTeamErrorState();

        }

    }

    /**
     * Team loaded. The host menu is asked to refresh through a broadcast limited to this package,
     * the title is set from the stored favourite, and the list is rebuilt.
     */
    @Override
    public void onTeamInformationsSuccess() {

        Context context = getActivity();

        if (context != null) {

            Intent intent = new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

            // The loaded team is now the stored favourite, name included, so the title follows it.
            TeamBaseBean teamBase = Utils.getFavoriteTeam();

            if (teamBase != null) {

                getActivity().setTitle(teamBase.getName());

            }

        }

        updateItems();

    }

    /**
     * Refresh finished: the swipe indicator stops and the list is rebuilt.
     */
    @Override
    public void onTeamInformationsUpdated() {

        if (mSwipeRefresh != null) {

            mSwipeRefresh.setRefreshing(false);

        }

        updateItems();

    }

    /**
     * Scheme change finished. The deleted field positions are cleared before the list is rebuilt
     * in the new layout.
     */
    @Override
    public void onTeamScheduleUpdated() {

        FavoriteTeamManager.getInstance().clearDeletedPositionsList();

        updateItems();

    }

    /**
     * Substitutions loaded. INITIAL_TEAM continues with a full team load, and any other non-null
     * state with an update. With no favourite team or a null state the chain stops here.
     */
    @Override
    public void onTeamSubsFinished() {

        TeamBaseBean teamBase = Utils.getFavoriteTeam();

        if (teamBase != null && mStateMachine != null) {

            if (mStateMachine == StateMachine.INITIAL_TEAM) {

                FavoriteTeamManager.getInstance().getTeamInformations(teamBase.getId());

            } else {

                FavoriteTeamManager.getInstance().updateTeamInformations();

            }

        }

    }

    /**
     * Adapter callback that takes a field position off the manager's deleted list, the reverse of
     * the record made by PlayerDeleteClickListener.
     */
    @Override
    public void removeDeletedPosition(int fieldPositionId) {

        FavoriteTeamManager.getInstance().removeOnDeletedPositionsList(fieldPositionId);

    }

    @Override
    public boolean withoutCaptain() {

        return FavoriteTeamManager.getInstance().withoutCaptain();

    }

    /**
     * Closes the scheme error dialog. Clearing the flag lets the spinner handle the user's picks
     * again after its reverted selection was ignored.
     */
    private class SchemeChangeDialogNeutralButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            mIgnoreSchemesSpinnerChanged = false;

            hideDialog();

        }

    }

    /**
     * Scheme spinner listener. Utils validates the picked scheme against the current starters. A
     * valid change starts the schedule update, and an invalid one puts the spinner back on the
     * manager's scheme while this listener is suppressed, then shows the message.
     */
    private class SchemesSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView,
                                   View view,
                                   int position,
                                   long id) {

            Context context;
            String errorMessage;
            int schemeId;

            if (mIgnoreSchemesSpinnerChanged) {

                return;

            }

            context = getContext();

            if (context == null) {

                return;

            }

            // Spinner positions map to scheme ids by adding one, so entry 0 is scheme 1 and entry
            // 4 is scheme 5.
            schemeId = position + 1;

            errorMessage = Utils.checkSchemeChange(context, schemeId, FavoriteTeamManager.getInstance().getPlayersList());

            if (errorMessage == null) {

                startUpdateScheduleState(schemeId);

            } else if (mSchemesSpinner != null && mUI != null) {

                mIgnoreSchemesSpinnerChanged = true;
                // The revert is programmatic, so the flag set just above keeps it from re-entering
                // this check.
                mSchemesSpinner.setSelection(FavoriteTeamManager.getInstance().getSchemeId() - 1);

                mUI.showSchemeChangeDialog(errorMessage);

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

            // Nothing to do

        }

    }

    /**
     * Closes the sell dialog without further action.
     */
    private class SellDialogNeutralButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            hideDialog();

        }

    }

    /**
     * Drops the active logged user. With none left, the screen goes to the empty state and the
     * title to the app name. Otherwise the next user becomes active, the manager is reset and that
     * user's favourite is loaded. The menu is told to refresh in both cases.
     */
    private class LoginDialogNegativeButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            hideDialog();

            Utils.removeLoggedUser();

            if (Utils.getLoggedUsersList().isEmpty()) {

                FragmentActivity activity = getActivity();

                if (activity != null) {

                    activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION"));
                    activity.setTitle(getString(R.string.app_name));

                }

                mStateMachine = null;

                if (mUI != null) {

                    mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
                    mUI.toTeamEmptyState();

                }

            } else {

                Utils.activeNextUser();

                FragmentActivity activity = getActivity();

                if (activity != null) {

                    activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION"));

                    FavoriteTeamManager.getInstance().resetManager();

                    TeamBaseBean teamBase = Utils.getFavoriteTeam();

                    String title = getString(R.string.app_name);

                    if (teamBase != null) {

                        title = teamBase.getName();

                        loadInitialData();

                    }

                    activity.setTitle(title);

                }

            }

        }

    }

    /**
     * Starts the full login in a new task and closes the dialog.
     */
    private class LoginDialogPositiveButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Activity activity = getActivity();
            if (activity != null) {

                Intent intent = new Intent(activity, FullLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }

            hideDialog();

        }

    }

    /**
     * Opens an e-mail composer prefilled with the manager's save error, and a failure to start it
     * is ignored. Going back to UPDATE_SCORE stops a later resume from repeating the save.
     */
    private class ScheduleErrorDialogNegativeButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_TEXT, FavoriteTeamManager.getInstance().getSaveError());

            try {

                startActivity(intent);

            } catch (Exception e) {

                // Nothing to do, just proceeding
                // to avoid crashes

            }

            hideDialog();

            mStateMachine = StateMachine.UPDATE_SCORE;

        }

    }

    /**
     * Retry: closes the error dialog and runs the save step again with a new progress dialog.
     */
    private class ScheduleErrorDialogPositiveButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            hideDialog();

            startSaveScheduleState();

        }

    }

    /**
     * Closes the success dialog and settles the state, so a later resume refreshes instead of
     * saving again.
     */
    private class ScheduleSuccessDialogNeutralButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            hideDialog();

            mStateMachine = StateMachine.UPDATE_SCORE;

        }

    }

    /**
     * Closes the updates dialog.
     */
    private class UpdatesDialogNeutralButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            hideDialog();

        }

    }

    /**
     * Builds the line-up as plain text off the main thread and hands it to ACTION_SEND. It
     * produces a header line with the team name, a blank line, one starter per line with an
     * optional captain mark, club name and score, then a bench section under its own header.
     * Scores appear only when the market is closed.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareTextTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            if (mUI != null) {

                mUI.showShareProgressDialog(R.string.home_fragment_share_text_progress_dialog_message);

            }

        }

        @Override
        protected String doInBackground(Void... voids) {

            String nickname;
            String teamName;
            String score;
            HomeItem item;
            HomePlayerBean playerBean;
            Double playerScore;

            Bundle bundle = new Bundle();

            bundle.putString("item_category", "favorite-text");

            CartoleiroApplication.getInstance().logEvent("share", bundle);

            StringBuilder stringBuilder = new StringBuilder();

            HomeTeamBean team = FavoriteTeamManager.getInstance().getTeam();

            if (team != null) {

                List<HomeItem> players = new ArrayList<>(FavoriteTeamManager.getInstance().getPlayersList());

                if (players.isEmpty()) {

                    players.addAll(team.getPlayersList());

                }

                stringBuilder.append("---- ");

                if (team.getTeam() != null) {

                    stringBuilder.append(team.getTeam().getName());

                }


                // The total sits in the header only when the market is closed. It uses two
                // decimals with grouping in the device locale, so 1234.5 becomes 1,234.50 in an
                // English locale.
                if (isMarketClosed()) {

                    score = String.format(Locale.getDefault(), "%1$,.2f", team.getHomeScore().getScore());

                    stringBuilder.append(" ");
                    stringBuilder.append(score);

                }

                stringBuilder.append(" ----");
                stringBuilder.append(System.getProperty("line.separator"));

                for (int i = 0; i < players.size(); i++) {

                    item = players.get(i);

                    if (item instanceof HomePlayerBean) {

                        playerBean = (HomePlayerBean) item;
                        nickname = playerBean.getNickname();

                        stringBuilder.append(System.getProperty("line.separator"));
                        stringBuilder.append(nickname);

                        // The captain mark is added only when the team has a captain and this
                        // player's id matches it.
                        if (!withoutCaptain() && isPlayerCaptainById(playerBean.getId())) {

                            stringBuilder.append(" (capitão)");

                        }

                        // Club name from the local team table, left out when unknown or empty.
                        teamName = UtilsTeamsData.getName(playerBean.getTeamId());

                        if (teamName != null && !teamName.isEmpty()) {

                            stringBuilder.append(" (");
                            stringBuilder.append(teamName);
                            stringBuilder.append(")");

                        }

                        if (isMarketClosed()) {

                            playerScore = Utils.getPlayerScore(playerBean);

                            stringBuilder.append(" ");

                            if (!withoutCaptain() && isPlayerCaptainById(playerBean.getId())) {

                                // The manager already stores the captain's score multiplied by
                                // Constants.CAPTAIN_MULTIPLIER.
                                score = String.format(Locale.getDefault(), "%1$,.2f", playerScore);

                                stringBuilder.append(score);

                            } else {

                                score = String.format(Locale.getDefault(), "%1$,.2f", playerScore);

                                stringBuilder.append(score);

                            }

                        }

                    }

                }

                // The bench uses the same edited-or-saved fallback as the starters. The section is
                // left out when both lists are empty.
                List<HomeItem> bench = new ArrayList<>(FavoriteTeamManager.getInstance().getBenchPlayersList());

                if (bench.isEmpty()) {

                    bench.addAll(team.getBenchPlayersList());

                }

                if (!bench.isEmpty()) {

                    stringBuilder.append(System.getProperty("line.separator"));
                    stringBuilder.append(System.getProperty("line.separator"));
                    stringBuilder.append("---- BANCO DE RESERVAS ----");
                    stringBuilder.append(System.getProperty("line.separator"));

                    for (int i = 0; i < bench.size(); i++) {

                        item = bench.get(i);

                        if (item instanceof HomePlayerBean) {

                            playerBean = (HomePlayerBean) item;

                            nickname = playerBean.getNickname();

                            stringBuilder.append(System.getProperty("line.separator"));
                            stringBuilder.append(nickname);

                            if (!withoutCaptain() && isPlayerCaptainById(playerBean.getId())) {

                                stringBuilder.append(" (capitão)");

                            }

                            teamName = UtilsTeamsData.getName(playerBean.getTeamId());

                            if (teamName != null && !teamName.isEmpty()) {

                                stringBuilder.append(" (");
                                stringBuilder.append(teamName);
                                stringBuilder.append(")");

                            }

                            if (isMarketClosed()) {

                                playerScore = Utils.getPlayerScore(playerBean);

                                stringBuilder.append(' ');

                                if (!withoutCaptain() && isPlayerCaptainById(playerBean.getId())) {

                                    score = String.format(Locale.getDefault(), "%1$,.2f", playerScore);

                                    stringBuilder.append(score);

                                } else {

                                    score = String.format(Locale.getDefault(), "%1$,.2f", playerScore);

                                    stringBuilder.append(score);

                                }

                            }

                        }

                    }

                }

            }

            return stringBuilder.toString();

        }

        /**
         * Runs on the main thread: closes the progress dialog, then shares the text.
         */
        @Override
        protected void onPostExecute(String text) {

            hideDialog();

            sendShareIntent(text);

        }

        /**
         * A missing share target shows the share error snackbar instead of throwing.
         */
        private void sendShareIntent(String text) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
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

    }

    /**
     * Builds the share image. With views (list mode), onPreExecute renders each card on the main
     * thread and doInBackground stacks them. Without views (field mode), it captures list rows by
     * position under mFirstBitmap. The JPEG is written to the cache, the scroll state restored and
     * the file shared through FileProvider.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareImageTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Off-screen card views from UI.getAdapterViews. null selects the field-mode path.
         */
        private final List<View> mViews;
        /**
         * Share width in pixels. Each card is measured at exactly this width.
         */
        private final int mWidth;
        /**
         * Top row captured before the task started. It is drawn first and recycled in the field
         * path.
         */
        private final Bitmap mFirstBitmap;
        /**
         * Scroll state to restore after capturing, or null when the list was not moved.
         */
        private final Parcelable mLastListViewState;
        /**
         * True when the bench rows at positions 2 and 3 must be added below the top row.
         */
        private final boolean mHasBenchPlayers;
        private final List<Bitmap> mBitmaps;
        /**
         * True in edit mode, where the top row was position 1, so only 2 and 3 follow. False adds
         * 1, 2 and 3.
         */
        private final boolean mIgnoreFirstPosition;

        /**
         * Sum of the measured card heights, used as the height of the assembled bitmap.
         */
        private int mHeight;
        /**
         * Name of the file written by saveImage and read back by sendShareIntent.
         */
        private String mFileName;

        ShareImageTask(List<View> views, int width, Bitmap firstBitmap, Parcelable lastListViewState, boolean hasBenchPlayers, boolean ignoreFirstPosition) {

            mViews = views;
            mWidth = width;
            mFirstBitmap = firstBitmap;
            mLastListViewState = lastListViewState;
            mHasBenchPlayers = hasBenchPlayers;
            mIgnoreFirstPosition = ignoreFirstPosition;
            mBitmaps = new ArrayList<>();

        }

        /**
         * Views must be measured, laid out and drawn on the main thread, so the cards are
         * rasterised here before doInBackground. Each drawing cache is copied because the cache
         * bitmap stays tied to its view. Cards 200, 150 and 300 px tall give mHeight 650.
         */
        @Override
        protected void onPreExecute() {

            Bitmap bitmap;

            if (mViews != null) {

                for (View view : mViews) {

                    if (view != null) {

                        // Exact width and unbounded height, so each card takes its natural height
                        // at the share width.
                        view.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();

                        bitmap = view.getDrawingCache();

                        if (bitmap != null) {

                            mBitmaps.add(bitmap.copy(bitmap.getConfig(), false));

                        }

                        mHeight += view.getMeasuredHeight();

                    }

                }

            }

        }

        /**
         * Assembles the final bitmap and saves it. A failure in field mode leaves null, which
         * saveImage reports as not saved.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {

            Bitmap newBitmap = null;
            int top;

            Bundle bundle = new Bundle();

            bundle.putString("item_category", "favorite-image");

            CartoleiroApplication.getInstance().logEvent("share", bundle);

            if (mViews != null) {

                // Cards stack from the top on a filled background. With heights 200, 150 and 300
                // they start at y 0, 200 and 350.
                if (mWidth > 0 && mHeight > 0) {

                    newBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(newBitmap);

                    Paint paint = new Paint();

                    Context context = getContext();

                    if (context != null) {

                        paint.setColor(ContextCompat.getColor(context, R.color.activity_background));

                    } else {

                        paint.setColor(Color.WHITE);

                    }

                    // JPEG has no transparency, so the whole bitmap is first filled with the
                    // screen background colour.
                    canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), paint);

                    top = 0;

                    for (int i = 0; i < mViews.size(); i++) {

                        if (i < mBitmaps.size()) {

                            Bitmap bitmap = mBitmaps.get(i);

                            if (!bitmap.isRecycled()) {

                                canvas.drawBitmap(bitmap, 0, top, paint);

                                top += bitmap.getHeight();

                            }

                            // Each copy is recycled once drawn, freeing its pixels before the next
                            // one.
                            bitmap.recycle();

                        }

                    }

                }

                mViews.clear();
                mBitmaps.clear();

            } else {

                try {

                    // Without the UI helper there are no positions to look up, so the whole
                    // RecyclerView is captured instead.
                    if (mUI == null) {

                        View view = mRecyclerView;

                        newBitmap = ScreenShott.getInstance().takeScreenShotOfView(view);

                    } else if (mHasBenchPlayers) {

                        if (mIgnoreFirstPosition) {

                            // Edit mode: the bench header at 2 and the bench at 3 go below the
                            // field captured at 1.
                            Bitmap lastBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(2)));
                            Bitmap analiseViewBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(3)));

                            // The height is the sum of the parts, so 900 + 60 + 400 gives 1360 px,
                            // and the width follows the top row.
                            newBitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + lastBitmap.getHeight() + analiseViewBitmap.getHeight(), mFirstBitmap.getConfig());

                            Canvas canvas = new Canvas(newBitmap);
                            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.activity_background));
                            canvas.drawBitmap(mFirstBitmap, new Matrix(), null);
                            canvas.drawBitmap(lastBitmap, 0, mFirstBitmap.getHeight(), null);
                            canvas.drawBitmap(analiseViewBitmap, 0, mFirstBitmap.getHeight() + lastBitmap.getHeight(), null);

                            mFirstBitmap.recycle();
                            lastBitmap.recycle();
                            analiseViewBitmap.recycle();

                        } else {

                            // View mode: the field at 1, the bench header at 2 and the bench at 3
                            // go below the score row captured at 0.
                            Bitmap firstBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(1)));
                            Bitmap secondBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(2)));
                            Bitmap thirdBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(3)));

                            newBitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + firstBitmap.getHeight() + secondBitmap.getHeight() + thirdBitmap.getHeight(), mFirstBitmap.getConfig());

                            Canvas canvas = new Canvas(newBitmap);
                            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.activity_background));
                            canvas.drawBitmap(mFirstBitmap, new Matrix(), null);
                            canvas.drawBitmap(firstBitmap, 0, mFirstBitmap.getHeight(), null);
                            canvas.drawBitmap(secondBitmap, 0, mFirstBitmap.getHeight() + firstBitmap.getHeight(), null);
                            canvas.drawBitmap(thirdBitmap, 0, mFirstBitmap.getHeight() + firstBitmap.getHeight() + secondBitmap.getHeight(), null);

                            mFirstBitmap.recycle();
                            firstBitmap.recycle();
                            secondBitmap.recycle();
                            thirdBitmap.recycle();

                        }

                    } else {

                        // No bench: the row at position 1 goes below the top row.
                        Bitmap lastBitmap = ScreenShott.getInstance().takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(1)));

                        newBitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + lastBitmap.getHeight(), mFirstBitmap.getConfig());

                        Canvas canvas = new Canvas(newBitmap);
                        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.activity_background));
                        canvas.drawBitmap(mFirstBitmap, new Matrix(), null);
                        canvas.drawBitmap(lastBitmap, 0, mFirstBitmap.getHeight(), null);

                        mFirstBitmap.recycle();
                        lastBitmap.recycle();

                    }

                } catch (Exception e) {

                    // Capture failures are logged and end as an unsaved share.
                    newBitmap = null;

                    CartoleiroApplication.getInstance().logEvent("share_crash", null);

                }

            }

            return saveImage(newBitmap);

        }

        /**
         * Runs on the main thread. It restores the scroll position, removes the cover and the
         * progress dialog, then shares the file or reports the failure.
         */
        @Override
        protected void onPostExecute(Boolean isSaved) {

            if (mUI != null && mLastListViewState != null) {

                mUI.mLayoutManager.onRestoreInstanceState(mLastListViewState);

            }

            if (mShareBackground != null) {

                mShareBackground.setVisibility(View.GONE);

            }

            hideDialog();

            sendShareIntent(isSaved);

        }

        /**
         * Writes the bitmap as JPEG into the images cache folder under a name built from the
         * current time, after deleting at most one older share file. It returns true only when
         * compress and flush both finish; a null bitmap or a missing context returns false.
         */
        private boolean saveImage(Bitmap bitmap) {

            boolean isSaved = false;

            if (bitmap != null) {

                FileOutputStream fileOutputStream = null;

                try {

                    Context context = getContext();

                    if (context != null) {

                        File baseFile = new File(context.getCacheDir(), FOLDER_NAME);

                        baseFile.mkdirs();

                        String lastFileName;

                        // Removes previous share images, stopping at the first one deleted
                        for (File file : Objects.requireNonNull(baseFile.listFiles())) {

                            // contains matches the substring anywhere in the name, and the loop
                            // stops after the first successful delete.
                            if (file.getName().contains(FILE_COMPARETOR_NAME) && file.delete()) {

                                break;

                            }

                        }

                        // The current time in milliseconds makes each new file name differ from
                        // the previous one.
                        lastFileName = String.valueOf(System.currentTimeMillis());

                        mFileName = getResources().getString(R.string.home_fragment_share_file_title, lastFileName);

                        fileOutputStream = new FileOutputStream(baseFile + File.separator + mFileName);

                        // The bitmap is recycled right after compressing, since only the file is
                        // needed from here on.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, fileOutputStream);
                        bitmap.recycle();
                        fileOutputStream.flush();

                        isSaved = true;

                    }

                } catch (IOException | IllegalStateException e) {

                    // Nothing to do, just proceeding
                    // to avoid crashes

                } finally {

                    if (fileOutputStream != null) {

                        try {

                            fileOutputStream.close();

                        } catch (IOException e) {

                            // Nothing to do

                        }

                    }

                }

            }

            return isSaved;

        }

        /**
         * Turns the saved file into a content URI through the app's FileProvider authority and
         * opens a chooser with read permission granted; the MIME type comes from the content
         * resolver. An unsaved image or a refused grant shows the share error snackbar.
         */
        private void sendShareIntent(boolean isSaved) {

            Uri uri;
            File baseFile;
            FragmentActivity activity;
            Context context = getContext();

            if (context == null) {

                return;

            }

            if (isSaved) {

                baseFile = new File(context.getCacheDir(), FOLDER_NAME);
                // Rebuilds the same cache path and name that saveImage wrote.
                uri = FileProvider.getUriForFile(context, "br.com.jalmerix.cartoleiro.fileprovider", new File(baseFile, mFileName));
                activity = getActivity();

                if (uri != null && activity != null) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {

                        activity.startActivity(Intent.createChooser(intent, getString(R.string.home_fragment_share_message)));

                    } catch (SecurityException e) {

                        if (mUI != null) {

                            mUI.showShareErrorSnackBar();

                        }

                    }

                }

            } else if (mUI != null) {

                mUI.showShareErrorSnackBar();

            }

        }

    }

    /**
     * Rebuilds the list when a buy or sell finishes elsewhere. It is registered only between
     * onResume and onPause.
     */
    private class UpdateBuyOrSellPlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null && intent.getAction().equals("br.com.jalmerix.custom.intent.action.UPDATE_BUY_OR_SELL_PLAYER_INTENT_ACTION")) {

                updateItems();

            }

        }

    }

    /**
     * Marks that the favourite changed and, when the fragment is not paused, runs onResume
     * straight away so the reload happens now. While paused, the reload waits for the next resume.
     */
    private class ChangeFavoriteTeamReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null && intent.getAction().equals("br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION")) {

                mHasChangedFavoriteTeam = true;

                if (!mPaused) {

                    onResume();

                }

            }

        }

    }

    /**
     * Captain toggle in the field dialog: makes the player captain, closes the dialog and redraws
     * every card.
     */
    private final class PlayerCaptainClickListener implements View.OnClickListener {

        private final PlayerBean mPlayerBean;

        PlayerCaptainClickListener(PlayerBean playerBean) {

            mPlayerBean = playerBean;

        }

        @Override
        public void onClick(View v) {

            FavoriteTeamManager.getInstance().updateCaptain(mPlayerBean.getId());

            mDialogPlus.dismiss();

            mAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Sell button in the field dialog. For a starter with a field position above 0, that slot is
     * recorded in the manager's deleted list before selling. Bench players are sold without that
     * record.
     */
    private final class PlayerDeleteClickListener implements View.OnClickListener {

        private final PlayerBean mPlayerBean;
        private final int mFieldPositionId;

        PlayerDeleteClickListener(PlayerBean playerBean, int fieldPositionId) {

            mPlayerBean = playerBean;
            mFieldPositionId = fieldPositionId;

        }

        @Override
        public void onClick(View v) {

            if (mUI != null) {

                mUI.toScheduleLoadingState();

            }

            if (mPlayerBean.isBench()) {

                FavoriteTeamManager.getInstance().buyOrSellBenchPlayer(mPlayerBean);

            } else {

                if (mFieldPositionId > 0) {

                    FavoriteTeamManager.getInstance().addOnDeletedPositionsList(mFieldPositionId);

                }

                FavoriteTeamManager.getInstance().buyOrSellPlayer(mPlayerBean);

            }

            mDialogPlus.dismiss();

        }

    }

    /**
     * Only flags the restart. The relaunch happens in onDestroyView.
     */
    private class RestartAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null && intent.getAction().equals("br.com.jalmerix.custom.intent.action.RESTART_APP_INTENT_ACTION")) {

                mRestartApp = true;

            }

        }

    }

    /**
     * Holds the view-side helpers: layout manager, snackbars, screen states and the market and
     * logged headers. It is created in onCreateView right after binding and relies on the bound
     * views.
     */
    private class UI {

        private LinearLayoutManager mLayoutManager;
        private Snackbar mErrorSnackbar;
        private Snackbar mShareErrorSnackbar;

        UI() {

            setupUI();

        }

        /**
         * Builds off-screen card views for the list-mode share from a copy of the adapter items.
         * With the market open the first item, the header, is dropped, and for an authorized user
         * the last one, the schedule item, too. A list of header, 12 starters, bench header, 5
         * bench players and schedule item thus gives 18 views in edit mode.
         */
        private List<View> getAdapterViews() {

            AbstractHomeViewHolder viewHolder;

            List<View> views = new ArrayList<>();
            List<HomeItem> items = new ArrayList<>(mAdapter.getItems());

            if (Utils.isMarketOpened(getContext()) && !items.isEmpty()) {

                items.remove(0);

                if (Utils.isUserAuthorized() && !items.isEmpty()) {

                    items.remove(items.size() - 1);

                }

            }

            mShareHomeAdapter.setIsMarketOpened(Utils.isMarketOpened(getContext()));
            mShareHomeAdapter.setItems(items);

            for (int i = 0; i < mShareHomeAdapter.getItemCount(); i++) {

                // Each item is created and bound by ShareHomeAdapter with the RecyclerView as
                // parent, but never attached to it.
                viewHolder = mShareHomeAdapter.onCreateViewHolder(mRecyclerView, mShareHomeAdapter.getItemViewType(i));

                mShareHomeAdapter.onBindViewHolder(viewHolder, i);

                views.add(viewHolder.itemView);

            }

            return views;

        }

        /**
         * Wires the scheme spinner with the schemes array and a tinted background, attaches swipe
         * refresh to this fragment and gives the RecyclerView its layout manager and adapter.
         * Without a context nothing is wired.
         */
        private void setupUI() {

            Context context;
            ArrayAdapter<CharSequence> adapter;
            Drawable newBackground;

            mLayoutManager = new LinearLayoutManager(HomeFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);

            context = getContext();

            if (context != null) {

                adapter = ArrayAdapter.createFromResource(context, R.array.schemes, R.layout.spinner_item);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                mSchemesSpinner.setAdapter(adapter);

                if (mSchemesSpinner.getBackground().getConstantState() != null) {

                    // A new drawable from the constant state, so the tint does not change a
                    // background shared with other views.
                    newBackground = mSchemesSpinner.getBackground().getConstantState().newDrawable();

                    newBackground.setColorFilter(getResources().getColor(R.color.home_fragment_schemes_spinner_background), PorterDuff.Mode.SRC_ATOP);

                    mSchemesSpinner.setBackground(newBackground);

                }

                mSchemesSpinner.setOnItemSelectedListener(new SchemesSpinnerItemSelectedListener());

                mSwipeRefresh.setOnRefreshListener(HomeFragment.this);
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));

                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(mAdapter);
                // Keeps up to 5 off-screen item views cached.
                mRecyclerView.setItemViewCacheSize(5);

            }

        }

        /**
         * Replaces any visible score error snackbar with a new short one over the swipe layout.
         */
        private void showErrorSnackBar() {

            if (!isAdded()) {

                return;

            }

            if (mErrorSnackbar != null) {

                mErrorSnackbar.dismiss();

            }

            mErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.home_fragment_score_error_message), Snackbar.LENGTH_SHORT);
            mErrorSnackbar.show();

        }

        /**
         * Shown by onLoginError; its buttons start a full login or drop the active user.
         */
        private void showLoginDialog() {

            if (!isAdded()) {

                return;

            }

            showDialog(getString(R.string.dialog_title),
                       8,
                       getString(R.string.home_fragment_login_dialog_message),
                       getString(R.string.dialog_positive_button_text),
                       new LoginDialogPositiveButtonClickListener(),
                       getString(R.string.dialog_negative_button_text),
                       new LoginDialogNegativeButtonClickListener());

        }

        private void showScheduleErrorDialog(ScheduleCustomErrorBean scheduleCustomErrorBean) {

            if (!isAdded()) {

                return;

            }

            showDialog(getString(R.string.dialog_title),
                       8,
                       getString(R.string.home_fragment_schedule_error_dialog_message),
                       getString(R.string.dialog_positive_button_text),
                       new ScheduleErrorDialogPositiveButtonClickListener(),
                       getString(R.string.home_fragment_schedule_error_dialog_error),
                       new ScheduleErrorDialogNegativeButtonClickListener());

        }

        /**
         * Progress dialog without buttons, closed by hideDialog when the save result arrives.
         */
        private void showScheduleProgressDialog() {

            if (!isAdded()) {

                return;

            }

            showDialog(getString(R.string.home_fragment_schedule_progress_dialog_title),
                       0,
                       getString(R.string.home_fragment_schedule_progress_dialog_message),
                       "",
                       null,
                       "",
                       null);

        }

        private void showScheduleSuccessDialog() {

            if (!isAdded()) {

                return;

            }

            showDialog(getString(R.string.dialog_title),
                       8,
                       getString(R.string.home_fragment_schedule_success_dialog_message),
                       getString(R.string.dialog_neutral_button_text),
                       new ScheduleSuccessDialogNeutralButtonClickListener(),
                       "",
                       null);

        }

        /**
         * Shows the message Utils returned for a rejected scheme; the button clears the spinner
         * suppression.
         */
        private void showSchemeChangeDialog(String errorMessage) {

            if (!isAdded()) {

                return;

            }

            showDialog(getString(R.string.dialog_title),
                       8,
                       errorMessage,
                       getString(R.string.dialog_neutral_button_text),
                       new SchemeChangeDialogNeutralButtonClickListener(),
                       "",
                       null);

        }

        private void showShareErrorSnackBar() {

            if (!isAdded()) {

                return;

            }

            if (mShareErrorSnackbar != null) {

                mShareErrorSnackbar.dismiss();

            }

            mShareErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.home_fragment_share_error_message), Snackbar.LENGTH_SHORT);
            mShareErrorSnackbar.show();

        }

        /**
         * Takes a string resource id for the progress message, used by both share tasks.
         */
        private void showShareProgressDialog(int message) {

            if (!isAdded()) {

                return;

            }

            showDialog(getString(R.string.dialog_title),
                       0,
                       getString(message),
                       "",
                       null,
                       "",
                       null);

        }

        private void showUpdatesDialog() {

            if (!isAdded()) {

                return;

            }

            showDialog(getString(R.string.updates_dialog_title),
                       8,
                       getString(R.string.updates_dialog_message),
                       getString(R.string.dialog_neutral_button_text),
                       new UpdatesDialogNeutralButtonClickListener(),
                       "",
                       null);

        }

        /**
         * State right after view creation: everything hidden except the progress bar, with the
         * field/list item hidden and any dialog closed.
         */
        private void toLoadindState() {

            if (mTopContainer != null) {

                mTopContainer.setVisibility(View.GONE);

            }

            if (mShadow != null) {

                mShadow.setVisibility(View.GONE);

            }

            if (mSwipeRefresh != null) {

                mSwipeRefresh.setVisibility(View.GONE);

            }

            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.GONE);

            }

            if (mTeamErrorContainer != null) {

                mTeamErrorContainer.setVisibility(View.GONE);

            }

            if (mTeamEmptyContainer != null) {

                mTeamEmptyContainer.setVisibility(View.GONE);

            }

            if (mTeamNotScheduleMessage != null) {

                mTeamNotScheduleMessage.setVisibility(View.GONE);

            }

            if (mProgressBar != null) {

                mProgressBar.setVisibility(View.VISIBLE);

            }

            setFieldListMenuItemVisibility(false);

            hideDialog();

        }

        /**
         * Line-up visible: list shown, the other screens and the spinner hidden, any dialog
         * closed, then the updates check.
         */
        private void toNormalState() {

            if (mSwipeRefresh != null) {

                mSwipeRefresh.setVisibility(View.VISIBLE);

            }

            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.VISIBLE);

            }

            if (mTeamErrorContainer != null) {

                mTeamErrorContainer.setVisibility(View.GONE);

            }

            if (mTeamEmptyContainer != null) {

                mTeamEmptyContainer.setVisibility(View.GONE);

            }

            if (mTeamNotScheduleMessage != null) {

                mTeamNotScheduleMessage.setVisibility(View.GONE);

            }

            if (mProgressBar != null) {

                mProgressBar.setVisibility(View.GONE);

            }

            setFieldListMenuItemVisibility(true);

            hideDialog();

            checkNeedToShowUpdates();

        }

        /**
         * Spinner over the list while an edit is processed. The top container and logged header
         * are left as they are.
         */
        private void toScheduleLoadingState() {

            if (mSwipeRefresh != null) {

                mSwipeRefresh.setVisibility(View.GONE);

            }

            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.GONE);

            }

            if (mTeamErrorContainer != null) {

                mTeamErrorContainer.setVisibility(View.GONE);

            }

            if (mTeamEmptyContainer != null) {

                mTeamEmptyContainer.setVisibility(View.GONE);

            }

            if (mTeamNotScheduleMessage != null) {

                mTeamNotScheduleMessage.setVisibility(View.GONE);

            }

            if (mProgressBar != null) {

                mProgressBar.setVisibility(View.VISIBLE);

            }

            hideDialog();

        }

        /**
         * No favourite team: the empty container with its button shows, and the logged header and
         * list are hidden.
         */
        private void toTeamEmptyState() {

            if (mTopContainerDivider != null) {

                mTopContainerDivider.setVisibility(View.GONE);

            }

            if (mLoggedContainer != null) {

                mLoggedContainer.setVisibility(View.GONE);

            }

            if (mSwipeRefresh != null) {

                mSwipeRefresh.setVisibility(View.GONE);

            }

            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.GONE);

            }

            if (mTeamErrorContainer != null) {

                mTeamErrorContainer.setVisibility(View.GONE);

            }

            if (mTeamEmptyContainer != null) {

                mTeamEmptyContainer.setVisibility(View.VISIBLE);

            }

            if (mTeamNotScheduleMessage != null) {

                mTeamNotScheduleMessage.setVisibility(View.GONE);

            }

            if (mProgressBar != null) {

                mProgressBar.setVisibility(View.GONE);

            }

            setFieldListMenuItemVisibility(false);

            hideDialog();

            checkNeedToShowUpdates();

        }

        /**
         * Load error: the error container with its retry button shows, and the rest is hidden.
         */
        private void toTeamErrorState() {

            if (mTopContainerDivider != null) {

                mTopContainerDivider.setVisibility(View.GONE);

            }

            if (mLoggedContainer != null) {

                mLoggedContainer.setVisibility(View.GONE);

            }

            if (mSwipeRefresh != null) {

                mSwipeRefresh.setVisibility(View.GONE);

            }

            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.GONE);

            }

            if (mTeamErrorContainer != null) {

                mTeamErrorContainer.setVisibility(View.VISIBLE);

            }

            if (mTeamEmptyContainer != null) {

                mTeamEmptyContainer.setVisibility(View.GONE);

            }

            if (mTeamNotScheduleMessage != null) {

                mTeamNotScheduleMessage.setVisibility(View.GONE);

            }

            if (mProgressBar != null) {

                mProgressBar.setVisibility(View.GONE);

            }

            setFieldListMenuItemVisibility(false);

            hideDialog();

            checkNeedToShowUpdates();

        }

        /**
         * Team loading: only the progress bar shows. The updates check waits for a settled state.
         */
        private void toTeamLoadingState() {

            if (mTopContainerDivider != null) {

                mTopContainerDivider.setVisibility(View.GONE);

            }

            if (mLoggedContainer != null) {

                mLoggedContainer.setVisibility(View.GONE);

            }

            if (mSwipeRefresh != null) {

                mSwipeRefresh.setVisibility(View.GONE);

            }

            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.GONE);

            }

            if (mTeamErrorContainer != null) {

                mTeamErrorContainer.setVisibility(View.GONE);

            }

            if (mTeamEmptyContainer != null) {

                mTeamEmptyContainer.setVisibility(View.GONE);

            }

            if (mTeamNotScheduleMessage != null) {

                mTeamNotScheduleMessage.setVisibility(View.GONE);

            }

            if (mProgressBar != null) {

                mProgressBar.setVisibility(View.VISIBLE);

            }

            setFieldListMenuItemVisibility(false);

            hideDialog();

        }

        /**
         * Team without starters: only the not-scheduled message shows.
         */
        private void toTeamNotScheduleState() {

            if (mTopContainerDivider != null) {

                mTopContainerDivider.setVisibility(View.GONE);

            }

            if (mLoggedContainer != null) {

                mLoggedContainer.setVisibility(View.GONE);

            }

            if (mSwipeRefresh != null) {

                mSwipeRefresh.setVisibility(View.GONE);

            }

            if (mRecyclerView != null) {

                mRecyclerView.setVisibility(View.GONE);

            }

            if (mTeamErrorContainer != null) {

                mTeamErrorContainer.setVisibility(View.GONE);

            }

            if (mTeamEmptyContainer != null) {

                mTeamEmptyContainer.setVisibility(View.GONE);

            }

            if (mTeamNotScheduleMessage != null) {

                mTeamNotScheduleMessage.setVisibility(View.VISIBLE);

            }

            if (mProgressBar != null) {

                mProgressBar.setVisibility(View.GONE);

            }

            setFieldListMenuItemVisibility(false);

            hideDialog();

            checkNeedToShowUpdates();

        }

        /**
         * Fills the logged header when there is an active user, a team and an open market: amount
         * spent, remaining budget and scheme spinner. Spent is patrimony minus remaining, floored
         * at 0, with the round-1 minimum of 100 on patrimony. Patrimony 120.00 with 15.50
         * remaining shows 104.50, and in round 1 patrimony 90 with 20 remaining shows 100 - 20 =
         * 80.
         */
        private void updateLoggedInformations() {

            HomeTeamBean team;
            Double total;
            Double remaining;
            Double patrimony;
            MarketBean marketBean;
            int userSchemeId;
            int teamSchemeId;

            team = FavoriteTeamManager.getInstance().getTeam();

            if (Utils.getActiveUser() != null && team != null && Utils.isMarketOpened(getContext())) {

                if (mTotalPrice != null) {

                    patrimony = team.getPatrimony();
                    marketBean = MarketManager.getInstance().getMarketBean();

                    if (marketBean != null && marketBean.getRound() == 1 && patrimony < 100D) {

                        patrimony = 100D;

                    }

                    total = (patrimony - FavoriteTeamManager.getInstance().getRemainingPatrimony());

                    if (total < 0D) {

                        total = 0D;

                    }

                    mTotalPrice.setText(String.format(Locale.getDefault(), "%1$,.2f", total));

                }

                if (mRemainingPatrimony != null) {

                    remaining = FavoriteTeamManager.getInstance().getRemainingPatrimony();

                    mRemainingPatrimony.setText(String.format(Locale.getDefault(), "%1$,.2f", remaining));

                }

                userSchemeId = FavoriteTeamManager.getInstance().getSchemeId();
                // A manager scheme of 0 falls back to the team's saved scheme. The spinner index
                // is the id minus one.
                teamSchemeId = userSchemeId == 0 ? team.getSchemeId() : userSchemeId;

                if (mSchemesSpinner != null) {

                    // Set before selecting so the listener ignores this programmatic change.
                    // updateItems clears it after a delay.
                    mIgnoreSchemesSpinnerChanged = true;
                    mSchemesSpinner.setSelection(teamSchemeId - 1, false);

                }

                if (mTopContainerDivider != null) {

                    mTopContainerDivider.setVisibility(View.VISIBLE);

                }

                if (mLoggedContainer != null) {

                    mLoggedContainer.setVisibility(View.VISIBLE);

                }

            } else {

                if (mTopContainerDivider != null) {

                    mTopContainerDivider.setVisibility(View.GONE);

                }

                if (mLoggedContainer != null) {

                    mLoggedContainer.setVisibility(View.GONE);

                }

            }

        }

        /**
         * Sets the market banner from MarketManager's bean. OPENED keeps the closing date and
         * picks a title for closing today or later. CLOSED, UPDATING and MAINTENANCE replace the
         * date with a status text under the default title, and END sets both. An unlisted status,
         * a missing date or a missing bean hides the banner.
         */
        private void updateMarketStatus() {

            String marketTitle;
            String marketDate;

            if (MarketManager.getInstance().getMarketBean() != null) {

                MarketStatusType marketStatusType = Utils.getMarketStatus(getContext());

                marketDate = Utils.getMarketClosedDate(getResources());

                if (marketStatusType != null && marketDate != null) {

                    marketTitle = getString(R.string.home_fragment_market_title_default);

                    switch (marketStatusType) {

                        case OPENED:

                            if (Utils.isMarketClosingToday()) {

                                marketTitle = getString(R.string.home_fragment_market_title_opened_today);

                            } else {

                                marketTitle = getString(R.string.home_fragment_market_title_opened);

                            }

                            break;

                        case CLOSED:

                            marketDate = getString(R.string.home_fragment_market_status_closed);

                            break;

                        case UPDATING:

                            marketDate = getString(R.string.home_fragment_market_status_updating);

                            break;

                        case MAINTENANCE:

                            marketDate = getString(R.string.home_fragment_market_status_maintenance);

                            break;

                        case END:

                            marketTitle = getString(R.string.home_fragment_market_title_end);
                            marketDate = getString(R.string.home_fragment_market_status_end);

                            break;

                        default:

                            // Any other status hides the banner, and the null date skips the show
                            // step below.
                            mTopContainer.setVisibility(View.GONE);
                            mMarketContainer.setVisibility(View.GONE);
                            mShadow.setVisibility(View.GONE);

                            marketDate = null;

                            break;

                    }

                    if (marketDate != null) {

                        mMarketTitle.setText(marketTitle);
                        mMarketStatus.setText(marketDate);
                        mTopContainer.setVisibility(View.VISIBLE);
                        mMarketContainer.setVisibility(View.VISIBLE);
                        mShadow.setVisibility(View.VISIBLE);

                    }

                } else {

                    mTopContainer.setVisibility(View.GONE);
                    mMarketContainer.setVisibility(View.GONE);
                    mShadow.setVisibility(View.GONE);

                }

            } else {

                mTopContainer.setVisibility(View.GONE);
                mMarketContainer.setVisibility(View.GONE);
                mShadow.setVisibility(View.GONE);

            }

        }

    }

}
