/*
 * Feeds a RecyclerView with league search results, all drawn with one card layout and one view
 * holder type. setItems replaces the list under a lock that every read shares. getItem gives
 * bounds-checked access and is public for outside callers. onBindViewHolder gives each holder its
 * league, the shared listener and margins chosen by the row's place in the list.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.search.league;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.view.search.league.viewholder.SearchLeagueViewHolder;
import br.com.jalmerix.cartoleiro.view.search.league.viewholder.SearchLeagueViewHolder.SearchLeagueViewHolderListener;

import java.util.ArrayList;
import java.util.List;

public class SearchLeagueAdapter extends RecyclerView.Adapter<SearchLeagueViewHolder>
{
    private final List<LeagueBaseBean> mLeaguesList;

    /**
     * Guards mLeaguesList so reads never interleave with the clear-and-refill in setItems.
     */
    private final Object mItemsLock;

    /* ***********************************************************************************************
     * Listener
     * **********************************************************************************************/
    public interface SearchLeagueAdapterListener extends SearchLeagueViewHolderListener
    {
    }
    private SearchLeagueAdapterListener mListener;

    public SearchLeagueAdapter()
    {
        super();

        mLeaguesList = new ArrayList<>();

        mItemsLock = new Object();

        // Stable ids come from each league's own id, so a row keeps its identity when the list is
        // reordered.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(final int position)
    {
        final LeagueBaseBean league = getItem(position);
        // A position with no league, such as one past the end, yields id 0.
        return league != null ? league.getId() : 0;
    }

    /**
     * Null for a negative position or one at or beyond the size; the bound is checked under the
     * lock so the size cannot change before the get.
     */
    public final LeagueBaseBean getItem(final int position)
    {
        LeagueBaseBean league = null;
        if (position > -1)
        {
            synchronized (mItemsLock)
            {
                if (position < mLeaguesList.size())
                {
                    league = mLeaguesList.get(position);
                }
            }
        }

        return league;
    }

    @Override
    public final int getItemCount()
    {
        synchronized (mItemsLock)
        {
            return mLeaguesList.size();
        }
    }

    public void removeListener()
    {
        mListener = null;
    }

    /**
     * Copies the given elements in, with null leaving the list empty; the RecyclerView is not
     * notified here.
     */
    public void setItems(final List<LeagueBaseBean> leaguesList)
    {
        synchronized (mItemsLock)
        {
            mLeaguesList.clear();

            if (leaguesList != null)
            {
                mLeaguesList.addAll(leaguesList);
            }
        }
    }

    public void setListener(final SearchLeagueAdapterListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchLeagueViewHolder holder, final int position)
    {
        if (getItem(position) != null)
        {
            // Set on every bind because holders are reused; null once removeListener has run.
            holder.setListener(mListener);
            holder.bindData(getItem(position));

            // The first row gets a large top margin and the last row a large bottom one. With
            // three leagues, position 0 gets a large top, position 2 a large bottom, and position
            // 1 keeps defaults. With a single league only this first branch runs, so its bottom
            // margin stays default.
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
    public SearchLeagueViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int itemId)
    {
        final View itemView;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // There is only one card kind, so the view type passed in as itemId is not used.
        itemView = inflater.inflate(R.layout.search_league_card, parent, false);
        return new SearchLeagueViewHolder(itemView);
    }
}
