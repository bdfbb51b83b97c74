/*
 * Shows the top team lineup in one of three states (loading, empty or normal), driven by the
 * TopTeamManager singleton. onResume, once the fragment sits at back stack depth 2, sets the title
 * from the market state. While mPendingTopTeam is set, it registers as the manager's listener and
 * asks it for the players. onTopTeamInformationsFinished clears the flag, and updateItems chooses
 * the empty or normal state from the manager's two beans. onPause detaches from the manager and
 * stops its work, and onDestroyView resets it, so a new view starts over.
 */
package br.com.jalmerix.cartoleiro.view.topteam;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.topteam.TopTeamFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.topteam.TopTeamScoreBean;
import br.com.jalmerix.cartoleiro.model.business.manager.topteam.TopTeamManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.base.ScoreDescriptionActivity;
import br.com.jalmerix.cartoleiro.view.topteam.viewholder.TopTeamFieldViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Locale;

/**
 * Top team of the round (market closed) or of the championship (market open), opened at depth 2
 * from the players screen. TopTeamManager builds the lineup from the players PlayersManager has
 * already loaded; the field is drawn by a TopTeamFieldViewHolder inside a RecyclerView.
 */
public class TopTeamFragment extends BaseFragment implements TopTeamManager.TopTeamManagerListener,
        TopTeamFieldViewHolder.TopTeamFieldViewHolderListener {
    private static final String LOG_TAG = "TopTeamFragment";

    /**
     * Filled in onCreateView by ButterKnife and set back to null by unbind in onDestroyView, so
     * code that may run after the view is gone checks for null, as updateItems does with mScore.
     */
    @BindView(R.id.top_team_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.top_team_fragment_content_container) LinearLayout mContentContainer;
    @BindView(R.id.top_team_fragment_score) TextView mScore;
    @BindView(R.id.top_team_fragment_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.top_team_fragment_empty_container) LinearLayout mEmptyContainer;

    private Unbinder mUnbinder;

    /**
     * Created with the fragment, not with the view, so it outlives onDestroyView; its listener is
     * set in onCreateView and dropped in onDestroyView, and holders bound in between call back
     * only through it.
     */
    private final TopTeamAdapter mAdapter = new TopTeamAdapter();

    /**
     * True while a lineup still has to be computed; a pause before the result arrives leaves it
     * set, so the next resume asks again.
     */
    private boolean mPendingTopTeam = true;

    /**
     * Starts false, so the first pause detaches from the manager; only a resume at depth 2 clears
     * it again, so a second pause without such a resume in between skips the detach.
     */
    private boolean mPaused;

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "top_team");
        return bundle;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_team_fragment, container, false);
        // Binding must come first, because the UI constructor sets up mRecyclerView and
        // toLoadindState changes the bound containers.
        mUnbinder = ButterKnife.bind(this, view);
        (mUI = new UI()).toLoadindState();
        // The adapter hands this fragment to every holder it binds, so player clicks and the
        // images and market checks reach this screen.
        mAdapter.setListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never bound a layout.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // The score description overlay belongs to this screen's players, so it is closed with it.
        Activity activity = getActivity();
        if (activity instanceof ScoreDescriptionActivity) {
            ((ScoreDescriptionActivity) activity).toHideScoreDescriptionView();
        }
        // Together with setting the flag again, this makes the next view ask the manager from
        // scratch instead of reading beans kept from this one.
        TopTeamManager.getInstance().resetManager();
        mPendingTopTeam = true;
        mAdapter.removeListener();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depth 2: this screen sits on top of the players screen.
        if (getBackStackEntryCount() == 2) {
            // A closed market gives the round title and an open one the championship title.
            if (Utils.isMarketClosed(getContext())) {
                changeActivityTitle(R.string.toolbar_menu_round_top_team_title);
            } else {
                changeActivityTitle(R.string.toolbar_menu_championship_top_team_title);
            }
            showToolbarBackButton();
            // Only a lineup not yet delivered is requested; after onTopTeamInformationsFinished,
            // later resumes keep the views as they are.
            if (mPendingTopTeam) {
                startTopTeamState();
            }
            mPaused = false;
        }
    }

    @Override
    public void onPause() {
        // The listener is removed before the running load is stopped; mPendingTopTeam stays true
        // if the result had not arrived, so the next resume starts the load again.
        if (!mPaused) {
            TopTeamManager.getInstance().removeListener();
            TopTeamManager.getInstance().stopTopTeamInformations();
        }
        mPaused = true;
        super.onPause();
    }

    /*
     * TopTeamManagerListener method
     */
    @Override
    public void onTopTeamInformationsFinished() {
        // Cleared before the views change, so a resume after this point does not load again.
        mPendingTopTeam = false;
        updateItems();
    }

    /*
     * TopTeamFieldViewHolderListener methods
     */
    @Override
    public void onPlayerClicked(PlayerBean player) {
        Activity activity = getActivity();
        // Only an activity implementing ScoreDescriptionActivity can show the overlay; in any
        // other host the click does nothing.
        if (activity instanceof ScoreDescriptionActivity) {
            ((ScoreDescriptionActivity) activity).toShowScoreDescriptionView(player, -1, false, false);
        }
    }

    @Override
    public boolean isImagesEnabled() {
        return Utils.isImagesEnabled();
    }

    @Override
    public boolean isMarketClosed() {
        return Utils.isMarketClosed(getContext());
    }

    /*
     * UI methods
     */
    @OnClick(R.id.top_team_fragment_empty_button)
    public void onEmptyButtonClick() {
        // mUI is null until onCreateView has run.
        if (mUI != null) {
            mUI.toLoadindState();
        }
        // Retries from the empty state; the listener is set again inside, since onPause may have
        // removed it.
        startTopTeamState();
    }

    private UI mUI;
    /**
     * Each state method shows exactly one of the content, the empty message or the progress bar,
     * and hides the other two.
     */
    private class UI {
        UI() {
            setupUI();
        }

        private void setupUI() {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
        }

        private void toLoadindState() {
            mContentContainer.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private void toEmptyState() {
            mContentContainer.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        private void toNormalState() {
            mContentContainer.setVisibility(View.VISIBLE);
            mEmptyContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /*
     * Private methods
     */
    private void startTopTeamState() {
        // Set before the request, so a pause before the answer leaves the lineup pending.
        mPendingTopTeam = true;
        // The listener is set before asking, so if the manager answers at once it already has
        // somewhere to report.
        TopTeamManager.getInstance().setListener(this);
        TopTeamManager.getInstance().getPlayersInformations();
    }

    private void updateItems() {
        TopTeamScoreBean scoreBean = TopTeamManager.getInstance().getTopTeamScoreBean();
        TopTeamFieldBean fieldBean = TopTeamManager.getInstance().getTopTeamFieldBean();

        // Both beans stay null until the manager found at least one scored player.
        if (scoreBean == null || fieldBean == null) {
            // A null item makes getItemCount return 0, so the list drops any card left from an
            // earlier load.
            mAdapter.setItem(null);
            mAdapter.notifyDataSetChanged();
            if (mUI != null) {
                mUI.toEmptyState();
            }
            return;
        }

        // The manager never sets the field height, so the screen does, as the other field screens.
        fieldBean.setFieldHeight(Utils.getFieldHeight(getActivity()));
        mAdapter.setItem(fieldBean);
        mAdapter.notifyDataSetChanged();

        // mScore is null once the view has been unbound.
        if (mScore != null) {
            Double score = scoreBean.getScore();
            // With a score of 1234.5 in a US locale this gives "1,234.50"; a null score shows the
            // empty-score text instead.
            String scoreText = score != null
                    ? String.format(Locale.getDefault(), "%1$,.2f", score)
                    : getString(R.string.score_empty_text);
            mScore.setText(getString(R.string.top_team_fragment_score_text, scoreText));
        }
        if (mUI != null) {
            mUI.toNormalState();
        }
    }

    /**
     * Holds the one field card of the top team.
     */
    private static class TopTeamAdapter extends RecyclerView.Adapter<TopTeamFieldViewHolder> {
        /**
         * Null means an empty list; anything else is the single field card at position 0.
         */
        private TopTeamFieldBean mItem;
        private TopTeamFieldViewHolder.TopTeamFieldViewHolderListener mListener;

        @NonNull
        @Override
        public TopTeamFieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.team_field_card, parent, false);
            return new TopTeamFieldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TopTeamFieldViewHolder holder, int position) {
            if (mItem != null) {
                // The listener is set on every bind, before bindData, so a recycled holder gets
                // the current listener, or null after removeListener.
                holder.setListener(mListener);
                holder.bindData(mItem);
            }
        }

        @Override
        public int getItemCount() {
            return mItem != null ? 1 : 0;
        }

        void setItem(TopTeamFieldBean item) {
            mItem = item;
        }

        void setListener(TopTeamFieldViewHolder.TopTeamFieldViewHolderListener listener) {
            mListener = listener;
        }

        void removeListener() {
            mListener = null;
        }
    }
}
