package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.view.View;

import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleBenchHeaderBean;

/**
 * Title card between the field and the bench of the schedule list. The title is fixed in the
 * layout and the bean carries no data, so binding changes nothing.
 */
public class ScheduleBenchHeaderViewHolder extends AbstractScheduleViewHolder<ScheduleBenchHeaderBean> {

    public ScheduleBenchHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(ScheduleBenchHeaderBean scheduleBenchHeaderBean) {
        // Intentionally left blank
    }
}
