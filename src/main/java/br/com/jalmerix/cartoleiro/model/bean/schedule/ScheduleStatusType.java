package br.com.jalmerix.cartoleiro.model.bean.schedule;

/**
 * What the user can do with a market player in the lineup being edited.
 */
public enum ScheduleStatusType {
    NOTHING,
    SELL,
    BUY,
    CANT_SELL
}
