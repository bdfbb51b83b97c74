package br.com.jalmerix.cartoleiro.view.league.official.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Footer of the official league's paged team list (league_official_loading_card), shown while the
 * next page loads. It is static: nothing is bound.
 */
public class LeagueOfficialLoadingViewHolder extends RecyclerView.ViewHolder {

    public LeagueOfficialLoadingViewHolder(View itemView) {
        super(itemView);
    }
}
