/*
 * Displays a list of PlayerBean cards in a RecyclerView. setItems replaces the list and getItems
 * returns a read-only copy, both under the same private lock that getItem and getItemCount use.
 * onBindViewHolder binds each player, hands over the current listener and chooses margins by
 * position. Ids are positions, so they follow the slot rather than the player.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.player;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.view.player.viewholder.PlayerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayersAdapter extends RecyclerView.Adapter<PlayerViewHolder> {

    /**
     * Cleared and refilled in place by setItems; every read and write holds mItemsLock.
     */
    private final List<PlayerBean> mPlayersList;
    private final Object mItemsLock;
    private PlayersAdapterListener mListener;

    public PlayersAdapter() {
        super();

        // Initialize the fields
        mPlayersList = new ArrayList<>();
        mItemsLock = new Object();

        setHasStableIds(true);
    }

    /**
     * Returns null for a negative or past-the-end position; the size check and get happen under
     * one lock.
     */
    @Nullable
    private PlayerBean getItem(int position) {
        PlayerBean item = null;

        if (position > -1) {
            synchronized (mItemsLock) {
                if (position < mPlayersList.size()) {
                    item = mPlayersList.get(position);
                }
            }
        }

        return item;
    }

    @Override
    public final int getItemCount() {
        int size;

        synchronized (mItemsLock) {
            size = mPlayersList.size();
        }

        return size;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the list under the lock and wraps it read-only; later setItems calls do not affect
     * the returned list.
     */
    @NonNull
    public List<PlayerBean> getItems() {
        List<PlayerBean> items;

        synchronized (mItemsLock) {
            items = Collections.unmodifiableList(new ArrayList<>(mPlayersList));
        }

        return items;
    }

    public void removeListener() {

        mListener = null;
    }

    /**
     * Replaces the whole list atomically with respect to the other locked methods; null empties
     * it. No change notification is sent.
     */
    public void setItems(List<PlayerBean> playersList) {
        synchronized (mItemsLock) {
            mPlayersList.clear();

            if (playersList != null) {
                mPlayersList.addAll(playersList);
            }
        }
    }

    public void setListener(PlayersAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position) {
        final PlayerBean playerItem = getItem(position);

        if (playerItem != null) {
            // Set on every bind so a recycled holder picks up the current listener, including
            // null.
            holder.setListener(mListener);
            holder.bindData(playerItem);

            // First card gets a large top margin and the last a large bottom margin; with 4
            // players only position 3 gets the large bottom. A single card takes the first branch,
            // so its bottom stays default.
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
    public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new PlayerViewHolder(inflater.inflate(R.layout.player_card,
                parent,
                false));
    }

    /**
     * Declares nothing of its own; the adapter passes it to each player holder as that holder's
     * listener.
     */
    public interface PlayersAdapterListener extends PlayerViewHolder.PlayerViewHolderListener {

    }

}
