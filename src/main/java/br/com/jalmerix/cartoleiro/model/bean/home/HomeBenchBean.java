package br.com.jalmerix.cartoleiro.model.bean.home;

/**
 * Bench drawing of the home field mode. Its height follows the field height.
 */
public class HomeBenchBean implements HomeItem {

    private int mFieldHeight;

    @Override
    public HomeItemType getHomeItemType() {
        return HomeItemType.BENCH;
    }

    public int getFieldHeight() {
        return mFieldHeight;
    }

    public void setFieldHeight(int fieldHeight) {
        mFieldHeight = fieldHeight;
    }
}
