package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of every card of a team list (TeamAdapter and ShareTeamAdapter).
 */
public abstract class AbstractTeamViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractTeamViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the item. share is true when the card is drawn off-screen for the share image.
     */
    public abstract void bindData(T data, boolean share);
}
