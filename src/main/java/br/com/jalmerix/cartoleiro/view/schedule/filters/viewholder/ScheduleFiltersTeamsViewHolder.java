/*
 * Shows a list of teams as up to twenty fixed tiles, one per list position, and reports taps on
 * them. Each tile has a container, a shield image and a check-mark image, and bindData wires them
 * up for each team in list order. A listener, set through setListener, decides which teams appear
 * checked and whether real shield images are shown, and it receives click and long-click events.
 * With no listener set, every team shows unchecked with the default shield, and taps are dropped.
 * Checked state and shield images are read only while binding, so setListener should come before
 * bindData.
 */
package br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder;

import android.view.View;
import android.widget.ImageView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersTeamsBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;
import br.com.jalmerix.cartoleiro.view.custom.SquareRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * The tile fields are declared alphabetically, not in tile order. The switch in bindData maps list
 * index 0 to the "One" views, index 1 to the "Two" views, and so on up to index 19 and the
 * "Twenty" views.
 */
public class ScheduleFiltersTeamsViewHolder extends AbstractScheduleFiltersViewHolder<ScheduleFiltersTeamsBean> {

    /**
     * Each tile has three fields: a "checked" ImageView shown for selected teams, a "container"
     * that receives taps, and a "shield" ImageView for the team badge.
     */
    @BindView(R.id.schedule_filters_teams_card_team_eight_checked)
    ImageView mTeamEightChecked;

    @BindView(R.id.schedule_filters_teams_card_team_eight_container)
    SquareRelativeLayout mTeamEightContainer;

    @BindView(R.id.schedule_filters_teams_card_team_eight_shield)
    ImageView mTeamEightShield;

    @BindView(R.id.schedule_filters_teams_card_team_eighteen_checked)
    ImageView mTeamEighteenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_eighteen_container)
    SquareRelativeLayout mTeamEighteenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_eighteen_shield)
    ImageView mTeamEighteenShield;

    @BindView(R.id.schedule_filters_teams_card_team_eleven_checked)
    ImageView mTeamElevenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_eleven_container)
    SquareRelativeLayout mTeamElevenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_eleven_shield)
    ImageView mTeamElevenShield;

    @BindView(R.id.schedule_filters_teams_card_team_fifteen_checked)
    ImageView mTeamFifteenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_fifteen_container)
    SquareRelativeLayout mTeamFifteenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_fifteen_shield)
    ImageView mTeamFifteenShield;

    @BindView(R.id.schedule_filters_teams_card_team_five_checked)
    ImageView mTeamFiveChecked;

    @BindView(R.id.schedule_filters_teams_card_team_five_container)
    SquareRelativeLayout mTeamFiveContainer;

    @BindView(R.id.schedule_filters_teams_card_team_five_shield)
    ImageView mTeamFiveShield;

    @BindView(R.id.schedule_filters_teams_card_team_four_checked)
    ImageView mTeamFourChecked;

    @BindView(R.id.schedule_filters_teams_card_team_four_container)
    SquareRelativeLayout mTeamFourContainer;

    @BindView(R.id.schedule_filters_teams_card_team_four_shield)
    ImageView mTeamFourShield;

    @BindView(R.id.schedule_filters_teams_card_team_fourteen_checked)
    ImageView mTeamFourteenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_fourteen_container)
    SquareRelativeLayout mTeamFourteenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_fourteen_shield)
    ImageView mTeamFourteenShield;

    @BindView(R.id.schedule_filters_teams_card_team_nine_checked)
    ImageView mTeamNineChecked;

    @BindView(R.id.schedule_filters_teams_card_team_nine_container)
    SquareRelativeLayout mTeamNineContainer;

    @BindView(R.id.schedule_filters_teams_card_team_nine_shield)
    ImageView mTeamNineShield;

    @BindView(R.id.schedule_filters_teams_card_team_nineteen_checked)
    ImageView mTeamNineteenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_nineteen_container)
    SquareRelativeLayout mTeamNineteenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_nineteen_shield)
    ImageView mTeamNineteenShield;

    @BindView(R.id.schedule_filters_teams_card_team_one_checked)
    ImageView mTeamOneChecked;

    @BindView(R.id.schedule_filters_teams_card_team_one_container)
    SquareRelativeLayout mTeamOneContainer;

    @BindView(R.id.schedule_filters_teams_card_team_one_shield)
    ImageView mTeamOneShield;

    @BindView(R.id.schedule_filters_teams_card_team_seven_checked)
    ImageView mTeamSevenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_seven_container)
    SquareRelativeLayout mTeamSevenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_seven_shield)
    ImageView mTeamSevenShield;

    @BindView(R.id.schedule_filters_teams_card_team_seventeen_checked)
    ImageView mTeamSeventeenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_seventeen_container)
    SquareRelativeLayout mTeamSeventeenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_seventeen_shield)
    ImageView mTeamSeventeenShield;

    @BindView(R.id.schedule_filters_teams_card_team_six_checked)
    ImageView mTeamSixChecked;

    @BindView(R.id.schedule_filters_teams_card_team_six_container)
    SquareRelativeLayout mTeamSixContainer;

    @BindView(R.id.schedule_filters_teams_card_team_six_shield)
    ImageView mTeamSixShield;

    @BindView(R.id.schedule_filters_teams_card_team_sixteen_checked)
    ImageView mTeamSixteenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_sixteen_container)
    SquareRelativeLayout mTeamSixteenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_sixteen_shield)
    ImageView mTeamSixteenShield;

    @BindView(R.id.schedule_filters_teams_card_team_ten_checked)
    ImageView mTeamTenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_ten_container)
    SquareRelativeLayout mTeamTenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_ten_shield)
    ImageView mTeamTenShield;

    @BindView(R.id.schedule_filters_teams_card_team_thirteen_checked)
    ImageView mTeamThirteenChecked;

    @BindView(R.id.schedule_filters_teams_card_team_thirteen_container)
    SquareRelativeLayout mTeamThirteenContainer;

    @BindView(R.id.schedule_filters_teams_card_team_thirteen_shield)
    ImageView mTeamThirteenShield;

    @BindView(R.id.schedule_filters_teams_card_team_three_checked)
    ImageView mTeamThreeChecked;

    @BindView(R.id.schedule_filters_teams_card_team_three_container)
    SquareRelativeLayout mTeamThreeContainer;

    @BindView(R.id.schedule_filters_teams_card_team_three_shield)
    ImageView mTeamThreeShield;

    @BindView(R.id.schedule_filters_teams_card_team_twelve_checked)
    ImageView mTeamTwelveChecked;

    @BindView(R.id.schedule_filters_teams_card_team_twelve_container)
    SquareRelativeLayout mTeamTwelveContainer;

    @BindView(R.id.schedule_filters_teams_card_team_twelve_shield)
    ImageView mTeamTwelveShield;

    @BindView(R.id.schedule_filters_teams_card_team_twenty_checked)
    ImageView mTeamTwentyChecked;

    @BindView(R.id.schedule_filters_teams_card_team_twenty_container)
    SquareRelativeLayout mTeamTwentyContainer;

    @BindView(R.id.schedule_filters_teams_card_team_twenty_shield)
    ImageView mTeamTwentyShield;
    
    @BindView(R.id.schedule_filters_teams_card_team_two_checked)
    ImageView mTeamTwoChecked;

    @BindView(R.id.schedule_filters_teams_card_team_two_container)
    SquareRelativeLayout mTeamTwoContainer;

    @BindView(R.id.schedule_filters_teams_card_team_two_shield)
    ImageView mTeamTwoShield;

    /**
     * Stays null until setListener is called. Every helper below checks for null, so the holder
     * can bind and take taps without a listener.
     */
    private ScheduleFiltersTeamsViewHolderListener mListener;

    public ScheduleFiltersTeamsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The int is boxed to Integer for the listener call. Without a listener the answer is false,
     * so the check mark is hidden.
     */
    private boolean isChecked(int teamId) {
        return mListener != null ? mListener.isChecked(teamId) : false;
    }

    /**
     * Without a listener this returns false, so setShield always falls back to the default shield
     * drawable.
     */
    private boolean isImagesEnabled() {
        return mListener != null ? mListener.isImagesEnabled() : false;
    }

    /**
     * The listener is read at call time, so a listener set or replaced after binding still gets
     * taps from tiles bound earlier.
     */
    private void notifyTeamClicked(int teamId) {
        if(mListener != null) {
            mListener.onTeamClicked(teamId);
        }
    }

    /**
     * Long clicks pass the team name rather than its id, unlike normal clicks.
     */
    private void notifyTeamLongClicked(String teamName) {
        if(mListener != null) {
            mListener.onTeamLongClicked(teamName);
        }
    }

    /**
     * A shield resource id greater than zero is used only when images are enabled. For example, if
     * getShieldResourceId returns 0 for an id, or returns a valid id while the listener reports
     * images disabled, ic_team_shield is shown instead.
     */
    private void setShield(ImageView shield, int id) {
        int shieldId = UtilsTeamsData.getShieldResourceId(id);
        shield.setImageResource(shieldId > 0 && isImagesEnabled() ? shieldId : R.drawable.ic_team_shield);
    }

    /**
     * Replacing the listener changes what later binds read. It also changes where taps go on tiles
     * already bound, because the click classes call back through mListener.
     */
    public void setListener(ScheduleFiltersTeamsViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(ScheduleFiltersTeamsBean data) {

        // Only tiles whose index is below the list size are touched. With an empty list, or one
        // shorter than twenty, the remaining tiles keep whatever listener, shield and check state
        // they already had.
        List<TeamBaseBean> teams = data.getTeamsList();

        /*
         * Let's go team by team, adding all views.
         */

        for(int i = 0; i < teams.size(); i++) {

            // The list index picks the tile, and this id drives the shield lookup, the checked
            // query and the click callback.
            int id = teams.get(i).getId();

            /*
             * Choose the view container, the shield ImageView and the checked ImageView.
             */

            View container = null;

            ImageView shield = null;

            ImageView checked = null;

            // Maps list index i to tile i+1. For example, i = 0 gives the "One" views and i = 19
            // gives the "Twenty" views. Any index from 20 up matches no case, so all three views
            // stay null.
            switch (i) {
                case 0: {
                    container = mTeamOneContainer;
                    shield = mTeamOneShield;
                    checked = mTeamOneChecked;
                    break;
                }
                case 1: {
                    container = mTeamTwoContainer;
                    shield = mTeamTwoShield;
                    checked = mTeamTwoChecked;
                    break;
                }
                case 2: {
                    container = mTeamThreeContainer;
                    shield = mTeamThreeShield;
                    checked = mTeamThreeChecked;
                    break;
                }
                case 3: {
                    container = mTeamFourContainer;
                    shield = mTeamFourShield;
                    checked = mTeamFourChecked;
                    break;
                }
                case 4: {
                    container = mTeamFiveContainer;
                    shield = mTeamFiveShield;
                    checked = mTeamFiveChecked;
                    break;
                }
                case 5: {
                    container = mTeamSixContainer;
                    shield = mTeamSixShield;
                    checked = mTeamSixChecked;
                    break;
                }
                case 6: {
                    container = mTeamSevenContainer;
                    shield = mTeamSevenShield;
                    checked = mTeamSevenChecked;
                    break;
                }
                case 7: {
                    container = mTeamEightContainer;
                    shield = mTeamEightShield;
                    checked = mTeamEightChecked;
                    break;
                }
                case 8: {
                    container = mTeamNineContainer;
                    shield = mTeamNineShield;
                    checked = mTeamNineChecked;
                    break;
                }
                case 9: {
                    container = mTeamTenContainer;
                    shield = mTeamTenShield;
                    checked = mTeamTenChecked;
                    break;
                }
                case 10: {
                    container = mTeamElevenContainer;
                    shield = mTeamElevenShield;
                    checked = mTeamElevenChecked;
                    break;
                }
                case 11: {
                    container = mTeamTwelveContainer;
                    shield = mTeamTwelveShield;
                    checked = mTeamTwelveChecked;
                    break;
                }
                case 12: {
                    container = mTeamThirteenContainer;
                    shield = mTeamThirteenShield;
                    checked = mTeamThirteenChecked;
                    break;
                }
                case 13: {
                    container = mTeamFourteenContainer;
                    shield = mTeamFourteenShield;
                    checked = mTeamFourteenChecked;
                    break;
                }
                case 14: {
                    container = mTeamFifteenContainer;
                    shield = mTeamFifteenShield;
                    checked = mTeamFifteenChecked;
                    break;
                }
                case 15: {
                    container = mTeamSixteenContainer;
                    shield = mTeamSixteenShield;
                    checked = mTeamSixteenChecked;
                    break;
                }
                case 16: {
                    container = mTeamSeventeenContainer;
                    shield = mTeamSeventeenShield;
                    checked = mTeamSeventeenChecked;
                    break;
                }
                case 17: {
                    container = mTeamEighteenContainer;
                    shield = mTeamEighteenShield;
                    checked = mTeamEighteenChecked;
                    break;
                }
                case 18: {
                    container = mTeamNineteenContainer;
                    shield = mTeamNineteenShield;
                    checked = mTeamNineteenChecked;
                    break;
                }
                case 19: {
                    container = mTeamTwentyContainer;
                    shield = mTeamTwentyShield;
                    checked = mTeamTwentyChecked;
                }
            }

            // Skips teams past the twentieth, because their index matched no case in the switch.
            if(container != null && shield != null && checked != null) {

                // Every bound tile is made clickable and enabled on each bind.
                container.setClickable(true);
                container.setEnabled(true);

                // Fresh listeners are attached on every bind and replace the old ones. A reused
                // holder therefore reports the team now shown in that tile, not the one shown
                // before.
                container.setOnClickListener(new TeamClickListener(id));
                container.setOnLongClickListener(new TeamLongClickListener(teams.get(i).getName()));

                // The shield is chosen by team id, not by tile position.
                setShield(shield, id);

                // Both branches set visibility, so a check mark left over from an earlier bind is
                // cleared. GONE also removes the view from layout. This is the only place the
                // check mark changes: a click does not toggle it, so the owner has to bind again
                // to show a new selection.
                if(isChecked(id)) {
                    checked.setVisibility(View.VISIBLE);
                } else {
                    checked.setVisibility(View.GONE);
                }
            }
        }
    }

    //***Classes***

    public interface ScheduleFiltersTeamsViewHolderListener {

        /**
         * Called once per team on each bind, with the team's id from the list.
         */
        boolean isChecked(Integer teamId);

        /**
         * Read once per team on each bind, through setShield.
         */
        boolean isImagesEnabled();

        /**
         * Receives the id captured when the tile was bound.
         */
        void onTeamClicked(Integer teamId);

        /**
         * Receives the name captured when the tile was bound.
         */
        void onTeamLongClicked(String teamName);
    }

    /**
     * Click
     */

    private final class TeamClickListener implements View.OnClickListener {

        //***IVs***

        private final int mTeamId;

        //***Constructor***

        TeamClickListener(int id) {
            // The id is fixed when the tile is bound. A later bind replaces the whole listener
            // instead of changing this value.
            mTeamId = id;
        }

        //***Methods***

        @Override
        public void onClick(View view) {
            // Goes through the outer holder, so the event reaches whatever listener is set at
            // click time, or is dropped if none is set.
            notifyTeamClicked(mTeamId);
        }
    }

    /*
     * Long click
     */

    private final class TeamLongClickListener implements View.OnLongClickListener {

        //***IVs***

        private final String mTeamName;

        //***Constructor***

        TeamLongClickListener(String name) {
            // The name is captured when the tile is bound and is never updated afterwards.
            mTeamName = name;
        }

        //***Methods***

        @Override
        public boolean onLongClick(View view) {
            notifyTeamLongClicked(mTeamName);
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click for the same touch.
            return true;
        }
    }
}
