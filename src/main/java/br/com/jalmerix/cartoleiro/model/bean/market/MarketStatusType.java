package br.com.jalmerix.cartoleiro.model.bean.market;

/**
 * Market state, derived from the status value by Utils.getMarketStatus.
 */
public enum MarketStatusType {
    OPENED,
    CLOSED,
    UPDATING,
    MAINTENANCE,
    END
}
