package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * Score and patrimony card shown to an authorized user while the market is open.
 */
public class HomeAuthInfoBean implements HomeItem {

    private double mScore;
    private double mChampionshipScore;
    private Double mScoreChange;
    private Double mPatrimony;
    private Double mPatrimonyChange;

    @Override
    public HomeItemType getHomeItemType() {
        return HomeItemType.AUTH_INFO;
    }

    public double getScore() {
        return mScore;
    }

    public void setScore(double score) {
        mScore = score;
    }

    public double getChampionshipScore() {
        return mChampionshipScore;
    }

    public void setChampionshipScore(double championshipScore) {
        mChampionshipScore = championshipScore;
    }

    public Double getScoreChange() {
        return mScoreChange;
    }

    public void setScoreChange(Double scoreChange) {
        mScoreChange = scoreChange;
    }

    public Double getPatrimony() {
        return mPatrimony;
    }

    public void setPatrimony(Double patrimony) {
        mPatrimony = patrimony;
    }

    public Double getPatrimonyChange() {
        return mPatrimonyChange;
    }

    public void setPatrimonyChange(Double patrimonyChange) {
        mPatrimonyChange = patrimonyChange;
    }
}
