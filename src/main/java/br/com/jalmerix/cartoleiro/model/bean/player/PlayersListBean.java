package br.com.jalmerix.cartoleiro.model.bean.player;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Market players response (market not closed): the "atletas" array.
 */
public class PlayersListBean {

    @SerializedName("atletas")
    private List<PlayerBean> mList = new ArrayList<>();

    public List<PlayerBean> getList() {
        return mList;
    }
}
