/*
 * Shows a league's playoff bracket in a list, loading it through a chain of manager singletons
 * that call back into this fragment as their listener. The chain runs from league info, then
 * optionally live scores, then playoff info. Each start*State method records the current step in
 * mStateMachine and sends that step's request. The success and error callbacks choose the next
 * step, and checkStateMachine resends the recorded step when the fragment comes back on top. The
 * UI inner class switches which panel is visible and toggles the share menu. Two AsyncTasks share
 * the bracket, one as a stacked JPEG image and one as plain text.
 */
package br.com.jalmerix.cartoleiro.view.league.playoff;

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
import android.os.Handler;
import android.os.Looper;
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.league.playoff.LeaguePlayoffAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.share.ShareLeaguePlayoffAdapter;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffItem;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.playoff.LeaguePlayoffManager;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.league.LeagueTeamFragment;
import br.com.jalmerix.cartoleiro.view.league.playoff.viewholder.AbstractLeaguePlayoffViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for the three managers, both adapters and pull-to-refresh, so every
 * asynchronous result lands in one of the callbacks below.
 */
public class LeaguePlayoffFragment extends BaseFragment implements LeagueManager.LeagueManagerListener,
        ScoreManager.ScoreManagerListener, LeaguePlayoffManager.LeaguePlayoffManagerListener,
        LeaguePlayoffAdapter.LeaguePlayoffAdapterListener,
        ShareLeaguePlayoffAdapter.ShareLeaguePlayoffAdapterAdapterListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Subfolder of the app cache directory. saveImage writes here and sendShareIntent rebuilds the
     * URI from the same name, so both must agree.
     */
    private static final String FOLDER_NAME = "images";
    /**
     * Any file in the images folder whose name contains this text counts as an earlier shared
     * image, and saveImage may delete it.
     */
    private static final String FILE_COMPARETOR_NAME = "image";
    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int PICTURE_QUALITY = 30;
    private static final String LOG_TAG = "LeaguePlayoffFragment";
    @BindView(R.id.league_playoff_fragment_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.league_playoff_fragment_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.league_playoff_fragment_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.league_playoff_fragment_league_error_container)
    LinearLayout mLeagueErrorContainer;
    @BindView(R.id.league_playoff_fragment_league_not_drawn_message)
    TextView mLeagueNotDrawnMessage;
    /**
     * Step of the loading chain to resume. It starts at INITIAL_LEAGUE, so the first resume loads
     * the league. It is set to null after an error, which makes checkStateMachine do nothing until
     * the retry button restarts loading.
     */
    private StateMachine mStateMachine = StateMachine.INITIAL_LEAGUE;
    /**
     * Drives the visible list. The share adapter below binds the same items into off-screen views
     * that are rendered for the image.
     */
    private final LeaguePlayoffAdapter mAdapter = new LeaguePlayoffAdapter();
    private final ShareLeaguePlayoffAdapter mShareLeaguePlayoffAdapter = new ShareLeaguePlayoffAdapter();
    /**
     * Share item visibility saved when another fragment is pushed on top, and restored when this
     * one is back on top.
     */
    private boolean mIsShareMenuItemVisible;
    /**
     * True from onPause until this fragment is resumed at back stack depth 2. It blocks menu
     * handling and keeps onPause's teardown from running twice.
     */
    private boolean mPaused;
    private Unbinder mUnbinder;
    /**
     * Created in onCreateView, so callbacks that arrive before then, or through paths that run
     * without a view, check it for null.
     */
    private UI mUI;
    /**
     * Depth seen by the previous backStackChangedListener call, used to detect a push from 2 to 3.
     */
    private int mLastBackStackCount;

    /**
     * Resends the request of the recorded step. onResume calls this, so the step that onPause
     * stopped is restarted. A null state, left by an error, resends nothing.
     */
    private void checkStateMachine() {
        if (mStateMachine != null) {
            switch (mStateMachine) {
                case NOT_DRAWN:
                    startNotDrawnState();
                    break;

                case INITIAL_LEAGUE:
                    startInitialLeagueState();
                    break;

                case INITIAL_SCORE:
                    startInitialScoreState();
                    break;

                case INITIAL_INFO:
                    startInitialInfoState();
                    break;

                case UPDATE_SCORE:
                    startUpdateScoreState();
                    break;

                case UPDATE_INFO:
                    startUpdateInfoState();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The league counts as finished when its end round is before the market's current round. For
     * example, end round 10 with market round 11 gives true. Any missing league, market or base
     * bean gives false.
     */
    private boolean isLeagueFinished() {
        boolean leagueFinished = false;
        LeagueBean leagueBean =  LeaguePlayoffManager.getInstance().getLeagueBean();

        if (leagueBean != null) {
            MarketBean marketBean = MarketManager.getInstance().getMarketBean();

            if (marketBean != null) {
                LeagueBaseBean leagueBaseBean = leagueBean.getLeague();

                if (leagueBaseBean != null) {
                    leagueFinished = leagueBaseBean.getEndRound() < marketBean.getRound();
                }
            }
        }

        return leagueFinished;
    }

    /**
     * Used by the retry button. The loading view is shown and the whole chain runs again from the
     * league request.
     */
    private void loadInitialData() {
        if (mUI != null) {
            mUI.toLoadindState();
        }

        // Loading starts from the league, so onLeagueInformationsSuccess sets the league bean and
        // checks the draw before scores or playoff info are fetched.
        startInitialLeagueState();
    }

    /**
     * Uses the name of the LEAGUE_EXTRA argument as the title, or the empty-title string when
     * there are no arguments, no league or no name.
     */
    private void setActivityTitle() {
        Bundle bundle = getArguments();
        String title = null;

        if (bundle != null) {
            LeagueBaseBean leagueBaseBean = (LeagueBaseBean) bundle.getSerializable("LEAGUE_EXTRA");

            if (leagueBaseBean != null) {
                title = leagueBaseBean.getName();
            }
        }

        title = title == null ? getString(R.string.league_playoff_fragment_empty_title) : title;
        changeActivityTitle(title);
    }

    /**
     * INITIAL_INFO and UPDATE_INFO send the same request. They differ only in the step they
     * record.
     */
    private void startInitialInfoState() {
        mStateMachine = StateMachine.INITIAL_INFO;
        LeaguePlayoffManager.getInstance().setListener(this);
        LeaguePlayoffManager.getInstance().getLeaguePlayoffInformations();
    }

    /**
     * setResources and setListener must come before the request so the result reaches
     * onLeagueInformationsSuccess or onLeagueInformationsError. With no arguments nothing is sent,
     * and the loading view stays.
     */
    private void startInitialLeagueState() {
        mStateMachine = StateMachine.INITIAL_LEAGUE;
        Bundle bundle = getArguments();

        if (bundle != null) {
            LeagueBaseBean leagueBaseBean = (LeagueBaseBean) bundle.getSerializable("LEAGUE_EXTRA");

            LeagueManager.getInstance().setResources(getResources());
            LeagueManager.getInstance().setListener(this);
            LeagueManager.getInstance().getLeagueInformations(leagueBaseBean);
        }
    }

    private void startInitialScoreState() {
        mStateMachine = StateMachine.INITIAL_SCORE;
        // ScoreManager keeps a list of listeners through addListener, unlike the other managers'
        // single setListener, so onPause removes this fragment by reference.
        ScoreManager.getInstance().addListener(this);
        ScoreManager.getInstance().getScore();
    }

    /**
     * Sends no request. Recording NOT_DRAWN lets a later resume show the message again without
     * refetching.
     */
    private void startNotDrawnState() {
        mStateMachine = StateMachine.NOT_DRAWN;

        if (mUI != null) {
            mUI.toLeagueNotDrawnState();
        }
    }

    private void startUpdateInfoState() {
        mStateMachine = StateMachine.UPDATE_INFO;
        LeaguePlayoffManager.getInstance().setListener(this);
        LeaguePlayoffManager.getInstance().getLeaguePlayoffInformations();
    }

    /**
     * Reached only through checkStateMachine with the state already UPDATE_SCORE, so the state is
     * not set here. With the market closed, scores are fetched only when due. Otherwise
     * onScoreSuccess runs at once, and from UPDATE_SCORE it moves to UPDATE_INFO and refetches
     * playoff info. With the market open only the spinner is stopped.
     */
    private void startUpdateScoreState() {
        if (Utils.isMarketClosed(getContext())) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(true);
            }

            if (ScoreManager.getInstance().isTimeToUpdate()) {
                ScoreManager.getInstance().addListener(this);
                ScoreManager.getInstance().getScore();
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

    /**
     * Runs on the UI thread and reads the list the playoff manager just filled.
     */
    private void updateItems() {
        Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(() -> {
                // An empty bracket is handled like a load failure: the state is cleared and the
                // retry panel is shown.
                if (LeaguePlayoffManager.getInstance().getLeaguePlayoffList().isEmpty()) {
                    mStateMachine = null;

                    if (mUI != null) {
                        mUI.toLeagueErrorState();
                    }
                }

                else {
                    // UPDATE_SCORE is the resting state once the bracket is shown. It makes resume
                    // and the menu treat the data as loaded.
                    mStateMachine = StateMachine.UPDATE_SCORE;
                    mAdapter.setItems(LeaguePlayoffManager.getInstance().getLeaguePlayoffList());
                    mAdapter.notifyDataSetChanged();

                    if (mUI != null) {
                        mUI.toNormalState();
                    }
                }
            });
        }
    }

    /**
     * Depth 2 means this fragment is on top, and depth 3 means another fragment, such as the team
     * screen from onCardClicked, was pushed over it. On the way up the managers are stopped
     * through a direct onPause call. On the way back they are restarted through a direct onResume
     * call.
     */
    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        // mPaused keeps a return to depth 2 from resuming a fragment that was never paused by the
        // push.
        if (backStackEntryCount == 2 && mPaused) {
            mPaused = false;
            setShareMenuItemVisibility(mIsShareMenuItemVisible);
            onResume();
        }

        else if (backStackEntryCount == 3 && mLastBackStackCount == 2) {
            mIsShareMenuItemVisible = isShareMenuItemVisible();
            setShareMenuItemVisibility(false);
            onPause();
        }

        mLastBackStackCount = backStackEntryCount;
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "league-playoff");
        return  bundle;
    }

    /**
     * True only for the market's current round while the market is closed. With market round 5,
     * round 5 gives true if the market is closed, and round 4 always gives false. ShareTextTask
     * uses this to prefer the team's live score over the score stored in the key.
     */
    @Override
    public boolean isCurrentRoundAndMarketNotOpened(int round) {
        boolean is = false;
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        if (marketBean != null) {
            if (round == marketBean.getRound()) {
                is = Utils.isMarketClosed(getContext());
            }
        }

        return is;
    }

    /**
     * Opens the team screen in playoff mode. Pushing it raises the back stack to 3, which pauses
     * this fragment through backStackChangedListener.
     */
    @Override
    public void onCardClicked(int teamId) {
        Bundle bundle = new Bundle();
        bundle.putInt("TEAM_ID_EXTRA", teamId);
        bundle.putBoolean("LEAGUE_PLAYOFF_EXTRA", true);
        LeagueTeamFragment leagueTeamFragment = new LeagueTeamFragment();
        leagueTeamFragment.setArguments(bundle);
        openFragment(leagueTeamFragment, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu , @NonNull MenuInflater menuInflater) {
        // The share items appear only after the bracket is shown, in the UPDATE_SCORE state, and
        // not while another fragment covers this one.
        if (!mPaused && mStateMachine != null && mStateMachine == StateMachine.UPDATE_SCORE) {
            setShareMenuItemVisibility(true);
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before UI is created, because UI's setup uses mSwipeRefresh and
        // mRecyclerView directly. The loading view stays until the first callback changes it.
        View fragmentView = layoutInflater.inflate(R.layout.league_playoff_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, fragmentView);
        mUI = new UI();
        mUI.toLoadindState();
        mAdapter.setListener(this);
        mShareLeaguePlayoffAdapter.setListener(this);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // After unbinding, the bound view fields are null, which the null checks in UI and the
        // callbacks depend on.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        // The manager singletons outlive this fragment. Their league and playoff data are cleared
        // so that a league opened next does not start from this one's data.
        LeagueManager.getInstance().resetLeagueBean();
        LeaguePlayoffManager.getInstance().resetLeagueBean();
        LeaguePlayoffManager.getInstance().clearLeaguePlayoffList();
        LeaguePlayoffManager.getInstance().clearTeamsList();
        mAdapter.removeListener();
        mShareLeaguePlayoffAdapter.removeListener();
        hideDialog();
        super.onDestroyView();
    }

    @OnClick(R.id.league_playoff_fragment_retry_button)
    public void onLeagueErrorButtonClick() {
        loadInitialData();
    }

    /**
     * Clearing the state keeps resume from retrying. The error panel's retry button restarts
     * loading.
     */
    @Override
    public void onLeagueInformationsError() {
        mStateMachine = null;

        if (mUI != null) {
            mUI.toLeagueErrorState();
        }
    }

    /**
     * Hands the league to the playoff manager, then picks the next step. An undrawn league shows
     * the not-drawn message. A drawn league fetches live scores first only when the market is
     * closed, a score update is due and the league is not finished. Otherwise it goes straight to
     * playoff info.
     */
    @Override
    public void onLeagueInformationsSuccess() {
        LeagueBean leagueBean =  LeagueManager.getInstance().getLeagueBean();
        LeaguePlayoffManager.getInstance().setLeagueBean(leagueBean);

        if (leagueBean != null && leagueBean.getLeague().wasDrawn()) {
            if (Utils.isMarketClosed(getContext()) && ScoreManager.getInstance().isTimeToUpdate()
                    && !isLeagueFinished()) {
                startInitialScoreState();
            }
            else {
                startInitialInfoState();
            }
        }
        else {
            startNotDrawnState();
        }
    }

    /**
     * The callback may arrive off the main thread, so the spinner and list updates are posted to
     * the main looper.
     */
    @Override
    public void onLeaguePlayoffInformationsFinished() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }

            updateItems();
        });
    }

    /**
     * Ignored while paused. The image task gets the views built by UI.getAdapterViews and uses the
     * share card container width as its fixed render width. Both items report the selection as
     * handled even when mUI is null.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        boolean itemSelected = false;

        if (!mPaused) {
            switch (menuItem.getItemId()) {
                case R.id.toolbar_menu_share_image:
                    if (mUI != null) {
                        new ShareImageTask(mUI.getAdapterViews(),
                                getResources().getDimensionPixelSize(R.dimen.share_league_playoff_round_title_card_container_width))
                                .execute();
                    }

                    itemSelected = true;

                    break;

                case R.id.toolbar_menu_share_text:
                    new ShareTextTask().execute();
                    itemSelected = true;
                    break;

                default:
                    break;
            }
        }

        return itemSelected;
    }

    @Override
    public void onPause() {

        // Guarded so that a direct call from backStackChangedListener, followed by the system's
        // own onPause, stops the managers once. Requests in flight are stopped, but mStateMachine
        // is kept so checkStateMachine can resend them.
        if (!mPaused) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }

            LeagueManager.getInstance().clearResources();
            LeagueManager.getInstance().removeListener();
            LeagueManager.getInstance().stopLeagueInformations();
            ScoreManager.getInstance().removeListener(this);
            LeaguePlayoffManager.getInstance().removeListener();
            LeaguePlayoffManager.getInstance().stopLeaguePlayoffInformations();
            LeaguePlayoffManager.getInstance().stopTeamsSubs();
        }

        mPaused = true;
        super.onPause();
    }

    /**
     * Pull-to-refresh refetches only while the market is closed and the league is not finished.
     * Otherwise the spinner stops at once. When scores are not due, onScoreSuccess runs directly
     * and refetches playoff info.
     */
    @Override
    public void onRefresh() {
        if (Utils.isMarketClosed(getContext()) && !isLeagueFinished()) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(true);
            }

            if (ScoreManager.getInstance().isTimeToUpdate()) {
                ScoreManager.getInstance().addListener(this);
                ScoreManager.getInstance().getScore();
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

    @Override
    public void onResume() {
        super.onResume();

        // Acts only at back stack depth 2, when this fragment is on top. At other depths the
        // resume is skipped, and backStackChangedListener calls onResume again when the depth
        // returns to 2.
        if (getBackStackEntryCount() == 2) {
            setActivityTitle();
            showToolbarBackButton();
            checkStateMachine();
            mPaused = false;
        }
    }

    /**
     * The snackbar appears only while the swipe view is bound. During the first load, or after an
     * error, the chain still goes on to playoff info, so the bracket loads without live scores. In
     * update states nothing further is requested.
     */
    @Override
    public void onScoreError() {
        if (mSwipeRefresh != null && mUI != null) {
            mSwipeRefresh.setRefreshing(false);
            mUI.showErrorSnackBar();
        }

        if (mStateMachine == null || mStateMachine.equals(StateMachine.INITIAL_SCORE)) {
            startInitialInfoState();
        }
    }

    /**
     * INITIAL_SCORE or a null state leads to INITIAL_INFO, and any other state leads to
     * UPDATE_INFO. For example, a pull-to-refresh from UPDATE_SCORE ends in UPDATE_INFO.
     */
    @Override
    public void onScoreSuccess() {
        if (mStateMachine != null && !mStateMachine.equals(StateMachine.INITIAL_SCORE)) {
            startUpdateInfoState();
        }
        else {
            startInitialInfoState();
        }
    }

    /**
     * Steps of the loading chain. The first three are only passed through on the first load.
     * UPDATE_SCORE is where the fragment rests after items are shown.
     */
    private enum StateMachine {
        INITIAL_LEAGUE,
        NOT_DRAWN,
        INITIAL_SCORE,
        INITIAL_INFO,
        UPDATE_SCORE,
        UPDATE_INFO
    }

    @SuppressLint("StaticFieldLeak")
    private class ShareImageTask extends AsyncTask<Void, Void, Boolean> {
        private final List<View>  mViews;
        private final int mWidth;
        /**
         * Copies of the views' drawing caches. A view whose cache is null adds nothing, so indexes
         * may fall behind mViews.
         */
        private final List<Bitmap> mBitmaps;
        /**
         * Sum of all measured view heights, which becomes the height of the combined image.
         */
        private int mHeight;
        /**
         * Set by saveImage and read by sendShareIntent to find the same file again.
         */
        private String mFileName;

        ShareImageTask(List<View> views, int width) {
            mViews = views;
            mWidth = width;
            mBitmaps = new ArrayList<>();
        }

        /**
         * Writes the bitmap as a JPEG into the images cache folder and then recycles it. Returns
         * false for a null bitmap, for example when the width or height was zero, for a detached
         * fragment, or when writing throws.
         */
        private boolean saveImage(Bitmap bitmap) {
            boolean saved = false;

            if (bitmap != null) {
                FileOutputStream fileOutputStream = null;
                File cacheDir;

                try {
                    Context context = getContext();
                    if (context != null) {
                        cacheDir = context.getCacheDir();
                        File cacheDirFiles = new File(cacheDir , FOLDER_NAME);
                        cacheDirFiles.mkdirs();

                        File[] files = cacheDirFiles.listFiles();

                        // Removes the first previously shared image found
                        for (File file : files) {
                            if (file.getName().contains(FILE_COMPARETOR_NAME)) {
                                if (file.delete()) {
                                    break;
                                }
                            }
                        }

                        // The current time in milliseconds is formatted into the file name string,
                        // so each share writes a new file.
                        mFileName = getResources().getString(
                                R.string.league_playoff_fragment_share_file_title, String.valueOf(System.currentTimeMillis()));
                        String fullPath = cacheDirFiles.toString() + File.separator + mFileName;
                        fileOutputStream = new FileOutputStream(fullPath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, fileOutputStream);
                        bitmap.recycle();
                        fileOutputStream.flush();
                        saved = true;
                    }
                }
                catch (IOException | IllegalStateException e) {
                    // The image is reported as not saved
                }
                finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        }
                        catch (IOException e) {
                            // Nothing to do when the stream can't be closed
                        }
                    }
                }
            }

            return saved;
        }

        /**
         * On success, offers the saved file through a content URI in the system chooser. On
         * failure, shows the share error snackbar.
         */
        private void sendShareIntent(boolean hasSaved) {
            Context context = getContext();
            if (context != null) {
                if (hasSaved) {
                    File dir = new File(context.getCacheDir(), FOLDER_NAME);
                    // The authority must match the app's FileProvider declaration, and the path
                    // must lie in a folder that the provider exposes, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(context, "br.com.jalmerix.cartoleiro.fileprovider", new File(dir , mFileName));
                    FragmentActivity fragmentActivity = getActivity();

                    if (uri != null && fragmentActivity != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // Granting URI read permission lets the receiving app open the cached
                        // file.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, fragmentActivity.getContentResolver().getType(uri));
                        intent.putExtra(Intent.EXTRA_STREAM, uri);

                        try {
                            fragmentActivity.startActivity(Intent.createChooser(intent, getString(R.string.league_playoff_fragment_share_message)));
                        }
                        catch (SecurityException e) {
                            if (mUI != null) {
                                mUI.showShareErrorSnackBar();
                            }
                        }
                    }
                }
                else {
                    if (mUI != null) {
                        mUI.showShareErrorSnackBar();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (mUI != null) {
                mUI.showShareProgressDialog(R.string.league_playoff_fragment_share_image_progress_dialog_message);
            }

            // Each view is measured at exactly the share width with an unspecified height, so it
            // takes its full content height, and is then laid out. Its drawing cache is copied
            // because the cache belongs to the view. For example, at width 1000 px, views of 200
            // and 300 px give mHeight 500.
            for (View view : mViews) {
                view.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) {
                    mBitmaps.add(bitmap.copy(bitmap.getConfig(),false));
                }

                mHeight += view.getMeasuredHeight();
            }
        }

        /**
         * Logs the share event, then paints the background color, or white without a context, over
         * a canvas of the share width and total height.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            Bitmap bitmap = null;
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "league-playoff-image");
            CartoleiroApplication.getInstance().logEvent("share", bundle);

            // A zero width or height leaves the bitmap null, so saveImage returns false and the
            // share error snackbar is shown.
            if (mWidth > 0 && mHeight > 0) {
                bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                Context context = getContext();

                if (context != null) {
                    paint.setColor(ContextCompat.getColor(context, R.color.activity_background));
                }
                else {
                    paint.setColor(Color.WHITE);
                }

                canvas.drawRect(0,0, bitmap.getWidth(), bitmap.getHeight(), paint);
                int top = 0;

                // Each copy is drawn directly below the previous one by advancing top by its
                // height. Every copy is recycled once drawn.
                for (int i = 0; i < mViews.size(); i++) {
                    if (i < mBitmaps.size()) {
                        Bitmap bitmap2 = mBitmaps.get(i);

                        if (!bitmap2.isRecycled()) {
                            canvas.drawBitmap(bitmap2, 0,top, paint);
                            top += bitmap2.getHeight();
                        }

                        bitmap2.recycle();
                    }
                }
            }

            // Both lists are cleared after drawing, so the same task's views and copies are used
            // only once.
            mViews.clear();
            mBitmaps.clear();
            return saveImage(bitmap);
        }

        @Override
        protected void onPostExecute(Boolean hasSaved) {
            hideDialog();
            sendShareIntent(hasSaved);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ShareTextTask extends AsyncTask<Void, Void, String> {

        /**
         * Uses startActivity without a chooser. Any exception, such as no app to receive the text,
         * shows the share error snackbar.
         */
        private void sendShareIntent(String shareText) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");

            try {
                startActivity(sendIntent);
            }
            catch (Exception e) {
                if (mUI != null) {
                    mUI.showShareErrorSnackBar();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (mUI != null) {
                mUI.showShareProgressDialog(R.string.league_playoff_fragment_share_text_progress_dialog_message);
            }
        }

        /**
         * The text starts with a header line such as "---- League ----". Each round adds its title
         * between blank lines. Each key adds a line such as "Home 45.3 x Away 38.1", with players
         * played appended to each team when the round is live.
         */
        @Override
        protected String doInBackground(Void... voids) {
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "league-playoff-text");
            CartoleiroApplication.getInstance().logEvent("share", bundle);
            StringBuilder stringBuilder = new StringBuilder();
            LeagueBean leagueBean =  LeagueManager.getInstance().getLeagueBean();

            if (leagueBean != null && leagueBean.getLeague() != null) {
                stringBuilder.append("---- ");
                stringBuilder.append(leagueBean.getLeague().getName());
                stringBuilder.append(" ----");
                stringBuilder.append(System.getProperty("line.separator"));
            }

            for (LeaguePlayoffItem item : LeaguePlayoffFragment.this.mAdapter.getItems()) {
                switch (item.getLeaguePlayoffItemType()) {
                    case ROUND_KEY:
                        LeaguePlayoffRoundKeyBean leaguePlayoffRoundKeyBean = (LeaguePlayoffRoundKeyBean) item;
                        TeamBean homeTeamBean = leaguePlayoffRoundKeyBean.getHomeTeamBean();
                        TeamBean awayTeamBean = leaguePlayoffRoundKeyBean.getAwayTeamBean();
                        // For the market's current round while the market is closed, a team's live
                        // score replaces the score stored in the key.
                        boolean isCurrentRoundAndMarketNotOpened = isCurrentRoundAndMarketNotOpened(leaguePlayoffRoundKeyBean.getRound());

                        if (homeTeamBean != null) {
                            Double homeTeamScore = leaguePlayoffRoundKeyBean.getHomeTeamScore();

                            if (isCurrentRoundAndMarketNotOpened && homeTeamBean.getTeamScore() != null) {
                                homeTeamScore = homeTeamBean.getTeamScore().getScore();
                            }

                            if (homeTeamBean.getTeam() != null) {
                                stringBuilder.append(homeTeamBean.getTeam().getName());
                                stringBuilder.append(" ");
                            }

                            stringBuilder.append(homeTeamScore);

                            if (isCurrentRoundAndMarketNotOpened && homeTeamBean.getTeamScore() != null) {
                                stringBuilder.append(" ");
                                stringBuilder.append(getResources().getString(
                                        R.string.league_playoff_fragment_share_text_players_played_message, homeTeamBean.getTeamScore().getPlayersPlayed()));
                            }
                        }

                        Double awayTeamScore = leaguePlayoffRoundKeyBean.getAwayTeamScore();

                        if (awayTeamBean != null) {
                            // " x " is added only when both teams are present, so a key with one
                            // team prints just that team.
                            if (homeTeamBean != null) {
                                stringBuilder.append(" ");
                                stringBuilder.append("x");
                                stringBuilder.append(" ");
                            }

                            if (awayTeamBean.getTeamScore() != null & isCurrentRoundAndMarketNotOpened) {
                                awayTeamScore = awayTeamBean.getTeamScore().getScore();
                            }

                            if (awayTeamBean.getTeam() != null) {
                                stringBuilder.append(awayTeamBean.getTeam().getName());
                                stringBuilder.append(" ");
                            }

                            stringBuilder.append(awayTeamScore);

                            if (isCurrentRoundAndMarketNotOpened && awayTeamBean.getTeamScore() != null) {
                                stringBuilder.append(" ");
                                stringBuilder.append(getResources().getString(
                                        R.string.league_playoff_fragment_share_text_players_played_message,
                                        awayTeamBean.getTeamScore().getPlayersPlayed()));
                            }
                        }

                        // A key with neither team adds no text and no line break.
                        if (homeTeamBean != null || awayTeamBean != null) {
                            stringBuilder.append(System.getProperty("line.separator"));
                        }

                        break;

                    case ROUND_TITLE:
                        // Utils.getRoundTitle needs a context. Without one, the round title and
                        // its blank lines are left out.
                        Context context = getContext();

                        if (context != null) {
                            LeaguePlayoffRoundBean leaguePlayoffRoundBean = (LeaguePlayoffRoundBean) item;
                            stringBuilder.append(System.getProperty("line.separator"));
                            stringBuilder.append(Utils.getRoundTitle(context, leaguePlayoffRoundBean.getRoundKeyType()));
                            stringBuilder.append(System.getProperty("line.separator"));
                            stringBuilder.append(System.getProperty("line.separator"));
                        }

                        break;

                    default:
                        break;
                }
            }

            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            sendShareIntent(result);
        }
    }

    /**
     * Owns the snackbars and panel visibility. Each to* method shows exactly one of the list, the
     * progress bar, the error panel or the not-drawn message. Only toNormalState shows the share
     * item.
     */
    private class UI {
        private Snackbar mErrorSnackbar;
        private Snackbar mShareErrorSnackbar;

        UI() {
            setupUI();
        }

        /**
         * Gives the share adapter the visible adapter's items. It then creates and binds a new
         * view holder for every position, using the recycler view as parent, and returns the item
         * views for ShareImageTask to render.
         */
        private List<View> getAdapterViews() {
            List<View> views = new ArrayList<>();
            LeaguePlayoffFragment.this.mShareLeaguePlayoffAdapter.setItems(LeaguePlayoffFragment.this.mAdapter.getItems());

            for (int i = 0; i < LeaguePlayoffFragment.this.mAdapter.getItemCount(); i++) {
                AbstractLeaguePlayoffViewHolder abstractLeaguePlayoffViewHolder = LeaguePlayoffFragment.this.mShareLeaguePlayoffAdapter.onCreateViewHolder(
                        LeaguePlayoffFragment.this.mRecyclerView, LeaguePlayoffFragment.this.mShareLeaguePlayoffAdapter.getItemViewType(i));
                LeaguePlayoffFragment.this.mShareLeaguePlayoffAdapter.onBindViewHolder(abstractLeaguePlayoffViewHolder, i);
                views.add(abstractLeaguePlayoffViewHolder.itemView);
            }

            return views;
        }

        /**
         * Gives the list a vertical layout manager and the visible adapter, and routes
         * pull-to-refresh to this fragment's onRefresh.
         */
        private void setupUI() {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            mSwipeRefresh.setOnRefreshListener(LeaguePlayoffFragment.this);
            Context context = getContext();

            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context,
                        R.color.swipe_refresh_progress_background));
            }

            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(LeaguePlayoffFragment.this.mAdapter);
        }

        /**
         * The isAdded check skips the snackbar when the score callback arrives after the fragment
         * is detached. The earlier snackbar is dismissed so only one is shown.
         */
        private void showErrorSnackBar() {
            if (LeaguePlayoffFragment.this.isAdded()) {
                if (mErrorSnackbar != null) {
                    mErrorSnackbar.dismiss();
                }

                mErrorSnackbar = Snackbar.make(LeaguePlayoffFragment.this.mSwipeRefresh,
                        getResources().getString(R.string.league_playoff_fragment_score_error_message),
                        Snackbar.LENGTH_SHORT);

                mErrorSnackbar.show();
            }
        }

        /**
         * Same pattern as the score error snackbar, with its own instance and message for share
         * failures.
         */
        private void showShareErrorSnackBar() {
            if (LeaguePlayoffFragment.this.isAdded()) {
                if (mShareErrorSnackbar != null) {
                    mShareErrorSnackbar.dismiss();
                }

                mShareErrorSnackbar = Snackbar.make(LeaguePlayoffFragment.this.mSwipeRefresh,
                        getResources().getString(R.string.league_playoff_fragment_share_error_message),
                        Snackbar.LENGTH_SHORT);

                mShareErrorSnackbar.show();
            }
        }

        /**
         * The dialog stays until hideDialog runs in a task's onPostExecute or in onDestroyView.
         */
        private void showShareProgressDialog(int message) {
            LeaguePlayoffFragment.this.showDialog(
                    LeaguePlayoffFragment.this.getString(R.string.league_playoff_fragment_share_progress_dialog_title), 0,
                    LeaguePlayoffFragment.this.getString(message), "",
                    null,"", null);
        }

        private void toLeagueErrorState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.VISIBLE);
            }

            if (mLeagueNotDrawnMessage != null) {
                mLeagueNotDrawnMessage.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setShareMenuItemVisibility(false);
        }

        private void toLeagueNotDrawnState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.GONE);
            }

            if (mLeagueNotDrawnMessage != null) {
                mLeagueNotDrawnMessage.setVisibility(View.VISIBLE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setShareMenuItemVisibility(false);
        }

        /**
         * Shown from view creation and on retry until the loading chain reaches a result.
         */
        private void toLoadindState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.GONE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.GONE);
            }

            if (mLeagueNotDrawnMessage != null) {
                mLeagueNotDrawnMessage.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            setShareMenuItemVisibility(false);
        }

        /**
         * The only state that shows the share item, so sharing is offered only once a non-empty
         * bracket is in the adapter.
         */
        private void toNormalState() {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setVisibility(View.VISIBLE);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            if (mLeagueErrorContainer != null) {
                mLeagueErrorContainer.setVisibility(View.GONE);
            }

            if (mLeagueNotDrawnMessage != null) {
                mLeagueNotDrawnMessage.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            setShareMenuItemVisibility(true);
        }
    }
}
