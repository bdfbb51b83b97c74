package br.com.jalmerix.cartoleiro.model.bean.team;

/**
 * Row types of a team screen; the ordinal is the adapter view type.
 */
public enum TeamItemType {
    SCORE,
    PLAYER,
    FIELD,
    BENCH_HEADER,
    BENCH
}
