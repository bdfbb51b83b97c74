package br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of every card of the schedule filters list (ScheduleFiltersAdapter).
 */
public abstract class AbstractScheduleFiltersViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractScheduleFiltersViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the item.
     */
    public abstract void bindData(T data);
}
