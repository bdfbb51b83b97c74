package br.com.jalmerix.cartoleiro.model.bean.team;

import com.google.gson.annotations.SerializedName;

/**
 * A team of a league page (the "times" array): id, patrimony and scores. Two entries are equal
 * when their team ids are equal, which is how an already loaded page is recognised.
 */
public class LeagueTeamBean {

    @SerializedName("time_id")
    private int mId;

    @SerializedName("patrimonio")
    private double mPatrimony;

    @SerializedName("pontos")
    private TeamScoresBean mScores;

    public int getId() {
        return mId;
    }

    public double getPatrimony() {
        return mPatrimony;
    }

    public TeamScoresBean getScores() {
        return mScores;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof LeagueTeamBean)) {
            return false;
        }

        return mId == ((LeagueTeamBean) object).mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }
}
