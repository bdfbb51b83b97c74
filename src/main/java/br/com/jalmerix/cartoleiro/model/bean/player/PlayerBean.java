/*
 * Gson fills the annotated fields from a market or score response, while ORMLite stores only the
 * id and nickname columns of the "player" table. toHomePlayerBean duplicates the whole player
 * through copyTo, whereas toPlayerRoomBean copies only the fields that come from the response. The
 * boxed Double fields stay null when the server sends no value, which keeps "no value" apart from
 * 0.
 */
package br.com.jalmerix.cartoleiro.model.bean.player;

import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A player (athlete) as the market and score responses give it. Bench, opened, real score and
 * the has-scout flag are set by the app.
 * <p>
 * Two players are equal when their ids are equal (ScoreManager looks a player up by a bean that
 * has only its id set).
 */
@DatabaseTable(tableName = "player")
public class PlayerBean implements Serializable {

    /**
     * Changing this makes previously serialized players fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the ORMLite table; only this field and mNickname are columns there, so a
     * stored row keeps nothing else.
     */
    @DatabaseField(id = true, columnName = "id")
    @SerializedName("atleta_id")
    private int mId;

    @SerializedName("nome")
    private String mName;

    @DatabaseField(columnName = "nickname")
    @SerializedName("apelido")
    private String mNickname;

    @SerializedName("foto")
    private String mPhotoUrl;

    @SerializedName("clube_id")
    private int mTeamId;

    @SerializedName("posicao_id")
    private int mPositionId;

    @SerializedName("status_id")
    private int mStatusId;

    /**
     * Boxed so a missing or null score stays null instead of 0.0; the same holds for mScore and
     * mPrice.
     */
    @SerializedName("pontuacao")
    private Double mRoundScore;

    @SerializedName("pontos_num")
    private Double mScore;

    /**
     * Primitive, so it reads as 0.0 when "media_num" is missing.
     */
    @SerializedName("media_num")
    private double mAverageScore;

    @SerializedName("preco_num")
    private Double mPrice;

    @SerializedName("variacao_num")
    private double mPriceChange;

    @SerializedName("jogos_num")
    private int mGames;

    @SerializedName("minimo_para_valorizar")
    private double mMinValuation;

    /**
     * Null when the response has no "scout" object.
     */
    @SerializedName("scout")
    private ScoutBean mScout;

    /**
     * Score shown for the player in a live round (captain multiplier included), or null when he
     * has no score yet.
     */
    private Double mRealScore;

    private boolean mHasScout;

    private boolean mBench;

    private boolean mOpened;

    public PlayerBean() {
        // Required by Gson.
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public int getTeamId() {
        return mTeamId;
    }

    public void setTeamId(int teamId) {
        mTeamId = teamId;
    }

    /**
     * @return the server position id, i.e. {@link PlayerPositionType} ordinal + 1.
     */
    public int getPositionId() {
        // For example, 5 is FORWARD, whose ordinal is 4.
        return mPositionId;
    }

    public void setPositionId(int positionId) {
        mPositionId = positionId;
    }

    public int getStatusId() {
        return mStatusId;
    }

    public void setStatusId(int statusId) {
        mStatusId = statusId;
    }

    /**
     * May return null; unboxing it straight into a double throws NullPointerException.
     */
    public Double getRoundScore() {
        return mRoundScore;
    }

    public void setRoundScore(Double roundScore) {
        mRoundScore = roundScore;
    }

    public Double getScore() {
        return mScore;
    }

    public void setScore(Double score) {
        mScore = score;
    }

    public double getAverageScore() {
        return mAverageScore;
    }

    public void setAverageScore(double averageScore) {
        mAverageScore = averageScore;
    }

    /**
     * May return null, like getRoundScore.
     */
    public Double getPrice() {
        return mPrice;
    }

    public void setPrice(Double price) {
        mPrice = price;
    }

    public double getPriceChange() {
        return mPriceChange;
    }

    public void setPriceChange(double priceChange) {
        mPriceChange = priceChange;
    }

    public int getGames() {
        return mGames;
    }

    public void setGames(int games) {
        mGames = games;
    }

    /**
     * No setter, so only Gson or copyTo gives this a value.
     */
    public double getMinValuation() {
        return mMinValuation;
    }

    public ScoutBean getScout() {
        return mScout;
    }

    public void setScout(ScoutBean scout) {
        mScout = scout;
    }

    public Double getRealScore() {
        return mRealScore;
    }

    public void setRealScore(Double realScore) {
        mRealScore = realScore;
    }

    public boolean hasScout() {
        return mHasScout;
    }

    public void setHasScout(boolean hasScout) {
        mHasScout = hasScout;
    }

    public boolean isBench() {
        return mBench;
    }

    public void setBench(boolean bench) {
        mBench = bench;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setOpened(boolean opened) {
        mOpened = opened;
    }

    /**
     * Copy of this player (all of its state) as a row of the home team.
     */
    public HomePlayerBean toHomePlayerBean() {
        // HomePlayerBean is a PlayerBean, so copyTo can write straight into its fields.
        HomePlayerBean homePlayerBean = new HomePlayerBean();

        copyTo(homePlayerBean);

        return homePlayerBean;
    }

    /**
     * Copy of this player as a row of the Room player table. The scout is stored apart.
     */
    public PlayerRoomBean toPlayerRoomBean() {
        // Min valuation, scout, real score and the has-scout, bench and opened flags are not
        // copied.
        PlayerRoomBean playerRoomBean = new PlayerRoomBean();

        // The player id becomes the row uid.
        playerRoomBean.setUid(mId);
        playerRoomBean.setName(mName);
        playerRoomBean.setNickname(mNickname);
        playerRoomBean.setPhotoUrl(mPhotoUrl);
        playerRoomBean.setTeamId(mTeamId);
        playerRoomBean.setPositionId(mPositionId);
        playerRoomBean.setStatusId(mStatusId);
        // Nullable Double values pass through unchanged, null included.
        playerRoomBean.setRoundScore(mRoundScore);
        playerRoomBean.setScore(mScore);
        playerRoomBean.setAverageScore(mAverageScore);
        playerRoomBean.setPrice(mPrice);
        playerRoomBean.setPriceChange(mPriceChange);
        playerRoomBean.setGames(mGames);

        return playerRoomBean;
    }

    /**
     * Copies every field of this player into playerBean.
     */
    protected void copyTo(PlayerBean playerBean) {
        // Writing the other bean's private fields is allowed inside the same class; a field added
        // to PlayerBean must be added here too, or copies will lose it.
        playerBean.mId = mId;
        playerBean.mName = mName;
        playerBean.mNickname = mNickname;
        playerBean.mPhotoUrl = mPhotoUrl;
        playerBean.mTeamId = mTeamId;
        playerBean.mPositionId = mPositionId;
        playerBean.mStatusId = mStatusId;
        playerBean.mRoundScore = mRoundScore;
        playerBean.mScore = mScore;
        playerBean.mAverageScore = mAverageScore;
        playerBean.mPrice = mPrice;
        playerBean.mPriceChange = mPriceChange;
        playerBean.mGames = mGames;
        playerBean.mMinValuation = mMinValuation;
        // Shares the ScoutBean reference, so both beans see any change made to that scout object.
        playerBean.mScout = mScout;
        playerBean.mRealScore = mRealScore;
        playerBean.mHasScout = mHasScout;
        playerBean.mBench = mBench;
        playerBean.mOpened = mOpened;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // A null argument fails this instanceof test and gives false.
        if (!(object instanceof PlayerBean)) {
            return false;
        }

        // For example, a HomePlayerBean with id 7 equals a PlayerBean whose only set field is id
        // 7.
        return mId == ((PlayerBean) object).mId;
    }

    @Override
    public int hashCode() {
        // Returns the id so equal players hash alike in HashSet and HashMap; id 7 hashes to 7.
        return mId;
    }
}
