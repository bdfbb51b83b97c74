package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of every card of the schedule list (ScheduleAdapter).
 */
public abstract class AbstractScheduleViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractScheduleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the item.
     */
    public abstract void bindData(T data);
}
