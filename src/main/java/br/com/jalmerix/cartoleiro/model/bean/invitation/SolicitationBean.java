package br.com.jalmerix.cartoleiro.model.bean.invitation;

import com.google.gson.annotations.SerializedName;

import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A league of the user with the requests of teams that want to join it.
 */
public class SolicitationBean {

    @SerializedName("liga")
    private LeagueBaseBean mLeague;

    @SerializedName("pedidos")
    private List<RequestItemBean> mRequestsList = new ArrayList<>();

    public LeagueBaseBean getLeague() {
        return mLeague;
    }

    public List<RequestItemBean> getRequestsList() {
        return mRequestsList;
    }
}
