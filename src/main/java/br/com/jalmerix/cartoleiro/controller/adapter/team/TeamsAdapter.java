/*
 * Feeds a RecyclerView with one team card per row, taken from a lock-guarded list. Binding sets
 * the listener and picks top and bottom margins from the item's highlighted flag and its position.
 * Row ids come from the wrapped team's id, not the position. setItems replaces the list, and
 * getItems returns a read-only snapshot.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamsAdapter extends RecyclerView.Adapter<TeamViewHolder> {

    public interface TeamsAdapterListener extends TeamViewHolder.TeamViewHolderListener {
        // Empty interface
    }

    private final List<TeamBean> mTeamsList = new ArrayList<>();
    private final Object mItemsLock = new Object();
    private TeamsAdapterListener mListener;

    public TeamsAdapter() {
        this.setHasStableIds(true);
    }

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.team_card, parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, int position) {
        final TeamBean item = this.getItem(position);
        if (item != null) {
            holder.setListener(this.mListener);
            // The checks run in order: a highlighted team gets large margins on both sides
            // wherever it sits. Otherwise the first row gets a large top and the last row a large
            // bottom. With a single non-highlighted item, position 0 matches first, so its bottom
            // margin stays at the default.
            if (item.isHighlithedTeam()) {
                holder.setContainerLargeMarginTop();
                holder.setContainerLargeMarginBottom();
            } else if (position == 0) {
                holder.setContainerLargeMarginTop();
                holder.setContainerDefaultMarginBottom();
            } else if (position == (this.getItemCount() - 1)) {
                holder.setContainerDefaultMarginTop();
                holder.setContainerLargeMarginBottom();
            } else {
                holder.setContainerDefaultMarginTop();
                holder.setContainerDefaultMarginBottom();
            }
        }
        holder.bindData(this.getItem(position));
    }

    @Override
    public final int getItemCount() {
        synchronized (this.mItemsLock) {
            return this.mTeamsList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Falls back to 0 when the position has no item or the item has no team; for example,
        // position 3 of a 2-item list gets id 0.
        long id = 0;
        final TeamBean item = this.getItem(position);
        if (item != null) {
            final TeamBaseBean team = item.getTeam();
            if (team != null) {
                id = team.getId();
            }
        }
        return id;
    }

    /**
     * Returns null for a negative or too-large position; the size check and the get happen under
     * the same lock.
     */
    public final TeamBean getItem(int position) {
        TeamBean teamBean = null;
        if (position > -1) {
            synchronized (this.mItemsLock) {
                if (position < this.mTeamsList.size()) {
                    teamBean = this.mTeamsList.get(position);
                }
            }
        }
        return teamBean;
    }

    public List<TeamBean> getItems() {
        synchronized (this.mItemsLock) {
            // The snapshot is taken under the lock and cannot be modified, so it stays fixed after
            // later setItems calls.
            final List<TeamBean> defensiveCopy = new ArrayList<>(this.mTeamsList);
            return Collections.unmodifiableList(defensiveCopy);
        }
    }

    public void removeListener() {
        this.mListener = null;
    }

    public void setItems(List<TeamBean> teamsList) {
        synchronized (this.mItemsLock) {
            // The caller's elements are copied in after clearing; a null list leaves the adapter
            // empty.
            this.mTeamsList.clear();
            if (teamsList != null) {
                this.mTeamsList.addAll(teamsList);
            }
        }
    }

    public void setListener(TeamsAdapterListener listener) {
        this.mListener = listener;
    }
}
