package br.com.jalmerix.cartoleiro.model.bean.news;

import com.google.gson.annotations.SerializedName;

/**
 * One dashboard section. Some sections come without news, so the data may be null.
 */
public class NewsSectionsItemBean {

    @SerializedName("Data")
    private NewsDataItemBean mNewsData;

    public NewsDataItemBean getNewsData() {
        return mNewsData;
    }
}
