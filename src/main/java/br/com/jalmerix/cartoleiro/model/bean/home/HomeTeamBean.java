package br.com.jalmerix.cartoleiro.model.bean.home;

import com.google.gson.annotations.SerializedName;

import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite team as returned by the team endpoints (/auth/time or /time/id/{id}). The player
 * lists are later rebuilt by FavoriteTeamManager, which also attaches the computed score card.
 */
public class HomeTeamBean {

    @SerializedName("time")
    private TeamBaseBean mTeam;

    @SerializedName("atletas")
    private List<HomePlayerBean> mPlayersList = new ArrayList<>();

    @SerializedName("reservas")
    private List<HomePlayerBean> mBenchPlayersList = new ArrayList<>();

    @SerializedName("capitao_id")
    private int mCaptainId;

    @SerializedName("esquema_id")
    private int mSchemeId;

    /**
     * Team score of the round as sent by the server; null when absent.
     */
    @SerializedName("pontos")
    private Double mScore;

    @SerializedName("pontos_campeonato")
    private Double mChampionshipScore;

    @SerializedName("patrimonio")
    private double mPatrimony;

    @SerializedName("variacao_pontos")
    private Double mScoreChange;

    @SerializedName("variacao_patrimonio")
    private Double mPatrimonyChange;

    /**
     * Score card built by FavoriteTeamManager (not part of the response).
     */
    private transient HomeScoreBean mHomeScore;

    public TeamBaseBean getTeam() {
        return mTeam;
    }

    public List<HomePlayerBean> getPlayersList() {
        return mPlayersList;
    }

    public void setPlayersList(List<HomePlayerBean> playersList) {
        mPlayersList = playersList;
    }

    public List<HomePlayerBean> getBenchPlayersList() {
        return mBenchPlayersList;
    }

    public void setBenchPlayersList(List<HomePlayerBean> benchPlayersList) {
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

    public Double getScore() {
        return mScore;
    }

    /**
     * Stores the computed score card, read back with {@link #getHomeScore()}. It does not change
     * the server score returned by {@link #getScore()}.
     */
    public void setScore(HomeScoreBean homeScore) {
        mHomeScore = homeScore;
    }

    public HomeScoreBean getHomeScore() {
        return mHomeScore;
    }

    public Double getChampionshipScore() {
        return mChampionshipScore;
    }

    public double getPatrimony() {
        return mPatrimony;
    }

    public Double getScoreChange() {
        return mScoreChange;
    }

    public void setScoreChange(Double scoreChange) {
        mScoreChange = scoreChange;
    }

    public Double getPatrimonyChange() {
        return mPatrimonyChange;
    }

    public void setPatrimonyChange(Double patrimonyChange) {
        mPatrimonyChange = patrimonyChange;
    }
}
