/*
 * Maps one cached team to a flat ORMLite row. The row holds identity columns copied from a
 * TeamBaseBean, the market round and status it was stored under, the score fields and seventeen
 * player id columns. TeamBean.toTeamDBBean fills a row through the package-private setTeam and
 * setPlayerId. On the way back, toTeamBaseBean rebuilds the identity, and the players are read one
 * getter per column. Only the shown setters and setTeam change fields; the id has no setter of its
 * own.
 */
package br.com.jalmerix.cartoleiro.model.bean.team;

import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the team cache table, keyed by the team id. A row is used only while its round and
 * market status equal the current market ones. Player ids one to twelve are the starters, thirteen
 * to seventeen the bench (0 is an empty slot); the players themselves are in the Room player
 * table.
 */
@DatabaseTable(tableName = "team")
public class TeamDBBean {

    /**
     * Name of the key column, public so queries by team id can use it without repeating the
     * string.
     */
    public static final String ID_COLUMN = "id";

    /**
     * Number of player slots: twelve starters and five bench players.
     */
    static final int STARTERS_SLOTS = 12;
    /**
     * Bench slots follow the starters, so bench slot i is overall slot STARTERS_SLOTS + i.
     * Together the two give the seventeen slots, 0 to 16, that setPlayerId accepts.
     */
    static final int BENCH_SLOTS = 5;

    /**
     * id = true makes the team id the primary key, so the table holds at most one row per team.
     */
    @DatabaseField(columnName = ID_COLUMN, id = true)
    private int mId;

    @DatabaseField(columnName = "round")
    private int mRound;

    @DatabaseField(columnName = "market_status_value")
    private int mMarketStatusValue;

    @DatabaseField(columnName = "market_opened")
    private boolean mMarketOpened;

    @DatabaseField(columnName = "name")
    private String mName;

    @DatabaseField(columnName = "user_name")
    private String mUserName;

    @DatabaseField(columnName = "shield_url")
    private String mShieldUrl;

    @DatabaseField(columnName = "user_photo_url")
    private String mUserPhotoUrl;

    /**
     * Holds the scheme of the "time" object, set by setTeam. The separate scheme_id column below
     * holds the top-level scheme of the response, and toTeamBaseBean restores only this one.
     */
    @DatabaseField(columnName = "team_scheme_id")
    private int mTeamSchemeId;

    @DatabaseField(columnName = "captain_id")
    private int mCaptainId;

    /**
     * Nullable Double columns, so a missing score is stored as null rather than 0.
     */
    @DatabaseField(columnName = "score")
    private Double mScore;

    @DatabaseField(columnName = "championship_score")
    private Double mChampionshipScoreScore;

    @DatabaseField(columnName = "patrimony")
    private double mPatrimony;

    @DatabaseField(columnName = "scheme_id")
    private int mSchemeId;

    /**
     * Seventeen fixed columns hold the lineup in slot order, and setPlayerId is their only writer.
     * Slot n goes to column n + 1, and a slot never written stays 0.
     */
    @DatabaseField(columnName = "player_id_one")
    private int mPlayerIdOne;

    @DatabaseField(columnName = "player_id_two")
    private int mPlayerIdTwo;

    @DatabaseField(columnName = "player_id_three")
    private int mPlayerIdThree;

    @DatabaseField(columnName = "player_id_four")
    private int mPlayerIdFour;

    @DatabaseField(columnName = "player_id_five")
    private int mPlayerIdFive;

    @DatabaseField(columnName = "player_id_six")
    private int mPlayerIdSix;

    @DatabaseField(columnName = "player_id_seven")
    private int mPlayerIdSeven;

    @DatabaseField(columnName = "player_id_eight")
    private int mPlayerIdEight;

    @DatabaseField(columnName = "player_id_nine")
    private int mPlayerIdNine;

    @DatabaseField(columnName = "player_id_ten")
    private int mPlayerIdTen;

    @DatabaseField(columnName = "player_id_eleven")
    private int mPlayerIdEleven;

    @DatabaseField(columnName = "player_id_twelve")
    private int mPlayerIdTwelve;

    /**
     * Columns thirteen to seventeen are the bench, written from bench list index 0 to 4.
     */
    @DatabaseField(columnName = "player_id_thirteen")
    private int mPlayerIdThirteen;

    @DatabaseField(columnName = "player_id_fourteen")
    private int mPlayerIdFourteen;

    @DatabaseField(columnName = "player_id_fifteen")
    private int mPlayerIdFifteen;

    @DatabaseField(columnName = "player_id_sixteen")
    private int mPlayerIdSixteen;

    @DatabaseField(columnName = "player_id_seventeen")
    private int mPlayerIdSeventeen;

    public TeamDBBean() {
        // Required by ORMLite.
    }

    public int getId() {
        return mId;
    }

    public int getRound() {
        return mRound;
    }

    public void setRound(int round) {
        mRound = round;
    }

    public int getMarketStatusValue() {
        return mMarketStatusValue;
    }

    public void setMarketStatusValue(int marketStatusValue) {
        mMarketStatusValue = marketStatusValue;
    }

    public void setMarketOpened(boolean marketOpened) {
        mMarketOpened = marketOpened;
    }

    public int getCaptainId() {
        return mCaptainId;
    }

    public void setCaptainId(int captainId) {
        mCaptainId = captainId;
    }

    public Double getScore() {
        return mScore;
    }

    public void setScore(Double score) {
        mScore = score;
    }

    public Double getChampionshipScoreScore() {
        return mChampionshipScoreScore;
    }

    public void setChampionshipScoreScore(Double championshipScoreScore) {
        mChampionshipScoreScore = championshipScoreScore;
    }

    public double getPatrimony() {
        return mPatrimony;
    }

    public void setPatrimony(double patrimony) {
        mPatrimony = patrimony;
    }

    public int getSchemeId() {
        return mSchemeId;
    }

    public void setSchemeId(int schemeId) {
        mSchemeId = schemeId;
    }

    /**
     * getPlayerIdOne to getPlayerIdTwelve return the starters in their list order;
     * getPlayerIdThirteen onward return the bench. Each returns 0 for a slot that was not filled.
     */
    public int getPlayerIdOne() {
        return mPlayerIdOne;
    }

    public int getPlayerIdTwo() {
        return mPlayerIdTwo;
    }

    public int getPlayerIdThree() {
        return mPlayerIdThree;
    }

    public int getPlayerIdFour() {
        return mPlayerIdFour;
    }

    public int getPlayerIdFive() {
        return mPlayerIdFive;
    }

    public int getPlayerIdSix() {
        return mPlayerIdSix;
    }

    public int getPlayerIdSeven() {
        return mPlayerIdSeven;
    }

    public int getPlayerIdEight() {
        return mPlayerIdEight;
    }

    public int getPlayerIdNine() {
        return mPlayerIdNine;
    }

    public int getPlayerIdTen() {
        return mPlayerIdTen;
    }

    public int getPlayerIdEleven() {
        return mPlayerIdEleven;
    }

    public int getPlayerIdTwelve() {
        return mPlayerIdTwelve;
    }

    public int getPlayerIdThirteen() {
        return mPlayerIdThirteen;
    }

    public int getPlayerIdFourteen() {
        return mPlayerIdFourteen;
    }

    public int getPlayerIdFifteen() {
        return mPlayerIdFifteen;
    }

    public int getPlayerIdSixteen() {
        return mPlayerIdSixteen;
    }

    public int getPlayerIdSeventeen() {
        return mPlayerIdSeventeen;
    }

    /**
     * Sets the player id of a slot: 0 to 11 are starters one to twelve, 12 to 16 the bench
     * thirteen to seventeen. Other slots are ignored.
     */
    void setPlayerId(int slot, int playerId) {
        // Slots count from zero while column names count from one. For example, slot 12 is
        // player_id_thirteen, the first bench player.
        switch (slot) {
            case 0:
                mPlayerIdOne = playerId;
                break;
            case 1:
                mPlayerIdTwo = playerId;
                break;
            case 2:
                mPlayerIdThree = playerId;
                break;
            case 3:
                mPlayerIdFour = playerId;
                break;
            case 4:
                mPlayerIdFive = playerId;
                break;
            case 5:
                mPlayerIdSix = playerId;
                break;
            case 6:
                mPlayerIdSeven = playerId;
                break;
            case 7:
                mPlayerIdEight = playerId;
                break;
            case 8:
                mPlayerIdNine = playerId;
                break;
            case 9:
                mPlayerIdTen = playerId;
                break;
            case 10:
                mPlayerIdEleven = playerId;
                break;
            case 11:
                mPlayerIdTwelve = playerId;
                break;
            case 12:
                mPlayerIdThirteen = playerId;
                break;
            case 13:
                mPlayerIdFourteen = playerId;
                break;
            case 14:
                mPlayerIdFifteen = playerId;
                break;
            case 15:
                mPlayerIdSixteen = playerId;
                break;
            case 16:
                mPlayerIdSeventeen = playerId;
                break;
            // Negative slots and slots past 16 change nothing. toTeamDBBean never passes them,
            // because its loops stop at twelve starters and five bench players.
            default:
                // Intentionally left blank
                break;
        }
    }

    /**
     * Stores the identity of the team (the "time" object).
     */
    void setTeam(TeamBaseBean teamBaseBean) {
        // A null team leaves the id at 0 and the name, user name and URLs at null.
        if (teamBaseBean != null) {
            // This is the only place the primary key is set, so setTeam must run before the row is
            // stored.
            mId = teamBaseBean.getId();
            mName = teamBaseBean.getName();
            mUserName = teamBaseBean.getUserName();
            mShieldUrl = teamBaseBean.getShieldUrl();
            mUserPhotoUrl = teamBaseBean.getUserPhotoUrl();
            mTeamSchemeId = teamBaseBean.getSchemeId();
        }
    }

    /**
     * Rebuilds the identity of the stored team.
     */
    public TeamBaseBean toTeamBaseBean() {
        // Builds a new bean on each call. The scheme it restores is team_scheme_id, not scheme_id.
        TeamBaseBean teamBaseBean = new TeamBaseBean();

        teamBaseBean.setId(mId);
        teamBaseBean.setName(mName);
        teamBaseBean.setUserName(mUserName);
        teamBaseBean.setShieldUrl(mShieldUrl);
        teamBaseBean.setUserPhotoUrl(mUserPhotoUrl);
        teamBaseBean.setSchemeId(mTeamSchemeId);

        return teamBaseBean;
    }
}
