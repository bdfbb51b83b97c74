/*
 * Feeds a RecyclerView with standings rows of two kinds, regular entries and a footer, taken from
 * a list guarded by a lock. getItemViewType turns each item's StandingsItemType into its ordinal.
 * onCreateViewHolder maps that ordinal back through values() to inflate the matching card layout,
 * and onBindViewHolder casts the holder and the item to the same kind before binding. Callers
 * replace the whole list with setItems and attach or drop the listener that entry rows receive
 * each time they are bound.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.standings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsFooterBean;
import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsItem;
import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsItemBean;
import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsItemType;
import br.com.jalmerix.cartoleiro.view.standings.viewholder.AbstractStandingsViewHolder;
import br.com.jalmerix.cartoleiro.view.standings.viewholder.StandingsFooterViewHolder;
import br.com.jalmerix.cartoleiro.view.standings.viewholder.StandingsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StandingsAdapter extends RecyclerView.Adapter<AbstractStandingsViewHolder> {

    /**
     * Every read and write of the rows goes through mItemsLock, so a size check and the element
     * access that follows it see the same list.
     */
    private final List<StandingsItem> mStandingsList = new ArrayList<>();
    private final Object mItemsLock = new Object();
    /**
     * Handed to each entry holder at bind time, so a new listener reaches rows already on screen
     * only when they are bound again; it is null after removeListener.
     */
    private StandingsAdapterListener mListener;

    public interface StandingsAdapterListener extends StandingsViewHolder.StandingsViewHolderListener {
        // Empty interface
    }

    public StandingsAdapter() {
        // Stable ids are turned on, with getItemId supplying the ids.
        this.setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractStandingsViewHolder holder, int position) {
        // Null when the position is outside the list, and then the holder is left unbound.
        final StandingsItem standingsItem = this.getItem(position);
        if (standingsItem != null) {
            final StandingsItemType viewType = this.getViewType(position);
            switch (viewType) {
                case ITEM: {
                    // The cast relies on onCreateViewHolder having built a StandingsViewHolder for
                    // the same ordinal.
                    final StandingsViewHolder viewHolder = (StandingsViewHolder) holder;
                    viewHolder.setListener(this.mListener);
                    viewHolder.bindData((StandingsItemBean) standingsItem);
                    break;
                }
                case FOOTER: {
                    final StandingsFooterViewHolder viewHolder = (StandingsFooterViewHolder) holder;
                    viewHolder.bindData((StandingsFooterBean) standingsItem);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public AbstractStandingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractStandingsViewHolder viewHolder = null;
        // A negative viewType is the -1 that getItemViewType returns for a missing item; for it no
        // layout is inflated and viewHolder stays null.
        if (viewType >= 0) {
            // Reverses the ordinal encoding of getItemViewType; both sides use StandingsItemType,
            // so the index lines up with the same constant.
            final StandingsItemType enumViewType = StandingsItemType.values()[viewType];
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (enumViewType) {
                case ITEM: {
                    final View view = inflater.inflate(R.layout.standings_card, parent, false);
                    viewHolder = new StandingsViewHolder(view);
                    break;
                }
                case FOOTER: {
                    final View view = inflater.inflate(R.layout.standings_footer_card, parent, false);
                    viewHolder = new StandingsFooterViewHolder(view);
                    break;
                }
            }
        }
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        synchronized (this.mItemsLock) {
            return this.mStandingsList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row keeps its id only while its index is unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when there is no item; for example, position 4 in a 3-item list makes getItem
        // return null, so -1 is returned.
        int viewType = -1;
        final StandingsItem item = this.getItem(position);
        if (item != null) {
            switch (item.getStandingsItemType()) {
                case ITEM: {
                    viewType = StandingsItemType.ITEM.ordinal();
                    break;
                }
                case FOOTER: {
                    viewType = StandingsItemType.FOOTER.ordinal();
                    break;
                }
            }
        }
        return viewType;
    }

    private StandingsItem getItem(int position) {
        StandingsItem standingsItem = null;
        // Negative positions are rejected before the lock is taken. The upper bound is checked
        // inside the lock, so the size cannot change between the check and the get.
        if (position > -1) {
            synchronized (this.mItemsLock) {
                if (position < this.mStandingsList.size()) {
                    standingsItem = this.mStandingsList.get(position);
                }
            }
        }
        return standingsItem;
    }

    private StandingsItemType getViewType(int position) {
        StandingsItemType enumViewType = null;
        // Goes back through getItemViewType, so a position without an item yields null here.
        final int viewType = this.getItemViewType(position);
        if (viewType >= 0) {
            enumViewType = StandingsItemType.values()[viewType];
        }
        return enumViewType;
    }

    public void removeListener() {
        this.mListener = null;
    }

    public void setItems(List<StandingsItem> standingsItemList) {
        synchronized (this.mItemsLock) {
            // The elements are copied into the internal list, so later edits to the passed list do
            // not reach the adapter. A null argument leaves the adapter empty.
            this.mStandingsList.clear();
            if (standingsItemList != null) {
                this.mStandingsList.addAll(standingsItemList);
            }
        }
    }

    public void setListener(StandingsAdapterListener listener) {
        this.mListener = listener;
    }
}
