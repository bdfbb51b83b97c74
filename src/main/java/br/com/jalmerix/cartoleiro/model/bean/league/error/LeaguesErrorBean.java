package br.com.jalmerix.cartoleiro.model.bean.league.error;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an error response; the message is compared with the known server messages.
 */
public class LeaguesErrorBean {

    @SerializedName("mensagem")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
