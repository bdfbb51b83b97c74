package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * A row of the home list. The adapters use the ordinal of its type as the view type.
 */
public interface HomeItem {

    HomeItemType getHomeItemType();
}
