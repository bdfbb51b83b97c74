package br.com.jalmerix.cartoleiro.model.bean.league;

import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;

import com.google.gson.annotations.SerializedName;

/**
 * League of the logged user, as the server lists it. An owner team id of 0 marks an official
 * league.
 */
public class LeagueServerBean extends LeagueBaseBean implements LeaguesItem {

    private static final long serialVersionUID = 1L;

    @SerializedName("time_dono_id")
    private int mOwnerTeamId;

    public int getOwnerTeamId() {
        return mOwnerTeamId;
    }

    @Override
    public LeaguesItemType getLeaguesItemType() {
        return LeaguesItemType.LEAGUE_SERVER;
    }
}
