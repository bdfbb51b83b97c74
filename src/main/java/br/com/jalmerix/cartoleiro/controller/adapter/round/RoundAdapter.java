/*
 * Feeds a RecyclerView with one card per round game, inflating round_game_card for every row and
 * filling each holder from a list kept under a private lock. Callers load the games with setItems
 * and set the round number and listener; the adapter hands all three to each holder at bind time.
 * The first and last rows get a large top or bottom margin, so the list has extra space at its
 * ends.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.round;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGameBean;
import br.com.jalmerix.cartoleiro.view.round.viewholder.RoundGameViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RoundAdapter extends RecyclerView.Adapter<RoundGameViewHolder> {

    /**
     * Games in display order, replaced wholesale by setItems and read by position, always under
     * mItemsLock.
     */
    private final List<RoundGameBean> mRoundList;
    private final Object mItemsLock;
    private RoundAdapterListener mListener;
    /**
     * Passed unchanged to every holder along with its game; it is read at bind time, so rows bound
     * before setRoundNumber keep the old value until they are rebound.
     */
    private int mRoundNumber;

    public RoundAdapter() {
        super();

        mRoundList = new ArrayList<>();
        mItemsLock = new Object();

        // The ids come from getItemId, which returns the row position itself.
        setHasStableIds(true);
    }

    // =============================================================================================
    // Internal Methods
    // =============================================================================================

    private RoundGameBean getItem(int idx) {
        // Returns null instead of throwing for a negative or too-large index, such as index 5 on a
        // 5-item list; the size check sits inside the lock, so the list can't be replaced between
        // the check and the get.
        RoundGameBean item = null;

        if(idx > -1) {
            synchronized (mItemsLock) {
                if (idx < mRoundList.size()) {
                    item = mRoundList.get(idx);
                }
            }
        }

        return item;
    }

    // =============================================================================================
    // Base Methods
    // =============================================================================================

    @Override
    public final int getItemCount() {
        synchronized (mItemsLock) {
            return mRoundList.size();
        }
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    @Override
    public void onBindViewHolder(@NonNull RoundGameViewHolder holder, int idx) {
        RoundGameBean item = getItem(idx);

        if (item != null) {
            holder.setListener(mListener);
            holder.bindData(item, mRoundNumber);

            // Row 0 takes the large top margin even when it is also the last row, so a one-game
            // list never gets the large bottom margin.
            if (idx == 0) {
                holder.setContainerLargeMarginTop();
                holder.setContainerDefaultMarginBottom();
            }
            else if (idx == (getItemCount() - 1)) {
                holder.setContainerDefaultMarginTop();
                holder.setContainerLargeMarginBottom();
            }
            else {
                holder.setContainerDefaultMarginTop();
                holder.setContainerDefaultMarginBottom();
            }
        }
    }

    @NonNull
    @Override
    public RoundGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View roundView = inflater.inflate(R.layout.round_game_card, parent, false);

        return new RoundGameViewHolder(roundView);
    }

    // =============================================================================================
    // Public Methods
    // =============================================================================================

    public void removeListener() {
        mListener = null;
    }

    public void setItems(List<RoundGameBean> list) {
        synchronized (mItemsLock) {
            mRoundList.clear();

            if(list != null) {
                mRoundList.addAll(list);
            }
        }
    }

    public void setListener(RoundAdapterListener listener) {
        mListener = listener;
    }

    public void setRoundNumber(int roundNumber) {
        mRoundNumber = roundNumber;
    }

    // =============================================================================================

    public interface RoundAdapterListener extends RoundGameViewHolder.RoundGameViewHolderListener {
    }
}
