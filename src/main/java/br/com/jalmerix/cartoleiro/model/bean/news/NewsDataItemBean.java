package br.com.jalmerix.cartoleiro.model.bean.news;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of news with the sources its items refer to by id. Also the whole response of the
 * paging request.
 */
public class NewsDataItemBean {

    @SerializedName("News")
    private List<NewsItemBean> mNewsList = new ArrayList<>();

    @SerializedName("NewsSources")
    private List<NewsSourceItemBean> mNewsSourcesList = new ArrayList<>();

    public List<NewsItemBean> getNewsList() {
        return mNewsList;
    }

    public List<NewsSourceItemBean> getNewsSourcesList() {
        return mNewsSourcesList;
    }
}
