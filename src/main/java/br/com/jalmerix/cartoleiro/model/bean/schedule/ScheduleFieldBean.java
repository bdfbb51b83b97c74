/*
 * Marks the lineup list row that draws the field, carrying the height to draw it at.
 */
package br.com.jalmerix.cartoleiro.model.bean.schedule;

/**
 * Field drawing of the lineup being edited.
 */
public class ScheduleFieldBean implements ScheduleItem {

    /**
     * Zero until setFieldHeight is called.
     */
    private int mFieldHeight;

    @Override
    public ScheduleItemType getScheduleItemType() {
        return ScheduleItemType.FIELD;
    }

    public int getFieldHeight() {
        return mFieldHeight;
    }

    public void setFieldHeight(int fieldHeight) {
        mFieldHeight = fieldHeight;
    }
}
