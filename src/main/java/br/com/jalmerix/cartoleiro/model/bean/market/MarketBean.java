package br.com.jalmerix.cartoleiro.model.bean.market;

import com.google.gson.annotations.SerializedName;

/**
 * Market status (/mercado/status). Kept in the Room market table so the last known state can be
 * restored when the request fails.
 */
public class MarketBean {

    @SerializedName("rodada_atual")
    private int mRound;

    @SerializedName("status_mercado")
    private int mMarketStatusValue;

    @SerializedName("fechamento")
    private ClosureBean mClosure;

    @SerializedName("game_over")
    private boolean mGameOver;

    @SerializedName("aviso")
    private String mWarning;

    public int getRound() {
        return mRound;
    }

    void setRound(int round) {
        mRound = round;
    }

    /**
     * Raw status, compared with the R.integer.market_status_* values.
     */
    public int getMarketStatusValue() {
        return mMarketStatusValue;
    }

    void setMarketStatusValue(int marketStatusValue) {
        mMarketStatusValue = marketStatusValue;
    }

    public ClosureBean getClosure() {
        return mClosure;
    }

    void setClosure(ClosureBean closure) {
        mClosure = closure;
    }

    void setGameOver(boolean gameOver) {
        mGameOver = gameOver;
    }

    void setWarning(String warning) {
        mWarning = warning;
    }

    /**
     * Flat copy for the market table. The table has no round column, so the round is kept as the
     * row uid; a missing closure is stored as zeros.
     */
    public MarketRoomBean toMarketRoomBean() {
        MarketRoomBean marketRoomBean = new MarketRoomBean();

        marketRoomBean.setUid(mRound);
        marketRoomBean.setMarketStatusValue(mMarketStatusValue);

        if (mClosure != null) {
            marketRoomBean.setDay(mClosure.getDay());
            marketRoomBean.setMonth(mClosure.getMonth());
            marketRoomBean.setHour(mClosure.getHour());
            marketRoomBean.setMinute(mClosure.getMinute());
        }

        marketRoomBean.setGameOver(mGameOver);
        marketRoomBean.setWarning(mWarning);

        return marketRoomBean;
    }
}
