package br.com.jalmerix.cartoleiro.view.topteam.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of every card of the top team list.
 */
public abstract class AbstractTopTeamViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractTopTeamViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the item.
     */
    public abstract void bindData(T data);
}
