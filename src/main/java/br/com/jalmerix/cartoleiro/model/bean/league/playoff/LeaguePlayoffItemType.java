package br.com.jalmerix.cartoleiro.model.bean.league.playoff;

/**
 * Row types of the playoff screen; the ordinal is the adapter view type.
 */
public enum LeaguePlayoffItemType {
    ROUND_TITLE,
    ROUND_KEY
}
