/*
 * Drives a RecyclerView for a shared team list made up of a score row, player rows and a bench
 * header. setItems replaces the list under a lock, getItemViewType encodes each item's kind as its
 * enum ordinal, onCreateViewHolder inflates the matching layout from that ordinal, and
 * onBindViewHolder binds each item to the holder of the same kind. Score and player rows receive
 * the current listener and a true second argument to bindData, while the bench header is bound
 * with false. Player rows also get their index and margins that depend on whether they sit first,
 * last or in between.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItem;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItemType;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamScoreBean;
import br.com.jalmerix.cartoleiro.view.team.viewholder.AbstractTeamViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamBenchHeaderViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamPlayerViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamScoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareTeamAdapter extends RecyclerView.Adapter<AbstractTeamViewHolder> {

    /**
     * Holds every row in display order; only read or replaced while holding mItemsLock.
     */
    private final List<TeamItem>  mTeamList  = new ArrayList<>();
    /**
     * Monitor shared by every method that touches mTeamList, keeping the size check and the read
     * in getItem consistent with setItems.
     */
    private final Object          mItemsLock = new Object();
    /**
     * One object serving both the score and the player holder listener types, handed to those
     * holders on each bind; null until set and again after removeListener.
     */
    private SharePlayersAdapterListener mListener;

    public ShareTeamAdapter () {
        // Stable ids are enabled, with getItemId returning the row index as the id.
        setHasStableIds(true);
    }

    private TeamItem getItem (int position) {
        // Yields null for a negative index or one at or past the current size, so callers must
        // check before casting.
        TeamItem item = null;
        if (position > -1) {
            synchronized (mItemsLock) {
                if (position < mTeamList.size()) {
                    item = mTeamList.get(position);
                }
            }
        }
        return item;
    }

    private TeamItemType getViewType (int position) {
        // The -1 sentinel from getItemViewType becomes null here; any other value indexes
        // TeamItemType.values().
        int itemViewType = getItemViewType(position);
        return itemViewType >= 0 ? TeamItemType.values()[itemViewType] : null;
    }

    @Override
    public final int getItemCount () {
        synchronized (mItemsLock) {
            return mTeamList.size();
        }
    }

    @Override
    public long getItemId (int position) {
        // Position doubles as the id, so a row moved from index 2 to index 5 reports a different
        // id.
        return position;
    }

    @Override
    public int getItemViewType (int position) {
        // A null item or an unlisted type falls through to -1; SCORE, PLAYER and BENCH_HEADER each
        // map to their own ordinal, which onCreateViewHolder decodes.
        TeamItem item = getItem(position);
        if (item != null) {
            final TeamItemType type = item.getTeamItemType();
            switch (type) {
                case SCORE:
                    return TeamItemType.SCORE.ordinal();
                case PLAYER:
                    return TeamItemType.PLAYER.ordinal();
                case BENCH_HEADER:
                    return TeamItemType.BENCH_HEADER.ordinal();
            }
        }
        return -1;
    }

    public void removeListener () {
        mListener = null;
    }

    public void setItems (List<TeamItem> teamList) {
        synchronized (mItemsLock) {
            // Clears first, so a null argument empties the adapter.
            mTeamList.clear();
            if (teamList != null) {
                mTeamList.addAll(teamList);
            }
        }
    }

    public void setListener (SharePlayersAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder (@NonNull AbstractTeamViewHolder holder, int position) {
        // Holder casts below depend on onCreateViewHolder having created the class for this same
        // type.
        TeamItem teamItem = getItem(position);
        if (teamItem != null) {
            TeamItemType type = getViewType(position);
            switch (type) {
                case SCORE:
                    TeamScoreViewHolder scoreHolder = (TeamScoreViewHolder) holder;
                    scoreHolder.setListener(mListener);
                    scoreHolder.bindData((TeamScoreBean) teamItem, true);
                    break;
                case PLAYER:
                    TeamPlayerViewHolder playerHolder = (TeamPlayerViewHolder) holder;
                    playerHolder.setListener(mListener);
                    // Hands the holder its adapter index before bindData runs.
                    playerHolder.setSharePosition(position);
                    playerHolder.bindData((TeamPlayerBean) teamItem, true);

                    // With 10 rows, a player at position 0 gets a large top margin, one at
                    // position 9 a large bottom margin, and the rest default margins on both
                    // sides; every branch sets both margins so recycled holders lose old values.
                    if (position == 0) {
                        playerHolder.setContainerLargeMarginTop();
                        playerHolder.setContainerDefaultMarginBottom();
                    } else if (position == getItemCount() - 1) {
                        playerHolder.setContainerDefaultMarginTop();
                        playerHolder.setContainerLargeMarginBottom();
                    } else {
                        playerHolder.setContainerDefaultMarginTop();
                        playerHolder.setContainerDefaultMarginBottom();
                    }
                    break;
                case BENCH_HEADER:
                    TeamBenchHeaderViewHolder headerHolder = (TeamBenchHeaderViewHolder) holder;
                    // Unlike the other two kinds, the header gets no listener and false as its
                    // second argument.
                    headerHolder.bindData((TeamBenchHeaderBean) teamItem, false);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public AbstractTeamViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        // Only non-negative view types are decoded and inflated.
        if (viewType >= 0) {
            TeamItemType type = TeamItemType.values()[viewType];
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (type) {
                case SCORE:
                    View      scoreView   = inflater.inflate(R.layout.team_score_card, parent, false);
                    return new TeamScoreViewHolder(scoreView);
                case PLAYER:
                    View      playerView   = inflater.inflate(R.layout.team_player_card, parent, false);
                    return new TeamPlayerViewHolder(playerView);
                case BENCH_HEADER:
                    View      headerView   = inflater.inflate(R.layout.team_bench_header_card, parent, false);
                    return new TeamBenchHeaderViewHolder(headerView);
            }
        }
        return null;
    }

    /**
     * Declares no methods of its own; it merges the score and player holder listener types so one
     * object can serve both.
     */
    public interface SharePlayersAdapterListener extends
            TeamScoreViewHolder.TeamScoreViewHolderListener,
            TeamPlayerViewHolder.TeamPlayerViewHolderListener {
    }
}
