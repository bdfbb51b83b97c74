package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * Kinds of home rows. HomeAdapter and ShareHomeAdapter use ordinal() as the view type and decode it
 * with values().
 */
public enum HomeItemType {
    SCORE,
    AUTH_INFO,
    PLAYER,
    EMPTY_PLAYER,
    SCHEDULE,
    FIELD,
    BENCH_HEADER,
    BENCH
}
