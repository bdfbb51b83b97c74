package br.com.jalmerix.cartoleiro.model.bean.player.details;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Price and score history of a player, one entry per round, for the player details charts.
 * rounds[i] is the round of prices[i] and scores[i].
 */
public class PlayerDetailsBean {

    @SerializedName("precos")
    private List<Float> mPricesList = new ArrayList<>();

    @SerializedName("pontuacoes")
    private List<Float> mScoresList = new ArrayList<>();

    @SerializedName("rodadas")
    private float[] mRoundsList = new float[0];

    public List<Float> getPricesList() {
        return mPricesList;
    }

    public void setPricesList(List<Float> pricesList) {
        mPricesList = pricesList;
    }

    public List<Float> getScoresList() {
        return mScoresList;
    }

    public void setScoresList(List<Float> scoresList) {
        mScoresList = scoresList;
    }

    public float[] getRoundsList() {
        return mRoundsList;
    }

    public void setRoundsList(float[] roundsList) {
        mRoundsList = roundsList;
    }
}
