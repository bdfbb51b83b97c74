/*
 * Fills one bench row of the schedule list on each bind: bindData first resizes the card from the
 * bean's field height, then copies the bench list from the listener, keeps at most one player per
 * bench position and hands those five to LineUI. LineUI picks four or five visible slots from the
 * favourite team's scheme id and passes each player, or none, to its PlayerUI, which sets photo,
 * name, ring, shield, badge and the tap listener. The inner classes are non-static and read the
 * holder's mListener at bind and tap time, so the listener is the only shared state.
 */
package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleBenchBean;
import br.com.jalmerix.cartoleiro.model.business.manager.team.FavoriteTeamManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import com.github.abdularis.civ.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Bench row of the schedule screen, made like the home bench while the market is open: one slot
 * per bench position of the team's scheme, empty ones included so they can be tapped. A player
 * tap opens the field dialog (with field position 0), an empty one picks a bench player for that
 * position. All state is read from the listener; without one the bench is empty and images count
 * as disabled.
 */
public class ScheduleBenchViewHolder extends AbstractScheduleViewHolder<ScheduleBenchBean> {

    /**
     * Its layout params must be RecyclerView.LayoutParams, since changeBenchHeight casts them.
     */
    private final View mContainer;

    /**
     * Built once from the field_bench_container view; the same five slots are reused on every
     * bind.
     */
    private final LineUI mBenchContainerLine;

    /**
     * Read on every bind and every tap by the inner classes, so replacing it affects rows already
     * bound.
     */
    private ScheduleBenchViewHolderListener mListener;

    public ScheduleBenchViewHolder(View itemView) {
        super(itemView);

        mContainer = itemView.findViewById(R.id.schedule_bench_card_container);
        mBenchContainerLine = new LineUI(itemView.findViewById(R.id.field_bench_container));
    }

    /**
     * The bench is a 4.5th of the field height, truncated. A zero or negative height keeps the
     * current one. The container must be laid out directly in the RecyclerView.
     */
    private void changeBenchHeight(int fieldHeight) {
        if (fieldHeight > 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
            // For example a field height of 900 gives 900 / 4.5 = 200, and 1000 gives 222.2,
            // truncated to 222.
            params.height = (int) (fieldHeight / 4.5);
            // Setting the params again is what asks the view to lay out with the new height;
            // changing the field alone would not.
            mContainer.setLayoutParams(params);
        }
    }

    private List<HomeItem> getBenchPlayersList() {
        // A fresh list, so the listener's list is not modified here and a missing listener yields
        // an empty bench rather than null.
        List<HomeItem> benchList = new ArrayList<>();

        if (mListener != null) {
            benchList.addAll(mListener.getBenchPlayersList());
        }

        return benchList;
    }

    /**
     * Counts a missing listener as disabled, so slots stay on the default avatar and shield until
     * a listener is set.
     */
    private boolean isImagesDisabled() {
        return mListener == null || !mListener.isImagesEnabled();
    }

    /**
     * False without a listener, so no captain badge shows then.
     */
    private boolean isPlayerCaptain(int playerId) {
        return mListener != null && mListener.isPlayerCaptainById(playerId);
    }

    /**
     * Only the first player of each position is kept; coaches and unknown positions are skipped.
     */
    private void updateUI(List<HomeItem> benchList) {
        // One holder per bench slot; any left null becomes an empty, tappable slot in LineUI.
        HomePlayerBean goalkeeper = null;
        HomePlayerBean fullBack = null;
        HomePlayerBean defender = null;
        HomePlayerBean midfielder = null;
        HomePlayerBean forward = null;

        for (HomeItem item : benchList) {
            if (item instanceof HomePlayerBean) {
                HomePlayerBean player = (HomePlayerBean) item;
                // Other HomeItem kinds are ignored; each player's position id is mapped to a
                // PlayerPositionType through the application context.
                PlayerPositionType position = Utils.getPlayerPosition(CartoleiroApplication.getContext(), player.getPositionId());

                if (position != null) {
                    switch (position) {
                        case GOALKEEPER:
                            // With goalkeepers A then B in the list, A fills the slot and B is
                            // dropped.
                            if (goalkeeper == null) {
                                goalkeeper = player;
                            }
                            break;
                        case FULL_BACK:
                            if (fullBack == null) {
                                fullBack = player;
                            }
                            break;
                        case DEFENDER:
                            if (defender == null) {
                                defender = player;
                            }
                            break;
                        case MIDFIELDER:
                            if (midfielder == null) {
                                midfielder = player;
                            }
                            break;
                        case FORWARD:
                            if (forward == null) {
                                forward = player;
                            }
                            break;
                        default:
                            // Intentionally left blank
                            break;
                    }
                }
            }
        }

        // All five are passed even when the scheme has no full-back slot; LineUI then leaves
        // fullBack unused.
        mBenchContainerLine.updateBench(goalkeeper, fullBack, defender, midfielder, forward);
    }

    /**
     * Does not rebind; the new listener is used from the next bind or tap.
     */
    public void setListener(ScheduleBenchViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(ScheduleBenchBean scheduleBenchBean) {
        // Resized on every bind so the height follows the bean's latest field height.
        changeBenchHeight(scheduleBenchBean.getFieldHeight());

        updateUI(getBenchPlayersList());
    }

    /**
     * The field position is always 0 for the bench.
     */
    private final class PlayerClickListener implements View.OnClickListener {

        /**
         * The player of the bind that created this listener; each bind makes a new listener, so a
         * recycled slot reports its current player.
         */
        private final HomePlayerBean mPlayerBean;

        PlayerClickListener(HomePlayerBean playerBean) {
            mPlayerBean = playerBean;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // Passes the HomePlayerBean as the PlayerBean type the listener interface takes.
                mListener.onPlayerClicked(mPlayerBean, 0);
            }
        }
    }

    /**
     * The id is the position ordinal plus one; the tap is always for the bench.
     */
    private final class EmptyPlayerClickListener implements View.OnClickListener {

        /**
         * The value depends on the declaration order of PlayerPositionType, so reordering that
         * enum changes what taps report.
         */
        private final int mPositionId;

        EmptyPlayerClickListener(int positionId) {
            mPositionId = positionId;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onEmptyPlayerClicked(mPositionId, true);
            }
        }
    }

    /**
     * One row of five slots and five dividers, whose widths come only from their weights.
     */
    private final class LineUI {

        /**
         * The five dividers share one weight set by scheme; at 0 they take no width.
         */
        private final View mDividerOne;

        private final View mDividerTwo;

        private final View mDividerThree;

        private final View mDividerFour;

        private final View mDividerFive;

        /**
         * Slots are filled left to right: goalkeeper, then full back when the scheme has one, then
         * defender, midfielder and forward.
         */
        private final PlayerUI mPlayerOne;

        private final PlayerUI mPlayerTwo;

        private final PlayerUI mPlayerThree;

        private final PlayerUI mPlayerFour;

        private final PlayerUI mPlayerFive;

        LineUI(View view) {
            mDividerOne = view.findViewById(R.id.field_line_divider_one);
            mDividerTwo = view.findViewById(R.id.field_line_divider_two);
            mDividerThree = view.findViewById(R.id.field_line_divider_three);
            mDividerFour = view.findViewById(R.id.field_line_divider_four);
            mDividerFive = view.findViewById(R.id.field_line_divider_five);

            // Each slot takes its own eight view ids, all looked up inside the same bench row.
            mPlayerOne = new PlayerUI(view, R.id.field_line_player_one_container, R.id.field_line_player_one_image,
                    R.id.field_line_player_one_name, R.id.field_line_player_one_score, R.id.field_line_player_one_captain,
                    R.id.field_line_player_one_enter_exit, R.id.field_line_player_one_team_shield, R.id.field_line_player_one_goal);
            mPlayerTwo = new PlayerUI(view, R.id.field_line_player_two_container, R.id.field_line_player_two_image,
                    R.id.field_line_player_two_name, R.id.field_line_player_two_score, R.id.field_line_player_two_captain,
                    R.id.field_line_player_two_enter_exit, R.id.field_line_player_two_team_shield, R.id.field_line_player_two_goal);
            mPlayerThree = new PlayerUI(view, R.id.field_line_player_three_container, R.id.field_line_player_three_image,
                    R.id.field_line_player_three_name, R.id.field_line_player_three_score, R.id.field_line_player_three_captain,
                    R.id.field_line_player_three_enter_exit, R.id.field_line_player_three_team_shield, R.id.field_line_player_three_goal);
            mPlayerFour = new PlayerUI(view, R.id.field_line_player_four_container, R.id.field_line_player_four_image,
                    R.id.field_line_player_four_name, R.id.field_line_player_four_score, R.id.field_line_player_four_captain,
                    R.id.field_line_player_four_enter_exit, R.id.field_line_player_four_team_shield, R.id.field_line_player_four_goal);
            mPlayerFive = new PlayerUI(view, R.id.field_line_player_five_container, R.id.field_line_player_five_image,
                    R.id.field_line_player_five_name, R.id.field_line_player_five_score, R.id.field_line_player_five_captain,
                    R.id.field_line_player_five_enter_exit, R.id.field_line_player_five_team_shield, R.id.field_line_player_five_goal);
        }

        /**
         * Schemes 1 and 2 have no full backs, so their bench has four slots; schemes 3 to 7 have
         * five. Other ids leave the row as it was.
         */
        private void updateBench(HomePlayerBean goalkeeper, HomePlayerBean fullBack, HomePlayerBean defender, HomePlayerBean midfielder, HomePlayerBean forward) {
            // The scheme comes from the favourite-team singleton, not from the bound bean or the
            // listener, so a scheme change shows only on the next bind.
            switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                case 1:
                case 2:
                    // Four slots of weight 1 and five dividers of 0.2 give a total of 5, so each
                    // slot takes a fifth of the width and the dividers share the last fifth.
                    updateWeight(mDividerOne, 0.2f);
                    updateWeight(mDividerTwo, 0.2f);
                    updateWeight(mDividerThree, 0.2f);
                    updateWeight(mDividerFour, 0.2f);
                    updateWeight(mDividerFive, 0.2f);

                    mPlayerOne.updateWeight(1);
                    mPlayerTwo.updateWeight(1);
                    mPlayerThree.updateWeight(1);
                    mPlayerFour.updateWeight(1);
                    // Weight 0 takes the fifth slot's share away; its image and name are hidden
                    // below.
                    mPlayerFive.updateWeight(0);

                    mPlayerOne.updatePlayer(goalkeeper, R.string.player_position_goalkeeper, PlayerPositionType.GOALKEEPER.ordinal() + 1, false);
                    mPlayerTwo.updatePlayer(defender, R.string.player_position_defender, PlayerPositionType.DEFENDER.ordinal() + 1, false);
                    mPlayerThree.updatePlayer(midfielder, R.string.player_position_midfielder, PlayerPositionType.MIDFIELDER.ordinal() + 1, false);
                    mPlayerFour.updatePlayer(forward, R.string.player_position_forward, PlayerPositionType.FORWARD.ordinal() + 1, false);
                    // Position name and id are unused when hide is true, so 0 is passed for both.
                    mPlayerFive.updatePlayer(null, 0, 0, true);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // All dividers at 0 and five slots at 1: each slot gets a fifth of the width.
                    updateWeight(mDividerOne, 0f);
                    updateWeight(mDividerTwo, 0f);
                    updateWeight(mDividerThree, 0f);
                    updateWeight(mDividerFour, 0f);
                    updateWeight(mDividerFive, 0f);

                    mPlayerOne.updateWeight(1);
                    mPlayerTwo.updateWeight(1);
                    mPlayerThree.updateWeight(1);
                    mPlayerFour.updateWeight(1);
                    mPlayerFive.updateWeight(1);

                    mPlayerOne.updatePlayer(goalkeeper, R.string.player_position_goalkeeper, PlayerPositionType.GOALKEEPER.ordinal() + 1, false);
                    mPlayerTwo.updatePlayer(fullBack, R.string.player_position_full_back, PlayerPositionType.FULL_BACK.ordinal() + 1, false);
                    mPlayerThree.updatePlayer(defender, R.string.player_position_defender, PlayerPositionType.DEFENDER.ordinal() + 1, false);
                    mPlayerFour.updatePlayer(midfielder, R.string.player_position_midfielder, PlayerPositionType.MIDFIELDER.ordinal() + 1, false);
                    mPlayerFive.updatePlayer(forward, R.string.player_position_forward, PlayerPositionType.FORWARD.ordinal() + 1, false);
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        private void updateWeight(View divider, float weight) {
            // The cast assumes every divider sits in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
            params.weight = weight;
            divider.setLayoutParams(params);
        }
    }

    /**
     * The views of one slot. Score, goal and enter/exit icons are never shown on this screen.
     */
    private final class PlayerUI {

        /**
         * Carries the slot's weight; a hidden slot hides only its image and name, so this
         * container stays in the row.
         */
        private final View mPlayerContainer;

        private final CircleImageView mPlayerImage;

        private final TextView mPlayerName;

        private final TextView mPlayerScore;

        private final ImageView mPlayerCaptain;

        private final ImageView mPlayerEnterExit;

        private final ImageView mPlayerTeamShield;

        private final ImageView mPlayerGoal;

        PlayerUI(View view, int containerId, int imageId, int nameId, int scoreId, int captainId, int enterExitId, int teamShieldId, int goalId) {
            mPlayerContainer = view.findViewById(containerId);
            mPlayerImage = view.findViewById(imageId);
            mPlayerName = view.findViewById(nameId);
            mPlayerScore = view.findViewById(scoreId);
            mPlayerCaptain = view.findViewById(captainId);
            mPlayerEnterExit = view.findViewById(enterExitId);
            mPlayerTeamShield = view.findViewById(teamShieldId);
            mPlayerGoal = view.findViewById(goalId);
        }

        /**
         * With images disabled or no URL, the local address fails and the avatar shows.
         */
        private void setPhoto(String photoUrl) {
            String url = "http://localhost";

            if (photoUrl != null && !isImagesDisabled()) {
                // For example a URL containing FORMATO gets 220x220 in its place; a URL without
                // the token is loaded unchanged.
                url = photoUrl.replace("FORMATO", "220x220");
            }

            // The photo is capped at 1024 pixels per side and never enlarged; the avatar shows
            // while loading and on any error.
            Picasso.with(mPlayerImage.getContext())
                    .load(Uri.parse(url))
                    .resize(1024, 1024)
                    .onlyScaleDown()
                    .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null))
                    .error(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null))
                    .into(mPlayerImage);
        }

        private void setTeamShield(int teamId) {
            // A result of 0 or below means no shield for that team id, so the generic shield is
            // used; images turned off gives the same.
            int resId = UtilsTeamsData.getShieldResourceId(teamId);

            if (resId <= 0 || isImagesDisabled()) {
                resId = R.drawable.ic_team_shield;
            }

            mPlayerTeamShield.setImageResource(resId);
        }

        /**
         * Needs LinearLayout params on the container, like the divider version in LineUI.
         */
        private void updateWeight(float weight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlayerContainer.getLayoutParams();
            params.weight = weight;
            mPlayerContainer.setLayoutParams(params);
        }

        /**
         * A null player with hide hides the slot's image and name; without hide it shows an empty
         * slot labelled with the position, which can be tapped. A player shows photo, nickname,
         * status ring, shield and, for a captain that is not the coach, the badge.
         */
        private void updatePlayer(HomePlayerBean player, @StringRes int positionNameId, int positionId, boolean hide) {
            if (player == null) {
                if (hide) {
                    // The click listener is removed as well, so a hidden slot cannot start a pick.
                    mPlayerImage.setVisibility(View.GONE);
                    mPlayerImage.setOnClickListener(null);
                    mPlayerName.setVisibility(View.GONE);
                } else {
                    mPlayerImage.setVisibility(View.VISIBLE);
                    // Highlight is off for empty slots and on for player slots.
                    mPlayerImage.setHighlightEnable(false);
                    mPlayerImage.setStrokeColor(ContextCompat.getColor(mPlayerImage.getContext(), R.color.player_status_empty));
                    mPlayerImage.setOnClickListener(new EmptyPlayerClickListener(positionId));
                    // Null forces the default avatar through the failing load.
                    setPhoto(null);

                    mPlayerName.setText(mPlayerName.getContext().getString(positionNameId));
                    mPlayerName.setVisibility(View.VISIBLE);
                }

                // Captain badge and shield never show on an empty or hidden slot.
                mPlayerCaptain.setVisibility(View.GONE);
                mPlayerTeamShield.setVisibility(View.GONE);
            } else {
                setPhoto(player.getPhotoUrl());
                setTeamShield(player.getTeamId());

                mPlayerImage.setVisibility(View.VISIBLE);
                mPlayerImage.setHighlightEnable(true);
                // The ring colour comes from the status id, mapped to a status type and then to a
                // field colour.
                mPlayerImage.setStrokeColor(ContextCompat.getColor(mPlayerImage.getContext(),
                        Utils.getPlayerFieldStatusColorId(Utils.getPlayerStatus(mPlayerImage.getContext(), player.getStatusId()))));
                mPlayerImage.setOnClickListener(new PlayerClickListener(player));

                // Leading and trailing spaces of the nickname are dropped before display.
                mPlayerName.setText(player.getNickname().trim());
                mPlayerName.setVisibility(View.VISIBLE);

                PlayerPositionType position = Utils.getPlayerPosition(mPlayerImage.getContext(), player.getPositionId());

                // A null position or a coach never shows the badge, even when the listener reports
                // the player as captain.
                if (position != null && !position.equals(PlayerPositionType.COACH) && isPlayerCaptain(player.getId())) {
                    mPlayerCaptain.setVisibility(View.VISIBLE);
                } else {
                    mPlayerCaptain.setVisibility(View.GONE);
                }

                mPlayerTeamShield.setVisibility(View.VISIBLE);
            }

            // Hidden at the end of every branch, a hidden slot included.
            mPlayerScore.setVisibility(View.GONE);
            mPlayerEnterExit.setVisibility(View.GONE);
            mPlayerGoal.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies all bench data and receives the taps; the holder reads it on each bind rather than
     * taking players from ScheduleBenchBean.
     */
    public interface ScheduleBenchViewHolderListener {

        /**
         * The holder copies this list and may receive players of any position; it chooses the
         * slots itself.
         */
        List<HomeItem> getBenchPlayersList();

        boolean isImagesEnabled();

        boolean isPlayerCaptainById(int playerId);

        /**
         * fieldPositionId is always 0 for a bench player.
         */
        void onPlayerClicked(PlayerBean playerBean, int fieldPositionId);

        /**
         * isBench is always true here.
         */
        void onEmptyPlayerClicked(int positionId, boolean isBench);
    }
}
