/*
 * Describes one game of a round as parsed by Gson: club ids and table positions, recent results,
 * official scores, date, place, validity and broadcast data. The two total-score fields have no
 * JSON key and are filled through setters. Because the class is Serializable, every field, the
 * totals included, travels with the object, and the nested RoundBroadcastBean is also
 * Serializable.
 */
package br.com.jalmerix.cartoleiro.model.bean.round;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One game of a round. Passed to the game screen as a Serializable extra.
 */
public class RoundGameBean implements Serializable {

    /**
     * Fixed so serialized games still load after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so a game without a club id gives null and callers must check before unboxing.
     */
    @SerializedName("clube_casa_id")
    private Integer mHomeTeamId;

    @SerializedName("clube_visitante_id")
    private Integer mAwayTeamId;

    /**
     * Primitive, so a missing position reads 0.
     */
    @SerializedName("clube_casa_posicao")
    private int mHomeTeamPosition;

    @SerializedName("clube_visitante_posicao")
    private int mAwayTeamPosition;

    /**
     * Last results of the home team, each "v" (win), "d" (loss) or another value (draw).
     */
    @SerializedName("aproveitamento_mandante")
    private String[] mHomeTeamResults;

    /**
     * Same format as the home results; may be null when the key is absent.
     */
    @SerializedName("aproveitamento_visitante")
    private String[] mAwayTeamResults;

    /**
     * Goals; null before the game.
     */
    @SerializedName("placar_oficial_mandante")
    private Integer mHomeTeamScore;

    /**
     * Same rule as the home score: null until there is an official result.
     */
    @SerializedName("placar_oficial_visitante")
    private Integer mAwayTeamScore;

    /**
     * Date and time as "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("partida_data")
    private String mDate;

    /**
     * Stadium name; the setter lets a game built from another source fill it.
     */
    @SerializedName("local")
    private String mPlace;

    /**
     * False when the key is missing.
     */
    @SerializedName("valida")
    private boolean mValid;

    /**
     * Null when the JSON has no "transmissao" object, so read its label only after a null check.
     */
    @SerializedName("transmissao")
    private RoundBroadcastBean mBroadcast;

    /**
     * Sum of the round scores of the home players, computed while the market is closed.
     */
    private Double mHomeTeamTotalScore;

    /**
     * Has no SerializedName and no matching key, so it stays null until setAwayTeamTotalScore is
     * called.
     */
    private Double mAwayTeamTotalScore;

    public Integer getHomeTeamId() {
        return mHomeTeamId;
    }

    public void setHomeTeamId(Integer homeTeamId) {
        mHomeTeamId = homeTeamId;
    }

    public Integer getAwayTeamId() {
        return mAwayTeamId;
    }

    public void setAwayTeamId(Integer awayTeamId) {
        mAwayTeamId = awayTeamId;
    }

    public int getHomeTeamPosition() {
        return mHomeTeamPosition;
    }

    public int getAwayTeamPosition() {
        return mAwayTeamPosition;
    }

    public String[] getHomeTeamResults() {
        return mHomeTeamResults;
    }

    public String[] getAwayTeamResults() {
        return mAwayTeamResults;
    }

    public Integer getHomeTeamScore() {
        return mHomeTeamScore;
    }

    public void setHomeTeamScore(Integer homeTeamScore) {
        mHomeTeamScore = homeTeamScore;
    }

    public Integer getAwayTeamScore() {
        return mAwayTeamScore;
    }

    public void setAwayTeamScore(Integer awayTeamScore) {
        mAwayTeamScore = awayTeamScore;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getPlace() {
        return mPlace;
    }

    public void setPlace(String place) {
        mPlace = place;
    }

    public boolean isValid() {
        return mValid;
    }

    public RoundBroadcastBean getBroadcast() {
        return mBroadcast;
    }

    public Double getHomeTeamTotalScore() {
        return mHomeTeamTotalScore;
    }

    public void setHomeTeamTotalScore(Double homeTeamTotalScore) {
        mHomeTeamTotalScore = homeTeamTotalScore;
    }

    public Double getAwayTeamTotalScore() {
        return mAwayTeamTotalScore;
    }

    public void setAwayTeamTotalScore(Double awayTeamTotalScore) {
        mAwayTeamTotalScore = awayTeamTotalScore;
    }
}
