package br.com.jalmerix.cartoleiro.view.league.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of every row of the leagues list (saved and server leagues, invitations, requests,
 * solicitations and section headers). The adapter uses it raw and casts to the concrete holder
 * that matches the row's view type.
 */
public abstract class AbstractLeaguesViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractLeaguesViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
