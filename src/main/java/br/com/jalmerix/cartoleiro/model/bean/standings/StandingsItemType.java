package br.com.jalmerix.cartoleiro.model.bean.standings;

/**
 * Kinds of rows of the standings list.
 */
public enum StandingsItemType {
    ITEM,
    FOOTER
}
