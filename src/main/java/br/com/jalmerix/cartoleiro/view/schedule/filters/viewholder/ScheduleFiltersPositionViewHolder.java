/*
 * Pairs seven option views with seven position ids by array index, wires one click listener per
 * option at construction, and on each bind asks the listener which ids are checked to set
 * selection and text colour. The holder keeps no checked state of its own, so after a tap the
 * listener must change its state and have the card rebound before the look changes. The bean
 * passed to bindData is not read.
 */
package br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersPositionBean;

/**
 * Position filter card of the schedule filters: one option for every position plus one for all of
 * them (id 0), of which one is checked. Position ids are the game's ids, the player_position
 * integers. The checked state and the taps go through the listener; without one nothing is checked
 * and taps are dropped.
 */
public class ScheduleFiltersPositionViewHolder extends AbstractScheduleFiltersViewHolder<ScheduleFiltersPositionBean> {

    /**
     * Index i here matches index i of mPositionIds; adding or moving an option means changing both
     * arrays in the same order.
     */
    private final TextView[] mOptions;

    /**
     * Entry 0 stands for all positions; the rest are read from integer resources once, at
     * construction.
     */
    private final int[] mPositionIds;

    /**
     * The click listeners read this at tap time, so a listener set after construction still
     * receives taps.
     */
    private ScheduleFiltersPositionViewHolderListener mListener;

    public ScheduleFiltersPositionViewHolder(View itemView) {
        super(itemView);

        mOptions = new TextView[] {
                itemView.findViewById(R.id.schedule_filters_position_card_all),
                itemView.findViewById(R.id.schedule_filters_position_card_goalkeeper),
                itemView.findViewById(R.id.schedule_filters_position_card_full_back),
                itemView.findViewById(R.id.schedule_filters_position_card_defender),
                itemView.findViewById(R.id.schedule_filters_position_card_midfielder),
                itemView.findViewById(R.id.schedule_filters_position_card_forward),
                itemView.findViewById(R.id.schedule_filters_position_card_coach)
        };

        Resources resources = itemView.getResources();
        mPositionIds = new int[] {
                0,
                resources.getInteger(R.integer.player_position_goalkeeper),
                resources.getInteger(R.integer.player_position_full_back),
                resources.getInteger(R.integer.player_position_defender),
                resources.getInteger(R.integer.player_position_midfielder),
                resources.getInteger(R.integer.player_position_forward),
                resources.getInteger(R.integer.player_position_coach)
        };

        // Each option gets its own listener holding its fixed id; for example the second option
        // always sends the goalkeeper resource integer.
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i].setOnClickListener(new PositionClickListener(mPositionIds[i]));
        }
    }

    private boolean isPositionChecked(int positionId) {
        return mListener != null && mListener.isPositionChecked(positionId);
    }

    public void setListener(ScheduleFiltersPositionViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(ScheduleFiltersPositionBean scheduleFiltersPositionBean) {
        // Every option is refreshed, not only the one that changed, so moving the check from one
        // id to another also clears the old selection.
        for (int i = 0; i < mOptions.length; i++) {
            boolean checked = isPositionChecked(mPositionIds[i]);

            mOptions[i].setSelected(checked);
            mOptions[i].setTextColor(ContextCompat.getColor(mOptions[i].getContext(), checked
                    ? R.color.schedule_filters_card_option_checked_text
                    : R.color.schedule_filters_card_option_text));
        }
    }

    private final class PositionClickListener implements View.OnClickListener {

        private final int mPositionId;

        PositionClickListener(int positionId) {
            mPositionId = positionId;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onPositionClicked(mPositionId);
            }
        }
    }

    public interface ScheduleFiltersPositionViewHolderListener {

        /**
         * positionId is a player_position integer, or 0 for all positions.
         */
        boolean isPositionChecked(int positionId);

        void onPositionClicked(int positionId);
    }
}
