package br.com.jalmerix.cartoleiro.model.bean.topteam;

/**
 * Total score of the round's best lineup.
 */
public class TopTeamScoreBean {

    private Double mScore;

    public Double getScore() {
        return mScore;
    }

    public void setScore(Double score) {
        mScore = score;
    }
}
