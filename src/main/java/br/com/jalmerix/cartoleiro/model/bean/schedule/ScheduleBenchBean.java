package br.com.jalmerix.cartoleiro.model.bean.schedule;

/**
 * Bench drawing of the lineup being edited. Its height follows the field height.
 */
public class ScheduleBenchBean implements ScheduleItem {

    private int mFieldHeight;

    @Override
    public ScheduleItemType getScheduleItemType() {
        return ScheduleItemType.BENCH;
    }

    public int getFieldHeight() {
        return mFieldHeight;
    }

    public void setFieldHeight(int fieldHeight) {
        mFieldHeight = fieldHeight;
    }
}
