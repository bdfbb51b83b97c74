package br.com.jalmerix.cartoleiro.model.bean.highlight;

import com.google.gson.annotations.SerializedName;

/**
 * The "Atleta" object of one item of the round highlights answer (mercado/destaques): the player
 * picked by the teams.
 */
public class HighlightPlayerBean {

    @SerializedName("apelido")
    private String mNickname;

    @SerializedName("clube_id")
    private int mClubId;

    public HighlightPlayerBean() {
        // Required by Gson.
    }

    public String getNickname() {
        return mNickname;
    }

    public int getClubId() {
        return mClubId;
    }
}
