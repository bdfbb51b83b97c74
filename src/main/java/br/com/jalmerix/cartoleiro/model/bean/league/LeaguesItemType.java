package br.com.jalmerix.cartoleiro.model.bean.league;

/**
 * Row types of the leagues list; the ordinal is the adapter view type.
 */
public enum LeaguesItemType {
    LEAGUE_DB,
    LEAGUE_SERVER,
    INVITATION,
    REQUEST,
    SOLICITATION,
    HEADER
}
