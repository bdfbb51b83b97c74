package br.com.jalmerix.cartoleiro.model.bean.standings;

/**
 * Footer row of the standings list.
 */
public class StandingsFooterBean implements StandingsItem {

    @Override
    public StandingsItemType getStandingsItemType() {
        return StandingsItemType.FOOTER;
    }
}
