package br.com.jalmerix.cartoleiro.model.bean.invitation;

import com.google.gson.annotations.SerializedName;

import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

/**
 * Request of a team to join a league, identified by its message id.
 */
public class RequestItemBean implements LeaguesItem {

    @SerializedName("mensagem_id")
    private int mMessageId;

    @SerializedName("time")
    private TeamBaseBean mTeam;

    @SerializedName("liga")
    private LeagueBaseBean mLeague;

    @Override
    public LeaguesItemType getLeaguesItemType() {
        return LeaguesItemType.REQUEST;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public TeamBaseBean getTeam() {
        return mTeam;
    }

    public LeagueBaseBean getLeague() {
        return mLeague;
    }
}
