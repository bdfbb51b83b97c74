/*
 * Loads the user's leagues and invitations through two managers reached by getInstance, waits for
 * both callbacks, and then shows one merged list. A StateMachine value records the pending work.
 * onResume replays it through checkStateMachine, and it becomes null once nothing is pending, so a
 * plain return to the screen sends no request. League screens open as fragments on top of this
 * one, so backStackChangedListener calls onPause and onResume by hand, and mPaused keeps requests
 * and the add menu item from acting while the screen is covered. Accept and decline end in a full
 * reload; removing a league ends in a local update.
 */
package br.com.jalmerix.cartoleiro.view.league;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.league.LeaguesAdapter;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueServerBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.invitation.InvitationsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeaguesManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.league.official.LeagueOfficialFragment;
import br.com.jalmerix.cartoleiro.view.league.playoff.LeaguePlayoffFragment;
import br.com.jalmerix.cartoleiro.view.login.FullLoginActivity;
import br.com.jalmerix.cartoleiro.view.search.league.SearchLeagueFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer screen with the user's leagues. The list is the invitations list (invitations, requests
 * and solicitations, already headed) followed by the leagues list (saved and server leagues, also
 * headed). A card opens the league screen that fits the league, and the add item opens the league
 * search.
 */
public class LeaguesFragment extends BaseFragment implements LeaguesManager.LeaguesManagerListener,
        InvitationsManager.InvitationsManagerListener, LeaguesAdapter.LeaguesAdapterListener {

    private static final String LOG_TAG = "LeaguesFragment";

    // region Enums

    private enum StateMachine {
        /**
         * Downloads leagues and invitations.
         */
        LOAD,
        /**
         * Rebuilds the leagues list from memory and the database, without a request.
         */
        UPDATE,
        /**
         * An accept or decline request is running.
         */
        MESSAGE
    }

    // endregion

    // region Attributes

    @BindView(R.id.leagues_fragment_recycler_view)
    RecyclerView        mRecyclerView;
    /**
     * These views are set by ButterKnife in onCreateView and set to null by unbind in
     * onDestroyView, which is why UI checks each one for null.
     */
    @BindView(R.id.leagues_fragment_progress_bar)
    ProgressBar         mProgressBar;
    @BindView(R.id.leagues_fragment_empty_message)
    TextView            mEmptyMessage;
    @BindView(R.id.leagues_fragment_error_container)
    LinearLayout        mErrorContainer;

    /**
     * Non-null once onCreateView has bound the views. The login receiver also checks it, so no
     * load starts before the views exist.
     */
    private Unbinder                mUnbinder;

    /**
     * Created with the fragment, so it outlives each view. Its listener is set in onCreateView and
     * removed in onDestroyView.
     */
    private final LeaguesAdapter    mAdapter = new LeaguesAdapter();
    /**
     * Pending work to run on the next onResume; null means nothing is pending. It starts at LOAD,
     * so the first resume downloads everything.
     */
    private StateMachine            mStateMachine = StateMachine.LOAD;
    private UI                      mUI;

    /**
     * True from onPause until the screen is back on top. It guards the teardown in onPause, the
     * add menu item and the receiver's immediate load.
     */
    private boolean                 mPaused;
    /**
     * The previous back stack size, so a change from 1 to 2 can be told apart from other changes.
     */
    private int                     mLastBackStackCount;

    /**
     * checkLoadFinished builds the list only when both flags are true. The two managers may answer
     * in either order.
     */
    private boolean                 mLeaguesFinished;
    private boolean                 mInvitationsFinished;
    /**
     * The leagues result of the last load or update. LOGIN_ERROR and SERVER_NOK_DB_WITHOUT_LEAGUES
     * decide which state is shown.
     */
    @LeaguesManager.Result
    private int                     mResult = LeaguesManager.Result.INVALID;

    /**
     * Set when the search screen or a league screen was opened, so the list is rebuilt on return.
     */
    private boolean                 mHasOpenedSearchLeagueFragment;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view and can fire
     * while paused.
     */
    private ChangeLoginStatusReceiver mChangeLoginStatusReceiver;

    // endregion

    // region Lifecycle methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the add item cannot be shown.
        setHasOptionsMenu(true);

        mChangeLoginStatusReceiver = new ChangeLoginStatusReceiver();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Registered on the activity, so login changes are heard for the fragment's whole
            // life, not just while it is visible.
            activity.registerReceiver(mChangeLoginStatusReceiver, new IntentFilter("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION"));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.leagues_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        // UI's constructor attaches the layout manager and adapter to the bound RecyclerView, so
        // it must run after binding.
        mUI = new UI();
        mUI.toLoadindState();

        mAdapter.setListener(this);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // While a league screen covers this one, the add item stays hidden.
        if (!mPaused) {
            setAddMenuItemVisibility(true);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (!mPaused && menuItem.getItemId() == R.id.toolbar_menu_add) {
            mHasOpenedSearchLeagueFragment = true;
            openFragment(new SearchLeagueFragment(), false);
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Acts only when this fragment is the top entry. With a count above 1 a league or search
        // fragment covers it, and the lifecycle resume does nothing.
        if (getBackStackEntryCount() == 1) {
            changeActivityTitle(R.string.menu_fragment_menu_leagues_title);
            showToolbarMenuButton();
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            setAddMenuItemVisibility(true);

            mPaused = false;

            // Back from the search screen or a league screen: the saved leagues may have changed,
            // so the list is rebuilt without a new request (unless a full load is still pending).
            if (mHasOpenedSearchLeagueFragment) {
                mHasOpenedSearchLeagueFragment = false;
                if (mStateMachine == null) {
                    mStateMachine = StateMachine.UPDATE;
                }
            }

            // Runs the pending work. With mStateMachine null nothing is requested and the list
            // already shown stays.
            checkStateMachine();
        }
    }

    @Override
    public void onPause() {
        // Runs both from the lifecycle and from backStackChangedListener; the guard keeps the
        // teardown to once.
        if (!mPaused) {
            // Listeners are removed and running requests stopped, so nothing updates this screen
            // while it is covered; onResume starts over from mStateMachine.
            LeaguesManager.getInstance().removeListener();
            LeaguesManager.getInstance().stopLeaguesInformations();

            InvitationsManager.getInstance().removeListener();
            InvitationsManager.getInstance().stopInvitationsInformations();
            InvitationsManager.getInstance().stopInvitationsMessage();
            // Pairs with setResources in startLoadState and startMessageState. Each of them sets
            // the resources again before the next request.
            InvitationsManager.getInstance().clearResources();

            // An interrupted message request cannot be resumed, so a reload follows instead.
            if (mStateMachine == StateMachine.MESSAGE) {
                mStateMachine = StateMachine.LOAD;
            }
        }

        // Set even when already paused. It stays set until onResume or backStackChangedListener
        // clears it.
        mPaused = true;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            // Unbinding sets the bound views to null; a callback that comes later finds them null
            // in UI.
            mUnbinder.unbind();
        }

        // The managers outlive this view, so their lists are cleared here and filled again by the
        // next load.
        LeaguesManager.getInstance().resetManager();
        InvitationsManager.getInstance().clearInvitationsList();

        // The adapter outlives the view, so it drops its link to this fragment until onCreateView
        // sets it again.
        mAdapter.removeListener();

        // Closes any progress, login or error dialog still open for this screen.
        hideDialog();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mChangeLoginStatusReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered (for example, if the
            // activity was null in onCreate). The error is ignored, and the field is cleared
            // either way.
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

    // endregion

    // region Override methods

    @Override
    protected Bundle getAnalyticsBundle() {
        final Bundle bundle = new Bundle();
        // Tags this screen's analytics event with the leagues category.
        bundle.putString("item_category", "leagues");
        return bundle;
    }

    /**
     * Count 2 after 1 means a league (or the search) was opened on top: hide the add item and
     * pause. Count 1 while paused means it was popped: resume by hand.
     */
    @Override
    protected void backStackChangedListener(int backStackCount) {
        if (backStackCount == 1 && mPaused) {
            mPaused = false;
            onResume();
        } else if (backStackCount == 2 && mLastBackStackCount == 1) {
            setAddMenuItemVisibility(false);
            onPause();
        }

        // Stored for every change, so the next call compares with this count. Counts other than 1
        // and 2 change nothing else.
        mLastBackStackCount = backStackCount;
    }

    // endregion

    // region LeaguesManagerListener methods

    @Override
    public void onLeaguesInformationsFinished(@LeaguesManager.Result int result) {
        // The invitations callback carries no result, so only the leagues result decides the error
        // handling below.
        mResult = result;
        mLeaguesFinished = true;

        checkLoadFinished();
    }

    // endregion

    // region InvitationsManagerListener methods

    @Override
    public void onInvitationsInformationsFinished() {
        mInvitationsFinished = true;

        checkLoadFinished();
    }

    @Override
    public void onInvitationsMessageError(String errorMessage) {
        // Nothing is pending after a failed message request, so the list stays as it was, and a
        // later onResume does not reload.
        mStateMachine = null;

        if (mUI != null) {
            mUI.showMessageErrorDialog(errorMessage);
        }
    }

    @Override
    public void onInvitationAcceptSuccess() {
        // Accepting may add a league, so everything is downloaded again.
        hideDialog();
        startLoadState();
    }

    @Override
    public void onInvitationDeclineSuccess() {
        hideDialog();
        startLoadState();
    }

    // endregion

    // region LeaguesAdapterListener methods

    @Override
    public void onCardClicked(int position) {
        // The position may hold an invitation or a header; only league items open a screen.
        LeaguesItem item = mAdapter.getItem(position);

        if (item instanceof LeagueBaseBean) {
            LeagueBaseBean leagueBean = (LeagueBaseBean) item;

            Fragment fragment;
            // Same order as LeaguesManager files them: owner team id 0 is official first.
            if (leagueBean instanceof LeagueServerBean && ((LeagueServerBean) leagueBean).getOwnerTeamId() == 0) {
                fragment = new LeagueOfficialFragment();
            } else if (leagueBean.isPlayoff()) {
                fragment = new LeaguePlayoffFragment();
            } else {
                fragment = new LeagueFragment();
            }

            // The league is passed to the opened fragment as a Serializable argument under
            // LEAGUE_EXTRA.
            Bundle bundle = new Bundle();
            bundle.putSerializable("LEAGUE_EXTRA", leagueBean);
            fragment.setArguments(bundle);

            mHasOpenedSearchLeagueFragment = true;
            openFragment(fragment, false);
        }
    }

    @Override
    public void onCardLongClicked(int position) {
        LeaguesItem item = mAdapter.getItem(position);

        // A long press on a league asks before removing it; other items ignore long presses.
        if (item instanceof LeagueBaseBean && mUI != null) {
            mUI.showRemoveLeagueDialog((LeagueBaseBean) item);
        }
    }

    @Override
    public void onInvitationAcceptClicked(int messageId) {
        // The progress dialog opens before the request. The success callbacks hide it; the error
        // callback replaces it with the message.
        startMessageState();
        InvitationsManager.getInstance().acceptInvitation(messageId);
    }

    @Override
    public void onInvitationDeclineClicked(int messageId) {
        startMessageState();
        InvitationsManager.getInstance().declineInvitation(messageId);
    }

    @Override
    public void onRequestCancelClicked(int messageId) {
        // Cancelling a sent request deletes its message, as declining does.
        startMessageState();
        InvitationsManager.getInstance().declineInvitation(messageId);
    }

    /**
     * Solicitations go through the same accept and decline calls as invitations; only the message
     * id differs.
     */
    @Override
    public void onSolicitationAcceptClicked(int messageId) {
        startMessageState();
        InvitationsManager.getInstance().acceptInvitation(messageId);
    }

    @Override
    public void onSolicitationDeclineClicked(int messageId) {
        startMessageState();
        InvitationsManager.getInstance().declineInvitation(messageId);
    }

    // endregion

    // region UI methods

    @OnClick(R.id.leagues_fragment_error_button)
    public void onErrorButtonClick() {
        // Always a full load, whatever led to the error state.
        startLoadState();
    }

    // endregion

    // region Private methods

    private void checkStateMachine() {
        if (mStateMachine != null) {
            switch (mStateMachine) {
                // A MESSAGE still pending is treated as LOAD, as onPause also does.
                case LOAD:
                case MESSAGE:
                    startLoadState();
                    break;

                case UPDATE:
                    startUpdateState();
                    break;
            }
        }
    }

    private void startLoadState() {
        if (mUI != null) {
            mUI.toLoadindState();
        }

        // Both flags are reset so checkLoadFinished waits for the two new callbacks.
        mStateMachine = StateMachine.LOAD;
        mLeaguesFinished = false;
        mInvitationsFinished = false;

        LeaguesManager.getInstance().setListener(this);
        // A request still running is stopped before a new one starts, so only one request of each
        // kind runs.
        LeaguesManager.getInstance().stopLeaguesInformations();

        // Resources are set again because onPause clears them.
        InvitationsManager.getInstance().setResources(getResources());
        InvitationsManager.getInstance().setListener(this);
        InvitationsManager.getInstance().stopInvitationsInformations();

        LeaguesManager.getInstance().getLeaguesInformations();
        // The two requests run side by side; whichever callback arrives last builds the list.
        InvitationsManager.getInstance().getInvitationsInformations(true);
    }

    private void startUpdateState() {
        mStateMachine = StateMachine.UPDATE;
        // The invitations in memory are kept; only the leagues are rebuilt.
        mLeaguesFinished = false;
        mInvitationsFinished = true;

        LeaguesManager.getInstance().setListener(this);
        // Its answer comes back through onLeaguesInformationsFinished, like a load's, and that
        // sets the missing leagues flag.
        LeaguesManager.getInstance().updateLeaguesInformations();
    }

    private void startMessageState() {
        // The accept or decline request itself starts in the click handler right after this
        // returns.
        mStateMachine = StateMachine.MESSAGE;

        InvitationsManager.getInstance().setResources(getResources());
        InvitationsManager.getInstance().setListener(this);

        // The dialog has a progress indicator and no buttons, so it stays until a callback hides
        // or replaces it.
        showDialog(getString(R.string.dialog_title), View.VISIBLE,
                getString(R.string.leagues_fragment_message_progress), null, null, null, null);
    }

    private void checkLoadFinished() {
        // Waits for the other answer. For example, if leagues answer first, only mLeaguesFinished
        // is true, and the list waits for the invitations.
        if (!mLeaguesFinished || !mInvitationsFinished) {
            return;
        }

        // Nothing is pending now, so a later onResume does not reload.
        mStateMachine = null;

        // With a login error no list is built; the error state stays under the login dialog.
        if (mResult == LeaguesManager.Result.LOGIN_ERROR) {
            if (mUI != null) {
                mUI.toErrorState();
                mUI.showLoginDialog();
            }
            return;
        }

        // A new list is built, with invitations first and leagues after them, so the adapter never
        // holds the managers' own lists.
        List<LeaguesItem> items = new ArrayList<>(InvitationsManager.getInstance().getInvitationsList());
        items.addAll(LeaguesManager.getInstance().getLeaguesList());

        mAdapter.setItems(items);
        // The whole list is refreshed at once; item animations are off (see setupUI).
        mAdapter.notifyDataSetChanged();

        if (mUI != null) {
            if (items.isEmpty()) {
                // An empty list is an error only when the server failed and no leagues were
                // stored; otherwise the empty message shows.
                if (mResult == LeaguesManager.Result.SERVER_NOK_DB_WITHOUT_LEAGUES) {
                    mUI.toErrorState();
                } else {
                    mUI.toEmptyState();
                }
            } else {
                mUI.toNormalState();
            }
        }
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
            // With no item animator, full refreshes do not animate the rows.
            mRecyclerView.setItemAnimator(null);
        }

        private void toLoadindState() {
            // Each view is checked because unbind may already have set it to null when a late
            // callback arrives.
            if (mRecyclerView != null)      mRecyclerView.setVisibility(View.GONE);
            if (mProgressBar != null)       mProgressBar.setVisibility(View.VISIBLE);
            if (mEmptyMessage != null)      mEmptyMessage.setVisibility(View.GONE);
            if (mErrorContainer != null)    mErrorContainer.setVisibility(View.GONE);
        }

        private void toEmptyState() {
            if (mRecyclerView != null)      mRecyclerView.setVisibility(View.GONE);
            if (mProgressBar != null)       mProgressBar.setVisibility(View.GONE);
            if (mEmptyMessage != null)      mEmptyMessage.setVisibility(View.VISIBLE);
            if (mErrorContainer != null)    mErrorContainer.setVisibility(View.GONE);
        }

        private void toErrorState() {
            if (mRecyclerView != null)      mRecyclerView.setVisibility(View.GONE);
            if (mProgressBar != null)       mProgressBar.setVisibility(View.GONE);
            if (mEmptyMessage != null)      mEmptyMessage.setVisibility(View.GONE);
            if (mErrorContainer != null)    mErrorContainer.setVisibility(View.VISIBLE);
        }

        private void toNormalState() {
            if (mRecyclerView != null)      mRecyclerView.setVisibility(View.VISIBLE);
            if (mProgressBar != null)       mProgressBar.setVisibility(View.GONE);
            if (mEmptyMessage != null)      mEmptyMessage.setVisibility(View.GONE);
            if (mErrorContainer != null)    mErrorContainer.setVisibility(View.GONE);
        }

        private void showLoginDialog() {
            // Skipped when the fragment is detached, because getString needs a context then.
            if (!isAdded()) {
                return;
            }

            showDialog(getString(R.string.dialog_title), View.GONE,
                    getString(R.string.leagues_fragment_login_dialog_message),
                    getString(R.string.dialog_positive_button_text),
                    new LoginDialogPositiveButtonClickListener(),
                    getString(R.string.dialog_negative_button_text),
                    new CloseDialogButtonClickListener());
        }

        private void showRemoveLeagueDialog(LeagueBaseBean leagueBean) {
            showDialog(getString(R.string.dialog_title), View.GONE,
                    getString(R.string.leagues_fragment_remove_league_dialog_message, leagueBean.getName()),
                    getString(R.string.dialog_positive_button_text),
                    new RemoveLeagueDialogPositiveButtonClickListener(leagueBean),
                    getString(R.string.dialog_negative_button_text),
                    new CloseDialogButtonClickListener());
        }

        private void showMessageErrorDialog(String errorMessage) {
            if (!isAdded()) {
                return;
            }

            showDialog(getString(R.string.dialog_title), View.GONE,
                    errorMessage,
                    getString(R.string.leagues_fragment_ok_button_text),
                    new CloseDialogButtonClickListener(),
                    null, null);
        }
    }

    // endregion

    // region Listener inner classes

    private class CloseDialogButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            hideDialog();
        }
    }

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

    private class RemoveLeagueDialogPositiveButtonClickListener implements View.OnClickListener {

        private final LeagueBaseBean mLeagueBean;

        RemoveLeagueDialogPositiveButtonClickListener(LeagueBaseBean leagueBean) {
            mLeagueBean = leagueBean;
        }

        @Override
        public void onClick(View v) {
            hideDialog();

            // Skipped when the fragment is detached.
            if (getActivity() != null) {
                // The league leaves the saved list first, so the update that follows rebuilds from
                // memory and the database without it.
                Utils.removeLeagueToLeaguesList(mLeagueBean);
                startUpdateState();
            }
        }
    }

    /**
     * Runs even while paused, but then only marks a reload; onResume starts it when the screen is
     * shown again.
     */
    private class ChangeLoginStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION")) {
                mStateMachine = StateMachine.LOAD;
                // While paused, or before the views exist, only the LOAD mark is kept for
                // onResume.
                if (!mPaused && mUnbinder != null) {
                    startLoadState();
                }
            }
        }
    }

    // endregion

}
