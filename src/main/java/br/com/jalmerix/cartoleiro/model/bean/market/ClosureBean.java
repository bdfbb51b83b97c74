/*
 * Gson fills the four fields from "dia", "mes", "hora" and "minuto", each reading as 0 when
 * missing. The package-private setters let MarketRoomBean.toMarketBean rebuild a closure from a
 * stored row.
 */
package br.com.jalmerix.cartoleiro.model.bean.market;

import com.google.gson.annotations.SerializedName;

/**
 * Date and time at which the market closes ("fechamento" of the market status).
 */
public class ClosureBean {

    @SerializedName("dia")
    private int mDay;

    @SerializedName("mes")
    private int mMonth;

    @SerializedName("hora")
    private int mHour;

    @SerializedName("minuto")
    private int mMinute;

    public int getDay() {
        return mDay;
    }

    /**
     * Package-private, so only code in the market package can write these values.
     */
    void setDay(int day) {
        mDay = day;
    }

    public int getMonth() {
        return mMonth;
    }

    void setMonth(int month) {
        mMonth = month;
    }

    public int getHour() {
        return mHour;
    }

    void setHour(int hour) {
        mHour = hour;
    }

    public int getMinute() {
        return mMinute;
    }

    void setMinute(int minute) {
        mMinute = minute;
    }
}
