/*
 * Flat Room row holding a market status: MarketBean.toMarketRoomBean fills it, and toMarketBean
 * turns it back into a MarketBean with a nested closure. The closure's four parts are spread over
 * four columns of their own.
 */
package br.com.jalmerix.cartoleiro.model.bean.market;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the Room market table: the last market status received. The uid holds the round (see
 * {@link MarketBean#toMarketRoomBean()}).
 */
@Entity(tableName = "market")
public class MarketRoomBean {

    /**
     * No autoGenerate, so the key is whatever setUid received, here the round; two statuses of the
     * same round share one key.
     */
    @PrimaryKey
    @ColumnInfo(name = "uid")
    private int mUid;

    @ColumnInfo(name = "status_mercado")
    private int mMarketStatusValue;

    /**
     * This and the other closure columns stay 0 when the source MarketBean had no closure.
     */
    @ColumnInfo(name = "dia")
    private int mDay;

    @ColumnInfo(name = "mes")
    private int mMonth;

    @ColumnInfo(name = "hora")
    private int mHour;

    @ColumnInfo(name = "minuto")
    private int mMinute;

    @ColumnInfo(name = "game_over")
    private boolean mGameOver;

    /**
     * The column accepts null, so a status without a warning can still be stored.
     */
    @Nullable
    @ColumnInfo(name = "aviso")
    private String mWarning;

    public int getUid() {
        return mUid;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    public int getMarketStatusValue() {
        return mMarketStatusValue;
    }

    public void setMarketStatusValue(int marketStatusValue) {
        mMarketStatusValue = marketStatusValue;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getHour() {
        return mHour;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public int getMinute() {
        return mMinute;
    }

    public void setMinute(int minute) {
        mMinute = minute;
    }

    public boolean isGameOver() {
        return mGameOver;
    }

    public void setGameOver(boolean gameOver) {
        mGameOver = gameOver;
    }

    @Nullable
    public String getWarning() {
        return mWarning;
    }

    public void setWarning(@Nullable String warning) {
        mWarning = warning;
    }

    /**
     * Rebuilds the market status from the stored row, with the round taken from the uid.
     */
    public MarketBean toMarketBean() {
        // Always builds a ClosureBean, even from zeros: a status stored without a closure comes
        // back with day 0, month 0 and 00:00 rather than a null closure.
        MarketBean marketBean = new MarketBean();

        // Round restored from the uid; for example, uid 12 gives round 12.
        marketBean.setRound(mUid);
        marketBean.setMarketStatusValue(mMarketStatusValue);

        ClosureBean closure = new ClosureBean();
        closure.setDay(mDay);
        closure.setMonth(mMonth);
        closure.setHour(mHour);
        closure.setMinute(mMinute);
        marketBean.setClosure(closure);

        marketBean.setGameOver(mGameOver);
        marketBean.setWarning(mWarning);

        return marketBean;
    }
}
