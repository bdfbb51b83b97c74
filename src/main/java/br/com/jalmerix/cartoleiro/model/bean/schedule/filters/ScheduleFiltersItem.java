package br.com.jalmerix.cartoleiro.model.bean.schedule.filters;

/**
 * A section of the market filters list. ScheduleFiltersAdapter uses the ordinal of its type as the
 * view type.
 */
public interface ScheduleFiltersItem {

    ScheduleFiltersItemType getScheduleFiltersItemType();
}
