/*
 * Shows a list of TeamBean cards in a RecyclerView. setItems replaces the list under a private
 * lock that getItem and getItemCount also take, and onBindViewHolder binds each team, hands over
 * the current listener and sets margins by position. Ids are positions, so they follow the slot,
 * not the team.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.player;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.view.player.viewholder.PlayerTeamsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlayerTeamsAdapter extends RecyclerView.Adapter<PlayerTeamsViewHolder> {

    /**
     * Cleared and refilled in place by setItems; guarded by mItemsLock.
     */
    private final List<TeamBean> mTeamsList;
    private final Object mItemsLock;
    private PlayerTeamsAdapterListener mListener;

    public PlayerTeamsAdapter() {
        super();

        // Initialize the fields
        mTeamsList = new ArrayList<>();
        mItemsLock = new Object();

        setHasStableIds(true);
    }

    /**
     * Returns null for a negative or out-of-range position; the size check sits inside the lock.
     */
    @Nullable
    private TeamBean getItem(int position) {
        TeamBean item = null;

        if (position > -1) {
            synchronized (mItemsLock) {
                if (position < mTeamsList.size()) {
                    item = mTeamsList.get(position);
                }
            }
        }

        return item;
    }

    @Override
    public final int getItemCount() {
        int size;

        synchronized (mItemsLock) {
            size = mTeamsList.size();
        }

        return size;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeListener() {

        mListener = null;
    }

    /**
     * Replaces the contents in one locked step; null leaves the list empty. No change notification
     * is sent.
     */
    public void setItems(List<TeamBean> teamsList) {
        synchronized (mItemsLock) {
            mTeamsList.clear();

            if (teamsList != null) {
                mTeamsList.addAll(teamsList);
            }
        }
    }

    public void setListener(PlayerTeamsAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerTeamsViewHolder holder, int position) {
        final TeamBean teamItem = getItem(position);

        if (teamItem != null) {
            // Set on every bind so recycled holders get the current listener, or null after
            // removeListener.
            holder.setListener(mListener);
            holder.bindData(teamItem);

            // With 3 teams: position 0 gets small top and default bottom, 1 gets defaults, and 2
            // gets default top and large bottom. Both margins are set each time so a recycled
            // holder loses stale values.
            if (position == 0) {
                holder.setContainerSmallMarginTop();
                holder.setContainerDefaultMarginBottom();
            } else if (position == getItemCount() - 1) {
                holder.setContainerDefaultMarginTop();
                holder.setContainerLargeMarginBottom();
            } else {
                holder.setContainerDefaultMarginTop();
                holder.setContainerDefaultMarginBottom();
            }
        }
    }

    @NonNull
    @Override
    public PlayerTeamsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new PlayerTeamsViewHolder(inflater.inflate(R.layout.player_teams_card,
                parent,
                false));
    }

    /**
     * Declares nothing of its own; the adapter passes it to each team holder as that holder's
     * listener.
     */
    public interface PlayerTeamsAdapterListener extends PlayerTeamsViewHolder.PlayerTeamsViewHolderListener {

    }

}
