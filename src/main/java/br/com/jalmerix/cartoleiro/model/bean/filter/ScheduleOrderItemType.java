package br.com.jalmerix.cartoleiro.model.bean.filter;

/**
 * Order of the market player list on the schedule screen (ScheduleManager sorts by it).
 */
public enum ScheduleOrderItemType {
    PRICE_PLUS,
    PRICE_MINUS,
    APPRECIATION,
    DEVALUATION,
    AVERAGE,
    LAST,
    MIN_VALUATION
}
