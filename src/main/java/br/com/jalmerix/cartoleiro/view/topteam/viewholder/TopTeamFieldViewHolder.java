/*
 * Draws a top team as a football field inside a RecyclerView row. bindData sizes the card and
 * sorts the players in one pass into coach, goalkeeper, full-back, defender, midfielder and
 * forward groups. Each group goes to one of four LineUI rows. Each row owns five PlayerUI slots
 * and five dividers, and their LinearLayout weights are set per scheme id, so one layout can show
 * different arrangements of slots. The optional listener is shared by all slots: it decides
 * whether images load and whether the market counts as closed, and it receives player clicks.
 */
package br.com.jalmerix.cartoleiro.view.topteam.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.topteam.TopTeamFieldBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.abdularis.civ.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * bindData is the entry point. Call setListener before it, because the slots read the listener's
 * image and market flags while they bind.
 */
public class TopTeamFieldViewHolder extends AbstractTopTeamViewHolder<TopTeamFieldBean> {

    // region FIELDS

    private TopTeamFieldViewHolderListener mListener;

    @BindView(R.id.team_field_card_container)
    View mContainer;

    @BindView(R.id.team_field_card_inside_container)
    View mInsideContainer;

    /**
     * The four field rows each wrap one line layout. They are built by hand in the constructor
     * rather than bound by ButterKnife.
     */
    private final LineUI mAttackContainer;
    private final LineUI mMidfielderContainer;
    private final LineUI mDefenseContainer;
    private final LineUI mCoachGoalkeeperContainer;

    /**
     * This holder hides both of these views on every bind.
     */
    private final ImageView mUserTeamShield;
    private final CircleImageView mUserPhoto;

    // endregion

    // region PUBLIC METHODS

    public TopTeamFieldViewHolder(View itemView) {
        super(itemView);

        // This binds only mContainer and mInsideContainer. Each LineUI binds its own dividers when
        // it is created below.
        ButterKnife.bind(this, itemView);

        mAttackContainer = new LineUI(itemView.findViewById(R.id.field_attack_container));
        mMidfielderContainer = new LineUI(itemView.findViewById(R.id.field_midfielder_container));
        mDefenseContainer = new LineUI(itemView.findViewById(R.id.field_defense_container));
        mCoachGoalkeeperContainer = new LineUI(
                itemView.findViewById(R.id.field_coach_goalkeeer_container));

        mUserTeamShield = itemView.findViewById(R.id.team_field_user_team_shield);
        mUserPhoto = itemView.findViewById(R.id.team_field_user_photo);
    }

    /**
     * The listener may stay null. Images then count as disabled, the market counts as open, and
     * clicks are dropped.
     */
    public void setListener(TopTeamFieldViewHolderListener listener) {
        this.mListener = listener;
    }

    /**
     * Layout comes first (height and margin), then the four rows, and last the user-only views are
     * hidden, since this holder never shows the user's shield or photo.
     */
    @Override
    public void bindData(TopTeamFieldBean topTeamFieldBean) {
        // Mudando tamanho do campo de acordo na necessidade
        changeFieldHeight(topTeamFieldBean.getFieldHeight());
        // The margin is set again on every bind, so a recycled holder ends up with the same margin
        // as a new one.
        setContainerLargeMarginBottom();
        updateUI(topTeamFieldBean.getPlayersList(), topTeamFieldBean.getSchemeId());

        mUserTeamShield.setVisibility(View.GONE);
        mUserPhoto.setVisibility(View.GONE);

    }

    // endregion

    // region PRIVATE METHODS

    private void changeFieldHeight(int fieldHeight) {
        // Verifica se devemos mudar a altura
        if (fieldHeight > 0) {
            // Obtendo layout params
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mContainer.getLayoutParams();

            // Mudando altura
            params.height = fieldHeight;

            // A height of zero or less keeps the height the layout already had. The cast throws
            // unless mContainer's params are RecyclerView.LayoutParams, that is, unless mContainer
            // is the item root.
            mContainer.setLayoutParams(params);
        }
    }

    /**
     * This is true when no listener is set or the listener reports images off. Player photos and
     * team shields then fall back to local drawables.
     */
    private boolean isImagesDisabled() {
        return !(this.mListener != null && this.mListener.isImagesEnabled());
    }

    /**
     * Without a listener the market counts as open, so slots show average scores and coaches stay
     * clickable.
     */
    private boolean isMarketClosed() {
        return mListener != null && mListener.isMarketClosed();
    }

    private void setContainerLargeMarginBottom() {
        // Obtendo layout params
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInsideContainer.getLayoutParams();

        // Modificando margem inferior
        params.bottomMargin = mInsideContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);

        // getDimensionPixelSize turns card_view_margin into whole pixels for the current screen
        // density.
        mInsideContainer.setLayoutParams(params);
    }

    /**
     * Full-backs and defenders both go to the defense row. The rows are then filled from the coach
     * and goalkeeper line up to the attack.
     */
    private void updateUI(List<PlayerBean> playersList, int schemeId) {
        List<PlayerBean> fullbacksList = new ArrayList<>();
        List<PlayerBean> defenseList = new ArrayList<>();
        List<PlayerBean> midfielderList = new ArrayList<>();
        List<PlayerBean> attackList = new ArrayList<>();

        PlayerBean coach = null;
        PlayerBean goalkeeper = null;

        PlayerPositionType playerPosition;

        // A player is dropped if its position id resolves to null or to a type the switch does not
        // list. If there are two coaches or two goalkeepers, the later one in the list wins.
        for (PlayerBean player : playersList) {
            playerPosition = Utils.getPlayerPosition(CartoleiroApplication.getContext(), player.getPositionId());

            if (playerPosition != null) {
                switch (playerPosition) {
                    case COACH:
                        coach = player;
                        break;
                    case GOALKEEPER:
                        goalkeeper = player;
                        break;
                    case FULL_BACK:
                        fullbacksList.add(player);
                        break;
                    case DEFENDER:
                        defenseList.add(player);
                        break;
                    case MIDFIELDER:
                        midfielderList.add(player);
                        break;
                    case FORWARD:
                        attackList.add(player);
                        break;
                }
            }
        }

        // Each row update touches every slot, including unused ones, so a recycled holder does not
        // keep players from an earlier bind (the defense row does so only for known schemes).
        mCoachGoalkeeperContainer.updateCoachGoalkeeper(coach, goalkeeper);
        mDefenseContainer.updateDefense(fullbacksList, defenseList, schemeId);
        mMidfielderContainer.updateMidfielder(midfielderList, schemeId);
        mAttackContainer.updateAttack(attackList, schemeId);
    }

    // endregion

    // region CLASSES / INTERFACES

    public interface TopTeamFieldViewHolderListener {
        /**
         * Called only from slots that updatePlayer made clickable.
         */
        void onPlayerClicked(PlayerBean player);

        boolean isImagesEnabled();

        /**
         * This flag also picks between the round score with a goal icon (closed) and the average
         * score (open) in every slot.
         */
        boolean isMarketClosed();
    }

    /**
     * The player is captured at bind time, but mListener is read at click time, so a listener set
     * after binding still receives the click.
     */
    private final class PlayerClickListener implements View.OnClickListener {

        private final PlayerBean mPlayerBean;

        PlayerClickListener(PlayerBean pb) {
            this.mPlayerBean = pb;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onPlayerClicked(mPlayerBean);
            }
        }
    }

    /**
     * One field row of five player slots and five dividers. Each update method sets weights and
     * contents together, and the scheme id decides which slots and gaps get space.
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

        LineUI(View v) {
            // This binds the divider fields from v. The five PlayerUI slots then find their own
            // views under the same v.
            ButterKnife.bind(this, v);

            mPlayerOne = new PlayerUI(v, 1);
            mPlayerTwo = new PlayerUI(v, 2);
            mPlayerThree = new PlayerUI(v, 3);
            mPlayerFour = new PlayerUI(v, 4);
            mPlayerFive = new PlayerUI(v, 5);
        }

        /**
         * Takes the first three forwards in list order; any further forwards are ignored. Example:
         * for scheme 2, dividers one to three get weight 1 and slots one and two get weight 1, so
         * two forwards share the row with even gaps while slot three gets weight 0.
         */
        private void updateAttack(List<PlayerBean> attackList, int schemeId) {
            PlayerBean zagueiro1 = null;
            PlayerBean zagueiro2 = null;
            PlayerBean zagueiro3 = null;

            for (PlayerBean zag : attackList) {
                if (zagueiro1 == null) {
                    zagueiro1 = zag;
                } else if (zagueiro2 == null) {
                    zagueiro2 = zag;
                } else if (zagueiro3 == null) {
                    zagueiro3 = zag;
                }
            }

            // A scheme id outside 1 to 7 matches no case, so the weights from the previous bind
            // stay in place.
            switch (schemeId) {
                case 1:
                case 3:
                    //Setando divider
                    updateWeight(mDividerOne, 0.5f);
                    updateWeight(mDividerTwo, 0.5f);
                    updateWeight(mDividerThree, 0.5f);
                    updateWeight(mDividerFour, 0.5f);
                    updateWeight(mDividerFive, 0f);

                    //Atualizando nos players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(1f);
                    mPlayerThree.updateWeight(1f);
                    mPlayerFour.updateWeight(0f);
                    mPlayerFive.updateWeight(0f);

                    break;
                case 2:
                case 4:
                case 6:
                    //Setando divider
                    updateWeight(mDividerOne, 1f);
                    updateWeight(mDividerTwo, 1f);
                    updateWeight(mDividerThree, 1f);
                    updateWeight(mDividerFour, 0f);
                    updateWeight(mDividerFive, 0f);

                    //Atualizando nos players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(1f);
                    mPlayerThree.updateWeight(0f);
                    mPlayerFour.updateWeight(0f);
                    mPlayerFive.updateWeight(0f);

                    break;
                case 5:
                case 7:
                    //Setando divider
                    updateWeight(mDividerOne, 2f);
                    updateWeight(mDividerTwo, 2f);
                    updateWeight(mDividerThree, 0f);
                    updateWeight(mDividerFour, 0f);
                    updateWeight(mDividerFive, 0f);

                    //Atualizando nos players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(0f);
                    mPlayerThree.updateWeight(0f);
                    mPlayerFour.updateWeight(0f);
                    mPlayerFive.updateWeight(0f);

                    break;
            }

            // Slots four and five are always cleared in this row.
            mPlayerOne.updatePlayer(zagueiro1);
            mPlayerTwo.updatePlayer(zagueiro2);
            mPlayerThree.updatePlayer(zagueiro3);
            mPlayerFour.updatePlayer(null);
            mPlayerFive.updatePlayer(null);
        }

        /**
         * This layout does not depend on the scheme. The coach goes in slot one and the goalkeeper
         * in slot three. Slot two stays empty with weight 0.8 as a gap, and slots four and five
         * stay empty but keep weight 1.
         */
        private void updateCoachGoalkeeper(PlayerBean coach, PlayerBean goalkeeper) {
            // Setando dividers
            updateWeight(mDividerOne, 0.2f);
            updateWeight(mDividerTwo, 0f);
            updateWeight(mDividerThree, 0f);
            updateWeight(mDividerFour, 0f);
            updateWeight(mDividerFive, 0f);

            // Setando players
            mPlayerOne.updateWeight(1f);
            mPlayerTwo.updateWeight(0.8f);
            mPlayerThree.updateWeight(1f);
            mPlayerFour.updateWeight(1f);
            mPlayerFive.updateWeight(1f);

            // Atualizando os players selecionados
            mPlayerOne.updatePlayer(coach);
            mPlayerTwo.updatePlayer(null);
            mPlayerThree.updatePlayer(goalkeeper);
            mPlayerFour.updatePlayer(null);
            mPlayerFive.updatePlayer(null);
        }

        /**
         * Takes up to two full-backs and three defenders in list order. Schemes 1 and 2 show only
         * the three defenders. Schemes 3 to 5 put full-backs at both ends around two defenders.
         * Schemes 6 and 7 use all five slots, with full-backs outermost and three defenders
         * between them.
         */
        private void updateDefense(List<PlayerBean> fullbacksList, List<PlayerBean> defenseList, int schemeId) {
            PlayerBean fullbackOne = null;
            PlayerBean fullbackTwo = null;

            for (PlayerBean player : fullbacksList) {
                if (fullbackOne == null) {
                    fullbackOne = player;
                } else if (fullbackTwo == null) {
                    fullbackTwo = player;
                }
            }

            PlayerBean zagueiroOne = null;
            PlayerBean zagueiroTwo = null;
            PlayerBean zagueiroThree = null;

            for (PlayerBean player : defenseList) {
                if (zagueiroOne == null) {
                    zagueiroOne = player;
                } else if (zagueiroTwo == null) {
                    zagueiroTwo = player;
                } else if (zagueiroThree == null) {
                    zagueiroThree = player;
                }
            }

            // Here the player updates sit inside the cases, so an unknown scheme id leaves both
            // the weights and the slot contents from the previous bind.
            switch (schemeId) {
                case 1:
                case 2:
                    //Setando divider
                    updateWeight(mDividerOne, 0.5f);
                    updateWeight(mDividerTwo, 0.5f);
                    updateWeight(mDividerThree, 0.5f);
                    updateWeight(mDividerFour, 0.5f);
                    updateWeight(mDividerFive, 0f);

                    //Atualizando nos players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(1f);
                    mPlayerThree.updateWeight(1f);
                    mPlayerFour.updateWeight(0f);
                    mPlayerFive.updateWeight(0f);

                    //Atualizando os players
                    mPlayerOne.updatePlayer(zagueiroOne);
                    mPlayerTwo.updatePlayer(zagueiroTwo);
                    mPlayerThree.updatePlayer(zagueiroThree);
                    mPlayerFour.updatePlayer(null);
                    mPlayerFive.updatePlayer(null);
                    break;
                case 3:
                case 4:
                case 5:
                    // Setando dividers
                    updateWeight(mDividerOne, 0.2f);
                    updateWeight(mDividerTwo, 0.2f);
                    updateWeight(mDividerThree, 0.2f);
                    updateWeight(mDividerFour, 0.2f);
                    updateWeight(mDividerFive, 0.2f);

                    // Atualizando os players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(1f);
                    mPlayerThree.updateWeight(1f);
                    mPlayerFour.updateWeight(1f);
                    mPlayerFive.updateWeight(0f);

                    // Atualizando os players selecionados
                    mPlayerOne.updatePlayer(fullbackOne);
                    mPlayerTwo.updatePlayer(zagueiroOne);
                    mPlayerThree.updatePlayer(zagueiroTwo);
                    mPlayerFour.updatePlayer(fullbackTwo);
                    mPlayerFive.updatePlayer(null);
                    break;
                case 6:
                case 7:
                    // Setando dividers
                    updateWeight(mDividerOne, 0f);
                    updateWeight(mDividerTwo, 0f);
                    updateWeight(mDividerThree, 0f);
                    updateWeight(mDividerFour, 0f);
                    updateWeight(mDividerFive, 0f);

                    // Atualizando os players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(1f);
                    mPlayerThree.updateWeight(1f);
                    mPlayerFour.updateWeight(1f);
                    mPlayerFive.updateWeight(1f);

                    // Atualizando os players selecionados
                    mPlayerOne.updatePlayer(fullbackOne);
                    mPlayerTwo.updatePlayer(zagueiroOne);
                    mPlayerThree.updatePlayer(zagueiroTwo);
                    mPlayerFour.updatePlayer(zagueiroThree);
                    mPlayerFive.updatePlayer(fullbackTwo);
                    break;
            }
        }

        /**
         * Takes up to five midfielders in list order. All five slots are bound after the switch,
         * so which player goes in which slot does not depend on the scheme; only the weights do.
         */
        private void updateMidfielder(List<PlayerBean> midfielderList, int schemeId) {
            PlayerBean player1 = null;
            PlayerBean player2 = null;
            PlayerBean player3 = null;
            PlayerBean player4 = null;
            PlayerBean player5 = null;

            // Resgatando jogadores do array - um a um
            for (PlayerBean player : midfielderList) {
                if (player1 == null) {
                    player1 = player;
                } else if (player2 == null) {
                    player2 = player;
                } else if (player3 == null) {
                    player3 = player;
                } else if (player4 == null) {
                    player4 = player;
                } else if (player5 == null) {
                    player5 = player;
                }
            }

            // Verificando esquemas
            switch (schemeId) {
                // Example: scheme 4 gives slots one to four weight 1, slot five weight 0 and all
                // five dividers weight 0.2.
                case 1:
                case 4:
                case 7:
                    // Setando dividers
                    updateWeight(mDividerOne, 0.2f);
                    updateWeight(mDividerTwo, 0.2f);
                    updateWeight(mDividerThree, 0.2f);
                    updateWeight(mDividerFour, 0.2f);
                    updateWeight(mDividerFive, 0.2f);

                    // Atualizando os players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(1f);
                    mPlayerThree.updateWeight(1f);
                    mPlayerFour.updateWeight(1f);
                    mPlayerFive.updateWeight(0f);
                    break;

                case 2:
                case 5:
                    //Setando dividers
                    updateWeight(mDividerOne, 0f);
                    updateWeight(mDividerTwo, 0f);
                    updateWeight(mDividerThree, 0f);
                    updateWeight(mDividerFour, 0f);
                    updateWeight(mDividerFive, 0f);

                    //Atualizando os players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(1f);
                    mPlayerThree.updateWeight(1f);
                    mPlayerFour.updateWeight(1f);
                    mPlayerFive.updateWeight(1f);
                    break;
                case 3:
                case 6:
                    //Setando divider
                    updateWeight(mDividerOne, 0.5f);
                    updateWeight(mDividerTwo, 0.5f);
                    updateWeight(mDividerThree, 0.5f);
                    updateWeight(mDividerFour, 0.5f);
                    updateWeight(mDividerFive, 0f);

                    //Atualizando nos players
                    mPlayerOne.updateWeight(1f);
                    mPlayerTwo.updateWeight(1f);
                    mPlayerThree.updateWeight(1f);
                    mPlayerFour.updateWeight(0f);
                    mPlayerFive.updateWeight(0f);
                    break;
            }
            // Setando os players
            mPlayerOne.updatePlayer(player1);
            mPlayerTwo.updatePlayer(player2);
            mPlayerThree.updatePlayer(player3);
            mPlayerFour.updatePlayer(player4);
            mPlayerFive.updatePlayer(player5);
        }

        /**
         * Only the weight changes. setLayoutParams is needed so the parent lays the view out
         * again. The cast requires v to be a direct child of a LinearLayout.
         */
        private void updateWeight(View v, float weight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.weight = weight;

            v.setLayoutParams(params);
        }
    }

    /**
     * Holds the views of one player slot. They are found under the row view through ids numbered
     * one to five.
     */
    private class PlayerUI {
        private final CircleImageView mPlayerImage;
        private final RelativeLayout mPlayerContainer;
        private final TextView mPlayerName;
        private final TextView mPlayerScore;
        private final ImageView mPlayerCaptain;
        private final ImageView mPlayerTeamShield;
        private final ImageView mPlayerGoal;

        PlayerUI(View v, int position) {
            int containerResId;
            int playerImageResId;
            int playerNameResId;
            int playerScoreResId;
            int playerCaptainResId;
            int playerTeamShield;
            int playerGoal;

            // LineUI passes only 1 to 5. The default case sets every id to 0.
            switch (position) {
                case 1:
                    containerResId = R.id.field_line_player_one_container;
                    playerImageResId = R.id.field_line_player_one_image;
                    playerNameResId = R.id.field_line_player_one_name;
                    playerScoreResId = R.id.field_line_player_one_score;
                    playerCaptainResId = R.id.field_line_player_one_captain;
                    playerTeamShield = R.id.field_line_player_one_team_shield;
                    playerGoal = R.id.field_line_player_one_goal;
                    break;
                case 2:
                    containerResId = R.id.field_line_player_two_container;
                    playerImageResId = R.id.field_line_player_two_image;
                    playerNameResId = R.id.field_line_player_two_name;
                    playerScoreResId = R.id.field_line_player_two_score;
                    playerCaptainResId = R.id.field_line_player_two_captain;
                    playerTeamShield = R.id.field_line_player_two_team_shield;
                    playerGoal = R.id.field_line_player_two_goal;
                    break;
                case 3:
                    containerResId = R.id.field_line_player_three_container;
                    playerImageResId = R.id.field_line_player_three_image;
                    playerNameResId = R.id.field_line_player_three_name;
                    playerScoreResId = R.id.field_line_player_three_score;
                    playerCaptainResId = R.id.field_line_player_three_captain;
                    playerTeamShield = R.id.field_line_player_three_team_shield;
                    playerGoal = R.id.field_line_player_three_goal;
                    break;
                case 4:
                    containerResId = R.id.field_line_player_four_container;
                    playerImageResId = R.id.field_line_player_four_image;
                    playerNameResId = R.id.field_line_player_four_name;
                    playerScoreResId = R.id.field_line_player_four_score;
                    playerCaptainResId = R.id.field_line_player_four_captain;
                    playerTeamShield = R.id.field_line_player_four_team_shield;
                    playerGoal = R.id.field_line_player_four_goal;
                    break;
                case 5:
                    containerResId = R.id.field_line_player_five_container;
                    playerImageResId = R.id.field_line_player_five_image;
                    playerNameResId = R.id.field_line_player_five_name;
                    playerScoreResId = R.id.field_line_player_five_score;
                    playerCaptainResId = R.id.field_line_player_five_captain;
                    playerTeamShield = R.id.field_line_player_five_team_shield;
                    playerGoal = R.id.field_line_player_five_goal;
                    break;
                default:
                    containerResId = 0;
                    playerImageResId = 0;
                    playerNameResId = 0;
                    playerScoreResId = 0;
                    playerCaptainResId = 0;
                    playerTeamShield = 0;
                    playerGoal = 0;
            }

            mPlayerContainer = v.findViewById(containerResId);
            mPlayerImage = v.findViewById(playerImageResId);
            mPlayerName = v.findViewById(playerNameResId);
            mPlayerScore = v.findViewById(playerScoreResId);
            mPlayerCaptain = v.findViewById(playerCaptainResId);
            mPlayerTeamShield = v.findViewById(playerTeamShield);
            mPlayerGoal = v.findViewById(playerGoal);
        }

        private void setGoal(ScoutBean scout) {
            // The goal icon shows when the scout's getG() value is positive. A null scout hides
            // it.
            if (scout != null && scout.getG() > 0) {
                mPlayerGoal.setVisibility(View.VISIBLE);
            } else {
                mPlayerGoal.setVisibility(View.GONE);
            }
        }

        private void setPhoto(String url) {
            // With no URL, or with images disabled, a fixed URI is loaded instead of the player's
            // photo. Picasso still manages the view, so the avatar placeholder or error drawable
            // stays in place.
            if (url == null || isImagesDisabled()) {
                url = "http://localhost";
            } else {
                // The FORMATO token in the photo URL is replaced by the size 220x220.
                url = url.replace("FORMATO", "220x220");
            }

            // Images larger than 1024 pixels on a side are scaled down to fit, and smaller ones
            // keep their size. requireNonNull makes a failed vector inflation throw here rather
            // than inside Picasso.
            Picasso.with(mPlayerImage.getContext())
                    .load(Uri.parse(url))
                    .resize(1024, 1024)
                    .onlyScaleDown()
                    .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null))
                    .error(Objects.requireNonNull(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null)))
                    .into(mPlayerImage);
        }

        /**
         * A null score and a score of exactly zero both keep the normal colour; only a strictly
         * positive or negative score changes it.
         */
        private void setScoreTextColor(Double score) {
            int scoreColor = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_normal_text);

            if (score != null) {
                if (score > 0) {
                    scoreColor = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_positive_text);
                } else if (score < 0) {
                    scoreColor = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_negative_text);
                }
            }

            mPlayerScore.setTextColor(scoreColor);
        }

        private void setTeamShield(int teamId) {
            int resId = UtilsTeamsData.getShieldResourceId(teamId);
            // A non-positive resource id from the lookup, or disabled images, fall back to the
            // generic team shield.
            if (resId <= 0 || isImagesDisabled()) {
                resId = R.drawable.ic_team_shield;
            }

            mPlayerTeamShield.setImageResource(resId);
        }

        /**
         * A null player hides every view of the slot and removes its click listener, but the
         * container keeps its weight. The captain icon is hidden in both branches, and the name is
         * never shown.
         */
        private void updatePlayer(PlayerBean playerBean) {
            if (playerBean == null) {
                mPlayerImage.setVisibility(View.GONE);
                mPlayerImage.setOnClickListener(null);

                mPlayerName.setVisibility(View.GONE);

                mPlayerScore.setVisibility(View.GONE);

                mPlayerTeamShield.setVisibility(View.GONE);

                mPlayerGoal.setVisibility(View.GONE);
            } else {
                // Preenchendo imagem
                setPhoto(playerBean.getPhotoUrl());
                // Colocando o team shield
                setTeamShield(playerBean.getTeamId());

                //Obtendo position
                PlayerPositionType position = Utils.getPlayerPosition(mPlayerContainer.getContext(), playerBean.getPositionId());

                // The image is clickable unless the position is unknown, or the player is a coach
                // while the market is closed. Example: a coach is clickable when the market is
                // open and not clickable when it is closed.
                if (position != null &&
                        (!position.equals(PlayerPositionType.COACH) ||
                                !isMarketClosed())) {
                    mPlayerImage.setHighlightEnable(true);
                    mPlayerImage.setOnClickListener(new PlayerClickListener(playerBean));
                } else {
                    mPlayerImage.setHighlightEnable(false);
                    mPlayerImage.setOnClickListener(null);
                }

                mPlayerImage.setVisibility(View.VISIBLE);
                // The stroke is reset to the empty-status colour on every bind.
                mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(R.color.player_status_empty));

                Double score;
                // Closed market: the goal icon comes from the scout and the score from
                // Utils.getPlayerScore. Open market: the goal icon is hidden and the average score
                // is shown.
                if (isMarketClosed()) {
                    // Verifica se houve gol
                    setGoal(playerBean.getScout());
                    // Score normal
                    score = Utils.getPlayerScore(playerBean);
                } else {
                    mPlayerGoal.setVisibility(View.GONE);
                    score = playerBean.getAverageScore();
                }

                if (score == null) {
                    mPlayerScore.setText(mPlayerScore.getResources().getText(R.string.score_empty_text));
                } else {
                    // Two decimals with grouping in the device locale. For example, 1234.5 shows
                    // as 1,234.50 in an English locale and as 1.234,50 in a Portuguese one. A null
                    // score shows the empty-score text instead.
                    mPlayerScore.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
                }

                mPlayerScore.setVisibility(View.VISIBLE);

                setScoreTextColor(score);

                mPlayerName.setVisibility(View.GONE);

                // Mostrando team shield
                mPlayerTeamShield.setVisibility(View.VISIBLE);
            }

            mPlayerCaptain.setVisibility(View.GONE);
        }

        /**
         * Works like LineUI.updateWeight but on this slot's container, which must be a direct
         * child of a LinearLayout.
         */
        private void updateWeight(float weight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlayerContainer.getLayoutParams();
            params.weight = weight;

            mPlayerContainer.setLayoutParams(params);
        }
    }
    // endregion
}
