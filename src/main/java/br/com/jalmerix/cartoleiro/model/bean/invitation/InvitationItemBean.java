package br.com.jalmerix.cartoleiro.model.bean.invitation;

import com.google.gson.annotations.SerializedName;

import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;

/**
 * Invitation of a league to the user's team. The message id is the one accepted or declined
 * through /auth/mensagem/{id}/.
 */
public class InvitationItemBean implements LeaguesItem {

    @SerializedName("mensagem_id")
    private int mMessageId;

    @SerializedName("liga")
    private LeagueBaseBean mLeague;

    @Override
    public LeaguesItemType getLeaguesItemType() {
        return LeaguesItemType.INVITATION;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public LeagueBaseBean getLeague() {
        return mLeague;
    }
}
