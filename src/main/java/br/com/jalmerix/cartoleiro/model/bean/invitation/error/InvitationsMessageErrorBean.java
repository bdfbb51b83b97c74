package br.com.jalmerix.cartoleiro.model.bean.invitation.error;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of an invitation accept or decline request.
 */
public class InvitationsMessageErrorBean {

    @SerializedName("mensagem")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
