package br.com.jalmerix.cartoleiro.model.bean.highlight;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the highlights list: an item of the round highlights answer (mercado/destaques),
 * that is a player together with how many teams picked him and his club. The answer lists the most
 * picked first. HighlightsAdapter holds these and hands each to its view holder.
 */
public class HighlightBean {

    @SerializedName("Atleta")
    private HighlightPlayerBean mPlayer;

    /**
     * How many teams picked the player this round.
     */
    @SerializedName("escalacoes")
    private int mPicks;

    @SerializedName("clube_nome")
    private String mClubName;

    @SerializedName("clube_id")
    private int mClubId;

    /**
     * Position name of the player, e.g. "Atacante".
     */
    @SerializedName("posicao")
    private String mPosition;

    public HighlightBean() {
        // Required by Gson.
    }

    public HighlightPlayerBean getPlayer() {
        return mPlayer;
    }

    public void setPlayer(HighlightPlayerBean player) {
        mPlayer = player;
    }

    public int getPicks() {
        return mPicks;
    }

    public void setPicks(int picks) {
        mPicks = picks;
    }

    public String getClubName() {
        return mClubName;
    }

    public void setClubName(String clubName) {
        mClubName = clubName;
    }

    public int getClubId() {
        return mClubId;
    }

    public void setClubId(int clubId) {
        mClubId = clubId;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        mPosition = position;
    }
}
