package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * Row that leads to the lineup editing screen.
 */
public class HomeScheduleBean implements HomeItem {

    @Override
    public HomeItemType getHomeItemType() {
        return HomeItemType.SCHEDULE;
    }
}
