/*
 * Holds a round number and its list of games, filled by Gson from the "rodada" and "partidas" keys
 * or built through the setters.
 */
package br.com.jalmerix.cartoleiro.model.bean.round;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Games of a round (/partidas/{round}), or the future round built from the external schedule.
 */
public class RoundBean {

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("rodada")
    private int mRoundNumber;

    /**
     * Starts empty, so a response without "partidas" gives an empty list rather than null.
     */
    @SerializedName("partidas")
    private List<RoundGameBean> mRoundList = new ArrayList<>();

    public int getRoundNumber() {
        return mRoundNumber;
    }

    public void setRoundNumber(int roundNumber) {
        mRoundNumber = roundNumber;
    }

    public List<RoundGameBean> getRoundList() {
        return mRoundList;
    }

    public void setRoundList(List<RoundGameBean> roundList) {
        mRoundList = roundList;
    }
}
