/*
 * Holds one league page as Gson reads it: the base league from "liga" and one ranking page from
 * "times". The two transient lists are never read from the JSON and stay empty until other code
 * fills them through their setters, so the playoff rounds and playoff teams come in later steps.
 */
package br.com.jalmerix.cartoleiro.model.bean.league;

import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.team.LeagueTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A league page: the league and one page of its ranking ("times"). The playoff rounds are read
 * apart from "chaves_mata_mata", and the playoff teams are loaded afterwards.
 */
public class LeagueBean {

    @SerializedName("liga")
    private LeagueBaseBean mLeague;

    /**
     * Starts empty, so a response with no "times" key leaves an empty list rather than null.
     */
    @SerializedName("times")
    private List<LeagueTeamBean> mTeamsList = new ArrayList<>();

    /**
     * transient keeps Gson from touching this list; it is filled only through
     * setLeaguePlayoffRoundsList.
     */
    private transient List<LeaguePlayoffRoundBean> mLeaguePlayoffRoundsList = new ArrayList<>();

    private transient List<TeamBean> mPlayoffTeamsList = new ArrayList<>();

    public LeagueBaseBean getLeague() {
        return mLeague;
    }

    public List<LeagueTeamBean> getTeamsList() {
        return mTeamsList;
    }

    public void setTeamsList(List<LeagueTeamBean> teamsList) {
        mTeamsList = teamsList;
    }

    public List<LeaguePlayoffRoundBean> getLeaguePlayoffRoundsList() {
        return mLeaguePlayoffRoundsList;
    }

    public void setLeaguePlayoffRoundsList(List<LeaguePlayoffRoundBean> leaguePlayoffRoundsList) {
        mLeaguePlayoffRoundsList = leaguePlayoffRoundsList;
    }

    public List<TeamBean> getPlayoffTeamsList() {
        return mPlayoffTeamsList;
    }

    public void setPlayoffTeamsList(List<TeamBean> playoffTeamsList) {
        mPlayoffTeamsList = playoffTeamsList;
    }
}
