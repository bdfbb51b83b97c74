package br.com.jalmerix.cartoleiro.view.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.schedule.filters.ScheduleFiltersAdapter;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersItem;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersPositionBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersStatusBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersTeamsBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for screens that offer the market (schedule) filters over their own content: position,
 * player status and clubs. The choices are kept here, in the activity, so they survive the
 * schedule screen being closed and opened again, and only reach the screen (through
 * {@link FiltersActivityListener}) when the user taps apply. Subclasses must call initFiltersUI
 * with a view that holds every bound id; until then the overlay methods do nothing.
 */
public abstract class FiltersActivity extends ScoreDescriptionActivity
        implements ScheduleFiltersAdapter.ScheduleFiltersAdapterListener {

    /**
     * Null until initFiltersUI runs, so every entry point checks it before use.
     */
    private BaseUI mUI;

    private FiltersActivityListener mListener;

    private final ScheduleFiltersAdapter mAdapter = new ScheduleFiltersAdapter();

    /**
     * Applied filters, the ones the listener last received. A position id of 0 means every
     * position, an empty team list every club. The status starts as PROBABLE, the schedule
     * screen's default.
     */
    private int mPlayerPositionId;
    private PlayerStatusType mFilterStatusType = PlayerStatusType.PROBABLE;
    private final List<Integer> mFilterTeamsList = new ArrayList<>();

    /**
     * Choices made in the open overlay. They are copied from the applied filters each time the
     * overlay opens, so closing it with back drops them.
     */
    private int mSelectedPlayerPositionId;
    private PlayerStatusType mSelectedStatusType = PlayerStatusType.PROBABLE;
    private final List<Integer> mSelectedTeamsList = new ArrayList<>();

    /**
     * Binding fails if the view lacks any id bound in BaseUI.
     */
    protected void initFiltersUI(View baseView) {
        mUI = new BaseUI(baseView);
    }

    @Override
    public void onBackPressed() {
        // An open filters overlay takes the back press and closes without applying anything.
        if (mUI != null && mUI.isShowingFiltersView()) {
            mUI.toHideFiltersViewState();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * null detaches the current listener; apply then only closes the overlay.
     */
    public void setFiltersListener(FiltersActivityListener listener) {
        mListener = listener;
    }

    /**
     * Used when the schedule screen picks the position itself (from its arguments or a tap on an
     * empty field slot), so the overlay shows the same position the screen filters by.
     */
    public void setPlayerPositionId(int playerPositionId) {
        mPlayerPositionId = playerPositionId;
    }

    /**
     * Opens the overlay in its loading state, loads the choices from the applied filters, fills
     * the list and shows it.
     */
    public void toLoadingFiltersView() {
        if (mUI != null) {
            mUI.toLoadingFiltersViewState();

            mSelectedPlayerPositionId = mPlayerPositionId;
            mSelectedStatusType = mFilterStatusType;
            mSelectedTeamsList.clear();
            mSelectedTeamsList.addAll(mFilterTeamsList);

            mAdapter.setItems(getFiltersItems());
            mAdapter.notifyDataSetChanged();

            mUI.toNormalFiltersViewState();
        }
    }

    /**
     * One card per section, in the order position, status, clubs. The clubs are the twenty of the
     * current championship, matching the twenty slots of the clubs card.
     */
    private List<ScheduleFiltersItem> getFiltersItems() {
        List<ScheduleFiltersItem> items = new ArrayList<>();

        items.add(new ScheduleFiltersPositionBean());
        items.add(new ScheduleFiltersStatusBean());

        ScheduleFiltersTeamsBean teamsBean = new ScheduleFiltersTeamsBean();
        teamsBean.setTeamsList(UtilsTeamsData.getCurrentTeamsList());
        items.add(teamsBean);

        return items;
    }

    /**
     * The chosen values become the applied filters and go to the listener, with a copy of the
     * club list so the listener cannot change the activity's own.
     */
    private void applyFilters() {
        mPlayerPositionId = mSelectedPlayerPositionId;
        mFilterStatusType = mSelectedStatusType;
        mFilterTeamsList.clear();
        mFilterTeamsList.addAll(mSelectedTeamsList);

        if (mUI != null) {
            mUI.toHideFiltersViewState();
        }

        if (mListener != null) {
            mListener.updateFilters(mPlayerPositionId, mFilterStatusType, new ArrayList<>(mFilterTeamsList));
        }
    }

    //**********************************************************************************************
    // ScheduleFiltersAdapterListener
    //**********************************************************************************************

    @Override
    public boolean isPositionChecked(int positionId) {
        return mSelectedPlayerPositionId == positionId;
    }

    @Override
    public void onPositionClicked(int positionId) {
        mSelectedPlayerPositionId = positionId;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isStatusChecked(PlayerStatusType statusType) {
        return mSelectedStatusType == statusType;
    }

    @Override
    public void onStatusClicked(PlayerStatusType statusType) {
        mSelectedStatusType = statusType;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isChecked(Integer teamId) {
        return mSelectedTeamsList.contains(teamId);
    }

    @Override
    public boolean isImagesEnabled() {
        return Utils.isImagesEnabled();
    }

    /**
     * A tap adds the club to the filter or takes it out again. No club checked means every club.
     */
    @Override
    public void onTeamClicked(Integer teamId) {
        if (!mSelectedTeamsList.remove(teamId)) {
            mSelectedTeamsList.add(teamId);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The clubs card shows shields only, so a long press tells the club's name.
     */
    @Override
    public void onTeamLongClicked(String teamName) {
        Toast.makeText(this, teamName, Toast.LENGTH_SHORT).show();
    }

    //**********************************************************************************************
    // Listener
    //**********************************************************************************************

    public interface FiltersActivityListener {

        /**
         * Called on the main thread when the user applies the filters. playerPositionId is a
         * player_position integer or 0 for every position; an empty filterTeamsList means every
         * club.
         */
        void updateFilters(int playerPositionId, PlayerStatusType filterStatusType, List<Integer> filterTeamsList);
    }

    //**********************************************************************************************
    // UI
    //**********************************************************************************************

    /**
     * Fields stay package-visible because the binding class assigns them directly.
     */
    @SuppressWarnings("WeakerAccess")
    class BaseUI {

        @BindView(R.id.filters_view_container) View mFiltersView;
        @BindView(R.id.filters_view_inside_container_progress_bar) ProgressBar mProgressBar;
        @BindView(R.id.filters_view_inside_container_recycler_view) RecyclerView mRecyclerView;
        @BindView(R.id.filters_view_inside_container_buttons_container_apply_button) TextView mApplyButton;

        /**
         * Binding must come first, because setupUI uses the bound views.
         */
        BaseUI(View view) {
            ButterKnife.bind(this, view);
            setupUI();
        }

        private boolean isShowingFiltersView() {
            return (mFiltersView != null) && (mFiltersView.getVisibility() == View.VISIBLE);
        }

        private void setupUI() {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setListener(FiltersActivity.this);

            mApplyButton.setOnClickListener(new ApplyButtonClickListener());
        }

        /**
         * Undoes the drawer lock set when the overlay is shown.
         */
        private void toHideFiltersViewState() {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mFiltersView.setVisibility(View.GONE);
        }

        /**
         * The drawer stays shut while the overlay is up.
         */
        private void toLoadingFiltersViewState() {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            mRecyclerView.setVisibility(View.GONE);
            mApplyButton.setEnabled(false);
            mProgressBar.setVisibility(View.VISIBLE);

            mFiltersView.setVisibility(View.VISIBLE);
        }

        private void toNormalFiltersViewState() {
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setVisibility(View.VISIBLE);
            mApplyButton.setEnabled(true);
        }
    }

    private class ApplyButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            applyFilters();
        }
    }
}
