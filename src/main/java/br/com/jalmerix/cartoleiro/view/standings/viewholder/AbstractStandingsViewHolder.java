package br.com.jalmerix.cartoleiro.view.standings.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the standings rows (club rows and the footer). The adapter uses it raw and casts to the
 * concrete holder of the row's view type.
 */
public abstract class AbstractStandingsViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractStandingsViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
