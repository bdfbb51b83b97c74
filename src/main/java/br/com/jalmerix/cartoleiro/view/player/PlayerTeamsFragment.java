/*
 * Shows the teams that field one player, computed by the shared PlayerTeamsManager singleton.
 * onCreate reads the player and two flags from the arguments, onCreateView binds the views and
 * shows the loading state, and onResume starts a run while mStateMachine is still set. The manager
 * reports back through onPlayerTeamsFinished, which fills the adapter, switches the UI to the list
 * or the empty message and clears mStateMachine so later resumes keep the list. onPause detaches
 * and stops the manager, so a run cut short leaves the state set and starts over on the next
 * resume.
 */
package br.com.jalmerix.cartoleiro.view.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.player.PlayerTeamsAdapter;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.business.manager.player.PlayerTeamsManager;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

/**
 * Lists the teams that field a player: the favourite teams (PLAYER_TEAMS_IS_FAVORITE_TEAMS_EXTRA)
 * or the league teams otherwise. Cards do not navigate, since the team screens are already on the
 * stack.
 */
public class PlayerTeamsFragment extends BaseFragment implements PlayerTeamsManager.PlayerTeamsManagerListener, PlayerTeamsAdapter.PlayerTeamsAdapterListener {

    private static final String LOG_TAG = "PlayerTeamsFragment";

    // region Enums

    private enum StateMachine {
        /**
         * The teams are being filtered. onResume restarts an interrupted run.
         */
        PLAYER_TEAMS
    }

    // endregion

    // region Attributes

    @BindView(R.id.player_teams_fragment_recycler_view)
    RecyclerView        mRecyclerView;
    @BindView(R.id.player_teams_fragment_progress_bar)
    ProgressBar         mProgressBar;
    @BindView(R.id.player_teams_fragment_empty_message)
    TextView            mEmptyMessage;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView, which nulls the
     * three bound views.
     */
    private Unbinder                mUnbinder;

    /**
     * Outlives each view: its listener is set in onCreateView and removed in onDestroyView, so it
     * can be reused when the view is recreated.
     */
    private final PlayerTeamsAdapter mAdapter = new PlayerTeamsAdapter();
    /**
     * Starts at PLAYER_TEAMS so the first onResume loads; null means the result has already been
     * shown.
     */
    private StateMachine            mStateMachine = StateMachine.PLAYER_TEAMS;
    /**
     * Null until onCreateView, so callbacks check it before changing visibility.
     */
    private UI                      mUI;

    private PlayerBean              mPlayerBean;
    private boolean                 mNoCaptain;
    private boolean                 mIsFavoriteTeams;

    // endregion

    // region Lifecycle methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key leaves mPlayerBean null; the title is then skipped and isPlayerCaptain
            // returns false for every team.
            mPlayerBean = (PlayerBean) arguments.getSerializable("PLAYER_EXTRA");
            // When true, isPlayerCaptain answers false for every team, so no captain mark is
            // shown.
            mNoCaptain = arguments.getBoolean("NO_CAPTAIN_EXTRA", false);
            mIsFavoriteTeams = arguments.getBoolean("PLAYER_TEAMS_IS_FAVORITE_TEAMS_EXTRA", false);
        }

        if (mPlayerBean != null) {
            changeActivityTitle(getString(R.string.player_teams_fragment_title, mPlayerBean.getNickname()));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_teams_fragment, container, false);
        // Must run before new UI(), whose setupUI uses mRecyclerView.
        mUnbinder = ButterKnife.bind(this, rootView);

        mUI = new UI();
        // The list stays hidden behind the progress bar until the manager reports a result.
        mUI.toLoadindState();

        // The adapter calls back isPlayerCaptain while it binds each card.
        mAdapter.setListener(this);

        showToolbarBackButton();

        setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        checkStateMachine();
    }

    @Override
    public void onPause() {
        // The listener is removed before the run is stopped; mStateMachine is left as it is, which
        // is what lets onResume restart an unfinished run.
        PlayerTeamsManager.getInstance().removeListener();
        PlayerTeamsManager.getInstance().stopPlayerTeams();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            // After this the views are null, which is why every UI state method checks them one by
            // one.
            mUnbinder.unbind();
        }

        mAdapter.removeListener();

        super.onDestroyView();
    }

    // endregion

    // region Override methods

    @Override
    protected Bundle getAnalyticsBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("item_category", "player-teams");
        return bundle;
    }

    // endregion

    // region PlayerTeamsManagerListener methods

    @Override
    public void onPlayerTeamsFinished() {
        // The result is read from the singleton, not passed in, so it reflects the last run
        // configured in startPlayerTeamsState.
        final List<TeamBean> teams = PlayerTeamsManager.getInstance().getPlayerTeamsList();

        mAdapter.setItems(teams);
        // A full refresh; with the item animator off in setupUI, the whole list redraws at once.
        mAdapter.notifyDataSetChanged();

        if (mUI != null) {
            if (teams.isEmpty()) {
                mUI.toEmptyState();
            } else {
                mUI.toNormalState();
            }
        }

        // Cleared last, so a later onResume finds null and keeps the list instead of reloading.
        mStateMachine = null;
    }

    // endregion

    // region PlayerTeamsAdapterListener methods

    @Override
    public boolean isPlayerCaptain(int captainId) {
        // Example: with mNoCaptain false and a player id of 42, captain id 42 gives true and 41
        // gives false; with mNoCaptain true every id gives false.
        return !mNoCaptain && mPlayerBean != null && mPlayerBean.getId() == captainId;
    }

    // endregion

    // region Private methods

    private void checkStateMachine() {
        // Null skips everything, so nothing is reloaded once onPlayerTeamsFinished has run.
        if (mStateMachine != null) {
            switch (mStateMachine) {
                case PLAYER_TEAMS:
                    startPlayerTeamsState();
                    break;
            }
        }
    }

    private void startPlayerTeamsState() {
        if (mUI != null) {
            mUI.toLoadindState();
        }

        // Set again before starting, so a pause during this run keeps the restart pending.
        mStateMachine = StateMachine.PLAYER_TEAMS;

        // The manager is shared, so every start rewrites all four inputs rather than relying on
        // what an earlier caller left in it.
        PlayerTeamsManager manager = PlayerTeamsManager.getInstance();
        manager.setPlayerBean(mPlayerBean);
        manager.setNoCaptain(mNoCaptain);
        manager.setIsFavoriteTeams(mIsFavoriteTeams);
        manager.setListener(this);
        // Stopping first discards any run still going before the new one begins.
        manager.stopPlayerTeams();
        manager.getPlayerTeams();
    }

    // endregion

    // region UI inner class

    private class UI {

        UI() {
            setupUI();
        }

        private void setupUI() {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
            // Without an item animator, notifyDataSetChanged swaps the cards in place with no
            // change animation.
            mRecyclerView.setItemAnimator(null);
        }

        private void toLoadindState() {
            // Each view is checked because these methods can run after unbind has nulled the
            // fields.
            if (mRecyclerView != null)  mRecyclerView.setVisibility(View.GONE);
            if (mProgressBar != null)   mProgressBar.setVisibility(View.VISIBLE);
            if (mEmptyMessage != null)  mEmptyMessage.setVisibility(View.GONE);
        }

        private void toEmptyState() {
            if (mRecyclerView != null)  mRecyclerView.setVisibility(View.GONE);
            if (mProgressBar != null)   mProgressBar.setVisibility(View.GONE);
            if (mEmptyMessage != null)  mEmptyMessage.setVisibility(View.VISIBLE);
        }

        private void toNormalState() {
            if (mRecyclerView != null)  mRecyclerView.setVisibility(View.VISIBLE);
            if (mProgressBar != null)   mProgressBar.setVisibility(View.GONE);
            if (mEmptyMessage != null)  mEmptyMessage.setVisibility(View.GONE);
        }
    }

    // endregion

}
