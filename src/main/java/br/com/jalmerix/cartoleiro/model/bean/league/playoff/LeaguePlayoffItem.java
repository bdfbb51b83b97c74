package br.com.jalmerix.cartoleiro.model.bean.league.playoff;

/**
 * A row of the playoff screen.
 */
public interface LeaguePlayoffItem {

    LeaguePlayoffItemType getLeaguePlayoffItemType();
}
