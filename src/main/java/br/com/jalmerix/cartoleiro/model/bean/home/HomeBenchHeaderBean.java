package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * Header row placed before the bench players.
 */
public class HomeBenchHeaderBean implements HomeItem {

    @Override
    public HomeItemType getHomeItemType() {
        return HomeItemType.BENCH_HEADER;
    }
}
