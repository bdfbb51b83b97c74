/*
 * Each field carries two mappings, a JSON key for Gson and a column of the ORMLite "league" table,
 * so one object moves from a response to a stored row without conversion. The id is both the
 * table's primary key and the only input to equals and hashCode. Primitive fields read as 0 or
 * false when their JSON key is absent.
 */
package br.com.jalmerix.cartoleiro.model.bean.league.base;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A league: read with Gson (search results, the "liga" object of a league page, and through
 * LeagueServerBean the user's leagues) and stored as a row of the saved-leagues table. Passed to
 * the league screens as a Serializable extra.
 * <p>
 * Two leagues are equal when their ids are equal, whatever their subclass, so a stored league
 * is found among the server ones.
 */
@DatabaseTable(tableName = "league")
public class LeagueBaseBean implements Serializable {

    /**
     * Subclasses declare their own value; changing this one makes previously serialized instances
     * of this class fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public column name, so code outside this class can name the id column in queries without
     * repeating the literal.
     */
    public static final String ID_COLUMN = "id";

    /**
     * id = true makes this the primary key, so the table holds at most one row per league id.
     */
    @DatabaseField(columnName = ID_COLUMN, id = true)
    @SerializedName("liga_id")
    private int mId;

    @DatabaseField(columnName = "name")
    @SerializedName("nome")
    private String mName;

    @DatabaseField(columnName = "slug")
    @SerializedName("slug")
    private String mSlug;

    @DatabaseField(columnName = "description")
    @SerializedName("descricao")
    private String mDescription;

    @DatabaseField(columnName = "image_url")
    @SerializedName("url_flamula_png")
    private String mImageUrl;

    @DatabaseField(columnName = "streamer_url")
    @SerializedName("url_streamer")
    private String mStreamerUrl;

    @DatabaseField(columnName = "trophy_url")
    @SerializedName("url_trofeu_png")
    private String mTrophyUrl;

    @DatabaseField(columnName = "playoff")
    @SerializedName("mata_mata")
    private boolean mPlayoff;

    @DatabaseField(columnName = "no_captain")
    @SerializedName("sem_capitao")
    private boolean mNoCaptain;

    @DatabaseField(columnName = "drawn")
    @SerializedName("sorteada")
    private boolean mDrawn;

    /**
     * Plain int, so it reads as 0 when "fim_rodada" is missing.
     */
    @DatabaseField(columnName = "end_round")
    @SerializedName("fim_rodada")
    private int mEndRound;

    @DatabaseField(columnName = "team_eliminated")
    @SerializedName("time_eliminado")
    private boolean mTeamEliminated;

    public LeagueBaseBean() {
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

    public String getSlug() {
        return mSlug;
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getStreamerUrl() {
        return mStreamerUrl;
    }

    public void setStreamerUrl(String streamerUrl) {
        mStreamerUrl = streamerUrl;
    }

    public String getTrophyUrl() {
        return mTrophyUrl;
    }

    public void setTrophyUrl(String trophyUrl) {
        mTrophyUrl = trophyUrl;
    }

    public boolean isPlayoff() {
        return mPlayoff;
    }

    public void setPlayoff(boolean playoff) {
        mPlayoff = playoff;
    }

    public boolean withoutCaptain() {
        return mNoCaptain;
    }

    public void setNoCaptain(boolean noCaptain) {
        mNoCaptain = noCaptain;
    }

    public boolean wasDrawn() {
        return mDrawn;
    }

    public void setDrawn(boolean drawn) {
        mDrawn = drawn;
    }

    public int getEndRound() {
        return mEndRound;
    }

    public void setEndRound(int endRound) {
        mEndRound = endRound;
    }

    public boolean wasTeamEliminated() {
        return mTeamEliminated;
    }

    public void setTeamEliminated(boolean teamEliminated) {
        mTeamEliminated = teamEliminated;
    }

    /**
     * A null argument fails the instanceof test and yields false; the subclass of either side is
     * never compared, only the id.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof LeagueBaseBean)) {
            return false;
        }

        // For example, a LeagueDBBean with id 42 and a LeagueServerBean with id 42 are equal even
        // when their names differ, while ids 42 and 43 never are.
        return mId == ((LeagueBaseBean) object).mId;
    }

    @Override
    public int hashCode() {
        // Returns the id so equal leagues hash alike, as HashSet and HashMap require; id 42 hashes
        // to 42.
        return mId;
    }
}
