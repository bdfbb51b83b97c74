/*
 * A fragment that searches leagues while the user types in the activity's toolbar search view and
 * lets them add a found league to a list. Each text change stores the query and calls
 * startSearchState, which clears the adapter, shows the progress bar, registers the fragment with
 * the SearchLeagueManager singleton, stops any running search and starts a new one;
 * onSearchLeagueFinished then shows the results or an empty message and clears the pending state.
 * mStateMachine remembers a search in flight, so onResume reruns it after onPause stopped it. The
 * inner UI class switches view states and is created only once views are bound, and tapping a card
 * opens a confirmation dialog whose positive button adds the league.
 */
package br.com.jalmerix.cartoleiro.view.search.league;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.search.league.SearchLeagueAdapter;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeaguesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.search.league.SearchLeagueManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

public class SearchLeagueFragment extends BaseFragment implements SearchLeagueManager.SearchLeagueManagerListener, SearchLeagueAdapter.SearchLeagueAdapterListener {

    private static final String LOG_TAG = "SearchLeagueFragment";

    // =============================================================================================

    // region Enums

    private enum StateMachine {
        /**
         * The only state; a null mStateMachine means no search is pending.
         */
        SEARCH
    }

    // endregion




    // =============================================================================================

    // region Attributes

    @BindView(R.id.search_league_fragment_recycler_view)
    RecyclerView        mRecyclerView;
    /**
     * These views are assigned by ButterKnife in onCreateView and set to null by the unbind in
     * onDestroyView, which is why the UI state methods check each one for null.
     */
    @BindView(R.id.search_league_fragment_progress_bar)
    ProgressBar         mProgressBar;
    @BindView(R.id.search_league_fragment_empty_message)
    TextView            mEmptyMessage;

    /**
     * Returned by ButterKnife.bind; null until the first onCreateView.
     */
    private Unbinder                mUnbinder;

    /**
     * Created once per fragment instance and kept across view recreation; setupUI attaches it to
     * each new RecyclerView, and onDestroyView detaches it and removes its listener.
     */
    private final SearchLeagueAdapter mAdapter = new SearchLeagueAdapter();
    /**
     * Set to SEARCH by startSearchState and cleared by onSearchLeagueFinished; onPause stops a
     * running search without clearing it, so onResume starts the same query again.
     */
    private StateMachine            mStateMachine;
    /**
     * Null until onCreateView builds it, hence the null checks before each use.
     */
    private UI                      mUI;

    /**
     * Latest query text, passed to searchLeaguesList; it is cleared once a search finishes,
     * together with mStateMachine.
     */
    private String                  mSearchText;

    // endregion




    // =============================================================================================

    // region Lifecycle methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        changeActivityTitle(getString(R.string.search_league_fragment_add_title));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_league_fragment, container, false);
        // Binding must come before new UI(), because setupUI uses mRecyclerView right away.
        mUnbinder = ButterKnife.bind(this, rootView);

        mUI = new UI();

        // Set on every view creation because onDestroyView removes the adapter's listener.
        mAdapter.setListener(this);

        // configure the activity
        showToolbarBackButton();

        setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The search view lives in the options menu, which may be built after onCreateView.
        setSearchMenuItemVisibility(true);

        // setupSearchView skips when getSearchView returns null, so running it again here attaches
        // the query listener once the menu exists; mUI is null if the menu comes before the view.
        if (mUI != null) {
            mUI.setupSearchView();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reruns a search that onPause interrupted; with no pending search this does nothing.
        checkStateMachine();
    }

    @Override
    public void onPause() {
        // The fragment unregisters before the search is stopped, so a paused fragment is not the
        // manager's listener; mStateMachine stays SEARCH if a search was running.
        SearchLeagueManager.getInstance().removeListener();

        SearchLeagueManager.getInstance().stopSearch();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so it is detached from the RecyclerView before the view
        // is released.
        if (mRecyclerView != null)  mRecyclerView.setAdapter(null);

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        Utils.hideKeyboard(getActivity());
        clearSearchViewFocus();

        // Clears the singleton's results so a later view does not start from this screen's old
        // list.
        SearchLeagueManager.getInstance().clearLeaguesList();

        mAdapter.removeListener();

        hideDialog();

        super.onDestroyView();
    }

    // endregion




    // =============================================================================================

    // region Override methods

    @Override
    protected Bundle getAnalyticsBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("item_category", "search-league");
        return bundle;
    }

    // endregion




    // =============================================================================================

    // region Private methods

    private void checkStateMachine() {
        // The switch has one case; null skips it, meaning no search was pending.
        if (mStateMachine != null) {
            switch (mStateMachine) {
                case SEARCH: {
                    startSearchState();
                }
                break;
            }
        }
    }

    // endregion




    // =============================================================================================

    // region SearchLeagueManagerListener methods

    @Override
    public void onSearchLeagueFinished() {
        // Results are read from the singleton manager, not passed into the callback.
        final List<LeagueBaseBean> leagues = SearchLeagueManager.getInstance().getLeaguesList();

        // The empty message shows only when a non-empty query found nothing; for example a query
        // of xyz with no matches shows the message, while an empty query with no results takes the
        // else branch and shows an empty list.
        if (leagues.isEmpty() && mSearchText != null && !mSearchText.isEmpty()) {
            if (mUI != null) {
                mUI.toEmptyState();
            }
        } else {
            mAdapter.setItems(leagues);
            mAdapter.notifyDataSetChanged();

            if (mUI != null) {
                mUI.toNormalState();
            }
        }

        // Both are reset so that onResume does not rerun a search that already finished.
        mStateMachine = null;
        mSearchText = null;
    }

    // endregion




    // =============================================================================================

    // region SearchLeagueAdapterListener methods

    @Override
    public void onCardClicked(int position) {
        // hide the keyboard and remove the searchView focus
        Utils.hideKeyboard(getActivity());
        // Focus is cleared before the dialog opens so the keyboard does not come back over it.
        clearSearchViewFocus();

        // getItem may return null for the position; no dialog is shown in that case.
        LeagueBaseBean leagueBean = mAdapter.getItem(position);
        if (mUI != null && leagueBean != null) {
            mUI.showAddLeagueDialog(leagueBean);
        }
    }

    @Override
    public boolean isAdded(int position) {
        LeagueBaseBean league = mAdapter.getItem(position);

        // A league counts as added if either LeaguesManager or the list kept by Utils has its id;
        // a null item counts as not added.
        return (league != null && (LeaguesManager.getInstance().isLeagueAddedToLeaguesList(league.getId())
                                    || Utils.isLeagueAddedToLeaguesList(league.getId())));
    }

    // endregion




    // =============================================================================================

    // region UI inner class

    private class UI {

        // region Attributes

        private LinearLayoutManager mLayoutManager;

        // endregion




        // region Constructors

        UI() {
            // Building a UI does the setup immediately, so it must only be created after the views
            // are bound.
            setupUI();
        }

        // endregion




        // region Private methods

        private void setupUI() {
            // A vertical, non-reversed list, kept in a field so startSearchState can scroll it
            // back to the top.
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            // With no item animator, notifyDataSetChanged swaps the rows without animating them.
            mRecyclerView.setItemAnimator(null);

            hideDialog();

            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            setupSearchView();
        }

        private void setupSearchView() {
            final SearchView searchView = getSearchView();
            if (searchView != null) {
                // Expands the search view and gives it focus so typing can start at once; each
                // call sets a new query listener, replacing any earlier one.
                searchView.setIconified(false);
                searchView.requestFocus();
                searchView.setOnQueryTextListener(new OnQueryTextListener());
            }
        }

        /**
         * Shows only the progress bar while a search runs; the list and empty message are hidden.
         */
        private void toLoadindState() {
            if (mRecyclerView != null)  mRecyclerView.setVisibility(View.GONE);
            if (mProgressBar != null)   mProgressBar.setVisibility(View.VISIBLE);
            if (mEmptyMessage != null)  mEmptyMessage.setVisibility(View.GONE);

            hideDialog();

            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        private void toEmptyState() {
            if (mRecyclerView != null)  mRecyclerView.setVisibility(View.GONE);
            if (mProgressBar != null)   mProgressBar.setVisibility(View.GONE);
            if (mEmptyMessage != null)  mEmptyMessage.setVisibility(View.VISIBLE);

            hideDialog();

            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        private void toNormalState() {
            if (mRecyclerView != null)  mRecyclerView.setVisibility(View.VISIBLE);
            if (mProgressBar != null)   mProgressBar.setVisibility(View.GONE);
            if (mEmptyMessage != null)  mEmptyMessage.setVisibility(View.GONE);

            hideDialog();

            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        private void showAddLeagueDialog(LeagueBaseBean leagueBean) {
            // The message is formatted with the league's name, and the positive listener carries
            // the bean that will be added.
            showDialog(getString(R.string.dialog_title), 8,
                    getString(R.string.search_league_fragment_add_league_dialog_message, leagueBean.getName()),
                    getString(R.string.dialog_positive_button_text),
                    new AddLeagueDialogPositiveButtonClickListener(leagueBean),
                    getString(R.string.dialog_negative_button_text),
                    new AddLeagueDialogNegativeButtonClickListener());
        }

        // endregion

    }

    // endregion




    // =============================================================================================

    // region Listener inner classes

    private class OnQueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Searches already run on every text change, so submit only drops focus and hides the
            // keyboard; returning true marks the submit as handled.
            clearSearchViewFocus();

            Utils.hideKeyboard(getActivity());

            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Every change starts a new search: typing ab searches for a, then stops that search
            // and searches for ab.
            mSearchText = newText;

            startSearchState();

            return true;
        }

    }

    private class AddLeagueDialogNegativeButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Cancelling only closes the dialog and keeps the drawer locked closed; nothing is
            // added.
            hideDialog();

            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    private class AddLeagueDialogPositiveButtonClickListener implements View.OnClickListener {

        private final LeagueBaseBean    mLeagueBean;

        // region Constructors

        AddLeagueDialogPositiveButtonClickListener(LeagueBaseBean leagueBean) {
            mLeagueBean = leagueBean;
        }

        // endregion

        @Override
        public void onClick(View v) {
            hideDialog();

            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // The league is added only while the fragment is attached to an activity;
            // notifyDataSetChanged then rebinds the rows so isAdded marks the new league.
            if (getActivity() != null) {
                Utils.addLeagueToLeaguesList(mLeagueBean);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    // endregion




    // =============================================================================================

    // region Search methods

    private void startSearchState() {
        // Old rows are cleared right away, before the new results arrive.
        mAdapter.setItems(null);
        mAdapter.notifyDataSetChanged();

        if (mUI != null) {
            mUI.toLoadindState();

            // Each new search starts scrolled to the top; mLayoutManager is set in setupUI.
            mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        // Marked as pending before the search starts, so a pause in between leaves SEARCH for
        // onResume to rerun.
        mStateMachine = StateMachine.SEARCH;

        // Registered again on every search because onPause removes the listener.
        SearchLeagueManager.getInstance().setListener(this);

        // startSearchState() is called in onQueryTextChange(), so stop the previous search
        // before starting a new one.
        SearchLeagueManager.getInstance().stopSearch();
        SearchLeagueManager.getInstance().searchLeaguesList(mSearchText);
    }

    // endregion

}
