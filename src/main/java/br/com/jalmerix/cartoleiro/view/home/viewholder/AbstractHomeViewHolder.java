package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of every card of the home list (HomeAdapter and ShareHomeAdapter).
 */
public abstract class AbstractHomeViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractHomeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the item. share is true when the card is drawn off-screen for the share image.
     */
    public abstract void bindData(T data, boolean share);
}
