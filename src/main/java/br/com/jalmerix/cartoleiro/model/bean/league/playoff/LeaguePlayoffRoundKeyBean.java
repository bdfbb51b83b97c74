package br.com.jalmerix.cartoleiro.model.bean.league.playoff;

import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;

import com.google.gson.annotations.SerializedName;

/**
 * One key (match) of a playoff round: an element of a "chaves_mata_mata" array. The teams are
 * attached later, once they are loaded.
 */
public class LeaguePlayoffRoundKeyBean implements LeaguePlayoffItem {

    /**
     * Phase of a key. The value is the text the server sends in "tipo_fase".
     */
    public enum RoundKeyType {
        FIRST("P"),
        LAST_16("O"),
        LAST_8("Q"),
        SEMIFINAL("S"),
        FINAL("F"),
        THIRD_PLACE("T");

        private final String mValue;

        RoundKeyType(String value) {
            mValue = value;
        }

        /**
         * @return the type whose value is value (case ignored), or null when none matches.
         */
        public static RoundKeyType fromValue(String value) {
            if (value != null) {
                for (RoundKeyType roundKeyType : values()) {
                    if (roundKeyType.mValue.equalsIgnoreCase(value)) {
                        return roundKeyType;
                    }
                }
            }

            return null;
        }
    }

    @SerializedName("time_mandante_id")
    private Integer mHomeTeamId;

    @SerializedName("time_visitante_id")
    private Integer mAwayTeamId;

    @SerializedName("time_mandante_pontuacao")
    private double mHomeTeamScore;

    @SerializedName("time_visitante_pontuacao")
    private double mAwayTeamScore;

    @SerializedName("vencedor_id")
    private int mWinnerTeamId;

    @SerializedName("rodada_id")
    private int mRound;

    @SerializedName("tipo_fase")
    private String mRoundKeyTypeString;

    private transient TeamBean mHomeTeamBean;

    private transient TeamBean mAwayTeamBean;

    public Integer getHomeTeamId() {
        return mHomeTeamId;
    }

    public Integer getAwayTeamId() {
        return mAwayTeamId;
    }

    public double getHomeTeamScore() {
        return mHomeTeamScore;
    }

    public double getAwayTeamScore() {
        return mAwayTeamScore;
    }

    public int getWinnerTeamId() {
        return mWinnerTeamId;
    }

    public int getRound() {
        return mRound;
    }

    /**
     * @return the phase as the server sends it (used to order keys of the same round).
     */
    public String getRoundKeyTypeString() {
        return mRoundKeyTypeString;
    }

    /**
     * @return the phase, or null when the server text is unknown.
     */
    public RoundKeyType getRoundKeyType() {
        return RoundKeyType.fromValue(mRoundKeyTypeString);
    }

    public TeamBean getHomeTeamBean() {
        return mHomeTeamBean;
    }

    public void setHomeTeamBean(TeamBean homeTeamBean) {
        mHomeTeamBean = homeTeamBean;
    }

    public TeamBean getAwayTeamBean() {
        return mAwayTeamBean;
    }

    public void setAwayTeamBean(TeamBean awayTeamBean) {
        mAwayTeamBean = awayTeamBean;
    }

    @Override
    public LeaguePlayoffItemType getLeaguePlayoffItemType() {
        return LeaguePlayoffItemType.ROUND_KEY;
    }
}
