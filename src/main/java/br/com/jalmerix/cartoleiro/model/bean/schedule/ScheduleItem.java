package br.com.jalmerix.cartoleiro.model.bean.schedule;

/**
 * A row of the lineup editing list. ScheduleAdapter uses the ordinal of its type as the view type.
 */
public interface ScheduleItem {

    ScheduleItemType getScheduleItemType();
}
