/*
 * Feeds a RecyclerView with a mixed list of playoff round titles and round keys for sharing.
 * setItems replaces the backing list under a lock. getItemViewType encodes each item's kind as its
 * enum ordinal, and onCreateViewHolder indexes that ordinal back into the enum to inflate the
 * matching card. onBindViewHolder then casts both holder and item to that same kind and sets
 * margins for the first and last rows. The listener stored by setListener is handed to key holders
 * each time one is bound.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffItem;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.view.league.playoff.viewholder.AbstractLeaguePlayoffViewHolder;
import br.com.jalmerix.cartoleiro.view.share.viewholder.ShareLeaguePlayoffRoundKeyViewHolder;
import br.com.jalmerix.cartoleiro.view.share.viewholder.ShareLeaguePlayoffRoundTitleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareLeaguePlayoffAdapter extends RecyclerView.Adapter<AbstractLeaguePlayoffViewHolder> {

    /**
     * Backing list read by every position lookup; it is replaced wholesale by setItems and only
     * read or changed while holding mItemsLock.
     */
    private final List<LeaguePlayoffItem> mLeaguePlayoffList = new ArrayList<>();
    /**
     * Private monitor guarding mLeaguePlayoffList, so a size check and the get that follows it see
     * the same list contents.
     */
    private final Object                  mItemsLock         = new Object();
    /**
     * Null until setListener is called; key holders receive whatever value it holds at the moment
     * they are bound, including null after removeListener.
     */
    private ShareLeaguePlayoffAdapterAdapterListener mListener;

    public ShareLeaguePlayoffAdapter () {
        // Stable ids are switched on, with getItemId supplying the row index itself as the id.
        setHasStableIds(true);
    }

    /**
     * Returns null for a negative index or one at or past the end; the bounds check and the read
     * share one lock hold, so a concurrent setItems cannot shrink the list between them.
     */
    private LeaguePlayoffItem getItem (int position) {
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

    private LeaguePlayoffItemType getViewType (int position) {
        // Converts the ordinal back into the enum, giving null for the -1 sentinel.
        int itemViewType = getItemViewType(position);
        return itemViewType >= 0 ? LeaguePlayoffItemType.values()[itemViewType] : null;
    }

    @Override
    public final int getItemCount () {
        synchronized (mItemsLock) {
            return mLeaguePlayoffList.size();
        }
    }

    @Override
    public long getItemId (int position) {
        // The id is the index, so position 3 always reports id 3 whichever item currently sits
        // there.
        return position;
    }

    @Override
    public int getItemViewType (int position) {
        // A missing item, or a type other than ROUND_TITLE or ROUND_KEY, falls through to -1;
        // otherwise the ordinal returned here is what onCreateViewHolder receives as viewType.
        LeaguePlayoffItem item = getItem(position);
        if (item != null) {
            final LeaguePlayoffItemType type = item.getLeaguePlayoffItemType();
            switch (type) {
                case ROUND_TITLE:
                    return LeaguePlayoffItemType.ROUND_TITLE.ordinal();
                case ROUND_KEY:
                    return LeaguePlayoffItemType.ROUND_KEY.ordinal();
            }
        }
        return -1;
    }

    public List<LeaguePlayoffItem> getItems () {
        synchronized (mItemsLock) {
            // Copies under the lock and wraps the copy read-only, so later setItems calls do not
            // alter a list a caller already holds.
            return Collections.unmodifiableList(new ArrayList<>(mLeaguePlayoffList));
        }
    }

    public void removeListener () {
        mListener = null;
    }

    public void setItems (List<LeaguePlayoffItem> leaguePlayoffList) {
        synchronized (mItemsLock) {
            // Clearing before the null check means passing null leaves the adapter empty instead
            // of keeping the previous rows.
            mLeaguePlayoffList.clear();
            if (leaguePlayoffList != null) {
                mLeaguePlayoffList.addAll(leaguePlayoffList);
            }
        }
    }

    public void setListener (ShareLeaguePlayoffAdapterAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder (@NonNull AbstractLeaguePlayoffViewHolder holder, int position) {
        LeaguePlayoffItem item = getItem(position);
        if (item != null) {
            // The cast below relies on onCreateViewHolder having built the holder class for this
            // same type, so the two switches must map types to holders identically.
            final LeaguePlayoffItemType type = getViewType(position);
            switch (type) {
                case ROUND_TITLE:
                    ShareLeaguePlayoffRoundTitleViewHolder roundTitleHolder = (ShareLeaguePlayoffRoundTitleViewHolder) holder;
                    roundTitleHolder.bindData((LeaguePlayoffRoundBean) item);
                    // Only a title in the first row gets the larger top margin; every other title
                    // gets the default, which also resets recycled holders.
                    if (position == 0) {
                        roundTitleHolder.setContainerLargeMarginTop();
                    } else {
                        roundTitleHolder.setContainerDefaultMarginTop();
                    }
                    break;
                case ROUND_KEY:
                    ShareLeaguePlayoffRoundKeyViewHolder roundKeyHolder = (ShareLeaguePlayoffRoundKeyViewHolder) holder;
                    // Set before bindData so the row is bound with the current listener rather
                    // than one left over from an earlier bind.
                    roundKeyHolder.setListener(mListener);
                    roundKeyHolder.bindData((LeaguePlayoffRoundKeyBean) item);
                    // Only the final row gets the large bottom margin; with 5 items that is
                    // position 4.
                    if (position == getItemCount() - 1) {
                        roundKeyHolder.setContainerLargeMarginBottom();
                    } else {
                        roundKeyHolder.setContainerDefaultMarginBottom();
                    }
                    break;
            }
        }
    }

    @NonNull
    @Override
    public AbstractLeaguePlayoffViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        // Only non-negative view types are turned into an enum and inflated.
        if (viewType >= 0) {
            LeaguePlayoffItemType   type   = LeaguePlayoffItemType.values()[viewType];
            LayoutInflater          inflater = LayoutInflater.from(parent.getContext());
            switch (type) {
                case ROUND_TITLE:
                    View           roundTitleCard       = inflater.inflate(R.layout.share_league_playoff_round_title_card, parent, false);
                    return new ShareLeaguePlayoffRoundTitleViewHolder(roundTitleCard);
                case ROUND_KEY:
                    View leaguePlayoffRoundKeyCard = inflater.inflate(R.layout.share_league_playoff_round_key_card, parent, false);
                    return new ShareLeaguePlayoffRoundKeyViewHolder(leaguePlayoffRoundKeyCard);
            }
        }
        return null;
    }

    /**
     * Declares no methods of its own; it lets callers pass a single object that key holders accept
     * as their listener.
     */
    public interface ShareLeaguePlayoffAdapterAdapterListener extends ShareLeaguePlayoffRoundKeyViewHolder.ShareLeaguePlayoffRoundKeyViewHolderListener {
    }
}
