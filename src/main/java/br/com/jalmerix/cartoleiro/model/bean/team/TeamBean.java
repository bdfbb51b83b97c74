/*
 * Holds a team parsed by Gson from the team response, plus transient display fields that Gson
 * skips and that are set only after parsing. copy makes a shallow duplicate, so each copy can have
 * its own display fields while sharing the player lists and beans. toTeamDBBean flattens the team
 * into one cache row: it passes the identity to TeamDBBean.setTeam and each player id to
 * TeamDBBean.setPlayerId by slot. Both player lists start empty, so a response without "atletas"
 * or "reservas" leaves them empty rather than null.
 */
package br.com.jalmerix.cartoleiro.model.bean.team;

import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A team as the team response gives it (identity, starters, bench, captain, scheme, scores,
 * patrimony), or rebuilt from the team cache. The managers add the computed score row, the
 * league scores and the list flags.
 */
public class TeamBean {

    /**
     * May be null. toTeamDBBean passes it on as is, and TeamDBBean.setTeam then leaves the row's
     * id and identity columns at their defaults.
     */
    @SerializedName("time")
    private TeamBaseBean mTeam;

    @SerializedName("atletas")
    private List<TeamPlayerBean> mPlayersList = new ArrayList<>();

    @SerializedName("reservas")
    private List<TeamPlayerBean> mBenchPlayersList = new ArrayList<>();

    @SerializedName("capitao_id")
    private int mCaptainId;

    @SerializedName("esquema_id")
    private int mSchemeId;

    /**
     * Boxed Double, so a response without a score keeps null rather than 0.
     */
    @SerializedName("pontos")
    private Double mScore;

    @SerializedName("pontos_campeonato")
    private Double mChampionshipScoreScore;

    /**
     * Primitive, so a missing "patrimonio" reads as 0.
     */
    @SerializedName("patrimonio")
    private double mPatrimony;

    /**
     * Scores of the team in the league being shown (copied from its LeagueTeamBean).
     */
    private transient TeamScoresBean mScores;

    /**
     * Transient like mScores, so Gson neither fills nor writes this field or the next two. Code
     * sets them after parsing, and copy carries them over.
     */
    private transient TeamScoreBean mTeamScore;

    private transient int mOriginalPosition;

    private transient boolean mHighlithedTeam;

    public TeamBean() {
        // Required by Gson.
    }

    /**
     * Shallow copy: the copy shares the lists and beans of teamBean.
     */
    public static TeamBean copy(TeamBean teamBean) {
        // Every field is assigned by hand, the transient ones included. A field added to the class
        // must also be added here, or copies will lose it.
        TeamBean copy = new TeamBean();

        copy.mTeam = teamBean.mTeam;
        // The lists are shared, not cloned: adding or removing players through the copy also
        // changes the original.
        copy.mPlayersList = teamBean.mPlayersList;
        copy.mBenchPlayersList = teamBean.mBenchPlayersList;
        copy.mCaptainId = teamBean.mCaptainId;
        copy.mSchemeId = teamBean.mSchemeId;
        copy.mScore = teamBean.mScore;
        copy.mChampionshipScoreScore = teamBean.mChampionshipScoreScore;
        copy.mPatrimony = teamBean.mPatrimony;
        copy.mScores = teamBean.mScores;
        copy.mTeamScore = teamBean.mTeamScore;
        copy.mOriginalPosition = teamBean.mOriginalPosition;
        copy.mHighlithedTeam = teamBean.mHighlithedTeam;

        return copy;
    }

    public TeamBaseBean getTeam() {
        return mTeam;
    }

    public void setTeam(TeamBaseBean team) {
        mTeam = team;
    }

    public List<TeamPlayerBean> getPlayersList() {
        return mPlayersList;
    }

    public void setPlayersList(List<TeamPlayerBean> playersList) {
        mPlayersList = playersList;
    }

    public List<TeamPlayerBean> getBenchPlayersList() {
        return mBenchPlayersList;
    }

    public void setBenchPlayersList(List<TeamPlayerBean> benchPlayersList) {
        mBenchPlayersList = benchPlayersList;
    }

    public int getCaptainId() {
        return mCaptainId;
    }

    public void setCaptainId(int captainId) {
        mCaptainId = captainId;
    }

    public int getSchemeId() {
        return mSchemeId;
    }

    public void setSchemeId(int schemeId) {
        mSchemeId = schemeId;
    }

    public Double getScore() {
        return mScore;
    }

    public void setScore(Double score) {
        mScore = score;
    }

    public Double getChampionshipScoreScore() {
        return mChampionshipScoreScore;
    }

    public void setChampionshipScoreScore(Double championshipScoreScore) {
        mChampionshipScoreScore = championshipScoreScore;
    }

    public double getPatrimony() {
        return mPatrimony;
    }

    public void setPatrimony(double patrimony) {
        mPatrimony = patrimony;
    }

    public TeamScoresBean getScores() {
        return mScores;
    }

    public void setScores(TeamScoresBean scores) {
        mScores = scores;
    }

    public TeamScoreBean getTeamScore() {
        return mTeamScore;
    }

    public void setTeamScore(TeamScoreBean teamScore) {
        mTeamScore = teamScore;
    }

    public int getOriginalPosition() {
        return mOriginalPosition;
    }

    public void setOriginalPosition(int originalPosition) {
        mOriginalPosition = originalPosition;
    }

    public boolean isHighlithedTeam() {
        return mHighlithedTeam;
    }

    public void setHighlithedTeam(boolean highlithedTeam) {
        mHighlithedTeam = highlithedTeam;
    }

    /**
     * Row of the team cache for this team, stamped with the market round and status it was built
     * in. Starters fill player slots one to twelve and bench players slots thirteen to seventeen,
     * in list order; slots left over stay 0 (empty).
     */
    public TeamDBBean toTeamDBBean(int round, int marketStatusValue, boolean isMarketOpened) {
        TeamDBBean teamDBBean = new TeamDBBean();

        // The row's primary key comes from the identity's id, so a null mTeam leaves the row with
        // id 0.
        teamDBBean.setTeam(mTeam);
        teamDBBean.setRound(round);
        teamDBBean.setMarketStatusValue(marketStatusValue);
        teamDBBean.setMarketOpened(isMarketOpened);
        teamDBBean.setCaptainId(mCaptainId);
        teamDBBean.setSchemeId(mSchemeId);
        teamDBBean.setScore(mScore);
        teamDBBean.setChampionshipScoreScore(mChampionshipScoreScore);
        teamDBBean.setPatrimony(mPatrimony);

        if (mPlayersList != null) {
            // Stops at whichever is shorter, the list or the twelve starter slots. With 14
            // starters only the first twelve are stored; with 10 starters, slots eleven and twelve
            // stay 0.
            for (int index = 0; index < mPlayersList.size() && index < TeamDBBean.STARTERS_SLOTS; index++) {
                teamDBBean.setPlayerId(index, mPlayersList.get(index).getId());
            }
        }

        if (mBenchPlayersList != null) {
            for (int index = 0; index < mBenchPlayersList.size() && index < TeamDBBean.BENCH_SLOTS; index++) {
                // Bench index i goes to overall slot 12 + i, which is column thirteen + i. For
                // example, the third bench player (index 2) goes to slot 14, player_id_fifteen.
                // Bench players past the fifth are dropped.
                teamDBBean.setPlayerId(TeamDBBean.STARTERS_SLOTS + index, mBenchPlayersList.get(index).getId());
            }
        }

        return teamDBBean;
    }
}
