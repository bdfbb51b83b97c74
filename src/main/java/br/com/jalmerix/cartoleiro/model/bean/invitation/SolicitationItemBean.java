package br.com.jalmerix.cartoleiro.model.bean.invitation;

import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

/**
 * One request to one of the user's leagues, flattened from a SolicitationBean by
 * InvitationsManager.
 */
public class SolicitationItemBean implements LeaguesItem {

    private int mMessageId;
    private LeagueBaseBean mLeague;
    private TeamBaseBean mTeam;

    @Override
    public LeaguesItemType getLeaguesItemType() {
        return LeaguesItemType.SOLICITATION;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    public LeagueBaseBean getLeague() {
        return mLeague;
    }

    public void setLeague(LeagueBaseBean league) {
        mLeague = league;
    }

    public TeamBaseBean getTeam() {
        return mTeam;
    }

    public void setTeam(TeamBaseBean team) {
        mTeam = team;
    }
}
