/*
 * Gson fills the list from the "atletas" array of the open-market response.
 */
package br.com.jalmerix.cartoleiro.model.bean.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Market players (/atletas/mercado) while the market is open.
 */
public class SchedulePlayersListBean {

    /**
     * Starts empty, so a response without the key gives an empty list.
     */
    @SerializedName("atletas")
    private List<SchedulePlayerBean> mList = new ArrayList<>();

    public List<SchedulePlayerBean> getList() {
        return mList;
    }
}
