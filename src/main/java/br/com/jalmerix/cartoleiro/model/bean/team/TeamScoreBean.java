/*
 * Values come from setters only, with no parsing or database mapping; getTeamItemType returns
 * SCORE, whose ordinal picks this row's adapter view type.
 */
package br.com.jalmerix.cartoleiro.model.bean.team;

/**
 * Score row of a team: round score, championship score and how many players have played.
 */
public class TeamScoreBean implements TeamItem {

    private Double mScore;

    private Double mChampionshipScore;

    /**
     * A plain int, so it reads 0 both before it is set and when no player has played.
     */
    private int mPlayersPlayed;

    public Double getScore() {
        return mScore;
    }

    public void setScore(Double score) {
        mScore = score;
    }

    public Double getChampionshipScore() {
        return mChampionshipScore;
    }

    public void setChampionshipScore(Double championshipScore) {
        mChampionshipScore = championshipScore;
    }

    public int getPlayersPlayed() {
        return mPlayersPlayed;
    }

    public void setPlayersPlayed(int playersPlayed) {
        mPlayersPlayed = playersPlayed;
    }

    @Override
    public TeamItemType getTeamItemType() {
        return TeamItemType.SCORE;
    }
}
