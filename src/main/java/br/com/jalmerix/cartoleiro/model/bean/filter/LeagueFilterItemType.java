package br.com.jalmerix.cartoleiro.model.bean.filter;

/**
 * Ranking criterion of a league team list. Picked from the league screens' menus and used as the
 * sort key of the league managers and as the score shown by TeamViewHolder.
 */
public enum LeagueFilterItemType {
    PARTIAL,
    CHAMPIONSHIP,
    PATRIMONY,
    SHIFT,
    MONTH,
    ROUND,
    SECOND_SHIFT,
    FIRST_SHIFT
}
