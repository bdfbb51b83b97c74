/*
 * Carries the identity of a team for three uses. Gson reads it from the "time" object by the
 * SerializedName keys, ORMLite maps the same fields to columns through the subclass
 * FavoriteTeamBean, and TeamDBBean copies the fields one by one. toFavoriteTeamBean copies all six
 * fields into a new favourite row. Each of the ten toSave* methods creates the row type of one
 * saved-team group and passes it to fillSavedTeam, which copies only the id and name. This class
 * has no DatabaseTable annotation, so it is stored only through its subclasses.
 */
package br.com.jalmerix.cartoleiro.model.bean.team.base;

import br.com.jalmerix.cartoleiro.model.bean.team.FavoriteTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupEightBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupFiveBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupFourBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupNineBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupOneBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupSevenBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupSixBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupTenBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupThreeBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupTwoBean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * Identity of a team: the "time" object of a team response. The same fields are the columns of
 * the favourite-team table (see {@link FavoriteTeamBean}), and the toSave* methods copy them into
 * the rows of the ten saved-team group tables.
 */
public class TeamBaseBean {

    /**
     * Name of the key column of the id = true field below, public so queries by team id can use
     * it.
     */
    public static final String ID_COLUMN = "id";

    @DatabaseField(columnName = ID_COLUMN, id = true)
    @SerializedName("time_id")
    private int mId;

    @DatabaseField(columnName = "name")
    @SerializedName("nome")
    private String mName;

    @DatabaseField(columnName = "user_name")
    @SerializedName("nome_cartola")
    private String mUserName;

    @DatabaseField(columnName = "shield_url")
    @SerializedName("url_escudo_png")
    private String mShieldUrl;

    @DatabaseField(columnName = "user_photo_url")
    @SerializedName("foto_perfil")
    private String mUserPhotoUrl;

    /**
     * Scheme of the identity object. TeamBean and TeamDBBean also keep a separate scheme id taken
     * from the top level of the response.
     */
    @DatabaseField(columnName = "scheme_id")
    @SerializedName("esquema_id")
    private int mSchemeId;

    public TeamBaseBean() {
        // Required by Gson and ORMLite.
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getShieldUrl() {
        return mShieldUrl;
    }

    public void setShieldUrl(String shieldUrl) {
        mShieldUrl = shieldUrl;
    }

    public String getUserPhotoUrl() {
        return mUserPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        mUserPhotoUrl = userPhotoUrl;
    }

    public int getSchemeId() {
        return mSchemeId;
    }

    public void setSchemeId(int schemeId) {
        mSchemeId = schemeId;
    }

    /**
     * Copy of this team for the favourite-team table.
     */
    public FavoriteTeamBean toFavoriteTeamBean() {
        // Returns a new object on each call, so changing the favourite row does not change this
        // bean.
        FavoriteTeamBean favoriteTeamBean = new FavoriteTeamBean();

        favoriteTeamBean.setId(mId);
        favoriteTeamBean.setName(mName);
        favoriteTeamBean.setUserName(mUserName);
        favoriteTeamBean.setShieldUrl(mShieldUrl);
        favoriteTeamBean.setUserPhotoUrl(mUserPhotoUrl);
        favoriteTeamBean.setSchemeId(mSchemeId);

        return favoriteTeamBean;
    }

    /**
     * The ten toSave* methods differ only in the subclass they create. That subclass decides which
     * saved_team_group table ORMLite writes the row to.
     */
    public SavedTeamGroupOneBean toSaveGroupOneTeamBean() {
        return fillSavedTeam(new SavedTeamGroupOneBean());
    }

    public SavedTeamGroupTwoBean toSaveGroupTwoTeamBean() {
        return fillSavedTeam(new SavedTeamGroupTwoBean());
    }

    public SavedTeamGroupThreeBean toSaveGroupThreeTeamBean() {
        return fillSavedTeam(new SavedTeamGroupThreeBean());
    }

    public SavedTeamGroupFourBean toSaveGroupFourTeamBean() {
        return fillSavedTeam(new SavedTeamGroupFourBean());
    }

    public SavedTeamGroupFiveBean toSaveGroupFiveTeamBean() {
        return fillSavedTeam(new SavedTeamGroupFiveBean());
    }

    public SavedTeamGroupSixBean toSaveGroupSixTeamBean() {
        return fillSavedTeam(new SavedTeamGroupSixBean());
    }

    public SavedTeamGroupSevenBean toSaveGroupSevenTeamBean() {
        return fillSavedTeam(new SavedTeamGroupSevenBean());
    }

    public SavedTeamGroupEightBean toSaveGroupEightTeamBean() {
        return fillSavedTeam(new SavedTeamGroupEightBean());
    }

    public SavedTeamGroupNineBean toSaveGroupNineTeamBean() {
        return fillSavedTeam(new SavedTeamGroupNineBean());
    }

    public SavedTeamGroupTenBean toSaveGroupTenTeamBean() {
        return fillSavedTeam(new SavedTeamGroupTenBean());
    }

    /**
     * Generic so each toSave* method gets back its own subclass without a cast. Only id and name
     * are copied, because SavedTeamBean has no other columns.
     */
    private <T extends SavedTeamBean> T fillSavedTeam(T savedTeamBean) {
        savedTeamBean.setId(mId);
        savedTeamBean.setName(mName);

        return savedTeamBean;
    }
}
