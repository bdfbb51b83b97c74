package br.com.jalmerix.cartoleiro.model.bean.league;

import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;

/**
 * Copy of a league stored on the device, shown in the leagues list apart from the leagues that
 * come from the server.
 */
public class LeagueDBBean extends LeagueBaseBean implements LeaguesItem {

    private static final long serialVersionUID = 1L;

    @Override
    public LeaguesItemType getLeaguesItemType() {
        return LeaguesItemType.LEAGUE_DB;
    }
}
