/*
 * Feeds a RecyclerView with a list of highlighted players, one card per entry, each inflated from
 * highlights_player_card. setItems copies the given list into an internal list under a lock, and
 * getItemCount and getItem read it under that same lock. onBindViewHolder hands each holder the
 * current listener and its entry, then picks top and bottom margins by whether the card is first,
 * last or in between. The listener is read at bind time, so holders bound before a setListener or
 * removeListener call keep whatever listener they were given then.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.highlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.highlight.HighlightBean;
import br.com.jalmerix.cartoleiro.view.highlight.viewholder.HighlightsPlayerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HighlightsAdapter extends RecyclerView.Adapter<HighlightsPlayerViewHolder> {

    public HighlightsAdapter() {
        // Item IDs are plain positions (see getItemId), so an entry that moves to another index is
        // given a new ID.
        setHasStableIds(true);
    }

    // Players
    private final List<HighlightBean> mPlayersList = new ArrayList<>();
    /**
     * Guards mPlayersList; setItems clears and refills inside one synchronized block, so a reader
     * sees the list either before or after a whole replacement, never half of it.
     */
    private final Object mItemsLock = new Object();

    // Listener
    private HighlightsAdapterListener mListener;

    // Lifecycle methods -----------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    @NonNull
    public HighlightsPlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.highlights_player_card, parent, false);

        return new HighlightsPlayerViewHolder(view);
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onBindViewHolder(@NonNull final HighlightsPlayerViewHolder viewHolder, int position) {
        if (getItem(position) != null) {
            viewHolder.setListener(mListener);

            viewHolder.bindData(getItem(position));

            // Position 0 is checked before the last-item case, so a one-item list gets both a large
            // top margin and a large bottom margin.
            if (position == 0) {
                viewHolder.setContainerLargeMarginTop();
                if (position == getItemCount() - 1) {
                    viewHolder.setContainerLargeMarginBottom();
                } else {
                    viewHolder.setContainerDefaultMarginBottom();
                }
            } else if (position == getItemCount() - 1) {
                viewHolder.setContainerDefaultMarginTop();
                viewHolder.setContainerLargeMarginBottom();
            } else {
                viewHolder.setContainerDefaultMarginTop();
                viewHolder.setContainerDefaultMarginBottom();
            }
        }
    }

    // Methods ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private HighlightBean getItem(int index) {
        HighlightBean item = null;

        // Negative or too-large indexes yield null instead of throwing, and onBindViewHolder then
        // binds nothing.
        if (index > -1) {
            synchronized (mItemsLock) {
                if (index < mPlayersList.size()) {
                    item = mPlayersList.get(index);
                }
            }
        }

        return item;
    }

    @Override
    public final int getItemCount() {
        synchronized (mItemsLock) {
            return mPlayersList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the contents with data's elements; a null argument leaves the adapter empty. Later
     * changes to the caller's list are not seen here.
     */
    public void setItems(List<HighlightBean> data) {
        synchronized (mItemsLock) {
            mPlayersList.clear();

            if (data != null) {
                mPlayersList.addAll(data);
            }
        }
    }

    // Listeners methods -----------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void removeListener() {
        mListener = null;
    }

    public void setListener(HighlightsAdapterListener listener) {
        this.mListener = listener;
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public interface HighlightsAdapterListener extends HighlightsPlayerViewHolder.HighlightsPlayerViewHolderListener {

    }
}
