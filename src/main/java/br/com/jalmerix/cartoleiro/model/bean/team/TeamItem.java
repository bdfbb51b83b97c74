package br.com.jalmerix.cartoleiro.model.bean.team;

/**
 * A row of a team screen.
 */
public interface TeamItem {

    TeamItemType getTeamItemType();
}
