package br.com.jalmerix.cartoleiro.model.bean.team;

/**
 * Field row of a team: the lineup drawn on the field, with the team shield and user photo.
 */
public class TeamFieldBean implements TeamItem {

    private int mFieldHeight;

    private String mTeamShieldUrl;

    private String mUserPhotoUrl;

    public int getFieldHeight() {
        return mFieldHeight;
    }

    public void setFieldHeight(int fieldHeight) {
        mFieldHeight = fieldHeight;
    }

    public String getTeamShieldUrl() {
        return mTeamShieldUrl;
    }

    public void setTeamShieldUrl(String teamShieldUrl) {
        mTeamShieldUrl = teamShieldUrl;
    }

    public String getUserPhotoUrl() {
        return mUserPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        mUserPhotoUrl = userPhotoUrl;
    }

    @Override
    public TeamItemType getTeamItemType() {
        return TeamItemType.FIELD;
    }
}
