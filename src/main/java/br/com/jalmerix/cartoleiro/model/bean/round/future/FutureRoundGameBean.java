package br.com.jalmerix.cartoleiro.model.bean.round.future;

import com.google.gson.annotations.SerializedName;

/**
 * A game of a future round, from the external championship schedule. RoundManager copies it into
 * a RoundGameBean.
 */
public class FutureRoundGameBean {

    @SerializedName("equipes")
    private FutureRoundTeams mTeams;

    @SerializedName("sede")
    private FutureRoundPlace mPlace;

    /**
     * Date and time with a "T" between them, e.g. "2024-04-13T16:00:00".
     */
    @SerializedName("data_realizacao")
    private String mDate;

    @SerializedName("placar_oficial_mandante")
    private Integer mHomeTeamScore;

    @SerializedName("placar_oficial_visitante")
    private Integer mAwayTeamScore;

    public FutureRoundTeams getTeams() {
        return mTeams;
    }

    public FutureRoundPlace getPlace() {
        return mPlace;
    }

    public String getDate() {
        return mDate;
    }

    public Integer getHomeTeamScore() {
        return mHomeTeamScore;
    }

    public Integer getAwayTeamScore() {
        return mAwayTeamScore;
    }

    /**
     * Home and away teams of the game.
     */
    public static class FutureRoundTeams {

        @SerializedName("mandante")
        private FutureRoundTeam mHomeTeam;

        @SerializedName("visitante")
        private FutureRoundTeam mAwayTeam;

        public FutureRoundTeam getHomeTeam() {
            return mHomeTeam;
        }

        public FutureRoundTeam getAwayTeam() {
            return mAwayTeam;
        }
    }

    /**
     * A team of the game; the id is the same team id used by the game API.
     */
    public static class FutureRoundTeam {

        @SerializedName("id")
        private int mTeamId;

        public int getTeamId() {
            return mTeamId;
        }
    }

    /**
     * Stadium of the game.
     */
    public static class FutureRoundPlace {

        @SerializedName("nome_popular")
        private String mPlace;

        public String getPlace() {
            return mPlace;
        }
    }
}
