/*
 * Shows one match of a round: both teams' players in a list, a header with each team's total
 * score, and a toolbar play item that opens a browser page when the match's broadcast label equals
 * a fixed value. Data comes from two singleton managers. When the market is closed and an update
 * is due, ScoreManager is asked first; its success or initial error moves on to RoundGameManager,
 * whose finish callback fills the adapter and the header. A private enum records the step in
 * flight so checkStateMachine can replay it on resume, and null marks a match without usable
 * player lists. Pull-to-refresh, the retry button and back-stack changes re-enter this chain, and
 * onPause detaches the listeners and stops round-game requests.
 */
package br.com.jalmerix.cartoleiro.view.round;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.round.RoundGameAdapter;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGameBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGamePlayersBean;
import br.com.jalmerix.cartoleiro.model.business.manager.round.RoundGameManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.base.ScoreDescriptionActivity;
import br.com.jalmerix.cartoleiro.view.browser.BrowserActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RoundGameFragment extends BaseFragment
        implements
        ScoreManager.ScoreManagerListener,
        RoundGameManager.RoundGameManagerListener,
        RoundGameAdapter.RoundGameAdapterListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG = "RoundGameFragment";
    /**
     * Compared by exact, case-sensitive equality in three places; the play menu item is shown and
     * its click handled only when the broadcast label matches.
     */
    private static final String LIVE_LABEL = "acompanhe em tempo real";
    private static final String DATE_TO_STRING_PATTERN = "dd-MM-yyyy";

    /**
     * Steps of the loading flow. mStateMachine holds the last one entered, checkStateMachine
     * replays it on resume, and updateItems sets it to null when the match has too few players.
     */
    private enum StateMachine {
        INITIAL, INITIAL_SCORE, INITIAL_ROUND_GAME, UPDATE_SCORE, UPDATE_ROUND_GAME
    }

    /**
     * Inner class, so it reads the fragment's bound views directly. It must be built only after
     * ButterKnife binding, because its constructor runs setupUI, which uses mSwipeRefresh and
     * mRecyclerView without null checks.
     */
    private class UI {

        /**
         * Kept so a new error message first dismisses the one still on screen instead of stacking
         * on top of it.
         */
        private Snackbar mErrorSnackbar;

        UI() {
            setupUI();
        }

        /**
         * Two decimals with the locale's grouping separator, e.g. 1234.5 shows as 1,234.50 in an
         * English locale; a null score hides the view instead of leaving stale text.
         */
        private void setScore(TextView textView, Double score) {
            if (textView != null) {
                if (score != null) {
                    textView.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Starts from the neutral color and switches only for strictly positive or strictly
         * negative scores, so both 0.0 and null keep the neutral color.
         */
        private void setScoreTextColor(TextView textView, Double score) {
            if (textView != null) {
                int resColor = ContextCompat.getColor(textView.getContext(), R.color.score_default_normal_text);
                if (score != null) {
                    if (score > 0) {
                        resColor = ContextCompat.getColor(textView.getContext(), R.color.score_default_positive_text);
                    } else if (score < 0) {
                        resColor = ContextCompat.getColor(textView.getContext(), R.color.score_default_negative_text);
                    }
                }
                textView.setTextColor(resColor);
            }
        }

        private void setupUI() {
            // swipe refresh
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // The fragment itself handles pulls, which onRefresh routes to startUpdateScoreState.
            mSwipeRefresh.setOnRefreshListener(RoundGameFragment.this);
            Context context = getContext();
            // Context is null when the fragment is not attached; the spinner then keeps its
            // default colors.
            if (context != null)
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
            // recycler view
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        private void showErrorSnackBar() {
            // getResources needs an attached fragment, and the score error callback can arrive
            // after the fragment has been detached.
            if (isAdded()) {
                if (mErrorSnackbar != null) {
                    mErrorSnackbar.dismiss();
                    mErrorSnackbar = null;
                }
                mErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.round_game_fragment_score_error_message), Snackbar.LENGTH_SHORT);
                mErrorSnackbar.show();
            }
        }

        /**
         * Each of the three state methods sets all five views, so exactly one of loading, content
         * or error is visible. Null views are skipped because these methods can run after
         * unbinding has cleared the fields.
         */
        private void toLoadindState() {
            if (mSwipeRefresh != null)
                mSwipeRefresh.setVisibility(View.GONE);
            if (mHeaderContainer != null)
                mHeaderContainer.setVisibility(View.GONE);
            if (mRecyclerView != null)
                mRecyclerView.setVisibility(View.GONE);
            if (mRoundGameErrorContainer != null)
                mRoundGameErrorContainer.setVisibility(View.GONE);
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.VISIBLE);
        }

        private void toNormalState() {
            if (mSwipeRefresh != null)
                mSwipeRefresh.setVisibility(View.VISIBLE);
            if (mHeaderContainer != null)
                mHeaderContainer.setVisibility(View.VISIBLE);
            if (mRecyclerView != null)
                mRecyclerView.setVisibility(View.VISIBLE);
            if (mRoundGameErrorContainer != null)
                mRoundGameErrorContainer.setVisibility(View.GONE);
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
        }

        private void toRoundGameErrorState() {
            if (mSwipeRefresh != null)
                mSwipeRefresh.setVisibility(View.GONE);
            if (mHeaderContainer != null)
                mHeaderContainer.setVisibility(View.GONE);
            if (mRecyclerView != null)
                mRecyclerView.setVisibility(View.GONE);
            if (mRoundGameErrorContainer != null)
                mRoundGameErrorContainer.setVisibility(View.VISIBLE);
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
        }

        /**
         * Each total drives both the text and its color; a null total hides that team's score
         * view.
         */
        private void updateHeader(RoundGamePlayersBean roundGamePlayersBean) {
            if (roundGamePlayersBean != null) {
                setScore(mHomeTeamTotalScore, roundGamePlayersBean.getHomeTeamTotalScore());
                setScoreTextColor(mHomeTeamTotalScore, roundGamePlayersBean.getHomeTeamTotalScore());
                setScore(mAwayTeamTotalScore, roundGamePlayersBean.getAwayTeamTotalScore());
                setScoreTextColor(mAwayTeamTotalScore, roundGamePlayersBean.getAwayTeamTotalScore());
            }
        }
    }

    @BindView(R.id.round_game_fragment_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.round_game_fragment_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.round_game_fragment_round_error_container)
    LinearLayout mRoundGameErrorContainer;
    @BindView(R.id.round_game_fragment_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.round_game_fragment_header_container)
    LinearLayout mHeaderContainer;
    @BindView(R.id.round_game_fragment_home_team_total_score)
    TextView mHomeTeamTotalScore;
    @BindView(R.id.round_game_fragment_away_team_total_score)
    TextView mAwayTeamTotalScore;

    private Unbinder mUnbinder;
    /**
     * Starts at INITIAL so the first resume goes through startInitial.
     */
    private StateMachine mStateMachine = StateMachine.INITIAL;

    /**
     * Created once per fragment and kept across view recreation; its listener is attached in
     * onCreateView and removed in onDestroyView.
     */
    private final RoundGameAdapter mAdapter = new RoundGameAdapter();
    private UI mUI;
    /**
     * Set when needToShowPlayerHint reports the hint as due; the next card click clears it and
     * redraws the list so the hint goes away.
     */
    private boolean mShowedPlayerHint;

    /**
     * mLastBackStackCount lets backStackChangedListener detect the step from two to three entries;
     * mPaused and mIsPlayMenuItemVisible hold the manual pause and the menu state to restore
     * afterwards.
     */
    private int mLastBackStackCount;
    private boolean mPaused;
    private boolean mIsPlayMenuItemVisible;

    /**
     * A null state does nothing, so after the error state a resume leaves the error screen in
     * place until the retry button calls loadInitialData.
     */
    private void checkStateMachine() {
        if (mStateMachine != null) {
            switch (mStateMachine) {
                case INITIAL: {
                    startInitial();
                    break;
                }
                case INITIAL_SCORE: {
                    startInitialScoreState();
                    break;
                }
                case INITIAL_ROUND_GAME: {
                    startInitialRoundGameState();
                    break;
                }
                case UPDATE_SCORE: {
                    startUpdateScoreState();
                    break;
                }
                case UPDATE_ROUND_GAME: {
                    startUpdateRoundGameState();
                    break;
                }
            }
        }
    }

    /**
     * Same decision as startInitial, but it first switches to the loading view; the retry button
     * uses it to leave the error state.
     */
    private void loadInitialData() {
        if (mUI != null) {
            mUI.toLoadindState();
        }
        if (Utils.isMarketClosed(getContext()) && ScoreManager.getInstance().isTimeToUpdate()) {
            startInitialScoreState();
        } else {
            startInitialRoundGameState();
        }
    }

    private void setActivityTitle() {
        String title = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The match is read from the argument key ROUND_GAME_EXTRA; a missing bundle or value
            // falls back to the empty title.
            RoundGameBean roundGameBean = (RoundGameBean) bundle.getSerializable("ROUND_GAME_EXTRA");
            if (roundGameBean != null) {
                title = getString(R.string.round_game_fragment_title, UtilsTeamsData.getName(roundGameBean.getHomeTeamId()), UtilsTeamsData.getName(roundGameBean.getAwayTeamId()));
            }
        }
        if (title == null) {
            title = getString(R.string.round_game_fragment_empty_title);
        }
        changeActivityTitle(title);
    }

    /**
     * The nested checks come down to this: a closed market with an update due leads to the score
     * step, and every other case leads to the round game step.
     */
    private void startInitial() {
        if (Utils.isMarketClosed(getContext())) {
            if (ScoreManager.getInstance().isTimeToUpdate()) {
                startInitialScoreState();
            } else {
                startInitialRoundGameState();
            }
        } else {
            startInitialRoundGameState();
        }
    }

    /**
     * The state is recorded before the request, so the callback sees INITIAL_ROUND_GAME. This path
     * passes true, while startUpdateRoundGameState passes false; the result arrives in
     * onRoundGameInformationsFinished.
     */
    private void startInitialRoundGameState() {
        mStateMachine = StateMachine.INITIAL_ROUND_GAME;
        RoundGameManager.getInstance().setListener(this);
        RoundGameManager.getInstance().getRoundGameInformations(true);
    }

    /**
     * The result arrives in onScoreSuccess or onScoreError, and the initial path of both moves on
     * to the round game request.
     */
    private void startInitialScoreState() {
        mStateMachine = StateMachine.INITIAL_SCORE;
        ScoreManager.getInstance().addListener(this);
        ScoreManager.getInstance().getScore();
    }

    private void startUpdateRoundGameState() {
        mStateMachine = StateMachine.UPDATE_ROUND_GAME;
        RoundGameManager.getInstance().setListener(this);
        RoundGameManager.getInstance().getRoundGameInformations(false);
    }

    /**
     * Used by pull-to-refresh and by checkStateMachine. With the market open it only stops the
     * spinner, so a pull changes nothing. With the market closed and no update due, it calls
     * onScoreSuccess directly to reload the round game. It does not change mStateMachine, so
     * onScoreSuccess picks the update or initial request from the current state.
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

    @SuppressLint("NotifyDataSetChanged")
    private void updateItems() {
        mShowedPlayerHint = false;
        RoundGamePlayersBean roundGamePlayersBean = RoundGameManager.getInstance().getRoundGamePlayersBean();
        // A team list must hold at least two entries to show content. For example, home 1 and away
        // 0 leads to the error state, while home 2 and away 0 shows the list.
        if (roundGamePlayersBean.getHomePlayersList().size() > 1 || roundGamePlayersBean.getAwayPlayersList().size() > 1) {
            // From here a later resume or score success reloads with the update request instead of
            // the initial one.
            mStateMachine = StateMachine.UPDATE_ROUND_GAME;
            mAdapter.setItems(roundGamePlayersBean);
            mAdapter.notifyDataSetChanged();
            if (mUI != null) {
                mUI.updateHeader(roundGamePlayersBean);
                mUI.toNormalState();
                boolean isPlayItemVisible = false;
                RoundGameBean roundGameBean = RoundGameManager.getInstance().getRoundGameBean();
                // The play item is shown only when the match, its broadcast and the label all
                // exist and the label equals LIVE_LABEL.
                if (roundGameBean != null && roundGameBean.getBroadcast() != null && roundGameBean.getBroadcast().getLabel() != null) {
                    isPlayItemVisible = LIVE_LABEL.equals(roundGameBean.getBroadcast().getLabel());
                }
                setPlayMenuItemVisibility(isPlayItemVisible);
            }
        } else {
            // Null keeps checkStateMachine from reloading on resume, and it makes onScoreError
            // fall back to the initial round game request.
            mStateMachine = null;
            if (mUI != null) {
                mUI.toRoundGameErrorState();
                setPlayMenuItemVisibility(false);
            }
        }
    }

    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        // Two back-stack entries means this fragment is on top, and three means something covers
        // it. Going from two to three saves the play item's visibility, hides it and calls onPause
        // by hand. Returning to two while paused restores the item and calls onResume, which
        // reloads through checkStateMachine. For example, counts 2, 3, 2 pause and then resume,
        // but a jump from 1 to 3 does not pause because mLastBackStackCount was not 2.
        if (backStackEntryCount == 2 && mPaused) {
            mPaused = false;
            setPlayMenuItemVisibility(mIsPlayMenuItemVisible);
            onResume();
        } else if (backStackEntryCount == 3 && mLastBackStackCount == 2) {
            mIsPlayMenuItemVisible = isPlayMenuItemVisible();
            setPlayMenuItemVisibility(false);
            onPause();
        }
        mLastBackStackCount = backStackEntryCount;
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "round-game");
        return bundle;
    }

    @Override
    public boolean needToShowPlayerHint() {
        // Remembering that the hint was shown lets the next card click redraw the list without it.
        boolean showHint = Utils.checkNeedToShowPlayerHintRoundGame(getContext());
        if (showHint) {
            mShowedPlayerHint = true;
        }
        return showHint;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCardClicked(PlayerBean playerBean) {
        FragmentActivity activity = getActivity();
        // The detail view opens only when the host activity is a ScoreDescriptionActivity; with
        // any other host the click only clears the hint.
        if (activity instanceof ScoreDescriptionActivity) {
            ((ScoreDescriptionActivity) activity).toShowScoreDescriptionView(playerBean, -1, false, false);
        }
        if (mShowedPlayerHint) {
            mShowedPlayerHint = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The play item is recomputed only when the fragment is active and content is loaded;
        // while paused or in the error state the menu is left as it is.
        if (!mPaused && mStateMachine != null) {
            if (mStateMachine == StateMachine.UPDATE_ROUND_GAME) {
                boolean isPlayItemVisible = false;
                RoundGameBean roundGameBean = RoundGameManager.getInstance().getRoundGameBean();
                if (roundGameBean != null && roundGameBean.getBroadcast() != null && roundGameBean.getBroadcast().getLabel() != null) {
                    isPlayItemVisible = LIVE_LABEL.equals(roundGameBean.getBroadcast().getLabel());
                }
                setPlayMenuItemVisibility(isPlayItemVisible);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.round_game_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        mUI = new UI();
        mUI.toLoadindState();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The match from the arguments is handed to the shared manager, and both the load
            // requests and the menu logic later read it back through getRoundGameBean.
            RoundGameManager.getInstance().setRoundGameBean((RoundGameBean) bundle.getSerializable("ROUND_GAME_EXTRA"));
        }

        // Attached per view so onDestroyView can detach it, because the adapter outlives the view.
        mAdapter.setListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding first clears the view fields, so any late callback finds null views and skips
        // them.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ScoreDescriptionActivity) {
            ((ScoreDescriptionActivity) activity).toHideScoreDescriptionView();
        }
        // The shared manager's match and player lists were filled for this screen, so they are
        // reset when its view goes away.
        RoundGameManager.getInstance().resetRoundGameBean();
        RoundGameManager.getInstance().clearPlayersLists();
        mAdapter.removeListener();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Stays false unless the play item is tapped while not paused. It becomes true then even
        // if the label check fails and nothing opens; other items return false.
        boolean isProcessed = false;
        if (!mPaused) {
            int itemId = item.getItemId();
            if (itemId == R.id.toolbar_menu_play) {
                CartoleiroApplication.getInstance().logEvent("menu_play", null);
                isProcessed = true;
                RoundGameBean roundGameBean = RoundGameManager.getInstance().getRoundGameBean();
                if (roundGameBean != null && roundGameBean.getBroadcast() != null && roundGameBean.getBroadcast().getLabel() != null) {
                    if (LIVE_LABEL.equals(roundGameBean.getBroadcast().getLabel())) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, BrowserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("URL_TITLE_EXTRA", getString(R.string.round_game_fragment_live_title, UtilsTeamsData.getName(roundGameBean.getHomeTeamId()), UtilsTeamsData.getName(roundGameBean.getAwayTeamId())));

                            // The match date is parsed in the year-month-day hours:minutes:seconds
                            // form and reformatted below as day-month-year for the URL.
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date = null;
                            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", new Locale("pt", "BR"));

                            try {
                                // A parse failure leaves date null, and the date token then stays
                                // unreplaced in the URL.
                                date = dateFormat.parse(roundGameBean.getDate());
                            } catch (ParseException ignored) {
                            }

                            // Template whose bracketed date, home and away tokens are replaced in
                            // the steps below.
                            String url = "https://temporeal.lance.com.br/brasileiro-serie-a-2024-[data]-[casa]x[fora]";

                            if (date != null) {
                                url = url.replace("[data]", formatter.format(date));
                            }

                            // A NullPointerException from either tag lookup is swallowed. If the
                            // home lookup throws, the away token is never replaced either.
                            try {
                                url = url.replace("[casa]", UtilsTeamsData.getTag(roundGameBean.getHomeTeamId(), true));
                                url = url.replace("[fora]", UtilsTeamsData.getTag(roundGameBean.getAwayTeamId(), true));
                            } catch (NullPointerException ignored) {
                            }

                            intent.putExtra("URL_EXTRA", url);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        }
        return isProcessed;
    }

    @Override
    public void onPause() {
        // The mPaused check means the manual call from backStackChangedListener and the framework
        // call remove the listeners and stop round-game requests only once.
        if (!mPaused) {
            ScoreManager.getInstance().removeListener(this);
            RoundGameManager.getInstance().removeListener();
            RoundGameManager.getInstance().stopRoundGameInformations();
        }
        mPaused = true;
        super.onPause();
    }

    @Override
    public void onRefresh() {
        startUpdateScoreState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Work happens only when this fragment is on top with two entries; otherwise it stays
        // paused until backStackChangedListener calls onResume again.
        if (getBackStackEntryCount() == 2) {
            setActivityTitle();
            showToolbarBackButton();
            checkStateMachine();
            mPaused = false;
        }
    }

    @OnClick(R.id.round_game_fragment_round_error_button)
    public void onRoundGameErrorButtonClick() {
        loadInitialData();
    }

    /**
     * Stops the refresh spinner whether the request was initial or an update, then rebuilds the
     * list or the error view.
     */
    @Override
    public void onRoundGameInformationsFinished() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        updateItems();
    }

    @Override
    public void onScoreError() {
        // The snackbar appears only while the views are still bound.
        if (mSwipeRefresh != null && mUI != null) {
            mSwipeRefresh.setRefreshing(false);
            mUI.showErrorSnackBar();
        }
        // During the initial score step, or from the error state, a score failure still loads the
        // round game, because otherwise the loading view would stay up; during updates the current
        // list stays.
        if (mStateMachine == null || mStateMachine.equals(StateMachine.INITIAL_SCORE)) {
            startInitialRoundGameState();
        }
    }

    @Override
    public void onScoreSuccess() {
        // Any non-null state other than INITIAL_SCORE takes the update request. For example, a
        // refresh in UPDATE_ROUND_GAME reloads with false, while the first load from INITIAL_SCORE
        // passes true.
        if (mStateMachine != null && !mStateMachine.equals(StateMachine.INITIAL_SCORE)) {
            startUpdateRoundGameState();
        } else {
            startInitialRoundGameState();
        }
    }
}
