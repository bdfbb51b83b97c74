package br.com.jalmerix.cartoleiro.model.bean.team;

import com.google.gson.annotations.SerializedName;

/**
 * The "pontos" object of a league team: its championship, month, round and shift scores. Any of
 * them may be null.
 */
public class TeamScoresBean {

    @SerializedName("campeonato")
    private Double mChampionshipScore;

    @SerializedName("mes")
    private Double mMonthScore;

    @SerializedName("rodada")
    private Double mRoundScore;

    @SerializedName("turno")
    private Double mShiftScore;

    public Double getChampionshipScore() {
        return mChampionshipScore;
    }

    public Double getMonthScore() {
        return mMonthScore;
    }

    public Double getRoundScore() {
        return mRoundScore;
    }

    public Double getShiftScore() {
        return mShiftScore;
    }
}
