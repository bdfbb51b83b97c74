package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * Field drawing of the home list, with the team shield and the user photo.
 */
public class HomeFieldBean implements HomeItem {

    private int mFieldHeight;
    private String mTeamShieldUrl;
    private String mUserPhotoUrl;

    @Override
    public HomeItemType getHomeItemType() {
        return HomeItemType.FIELD;
    }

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
}
