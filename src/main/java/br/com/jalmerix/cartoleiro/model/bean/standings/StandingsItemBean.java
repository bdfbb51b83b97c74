package br.com.jalmerix.cartoleiro.model.bean.standings;

/**
 * A club row of the standings. No member is read by the committed code.
 */
public class StandingsItemBean implements StandingsItem {

    @Override
    public StandingsItemType getStandingsItemType() {
        return StandingsItemType.ITEM;
    }
}
