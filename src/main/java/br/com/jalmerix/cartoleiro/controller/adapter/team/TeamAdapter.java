/*
 * Feeds a RecyclerView with a team screen made of five row kinds: score, player, field, bench
 * header and bench. getItemViewType encodes each row's TeamItemType as its ordinal, and
 * onCreateViewHolder decodes it through values() to pick the card layout. onBindViewHolder then
 * casts the holder and the item to that kind and binds them with a false flag. Every kind except
 * the bench header gets the current listener on each bind, and player and field rows also get a
 * bottom margin that depends on whether they are the last row. The list sits behind a lock;
 * setItems replaces it and getItems hands out a read-only snapshot.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItem;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItemType;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamScoreBean;
import br.com.jalmerix.cartoleiro.view.team.viewholder.AbstractTeamViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamBenchHeaderViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamBenchViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamFieldViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamPlayerViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamScoreViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<AbstractTeamViewHolder> {

    /**
     * Combines the listener interfaces of the four holder kinds that take one, so a single object
     * can be passed to each of them.
     */
    public interface TeamAdapterListener extends TeamScoreViewHolder.TeamScoreViewHolderListener,
            TeamPlayerViewHolder.TeamPlayerViewHolderListener, TeamFieldViewHolder.TeamFieldViewHolderListener,
            TeamBenchViewHolder.TeamBenchViewHolderListener {
        // Empty interface
    }

    /**
     * Guarded by mItemsLock on every access, including the size read in getItemCount.
     */
    private final List<TeamItem> mTeamList = new ArrayList<>();
    private final Object mItemsLock = new Object();
    /**
     * May be null; each holder receives whatever value is present at the moment it is bound.
     */
    private TeamAdapterListener mListener;

    public TeamAdapter() {
        // Stable ids are turned on, while getItemId returns the position itself.
        this.setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractTeamViewHolder holder, int position) {
        // Null when the position is outside the list, in which case nothing is bound.
        final TeamItem teamItem = this.getItem(position);
        if (teamItem != null) {
            final TeamItemType viewType = this.getViewType(position);
            switch (viewType) {
                case SCORE: {
                    final TeamScoreViewHolder viewHolder = (TeamScoreViewHolder) holder;
                    viewHolder.setListener(this.mListener);
                    viewHolder.bindData((TeamScoreBean) teamItem, false);
                    break;
                }
                case PLAYER: {
                    final TeamPlayerViewHolder viewHolder = (TeamPlayerViewHolder) holder;
                    viewHolder.setListener(this.mListener);
                    viewHolder.bindData((TeamPlayerBean) teamItem, false);
                    // The top margin is reset on every bind because a recycled holder may still
                    // carry the margins of a row it showed before.
                    viewHolder.setContainerDefaultMarginTop();
                    // Only the final row gets the large bottom margin; with 8 rows, position 7 is
                    // large and positions 0 to 6 get the default.
                    if (position == (this.getItemCount() - 1)) {
                        viewHolder.setContainerLargeMarginBottom();
                    } else {
                        viewHolder.setContainerDefaultMarginBottom();
                    }
                    break;
                }
                case FIELD: {
                    final TeamFieldViewHolder viewHolder = (TeamFieldViewHolder) holder;
                    viewHolder.setListener(this.mListener);
                    viewHolder.bindData((TeamFieldBean) teamItem, false);
                    // Same last-row rule as for player rows; no top margin is set here.
                    if (position == (this.getItemCount() - 1)) {
                        viewHolder.setContainerLargeMarginBottom();
                    } else {
                        viewHolder.setContainerDefaultMarginBottom();
                    }
                    break;
                }
                case BENCH_HEADER: {
                    final TeamBenchHeaderViewHolder viewHolder = (TeamBenchHeaderViewHolder) holder;
                    // The bench header is the only kind bound without a listener.
                    viewHolder.bindData((TeamBenchHeaderBean) teamItem, false);
                    break;
                }
                case BENCH: {
                    final TeamBenchViewHolder viewHolder = (TeamBenchViewHolder) holder;
                    viewHolder.setListener(this.mListener);
                    viewHolder.bindData((TeamBenchBean) teamItem, false);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public AbstractTeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractTeamViewHolder viewHolder = null;
        // -1 comes from getItemViewType when there is no item; in that case nothing is inflated
        // and viewHolder stays null.
        if (viewType >= 0) {
            // Reverses the ordinal taken in getItemViewType, so both must index the same
            // TeamItemType constants.
            final TeamItemType enumViewType = TeamItemType.values()[viewType];
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (enumViewType) {
                case SCORE: {
                    final View view = inflater.inflate(R.layout.team_score_card, parent, false);
                    viewHolder = new TeamScoreViewHolder(view);
                    break;
                }
                case PLAYER: {
                    final View view = inflater.inflate(R.layout.team_player_card, parent, false);
                    viewHolder = new TeamPlayerViewHolder(view);
                    break;
                }
                case FIELD: {
                    final View view = inflater.inflate(R.layout.team_field_card, parent, false);
                    viewHolder = new TeamFieldViewHolder(view);
                    break;
                }
                case BENCH_HEADER: {
                    final View view = inflater.inflate(R.layout.team_bench_header_card, parent, false);
                    viewHolder = new TeamBenchHeaderViewHolder(view);
                    break;
                }
                case BENCH: {
                    final View view = inflater.inflate(R.layout.team_bench_card, parent, false);
                    viewHolder = new TeamBenchViewHolder(view);
                    break;
                }
            }
        }
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        synchronized (this.mItemsLock) {
            return this.mTeamList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow indexes, not the items themselves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks a position with no item, for example position 0 in an empty list.
        int viewType = -1;
        final TeamItem item = this.getItem(position);
        if (item != null) {
            switch (item.getTeamItemType()) {
                case SCORE: {
                    viewType = TeamItemType.SCORE.ordinal();
                    break;
                }
                case PLAYER: {
                    viewType = TeamItemType.PLAYER.ordinal();
                    break;
                }
                case FIELD: {
                    viewType = TeamItemType.FIELD.ordinal();
                    break;
                }
                case BENCH_HEADER: {
                    viewType = TeamItemType.BENCH_HEADER.ordinal();
                    break;
                }
                case BENCH: {
                    viewType = TeamItemType.BENCH.ordinal();
                    break;
                }
            }
        }
        return viewType;
    }

    private TeamItemType getViewType(int position) {
        TeamItemType enumViewType = null;
        final int viewType = this.getItemViewType(position);
        if (viewType >= 0) {
            // Left null when getItemViewType reports -1.
            enumViewType = TeamItemType.values()[viewType];
        }
        return enumViewType;
    }

    /**
     * Returns null for a negative or too-large position; the bound check and the get run under the
     * same lock.
     */
    public TeamItem getItem(int position) {
        TeamItem teamItem = null;
        if (position > -1) {
            synchronized (this.mItemsLock) {
                if (position < this.mTeamList.size()) {
                    teamItem = this.mTeamList.get(position);
                }
            }
        }
        return teamItem;
    }

    public List<TeamItem> getItems() {
        synchronized (this.mItemsLock) {
            // The copy is taken under the lock and wrapped read-only, so callers do not see later
            // setItems calls and cannot change the adapter through it.
            final List<TeamItem> defensiveCopy = new ArrayList<>(this.mTeamList);
            return Collections.unmodifiableList(defensiveCopy);
        }
    }

    public void removeListener() {
        this.mListener = null;
    }

    public void setItems(List<TeamItem> teamList) {
        synchronized (this.mItemsLock) {
            // Replaces the contents rather than keeping the caller's list; a null argument leaves
            // the adapter empty.
            this.mTeamList.clear();
            if (teamList != null) {
                this.mTeamList.addAll(teamList);
            }
        }
    }

    public void setListener(TeamAdapterListener listener) {
        this.mListener = listener;
    }
}
