/*
 * Gson fills the list from "Sections"; it starts empty, so a response without that key gives an
 * empty list instead of null.
 */
package br.com.jalmerix.cartoleiro.model.bean.news;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * First news response (dashboard): a list of sections.
 */
public class NewsSectionsBean {

    @SerializedName("Sections")
    private List<NewsSectionsItemBean> mNewsSectionsList = new ArrayList<>();

    public List<NewsSectionsItemBean> getNewsSectionsList() {
        return mNewsSectionsList;
    }
}
