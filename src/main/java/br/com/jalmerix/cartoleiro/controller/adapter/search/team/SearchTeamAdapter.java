/*
 * Feeds a RecyclerView with team search results using a single card layout and
 * SearchTeamViewHolder. setItems replaces the team list, and getItem and getItemCount read it, all
 * under one lock. Binding sets the shared listener, the team data, and top and bottom margins that
 * widen only at the ends of the list.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.search.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.view.search.team.viewholder.SearchTeamViewHolder;
import br.com.jalmerix.cartoleiro.view.search.team.viewholder.SearchTeamViewHolder.SearchTeamViewHolderListener;

import java.util.ArrayList;
import java.util.List;

public class SearchTeamAdapter extends RecyclerView.Adapter<SearchTeamViewHolder>
{
    private final List<TeamBaseBean> mTeamsList;

    /**
     * Shared by every access to mTeamsList so a lookup never runs during the clear and addAll in
     * setItems.
     */
    private final Object mItemsLock;

    /* ***********************************************************************************************
     * Listener
     * **********************************************************************************************/
    public interface SearchTeamAdapterListener extends SearchTeamViewHolderListener
    {
    }
    private SearchTeamAdapterListener mListener;

    public SearchTeamAdapter()
    {
        super();

        mTeamsList = new ArrayList<>();

        mItemsLock = new Object();

        // Ids come from getItemId, which uses the team's id and not its position.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(final int position)
    {
        final TeamBaseBean team = getItem(position);
        // 0 stands in when no team exists at the position.
        return team != null ? team.getId() : 0;
    }

    /**
     * Bounds-checked lookup: a negative position or one not below the size gives null instead of
     * throwing.
     */
    public final TeamBaseBean getItem(final int position)
    {
        TeamBaseBean team = null;
        if (position > -1)
        {
            synchronized (mItemsLock)
            {
                if (position < mTeamsList.size())
                {
                    team = mTeamsList.get(position);
                }
            }
        }

        return team;
    }

    @Override
    public final int getItemCount()
    {
        synchronized (mItemsLock)
        {
            return mTeamsList.size();
        }
    }

    public void removeListener()
    {
        mListener = null;
    }

    /**
     * A null list simply empties the adapter; the view is not notified here.
     */
    public void setItems(final List<TeamBaseBean> teamsList)
    {
        synchronized (mItemsLock)
        {
            mTeamsList.clear();

            if (teamsList != null)
            {
                mTeamsList.addAll(teamsList);
            }
        }
    }

    public void setListener(final SearchTeamAdapterListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchTeamViewHolder holder, final int position)
    {
        if (getItem(position) != null)
        {
            // Re-applied on each bind since a holder may have served another team.
            holder.setListener(mListener);
            holder.bindData(getItem(position));

            // Two teams, for example: position 0 gets a large top and default bottom, and position
            // 1, the last, gets a default top and a large bottom.
            if (position == 0)
            {
                holder.setContainerLargeMarginTop();
                holder.setContainerDefaultMarginBottom();
            }
            else if (position == (getItemCount() - 1))
            {
                holder.setContainerDefaultMarginTop();
                holder.setContainerLargeMarginBottom();
            }
            else
            {
                holder.setContainerDefaultMarginTop();
                holder.setContainerDefaultMarginBottom();
            }
        }
    }

    @NonNull
    @Override
    public SearchTeamViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int itemId)
    {
        final View itemView;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // A single layout serves every row, so the view type in itemId is not consulted.
        itemView = inflater.inflate(R.layout.search_team_card, parent, false);
        return new SearchTeamViewHolder(itemView);
    }
}
