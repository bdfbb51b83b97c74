/*
 * Lists whole teams in a RecyclerView for sharing, one card layout per row. setItems replaces the
 * list under a lock, and getItem reads it by position, serving both getItemId and
 * onBindViewHolder. Each bind hands the holder the listener, the team, a one-based number and
 * margins that depend on whether the row is first, last or in between.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.share;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.view.share.viewholder.ShareTeamViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareTeamsAdapter extends RecyclerView.Adapter<ShareTeamViewHolder> {

    private final List<TeamBean> mTeamsList = new ArrayList<>();
    private final Object        mItemsLock = new Object();
    private ShareTeamsAdapterListener mListener;

    public ShareTeamsAdapter () {
        setHasStableIds(true);
    }

    /**
     * Public so callers can read a row directly; returns null outside the range from 0 to size
     * minus 1.
     */
    public final TeamBean getItem (int position) {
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
    public final int getItemCount () {
        synchronized (mItemsLock) {
            return mTeamsList.size();
        }
    }

    @Override
    public long getItemId (int position) {
        // Uses the nested team's id as the stable id, falling back to 0 when the row or its team
        // is missing, so all such rows share id 0.
        TeamBean item = getItem(position);
        if (item != null) {
            TeamBaseBean team = item.getTeam();
            if (team != null) {
                return team.getId();
            }
        }
        return 0;
    }

    public void removeListener () {
        mListener = null;
    }

    public void setItems (List<TeamBean> teamsList) {
        synchronized (mItemsLock) {
            mTeamsList.clear();
            if (teamsList != null) {
                mTeamsList.addAll(teamsList);
            }
        }
    }

    public void setListener (ShareTeamsAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder (@NonNull ShareTeamViewHolder holder, int position) {
        TeamBean teamBean = getItem(position);
        if (teamBean != null) {
            holder.setListener(mListener);
            holder.bindData(getItem(position));
            // Positions are zero-based, so the first row is numbered 1 and position 9 is numbered
            // 10.
            holder.setPosition(position + 1);

            // First row gets a large top margin, last row a large bottom margin; a one-item list
            // takes only the first branch, so that single row keeps the default bottom margin.
            if (position == 0) {
                holder.setContainerLargeMarginTop();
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
    public ShareTeamViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ShareTeamViewHolder(inflater.inflate(R.layout.share_team_card, parent, false));
    }

    public interface ShareTeamsAdapterListener extends ShareTeamViewHolder.ShareTeamViewHolderListener {
    }
}
