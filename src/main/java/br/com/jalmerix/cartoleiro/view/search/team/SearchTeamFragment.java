/*
 * Searches teams as the user types and lists the results. Each text change clears the list, shows
 * the progress bar and restarts a search in the shared SearchTeamManager, which calls
 * onSearchTeamFinished when the search ends; the fragment then shows the results or an empty
 * message. mStateMachine marks a running search, so onResume can restart it after onPause has
 * stopped it and removed the listener. The adapter asks isAdded for each card and reports taps to
 * onCardClicked.
 */
package br.com.jalmerix.cartoleiro.view.search.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.search.team.SearchTeamAdapter;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.search.team.SearchTeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

/**
 * Searches teams by name as the user types. With ADDING_FAVORITE_TEAM_EXTRA the picked team
 * becomes the favourite team and the screen closes; without it the picked team joins the current
 * teams group.
 */
public class SearchTeamFragment extends BaseFragment implements SearchTeamManager.SearchTeamManagerListener, SearchTeamAdapter.SearchTeamAdapterListener {

    private static final String LOG_TAG = "SearchTeamFragment";

    // region Enums

    private enum StateMachine {
        /**
         * A search was started and has not finished. onResume reruns it.
         */
        SEARCH
    }

    // endregion

    // region Attributes

    @BindView(R.id.search_team_fragment_recycler_view)
    RecyclerView        mRecyclerView;
    @BindView(R.id.search_team_fragment_progress_bar)
    ProgressBar         mProgressBar;
    @BindView(R.id.search_team_fragment_empty_message)
    TextView            mEmptyMessage;

    private Unbinder                mUnbinder;

    /**
     * Created once with the fragment and reused if the view is rebuilt; its listener is set in
     * onCreateView and removed in onDestroyView.
     */
    private final SearchTeamAdapter mAdapter = new SearchTeamAdapter();
    private StateMachine            mStateMachine;
    /**
     * Null until onCreateView, so the manager callback and the options menu check it before use.
     */
    private UI                      mUI;

    /**
     * Text of the last query change; it is passed to the manager and cleared once results arrive.
     */
    private String                  mSearchText;

    /**
     * True when the picked team becomes the favourite team (from the drawer or the home screen).
     */
    private boolean                 mIsAddingFavoriteTeam;

    // endregion

    // region Lifecycle methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Missing arguments count as false, so the default mode adds teams to the current group.
        mIsAddingFavoriteTeam = arguments != null && arguments.getBoolean("ADDING_FAVORITE_TEAM_EXTRA", false);

        // Without this, onCreateOptionsMenu would not be called and the search view would never
        // get its query listener.
        setHasOptionsMenu(true);
        changeActivityTitle(getString(mIsAddingFavoriteTeam
                ? R.string.search_team_fragment_favorite_title
                : R.string.search_team_fragment_add_title));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_team_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        mUI = new UI();

        mAdapter.setListener(this);

        showToolbarBackButton();

        setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The search item is made visible before it is configured. mUI is null if the menu is
        // built before the view exists; UI's constructor sets up the search view itself.
        setSearchMenuItemVisibility(true);

        if (mUI != null) {
            mUI.setupSearchView();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts a search that onPause interrupted, using the query still held in mSearchText.
        checkStateMachine();
    }

    @Override
    public void onPause() {
        // The listener is removed before the search is stopped, so the manager holds no reference
        // to this fragment while it is paused; mStateMachine stays SEARCH so onResume can start
        // the search again.
        SearchTeamManager.getInstance().removeListener();

        SearchTeamManager.getInstance().stopSearch();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        Utils.hideKeyboard(getActivity());
        clearSearchViewFocus();

        // The manager is a singleton, so its team list would outlive this view unless cleared
        // here.
        SearchTeamManager.getInstance().clearTeamsList();

        mAdapter.removeListener();

        hideDialog();

        super.onDestroyView();
    }

    // endregion

    // region Override methods

    @Override
    protected Bundle getAnalyticsBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("item_category", "search-team");
        return bundle;
    }

    // endregion

    // region Private methods

    private void checkStateMachine() {
        // Null means no search is pending, so nothing runs on resume.
        if (mStateMachine != null) {
            switch (mStateMachine) {
                case SEARCH: {
                    startSearchState();
                }
                break;
            }
        }
    }

    private void addFavoriteTeam(TeamBaseBean team) {
        Utils.removeFavoriteTeam();
        Utils.addFavoriteTeam(team);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Both broadcasts are sent before the screen is popped, and only while the fragment is
            // still attached to an activity.
            activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION"));
            activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION"));

            // Back to the screen that opened the search.
            try {
                activity.getSupportFragmentManager().popBackStack();
            } catch (Exception ignore) {

            }
        }
    }

    // endregion

    // region SearchTeamManagerListener methods

    @Override
    public void onSearchTeamFinished() {
        final List<TeamBaseBean> teams = SearchTeamManager.getInstance().getTeamsList();

        // Example: the query "fla" with no matches shows the empty message, but an empty query
        // with no teams, as after clearing the field, shows the blank list instead. So the message
        // only appears for a real query.
        if (teams.isEmpty() && mSearchText != null && !mSearchText.isEmpty()) {
            if (mUI != null) {
                mUI.toEmptyState();
            }
        } else {
            mAdapter.setItems(teams);
            mAdapter.notifyDataSetChanged();

            if (mUI != null) {
                mUI.toNormalState();
            }
        }

        // Clearing both marks the search as done, so a later onResume does not run it again.
        mStateMachine = null;
        mSearchText = null;
    }

    // endregion

    // region SearchTeamAdapterListener methods

    @Override
    public void onCardClicked(int position) {
        // The keyboard closes on every tap, even when the tap then changes nothing.
        Utils.hideKeyboard(getActivity());
        clearSearchViewFocus();

        TeamBaseBean team = mAdapter.getItem(position);
        // Stops for a position with no team or a fragment no longer attached to an activity.
        if (team == null || getActivity() == null) {
            return;
        }

        if (mIsAddingFavoriteTeam) {
            addFavoriteTeam(team);
        } else if (!isAdded(position)) {
            Utils.addTeamToTeamsList(TeamsManager.getInstance().getGroup(), team);
            // Rebinds the cards so isAdded reflects the newly added team.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isAdded(int position) {
        // The adapter calls this for each card it binds. In favourite mode, "added" means the team
        // is the current favourite, compared by id; otherwise it means the team's id is in the
        // current group.
        TeamBaseBean team = mAdapter.getItem(position);

        if (team == null) {
            return false;
        }

        if (mIsAddingFavoriteTeam) {
            TeamBaseBean favoriteTeam = Utils.getFavoriteTeam();
            return favoriteTeam != null && favoriteTeam.getId() == team.getId();
        }

        return Utils.isTeamAddedToTeamsList(TeamsManager.getInstance().getGroup(), team.getId());
    }

    // endregion

    // region UI inner class

    private class UI {

        private LinearLayoutManager mLayoutManager;

        UI() {
            setupUI();
        }

        private void setupUI() {
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setItemAnimator(null);

            hideDialog();

            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            setupSearchView();
        }

        private void setupSearchView() {
            final SearchView searchView = getSearchView();
            if (searchView != null) {
                // setIconified(false) expands the field and requestFocus puts the cursor in it, so
                // the user can type at once. A null search view is skipped; setupUI and
                // onCreateOptionsMenu both call this.
                searchView.setIconified(false);
                searchView.requestFocus();
                searchView.setOnQueryTextListener(new OnQueryTextListener());
            }
        }

        private void toLoadindState() {
            // Each state shows exactly one of list, progress bar and empty message; the null
            // checks let these run after the views are unbound.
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

    // region Listener inner classes

    private class OnQueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            clearSearchViewFocus();

            Utils.hideKeyboard(getActivity());

            // Returning true marks the submit as handled. Searching already happens on each
            // change, so a submit only closes the keyboard.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Every keystroke starts a new search with the full current text.
            mSearchText = newText;

            startSearchState();

            return true;
        }
    }

    // endregion

    // region Search methods

    private void startSearchState() {
        // Clearing the adapter first keeps old results from showing while the new search runs.
        mAdapter.setItems(null);
        mAdapter.notifyDataSetChanged();

        if (mUI != null) {
            mUI.toLoadindState();
            // New results start at the top instead of at the old scroll position.
            mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        // Set before the manager is called, so an onPause during the search leaves it marked to
        // resume.
        mStateMachine = StateMachine.SEARCH;

        SearchTeamManager.getInstance().setListener(this);

        // Cancels any earlier search before the new one starts; the listener is set first so the
        // result reaches this fragment.
        SearchTeamManager.getInstance().stopSearch();
        SearchTeamManager.getInstance().searchTeamsList(mSearchText);
    }

    // endregion

}
