package br.com.jalmerix.cartoleiro.model.bean.league;

/**
 * A row of the leagues list.
 */
public interface LeaguesItem {

    LeaguesItemType getLeaguesItemType();
}
