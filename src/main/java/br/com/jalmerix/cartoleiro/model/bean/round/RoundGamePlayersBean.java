/*
 * Groups the scored players of the home and away sides of one game with each side's total score.
 * The lists start empty and the totals start null, and everything is filled through the setters.
 */
package br.com.jalmerix.cartoleiro.model.bean.round;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Scored players of both sides of a game with the side totals (null when no player scored).
 */
public class RoundGamePlayersBean {

    /**
     * Both lists start empty rather than null, so callers can iterate before anything is set,
     * unless a setter is given null.
     */
    private List<PlayerBean> mHomePlayersList = new ArrayList<>();
    private List<PlayerBean> mAwayPlayersList = new ArrayList<>();
    /**
     * Null until set; a null total is distinct from a total of 0.0.
     */
    private Double mHomeTeamTotalScore;
    private Double mAwayTeamTotalScore;

    public List<PlayerBean> getHomePlayersList() {
        return mHomePlayersList;
    }

    public void setHomePlayersList(List<PlayerBean> homePlayersList) {
        mHomePlayersList = homePlayersList;
    }

    public List<PlayerBean> getAwayPlayersList() {
        return mAwayPlayersList;
    }

    public void setAwayPlayersList(List<PlayerBean> awayPlayersList) {
        mAwayPlayersList = awayPlayersList;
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
