package br.com.jalmerix.cartoleiro.model.bean.standings;

/**
 * A row of the standings list. StandingsAdapter uses the ordinal of its type as the view type.
 */
public interface StandingsItem {

    StandingsItemType getStandingsItemType();
}
