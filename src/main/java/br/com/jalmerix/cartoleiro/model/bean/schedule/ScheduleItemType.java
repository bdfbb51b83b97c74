package br.com.jalmerix.cartoleiro.model.bean.schedule;

/**
 * Kinds of rows of the lineup editing list.
 */
public enum ScheduleItemType {
    SCHEDULE_HEADER,
    FIELD,
    BENCH_HEADER,
    BENCH,
    PLAYER
}
