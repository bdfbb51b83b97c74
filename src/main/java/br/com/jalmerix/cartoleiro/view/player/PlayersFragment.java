/*
 * Shows the player list held by the PlayersManager singleton in a swipe-to-refresh RecyclerView,
 * with a toolbar search box and a top-team menu item. A small state machine chooses the request.
 * INITIAL_PLAYERS asks the manager with true and UPDATE_PLAYERS with false; a successful callback
 * moves to UPDATE_PLAYERS, and a failed first load moves to null, which shows the error screen.
 * The inner UI class owns the loading, normal and error view states and the search listener, which
 * passes query text to the manager and rebuilds the adapter items. Back-stack changes work as
 * pause and resume whenever a child fragment such as details or top team covers this one.
 */
package br.com.jalmerix.cartoleiro.view.player;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.player.PlayersAdapter;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.business.manager.player.PlayersManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.player.details.PlayerDetailsFragment;
import br.com.jalmerix.cartoleiro.view.topteam.TopTeamFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class PlayersFragment extends BaseFragment implements PlayersManager.PlayersManagerListener,
        PlayersAdapter.PlayersAdapterListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG = PlayersFragment.class.getSimpleName();

    /**
     * Picks which request checkStateMachine sends on resume. It is set to null after a failed
     * first load, so no request goes out until the error button restarts loading.
     */
    private enum StateMachine {
        INITIAL_PLAYERS,
        UPDATE_PLAYERS
    }

    /**
     * Created with the fragment, so it outlives each view; its listener is set in onCreateView and
     * removed in onDestroyView.
     */
    private final PlayersAdapter mAdapter = new PlayersAdapter();

    /**
     * Menu-item visibility saved when a child fragment is pushed (1 to 2 entries) and restored
     * when the stack drops back to 1.
     */
    private boolean mIsSearchMenuItemVisible;
    private boolean mIsTopTeamMenuItemVisible;

    @BindView(R.id.players_fragment_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.players_fragment_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.players_fragment_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.players_fragment_players_error_container)
    LinearLayout mPlayersErrorContainer;

    /**
     * Entry count seen on the previous back-stack change, used to detect exactly the 1-to-2
     * transition.
     */
    private int mLastBackStackCount;
    /**
     * True while paused or covered by a child fragment; it blocks menu handling and keeps the
     * manager from being stopped twice.
     */
    private boolean mPaused;
    /**
     * Null until onCreateView runs, so callbacks that can arrive earlier check it before touching
     * views.
     */
    private UI mUI;
    private StateMachine mStateMachine = StateMachine.INITIAL_PLAYERS;
    private Unbinder mUnbinder;

    /**
     * A null state means the first load failed; returning here leaves the error screen up instead
     * of retrying silently.
     */
    private void checkStateMachine() {
        if (mStateMachine == null) {
            return;
        }

        switch (mStateMachine) {
            case INITIAL_PLAYERS:
                startInitialPlayersState();
                break;
            case UPDATE_PLAYERS:
                startUpdatePlayersState();
                break;
        }
    }

    /**
     * Error-button path: switches to the loading view, then restarts the initial request, which
     * also replaces a null state.
     */
    private void loadInitialData() {
        if (mUI != null) {
            mUI.toLoadindState();
        }

        startInitialPlayersState();
    }

    /**
     * The listener is set again on every start because onPause removes it.
     */
    private void startInitialPlayersState() {
        mStateMachine = StateMachine.INITIAL_PLAYERS;
        PlayersManager.getInstance().setListener(this);
        PlayersManager.getInstance().getPlayersInformations(true);
    }

    private void startUpdatePlayersState() {
        mStateMachine = StateMachine.UPDATE_PLAYERS;
        PlayersManager.getInstance().setListener(this);
        PlayersManager.getInstance().getPlayersInformations(false);
    }

    /**
     * Switching to UPDATE_PLAYERS before redrawing means any later error only shows a snackbar and
     * keeps the list. The adapter takes whatever list the manager returns now and is redrawn in
     * full.
     */
    private void updateItems() {
        mStateMachine = StateMachine.UPDATE_PLAYERS;
        mAdapter.setItems(PlayersManager.getInstance().getPlayersList());
        mAdapter.notifyDataSetChanged();

        if (mUI != null) {
            mUI.toNormalState();
        }
    }

    @Override
    protected void backStackChangedListener(int backStackCount) {
        // Child fragment popped while paused: clear the search text, restore the saved menu items,
        // choose the top-team title from the market state, reattach the search listener, then call
        // onResume to restart loading.
        if ((backStackCount == 1) && mPaused) {
            mPaused = false;
            PlayersManager.getInstance().setSearchText(null);
            setSearchMenuItemVisibility(mIsSearchMenuItemVisible);
            setTopTeamMenuItemVisibility(mIsTopTeamMenuItemVisible);

            if (Utils.isMarketClosed(getContext())) {
                setTopTeamMenuItemTitle(R.string.toolbar_menu_round_top_team_title);
            } else {
                setTopTeamMenuItemTitle(R.string.toolbar_menu_championship_top_team_title);
            }

            if (mUI != null) {
                mUI.setupSearchView();
            }

            onResume();
        } else if (backStackCount == 2 && mLastBackStackCount == 1) {
            Utils.hideKeyboard(getActivity());
            clearSearchViewFocus();
            mIsSearchMenuItemVisible = isSearchMenuItemVisible();
            mIsTopTeamMenuItemVisible = isTopTeamMenuItemVisible();
            setSearchMenuItemVisibility(false);
            setTopTeamMenuItemVisibility(false);
            onPause();
        }

        // Must run after both branches so the next call compares against this count.
        mLastBackStackCount = backStackCount;
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "players");
        return bundle;
    }

    @Override
    public boolean isImagesEnabled() {
        return Utils.isImagesEnabled();
    }

    @Override
    public boolean isMarketClosed() {
        return Utils.isMarketClosed(getContext());
    }

    /**
     * A hint is only for players: returns false with no context, a stale position (e.g. 5 in a
     * 3-item list), an unknown position type or a coach.
     */
    @Override
    public boolean needToShowPlayerHint(int adapterPosition) {
        Context context = getContext();

        if (context == null) {
            return false;
        }

        if (adapterPosition < 0 || adapterPosition >= mAdapter.getItems().size()) {
            return false;
        }

        PlayerPositionType positionType = Utils.getPlayerPosition(context, mAdapter.getItems().get(adapterPosition).getPositionId());
        if (positionType != null && !positionType.equals(PlayerPositionType.COACH)) {
            return Utils.checkNeedToShowPlayerHint(getContext(), true);
        }

        return false;
    }

    @Override
    public void onCardClicked(int adapterPosition) {
        // Drops keyboard and search focus, lets the manager update the card at this position, then
        // rebuilds the items so the card redraws.
        Utils.hideKeyboard(getActivity());
        clearSearchViewFocus();
        PlayersManager.getInstance().updatePlayerOpened(adapterPosition);
        updateItems();

        Bundle bundle = new Bundle();
        bundle.putString("screen", "players");
        CartoleiroApplication.getInstance().logEvent("player_clicked", bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        // Skipped while covered so the child's toolbar stays as it is. Search and top team appear
        // only once data has loaded (UPDATE_PLAYERS); before that they stay hidden.
        if (!mPaused) {
            if (mUI != null) {
                mUI.setupSearchView();
            }

            if (mStateMachine != null && mStateMachine == StateMachine.UPDATE_PLAYERS) {
                setSearchMenuItemVisibility(true);
                setTopTeamMenuItemVisibility(true);

                if (Utils.isMarketClosed(getContext())) {
                    setTopTeamMenuItemTitle(R.string.toolbar_menu_round_top_team_title);
                } else {
                    setTopTeamMenuItemTitle(R.string.toolbar_menu_championship_top_team_title);
                }
            }
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.players_fragment, container, false);
        // Binding must come before new UI(), because setupUI uses the bound views.
        mUnbinder = ButterKnife.bind(this, view);

        mUI = new UI();
        mUI.toLoadindState();
        mAdapter.setListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        Utils.hideKeyboard(getActivity());
        clearSearchViewFocus();
        // Empties the manager's list and resets the state, so a recreated view starts with a full
        // initial load.
        PlayersManager.getInstance().clearPlayersList();
        mStateMachine = StateMachine.INITIAL_PLAYERS;
        mAdapter.removeListener();
        super.onDestroyView();
    }

    @Override
    public void onGraphClicked(int adapterPosition) {
        // Ignores stale positions; the chosen player is passed to the details screen as the
        // serializable "PLAYER_EXTRA" argument.
        if (adapterPosition < 0 || adapterPosition >= mAdapter.getItems().size()) {
            return;
        }

        PlayerBean player = mAdapter.getItems().get(adapterPosition);

        if (player != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PLAYER_EXTRA", player);
            Fragment playerDetailsFragment = new PlayerDetailsFragment();
            playerDetailsFragment.setArguments(bundle);
            openFragment(playerDetailsFragment, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Only the top-team item is handled, and only when not covered; other items return false.
        if (!mPaused && menuItem.getItemId() == R.id.toolbar_menu_top_team) {
            openFragment(new TopTeamFragment(), false);
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        // Guard needed because onPause runs both from the lifecycle and from
        // backStackChangedListener; the manager is stopped only on the first call.
        if (!mPaused) {
            PlayersManager.getInstance().removeListener();
            PlayersManager.getInstance().stopPlayersInformations();
        }

        mPaused = true;
        super.onPause();
    }

    @OnClick(R.id.players_fragment_players_error_button)
    public void onPlayersErrorButtonClick() {
        loadInitialData();
    }

    @Override
    public void onPlayersInformationsError() {

        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }

        // Errors after a successful load keep the list and show a snackbar. A failure in
        // INITIAL_PLAYERS shows the full error screen and sets the state to null.
        if (mStateMachine != null && !mStateMachine.equals(StateMachine.INITIAL_PLAYERS)) {
            if (mUI != null) {
                mUI.showErrorSnackBar();
            }
        } else {
            if (mUI != null) {
                mUI.toPlayersErrorState();
            }
            mStateMachine = null;
        }
    }

    @Override
    public void onPlayersInformationsSuccess() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }

        updateItems();
    }

    @Override
    public void onRefresh() {
        // Always sends an update request, even from the null error state, and sets UPDATE_PLAYERS.
        startUpdatePlayersState();
    }

    @Override
    public void onResume() {
        super.onResume();
        int backStackEntryCount = getBackStackEntryCount();

        // Acts only when this fragment is the sole entry; while a child is on top, mPaused stays
        // true and nothing loads.
        if (backStackEntryCount == 1) {
            changeActivityTitle(R.string.menu_fragment_menu_players_title);
            showToolbarMenuButton();
            checkStateMachine();
            mPaused = false;
        }
    }

    private class OnQueryTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Filtering runs on every keystroke: the manager gets the text, the list scrolls to
            // the top, and the items are rebuilt.
            PlayersManager.getInstance().setSearchText(newText);
            if (mUI != null) {
                mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
            updateItems();
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submit only closes the keyboard, since the results already match the text.
            clearSearchViewFocus();
            Utils.hideKeyboard(PlayersFragment.this.getActivity());
            return true;
        }
    }

    /**
     * Holds the view states of the fragment; built once per view in onCreateView.
     */
    private class UI {
        private Snackbar mErrorSnackbar;
        private LinearLayoutManager mLayoutManager;

        UI() {
            setupUI();
        }

        /**
         * The search view may not exist until the toolbar menu is built, so this is called again
         * from onCreateOptionsMenu and after a child fragment closes.
         */
        private void setupSearchView() {
            SearchView searchView = getSearchView();

            if (searchView != null) {
                searchView.setIconified(true);
                searchView.requestFocus();
                searchView.setOnQueryTextListener(new PlayersFragment.OnQueryTextListener());
            }
        }

        private void setupUI() {
            // Kept as a field so the search listener can scroll it back to position 0.
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            mSwipeRefresh.setOnRefreshListener(PlayersFragment.this);

            Context context = PlayersFragment.this.getContext();

            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            }
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            setupSearchView();
        }

        /**
         * Does nothing once detached; dismisses any earlier snackbar so they do not stack.
         */
        private void showErrorSnackBar() {
            if (!isAdded()) {
                return;
            }

            if (mErrorSnackbar != null) {
                mErrorSnackbar.dismiss();
            }

            mErrorSnackbar = Snackbar.make(mSwipeRefresh, PlayersFragment.this.getResources()
                    .getString(R.string.players_fragment_information_error_message),
                    Snackbar.LENGTH_SHORT);

            mErrorSnackbar.show();
        }

        /**
         * Spinner only; menu items hidden until data arrives.
         */
        private void toLoadindState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mPlayersErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            setSearchMenuItemVisibility(false);
            setTopTeamMenuItemVisibility(false);
        }

        /**
         * List visible with menu items. The top-team title depends on whether the market is
         * closed.
         */
        private void toNormalState() {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mPlayersErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            setSearchMenuItemVisibility(true);
            setTopTeamMenuItemVisibility(true);

            if (Utils.isMarketClosed(getContext())) {
                setTopTeamMenuItemTitle(R.string.toolbar_menu_round_top_team_title);
            } else {
                setTopTeamMenuItemTitle(R.string.toolbar_menu_championship_top_team_title);
            }
        }

        /**
         * Error container with its retry button only; menu items hidden.
         */
        private void toPlayersErrorState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mPlayersErrorContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            setSearchMenuItemVisibility(false);
            setTopTeamMenuItemVisibility(false);
        }
    }
}
