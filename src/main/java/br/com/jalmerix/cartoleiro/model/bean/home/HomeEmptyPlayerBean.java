package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * Empty lineup slot of a position, starter or bench, shown while the user edits the team.
 */
public class HomeEmptyPlayerBean implements HomeItem {

    /**
     * The lineup sort compares nicknames with a Collator, which does not accept null, so an empty
     * slot sorts with an empty nickname.
     */
    private String mNickname = "";
    private int mPositionId;
    private boolean mBench;

    @Override
    public HomeItemType getHomeItemType() {
        return HomeItemType.EMPTY_PLAYER;
    }

    public String getNickname() {
        return mNickname;
    }

    public int getPositionId() {
        return mPositionId;
    }

    public void setPositionId(int positionId) {
        mPositionId = positionId;
    }

    public boolean isBench() {
        return mBench;
    }

    public void setBench(boolean bench) {
        mBench = bench;
    }
}
