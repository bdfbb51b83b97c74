/*
 * Shows one fantasy team from a league: the team is picked from the fragment arguments and handed
 * to the shared LeagueTeamManager, then its score card and players are rendered in a RecyclerView,
 * either as player rows or as field and bench cards depending on a stored preference. A small
 * state machine drives refreshing: after a render in a non-official league, the next resume or
 * pull-to-refresh fetches scores through ScoreManager and then team data through
 * LeagueTeamManager, whose callback renders again. Pausing and resuming follow the back stack
 * depth rather than only the system lifecycle, so listeners are detached while another fragment is
 * pushed on top. The share menu either builds a plain-text lineup or composes a JPEG from row
 * screenshots or off-screen rendered rows, writes it to the cache folder and sends it with a
 * FileProvider URI. The inner UI class owns the layout manager and switches between loading,
 * normal, empty and not-scheduled views.
 */
package br.com.jalmerix.cartoleiro.view.league;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import br.com.jalmerix.cartoleiro.controller.adapter.share.ShareTeamAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.team.TeamAdapter;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItem;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueTeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.official.LeagueOfficialTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.playoff.LeaguePlayoffManager;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.base.ScoreDescriptionActivity;
import br.com.jalmerix.cartoleiro.view.player.PlayerTeamsFragment;
import br.com.jalmerix.cartoleiro.view.team.viewholder.AbstractTeamViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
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

/**
 * Acts as listener and data source for its three adapters, the score and team managers and the
 * swipe refresh; adapter callbacks such as getPlayersList or isPlayerCaptain read the team
 * currently held by LeagueTeamManager, not a copy stored in this fragment.
 */
public class LeagueTeamFragment extends BaseFragment implements
        ScoreManager.ScoreManagerListener,
        LeagueTeamManager.LeagueTeamManagerListener,
        TeamAdapter.TeamAdapterListener,
        ShareTeamAdapter.SharePlayersAdapterListener,
        FieldPlayerAdapter.FieldPlayerAdapterListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG = LeagueTeamFragment.class.getSimpleName();

    /**
     * JPEG quality passed to Bitmap.compress on its 0 to 100 scale; a lower value gives a smaller
     * shared file at the cost of detail.
     */
    private static final int PICTURE_QUALITY = 70;
    /**
     * Subfolder of the app cache directory that receives share images; sendShareIntent rebuilds
     * the same path to find the file, and FileProvider.getUriForFile throws unless the provider
     * configuration covers this folder.
     */
    private static final String FOLDER_NAME = "images";
    /**
     * Substring that marks a cache file as an earlier share image that may be deleted before a new
     * one is written; files whose names lack it are left alone.
     */
    private static final String FILE_COMPARETOR_NAME = "image";

    /**
     * Next refresh step that checkStateMachine runs on resume; a null state means no refresh is
     * pending and cached data is simply rendered. UPDATE_SCORE fetches scores and then team data,
     * UPDATE_TEAM goes straight to the team update.
     */
    private enum StateMachine {
        UPDATE_SCORE,
        UPDATE_TEAM
    }

    /**
     * Bound by ButterKnife in onCreateView and cleared by unbind in onDestroyView, which is why
     * the UI state methods and callbacks check these views for null.
     */
    @BindView(R.id.league_team_fragment_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.league_team_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.league_team_fragment_team_empty_message) TextView mTeamEmptyMessage;
    @BindView(R.id.league_team_fragment_team_not_scheduled_message) TextView mTeamNotScheduleMessage;
    @BindView(R.id.league_team_fragment_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    /**
     * Overlay made visible while the list is scrolled for screenshots during an image share, so
     * the jumping list is hidden; every completion and failure path sets it back to GONE.
     */
    @BindView(R.id.league_team_fragment_share_background) View mShareBackground;

    /**
     * Created in onCreateView only after binding, because its constructor configures the bound
     * swipe layout and recycler view.
     */
    private UI mUI;
    /**
     * Created once per fragment instance; its listener is attached in onCreateView and removed in
     * onDestroyView so a destroyed view gets no callbacks.
     */
    private final TeamAdapter mAdapter = new TeamAdapter();
    /**
     * Used only to render off-screen copies of the list rows for list-mode image sharing.
     */
    private final ShareTeamAdapter mShareTeamAdapter = new ShareTeamAdapter();
    /**
     * Feeds the single-player dialog opened from onPlayerClicked while the market is open.
     */
    private final FieldPlayerAdapter mFieldPlayerAdapter = new FieldPlayerAdapter();
    private Unbinder mUnbinder;
    /**
     * Current refresh step; updateItems sets it to UPDATE_SCORE after rendering a non-official
     * team and to null when there is nothing to show, and startUpdateTeamState sets UPDATE_TEAM
     * while a team update runs.
     */
    private StateMachine mStateMachine;
    /**
     * True from onPause until the fragment is shown again; it keeps onPause from removing
     * listeners twice, makes menu selections no-ops and lets backStackChangedListener know a
     * resume is due.
     */
    private boolean mPaused;
    /**
     * Player dialog kept so it can be dropped in onDestroyView.
     */
    private DialogPlus mDialogPlus;
    /**
     * Set from the arguments for non-playoff teams; official leagues skip score refreshing,
     * disable swipe refresh and pass type -1 to the score description view.
     */
    private boolean mIsOfficialLeague;
    /**
     * Previous back stack count, compared on the next change to detect a push from 3 to 4 entries.
     */
    private int mLastBackStackCount;
    /**
     * Menu visibility saved when a fragment is pushed over this one and restored when it is popped
     * again.
     */
    private boolean mIsShareMenuItemVisible;
    private boolean mIsFieldListMenuItemVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Needed so onCreateOptionsMenu is called and the share and field/list items can be shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflate
        View view = inflater.inflate(R.layout.league_team_fragment, container, false);

        // Bind
        mUnbinder = ButterKnife.bind(this, view);

        // Get Arguments
        Bundle extras = getArguments();

        // Configure
        if (extras != null) {
            // Playoff teams are found by team id in the playoff league list rather than by
            // position; when no id matches, setData is not called and the manager keeps whatever
            // team it already held.
            if (extras.getBoolean("LEAGUE_PLAYOFF_EXTRA", false)) {
                LeagueBean leagueBean = LeaguePlayoffManager.getInstance().getLeagueBean();

                if (leagueBean != null) {
                    // A missing id falls back to 0.
                    int teamId = extras.getInt("TEAM_ID_EXTRA", 0);

                    for (TeamBean teamBean : leagueBean.getPlayoffTeamsList()) {
                        TeamBaseBean teamBaseBean = teamBean.getTeam();
                        if (teamBaseBean != null && teamBaseBean.getId() == teamId) {
                            LeagueTeamManager leagueTeamManager = LeagueTeamManager.getInstance();
                            // The captain rule comes from the playoff league's own withoutCaptain
                            // flag.
                            leagueTeamManager.setData(teamBean, leagueBean.getLeague().withoutCaptain());
                            break;
                        }
                    }
                }
            }
            else {
                // Other leagues index a copied team list by position; a missing position falls
                // back to 0, the first team.
                int teamPosition = extras.getInt("TEAM_POSITION_EXTRA", 0);

                List<TeamBean> teamsList = new ArrayList<>();
                boolean withoutCaptain = false;

                mIsOfficialLeague = extras.getBoolean("LEAGUE_OFFICIAL_EXTRA", false);

                if (mIsOfficialLeague) {
                    LeagueOfficialTeamsManager leagueOfficialTeamsManager = LeagueOfficialTeamsManager.getInstance();
                    teamsList.addAll(leagueOfficialTeamsManager.getTeamsList());
                } else {
                    LeagueTeamsManager leagueTeamsManager = LeagueTeamsManager.getInstance();
                    // The two boolean arguments must stay the same as in setActivityTitle,
                    // otherwise the same position could pick a different team for the title than
                    // for the content.
                    teamsList.addAll(leagueTeamsManager.getTeamsList(true, false));
                    withoutCaptain = leagueTeamsManager.withoutCaptain();
                }

                // An out-of-range position skips setData, so the empty or not-scheduled state
                // decides what is shown.
                if (teamPosition >= 0 && teamPosition < teamsList.size()) {
                    LeagueTeamManager leagueTeamManager = LeagueTeamManager.getInstance();
                    leagueTeamManager.setData(teamsList.get(teamPosition), withoutCaptain);
                }
            }
        }

        // Starts in the loading state; content appears only once onResume reaches
        // checkStateMachine and updateItems runs.
        mUI = new UI();
        mUI.toLoadindState();

        // Listeners are attached here and removed in onDestroyView, matching the view lifetime
        // rather than the fragment lifetime.
        mAdapter.setListener(this);
        mShareTeamAdapter.setListener(this);
        mFieldPlayerAdapter.setListener(this);

        return view;
    }

    /**
     * Treats a back stack count of 3 as this fragment being visible. Example: opening
     * PlayerTeamsFragment raises the count from 3 to 4, so menu visibility is saved, the items are
     * hidden and onPause runs by hand; popping back to 3 with mPaused set restores the items and
     * calls onResume, which starts the state machine again.
     */
    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        // The saved menu visibility is restored before onResume so the items come back in the
        // state they had when the fragment was covered.
        if (backStackEntryCount == 3 && mPaused) {
            mPaused = false;
            setShareMenuItemVisibility(mIsShareMenuItemVisible);
            setFieldListMenuItemVisibility(mIsFieldListMenuItemVisible);
            onResume();
        }
        else if (backStackEntryCount == 4 && mLastBackStackCount == 3) {
            mIsShareMenuItemVisible = isShareMenuItemVisible();
            mIsFieldListMenuItemVisible = isFieldListMenuItemVisible();
            setShareMenuItemVisibility(false);
            setFieldListMenuItemVisibility(false);
            // A covered fragment is not paused by the system, so onPause is called directly to
            // remove the score and team listeners and stop team updates.
            onPause();
        }
        // Recorded after both checks so the next change can tell a 3 to 4 push from other
        // transitions.
        mLastBackStackCount = backStackEntryCount;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Work is done only at depth 3; a system resume while the fragment is covered leaves
        // listeners detached until backStackChangedListener sees the count return to 3.
        if (getBackStackEntryCount() == 3) {
            setActivityTitle();
            showToolbarBackButton();
            // Either renders the cached team or resumes the pending refresh step.
            checkStateMachine();
            mPaused = false;
        }
    }

    @Override
    public void onPause() {
        // The guard keeps listener removal from running twice when both backStackChangedListener
        // and the system pause the fragment.
        if (!mPaused) {
            ScoreManager.getInstance().removeListener(this);
            LeagueTeamManager.getInstance().removeListener();
            // Stopping team updates here means no onLeagueTeamInformationsUpdated callback can
            // arrive while paused.
            LeagueTeamManager.getInstance().stopUpdateLeagueTeamInformations();
        }
        mPaused = true;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views, so later callbacks must check them before use.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        FragmentActivity fragmentActivity = getActivity();
        // Closes a score description panel opened by onPlayerClicked, since it belongs to this
        // team view.
        if (fragmentActivity instanceof ScoreDescriptionActivity) {
            ScoreDescriptionActivity scoreDescriptionActivity = (ScoreDescriptionActivity) fragmentActivity;
            scoreDescriptionActivity.toHideScoreDescriptionView();
        }

        LeagueTeamManager leagueTeamManager = LeagueTeamManager.getInstance();
        // Clears the shared team so the next team screen does not briefly show this team's data.
        leagueTeamManager.resetLeagueTeamBean();

        mAdapter.removeListener();
        mShareTeamAdapter.removeListener();
        mFieldPlayerAdapter.removeListener();

        // Drops the dialog reference along with the view it was built for.
        mDialogPlus = null;

        super.onDestroyView();
    }

    /**
     * When the field preference is on, the item shows the list icon and title, offering the other
     * view; otherwise it shows the field icon and title. Nothing happens before the menu item
     * exists.
     */
    private void setMenuItemIcon() {
        MenuItem fieldListMenuItem = getFieldListMenuItem();
        if (fieldListMenuItem != null) {
            Context context = getContext();
            if (context != null && PreferencesManager.getInstance().getBoolean(context, "FIELD_OTHERS_KEY_2024")) {
                fieldListMenuItem.setIcon(R.drawable.ic_list);
                fieldListMenuItem.setTitle(getString(R.string.toolbar_menu_field_list_list_title));
            } else {
                fieldListMenuItem.setIcon(R.drawable.ic_field);
                fieldListMenuItem.setTitle(getString(R.string.toolbar_menu_field_list_field_title));
            }
        }
    }

    /**
     * Repeats the argument lookup from onCreateView instead of reading the manager, and falls back
     * to the empty-title string when no team is found.
     */
    private void setActivityTitle() {
        Bundle extras = getArguments();

        String title = null;

        if (extras != null) {
            if (extras.getBoolean("LEAGUE_PLAYOFF_EXTRA", false)) {
                LeagueBean leagueBean = LeaguePlayoffManager.getInstance().getLeagueBean();

                if (leagueBean != null) {
                    int teamId = extras.getInt("TEAM_ID_EXTRA", 0);

                    for (TeamBean teamBean : leagueBean.getPlayoffTeamsList()) {
                        TeamBaseBean teamBaseBean = teamBean.getTeam();
                        if (teamBaseBean != null && teamBaseBean.getId() == teamId) {
                            title = teamBaseBean.getName();
                            break;
                        }
                    }
                }
            }
            else {
                int teamPosition = extras.getInt("TEAM_POSITION_EXTRA", 0);

                List<TeamBean> teamsList = new ArrayList<>();

                boolean isOfficialLeague = extras.getBoolean("LEAGUE_OFFICIAL_EXTRA", false);

                if (isOfficialLeague) {
                    LeagueOfficialTeamsManager leagueOfficialTeamsManager = LeagueOfficialTeamsManager.getInstance();
                    teamsList.addAll(leagueOfficialTeamsManager.getTeamsList());
                } else {
                    LeagueTeamsManager leagueTeamsManager = LeagueTeamsManager.getInstance();
                    teamsList.addAll(leagueTeamsManager.getTeamsList(true, false));
                }

                if (teamPosition >= 0 && teamPosition < teamsList.size()) {
                    TeamBean teamBean = teamsList.get(teamPosition);
                    TeamBaseBean teamBaseBean = teamBean.getTeam();

                    if (teamBaseBean != null) {
                        title = teamBaseBean.getName();
                    }
                }
            }
        }

        changeActivityTitle(title != null ? title : getString(R.string.league_team_fragment_empty_title));
    }

    /**
     * Runs on each visible resume; a null state means either nothing is pending or the first
     * render has not happened, so updateItems builds the list from cached data.
     */
    private void checkStateMachine() {

        if (mStateMachine != null) {
            switch (mStateMachine) {
                case UPDATE_SCORE: {
                    startUpdateScoreState();
                    break;
                }
                case UPDATE_TEAM: {
                    startUpdateTeamState();
                    break;
                }
            }
        }
        else {
            // A render here may set UPDATE_SCORE, so the next resume refreshes scores instead of
            // only redrawing.
            updateItems();
        }
    }

    /**
     * Builds the adapter items from the manager's team. Position 0 always holds the score card. In
     * field mode position 1 is the field, and with a bench, 2 is the bench header and 3 the bench
     * card; the image share code relies on these positions. In list mode, for example, 12 players
     * and 5 bench players give 1 + 12 + 1 + 5 = 19 items, while field mode gives 4.
     */
    private void updateItems() {
        TeamBean teamBean = LeagueTeamManager.getInstance().getLeagueTeamBean();

        if (teamBean != null) {
            List<TeamPlayerBean> playersList = teamBean.getPlayersList();
            List<TeamPlayerBean> benchPlayersList = teamBean.getBenchPlayersList();

            // A team that exists but has no players shows the not-scheduled message and clears the
            // pending refresh.
            if (!playersList.isEmpty()) {
                List<TeamItem> teamsList = new ArrayList<>();

                teamsList.add(teamBean.getTeamScore());

                Context context = getContext();
                if (context != null && PreferencesManager.getInstance().getBoolean(context, "FIELD_OTHERS_KEY_2024")) {
                    TeamBaseBean teamBaseBean;
                    // One field height is shared by the field and bench cards so both are sized
                    // alike.
                    int fieldHeight = Utils.getFieldHeight(getActivity());

                    TeamFieldBean field = new TeamFieldBean();
                    field.setFieldHeight(fieldHeight);

                    teamBaseBean = teamBean.getTeam();
                    if (teamBaseBean != null) {
                        field.setTeamShieldUrl(teamBaseBean.getShieldUrl());
                        field.setUserPhotoUrl(teamBaseBean.getUserPhotoUrl());
                    }

                    // The field and bench cards carry only sizes and images; the players they show
                    // are obtained through the adapter callbacks getPlayersList and
                    // getBenchPlayersList.
                    teamsList.add(field);

                    if (!teamBean.getBenchPlayersList().isEmpty()) {
                        teamsList.add(new TeamBenchHeaderBean());

                        TeamBenchBean bench = new TeamBenchBean();
                        bench.setFieldHeight(fieldHeight);
                        teamsList.add(bench);
                    }
                } else {
                    teamsList.addAll(playersList);
                    if (!teamBean.getBenchPlayersList().isEmpty()) {
                        teamsList.add(new TeamBenchHeaderBean());
                        teamsList.addAll(benchPlayersList);
                    }
                }

                // Replaces the whole item list, so a full data set change is signalled.
                mAdapter.setItems(teamsList);
                mAdapter.notifyDataSetChanged();

                // Official leagues never enter UPDATE_SCORE, so resuming them only redraws cached
                // data and swipe refresh is disabled for them.
                if (!mIsOfficialLeague) {
                    mStateMachine = StateMachine.UPDATE_SCORE;
                }

                if (mUI != null) {
                    mUI.toNormalState();
                }

                // Called after toNormalState so the icon matches the current mode once the items
                // are visible again.
                setMenuItemIcon();
            }
            else {
                mStateMachine = null;

                if (mUI != null) {
                    mUI.toTeamNotScheduleState();
                }
            }
        }
        else {
            // No team at all shows the empty message and clears any pending refresh.
            mStateMachine = null;

            if (mUI != null) {
                mUI.toTeamEmptyState();
            }
        }
    }

    /**
     * Scores are fetched only while the market is closed; otherwise the spinner is stopped and
     * nothing is requested. When ScoreManager says no update is due, the team update starts at
     * once through onScoreSuccess. The listener is added before getScore so its callback reaches
     * this fragment; onPause removes it.
     */
    private void startUpdateScoreState() {
        if (Utils.isMarketClosed(getContext())) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(true);
            }

            ScoreManager scoreManager = ScoreManager.getInstance();

            if (scoreManager.isTimeToUpdate()) {
                scoreManager.addListener(this);
                scoreManager.getScore();
            }
            else {
                onScoreSuccess();
            }
        }
        else {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    private void startUpdateTeamState() {
        // Setting UPDATE_TEAM first means a resume during the update restarts the team update
        // instead of fetching scores again; updateItems moves the state back to UPDATE_SCORE when
        // the update ends.
        mStateMachine = StateMachine.UPDATE_TEAM;

        LeagueTeamManager leagueTeamManager = LeagueTeamManager.getInstance();
        leagueTeamManager.setListener(this);
        // Results arrive in onLeagueTeamInformationsUpdated, which stops the spinner and renders.
        leagueTeamManager.updateLeagueTeamInformations();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Menu items are shown only when not paused and either a non-official team has rendered
        // (state UPDATE_SCORE) or an official team's list is visible.
        if (!mPaused && (((mStateMachine != null && mStateMachine == StateMachine.UPDATE_SCORE) ||
                (mIsOfficialLeague && mRecyclerView.getVisibility() == View.VISIBLE)))) {
            setShareMenuItemVisibility(true);
            setFieldListMenuItemVisibility(true);
            setMenuItemIcon();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Ignores selections while covered or paused so a hidden fragment does not act on the
        // shared toolbar.
        if (mPaused) return false;

        int menuItemId = menuItem.getItemId();
        Context context = getContext();

        switch (menuItemId) {
            case R.id.toolbar_menu_field_list : {

                if (context != null) {
                    // Flips the stored field preference, logs the new mode, then swaps the icon
                    // and re-renders in the other layout.
                    boolean isExpandedOn = PreferencesManager.getInstance().getBoolean(context, "FIELD_OTHERS_KEY_2024");

                    PreferencesManager.getInstance().saveBoolean(context, "FIELD_OTHERS_KEY_2024", !isExpandedOn);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("opened", !isExpandedOn);
                    CartoleiroApplication.getInstance().logEvent("others_field", bundle);
                }

                setMenuItemIcon();

                updateItems();

                return true;
            }
            case R.id.toolbar_menu_share_text: {
                // Text is built on a background thread; the task shows and hides its own progress
                // dialog.
                ShareTextTask shareTextTask = new ShareTextTask();
                shareTextTask.execute();
                return true;
            }
            case R.id.toolbar_menu_share_image: {
                // Returns true even when nothing can be shared, so the selection counts as
                // handled.
                if (mUI == null || context == null) return true;

                mUI.showShareProgressDialog(R.string.league_team_fragment_share_image_progress_dialog_message);

                // Field mode uses screenshots of the laid-out rows, so rows must be scrolled into
                // view; list mode renders every adapter item off screen through ShareTeamAdapter
                // without touching the visible list.
                if (PreferencesManager.getInstance().getBoolean(context, "FIELD_OTHERS_KEY_2024")) {
                    try {
                        // Without a bench only the score card at 0 and the field at 1 are needed.
                        if (getBenchPlayersList().isEmpty()) {

                            // When the score card is on screen it is captured at once;
                            // requireNonNull throws if it is not laid out, and the outer catch
                            // hides the overlay and dialog.
                            if (mUI.mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                ScreenShott screenShott = ScreenShott.getInstance();
                                Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(0));
                                Bitmap mainBitmap = screenShott.takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(0));
                                // Null views select field mode in ShareImageTask, and a null
                                // scroll state means no scroll is restored afterwards.
                                ShareImageTask shareImageTask = new ShareImageTask(null, 0, mainBitmap, null, false);
                                shareImageTask.execute();
                            }
                            else {
                                if (mShareBackground != null) {
                                    mShareBackground.setVisibility(View.VISIBLE);
                                }

                                // The scroll position is saved before jumping to the top and
                                // restored in onPostExecute.
                                final Parcelable listViewState = mUI.mLayoutManager.onSaveInstanceState();

                                mUI.mLayoutManager.scrollToPosition(0);

                                // The one-second delay gives RecyclerView time to lay out position
                                // 0 after scrolling; a failed capture hides the overlay and dialog
                                // and shows the share error.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    try {
                                        ScreenShott screenShott = ScreenShott.getInstance();
                                        Bitmap mainBitmap = screenShott.takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(0)));
                                        new ShareImageTask(null, 0, mainBitmap, listViewState, false).execute();
                                    } catch (Exception e) {
                                        if (mShareBackground != null) {
                                            mShareBackground.setVisibility(View.GONE);
                                        }

                                        hideDialog();
                                        mUI.showShareErrorSnackBar();
                                    }
                                }, 1000);
                            }
                        }
                        else {
                            // With a bench, positions 0 to 3 are captured, so the list always has
                            // to scroll and the overlay is shown first.
                            if (mShareBackground != null) {
                                mShareBackground.setVisibility(View.VISIBLE);
                            }

                            if (mUI.mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                ScreenShott screenShott = ScreenShott.getInstance();
                                Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(0));
                                Bitmap mainBitmap = screenShott.takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(0));
                                // Saved before scrolling so the user's position can be put back
                                // when the share finishes.
                                final Parcelable listViewState = mUI.mLayoutManager.onSaveInstanceState();

                                // Scrolling to position 3 brings the field, header and bench into
                                // view for the capture in onPreExecute.
                                mUI.mLayoutManager.scrollToPosition(3);

                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    ShareImageTask shareImageTask = new ShareImageTask(null, 0, mainBitmap, listViewState, true);
                                    shareImageTask.execute();
                                }, 1000);
                            }
                            else {
                                // Score card off screen: two delayed steps follow, first scroll to
                                // 0 and capture it, then scroll to 3 and start the task, about two
                                // seconds in all.
                                final Parcelable listViewStateMain = mUI.mLayoutManager.onSaveInstanceState();

                                mUI.mLayoutManager.scrollToPosition(0);

                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    try {
                                        ScreenShott screenShott = ScreenShott.getInstance();
                                        Bitmap mainBitmap = screenShott.takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(0)));

                                        mUI.mLayoutManager.scrollToPosition(3);

                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            ShareImageTask shareImageTask = new ShareImageTask(null, 0, mainBitmap, listViewStateMain, true);
                                            shareImageTask.execute();
                                        }, 1000);
                                    } catch (Exception e) {
                                        if (mShareBackground != null) {
                                            mShareBackground.setVisibility(View.GONE);
                                        }

                                        // This failure path hides the overlay and dialog but shows
                                        // no error message.
                                        hideDialog();
                                    }
                                }, 1000);
                            }
                        }
                    } catch (Exception e) {
                        if (mShareBackground != null) {
                            mShareBackground.setVisibility(View.GONE);
                        }

                        hideDialog();
                    }
                }
                else {
                    // List mode: every row is measured at the share card width from resources and
                    // stacked into one image.
                    ShareImageTask shareImageTask = new ShareImageTask(mUI.getAdapterViews(),
                            getResources().getDimensionPixelSize(R.dimen.league_team_fragment_share_card_container_width),
                            null, null, false);
                    shareImageTask.execute();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onScoreSuccess() {
        startUpdateTeamState();
    }

    @Override
    public void onScoreError() {
        if (mSwipeRefresh != null && mUI != null) {
            mSwipeRefresh.setRefreshing(false);
            mUI.showErrorSnackBar();
        }
    }

    @Override
    public void onLeagueTeamInformationsUpdated() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }

        updateItems();
    }

    @Override
    public void onRefresh() {
        startUpdateScoreState();
    }

    @Override
    public int getSchemeId() {
        TeamBean teamBean = LeagueTeamManager.getInstance().getLeagueTeamBean();
        if (teamBean != null) {
            if (Utils.isMarketOpened(getContext())) {
                return teamBean.getSchemeId();
            }
            else if (teamBean.getTeam() != null) {
                return teamBean.getTeam().getSchemeId();
            }
        }
        return 0;
    }

    @Override
    public List<TeamItem> getPlayersList() {
        List<TeamItem> teamsList = new ArrayList<>();

        TeamBean teamBean = LeagueTeamManager.getInstance().getLeagueTeamBean();
        if (teamBean != null) {
            teamsList.addAll(teamBean.getPlayersList());
        }

        return teamsList;
    }

    @Override
    public List<TeamItem> getBenchPlayersList() {
        List<TeamItem> teamsList = new ArrayList<>();

        TeamBean teamBean = LeagueTeamManager.getInstance().getLeagueTeamBean();
        if (teamBean != null) {
            teamsList.addAll(teamBean.getBenchPlayersList());
        }

        return teamsList;
    }

    @Override
    public boolean isPlayerCaptain(int position) {
        boolean isPlayerCaptain = false;
        LeagueTeamManager leagueTeamManager = LeagueTeamManager.getInstance();

        if (!leagueTeamManager.withoutCaptain()) {
            TeamItem teamItem = mAdapter.getItem(position);

            if (teamItem instanceof TeamPlayerBean) {
                TeamBean teamBean = leagueTeamManager.getLeagueTeamBean();
                if (teamBean != null) {
                    isPlayerCaptain = ((TeamPlayerBean) teamItem).getId() == teamBean.getCaptainId();
                }
            }
        }

        return isPlayerCaptain;
    }

    @Override
    public boolean isPlayerCaptainById(int playerId) {
        boolean isPlayerCaptain = false;
        LeagueTeamManager leagueTeamManager = LeagueTeamManager.getInstance();

        if (!leagueTeamManager.withoutCaptain()) {
            TeamBean teamBean = leagueTeamManager.getLeagueTeamBean();
            isPlayerCaptain = teamBean != null && playerId == teamBean.getCaptainId();
        }

        return isPlayerCaptain;
    }

    @Override
    public void onPlayerClicked(TeamPlayerBean playerBean) {
        if (Utils.isMarketOpened(getContext())) {
            Context context = getContext();

            if (context != null && playerBean != null) {
                List<PlayerBean> players = new ArrayList<>();
                players.add(playerBean);

                // The dialog adapter holds only the clicked player.
                mFieldPlayerAdapter.setItems(players);

                int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.league_team_fragment_field_dialog_player_horizontal_margin);

                mDialogPlus = DialogPlus.newDialog(context)
                        .setHeader(R.layout.field_dialog_header)
                        .setFooter(R.layout.field_dialog_footer)
                        .setAdapter(mFieldPlayerAdapter)
                        .setCancelable(true)
                        .setMargin(horizontalMargin, 0, horizontalMargin, 0)
                        .setContentBackgroundResource(R.drawable.border_top)
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();

                TextView dialogTitle = mDialogPlus.getHeaderView().findViewById(R.id.field_dialog_header_title);
                // The nickname is trimmed and upper-cased with the default locale for the header.
                dialogTitle.setText(playerBean.getNickname().trim().toUpperCase(Locale.getDefault()));

                View footerView = mDialogPlus.getFooterView();

                Button sellButton = footerView.findViewById(R.id.field_dialog_footer_sell_button);
                ImageView changeCaptainButton = footerView.findViewById(R.id.field_dialog_footer_captain);

                // The footer layout offers sell and captain actions, which are hidden, unwired and
                // disabled here so the dialog only displays the player.
                sellButton.setVisibility(View.GONE);
                sellButton.setOnClickListener(null);

                changeCaptainButton.setVisibility(View.GONE);
                changeCaptainButton.setOnClickListener(null);
                changeCaptainButton.setClickable(false);
                changeCaptainButton.setEnabled(false);

                mDialogPlus.show();
            }
        }
        else {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof ScoreDescriptionActivity) {
                ScoreDescriptionActivity scoreDescriptionActivity = (ScoreDescriptionActivity) fragmentActivity;
                // Official leagues pass -1 instead of the player's team count.
                int type = mIsOfficialLeague ? -1 : playerBean.getPlayerTeams();
                scoreDescriptionActivity.toShowScoreDescriptionView(playerBean, type, true, false);
            }
        }
    }

    @Override
    public void onCardClicked(int viewType) {
        LeagueTeamManager.getInstance().updatePlayerOpened(viewType);

        updateItems();

        Bundle bundle = new Bundle();
        bundle.putString("screen", "home");

        CartoleiroApplication.getInstance().logEvent("league_team", bundle);
    }

    @Override
    public boolean isLeague() {
        return true;
    }

    @Override
    public boolean isStatusEnabled() {
        return false;
    }

    @Override
    public boolean isImagesEnabled() {
        return Utils.isImagesEnabled();
    }

    @Override
    public boolean needToShowPlayerHint() {
        boolean needToShowPlayerHint = false;

        if (!mIsOfficialLeague) {
            needToShowPlayerHint = Utils.checkNeedToShowPlayerHint(getContext(), false);
        }

        return needToShowPlayerHint;
    }

    @Override
    public boolean isMarketOpened() {
        return Utils.isMarketOpened(getContext());
    }

    @Override
    public boolean isMarketEnded() {
        return Utils.isMarketEnded(getContext());
    }

    @Override
    public boolean isMarketClosed() {
        return Utils.isMarketClosed(getContext());
    }

    @Override
    public boolean isOfficialLeague() {
        return mIsOfficialLeague;
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "league-team");

        return bundle;
    }

    @Override
    public void onPlayerTeamsImageClicked(int position) {

        FragmentActivity fragmentActivity = getActivity();

        if (fragmentActivity == null) return;

        TeamItem teamItem = mAdapter.getItem(position);

        if (teamItem instanceof TeamPlayerBean) {
            Bundle args = new Bundle();
            args.putSerializable("PLAYER_EXTRA", (TeamPlayerBean) teamItem);
            // Passes the captain rule so the next screen treats captains the same way.
            args.putBoolean("NO_CAPTAIN_EXTRA", LeagueTeamManager.getInstance().withoutCaptain());

            Fragment playerTeamsFragment = new PlayerTeamsFragment();
            playerTeamsFragment.setArguments(args);

            openFragment(playerTeamsFragment, false);
        }
    }

    /**
     * Holds the list layout manager and error snackbars, and switches visibility among the four
     * screen states; each state method sets all five views so only one message or the list is
     * visible at a time.
     */
    private class UI {

        /**
         * Also used by the share code to find rows by adapter position and to save and restore
         * scroll state.
         */
        private LinearLayoutManager mLayoutManager;
        private Snackbar mErrorSnackbar;
        private Snackbar mShareErrorSnackbar;

        UI() {
            setupUI();
        }

        /**
         * Official leagues get a disabled swipe layout; others route pulls to onRefresh. The view
         * cache keeps up to four detached rows.
         */
        private void setupUI() {
            mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

            if (mIsOfficialLeague) {
                mSwipeRefresh.setEnabled(false);
            } else {
                mSwipeRefresh.setOnRefreshListener(LeagueTeamFragment.this);
            }

            Context context = getContext();
            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            }

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setItemViewCacheSize(4);
        }

        /**
         * The previous snackbar is dismissed so errors do not stack; isAdded guards the resource
         * lookup on a detached fragment.
         */
        private void showErrorSnackBar() {
            if (isAdded()) {
                if (mErrorSnackbar != null) {
                    mErrorSnackbar.dismiss();
                }

                mErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.league_team_fragment_score_error_message), Snackbar.LENGTH_SHORT);
                mErrorSnackbar.show();
            }
        }

        /**
         * Same pattern as showErrorSnackBar, with the share error text.
         */
        private void showShareErrorSnackBar() {
            if (isAdded()) {
                if (mShareErrorSnackbar != null) {
                    mShareErrorSnackbar.dismiss();
                }

                mShareErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.league_team_fragment_share_error_message), Snackbar.LENGTH_SHORT);
                mShareErrorSnackbar.show();
            }
        }

        /**
         * Uses the base fragment dialog; each share path later closes it with hideDialog.
         */
        private void showShareProgressDialog(int message) {
            if (isAdded()) {
                showDialog(getString(R.string.dialog_title), 0, getString(message), "", null, "", null);
            }
        }

        /**
         * Copies the current items into the share adapter and creates and binds a fresh view
         * holder for each, with the recycler as parent only for layout parameters; the returned
         * views are not attached and are measured later in ShareImageTask.onPreExecute.
         */
        private List<View> getAdapterViews() {
            List<View> views = new ArrayList<>();

            List<TeamItem> listItems = new ArrayList<>(mAdapter.getItems());
            mShareTeamAdapter.setItems(listItems);

            for (int i = 0; i < mShareTeamAdapter.getItemCount(); i++) {
                AbstractTeamViewHolder viewHolder = mShareTeamAdapter.onCreateViewHolder(mRecyclerView, mShareTeamAdapter.getItemViewType(i));
                mShareTeamAdapter.onBindViewHolder(viewHolder, i);
                views.add(viewHolder.itemView);
            }

            return views;
        }

        /**
         * Hides all content and the menu items and shows only the progress bar.
         */
        private void toLoadindState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mTeamEmptyMessage != null) {
                mTeamEmptyMessage.setVisibility(View.GONE);
            }

            if (mTeamNotScheduleMessage != null) {
                mTeamNotScheduleMessage.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            setFieldListMenuItemVisibility(false);
            setShareMenuItemVisibility(false);
        }

        /**
         * The only state that shows the list and the menu items.
         */
        private void toNormalState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.VISIBLE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            if (mTeamEmptyMessage != null) {
                mTeamEmptyMessage.setVisibility(View.GONE);
            }

            if (mTeamNotScheduleMessage != null) {
                mTeamNotScheduleMessage.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setFieldListMenuItemVisibility(true);
            setShareMenuItemVisibility(true);
        }

        /**
         * Shown when the manager holds no team.
         */
        private void toTeamEmptyState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mTeamEmptyMessage != null) {
                mTeamEmptyMessage.setVisibility(View.VISIBLE);
            }

            if (mTeamNotScheduleMessage != null) {
                mTeamNotScheduleMessage.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setFieldListMenuItemVisibility(false);
            setShareMenuItemVisibility(false);
        }

        /**
         * Shown when the team exists but has no players.
         */
        private void toTeamNotScheduleState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mTeamEmptyMessage != null) {
                mTeamEmptyMessage.setVisibility(View.GONE);
            }

            if (mTeamNotScheduleMessage != null) {
                mTeamNotScheduleMessage.setVisibility(View.VISIBLE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setFieldListMenuItemVisibility(false);
            setShareMenuItemVisibility(false);
        }

    }

    /**
     * Two modes chosen by the views argument: a non-null list renders off-screen rows, null
     * captures on-screen field rows. onPreExecute gathers bitmaps on the main thread,
     * doInBackground composes and writes a JPEG, onPostExecute restores the scroll, hides the
     * overlay and dialog and sends the file.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareImageTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Off-screen rows for list mode; null selects field mode.
         */
        private final List<View> mViews;
        private final int mWidth;
        /**
         * Score card screenshot used as the top of a field-mode image.
         */
        private final Bitmap mFirstBitmap;
        private final boolean mHasBenchPlayers;
        private final Parcelable mLastListViewState;

        private String mFileName;
        /**
         * Sum of measured row heights in list mode, which sets the image height.
         */
        private int mHeight;
        /**
         * Row bitmaps; in list mode one per rendered view, in field mode the rows below the score
         * card.
         */
        private final List<Bitmap> mBitmaps;

        ShareImageTask(List<View> views, int width, Bitmap bitmap, @Nullable Parcelable listViewState, boolean hasBenchPlayers) {
            mViews = views;
            mWidth = width;
            mFirstBitmap = bitmap;
            mLastListViewState = listViewState;
            mHasBenchPlayers = hasBenchPlayers;
            mBitmaps = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            if (mViews != null) {
                for (View view : mViews) {
                    if (view != null) {
                        // Exact width and unspecified height let each row take its natural height;
                        // layout must follow measure before the drawing cache can be built.
                        view.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        Bitmap bitmap = view.getDrawingCache();

                        if (bitmap != null) {
                            // The drawing cache belongs to the view, so a copy is kept; each copy
                            // is recycled in doInBackground after drawing.
                            mBitmaps.add(bitmap.copy(bitmap.getConfig(), false));
                        }

                        // Added for every measured view, also when its cache bitmap was null.
                        // Example: rows of 200, 600 and 150 pixels give an mHeight of 950.
                        mHeight += view.getMeasuredHeight();
                    }
                }
            }
            else if (mUI != null) {
                // Field mode rows are captured here on the main thread, while they are laid out.
                try {
                    ScreenShott screenShott = ScreenShott.getInstance();
                    // With a bench positions 1 to 3 are captured, without one only position 1.
                    int lastPosition = mHasBenchPlayers ? 3 : 1;
                    for (int i = 1; i <= lastPosition; i++) {
                        mBitmaps.add(screenShott.takeScreenShotOfView(Objects.requireNonNull(mUI.mLayoutManager.findViewByPosition(i))));
                    }
                } catch (Exception e) {
                    mBitmaps.clear();
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Logged before composing, so a failed share is also counted.
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "team-image");
            CartoleiroApplication.getInstance().logEvent("share", bundle);

            Bitmap bitmap = null;

            if (mViews != null) {
                // A zero width or height leaves the bitmap null, so the task reports failure.
                if (mWidth > 0 && mHeight > 0) {
                    bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();

                    Context context = getContext();
                    if (context != null) {
                        // The background is filled first, using the activity color or white when
                        // detached.
                        paint.setColor(ContextCompat.getColor(context, R.color.activity_background));
                    }
                    else {
                        paint.setColor(Color.WHITE);
                    }

                    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

                    int currentHeight = 0;
                    // Rows are stacked top to bottom, each starting where the previous ended:
                    // heights 200 and 600 draw the second row at y 200 and the third at y 800.
                    for (int i = 0; i < mViews.size(); i++) {
                        if (i < mBitmaps.size()) {
                            Bitmap b = mBitmaps.get(i);

                            if (!b.isRecycled()) {
                                canvas.drawBitmap(b, 0, currentHeight, paint);
                                currentHeight += b.getHeight();
                            }
                            // Each copy is freed once drawn, which limits memory held during large
                            // shares.
                            b.recycle();
                        }
                    }
                }

                // Both lists are cleared once the image is built.
                mViews.clear();
                mBitmaps.clear();
            }
            else {
                try {
                    // Without the UI helper, the whole recycler view is captured instead.
                    if (mUI == null) {
                        ScreenShott screenShott = ScreenShott.getInstance();
                        bitmap = screenShott.takeScreenShotOfView(mRecyclerView);
                    } else {

                        Bitmap item1;
                        Bitmap item2;
                        Bitmap item3;
                        Bitmap item4;

                        if (mHasBenchPlayers) {
                            // Get bitmap
                            // Field mode with a bench: adapter positions 1, 2 and 3 are the field,
                            // the bench header and the bench. They were captured in onPreExecute,
                            // after the caller scrolled to position 3 and waited. If one was
                            // missing, no bitmaps are kept, get throws and the catch below turns
                            // it into a failed share.
                            item1 = mBitmaps.get(0);

                            item2 = mBitmaps.get(1);
                            item3 = mBitmaps.get(2);

                            // Width comes from the score card, height is the sum: 300 + 1200 + 80
                            // + 400 gives a 1980-pixel-tall image.
                            bitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + item1.getHeight() + item2.getHeight() + item3.getHeight(), mFirstBitmap.getConfig());

                            // Make a canvas
                            Canvas canvas = new Canvas(bitmap);
                            // Filled first so any area the screenshots do not cover shows the
                            // activity background.
                            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.activity_background));

                            canvas.drawBitmap(mFirstBitmap, new Matrix(), null);

                            canvas.drawBitmap(item1, 0f, mFirstBitmap.getHeight(), null);
                            canvas.drawBitmap(item2, 0f, mFirstBitmap.getHeight() + item1.getHeight(), null);
                            canvas.drawBitmap(item3, 0f, mFirstBitmap.getHeight() + item1.getHeight() + item2.getHeight(), null);

                            // Recycle
                            mFirstBitmap.recycle();
                            item1.recycle();
                            item2.recycle();
                            item3.recycle();
                        } else {
                            // Get bitmap
                            // Field mode without a bench: only the field at position 1 sits under
                            // the score card. For example, 300 + 1200 gives a 1500-pixel-tall
                            // image.
                            item4 = mBitmaps.get(0);

                            bitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + item4.getHeight(), mFirstBitmap.getConfig());

                            // Make a canvas
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.activity_background));

                            canvas.drawBitmap(mFirstBitmap, new Matrix(), null);

                            canvas.drawBitmap(item4, 0f, mFirstBitmap.getHeight(), null);

                            // Recycle
                            mFirstBitmap.recycle();
                            item4.recycle();
                        }
                    }
                }
                catch (Exception e) {
                    // Any capture or drawing failure is logged and leaves no bitmap, so the task
                    // reports failure.
                    bitmap = null;
                    CartoleiroApplication.getInstance().logEvent("share_crash", null);
                }
            }

            if (bitmap != null) {
                String folderName = FOLDER_NAME;

                File folder;
                FileOutputStream fileOutputStream = null;

                try {
                    Context context = getContext();

                    if (context != null) {
                        folder = new File(context.getCacheDir(), folderName);
                        // The result of mkdirs is not checked; a missing folder surfaces as an
                        // IOException when the stream opens.
                        folder.mkdirs();

                        // Stops after the first old image is deleted
                        //noinspection ConstantConditions
                        for (File file : folder.listFiles()) {
                            if (file.getName().contains(FILE_COMPARETOR_NAME)) {
                                if (file.delete()) {
                                    break;
                                }
                            }
                        }

                        // The current time in milliseconds goes into the name, so each share
                        // writes a new file.
                        mFileName = getResources().getString(R.string.league_team_fragment_share_file_title, String.valueOf(System.currentTimeMillis()));

                        fileOutputStream = new FileOutputStream(folder + File.separator + mFileName);

                        // The bitmap is freed right after encoding, once it is no longer needed.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, fileOutputStream);
                        bitmap.recycle();

                        fileOutputStream.flush();

                        // Success is reported only after the data is written and flushed; the
                        // finally block closes the stream.
                        return true;
                    }
                }
                catch (IOException | IllegalStateException e) {
                    // Ignored
                }
                finally {
                    // Closing runs on both paths, and a close failure is ignored.
                    try {
                        if (fileOutputStream != null) fileOutputStream.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }

            // Reached when no bitmap was made, the fragment is detached or writing failed.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Puts the list back where it was before the share code scrolled it.
            if (mUI != null && mLastListViewState != null) {
                mUI.mLayoutManager.onRestoreInstanceState(mLastListViewState);
            }

            if (mShareBackground != null) {
                mShareBackground.setVisibility(View.GONE);
            }

            hideDialog();

            // The dialog is hidden before the chooser opens.
            sendShareIntent(success);
        }

        /**
         * Rebuilds the file path from FOLDER_NAME and mFileName; the authority must match a
         * FileProvider declared for the app. The read grant lets the chosen app open the content
         * URI, and the MIME type comes from the resolver.
         */
        private void sendShareIntent(boolean success) {
            Context context = getContext();

            if (context == null) return;

            if (success) {

                String folderName = FOLDER_NAME;
                File folder = new File(context.getCacheDir(), folderName);

                Uri uri = FileProvider.getUriForFile(context, "br.com.jalmerix.cartoleiro.fileprovider", new File(folder, mFileName));

                FragmentActivity fragmentActivity = getActivity();
                if (uri != null && fragmentActivity != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, fragmentActivity.getContentResolver().getType(uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        fragmentActivity.startActivity(Intent.createChooser(intent, getString(R.string.league_team_fragment_share_message)));
                    } catch (SecurityException e) {
                        if (mUI != null) {
                            mUI.showShareErrorSnackBar();
                        }
                    }
                }
            }
            else {
                // Failed writes show the share error.
                if (mUI != null) {
                    mUI.showShareErrorSnackBar();
                }
            }
        }

    }

    /**
     * Shows a progress dialog, builds the lineup text off the main thread, then sends it as plain
     * text.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareTextTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            if (mUI != null) {
                mUI.showShareProgressDialog(R.string.league_team_fragment_share_text_progress_dialog_message);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "team-text");
            CartoleiroApplication.getInstance().logEvent("share", bundle);

            StringBuilder sb = new StringBuilder();

            TeamBean teamBean = LeagueTeamManager.getInstance().getLeagueTeamBean();
            if (teamBean != null) {
                List<TeamPlayerBean> playersList = teamBean.getPlayersList();

                // Header line holds the team name and, while the market is closed, the total
                // score.
                sb.append("---- ");
                if (teamBean.getTeam() != null) {
                    sb.append(teamBean.getTeam().getName());
                }
                if (isMarketClosed()) {
                    sb.append(" ");
                    // Two decimals with grouping in the default locale: 1234.5 prints as 1,234.50
                    // in English and as 1.234,50 in Brazilian Portuguese.
                    sb.append(String.format(Locale.getDefault(), "%1$,.2f", teamBean.getTeamScore().getScore()));
                }
                sb.append(" ----");
                sb.append(System.getProperty("line.separator"));

                // Each player line holds the nickname, a captain marker, the club name in
                // parentheses when known, and the score while the market is closed.
                for (int i = 0; i < playersList.size(); i++) {
                    PlayerBean playerBean = playersList.get(i);

                    sb.append(System.getProperty("line.separator"));
                    sb.append(playerBean.getNickname());
                    if (!LeagueTeamManager.getInstance().withoutCaptain()) {
                        if (isPlayerCaptainById(playerBean.getId())) {
                            sb.append(" (capitão)");
                        }
                    }
                    // Clubs without a known name are left out of the line.
                    String teamData = UtilsTeamsData.getName(playerBean.getTeamId());
                    if (teamData != null && !teamData.isEmpty()) {
                        sb.append(" (");
                        sb.append(teamData);
                        sb.append(")");
                    }
                    if (isMarketClosed()) {
                        Double score = Utils.getPlayerScore(playerBean);
                        sb.append(" ");
                        if (!LeagueTeamManager.getInstance().withoutCaptain()) {
                            if (isPlayerCaptainById(playerBean.getId())) {
                                // The captain's score is multiplied by
                                // Constants.CAPTAIN_MULTIPLIER, so a score of 10.00 prints as
                                // 10.00 times that factor.
                                sb.append(String.format(Locale.getDefault(), "%1$,.2f", score * Constants.CAPTAIN_MULTIPLIER));
                            }
                            else {
                                sb.append(String.format(Locale.getDefault(), "%1$,.2f", score));
                            }
                        }
                        else {
                            sb.append(String.format(Locale.getDefault(), "%1$,.2f", score));
                        }
                    }
                }

                // Bench players follow under their own heading, formatted the same way as the
                // starters.
                List<TeamPlayerBean> benchPlayers = new ArrayList<>(teamBean.getBenchPlayersList());

                if (!benchPlayers.isEmpty()) {
                    sb.append(System.getProperty("line.separator"));
                    sb.append(System.getProperty("line.separator"));
                    sb.append("---- BANCO DE RESERVAS ----");
                    sb.append(System.getProperty("line.separator"));

                    for (int i = 0; i < benchPlayers.size(); i++) {
                        PlayerBean playerBean = benchPlayers.get(i);

                        sb.append(System.getProperty("line.separator"));
                        sb.append(playerBean.getNickname());
                        if (!LeagueTeamManager.getInstance().withoutCaptain()) {
                            if (isPlayerCaptainById(playerBean.getId())) {
                                sb.append(" (capitão)");
                            }
                        }
                        String teamData = UtilsTeamsData.getName(playerBean.getTeamId());
                        if (teamData != null && !teamData.isEmpty()) {
                            sb.append(" (");
                            sb.append(teamData);
                            sb.append(")");
                        }
                        if (isMarketClosed()) {
                            Double score = Utils.getPlayerScore(playerBean);
                            sb.append(" ");
                            if (!LeagueTeamManager.getInstance().withoutCaptain()) {
                                if (isPlayerCaptainById(playerBean.getId())) {
                                    sb.append(String.format(Locale.getDefault(), "%1$,.2f", score * Constants.CAPTAIN_MULTIPLIER));
                                } else {
                                    sb.append(String.format(Locale.getDefault(), "%1$,.2f", score));
                                }
                            } else {
                                sb.append(String.format(Locale.getDefault(), "%1$,.2f", score));
                            }
                        }
                    }
                }
            }

            // An empty string is returned when no team is loaded.
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String text) {
            // The dialog is hidden before the share sheet opens.
            hideDialog();

            sendShareIntent(text);
        }

        /**
         * Sends the text directly without a chooser; any exception from startActivity, such as no
         * app handling the intent, shows the share error.
         */
        private void sendShareIntent(String value) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, value);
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
}
