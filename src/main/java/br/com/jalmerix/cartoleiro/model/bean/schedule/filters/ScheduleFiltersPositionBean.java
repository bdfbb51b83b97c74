/*
 * Marks the position section of the market filters list; it has no data of its own.
 */
package br.com.jalmerix.cartoleiro.model.bean.schedule.filters;

/**
 * Position filter section.
 */
public class ScheduleFiltersPositionBean implements ScheduleFiltersItem {

    @Override
    public ScheduleFiltersItemType getScheduleFiltersItemType() {
        return ScheduleFiltersItemType.POSITION;
    }
}
