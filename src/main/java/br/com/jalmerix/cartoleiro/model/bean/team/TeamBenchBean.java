package br.com.jalmerix.cartoleiro.model.bean.team;

/**
 * Bench row of a team drawn on the field theme.
 */
public class TeamBenchBean implements TeamItem {

    private int mFieldHeight;

    public int getFieldHeight() {
        return mFieldHeight;
    }

    public void setFieldHeight(int fieldHeight) {
        mFieldHeight = fieldHeight;
    }

    @Override
    public TeamItemType getTeamItemType() {
        return TeamItemType.BENCH;
    }
}
