package br.com.jalmerix.cartoleiro.model.bean.invitation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /auth/convites: invitations received, requests made and solicitations to the
 * user's leagues. The lists start empty so a missing key reads as an empty section.
 */
public class InvitationsBean {

    @SerializedName("convites")
    private List<InvitationItemBean> mInvitationsList = new ArrayList<>();

    @SerializedName("pedidos")
    private List<RequestItemBean> mRequestsList = new ArrayList<>();

    @SerializedName("solicitacoes")
    private List<SolicitationBean> mSolicitationsList = new ArrayList<>();

    public List<InvitationItemBean> getInvitationsList() {
        return mInvitationsList;
    }

    public List<RequestItemBean> getRequestsList() {
        return mRequestsList;
    }

    public List<SolicitationBean> getSolicitationsList() {
        return mSolicitationsList;
    }
}
