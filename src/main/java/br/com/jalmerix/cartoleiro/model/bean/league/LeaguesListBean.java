/*
 * Gson fills the list from "ligas"; it starts empty, so a response without that key gives an empty
 * list instead of null.
 */
package br.com.jalmerix.cartoleiro.model.bean.league;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response with the leagues of the logged user.
 */
public class LeaguesListBean {

    @SerializedName("ligas")
    private List<LeagueServerBean> mList = new ArrayList<>();

    public List<LeagueServerBean> getList() {
        return mList;
    }

    public void setList(List<LeagueServerBean> list) {
        mList = list;
    }
}
