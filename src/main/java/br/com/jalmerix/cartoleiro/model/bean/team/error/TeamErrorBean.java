package br.com.jalmerix.cartoleiro.model.bean.team.error;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an error response; the message is compared with the known server messages.
 */
public class TeamErrorBean {

    @SerializedName("mensagem")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
