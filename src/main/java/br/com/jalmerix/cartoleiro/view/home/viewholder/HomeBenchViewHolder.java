/*
 * Draws the bench card of the home list. bindData scales the card height from the field height,
 * asks the listener for the bench items, keeps the first player of each position and hands those
 * five picks to LineUI. LineUI picks a slot layout by setting layout weights on five player slots
 * and five dividers, then fills each PlayerUI with photo, shield, name or score, captain and
 * enter/exit marks, and click handlers. Every state question (authorization, market phase, images,
 * captain) goes through mListener, and without a listener each answers false with images counted
 * as disabled.
 */
package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.business.manager.team.FavoriteTeamManager;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.abdularis.civ.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * With no listener set, the bench list is empty, the user counts as unauthorized, and updateBench
 * hides all five slots, so setListener has to be called before bindData for any player to appear.
 */
public class HomeBenchViewHolder extends AbstractHomeViewHolder<HomeBenchBean> {

    @BindView(R.id.home_bench_card_inside_container)
    View mInsideContainer;

    @BindView(R.id.home_bench_card_container)
    View mContainer;

    /**
     * Built once per holder and reused on every bind, so weights, click listeners and paint flags
     * left by one bind stay in place until a later bind overwrites them.
     */
    private final LineUI mBenchContainerLine;

    private HomeBenchViewHolderListener mListener;

    public HomeBenchViewHolder(View itemView) {
        super(itemView);

        // Binds only the two card containers here; LineUI binds its own dividers against the bench
        // container subtree.
        ButterKnife.bind(this, itemView);

        mBenchContainerLine = new LineUI(itemView.findViewById(R.id.field_bench_container));
    }

    /**
     * The new height is fieldViewHeight / 4.5 truncated to int, e.g. 900 px gives 200 px and 1000
     * px gives 222 px. Zero or negative heights leave the current height unchanged. The cast
     * expects the card's params to be RecyclerView.LayoutParams, meaning the card is a direct
     * RecyclerView child; any other params type throws ClassCastException.
     */
    private void changeBenchHeight(int fieldViewHeight) {
        if (fieldViewHeight > 0) {
            // CHANGE BENCH CONTAINER HEIGHT
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
            layoutParams.height = (int) (fieldViewHeight / 4.5);
            mContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns a new list holding the listener's items in their order, or an empty list with no
     * listener; a null list from the listener would make addAll throw.
     */
    private List<HomeItem> getBenchPlayersList() {
        List<HomeItem> bankList = new ArrayList<>();
        if (mListener != null) {
            bankList.addAll(mListener.getBenchPlayersList());
        }
        return bankList;
    }

    /**
     * Inverts the listener's flag, so a missing listener means images are disabled and photos and
     * shields fall back to the default drawables.
     */
    private boolean isImagesDisabled() {
        boolean isImagesEnabled = false;
        if (mListener != null) {
            isImagesEnabled = mListener.isImagesEnabled();
        }
        return !isImagesEnabled;
    }

    /**
     * This check and the two market checks below each default to false without a listener;
     * updatePlayer tests closed before ended, so closed wins if both report true.
     */
    private boolean isMarketClosed() {
        boolean isMarketClosed = false;
        if (mListener != null) {
            isMarketClosed = mListener.isMarketClosed();
        }
        return isMarketClosed;
    }

    private boolean isMarketEnded() {
        boolean isMarketEnded = false;
        if (mListener != null) {
            isMarketEnded = mListener.isMarketEnded();
        }
        return isMarketEnded;
    }

    private boolean isMarketOpened() {
        boolean isMarketOpened = false;
        if (mListener != null) {
            isMarketOpened = mListener.isMarketOpened();
        }
        return isMarketOpened;
    }

    /**
     * Captain status is asked per player id on each call; nothing is cached, so the answer follows
     * the listener's current state.
     */
    private boolean isPlayerCaptain(int playerId) {
        boolean isPlayerCaptain = false;
        if (mListener != null) {
            isPlayerCaptain = mListener.isPlayerCaptainById(playerId);
        }
        return isPlayerCaptain;
    }

    private boolean isUserAuthorized() {
        boolean isUserAuthorized = false;
        if (mListener != null) {
            isUserAuthorized = mListener.isUserAuthorized();
        }
        return isUserAuthorized;
    }

    /**
     * Keeps the first HomePlayerBean per position in list order. Later players of the same
     * position, non-player items, positions that map to null and positions with no case here (such
     * as COACH) are all dropped. Example: [goalkeeper A, forward B, goalkeeper C] gives goalkeeper
     * A and forward B, with the other three positions null.
     */
    private void updateUI(List<HomeItem> bankList) {
        HomePlayerBean goalkeeper = null;
        HomePlayerBean fullBack = null;
        HomePlayerBean defender = null;
        HomePlayerBean midfielder = null;
        HomePlayerBean forward = null;
        for (HomeItem homeItem : bankList) {
            if (homeItem instanceof HomePlayerBean) {
                HomePlayerBean homePlayerBean = (HomePlayerBean) homeItem;

                // The position id is resolved with the application context, not the item view's
                // context.
                PlayerPositionType playerPosition = Utils.getPlayerPosition(
                        CartoleiroApplication.getContext(), homePlayerBean.getPositionId());

                if (playerPosition != null) {
                    switch (playerPosition) {
                        case GOALKEEPER:
                            if (goalkeeper == null) {
                                goalkeeper = homePlayerBean;
                            }
                            break;
                        case FULL_BACK:
                            if (fullBack == null) {
                                fullBack = homePlayerBean;
                            }
                            break;
                        case DEFENDER:
                            if (defender == null) {
                                defender = homePlayerBean;
                            }
                            break;
                        case MIDFIELDER:
                            if (midfielder == null) {
                                midfielder = homePlayerBean;
                            }
                            break;
                        case FORWARD:
                            if (forward == null) {
                                forward = homePlayerBean;
                            }
                            break;
                    }
                }
            }
        }

        // A null argument means no bench player for that position; updateBench decides whether
        // such a slot shows an empty placeholder or is hidden.
        mBenchContainerLine.updateBench(goalkeeper, fullBack, defender, midfielder, forward);
    }

    /**
     * Only the bottom margin changes. The cast requires mInsideContainer's parent to be a
     * LinearLayout.
     */
    public void setContainerDefaultMarginBottom() {
        LinearLayout.LayoutParams insideContainerParams = (LinearLayout.LayoutParams) mInsideContainer.getLayoutParams();

        insideContainerParams.bottomMargin = mInsideContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin_padding);
        mInsideContainer.setLayoutParams(insideContainerParams);
    }

    /**
     * Same as the default variant, but uses the card_view_margin dimension instead of
     * card_view_margin_padding.
     */
    public void setContainerLargeMarginBottom() {
        LinearLayout.LayoutParams insideContainerParams = (LinearLayout.LayoutParams) mInsideContainer.getLayoutParams();

        insideContainerParams.bottomMargin = mInsideContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
        mInsideContainer.setLayoutParams(insideContainerParams);
    }

    public void setListener(HomeBenchViewHolderListener listener) {
        this.mListener = listener;
    }

    /**
     * The players come from the listener, not from homeFieldBean; the bean only supplies the field
     * height.
     */
    @Override
    public void bindData(HomeBenchBean homeFieldBean, boolean isTour) {
        changeBenchHeight(homeFieldBean.getFieldHeight());

        updateUI(getBenchPlayersList());
    }

    /**
     * Captures the bean at bind time, so a click reports the player shown when the slot was last
     * filled. It sends score 0 and does nothing if mListener is null when the click happens.
     */
    private final class PlayerClickListener implements View.OnClickListener {

        private final HomePlayerBean mPlayerBean;

        PlayerClickListener(HomePlayerBean playerBean) {
            mPlayerBean = playerBean;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onPlayerClicked(mPlayerBean, 0);
            }
        }
    }

    /**
     * mPositionId is the PlayerPositionType ordinal() + 1 passed by updateBench, and the listener
     * always receives clickable = true.
     */
    private class EmptyPlayerClickListener implements View.OnClickListener {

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
     * One row of five player slots and five dividers whose LinearLayout weights set how the row's
     * space is shared; updateBench rewrites those weights on every bind.
     */
    class LineUI {

        @BindView(R.id.field_line_divider_one)
        View mDividerOne;

        @BindView(R.id.field_line_divider_two)
        View mDividerTwo;

        @BindView(R.id.field_line_divider_three)
        View mDividerThree;

        @BindView(R.id.field_line_divider_four)
        View mDividerFour;

        @BindView(R.id.field_line_divider_five)
        View mDividerFive;

        private final PlayerUI mPlayerOne;

        private final PlayerUI mPlayerTwo;

        private final PlayerUI mPlayerThree;

        private final PlayerUI mPlayerFour;

        private final PlayerUI mPlayerFive;

        /**
         * Slot numbers 1 to 5 select the matching *_one to *_five view ids in PlayerUI.
         */
        LineUI(View view) {
            ButterKnife.bind(this, view);

            this.mPlayerOne = new PlayerUI(view, 1);
            this.mPlayerTwo = new PlayerUI(view, 2);
            this.mPlayerThree = new PlayerUI(view, 3);
            this.mPlayerFour = new PlayerUI(view, 4);
            this.mPlayerFive = new PlayerUI(view, 5);
        }

        /**
         * Uses two modes. For an authorized user with the market open, the slots are fixed by
         * formation scheme, and missing positions show a clickable placeholder. Otherwise only the
         * players present are shown, packed from the left in the order goalkeeper, full back,
         * defender, midfielder, forward, and empty slots are hidden.
         */
        private void updateBench(HomePlayerBean goalkeeper, HomePlayerBean fullBack, HomePlayerBean defender, HomePlayerBean midfielder, HomePlayerBean forward) {
            if (isUserAuthorized() && isMarketOpened()) {
                // Scheme ids 1 and 2 give four slots without a full back, and ids 3 to 7 give five
                // slots. Any other id matches no case, so weights and slots keep whatever the
                // previous bind set.
                switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                    case 1:
                    case 2:
                        // GOALKEEPER + DEFENDER + MIDFIELDER + FORWARD
                        updateWeight(mDividerOne, 0.2f);
                        updateWeight(mDividerTwo, 0.2f);
                        updateWeight(mDividerThree, 0.2f);
                        updateWeight(mDividerFour, 0.2f);
                        updateWeight(mDividerFive, 0.2f);

                        mPlayerOne.updateWeight(1);
                        mPlayerTwo.updateWeight(1);
                        mPlayerThree.updateWeight(1);
                        mPlayerFour.updateWeight(1);
                        // Slot five gets weight 0 and is hidden by the hide flag on its
                        // updatePlayer call.
                        mPlayerFive.updateWeight(0);

                        // The id passed for the empty-slot click is ordinal() + 1, so reordering
                        // PlayerPositionType changes what onEmptyPlayerClicked receives.
                        mPlayerOne.updatePlayer(goalkeeper, R.string.player_position_goalkeeper, PlayerPositionType.GOALKEEPER.ordinal() + 1, false);
                        mPlayerTwo.updatePlayer(defender, R.string.player_position_defender, PlayerPositionType.DEFENDER.ordinal() + 1, false);
                        mPlayerThree.updatePlayer(midfielder, R.string.player_position_midfielder, PlayerPositionType.MIDFIELDER.ordinal() + 1, false);
                        mPlayerFour.updatePlayer(forward, R.string.player_position_forward, PlayerPositionType.FORWARD.ordinal() + 1, false);
                        mPlayerFive.updatePlayer(null, 0, 0, true);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // GOALKEEPER + FULL BACK + DEFENDER + MIDFIELDER + FORWARD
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
                }
            } else {
                // SHOW ONLY THE BENCH PLAYERS PRESENT, PACKED FROM THE FIRST SLOT
                int count = 0;

                HomePlayerBean playerOne = null;
                HomePlayerBean playerTwo = null;
                HomePlayerBean playerThree = null;
                HomePlayerBean playerFour = null;
                HomePlayerBean playerFive = null;

                if (goalkeeper != null) {
                    playerOne = goalkeeper;
                    count++;
                }

                if (fullBack != null) {
                    if (count == 0) {
                        playerOne = fullBack;
                    } else {
                        playerTwo = fullBack;
                    }
                    count++;
                }

                if (defender != null) {
                    if (count == 0) {
                        playerOne = defender;
                    } else if (count == 1) {
                        playerTwo = defender;
                    } else {
                        playerThree = defender;
                    }
                    count++;
                }

                if (midfielder != null) {
                    if (count == 0) {
                        playerOne = midfielder;
                    } else if (count == 1) {
                        playerTwo = midfielder;
                    } else if (count == 2) {
                        playerThree = midfielder;
                    } else {
                        playerFour = midfielder;
                    }
                    count++;
                }

                if (forward != null) {
                    if (count == 0) {
                        playerOne = forward;
                    } else if (count == 1) {
                        playerTwo = forward;
                    } else if (count == 2) {
                        playerThree = forward;
                    } else if (count == 3) {
                        playerFour = forward;
                    } else {
                        playerFive = forward;
                    }
                    count++;
                }

                // Weights centre the used slots. For count 1, dividers one and two get 2 each
                // around a single player. For count 2, three dividers at 1 frame two players. For
                // count 3, four dividers at 0.5 frame three players. With count 0 no case runs, so
                // weights keep their previous values while every slot is hidden below.
                switch (count) {
                    case 1:
                        // COUNT 1
                        updateWeight(mDividerOne, 2f);
                        updateWeight(mDividerTwo, 2f);
                        updateWeight(mDividerThree, 0f);
                        updateWeight(mDividerFour, 0f);
                        updateWeight(mDividerFive, 0f);

                        mPlayerOne.updateWeight(1);
                        mPlayerTwo.updateWeight(0);
                        mPlayerThree.updateWeight(0);
                        mPlayerFour.updateWeight(0);
                        mPlayerFive.updateWeight(0);
                        break;
                    case 2:
                        // COUNT 2
                        updateWeight(mDividerOne, 1f);
                        updateWeight(mDividerTwo, 1f);
                        updateWeight(mDividerThree, 1f);
                        updateWeight(mDividerFour, 0f);
                        updateWeight(mDividerFive, 0f);

                        mPlayerOne.updateWeight(1);
                        mPlayerTwo.updateWeight(1);
                        mPlayerThree.updateWeight(0);
                        mPlayerFour.updateWeight(0);
                        mPlayerFive.updateWeight(0);
                        break;
                    case 3:
                        // COUNT 3
                        updateWeight(mDividerOne, 0.5f);
                        updateWeight(mDividerTwo, 0.5f);
                        updateWeight(mDividerThree, 0.5f);
                        updateWeight(mDividerFour, 0.5f);
                        updateWeight(mDividerFive, 0f);

                        mPlayerOne.updateWeight(1);
                        mPlayerTwo.updateWeight(1);
                        mPlayerThree.updateWeight(1);
                        mPlayerFour.updateWeight(0);
                        mPlayerFive.updateWeight(0);
                        break;
                    case 4:
                        // COUNT 4
                        updateWeight(mDividerOne, 0.2f);
                        updateWeight(mDividerTwo, 0.2f);
                        updateWeight(mDividerThree, 0.2f);
                        updateWeight(mDividerFour, 0.2f);
                        updateWeight(mDividerFive, 0.2f);

                        mPlayerOne.updateWeight(1);
                        mPlayerTwo.updateWeight(1);
                        mPlayerThree.updateWeight(1);
                        mPlayerFour.updateWeight(1);
                        mPlayerFive.updateWeight(0);
                        break;
                    case 5:
                        // COUNT 5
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
                        break;
                }

                // Empty slots get hide = true in this mode and are never shown as placeholders;
                // filled slots take the player branch, where the name resource and position id of
                // 0 are not used.
                mPlayerOne.updatePlayer(playerOne, 0, 0, (playerOne == null));
                mPlayerTwo.updatePlayer(playerTwo, 0, 0, (playerTwo == null));
                mPlayerThree.updatePlayer(playerThree, 0, 0, (playerThree == null));
                mPlayerFour.updatePlayer(playerFour, 0, 0, (playerFour == null));
                mPlayerFive.updatePlayer(playerFive, 0, 0, (playerFive == null));
            }
        }

        /**
         * The divider's params are cast to LinearLayout.LayoutParams, so each divider must sit
         * directly in a LinearLayout.
         */
        private void updateWeight(View divider, float weight) {
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
            lineParams.weight = weight;
            divider.setLayoutParams(lineParams);
        }
    }

    /**
     * Holds the views of one bench slot and renders either a player or an empty slot into them; it
     * reads market, image and authorization state from the outer holder's listener.
     */
    private class PlayerUI {

        private final RelativeLayout mPlayerContainer;
        private final CircleImageView mPlayerImage;
        private final TextView mPlayerName;
        private final ImageView mPlayerCaptain;
        private final TextView mPlayerScore;
        private final ImageView mPlayerEnterExit;

        private final ImageView mPlayerTeamShield;
        private final ImageView mPlayerGoal;

        /**
         * Only 1 to 5 select view ids, and LineUI passes exactly those. The ids for the chosen
         * slot are resolved once here and the views are kept for the holder's lifetime.
         */
        PlayerUI(View view, int positionId) {
            int playerContainerId = 0;
            int playerImageId = 0;
            int playerNameId = 0;
            int playerScoreId = 0;
            int playerCaptainId = 0;
            int playerEnterExitId = 0;
            int playerTeamShieldId = 0;
            int playerGoalId = 0;

            switch (positionId) {
                case 1:
                    playerContainerId = R.id.field_line_player_one_container;
                    playerImageId = R.id.field_line_player_one_image;
                    playerNameId = R.id.field_line_player_one_name;
                    playerScoreId = R.id.field_line_player_one_score;
                    playerCaptainId = R.id.field_line_player_one_captain;
                    playerEnterExitId = R.id.field_line_player_one_enter_exit;
                    playerTeamShieldId = R.id.field_line_player_one_team_shield;
                    playerGoalId = R.id.field_line_player_one_goal;
                    break;
                case 2:
                    playerContainerId = R.id.field_line_player_two_container;
                    playerImageId = R.id.field_line_player_two_image;
                    playerNameId = R.id.field_line_player_two_name;
                    playerScoreId = R.id.field_line_player_two_score;
                    playerCaptainId = R.id.field_line_player_two_captain;
                    playerEnterExitId = R.id.field_line_player_two_enter_exit;
                    playerTeamShieldId = R.id.field_line_player_two_team_shield;
                    playerGoalId = R.id.field_line_player_two_goal;
                    break;
                case 3:
                    playerContainerId = R.id.field_line_player_three_container;
                    playerImageId = R.id.field_line_player_three_image;
                    playerNameId = R.id.field_line_player_three_name;
                    playerScoreId = R.id.field_line_player_three_score;
                    playerCaptainId = R.id.field_line_player_three_captain;
                    playerEnterExitId = R.id.field_line_player_three_enter_exit;
                    playerTeamShieldId = R.id.field_line_player_three_team_shield;
                    playerGoalId = R.id.field_line_player_three_goal;
                    break;
                case 4:
                    playerContainerId = R.id.field_line_player_four_container;
                    playerImageId = R.id.field_line_player_four_image;
                    playerNameId = R.id.field_line_player_four_name;
                    playerScoreId = R.id.field_line_player_four_score;
                    playerCaptainId = R.id.field_line_player_four_captain;
                    playerEnterExitId = R.id.field_line_player_four_enter_exit;
                    playerTeamShieldId = R.id.field_line_player_four_team_shield;
                    playerGoalId = R.id.field_line_player_four_goal;
                    break;
                case 5:
                    playerContainerId = R.id.field_line_player_five_container;
                    playerImageId = R.id.field_line_player_five_image;
                    playerNameId = R.id.field_line_player_five_name;
                    playerScoreId = R.id.field_line_player_five_score;
                    playerCaptainId = R.id.field_line_player_five_captain;
                    playerEnterExitId = R.id.field_line_player_five_enter_exit;
                    playerTeamShieldId = R.id.field_line_player_five_team_shield;
                    playerGoalId = R.id.field_line_player_five_goal;
                    break;
            }

            mPlayerContainer = view.findViewById(playerContainerId);
            mPlayerImage = view.findViewById(playerImageId);
            mPlayerName = view.findViewById(playerNameId);
            mPlayerScore = view.findViewById(playerScoreId);
            mPlayerCaptain = view.findViewById(playerCaptainId);
            mPlayerEnterExit = view.findViewById(playerEnterExitId);
            mPlayerTeamShield = view.findViewById(playerTeamShieldId);
            mPlayerGoal = view.findViewById(playerGoalId);
        }

        /**
         * When both flags are true the exit icon wins; with neither, the icon is removed from
         * layout.
         */
        private void setEnterExit(boolean isEnter, boolean isExit) {
            if (isEnter || isExit) {
                int resId = ((isExit) ? R.drawable.ic_field_exit : R.drawable.ic_field_enter);
                mPlayerEnterExit.setImageResource(resId);
                mPlayerEnterExit.setVisibility(View.VISIBLE);
            } else {
                mPlayerEnterExit.setVisibility(View.GONE);
            }
        }

        /**
         * The goal mark shows when the scout's G count is above zero; a null scout or a zero count
         * hides it.
         */
        private void setGoal(ScoutBean playerScout) {
            if (playerScout != null && playerScout.getG() > 0) {
                mPlayerGoal.setVisibility(View.VISIBLE);
            } else {
                mPlayerGoal.setVisibility(View.GONE);
            }
        }

        /**
         * When images are allowed, the FORMATO token in the URL is replaced with 220x220 to
         * request that size. Otherwise a fixed address is loaded instead of the player's photo.
         * The avatar vector is both placeholder and error image, so it shows while loading and
         * whenever the load fails. onlyScaleDown means only images larger than 1024 px are shrunk.
         */
        private void setPhoto(String photoUrl) {
            // REPLACE THE PLACE HOLDER TEXT ON PHOTO URL BEFORE FEED PICASSO
            String fixedPhotoUrl = null;
            if (photoUrl != null && !isImagesDisabled()) {
                fixedPhotoUrl = photoUrl.replace("FORMATO", "220x220");
            } else {
                fixedPhotoUrl = "http://localhost";
            }

            Picasso.with(mPlayerImage.getContext()).load(Uri.parse(fixedPhotoUrl))
                    .resize(1024, 1024)
                    .onlyScaleDown()
                    .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null))
                    .error(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null))
                    .into(mPlayerImage);
        }

        /**
         * Null and zero both keep the normal colour; only a strictly positive or negative score
         * switches colour, e.g. 0.0 stays normal and -1.5 turns negative.
         */
        private void setScoreTextColor(Double realScore) {
            @ColorInt int textScoreColor = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_normal_text);

            if (realScore != null) {
                if (realScore > 0) {
                    textScoreColor = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_positive_text);
                } else if (realScore < 0) {
                    textScoreColor = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_negative_text);
                }
            }

            mPlayerScore.setTextColor(textScoreColor);
        }

        /**
         * Unauthorized users always get the empty-status stroke. When the mapped colour id is not
         * positive, setStrokeColor is skipped and the ring keeps its previous colour.
         */
        private void setStatus(PlayerStatusType playerStatus) {
            @ColorRes int colorId = R.color.player_status_empty;
            if (isUserAuthorized()) {
                colorId = Utils.getPlayerFieldStatusColorId(playerStatus);
            }

            if (colorId > 0) {
                mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(colorId));
            }
        }

        /**
         * The generic shield is used when the team has no shield resource (id of 0 or less) or
         * when images are disabled; otherwise the team's own drawable is used.
         */
        private void setTeamShield(int teamId) {
            @DrawableRes int team_shield = UtilsTeamsData.getShieldResourceId(teamId);

            // NO TEAM
            if (team_shield <= 0) {
                team_shield = R.drawable.ic_team_shield;
            } else {
                if (isImagesDisabled()) {
                    team_shield = R.drawable.ic_team_shield;
                }
            }

            mPlayerTeamShield.setImageResource(team_shield);
        }

        /**
         * A null playerBean gives an empty slot: hidden when hide is true, otherwise an avatar
         * placeholder labelled with namePositionId. A non-null bean shows the player in one of
         * three market modes. positionId is used only for the empty-slot click.
         */
        private void updatePlayer(HomePlayerBean playerBean, @StringRes int namePositionId, int positionId, boolean hide) {
            if (playerBean == null) {
                if (hide) {
                    // Only the image and name are hidden here; the slot container stays in the
                    // layout and its width comes from the weight LineUI set.
                    mPlayerImage.setVisibility(View.GONE);
                    mPlayerImage.setOnClickListener(null);

                    mPlayerName.setVisibility(View.GONE);
                } else {
                    mPlayerImage.setVisibility(View.VISIBLE);
                    mPlayerImage.setHighlightEnable(false);
                    mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(R.color.player_status_empty));

                    // The placeholder accepts clicks only for authorized users; otherwise any
                    // listener left from an earlier bind is removed.
                    if (isUserAuthorized()) {
                        mPlayerImage.setOnClickListener(new EmptyPlayerClickListener(positionId));
                    } else {
                        mPlayerImage.setOnClickListener(null);
                    }

                    // LOAD A VECTOR DRAWABLE ON CIRCLEIMAGEVIEW
                    Picasso.with(mPlayerImage.getContext())
                            .load(Uri.parse("http://localhost"))
                            .resize(1024, 1024)
                            .onlyScaleDown()
                            .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null))
                            .error(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null))
                            .into(mPlayerImage);

                    mPlayerName.setText(mPlayerName.getContext().getString(namePositionId));
                    mPlayerName.setVisibility(View.VISIBLE);
                }
                // Applies to both empty variants: score, captain, enter/exit, shield and goal
                // marks are all hidden so nothing from a previous player remains.
                mPlayerScore.setVisibility(View.GONE);
                mPlayerCaptain.setVisibility(View.GONE);
                mPlayerEnterExit.setVisibility(View.GONE);
                mPlayerTeamShield.setVisibility(View.GONE);
                mPlayerGoal.setVisibility(View.GONE);
            } else {
                // Photo and shield are set before branching, so all three market modes show them.
                setPhoto(playerBean.getPhotoUrl());

                setTeamShield(playerBean.getTeamId());

                PlayerPositionType playerPosition = Utils.getPlayerPosition(mPlayerContainer.getContext(), playerBean.getPositionId());

                // Market closed shows the real score and hides the name. Market ended shows the
                // computed score, with the captain multiplier applied, and disables clicks. Any
                // other state shows the nickname and a status-coloured ring and makes the image
                // clickable.
                if (isMarketClosed()) {
                    Double realScore = playerBean.getRealScore();

                    // Coaches and unresolvable positions get no highlight and no click handler;
                    // any other player opens through PlayerClickListener.
                    if (playerPosition == null || playerPosition.equals(PlayerPositionType.COACH)) {
                        mPlayerImage.setHighlightEnable(false);
                        mPlayerImage.setOnClickListener(null);
                    } else {
                        mPlayerImage.setHighlightEnable(true);
                        mPlayerImage.setOnClickListener(new PlayerClickListener(playerBean));
                    }
                    mPlayerImage.setVisibility(View.VISIBLE);
                    mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(R.color.player_status_empty));

                    mPlayerName.setVisibility(View.GONE);

                    // SHOW THE GOAL ICON IF THE PLAYER SCORED
                    setGoal(playerBean.getScout());

                    // ONLY THE STRIKE-THROUGH THAT THE OTHER BRANCH ADDS IS CLEARED.
                    if (realScore == null) {
                        mPlayerScore.setText(mPlayerScore.getResources().getText(R.string.score_empty_text));
                        mPlayerScore.setPaintFlags(mPlayerScore.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // Formats with grouping and two decimals in the device locale, e.g. 1234.5
                        // gives 1,234.50 in an English locale and 1.234,50 in a Portuguese one.
                        mPlayerScore.setText(String.format(Locale.getDefault(), "%1$,.2f", realScore));
                        mPlayerScore.setPaintFlags(mPlayerScore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    mPlayerScore.setVisibility(View.VISIBLE);

                    setScoreTextColor(realScore);
                } else if (isMarketEnded()) {
                    mPlayerImage.setVisibility(View.VISIBLE);
                    mPlayerImage.setHighlightEnable(false);
                    mPlayerImage.setOnClickListener(null);
                    mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(R.color.player_status_empty));

                    mPlayerName.setVisibility(View.GONE);

                    mPlayerGoal.setVisibility(View.GONE);

                    // The captain's score is multiplied by Constants.CAPTAIN_MULTIPLIER before
                    // both the text and the colour are set, so the colour follows the multiplied
                    // value.
                    Double cartoleiroScore = Utils.getPlayerScore(playerBean);

                    boolean isPlayerCaptain = isPlayerCaptain(playerBean.getId());
                    if (isPlayerCaptain) {
                        cartoleiroScore = cartoleiroScore * Constants.CAPTAIN_MULTIPLIER;
                    }

                    mPlayerScore.setText(String.format(Locale.getDefault(), "%1$,.2f", cartoleiroScore));
                    // This branch sets the strike-through flag but never clears it.
                    mPlayerScore.setPaintFlags(mPlayerScore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mPlayerScore.setVisibility(View.VISIBLE);

                    setScoreTextColor(cartoleiroScore);
                } else {
                    mPlayerImage.setVisibility(View.VISIBLE);
                    mPlayerImage.setHighlightEnable(true);
                    mPlayerImage.setOnClickListener(new PlayerClickListener(playerBean));

                    // The nickname is trimmed of surrounding whitespace before display.
                    mPlayerName.setText(playerBean.getNickname().trim());
                    mPlayerName.setVisibility(View.VISIBLE);

                    mPlayerGoal.setVisibility(View.GONE);
                    mPlayerScore.setVisibility(View.GONE);

                    // Only this branch colours the ring by player status; the closed and ended
                    // branches force the empty-status colour.
                    setStatus(Utils.getPlayerStatus(mPlayerImage.getContext(), playerBean.getStatusId()));
                }

                // The captain badge is checked in every market mode, but never appears for a coach
                // or for a position that cannot be resolved.
                if (playerPosition != null && !playerPosition.equals(PlayerPositionType.COACH) && isPlayerCaptain(playerBean.getId())) {
                    mPlayerCaptain.setVisibility(View.VISIBLE);
                } else {
                    mPlayerCaptain.setVisibility(View.GONE);
                }

                setEnterExit(playerBean.getEnter(), playerBean.getExit());

                // The shield is shown for every real player, while both empty-slot variants hide
                // it.
                mPlayerTeamShield.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets only the slot container's LinearLayout weight; visibility of the slot's views is
         * handled in updatePlayer.
         */
        private void updateWeight(float weight) {
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) mPlayerContainer.getLayoutParams();

            containerParams.weight = weight;
            mPlayerContainer.setLayoutParams(containerParams);
        }
    }

    /**
     * Supplies all data and state the bench card reads. The holder calls these methods on every
     * bind and from the click listeners, so answers that change between calls are picked up at
     * once.
     */
    public interface HomeBenchViewHolderListener {

        boolean isUserAuthorized();

        /**
         * The bench holder always passes 0 as score.
         */
        void onPlayerClicked(PlayerBean player, int score);

        /**
         * The bench holder always passes clickable = true and the position's ordinal() + 1.
         */
        void onEmptyPlayerClicked(int positionId, boolean clickable);

        List<HomeItem> getBenchPlayersList();

        boolean isImagesEnabled();

        boolean isMarketClosed();

        boolean isMarketEnded();

        boolean isMarketOpened();

        boolean isPlayerCaptainById(int id);
    }
}
