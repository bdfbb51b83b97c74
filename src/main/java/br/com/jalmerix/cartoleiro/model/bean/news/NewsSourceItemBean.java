package br.com.jalmerix.cartoleiro.model.bean.news;

import com.google.gson.annotations.SerializedName;

/**
 * A news source, matched to news items by id.
 */
public class NewsSourceItemBean {

    @SerializedName("ID")
    private int mId;

    @SerializedName("Name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
