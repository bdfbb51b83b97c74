/*
 * Feeds a RecyclerView with one flat list in which round title rows and round key rows are
 * interleaved, each row's kind coming from its item type. setItems replaces the list under a
 * private lock, and getItem, getItemCount and getItems take the same lock to read it.
 * getItemViewType reports the row's enum ordinal, onCreateViewHolder turns that ordinal back into
 * the enum to choose a layout and holder class, and onBindViewHolder casts item and holder to the
 * matching concrete types. setItems sends no change notification, so callers must notify the
 * RecyclerView after changing the list.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.league.playoff;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffItem;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.view.league.playoff.viewholder.AbstractLeaguePlayoffViewHolder;
import br.com.jalmerix.cartoleiro.view.league.playoff.viewholder.LeaguePlayoffRoundKeyViewHolder;
import br.com.jalmerix.cartoleiro.view.league.playoff.viewholder.LeaguePlayoffRoundTitleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaguePlayoffAdapter extends RecyclerView.Adapter<AbstractLeaguePlayoffViewHolder> {

    /**
     * Backing rows, cleared and refilled in place but never reassigned; every access goes through
     * mItemsLock.
     */
    private final List<LeaguePlayoffItem> mLeaguePlayoffList;
    /**
     * Private monitor shared by all methods that read or write mLeaguePlayoffList.
     */
    private final Object mItemsLock;
    /**
     * Handed to each round key holder at bind time; after removeListener the holders receive null.
     */
    private LeaguePlayoffAdapterListener mListener;

    public LeaguePlayoffAdapter() {
        super();

        // Initialize the fields
        mLeaguePlayoffList = new ArrayList<>();
        mItemsLock = new Object();

        // Ids are the positions themselves (see getItemId), so an id follows the slot, not the
        // item in it.
        setHasStableIds(true);
    }

    /**
     * Returns the row at position, or null for a negative or past-the-end position; the size check
     * runs inside the lock so the list cannot shrink between check and get.
     */
    @Nullable
    private LeaguePlayoffItem getItem(int position) {
        LeaguePlayoffItem item = null;

        if (position > -1) {
            synchronized (mItemsLock) {
                if (position < mLeaguePlayoffList.size()) {
                    item = mLeaguePlayoffList.get(position);
                }
            }
        }

        return item;
    }

    /**
     * Indexes values() with the ordinal from getItemViewType; a -1 from an empty position yields
     * null.
     */
    @Nullable
    private LeaguePlayoffItemType getViewType(int position) {
        LeaguePlayoffItemType type = null;

        int currentViewType = getItemViewType(position);

        if (currentViewType >= 0) {
            type = LeaguePlayoffItemType.values()[currentViewType];
        }

        return type;
    }

    @Override
    public final int getItemCount() {
        int size;

        synchronized (mItemsLock) {
            size = mLeaguePlayoffList.size();
        }

        return size;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the ordinal of ROUND_TITLE or ROUND_KEY, or -1 when there is no item at position;
     * getViewType and onCreateViewHolder rely on the value being an ordinal.
     */
    @Override
    @IntRange(from = -1, to = 1)
    public int getItemViewType(int position) {
        int viewType = -1;

        final LeaguePlayoffItem playoffItem = getItem(position);

        if (playoffItem != null) {
            switch (playoffItem.getLeaguePlayoffItemType()) {
                case ROUND_TITLE:
                    viewType = LeaguePlayoffItemType.ROUND_TITLE.ordinal();
                    break;
                case ROUND_KEY:
                    viewType = LeaguePlayoffItemType.ROUND_KEY.ordinal();
                    break;
            }
        }

        return viewType;
    }

     /**
      * Copies the list under the lock and wraps the copy read-only, so the caller cannot modify
      * the adapter and later setItems calls do not change the returned list.
      */
     public List<LeaguePlayoffItem> getItems() {
        List<LeaguePlayoffItem> items;

        synchronized (mItemsLock) {
            items = Collections.unmodifiableList(new ArrayList<>(mLeaguePlayoffList));
        }

        return items;
    }

    public void removeListener() {

        mListener = null;
    }

    /**
     * Replaces the whole contents in one locked step; null just leaves the list empty. The
     * elements themselves are referenced, not copied.
     */
    public void setItems(List<LeaguePlayoffItem> leaguePlayoffList) {
        synchronized (mItemsLock) {
            mLeaguePlayoffList.clear();

            if (leaguePlayoffList != null) {
                mLeaguePlayoffList.addAll(leaguePlayoffList);
            }
        }
    }

    public void setListener(LeaguePlayoffAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractLeaguePlayoffViewHolder holder, int position) {
        final LeaguePlayoffItem leaguePlayoffItem = getItem(position);

        if (leaguePlayoffItem != null) {
            final LeaguePlayoffItemType leaguePlayoffItemType = getViewType(position);

            // The casts below assume a ROUND_TITLE row is a LeaguePlayoffRoundBean and a ROUND_KEY
            // row is a LeaguePlayoffRoundKeyBean, matching the holder created for that ordinal.
            switch (leaguePlayoffItemType) {
                case ROUND_TITLE: {
                    LeaguePlayoffRoundTitleViewHolder leaguePlayoffRoundTitleViewHolder = (LeaguePlayoffRoundTitleViewHolder) holder;

                    final LeaguePlayoffRoundBean leaguePlayoffRoundBean = (LeaguePlayoffRoundBean) leaguePlayoffItem;
                    leaguePlayoffRoundTitleViewHolder.bindData(leaguePlayoffRoundBean);

                    // Only the title at position 0 gets the large top margin; any other title is
                    // reset to the default because a recycled holder keeps the margin from its
                    // previous bind.
                    if (position == 0) {
                        leaguePlayoffRoundTitleViewHolder.setContainerLargeMarginTop();
                    } else {
                        leaguePlayoffRoundTitleViewHolder.setContainerDefaultMarginTop();
                    }
                    break;
                }
                case ROUND_KEY: {
                    LeaguePlayoffRoundKeyViewHolder leaguePlayoffRoundKeyViewHolder = (LeaguePlayoffRoundKeyViewHolder) holder;

                    // Set on every bind so a recycled holder picks up the current listener,
                    // including null after removeListener.
                    leaguePlayoffRoundKeyViewHolder.setListener(mListener);

                    final LeaguePlayoffRoundKeyBean leaguePlayoffRoundKeyBean = (LeaguePlayoffRoundKeyBean) leaguePlayoffItem;
                    leaguePlayoffRoundKeyViewHolder.bindData(leaguePlayoffRoundKeyBean);

                    // Only a key in the last slot gets the large bottom margin; with 5 rows that
                    // is position 4, and the rest are reset to the default.
                    if (position == getItemCount() - 1) {
                        leaguePlayoffRoundKeyViewHolder.setContainerLargeMarginBottom();
                    } else {
                        leaguePlayoffRoundKeyViewHolder.setContainerDefaultMarginBottom();
                    }
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public AbstractLeaguePlayoffViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              @IntRange(from = -1, to = Integer.MAX_VALUE) int viewType) {
        AbstractLeaguePlayoffViewHolder viewHolder = null;

        // A negative viewType skips inflation. Inflating with attachToRoot false lets RecyclerView
        // attach the view itself while the parent's layout params still apply.
        if (viewType >= 0) {
            final LeaguePlayoffItemType viewTypeItem = LeaguePlayoffItemType.values()[viewType];
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewTypeItem) {
                case ROUND_TITLE: {
                    final View view = inflater.inflate(R.layout.league_playoff_round_title_card,
                            parent,
                            false);
                    viewHolder = new LeaguePlayoffRoundTitleViewHolder(view);
                    break;
                }
                case ROUND_KEY: {
                    final View view = inflater.inflate(R.layout.league_playoff_round_key_card,
                            parent,
                            false);
                    viewHolder = new LeaguePlayoffRoundKeyViewHolder(view);
                    break;
                }
            }
        }

        return viewHolder;
    }

    /**
     * Declares nothing of its own; the adapter forwards an object of this type to round key
     * holders as their listener.
     */
    public interface LeaguePlayoffAdapterListener extends LeaguePlayoffRoundKeyViewHolder.LeaguePlayoffRoundKeyViewHolderListener {

    }

}
