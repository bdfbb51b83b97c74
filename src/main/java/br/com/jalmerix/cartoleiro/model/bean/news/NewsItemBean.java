/*
 * Gson fills the six annotated fields from a news item, and the source name is set afterwards
 * through setSourceName. The primitive ids read as 0 when their key is missing.
 */
package br.com.jalmerix.cartoleiro.model.bean.news;

import com.google.gson.annotations.SerializedName;

/**
 * One news item. The source name is filled in by NewsManager from the page's source list.
 */
public class NewsItemBean {

    @SerializedName("ID")
    private int mId;

    /**
     * Matches the id of a NewsSourceItemBean in the same page's source list.
     */
    @SerializedName("SourceID")
    private int mSourceId;

    @SerializedName("Title")
    private String mTitle;

    @SerializedName("Image")
    private String mImageUrl;

    /**
     * Kept as the raw text; no date parsing happens here.
     */
    @SerializedName("PublishDate")
    private String mPublishDate;

    @SerializedName("URL")
    private String mUrl;

    private String mSourceName;

    public int getId() {
        return mId;
    }

    public int getSourceId() {
        return mSourceId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getPublishDate() {
        return mPublishDate;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public void setSourceName(String sourceName) {
        mSourceName = sourceName;
    }
}
