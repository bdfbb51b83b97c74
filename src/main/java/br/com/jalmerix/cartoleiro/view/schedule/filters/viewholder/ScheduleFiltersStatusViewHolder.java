/*
 * Pairs five option views with the five entries of STATUS_TYPES by index, attaches a click
 * listener to each at construction, and on every bind asks the listener whether each status is
 * checked to set selection and text colour. Checked state lives only in the listener, so a tap
 * shows only after the listener updates its state and the card is rebound. The bean given to
 * bindData is not read.
 */
package br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersStatusBean;

/**
 * Status filter card of the schedule filters: one option for each PlayerStatusType, ALL included,
 * of which one is checked. The checked state and the taps go through the listener; without one
 * nothing is checked and taps are dropped.
 */
public class ScheduleFiltersStatusViewHolder extends AbstractScheduleFiltersViewHolder<ScheduleFiltersStatusBean> {

    /**
     * Static and shared by all holders; its order must match the view order in mOptions, for
     * example index 2 is DOUBT for the doubt option.
     */
    private static final PlayerStatusType[] STATUS_TYPES = {
            PlayerStatusType.ALL,
            PlayerStatusType.PROBABLE,
            PlayerStatusType.DOUBT,
            PlayerStatusType.SUSPENDED,
            PlayerStatusType.INJURED
    };

    /**
     * Same order as STATUS_TYPES.
     */
    private final TextView[] mOptions;

    /**
     * Read at tap and bind time, so it can be set or replaced after construction.
     */
    private ScheduleFiltersStatusViewHolderListener mListener;

    public ScheduleFiltersStatusViewHolder(View itemView) {
        super(itemView);

        mOptions = new TextView[] {
                itemView.findViewById(R.id.schedule_filters_status_card_all),
                itemView.findViewById(R.id.schedule_filters_status_card_probable),
                itemView.findViewById(R.id.schedule_filters_status_card_doubt),
                itemView.findViewById(R.id.schedule_filters_status_card_suspended),
                itemView.findViewById(R.id.schedule_filters_status_card_injured)
        };

        // Each listener keeps its own status, so the third option always reports DOUBT.
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i].setOnClickListener(new StatusClickListener(STATUS_TYPES[i]));
        }
    }

    private boolean isStatusChecked(PlayerStatusType statusType) {
        return mListener != null && mListener.isStatusChecked(statusType);
    }

    public void setListener(ScheduleFiltersStatusViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(ScheduleFiltersStatusBean scheduleFiltersStatusBean) {
        // All five options are refreshed on each bind, so the previously checked one is cleared
        // when another becomes checked.
        for (int i = 0; i < mOptions.length; i++) {
            boolean checked = isStatusChecked(STATUS_TYPES[i]);

            mOptions[i].setSelected(checked);
            mOptions[i].setTextColor(ContextCompat.getColor(mOptions[i].getContext(), checked
                    ? R.color.schedule_filters_card_option_checked_text
                    : R.color.schedule_filters_card_option_text));
        }
    }

    private final class StatusClickListener implements View.OnClickListener {

        private final PlayerStatusType mStatusType;

        StatusClickListener(PlayerStatusType statusType) {
            mStatusType = statusType;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onStatusClicked(mStatusType);
            }
        }
    }

    public interface ScheduleFiltersStatusViewHolderListener {

        boolean isStatusChecked(PlayerStatusType statusType);

        void onStatusClicked(PlayerStatusType statusType);
    }
}
