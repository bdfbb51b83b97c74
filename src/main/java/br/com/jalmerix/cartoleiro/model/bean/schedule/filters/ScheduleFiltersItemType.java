package br.com.jalmerix.cartoleiro.model.bean.schedule.filters;

/**
 * Sections of the market filters list.
 */
public enum ScheduleFiltersItemType {
    POSITION,
    STATUS,
    TEAMS
}
