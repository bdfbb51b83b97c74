package br.com.jalmerix.cartoleiro.model.bean.schedule;

/**
 * Header row placed before the bench of the lineup being edited.
 */
public class ScheduleBenchHeaderBean implements ScheduleItem {

    @Override
    public ScheduleItemType getScheduleItemType() {
        return ScheduleItemType.BENCH_HEADER;
    }
}
