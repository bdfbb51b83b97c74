/*
 * Shows two teams' players side by side, one row per position, pairing the home and away players
 * at the same index in a single round_game_players_card holder. The rows come from a private
 * RoundGamePlayersBean whose two lists are set together by setItems under a lock. The row count is
 * the longer of the two lists, so the shorter side binds null for its missing rows. The listener
 * is handed to each holder on bind, and the first and last rows get the large top or bottom
 * margin.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.round;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGamePlayersBean;
import br.com.jalmerix.cartoleiro.view.round.viewholder.RoundGamePlayersViewHolder;

import java.util.List;

public class RoundGameAdapter extends RecyclerView.Adapter<RoundGamePlayersViewHolder> {

    /**
     * Owned by the adapter and never replaced; setItems only swaps the two lists it holds.
     */
    private final RoundGamePlayersBean mRoundGamePlayersBean;
    private final Object mItemsLock;
    private RoundGameAdapterListener mListener;

    public RoundGameAdapter() {
        super();

        mRoundGamePlayersBean = new RoundGamePlayersBean();
        mItemsLock = new Object();

        setHasStableIds(true);
    }

    // =============================================================================================
    // Internal Methods
    // =============================================================================================

    private PlayerBean getItem(int idx, boolean isHomeTeam) {
        // Picks the home or away list by the flag and returns null for a negative index or one
        // past that list's end, which is how the shorter team yields empty slots.
        PlayerBean item = null;

        if(idx > -1) {
            synchronized (mItemsLock) {
                if(isHomeTeam) {
                    List<PlayerBean> itemList = mRoundGamePlayersBean.getHomePlayersList();

                    if (idx < itemList.size()) {
                        item = itemList.get(idx);
                    }
                }
                else {
                    List<PlayerBean> itemList = mRoundGamePlayersBean.getAwayPlayersList();

                    if (idx < itemList.size()) {
                        item = itemList.get(idx);
                    }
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
            int homeTeamPlayersCount = mRoundGamePlayersBean.getHomePlayersList().size();
            int awayTeamPlayersCount = mRoundGamePlayersBean.getAwayPlayersList().size();

            // Takes the larger size: with 11 home and 12 away players there are 12 rows, and row
            // 11 has only an away player.
            if (homeTeamPlayersCount < awayTeamPlayersCount) {
                return awayTeamPlayersCount;
            }

            return homeTeamPlayersCount;
        }
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    @Override
    public void onBindViewHolder(@NonNull RoundGamePlayersViewHolder holder, int idx) {
        holder.setListener(mListener);
        // Either argument may be null, as when idx is past the end of one team's list.
        holder.bindData(getItem(idx, true), getItem(idx, false));

        // With a single row, the idx 0 case wins and the large bottom margin is not applied.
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

    @NonNull
    @Override
    public RoundGamePlayersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View roundPlayersView = inflater.inflate(R.layout.round_game_players_card, parent, false);

        return new RoundGamePlayersViewHolder(roundPlayersView);
    }

    // =============================================================================================
    // Public Methods
    // =============================================================================================

    public void removeListener() {
        mListener = null;
    }

    public void setItems(RoundGamePlayersBean roundGamePlayersBean) {
        synchronized (mItemsLock) {
            // Both lists are set inside one lock, so a count or item read never pairs the home
            // list of one game with the away list of another; a null argument throws
            // NullPointerException here.
            mRoundGamePlayersBean.setHomePlayersList(roundGamePlayersBean.getHomePlayersList());
            mRoundGamePlayersBean.setAwayPlayersList(roundGamePlayersBean.getAwayPlayersList());
        }
    }

    public void setListener(RoundGameAdapterListener listener) {
        mListener = listener;
    }

    // =============================================================================================

    public interface RoundGameAdapterListener extends RoundGamePlayersViewHolder.RoundGamePlayersViewHolderListener {
    }
}
