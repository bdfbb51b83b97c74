package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * Round score and championship total of the favourite team.
 */
public class HomeScoreBean implements HomeItem {

    private double mScore;
    private double mChampionshipScore;

    @Override
    public HomeItemType getHomeItemType() {
        return HomeItemType.SCORE;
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
}
