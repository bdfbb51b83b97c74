/*
 * Shows one fantasy team's lineup as either a card list or a field view, refreshes its scores and
 * player data, and lets the user share the team as text or as an image. The team is picked from
 * the shared TeamsManager list by the position given in the arguments and handed to the
 * TeamManager singleton. A refresh asks ScoreManager for scores when the market is closed, then
 * asks TeamManager for team information, and each step's listener callback ends in updateItems.
 * updateItems rebuilds the adapter rows and moves the inner UI helper into its normal, empty or
 * not-scheduled state. The mStateMachine field records which step checkStateMachine runs on the
 * next resume. Sharing runs in AsyncTasks that capture views on the main thread, then compose the
 * text or save a JPEG in the background, and finally fire a send intent.
 */
package br.com.jalmerix.cartoleiro.view.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItem;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;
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
 * Receives callbacks from two managers, three adapters and the pull-to-refresh layout, so all of
 * them must be detached (onPause, onDestroyView) before the fragment goes away.
 */
public class TeamFragment extends BaseFragment implements
        ScoreManager.ScoreManagerListener,
        TeamManager.TeamManagerListener,
        TeamAdapter.TeamAdapterListener,
        ShareTeamAdapter.SharePlayersAdapterListener,
        FieldPlayerAdapter.FieldPlayerAdapterListener,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String LOG_TAG = "TeamFragment";

    /**
     * JPEG quality, on Bitmap.compress's 0 to 100 scale, used when saveImage writes the shared
     * picture.
     */
    private static final int PICTURE_QUALITY = 70;
    /**
     * Subfolder of the app cache directory. saveImage and ShareImageTask.sendShareIntent both
     * build the path from it, so the file written is the file shared.
     */
    private static final String FOLDER_NAME = "images";
    /**
     * Substring that marks an earlier shared image for deletion in saveImage; any cached file
     * whose name contains it matches.
     */
    private static final String FILE_COMPARETOR_NAME = "image";

    /**
     * The adapters are fields that outlive the view. Their listeners are set in onCreateView and
     * removed in onDestroyView so they never call into a destroyed view.
     */
    private final TeamAdapter mAdapter = new TeamAdapter();
    private final ShareTeamAdapter mShareTeamAdapter = new ShareTeamAdapter();
    private final FieldPlayerAdapter mFieldPlayerAdapter = new FieldPlayerAdapter();

    /**
     * ButterKnife fills these in onCreateView and sets them back to null on unbind, which is why
     * most uses check them for null first.
     */
    @BindView(R.id.team_fragment_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.team_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.team_fragment_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.team_fragment_share_background) View mShareBackground;
    @BindView(R.id.team_fragment_team_empty_message) TextView mTeamEmptyMessage;
    @BindView(R.id.team_fragment_team_not_scheduled_message) TextView mTeamNotScheduleMessage;
    // butterknife
    private Unbinder mUnbinder;

    /**
     * Dialog for a tapped player in field view while the market is open; dropped in onDestroyView.
     */
    private DialogPlus mDialogPlus;

    /**
     * Created in onCreateView only after binding, because its constructor wires the bound swipe
     * layout and recycler view without null checks.
     */
    private UI mUI;

    // State machine pattern
    private enum StateMachine {
        UPDATE_SCORE,
        UPDATE_TEAM,
    }

    /**
     * Null means the last updateItems found no team or no players, so the next resume only
     * rebuilds rows from TeamManager's cached data. UPDATE_SCORE is set after rows were built
     * successfully. UPDATE_TEAM is set while a team update is in flight, so a pause during it
     * restarts that update on resume.
     */
    private StateMachine mStateMachine;

    /**
     * Menu item visibility saved when another fragment is pushed above this one, restored when it
     * is popped.
     */
    private boolean mIsShareMenuItemVisible;
    private boolean mIsFieldListMenuItemVisible;

    /**
     * True between onPause and the next resume at back stack depth 2. While true, menu clicks are
     * not consumed and the menu items are not shown again.
     */
    private boolean mPaused;
    /**
     * Previous back stack depth, kept so backStackChangedListener reacts only to the step from 2
     * to 3.
     */
    private int mLastBackStackCount;

    /**
     * Picks the resume action from mStateMachine. Unknown values do nothing, and null falls back
     * to a rebuild from cached data.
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
                default: {
                    break;
                }
            }
        } else {
            // update all
            updateItems();
        }
    }

    /**
     * Falls back to the empty-title string when there is no team bean, no team object or no name.
     */
    private void setActivityTitle() {
        String teamName = null;
        final TeamBean teamBean = TeamManager.getInstance().getTeamBean();
        if (teamBean != null) {
            final TeamBaseBean team = teamBean.getTeam();
            if (team != null) {
                teamName = team.getName();
            }
        }
        if (teamName == null) {
            teamName = getString(R.string.team_fragment_empty_title);
        }
        changeActivityTitle(teamName);
    }

    /**
     * With the field-view preference on, the item gets the list icon and title, otherwise the
     * field ones. onOptionsItemSelected flips that same preference. A missing context reads as
     * off, and nothing happens until the menu item exists.
     */
    private void setMenuItemIcon() {
        final MenuItem fieldListMenuItem = getFieldListMenuItem();
        if (fieldListMenuItem != null) {
            final Context context = getContext();
            final boolean showFieldView = context != null &&
                    PreferencesManager.getInstance().getBoolean(context, "FIELD_OTHERS_KEY_2024");
            if (showFieldView) {
                fieldListMenuItem.setIcon(R.drawable.ic_list);
                fieldListMenuItem.setTitle(getString(R.string.toolbar_menu_field_list_list_title));
            } else {
                fieldListMenuItem.setIcon(R.drawable.ic_field);
                fieldListMenuItem.setTitle(getString(R.string.toolbar_menu_field_list_field_title));
            }
        }
    }

    //region Updates

    private void startUpdateScoreState() {
        // Scores are only fetched while the market is closed. Otherwise the spinner is stopped and
        // the state is left unchanged.
        final boolean isMarketClosed = Utils.isMarketClosed(getContext());
        if (isMarketClosed) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(true);
            }
            // When ScoreManager says it is not time to update, the network call is skipped and the
            // chain goes straight on to the team update.
            if (ScoreManager.getInstance().isTimeToUpdate()) {
                // Registered before the request so the success or error callback reaches this
                // fragment; onPause unregisters it.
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
     * Sets the state before starting the request so a pause mid-request resumes here. TeamManager
     * holds a single listener, which onPause removes.
     */
    private void startUpdateTeamState() {
        mStateMachine = StateMachine.UPDATE_TEAM;
        TeamManager.getInstance().setListener(this);
        TeamManager.getInstance().updateTeamInformations();
    }

    /**
     * Rebuilds every row. In list mode the rows are the score, then each starter, then a bench
     * header and each bench player when there is a bench. For example, 12 starters and 5 on the
     * bench give 1 + 12 + 1 + 5 = 19 rows. Field mode always gives score at 0 and field at 1, plus
     * a bench header at 2 and a bench row at 3 when there is a bench. The share-image code relies
     * on those fixed positions.
     */
    private void updateItems() {
        final TeamBean teamBean = TeamManager.getInstance().getTeamBean();
        if (teamBean != null) {
            final List<TeamPlayerBean> playersList = teamBean.getPlayersList();
            final List<TeamPlayerBean> benchPlayersList = teamBean.getBenchPlayersList();
            // A team bean with no starters is treated as not scheduled rather than empty, and
            // clears the state so resume only rebuilds.
            if (!playersList.isEmpty()) {
                final List<TeamItem> items = new ArrayList<>();
                items.add(teamBean.getTeamScore());
                final Context context = getContext();
                final boolean showFieldView = context != null &&
                        PreferencesManager.getInstance().getBoolean(context, "FIELD_OTHERS_KEY_2024");
                // A missing context reads the preference as off, so the list layout is used.
                if (!showFieldView) {
                    items.addAll(playersList);
                    if (!teamBean.getBenchPlayersList().isEmpty()) {
                        items.add(new TeamBenchHeaderBean());
                        items.addAll(benchPlayersList);
                    }
                } else {
                    final FragmentActivity activity = getActivity();
                    // The field row and the bench row get the same height value from the host
                    // activity.
                    final int fieldHeight = Utils.getFieldHeight(activity);
                    final TeamFieldBean teamFieldBean = new TeamFieldBean();
                    teamFieldBean.setFieldHeight(fieldHeight);
                    final TeamBaseBean team_ = teamBean.getTeam();
                    if (team_ != null) {
                        teamFieldBean.setTeamShieldUrl(team_.getShieldUrl());
                        teamFieldBean.setUserPhotoUrl(team_.getUserPhotoUrl());
                    }
                    items.add(teamFieldBean);
                    if (!teamBean.getBenchPlayersList().isEmpty()) {
                        items.add(new TeamBenchHeaderBean());
                        final TeamBenchBean teamBenchBean = new TeamBenchBean();
                        teamBenchBean.setFieldHeight(fieldHeight);
                        items.add(teamBenchBean);
                    }
                }
                mAdapter.setItems(items);
                // A full dataset change is needed because the row count and row types can change
                // completely between the two modes.
                mAdapter.notifyDataSetChanged();

                // Only a successful build arms the score refresh for the next resume and lets
                // onCreateOptionsMenu show the share and field items.
                mStateMachine = StateMachine.UPDATE_SCORE;

                if (mUI != null) {
                    mUI.toNormalState();
                }
                // Runs after toNormalState has made the field-list item visible, so its icon
                // reflects the current mode.
                setMenuItemIcon();
            } else {
                mStateMachine = null;

                if (mUI != null) {
                    mUI.toTeamNotScheduleState();
                }
            }
        } else {
            // No team bean at all, for example after resetTeamBean or a bad position argument,
            // shows the empty-team message.
            mStateMachine = null;

            if (mUI != null) {
                mUI.toTeamEmptyState();
            }
        }
    }

    //endregion

    //region TeamAdapterListener, SharePlayersAdapterListener

    @Override
    public boolean isImagesEnabled() {
        // Passes the app-wide image setting through to the adapters.
        return Utils.isImagesEnabled();
    }

    @Override
    public boolean needToShowPlayerHint() {
        // The false argument is passed unchanged to Utils.checkNeedToShowPlayerHint.
        return Utils.checkNeedToShowPlayerHint(getContext(), false);
    }

    @Override
    public boolean isPlayerCaptain(final int pos) {
        boolean isCaptain = false;

        final TeamManager teamManager = TeamManager.getInstance();
        if (!teamManager.withoutCaptain()) {
            final TeamItem teamItem = mAdapter.getItem(pos);
            if (teamItem instanceof TeamPlayerBean) {
                final TeamBean teamBean = teamManager.getTeamBean();
                if (teamBean != null) {
                    final int id = ((TeamPlayerBean) teamItem).getId();
                    isCaptain = id == teamBean.getCaptainId();
                }
            }
        }

        return isCaptain;
    }

    @Override
    public boolean isPlayerCaptainById(final int id) {
        boolean isCaptain = false;

        final TeamManager teamManager = TeamManager.getInstance();
        if (!teamManager.withoutCaptain()) {
            isCaptain = id == teamManager.getTeamBean().getCaptainId();
        }

        return isCaptain;
    }

    @Override
    public void onCardClicked(final int pos) {
        TeamManager.getInstance().updatePlayerOpened(pos);
        updateItems();

        final Bundle bundle = new Bundle();
        bundle.putString("screen", "team");
        CartoleiroApplication.getInstance().logEvent("player_clicked", bundle);
    }

    @Override
    public void onPlayerTeamsImageClicked(final int pos) {
        // Only player rows open the player's teams screen; the player object and the captain flag
        // travel in the arguments.
        final TeamItem teamItem = mAdapter.getItem(pos);
        if (teamItem instanceof TeamPlayerBean) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("PLAYER_EXTRA", (TeamPlayerBean) teamItem);
            bundle.putBoolean("NO_CAPTAIN_EXTRA", TeamManager.getInstance().withoutCaptain());
            bundle.putBoolean("PLAYER_TEAMS_IS_FAVORITE_TEAMS_EXTRA", true);
            final Fragment fragment = new PlayerTeamsFragment();
            fragment.setArguments(bundle);
            openFragment(fragment, false);
        }
    }

    //endregion

    //region ShareTeamAdapterListener

    @Override
    public List<TeamItem> getPlayersList() {
        final List<TeamItem> items = new ArrayList<>();
        final TeamBean teamBean = TeamManager.getInstance().getTeamBean();
        if (teamBean != null) {
            items.addAll(teamBean.getPlayersList());
        }
        return items;
    }

    @Override
    public List<TeamItem> getBenchPlayersList() {
        final List<TeamItem> items = new ArrayList<>();
        final TeamBean teamBean = TeamManager.getInstance().getTeamBean();
        if (teamBean != null) {
            items.addAll(teamBean.getBenchPlayersList());
        }
        return items;
    }

    /**
     * This screen shows a single team, so the league and status options are fixed to false.
     */
    @Override
    public boolean isLeague() {
        return false;
    }

    @Override
    public boolean isOfficialLeague() {
        return false;
    }

    @Override
    public boolean isStatusEnabled() {
        return false;
    }

    @Override
    public int getSchemeId() {
        int schemeId = 0;

        final TeamBean teamBean = TeamManager.getInstance().getTeamBean();
        if (teamBean != null) {
            if (Utils.isMarketOpened(getContext())) {
                schemeId = teamBean.getSchemeId();
            } else {
                final TeamBaseBean team = teamBean.getTeam();
                if (team != null) {
                    schemeId = team.getSchemeId();
                }
            }
        }
        return schemeId;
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
    public boolean isMarketEnded() {
        return Utils.isMarketEnded(getContext());
    }

    //endregion

    //region FieldPlayerAdapterListener

    @Override
    public void onPlayerClicked(TeamPlayerBean player) {
        if (Utils.isMarketOpened(getContext())) {
            final Context context = getContext();
            if (context != null && player != null) {
                final List<PlayerBean> items = new ArrayList<>();
                items.add(player);
                // The dialog adapter is refilled with just the tapped player each time.
                mFieldPlayerAdapter.setItems(items);

                final Resources r = getResources();
                // The same margin is used on the left and right, and none at the top or bottom.
                final int margin = r.getDimensionPixelSize(R.dimen.team_fragment_field_dialog_player_horizontal_margin);
                mDialogPlus = DialogPlus.newDialog(context)
                        .setHeader(R.layout.field_dialog_header)
                        .setFooter(R.layout.field_dialog_footer)
                        .setAdapter(mFieldPlayerAdapter)
                        .setCancelable(true)
                        .setMargin(margin, 0, margin, 0)
                        .setContentBackgroundResource(R.drawable.border_top)
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();

                // header
                final View headerView = mDialogPlus.getHeaderView();
                final TextView headerTitle = (TextView) headerView.findViewById(R.id.field_dialog_header_title);
                // The nickname is trimmed and upper-cased with the device locale before it goes in
                // the header.
                headerTitle.setText(player.getNickname().trim().toUpperCase(Locale.getDefault()));

                // footer
                final View footerView = mDialogPlus.getFooterView();
                final Button sellButton = (Button) footerView.findViewById(R.id.field_dialog_footer_sell_button);
                final ImageView captainButton = (ImageView) footerView.findViewById(R.id.field_dialog_footer_captain);
                // The sell and captain controls in the shared footer layout are hidden, detached
                // and disabled, so this dialog only displays the player.
                sellButton.setVisibility(View.GONE);
                sellButton.setOnClickListener(null);
                captainButton.setVisibility(View.GONE);
                captainButton.setOnClickListener(null);
                captainButton.setClickable(false);
                captainButton.setEnabled(false);
                mDialogPlus.show();
            }
        } else {
            final FragmentActivity activity = getActivity();
            if (activity instanceof ScoreDescriptionActivity) {
                ((ScoreDescriptionActivity) activity).toShowScoreDescriptionView(player, player.getPlayerTeams(), false, false);
            }
        }
    }

    //endregion

    //region BaseFragment

    @Override
    protected void backStackChangedListener(final int backStackCount) {
        // This fragment is on top at back stack depth 2. Going from 2 to 3 saves and hides its
        // menu items and pauses it. Coming back to 2 while paused restores them and resumes it.
        // For example, with the sequence 2, 3, 4, 3, 2, the pause happens only at the first 3,
        // since the later 3 follows a 4, and the resume happens at the final 2.
        if (backStackCount == 2 && mPaused) {
            mPaused = false;
            setShareMenuItemVisibility(mIsShareMenuItemVisible);
            setFieldListMenuItemVisibility(mIsFieldListMenuItemVisible);
            onResume();
        } else if (backStackCount == 3 && mLastBackStackCount == 2) {
            mIsShareMenuItemVisible = isShareMenuItemVisible();
            mIsFieldListMenuItemVisible = isFieldListMenuItemVisible();
            setShareMenuItemVisibility(false);
            setFieldListMenuItemVisibility(false);
            onPause();
        }
        // Recorded after handling so the next change can compare against it.
        mLastBackStackCount = backStackCount;
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        final Bundle params = new Bundle();
        params.putString("item_category", "team");
        return params;
    }

    //endregion

    //region Base methods

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.team_fragment, container, false);

        // Binding must come before the UI helper, which uses the bound views directly.
        mUnbinder = ButterKnife.bind(this, rootView);

        mUI = new UI();
        // Starts in the loading state: only the progress bar shows and both menu items are hidden
        // until updateItems decides.
        mUI.toLoadindState();

        // Adapter listeners are set before any data arrives so the first bind can call back.
        mAdapter.setListener(this);
        mShareTeamAdapter.setListener(this);
        mFieldPlayerAdapter.setListener(this);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Position defaults to 0. A position outside the TeamsManager list is ignored and
            // TeamManager keeps whatever it held; with no bean, updateItems later shows the empty
            // state.
            final int position = bundle.getInt("TEAM_POSITION_EXTRA", 0);
            final boolean noCaptain = bundle.getBoolean("NO_CAPTAIN_EXTRA", false);

            final List<TeamBean> teamsList = TeamsManager.getInstance().getTeamsList();
            if (position >= 0 && position < teamsList.size()) {
                TeamManager.getInstance().setData(teamsList.get(position), noCaptain);
            }
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu,
                                    @NonNull final MenuInflater inflater) {
        // Menu items are shown only when not paused and when the last rebuild succeeded.
        if (!mPaused && mStateMachine != null && mStateMachine == StateMachine.UPDATE_SCORE) {
            setShareMenuItemVisibility(true);
            setFieldListMenuItemVisibility(true);
            setMenuItemIcon();
        }
        // The base class is called after the visibility changes.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            // After unbinding, the bound view fields are null, which the null checks in late
            // callbacks rely on.
            mUnbinder.unbind();
        }

        final FragmentActivity activity = getActivity();
        // Closes any score description panel the host activity opened from onPlayerClicked.
        if (activity instanceof ScoreDescriptionActivity) {
            ((ScoreDescriptionActivity) activity).toHideScoreDescriptionView();
        }

        // Clears the shared team so a later screen starts without this team's data. The adapters
        // outlive the view, so their listeners are removed here.
        TeamManager.getInstance().resetTeamBean();
        mAdapter.removeListener();
        mShareTeamAdapter.removeListener();
        mFieldPlayerAdapter.removeListener();
        mDialogPlus = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Returns false while paused and for ids not listed below, so those clicks are left
        // unhandled here.
        boolean consumed = false;
        if (!mPaused) {
            consumed = true;

            final Context context = getContext();

            switch (item.getItemId()) {
                case R.id.toolbar_menu_field_list: {
                    // Change other field view
                    if (context != null) {
                        // Flips the field-view preference and logs the new value. The icon and
                        // rows are rebuilt even without a context, in which case the mode stays as
                        // it was.
                        final boolean showFieldView = PreferencesManager.getInstance().getBoolean(context, "FIELD_OTHERS_KEY_2024");
                        PreferencesManager.getInstance().saveBoolean(context, "FIELD_OTHERS_KEY_2024", !showFieldView);

                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("opened", !showFieldView);
                        CartoleiroApplication.getInstance().logEvent("others_field", bundle);
                    }
                    setMenuItemIcon();
                    updateItems();
                    break;
                }
                case R.id.toolbar_menu_share_text: {
                    // Text sharing is entirely inside ShareTextTask, including its progress
                    // dialog.
                    new ShareTextTask().execute();
                    break;
                }
                case R.id.toolbar_menu_share_image: {
                    if (mUI != null && context != null) {
                        // The progress dialog is shown first. Every path below either ends in
                        // ShareImageTask.onPostExecute or calls hideDialog on failure.
                        mUI.showShareProgressDialog(R.string.team_fragment_share_image_progress_dialog_message);
                        final boolean showFieldView = PreferencesManager.getInstance().getBoolean(context, "FIELD_OTHERS_KEY_2024");
                        if (!showFieldView) {
                            // List mode renders detached copies of every row at the share card
                            // width, so no scrolling or live screenshot is needed.
                            new ShareImageTask(mUI.getAdapterViews(),
                                    getResources().getDimensionPixelSize(R.dimen.team_fragment_share_card_container_width),
                                    null,
                                    null,
                                    false)
                                    .execute();
                        } else {
                            try {
                                // Field mode uses live screenshots. Row 0 (score) is captured here
                                // and rows 1 to 3 in ShareImageTask.onPreExecute, so those rows
                                // must be laid out on screen when each capture runs.
                                if (getBenchPlayersList().isEmpty()) {
                                    // Row 0 is already laid out when it is the first visible row,
                                    // so it can be captured at once and no scroll state needs
                                    // saving.
                                    if (mUI.mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                        final Bitmap firstBitmap = ScreenShott.getInstance().takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(0));
                                        new ShareImageTask(null,
                                                0,
                                                firstBitmap,
                                                null,
                                                false)
                                                .execute();
                                    } else {
                                        if (mShareBackground != null) {
                                            // The share background view is shown while the list
                                            // jumps for the capture and hidden in
                                            // ShareImageTask.onPostExecute or on failure.
                                            mShareBackground.setVisibility(View.VISIBLE);
                                        }
                                        // The user's scroll state is saved so onPostExecute can
                                        // put the list back after the capture.
                                        final Parcelable lastPosition = mUI.mLayoutManager.onSaveInstanceState();
                                        mUI.mLayoutManager.scrollToPosition(0);
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        // The 1000 ms delay gives the RecyclerView time to lay out
                                        // row 0 after the scroll before findViewByPosition is
                                        // used.
                                        handler.postDelayed(() -> {
                                            try {
                                                final Bitmap firstBitmap = ScreenShott.getInstance().takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(0));
                                                new ShareImageTask(null,
                                                        0,
                                                        firstBitmap,
                                                        lastPosition,
                                                        false)
                                                        .execute();
                                            } catch (Exception e) {
                                                // A failed capture inside the delayed task must undo
                                                // the overlay and the dialog itself, since the outer
                                                // catch has already returned.
                                                if (mShareBackground != null) {
                                                    mShareBackground.setVisibility(View.GONE);
                                                }
                                                hideDialog();
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    if (mShareBackground != null) {
                                        mShareBackground.setVisibility(View.VISIBLE);
                                    }
                                    if (mUI.mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                        // With a bench, row 0 is captured first, then the list
                                        // scrolls to row 3 so the field, header and bench rows can
                                        // be captured after the delay.
                                        final Bitmap firstBitmap = ScreenShott.getInstance().takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(0));
                                        final Parcelable lastPosition = mUI.mLayoutManager.onSaveInstanceState();
                                        mUI.mLayoutManager.scrollToPosition(3);
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(() -> new ShareImageTask(null,
                                                0,
                                                firstBitmap,
                                                lastPosition,
                                                true)
                                                .execute(), 1000);
                                    } else {
                                        final Parcelable lastPosition = mUI.mLayoutManager.onSaveInstanceState();
                                        // When row 0 is off screen there are two 1000 ms waits:
                                        // one to lay out row 0 for its capture, then one after
                                        // scrolling to row 3 for the rest.
                                        mUI.mLayoutManager.scrollToPosition(0);
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(() -> {
                                            try {
                                                final Bitmap firstBitmap = ScreenShott.getInstance().takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(0));
                                                mUI.mLayoutManager.scrollToPosition(3);
                                                final Handler handler1 = new Handler(Looper.getMainLooper());
                                                handler1.postDelayed(() -> new ShareImageTask(null,
                                                        0,
                                                        firstBitmap,
                                                        lastPosition,
                                                        true)
                                                        .execute(), 1000);
                                            } catch (Exception e) {
                                                if (mShareBackground != null) {
                                                    mShareBackground.setVisibility(View.GONE);
                                                }
                                                hideDialog();
                                            }
                                        }, 1000);
                                    }
                                }
                            } catch (Exception e) {
                                // Any synchronous failure while capturing or scrolling removes the
                                // overlay and the progress dialog so the screen is usable again.
                                if (mShareBackground != null) {
                                    mShareBackground.setVisibility(View.GONE);
                                }
                                hideDialog();
                            }
                        }
                    }
                    break;
                }
                default: {
                    consumed = false;
                    break;
                }
            }
        }
        return consumed;
    }

    @Override
    public void onPause() {
        if (!mPaused) {
            // The guard keeps listener removal from repeating when onPause runs both from
            // backStackChangedListener and from the lifecycle.
            ScoreManager.getInstance().removeListener(this);
            TeamManager.getInstance().removeListener();
            // Stops any ongoing team information update while the fragment is hidden.
            TeamManager.getInstance().stopUpdateTeamInformations();
        }
        mPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Work resumes only when this fragment is on top at depth 2. At other depths it stays
        // paused even though the lifecycle resumed.
        final int backStackCount = getBackStackEntryCount();
        if (backStackCount == 2) {
            setActivityTitle();
            showToolbarBackButton();
            checkStateMachine();
            // mPaused is cleared after checkStateMachine, so callbacks that return synchronously
            // inside it still see the paused flag.
            mPaused = false;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always starts from the score step, whatever the current state.
        startUpdateScoreState();
    }

    //endregion

    //region ScoreManagerListener

    @Override
    public void onScoreError() {
        // The spinner stop and the error snackbar both need the view, so nothing happens once it
        // is destroyed.
        if (mSwipeRefresh != null && mUI != null) {
            mSwipeRefresh.setRefreshing(false);
            mUI.showErrorSnackBar();
        }
    }

    @Override
    public void onScoreSuccess() {
        // Scores are in, so the chain goes on to refresh the team information.
        startUpdateTeamState();
    }

    //endregion

    //region TeamManagerListener

    @Override
    public void onTeamInformationsUpdated() {
        // End of the refresh chain: stop the spinner and rebuild rows from the updated bean.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        updateItems();
    }

    //endregion

    private class UI {
        private LinearLayoutManager mLayoutManager;
        private Snackbar mErrorSnackbar;
        private Snackbar mShareErrorSnackbar;

        UI() {
            setupUI();
        }

        private List<View> getAdapterViews() {
            final List<View> views = new ArrayList<>();
            // Copies the main adapter's rows into the share adapter, then creates and binds one
            // view holder per row with the RecyclerView as parent. The views are never attached;
            // ShareImageTask measures and draws them.
            final List<TeamItem> items = new ArrayList<>(mAdapter.getItems());
            mShareTeamAdapter.setItems(items);
            for (int i = 0; i < mShareTeamAdapter.getItemCount(); i++) {
                final AbstractTeamViewHolder viewHolder = mShareTeamAdapter.onCreateViewHolder(mRecyclerView, mShareTeamAdapter.getItemViewType(i));
                mShareTeamAdapter.onBindViewHolder(viewHolder, i);
                views.add(viewHolder.itemView);
            }
            return views;
        }

        private void setupUI() {
            // Kept as a field because the share code saves, scrolls, restores and finds rows
            // through it.
            mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            final Context context = getContext();

            mSwipeRefresh.setOnRefreshListener(TeamFragment.this);
            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            }
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            // Four cached views covers every row of the field layout, which has at most four.
            mRecyclerView.setItemViewCacheSize(4);
        }

        /**
         * Hides all content and both menu items, leaving only the progress bar.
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
         * Shows the refresh layout and list and enables both menu items; the messages and progress
         * bar are hidden.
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
         * Shows only the empty-team message; the share and field items are hidden because there is
         * nothing to show.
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
         * Shows only the not-scheduled message, used when the team has no starters.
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

        private void showErrorSnackBar() {
            // Needs the fragment attached for resources. Any earlier snackbar is dismissed so only
            // one error shows at a time.
            if (isAdded()) {
                if (mErrorSnackbar != null) {
                    mErrorSnackbar.dismiss();
                }
                //noinspection ResourceType
                mErrorSnackbar = Snackbar.make(
                        mSwipeRefresh,
                        getResources().getString(R.string.team_fragment_score_error_message),
                        Snackbar.LENGTH_SHORT);
                mErrorSnackbar.show();
            }
        }

        private void showShareErrorSnackBar() {
            // Same single-snackbar rule as the score error, with the share error text.
            if (isAdded()) {
                if (mShareErrorSnackbar != null) {
                    mShareErrorSnackbar.dismiss();
                }
                //noinspection ResourceType
                mShareErrorSnackbar = Snackbar.make(
                        mSwipeRefresh,
                        getResources().getString(R.string.team_fragment_share_error_message),
                        Snackbar.LENGTH_SHORT);
                mShareErrorSnackbar.show();
            }
        }

        private void showShareProgressDialog(int resId) {
            // Uses BaseFragment.showDialog with empty button texts, null button listeners and
            // image id 0; hideDialog is what closes it.
            if (isAdded()) {
                final String title = getString(R.string.dialog_title);
                final int imageResId = 0;
                final String message = getString(resId);
                final String positiveText = "";
                final String negativeText = "";
                showDialog(title, imageResId, message, positiveText, null, negativeText, null);
            }
        }
    }

    //region Share PRIVATE CLASSES

    @SuppressLint("StaticFieldLeak")
    private class ShareTextTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            if (mUI != null) {
                mUI.showShareProgressDialog(R.string.team_fragment_share_text_progress_dialog_message);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Logs the share event with the text category before building.
            final Bundle bundle = new Bundle();
            bundle.putString("item_category", "team-text");
            CartoleiroApplication.getInstance().logEvent("share", bundle);

            final StringBuilder builder = new StringBuilder();
            final TeamBean teamBean = TeamManager.getInstance().getTeamBean();
            if (teamBean != null) {
                final List<TeamPlayerBean> playerList = teamBean.getPlayersList();

                // Output is a header line with the team name and, when the market is closed, the
                // total score. Then each starter goes on its own line, marked as captain where it
                // applies and followed by the club name and score.
                builder.append("---- ");
                if (teamBean.getTeam() != null) {
                    builder.append(teamBean.getTeam().getName());
                }
                if (isMarketClosed()) {
                    builder.append(" ");
                    // The pattern formats with grouping and two decimals in the device locale, so
                    // 1234.5 becomes 1,234.50 in a US locale and 1.234,50 in a Brazilian one.
                    builder.append(String.format(Locale.getDefault(), "%1$,.2f", teamBean.getTeamScore().getScore()));
                }
                builder.append(" ----").append(System.getProperty("line.separator"));
                for (int i = 0; i < playerList.size(); i++) {
                    final TeamPlayerBean player = playerList.get(i);

                    builder.append(System.getProperty("line.separator"));
                    builder.append(player.getNickname());

                    if (!TeamManager.getInstance().withoutCaptain() && isPlayerCaptainById(player.getId())) {
                        builder.append(" (capitão)");
                    }

                    // The club name is appended only when the team data lookup returns a non-empty
                    // name.
                    final String teamName = UtilsTeamsData.getName(player.getTeamId());
                    if (teamName != null && !teamName.isEmpty()) {
                        builder.append(" (").append(teamName).append(")");
                    }

                    if (isMarketClosed()) {
                        final Double score = Utils.getPlayerScore(player);
                        builder.append(" ");
                        if (!TeamManager.getInstance().withoutCaptain() && isPlayerCaptainById(player.getId())) {
                            // A captain's score is shown multiplied by
                            // Constants.CAPTAIN_MULTIPLIER; other players show their raw score
                            // from Utils.getPlayerScore.
                            builder.append(String.format(Locale.getDefault(), "%1$,.2f", Constants.CAPTAIN_MULTIPLIER.doubleValue() * score.doubleValue()));
                        } else {
                            builder.append(String.format(Locale.getDefault(), "%1$,.2f", score));
                        }
                    }
                }

                // The bench block is separated from the starters by two line breaks and uses the
                // same per-player rules.
                final List<TeamPlayerBean> benchPlayerList = new ArrayList<>(teamBean.getBenchPlayersList());
                if (!benchPlayerList.isEmpty()) {
                    builder.append(System.getProperty("line.separator"));
                    builder.append(System.getProperty("line.separator"));
                    builder.append("---- BANCO DE RESERVAS ----").append(System.getProperty("line.separator"));
                    for (int i = 0; i < benchPlayerList.size(); i++) {
                        final TeamPlayerBean player = benchPlayerList.get(i);

                        builder.append(System.getProperty("line.separator"));
                        builder.append(player.getNickname());

                        if (!TeamManager.getInstance().withoutCaptain() && isPlayerCaptainById(player.getId())) {
                            builder.append(" (capitão)");
                        }

                        final String teamName = UtilsTeamsData.getName(player.getTeamId());
                        if (teamName != null && !teamName.isEmpty()) {
                            builder.append(" (").append(teamName).append(")");
                        }

                        if (isMarketClosed()) {
                            final Double score = Utils.getPlayerScore(player);
                            builder.append(" ");
                            if (!TeamManager.getInstance().withoutCaptain() && isPlayerCaptainById(player.getId())) {
                                builder.append(String.format(Locale.getDefault(), "%1$,.2f", Constants.CAPTAIN_MULTIPLIER.doubleValue() * score.doubleValue()));
                            } else {
                                builder.append(String.format(Locale.getDefault(), "%1$,.2f", score));
                            }
                        }
                    }
                }
            }
            return builder.toString();
        }

        @Override
        protected void onPostExecute(String text) {
            // The dialog is closed before the chooser opens so it does not stay behind the share
            // screen.
            hideDialog();
            sendShareIntent(text);
        }

        private void sendShareIntent(String text) {
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            try {
                // If no app can take the intent, or starting it fails for another reason, the
                // share error snackbar is shown instead.
                startActivity(sendIntent);
            } catch (Exception e) {
                if (mUI != null) {
                    mUI.showShareErrorSnackBar();
                }
            }
        }
    }

    /**
     * Two modes. With views (list mode) it stacks pre-measured row bitmaps at a fixed width.
     * Without views (field mode) it stacks mFirstBitmap over screenshots of rows 1 to 3 taken in
     * onPreExecute. Either way, doInBackground saves a JPEG and onPostExecute shares it.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareImageTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Detached row views; null selects field mode.
         */
        private final List<View> mViews;
        private final int mWidth;
        /**
         * Scroll state to restore after a field capture; null when the list was not moved.
         */
        private final Parcelable mLastListViewState;
        private final boolean mHasBenchPlayers;
        private final List<Bitmap> mBitmaps;
        /**
         * Screenshot of row 0 taken by the caller before the task ran.
         */
        private final Bitmap mFirstBitmap;

        /**
         * Sum of the measured row heights, built in onPreExecute. For example, rows of 120, 300
         * and 300 px give a 720 px tall image.
         */
        private int mHeight;
        /**
         * Set by saveImage and read by sendShareIntent to locate the saved file.
         */
        private String mFileName;
        /**
         * Field-mode screenshots of rows 1, 2 and 3, taken on the main thread.
         */
        private Bitmap mBitmap1;
        private Bitmap mBitmap2;
        private Bitmap mBitmap3;

        ShareImageTask(final List<View> views, final int width, final Bitmap firstBitmap, final Parcelable lastListViewState, final boolean hasBenchPlayers) {
            mViews = views;
            mWidth = width;
            mFirstBitmap = firstBitmap;
            mLastListViewState = lastListViewState;
            mHasBenchPlayers = hasBenchPlayers;
            mBitmaps = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            if (mViews != null) {
                for (View view : mViews) {
                    if (view != null) {
                        // Exact width with unspecified height lets each row take its natural
                        // height. The layout call is needed before the drawing cache can render a
                        // detached view.
                        view.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        final Bitmap bitmap = view.getDrawingCache();
                        if (bitmap != null) {
                            // NOTE: Trick for really recycle bitmap in doInBackground(Void... params)
                            mBitmaps.add(bitmap.copy(bitmap.getConfig(), false));
                        }
                        // The height is added even when no bitmap came back, so the final image
                        // keeps that row's space as background.
                        mHeight += view.getMeasuredHeight();
                    }
                }
            } else {
                // Live views are captured here on the main thread; doInBackground only composes.
                try {
                    if (mUI == null) {
                        // Without the UI helper the whole RecyclerView is captured as the single
                        // image.
                        mBitmap1 = ScreenShott.getInstance().takeScreenShotOfView(mRecyclerView);
                    } else {
                        // Rows 1 to 3 are the field, bench header and bench rows in the order
                        // updateItems builds them.
                        mBitmap1 = ScreenShott.getInstance().takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(1));
                        if (mHasBenchPlayers) {
                            mBitmap2 = ScreenShott.getInstance().takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(2));
                            mBitmap3 = ScreenShott.getInstance().takeScreenShotOfView(mUI.mLayoutManager.findViewByPosition(3));
                        }
                    }
                } catch (Exception e) {
                    // A failed capture only logs. The bitmaps stay null, composition then fails
                    // inside the try below, and the share error snackbar is shown.
                    CartoleiroApplication.getInstance().logEvent("share_crash", null);
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            final Bundle bundle = new Bundle();
            bundle.putString("item_category", "team-image");
            CartoleiroApplication.getInstance().logEvent("share", bundle);

            Bitmap bitmap = null;
            if (mViews != null) {
                // Zero width or height leaves the bitmap null, so saveImage returns false and the
                // error snackbar shows.
                if (mWidth > 0 && mHeight > 0) {
                    bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

                    final Canvas canvas = new Canvas(bitmap);
                    final Paint paint = new Paint();
                    final Context context = getContext();
                    if (context != null) {
                        // The canvas is first filled with the activity background colour, or white
                        // once the fragment is detached.
                        paint.setColor(ContextCompat.getColor(context, R.color.activity_background));
                    } else {
                        paint.setColor(Color.WHITE);
                    }
                    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

                    int offsetY = 0;
                    // Copies are drawn top to bottom, each moving the offset down by its own
                    // height. Recycled ones are skipped, and each copy is recycled right after
                    // use.
                    for (int i = 0; i < mViews.size(); i++) {
                        if (i < mBitmaps.size()) {
                            final Bitmap cacheBitmap = mBitmaps.get(i);
                            if (!cacheBitmap.isRecycled()) {
                                canvas.drawBitmap(cacheBitmap, 0, offsetY, paint);
                                offsetY += cacheBitmap.getHeight();
                            }
                            cacheBitmap.recycle();
                        }
                    }
                }

                // Clearing both lists drops the references to the views and the recycled bitmaps.
                mViews.clear();
                mBitmaps.clear();
            } else {
                try {
                    if (mUI == null) {
                        bitmap = mBitmap1;
                    } else {
                        if (mHasBenchPlayers) {
                            final Bitmap bitmap1 = mBitmap1;
                            final Bitmap bitmap2 = mBitmap2;
                            final Bitmap bitmap3 = mBitmap3;
                            // Width and config come from the row 0 screenshot and the height is
                            // the sum of all four. For example, 300 + 900 + 60 + 400 px gives 1660
                            // px.
                            bitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + bitmap1.getHeight() + bitmap2.getHeight() + bitmap3.getHeight(), mFirstBitmap.getConfig());
                            final Canvas canvas = new Canvas(bitmap);
                            final Context context = getContext();
                            if (context != null) {
                                canvas.drawColor(ContextCompat.getColor(context, R.color.activity_background));
                            } else {
                                canvas.drawColor(Color.WHITE);
                            }
                            // The identity matrix draws row 0 at the origin; each later bitmap
                            // starts where the heights above it end.
                            canvas.drawBitmap(mFirstBitmap, new Matrix(), null);
                            canvas.drawBitmap(bitmap1, 0, mFirstBitmap.getHeight(), null);
                            canvas.drawBitmap(bitmap2, 0, mFirstBitmap.getHeight() + bitmap1.getHeight(), null);
                            canvas.drawBitmap(bitmap3, 0, mFirstBitmap.getHeight() + bitmap1.getHeight() + bitmap2.getHeight(), null);

                            try {
                                // The source screenshots are recycled once they are drawn into the
                                // composite. A failure here only logs, since the composite is
                                // already complete.
                                mFirstBitmap.recycle();
                                bitmap1.recycle();
                                bitmap2.recycle();
                                bitmap3.recycle();
                            } catch (Exception e) {
                                CartoleiroApplication.getInstance().logEvent("share_crash", null);
                            }
                        } else {
                            final Bitmap bitmap1 = mBitmap1;
                            // Without a bench only the score and field screenshots are stacked.
                            bitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + bitmap1.getHeight(), mFirstBitmap.getConfig());
                            final Canvas canvas = new Canvas(bitmap);
                            final Context context = getContext();
                            if (context != null) {
                                canvas.drawColor(ContextCompat.getColor(context, R.color.activity_background));
                            } else {
                                canvas.drawColor(Color.WHITE);
                            }
                            canvas.drawBitmap(mFirstBitmap, new Matrix(), null);
                            canvas.drawBitmap(bitmap1, 0, mFirstBitmap.getHeight(), null);
                            try {
                                mFirstBitmap.recycle();
                                bitmap1.recycle();
                            } catch (Exception e) {
                                CartoleiroApplication.getInstance().logEvent("share_crash", null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while composing yields no bitmap, which leads to the error
                    // snackbar.
                    bitmap = null;
                    CartoleiroApplication.getInstance().logEvent("share_crash", null);
                }
            }
            // The result is true only if a JPEG was written.
            return saveImage(bitmap);
        }

        /**
         * Writes the bitmap as a JPEG into the cache subfolder under a name built from a string
         * resource and the current milliseconds, so each share gets a new file. Returns false for
         * a null bitmap, a detached fragment or an I/O or state error.
         */
        private boolean saveImage(final Bitmap bitmap) {
            boolean saved = false;
            FileOutputStream outStream = null;

            if (bitmap != null) {
                try {
                    final Context context = getContext();
                    if (context != null) {
                        final File sdCard = new File(context.getCacheDir(), FOLDER_NAME);
                        // Creates the folder if it is absent; the result is ignored because an
                        // unusable folder shows up as an error when the stream opens.
                        sdCard.mkdirs();

                        // Removes the first previously shared image
                        for (File childFile : Objects.requireNonNull(sdCard.listFiles())) {
                            if (childFile.getName().contains(FILE_COMPARETOR_NAME)) {
                                if (childFile.delete()) {
                                    break;
                                }
                            }
                        }

                        mFileName = getResources().getString(R.string.team_fragment_share_file_title, String.valueOf(System.currentTimeMillis()));
                        final String fileName = sdCard + File.separator + mFileName;
                        outStream = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, outStream);
                        // The bitmap is recycled right after compressing, so no caller may use it
                        // after saveImage.
                        bitmap.recycle();
                        outStream.flush();
                        saved = true;
                    }
                } catch (IOException | IllegalStateException e) {
                    // not saved
                } finally {
                    // The stream is closed on every path once opened; a close failure does not
                    // change the result.
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException ignored) {
                            // ignored
                        }
                    }
                }
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Puts the list back where the user had it before the capture scrolled it.
            if (mUI != null && mLastListViewState != null) {
                mUI.mLayoutManager.onRestoreInstanceState(mLastListViewState);
            }
            // The overlay and the progress dialog are always removed, whether or not the image was
            // saved.
            if (mShareBackground != null) {
                mShareBackground.setVisibility(View.GONE);
            }
            hideDialog();
            sendShareIntent(result);
        }

        private void sendShareIntent(boolean result) {
            final Context context = getContext();
            // Does nothing once the fragment is detached; otherwise a failed save shows the share
            // error snackbar.
            if (context != null) {
                if (result) {
                    final File sdCard = new File(context.getCacheDir(), FOLDER_NAME);
                    final File file = new File(sdCard, mFileName);
                    // The file is exposed through a FileProvider content URI with this authority
                    // rather than a file path. The read grant flag lets the receiving app open it.
                    final Uri imageUri = FileProvider.getUriForFile(context, "br.com.jalmerix.cartoleiro.fileprovider", file);
                    final FragmentActivity activity = getActivity();
                    if (imageUri != null && activity != null) {
                        final Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The MIME type is resolved from the content URI through the activity's
                        // content resolver.
                        sendIntent.setDataAndType(imageUri, activity.getContentResolver().getType(imageUri));
                        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        try {
                            activity.startActivity(Intent.createChooser(sendIntent, getString(R.string.team_fragment_share_message)));
                        } catch (SecurityException e) {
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

    //endregion
}
