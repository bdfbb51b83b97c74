package br.com.jalmerix.cartoleiro.model.bean.schedule;

/**
 * Header of the market list, holding the selected position filter.
 */
public class ScheduleHeaderBean implements ScheduleItem {

    private int mSelectedPosition;

    @Override
    public ScheduleItemType getScheduleItemType() {
        return ScheduleItemType.SCHEDULE_HEADER;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }
}
