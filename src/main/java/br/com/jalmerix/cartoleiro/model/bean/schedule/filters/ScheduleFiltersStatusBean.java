/*
 * Marks the status section of the market filters list; it carries no state.
 */
package br.com.jalmerix.cartoleiro.model.bean.schedule.filters;

/**
 * Player status filter section.
 */
public class ScheduleFiltersStatusBean implements ScheduleFiltersItem {

    @Override
    public ScheduleFiltersItemType getScheduleFiltersItemType() {
        return ScheduleFiltersItemType.STATUS;
    }
}
