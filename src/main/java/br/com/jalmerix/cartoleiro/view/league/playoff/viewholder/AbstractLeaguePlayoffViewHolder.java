package br.com.jalmerix.cartoleiro.view.league.playoff.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the playoff bracket rows (round titles and round keys), on screen and in the share
 * image. The adapters use it raw and cast to the concrete holder of the row's view type.
 */
public abstract class AbstractLeaguePlayoffViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractLeaguePlayoffViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
