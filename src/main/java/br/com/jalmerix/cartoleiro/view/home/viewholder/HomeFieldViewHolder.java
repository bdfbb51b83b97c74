/*
 * Draws a lineup on a field card. bindData sets the card height, pulls the player list from
 * HomeFieldViewHolderListener, sorts each HomePlayerBean by position type, hands the groups to
 * four LineUI rows, and then loads the team shield and user photo. Each row holds five PlayerUI
 * slots and five dividers; the scheme id read from FavoriteTeamManager decides their LinearLayout
 * weights and which slot gets which player. Before placing players, a row counts which of its
 * field position ids are in the listener's deleted-position list, prunes that list through
 * removeDeletedPosition, and reads it again so that marked slots stay empty. All state apart from
 * the bean comes through the listener, so setListener has to run before bindData; without a
 * listener every query falls back to an empty list or false, and images count as disabled.
 */
package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeFieldBean;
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
 * The bound HomeFieldBean supplies only the card height and the two header image URLs. Which
 * players appear, in which slots and in what state is decided from the listener's answers at bind
 * time.
 */
public class HomeFieldViewHolder extends AbstractHomeViewHolder<HomeFieldBean> {

    /**
     * Outer card view whose height changeFieldHeight sets. Its layout params are cast to
     * RecyclerView.LayoutParams, so it must carry that params type or binding throws
     * ClassCastException.
     */
    @BindView(R.id.home_field_card_container)
    View mContainer;

    /**
     * Inner card view whose bottom margin the two public margin setters change. They cast its
     * params to LinearLayout.LayoutParams, so its parent has to be a LinearLayout.
     */
    @BindView(R.id.home_field_card_inside_container)
    View mInsideContainer;

    /**
     * One LineUI per row of the field, built in the constructor from that row's container view.
     * Each LineUI binds its own dividers and finds its five slots inside that container only.
     */
    private final LineUI mAttackContainerLine;

    private final LineUI mMidfielderContainerLine;

    private final LineUI mDefenseContainerLine;

    private final LineUI mCoachGoalkeeperContainerLine;

    /**
     * Set from outside through setListener and read only when needed. Every query helper and both
     * click listeners check it at the moment of use, so a listener set or replaced after binding
     * takes effect on the next bind or tap.
     */
    private HomeFieldViewHolderListener mListener;

    /**
     * Looked up with findViewById in the constructor and reloaded through Picasso on every bind.
     */
    private final ImageView mUserTeamShield;

    private final CircleImageView mUserPhoto;

    public HomeFieldViewHolder(View itemView) {
        super(itemView);
        // Fills mContainer and mInsideContainer first; each row built next runs its own
        // ButterKnife.bind against its own container.
        ButterKnife.bind(this, itemView);
        this.mAttackContainerLine =
                new LineUI(itemView.findViewById(R.id.field_attack_container));
        this.mMidfielderContainerLine =
                new LineUI(itemView.findViewById(R.id.field_midfielder_container));
        this.mDefenseContainerLine =
                new LineUI(itemView.findViewById(R.id.field_defense_container));
        this.mCoachGoalkeeperContainerLine =
                new LineUI(itemView.findViewById(R.id.field_coach_goalkeeer_container));
        this.mUserTeamShield = itemView.findViewById(R.id.home_field_user_team_shield);
        this.mUserPhoto = itemView.findViewById(R.id.home_field_user_photo);
    }

    @Override
    public void bindData(HomeFieldBean object, boolean stickyHeaderView) {
        // Each step reads the listener afresh, so binding the same bean again after the listener's
        // data has changed redraws the whole field.
        changeFieldHeight(object.getFieldHeight());
        updateUI(this.getPlayersList());
        setTeamShield(object.getTeamShieldUrl());
        setUserPhoto(object.getUserPhotoUrl());
    }

    private void changeFieldHeight(final int height) {
        // A zero or negative height leaves the current layout height as it is, so a recycled
        // holder keeps whatever height an earlier bind set.
        if (height <= 0) {
            return;
        }

        // This cast is what ties mContainer to RecyclerView.LayoutParams. Only the height field is
        // written, and setLayoutParams is called again so the new height causes a layout pass.
        ViewGroup.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
        layoutParams.height = height;
        mContainer.setLayoutParams(layoutParams);
    }

    public void setListener(HomeFieldViewHolderListener listener) {
        this.mListener = listener;
    }

    private List<Integer> getDeletedPositionsList() {
        // Returns a new list on every call, empty without a listener, so a caller can keep it
        // while removeDeletedPosition changes the listener's own list.
        List<Integer> deletedPositions = new ArrayList<>();

        if (mListener != null) {
            deletedPositions.addAll(mListener.getDeletedPositionsList());
        }

        return deletedPositions;
    }

    private List<HomeItem> getPlayersList() {
        // Copies the listener's items into a new list. With no listener the result is empty, and
        // every row then shows only unfilled position slots.
        List<HomeItem> players = new ArrayList<>();

        if (mListener != null) {
            players.addAll(mListener.getPlayersList());
        }

        return players;
    }

    private boolean isImagesDisabled() {
        // Starts from not enabled, so with no listener the answer is true, and photos and shields
        // fall back to the default drawables.
        boolean isEnable = false;

        if (mListener != null) {
            isEnable = mListener.isImagesEnabled();
        }

        return !isEnable;
    }

    private boolean isMarketClosed() {
        // Defaults to false. When both market queries are false, updatePlayer takes its
        // open-market branch with nicknames and status-colored strokes.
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

    /**
     * Answers per player id. It is used both for the captain badge and for multiplying the shown
     * score once the market has ended.
     */
    private boolean isPlayerCaptain(int playerId) {
        boolean isPlayerCaptain = false;

        if (mListener != null) {
            isPlayerCaptain = mListener.isPlayerCaptainById(playerId);
        }

        return isPlayerCaptain;
    }

    private boolean isUserAuthorized() {
        // Defaults to false, which leaves empty slots untappable and keeps the status stroke at
        // the empty color.
        boolean isAuthorized = false;

        if (mListener != null) {
            isAuthorized = mListener.isUserAuthorized();
        }

        return isAuthorized;
    }

    /**
     * Rows call this to unmark a field position id and then read getDeletedPositionsList again, so
     * the change reaches the layout only if the listener's list reflects it at once. Without a
     * listener nothing is removed.
     */
    private void removeDeletedPosition(int position) {
        if (mListener != null) {
            mListener.removeDeletedPosition(position);
        }
    }

    private void setTeamShield(String teamShieldUrl) {
        // A null URL is swapped for a fixed address so that Uri.parse and load always get a
        // string. The shield vector is shown while loading and again on error.
        if (teamShieldUrl == null) {
            teamShieldUrl = "http://localhost";
        }

        // resize with onlyScaleDown caps the decoded bitmap at 1024 by 1024 and leaves smaller
        // images at their own size. into cancels any load still pending on this view from a
        // previous bind.
        Picasso.with(mUserTeamShield.getContext())
                .load(Uri.parse(teamShieldUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(VectorDrawableCompat.create(mUserTeamShield.getResources(),
                        R.drawable.ic_team_shield, null))
                .error(VectorDrawableCompat.create(mUserTeamShield.getResources(),
                        R.drawable.ic_team_shield, null))
                .into(mUserTeamShield);
    }

    private void setUserPhoto(String userPhotoUrl) {
        // Same pipeline as setTeamShield, with the player avatar vector as placeholder and error
        // image.
        if (userPhotoUrl == null) {
            userPhotoUrl = "http://localhost";
        }

        Picasso.with(mUserPhoto.getContext())
                .load(Uri.parse(userPhotoUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(VectorDrawableCompat.create(mUserPhoto.getResources(),
                        R.drawable.ic_player_avatar, null))
                .error(VectorDrawableCompat.create(mUserPhoto.getResources(),
                        R.drawable.ic_player_avatar, null))
                .into(mUserPhoto);
    }

    private void updateUI(List<HomeItem> playersList) {
        // Full backs and defenders are kept apart because updateDefense puts them in different
        // slots depending on the scheme. List order is kept, and it decides which slot each player
        // fills.
        List<HomePlayerBean> fullBacks = new ArrayList<>();
        List<HomePlayerBean> defenders = new ArrayList<>();
        List<HomePlayerBean> midfielders = new ArrayList<>();
        List<HomePlayerBean> forwards = new ArrayList<>();
        HomePlayerBean coach = null;
        HomePlayerBean goalkeeper = null;

        for (HomeItem item : playersList) {
            // Items that are not HomePlayerBean are passed over.
            if (item instanceof HomePlayerBean) {
                HomePlayerBean homePlayerBean = (HomePlayerBean) item;

                // A position id that Utils.getPlayerPosition cannot map gives null, and that
                // player is left off the field.
                PlayerPositionType type = Utils.getPlayerPosition(
                        CartoleiroApplication.getContext(), homePlayerBean.getPositionId());
                if (type == null) {
                    continue;
                }

                switch (type) {
                    case FULL_BACK:
                        fullBacks.add(homePlayerBean);
                        break;
                    case DEFENDER:
                        defenders.add(homePlayerBean);
                        break;
                    case MIDFIELDER:
                        midfielders.add(homePlayerBean);
                        break;
                    case FORWARD:
                        forwards.add(homePlayerBean);
                        break;
                    // Goalkeeper and coach hold one player each, so a later one in the list
                    // replaces an earlier one.
                    case GOALKEEPER:
                        goalkeeper = homePlayerBean;
                        break;
                    case COACH:
                        coach = homePlayerBean;
                        break;
                }
            }
        }

        // Call update for each field's line.
        mCoachGoalkeeperContainerLine.updateCoachGoalkeeper(coach, goalkeeper);
        // Each row reads and prunes the deleted-position list by itself. The rows use separate ids
        // (defense 1–5, midfield 6–10, attack 11–13), so their call order does not change what
        // gets unmarked.
        mDefenseContainerLine.updateDefense(fullBacks, defenders);
        mMidfielderContainerLine.updateMidfielder(midfielders);
        mAttackContainerLine.updateAttack(forwards);
    }

    /**
     * Writes the small card margin dimension as the inner container's bottom margin.
     * setContainerLargeMarginBottom writes the same field with the larger dimension, so whichever
     * runs last wins, and this also holds for a recycled holder.
     */
    public void setContainerDefaultMarginBottom() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) mInsideContainer.getLayoutParams();
        params.bottomMargin = mInsideContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        mInsideContainer.setLayoutParams(params);
    }

    /**
     * Counterpart of setContainerDefaultMarginBottom, using the card_view_margin dimension.
     */
    public void setContainerLargeMarginBottom() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) mInsideContainer.getLayoutParams();
        params.bottomMargin =
                mInsideContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
        mInsideContainer.setLayoutParams(params);
    }

    /**
     * Supplies all field state except the height and the header images. Field position ids used in
     * this class are 1–2 for full backs, 3–5 for defenders, 6–10 for midfielders, 11–13 for
     * forwards, and 0 for the coach and goalkeeper slots.
     */
    public interface HomeFieldViewHolderListener {

        /**
         * Field position ids whose slots should stay empty. Rows read it before and after pruning.
         */
        List<Integer> getDeletedPositionsList();

        /**
         * Only the HomePlayerBean items among these are drawn, in list order.
         */
        List<HomeItem> getPlayersList();

        boolean isImagesEnabled();

        boolean isMarketClosed();

        boolean isMarketEnded();

        boolean isUserAuthorized();

        /**
         * Queried for the captain badge and, once the market has ended, to apply
         * Constants.CAPTAIN_MULTIPLIER to the shown score.
         */
        boolean isPlayerCaptainById(final int playerId);

        /**
         * Gets the bean and field position id captured when the slot was bound. It is not fired
         * for coach slots while the market is closed, and not for any slot once the market has
         * ended.
         */
        void onPlayerClicked(PlayerBean playerBean, int fieldPositionId);

        /**
         * positionId here is a PlayerPositionType ordinal plus one, and this class passes false
         * for singlePosition on every call.
         */
        void onEmptyPlayerClicked(final int positionId, final boolean singlePosition);

        /**
         * Has to drop the id from the list that getDeletedPositionsList returns, because rows read
         * that list again right after calling this.
         */
        void removeDeletedPosition(int fieldPositionId);
    }

    /**
     * Holds the eight views of one player slot in a row. It redraws them for a placed player, an
     * empty fixed position or an unused free-floating slot.
     */
    private class PlayerUI {

        private final RelativeLayout mPlayerContainer;

        private final CircleImageView mPlayerImage;

        private final TextView mPlayerName;

        private final TextView mPlayerScore;

        private final ImageView mPlayerCaptain;

        private final ImageView mPlayerEnterExit;

        private final ImageView mPlayerTeamShield;

        private final ImageView mPlayerGoal;

        PlayerUI(View container, int positionId) {
            int playerContainer = 0;
            int playerImage = 0;
            int playerName = 0;
            int playerScore = 0;
            int playerCaptain = 0;
            int playerEnterExit = 0;
            int playerTeamShield = 0;
            int playerGoal = 0;

            // Slot numbers 1 to 5 pick that slot's set of view ids. LineUI passes only those
            // values; any other number would leave every id at 0.
            switch (positionId) {
                case 1:
                    playerContainer = R.id.field_line_player_one_container;
                    playerImage = R.id.field_line_player_one_image;
                    playerName = R.id.field_line_player_one_name;
                    playerScore = R.id.field_line_player_one_score;
                    playerCaptain = R.id.field_line_player_one_captain;
                    playerEnterExit = R.id.field_line_player_one_enter_exit;
                    playerTeamShield = R.id.field_line_player_one_team_shield;
                    playerGoal = R.id.field_line_player_one_goal;
                    break;
                case 2:
                    playerContainer = R.id.field_line_player_two_container;
                    playerImage = R.id.field_line_player_two_image;
                    playerName = R.id.field_line_player_two_name;
                    playerScore = R.id.field_line_player_two_score;
                    playerCaptain = R.id.field_line_player_two_captain;
                    playerEnterExit = R.id.field_line_player_two_enter_exit;
                    playerTeamShield = R.id.field_line_player_two_team_shield;
                    playerGoal = R.id.field_line_player_two_goal;
                    break;
                case 3:
                    playerContainer = R.id.field_line_player_three_container;
                    playerImage = R.id.field_line_player_three_image;
                    playerName = R.id.field_line_player_three_name;
                    playerScore = R.id.field_line_player_three_score;
                    playerCaptain = R.id.field_line_player_three_captain;
                    playerEnterExit = R.id.field_line_player_three_enter_exit;
                    playerTeamShield = R.id.field_line_player_three_team_shield;
                    playerGoal = R.id.field_line_player_three_goal;
                    break;
                case 4:
                    playerContainer = R.id.field_line_player_four_container;
                    playerImage = R.id.field_line_player_four_image;
                    playerName = R.id.field_line_player_four_name;
                    playerScore = R.id.field_line_player_four_score;
                    playerCaptain = R.id.field_line_player_four_captain;
                    playerEnterExit = R.id.field_line_player_four_enter_exit;
                    playerTeamShield = R.id.field_line_player_four_team_shield;
                    playerGoal = R.id.field_line_player_four_goal;
                    break;
                case 5:
                    playerContainer = R.id.field_line_player_five_container;
                    playerImage = R.id.field_line_player_five_image;
                    playerName = R.id.field_line_player_five_name;
                    playerScore = R.id.field_line_player_five_score;
                    playerCaptain = R.id.field_line_player_five_captain;
                    playerEnterExit = R.id.field_line_player_five_enter_exit;
                    playerTeamShield = R.id.field_line_player_five_team_shield;
                    playerGoal = R.id.field_line_player_five_goal;
                    break;
            }

            // Lookups are limited to the row container, which keeps the four rows apart even
            // though they use the same view ids.
            this.mPlayerContainer = container.findViewById(playerContainer);
            this.mPlayerImage = container.findViewById(playerImage);
            this.mPlayerName = container.findViewById(playerName);
            this.mPlayerScore = container.findViewById(playerScore);
            this.mPlayerCaptain = container.findViewById(playerCaptain);
            this.mPlayerEnterExit = container.findViewById(playerEnterExit);
            this.mPlayerTeamShield = container.findViewById(playerTeamShield);
            this.mPlayerGoal = container.findViewById(playerGoal);
        }

        private void setEnterExit(final boolean enter, final boolean exit) {
            // Hidden when neither flag is set. When both are set the exit icon wins: enter=true
            // and exit=true gives ic_field_exit.
            if (!enter && !exit) {
                mPlayerEnterExit.setVisibility(View.GONE);
            } else {
                int resId = exit ? R.drawable.ic_field_exit : R.drawable.ic_field_enter;
                mPlayerEnterExit.setImageResource(resId);
                mPlayerEnterExit.setVisibility(View.VISIBLE);
            }
        }

        private void setGoal(ScoutBean scoutBean) {
            // Visible only for a non-null scout whose getG() is above zero. Any other case hides
            // it, which clears what a previous bind left behind.
            if (scoutBean != null && scoutBean.getG() > 0) {
                mPlayerGoal.setVisibility(View.VISIBLE);
            } else {
                mPlayerGoal.setVisibility(View.GONE);
            }
        }

        private void setPhoto(String photoUrl) {
            // Disabled images and null URLs both load a fixed address, so the avatar placeholder
            // and error image are shown. Otherwise the FORMATO token in the URL is replaced with
            // 220x220 before loading.
            if (photoUrl == null || isImagesDisabled()) {
                photoUrl = "http://localhost";
            } else {
                photoUrl = photoUrl.replace("FORMATO",
                        "220x220");
            }

            Picasso.with(mPlayerImage.getContext())
                    .load(Uri.parse(photoUrl))
                    .resize(1024, 1024)
                    .onlyScaleDown()
                    .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(),
                            R.drawable.ic_player_avatar, null))
                    .error(VectorDrawableCompat.create(mPlayerImage.getResources(),
                            R.drawable.ic_player_avatar, null))
                    .into(mPlayerImage);
        }

        private void setScoreTextColor(Double score) {
            // Holds a resolved color, not a resource id. It starts at the normal color, which also
            // covers a null score and exactly 0.0.
            int colorId = ContextCompat
                    .getColor(mPlayerScore.getContext(), R.color.score_default_normal_text);

            // The sign picks the color: 3.5 gives the positive color and -1.2 gives the negative
            // one.
            if (score != null) {
                if (score > 0.0) {
                    colorId = ContextCompat
                            .getColor(mPlayerScore.getContext(),
                                    R.color.score_default_positive_text);
                } else if (score < 0.0) {
                    colorId = ContextCompat
                            .getColor(mPlayerScore.getContext(),
                                    R.color.score_default_negative_text);
                }
            }

            mPlayerScore.setTextColor(colorId);
        }

        private void setStatus(PlayerStatusType status) {
            // Here colorId is a resource id. It is the empty-status color for users who are not
            // authorised, and otherwise whatever Utils.getPlayerFieldStatusColorId maps the status
            // to.
            int colorId = R.color.player_status_empty;

            if (isUserAuthorized()) {
                colorId = Utils.getPlayerFieldStatusColorId(status);
            }

            // A value of zero or less leaves the stroke unchanged, so the view keeps the color
            // from its last update.
            if (colorId > 0) {
                mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(colorId));
            }
        }

        private void setTeamShield(final int teamId) {
            // This name hides the holder's setTeamShield(String) inside PlayerUI, so unqualified
            // calls here reach this int version. The team's local shield drawable is used unless
            // its id is zero or less or images are disabled; in those cases the generic shield is
            // shown.
            int teamShieldId = UtilsTeamsData.getShieldResourceId(teamId);

            if (teamShieldId <= 0 || isImagesDisabled()) {
                teamShieldId = R.drawable.ic_team_shield;
            }

            mPlayerTeamShield.setImageResource(teamShieldId);
        }

        /**
         * Update player.
         *
         * @param player          The player to show, or null for an empty position.
         * @param positionId      String resource of the position name shown when player is null.
         * @param fieldHeight     Position type ID passed to the empty position click listener.
         * @param fieldPositionId The field position ID passed to the player click listener.
         * @param freeFloating    Whether the position is hidden when player is null.
         */
        private void updatePlayer(final HomePlayerBean player,
                                  final int positionId,
                                  final int fieldHeight,
                                  final int fieldPositionId,
                                  final boolean freeFloating) {
            // Assigned only for a real player and reused for the tap check and the captain-badge
            // check.
            PlayerPositionType type;
            if (player == null) {
                // Only the image and name are hidden; the slot container keeps the weight the row
                // gave it.
                if (freeFloating) {
                    mPlayerImage.setVisibility(View.GONE);
                    mPlayerImage.setOnClickListener(null);
                    mPlayerName.setVisibility(View.GONE);
                } else {
                    // A fixed empty position shows the avatar with the empty-status stroke and the
                    // position name, with no highlight.
                    mPlayerImage.setVisibility(View.VISIBLE);
                    mPlayerImage.setHighlightEnable(false);
                    mPlayerImage.setStrokeColor(
                            mPlayerImage.getResources().getColor(R.color.player_status_empty));

                    // Only authorised users can tap an empty slot. The listener then gets the type
                    // id passed in as fieldHeight, not a field position id.
                    if (HomeFieldViewHolder.this.isUserAuthorized()) {
                        mPlayerImage.setOnClickListener(
                                new EmptyPlayerClickListener(fieldHeight));
                    } else {
                        mPlayerImage.setOnClickListener(null);
                    }

                    // Loading through Picasso rather than setting the drawable directly cancels
                    // any photo request still pending from a previous player in this slot.
                    Picasso.with(mPlayerImage.getContext())
                            .load(Uri.parse("http://localhost"))
                            .resize(1024, 1024)
                            .onlyScaleDown()
                            .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(),
                                    R.drawable.ic_player_avatar, null))
                            .error(VectorDrawableCompat.create(mPlayerImage.getResources(),
                                    R.drawable.ic_player_avatar, null))
                            .into(mPlayerImage);

                    mPlayerName.setText(mPlayerName.getContext().getString(positionId));
                    mPlayerName.setVisibility(View.VISIBLE);
                }

                // Shared by both empty cases, so no score, badge, icon, shield or goal mark from
                // an earlier bind stays visible.
                mPlayerScore.setVisibility(View.GONE);
                mPlayerCaptain.setVisibility(View.GONE);
                mPlayerEnterExit.setVisibility(View.GONE);
                mPlayerTeamShield.setVisibility(View.GONE);
                mPlayerGoal.setVisibility(View.GONE);
            } else {
                // Photo and shield load in every market state.
                setPhoto(player.getPhotoUrl());
                setTeamShield(player.getTeamId());

                type = Utils.getPlayerPosition(mPlayerContainer.getContext(),
                        player.getPositionId());

                // Market closed is checked before market ended, so when both flags are true the
                // closed branch runs.
                if (isMarketClosed()) {
                    // The real score may be null, which shows score_empty_text in the normal
                    // color.
                    final Double score = player.getRealScore();

                    // Coaches and players of an unmapped position get no tap and no highlight
                    // while the market is closed.
                    if (type != null && !type.equals(PlayerPositionType.COACH)) {
                        mPlayerImage.setHighlightEnable(true);
                        mPlayerImage.setOnClickListener(
                                new PlayerClickListener(player, fieldPositionId));
                    } else {
                        mPlayerImage.setHighlightEnable(false);
                        mPlayerImage.setOnClickListener(null);
                    }

                    mPlayerImage.setVisibility(View.VISIBLE);
                    // In this state the stroke ignores status and uses the empty-status color.
                    mPlayerImage.setStrokeColor(
                            mPlayerImage.getResources().getColor(R.color.player_status_empty));

                    mPlayerName.setVisibility(View.GONE);

                    // Set scout goal.
                    setGoal(player.getScout());

                    if (score == null) {
                        mPlayerScore
                                .setText(mPlayerScore.getResources().getText(R.string.score_empty_text));
                    } else {
                        // %1$,.2f groups thousands and keeps two decimals in the default locale:
                        // 1234.5 prints as 1,234.50 in an English locale and as 1.234,50 in a
                        // Portuguese one.
                        mPlayerScore.setText(
                                String.format(Locale.getDefault(), "%1$,.2f", score));
                    }

                    mPlayerScore.setVisibility(View.VISIBLE);
                    setScoreTextColor(score);
                } else if (isMarketEnded()) {
                    // Market ended: nobody can be tapped, the goal icon is hidden, and the score
                    // comes from Utils.getPlayerScore instead of getRealScore.
                    mPlayerImage.setVisibility(View.VISIBLE);
                    mPlayerImage.setHighlightEnable(false);
                    mPlayerImage.setOnClickListener(null);
                    mPlayerImage.setStrokeColor(
                            mPlayerImage.getResources().getColor(R.color.player_status_empty));

                    mPlayerName.setVisibility(View.GONE);
                    mPlayerGoal.setVisibility(View.GONE);

                    Double score = Utils.getPlayerScore(player);

                    // A captain's score is multiplied before both the text and its color are set,
                    // so a base of 4.0 is shown as 4.0 times CAPTAIN_MULTIPLIER.
                    if (isPlayerCaptain(player.getId())) {
                        score = score * Constants.CAPTAIN_MULTIPLIER;
                    }

                    mPlayerScore.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
                    mPlayerScore.setVisibility(View.VISIBLE);
                    setScoreTextColor(score);
                } else {
                    // Open market: every placed player, the coach included, can be tapped and
                    // shows a trimmed nickname and a status-colored stroke, with score and goal
                    // hidden.
                    mPlayerImage.setVisibility(View.VISIBLE);
                    mPlayerImage.setHighlightEnable(true);
                    mPlayerImage.setOnClickListener(
                            new PlayerClickListener(player, fieldPositionId));

                    mPlayerName.setText(player.getNickname().trim());
                    mPlayerName.setVisibility(View.VISIBLE);

                    mPlayerGoal.setVisibility(View.GONE);
                    mPlayerScore.setVisibility(View.GONE);

                    final PlayerStatusType status = Utils.getPlayerStatus(
                            mPlayerImage.getContext(), player.getStatusId());
                    setStatus(status);
                }

                // The badge can show in all three market states, but never on a coach or on an
                // unmapped position.
                if (type != null && !type.equals(PlayerPositionType.COACH) &&
                        isPlayerCaptain(player.getId())) {
                    mPlayerCaptain.setVisibility(View.VISIBLE);
                } else {
                    mPlayerCaptain.setVisibility(View.GONE);
                }

                // ENTER/EXIT
                setEnterExit(player.getEnter(), player.getExit());

                // Undoes the hiding that the empty-slot path does.
                mPlayerTeamShield.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets this slot container's share of the row. The cast requires a LinearLayout parent,
         * and setLayoutParams causes the relayout.
         */
        private void updateWeight(final float weight) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) mPlayerContainer.getLayoutParams();
            params.weight = weight;
            mPlayerContainer.setLayoutParams(params);
        }
    }

    /**
     * Package-private, like its divider fields, so that HomeFieldViewHolder$LineUI_ViewBinding in
     * this package can assign them. Each update method places players into the five slots and sets
     * the slot and divider weights for the current scheme.
     */
    class LineUI {

        /**
         * Divider weights are set next to the slot weights in every update method; the dividers
         * show no data.
         */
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

        LineUI(View container) {
            // Binding runs first so the dividers are set before any update method uses them.
            ButterKnife.bind(this, container);
            this.mPlayerOne = new PlayerUI(container, 1);
            this.mPlayerTwo = new PlayerUI(container, 2);
            this.mPlayerThree = new PlayerUI(container, 3);
            this.mPlayerFour = new PlayerUI(container, 4);
            this.mPlayerFive = new PlayerUI(container, 5);
        }

        private void updateAttack(List<HomePlayerBean> forwards) {
            // Counts how many of the attack ids 11, 12 and 13 are marked as deleted before any
            // pruning.
            int deletedCount = 0;
            final List<Integer> deletedPositions = new ArrayList<>(getDeletedPositionsList());
            final boolean attackOneDeleted = deletedPositions.contains(11);

            if (attackOneDeleted) {
                deletedCount++;
            }

            final boolean attackTwoDeleted = deletedPositions.contains(12);

            if (attackTwoDeleted) {
                deletedCount++;
            }

            final boolean attackThreeDeleted =
                    deletedPositions.contains(13);

            if (attackThreeDeleted) {
                deletedCount++;
            }

            // Schemes 1 and 3 use three attack slots. No forwards, or a full line of three, clears
            // all three marks. One forward with all three marked clears only 11, so that forward
            // lands in slot one.
            switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                case 1:
                case 3:
                    if (forwards.isEmpty() || forwards.size() == 3) {
                        removeDeletedPosition(11);
                        removeDeletedPosition(12);
                        removeDeletedPosition(13);
                    } else if (deletedCount == 3 && forwards.size() == 1) {
                        removeDeletedPosition(11);
                    } else if (forwards.size() == 2) {
                        // With two forwards the earliest marks are cleared first. Marks {11,12}
                        // clear 11 and keep 12, so the forwards fill slots one and three and slot
                        // two stays empty.
                        if (deletedCount >= 2 && attackOneDeleted) {
                            removeDeletedPosition(11);
                        }

                        if (deletedCount == 3 || (deletedCount == 2 && !attackOneDeleted)) {
                            removeDeletedPosition(12);
                        }
                    }
                    break;
                // Schemes 2, 4 and 6 use two attack slots, so 13 is always unmarked. With one
                // forward and two marks, 11 is cleared only if it was one of them.
                case 2:
                case 4:
                case 6:
                    removeDeletedPosition(13);

                    if (forwards.isEmpty() || forwards.size() == 2) {
                        removeDeletedPosition(11);
                        removeDeletedPosition(12);
                    } else if (deletedCount == 2 && forwards.size() == 1) {
                        if (attackOneDeleted) {
                            removeDeletedPosition(11);
                        }
                    }
                    break;
                // Schemes 5 and 7 use one attack slot, so 12 and 13 are always unmarked; 11 is
                // cleared unless there are two or more forwards.
                case 5:
                case 7:
                    removeDeletedPosition(12);
                    removeDeletedPosition(13);

                    if (forwards.isEmpty() || forwards.size() == 1) {
                        removeDeletedPosition(11);
                    }
                    break;
            }

            // Read again after pruning, so a slot that is still marked is skipped when forwards
            // are placed.
            final List<Integer> notDeletePositions = new ArrayList<>(getDeletedPositionsList());
            boolean attackOneNotShow = notDeletePositions.contains(11);
            boolean attackTwoNotShow = notDeletePositions.contains(12);

            HomePlayerBean playerOne = null;
            HomePlayerBean playerTwo = null;
            HomePlayerBean playerThree = null;

            // Each forward takes the first unmarked empty slot in the order one, two, three. Slot
            // three ignores marks, and forwards beyond three are dropped. For example, mark {12}
            // with two forwards puts them in slots one and three.
            for (HomePlayerBean forward : forwards) {
                if (playerOne == null && !attackOneNotShow) {
                    playerOne = forward;
                } else if (playerTwo == null && !attackTwoNotShow) {
                    playerTwo = forward;
                } else if (playerThree == null) {
                    playerThree = forward;
                }
            }

            // Slot weights follow the scheme's slot count. Schemes 1 and 3 give slots one to three
            // 1.0 each with four dividers at 0.5; unused slots and dividers get 0.0.
            switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                case 1:
                case 3:
                    updateWeight(mDividerOne, 0.5f);
                    updateWeight(mDividerTwo, 0.5f);
                    updateWeight(mDividerThree, 0.5f);
                    updateWeight(mDividerFour, 0.5f);
                    updateWeight(mDividerFive, 0.0f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(1.0f);
                    mPlayerThree.updateWeight(1.0f);
                    mPlayerFour.updateWeight(0.0f);
                    mPlayerFive.updateWeight(0.0f);
                    break;
                case 2:
                case 4:
                case 6:
                    updateWeight(mDividerOne, 1.0f);
                    updateWeight(mDividerTwo, 1.0f);
                    updateWeight(mDividerThree, 1.0f);
                    updateWeight(mDividerFour, 0.0f);
                    updateWeight(mDividerFive, 0.0f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(1.0f);
                    mPlayerThree.updateWeight(0.0f);
                    mPlayerFour.updateWeight(0.0f);
                    mPlayerFive.updateWeight(0.0f);
                    break;
                case 5:
                case 7:
                    updateWeight(mDividerOne, 2.0f);
                    updateWeight(mDividerTwo, 2.0f);
                    updateWeight(mDividerThree, 0.0f);
                    updateWeight(mDividerFour, 0.0f);
                    updateWeight(mDividerFive, 0.0f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(0.0f);
                    mPlayerThree.updateWeight(0.0f);
                    mPlayerFour.updateWeight(0.0f);
                    mPlayerFive.updateWeight(0.0f);
                    break;
            }

            // Forward slots carry field ids 11 to 13 and the FORWARD ordinal plus one for the
            // empty-slot tap. Slots four and five are always free-floating in this row.
            mPlayerOne.updatePlayer(playerOne, R.string.player_position_forward,
                    PlayerPositionType.FORWARD.ordinal() + 1, 11, false);
            mPlayerTwo.updatePlayer(playerTwo, R.string.player_position_forward,
                    PlayerPositionType.FORWARD.ordinal() + 1, 12, false);
            mPlayerThree
                    .updatePlayer(playerThree, R.string.player_position_forward,
                            PlayerPositionType.FORWARD.ordinal() + 1, 13,
                            false);
            mPlayerFour.updatePlayer(null, 0, 0, 0, true);
            mPlayerFive.updatePlayer(null, 0, 0, 0, true);
        }

        /**
         * Laid out the same way for every scheme and with no deleted-position handling. The coach
         * sits in slot one and the goalkeeper in slot three, both with field position id 0; slots
         * two, four and five are free-floating, and slot two gets weight 0.8 between the coach and
         * the goalkeeper.
         */
        private void updateCoachGoalkeeper(HomePlayerBean coach, HomePlayerBean goalkeeper) {
            this.updateWeight(this.mDividerOne, 0.2f);
            this.updateWeight(this.mDividerTwo, 0.0f);
            this.updateWeight(this.mDividerThree, 0.0f);
            this.updateWeight(this.mDividerFour, 0.0f);
            this.updateWeight(this.mDividerFive, 0.0f);

            this.mPlayerOne.updateWeight(1.0f);
            this.mPlayerTwo.updateWeight(0.8f);
            this.mPlayerThree.updateWeight(1.0f);
            this.mPlayerFour.updateWeight(1.0f);
            this.mPlayerFive.updateWeight(1.0f);

            this.mPlayerOne.updatePlayer(coach, R.string.player_position_coach,
                    PlayerPositionType.COACH.ordinal() + 1, 0, false);
            this.mPlayerTwo.updatePlayer(null, 0, 0, 0, true);
            this.mPlayerThree.updatePlayer(goalkeeper, R.string.player_position_goalkeeper,
                    PlayerPositionType.GOALKEEPER.ordinal() + 1, 0, false);
            this.mPlayerFour.updatePlayer(null, 0, 0, 0, true);
            this.mPlayerFive.updatePlayer(null, 0, 0, 0, true);
        }

        private void updateDefense(List<HomePlayerBean> fullBacks,
                                   List<HomePlayerBean> defenders) {
            // Full backs (ids 1 and 2) and defenders (ids 3 to 5) are counted separately because
            // each group is pruned against its own slot count.
            int fullBackDeletedCount = 0;
            int defenderDeletedCount = 0;
            final List<Integer> deletedPositions = new ArrayList<>(getDeletedPositionsList());

            // Full Back 01.
            final boolean fullBackOneDeleted =
                    deletedPositions.contains(1);
            if (fullBackOneDeleted) {
                fullBackDeletedCount++;
            }

            // Full Back 02.
            final boolean fullBackTwoDeleted =
                    deletedPositions.contains(2);
            if (fullBackTwoDeleted) {
                fullBackDeletedCount++;
            }

            // Defender 01.
            final boolean defenderOneDeleted =
                    deletedPositions.contains(3);
            if (defenderOneDeleted) {
                defenderDeletedCount++;
            }

            // Defender 02.
            final boolean defenderTwoDeleted =
                    deletedPositions.contains(4);
            if (defenderTwoDeleted) {
                defenderDeletedCount++;
            }

            // Defender 03.
            final boolean defenderThreeDeleted =
                    deletedPositions.contains(5);
            if (defenderThreeDeleted) {
                defenderDeletedCount++;
            }

            // Update default cards based on user positions.
            switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                // Schemes 1 and 2 draw no full backs, so 1 and 2 are always unmarked. Defenders
                // follow the same three-slot rule as the attack row.
                case 1:
                    // Fall through.
                case 2:
                    removeDeletedPosition(1);
                    removeDeletedPosition(2);

                    if (defenders.isEmpty() || defenders.size() == 3) {
                        removeDeletedPosition(3);
                        removeDeletedPosition(4);
                        removeDeletedPosition(5);
                    } else if (defenderDeletedCount == 3 && defenders.size() == 1) {
                        removeDeletedPosition(3);
                    } else if (defenders.size() == 2) {
                        if (defenderDeletedCount >= 2 && defenderOneDeleted) {
                            removeDeletedPosition(3);
                        }

                        if (defenderDeletedCount == 3
                                || (defenderDeletedCount == 2 && !defenderOneDeleted)) {
                            removeDeletedPosition(4);
                        }
                    }
                    break;
                // Schemes 3, 4 and 5 use two full-back slots and two defender slots, so 5 is
                // always unmarked and each group follows the two-slot rule.
                case 3:
                    // Fall through.
                case 4:
                    // Fall through.
                case 5:
                    removeDeletedPosition(5);

                    // Two-slot rule: no full backs, or both present, clears 1 and 2. One full back
                    // with both slots marked clears 1, so it goes to slot one.
                    if (fullBacks.isEmpty() || fullBacks.size() == 2) {
                        removeDeletedPosition(1);
                        removeDeletedPosition(2);
                    } else if (fullBackDeletedCount == 2 && fullBacks.size() == 1) {
                        removeDeletedPosition(1);
                    }

                    if (defenders.isEmpty() || defenders.size() == 2) {
                        removeDeletedPosition(3);
                        removeDeletedPosition(4);
                    } else if (defenderDeletedCount == 2 && defenders.size() == 1) {
                        if (defenderOneDeleted) {
                            removeDeletedPosition(3);
                        }
                    }
                    break;
                // Schemes 6 and 7 combine the two-slot full-back rule with the three-slot defender
                // rule.
                case 6:
                    // Fall through.
                case 7:
                    if (fullBacks.isEmpty() || fullBacks.size() == 2) {
                        removeDeletedPosition(1);
                        removeDeletedPosition(2);
                    } else if (fullBackDeletedCount == 2 && fullBacks.size() == 1) {
                        removeDeletedPosition(1);
                    }

                    if (defenders.isEmpty() || defenders.size() == 3) {
                        removeDeletedPosition(3);
                        removeDeletedPosition(4);
                        removeDeletedPosition(5);
                    } else if (defenderDeletedCount == 3 && defenders.size() == 1) {
                        removeDeletedPosition(3);
                    } else if (defenders.size() == 2) {
                        if (defenderDeletedCount >= 2 && defenderOneDeleted) {
                            removeDeletedPosition(3);
                        }

                        if (defenderDeletedCount == 3
                                || (defenderDeletedCount == 2 && !defenderOneDeleted)) {
                            removeDeletedPosition(4);
                        }
                    }
                    break;
            }

            // Read again after pruning. Ids 2 and 5 have no skip flag, so the last full-back slot
            // and the last defender slot take players whatever their marks.
            final List<Integer> notDeletedPositions =
                    new ArrayList<>(getDeletedPositionsList());

            // Full back 01.
            HomePlayerBean fullBackOne;
            final boolean fullBackOneNotShow =
                    notDeletedPositions.contains(1);

            // Full back 02.
            HomePlayerBean fullBackTwo;

            // Defender 01.
            HomePlayerBean defenderOne;
            final boolean defenderOneNotShow =
                    notDeletedPositions.contains(3);

            // Defender 02.
            HomePlayerBean defenderTwo;
            final boolean defenderTwoNotShow =
                    notDeletedPositions.contains(4);

            // Defender 03.
            HomePlayerBean defenderThree;

            fullBackOne = null;
            fullBackTwo = null;
            // The first full back goes to slot one unless 1 is marked, and the next goes to slot
            // two; a third is dropped. When 1 is marked, only one full back is placed, in slot
            // two.
            for (HomePlayerBean fullBack : fullBacks) {
                if (fullBackOne == null && !fullBackOneNotShow) {
                    fullBackOne = fullBack;
                } else if (fullBackTwo == null) {
                    fullBackTwo = fullBack;
                }
            }

            defenderOne = null;
            defenderTwo = null;
            defenderThree = null;
            // Defenders are placed like forwards: the first unmarked empty slot of one and two,
            // then slot three whatever its mark.
            for (HomePlayerBean defender : defenders) {
                if (defenderOne == null && !defenderOneNotShow) {
                    defenderOne = defender;
                } else if (defenderTwo == null && !defenderTwoNotShow) {
                    defenderTwo = defender;
                } else if (defenderThree == null) {
                    defenderThree = defender;
                }
            }

            // Schemes 1 and 2 show three defenders and no full backs. Schemes 3, 4 and 5 run full
            // back, defender, defender, full back, with slot five free-floating. Schemes 6 and 7
            // use all five slots, with full backs at both ends and zero-weight dividers.
            switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                case 1:
                    // Fall through.
                case 2:
                    this.updateWeight(mDividerOne, 0.5f);
                    this.updateWeight(mDividerTwo, 0.5f);
                    this.updateWeight(mDividerThree, 0.5f);
                    this.updateWeight(mDividerFour, 0.5f);
                    this.updateWeight(mDividerFive, 0.0f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(1.0f);
                    mPlayerThree.updateWeight(1.0f);
                    mPlayerFour.updateWeight(0.0f);
                    mPlayerFive.updateWeight(0.0f);

                    mPlayerOne.updatePlayer(defenderOne, R.string.player_position_defender,
                            PlayerPositionType.DEFENDER.ordinal() + 1, 3,
                            false);
                    mPlayerTwo.updatePlayer(defenderTwo, R.string.player_position_defender,
                            PlayerPositionType.DEFENDER.ordinal() + 1, 4,
                            false);
                    mPlayerThree
                            .updatePlayer(defenderThree, R.string.player_position_defender,
                                    PlayerPositionType.DEFENDER.ordinal() + 1,
                                    5, false);
                    mPlayerFour.updatePlayer(null, 0, 0, 0, true);
                    mPlayerFive.updatePlayer(null, 0, 0, 0, true);
                    break;
                case 3:
                    // Fall through.
                case 4:
                    // Fall through.
                case 5:
                    this.updateWeight(mDividerOne, 0.2f);
                    this.updateWeight(mDividerTwo, 0.2f);
                    this.updateWeight(mDividerThree, 0.2f);
                    this.updateWeight(mDividerFour, 0.2f);
                    this.updateWeight(mDividerFive, 0.2f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(1.0f);
                    mPlayerThree.updateWeight(1.0f);
                    mPlayerFour.updateWeight(1.0f);
                    mPlayerFive.updateWeight(0.0f);

                    // In these schemes defenderThree is not drawn, matching the two defender slots
                    // kept by the pruning.
                    mPlayerOne.updatePlayer(fullBackOne, R.string.player_position_full_back,
                            PlayerPositionType.FULL_BACK.ordinal() + 1,
                            1, false);
                    mPlayerTwo.updatePlayer(defenderOne, R.string.player_position_defender,
                            PlayerPositionType.DEFENDER.ordinal() + 1, 3,
                            false);
                    mPlayerThree.updatePlayer(defenderTwo, R.string.player_position_defender,
                            PlayerPositionType.DEFENDER.ordinal() + 1, 4,
                            false);
                    mPlayerFour.updatePlayer(fullBackTwo, R.string.player_position_full_back,
                            PlayerPositionType.FULL_BACK.ordinal() + 1,
                            2, false);
                    mPlayerFive.updatePlayer(null, 0, 0, 0, true);
                    break;
                case 7:
                case 6:
                    this.updateWeight(mDividerOne, 0.0f);
                    this.updateWeight(mDividerTwo, 0.0f);
                    this.updateWeight(mDividerThree, 0.0f);
                    this.updateWeight(mDividerFour, 0.0f);
                    this.updateWeight(mDividerFive, 0.0f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(1.0f);
                    mPlayerThree.updateWeight(1.0f);
                    mPlayerFour.updateWeight(1.0f);
                    mPlayerFive.updateWeight(1.0f);

                    mPlayerOne.updatePlayer(fullBackOne, R.string.player_position_full_back,
                            PlayerPositionType.FULL_BACK.ordinal() + 1,
                            1, false);
                    mPlayerTwo.updatePlayer(defenderOne, R.string.player_position_defender,
                            PlayerPositionType.DEFENDER.ordinal() + 1, 3,
                            false);
                    mPlayerThree.updatePlayer(defenderTwo, R.string.player_position_defender,
                            PlayerPositionType.DEFENDER.ordinal() + 1, 4,
                            false);
                    mPlayerFour
                            .updatePlayer(defenderThree, R.string.player_position_defender,
                                    PlayerPositionType.DEFENDER.ordinal() + 1,
                                    5, false);
                    mPlayerFive.updatePlayer(fullBackTwo, R.string.player_position_full_back,
                            PlayerPositionType.FULL_BACK.ordinal() + 1,
                            2, false);
                    break;
            }
        }

        private void updateMidfielder(List<HomePlayerBean> midfielders) {
            // Counts how many of the midfield ids 6 to 10 are marked as deleted before any
            // pruning.
            int deletedCount = 0;
            final List<Integer> deletedPositions = new ArrayList<>(getDeletedPositionsList());

            // Midfielder 01.
            final boolean midfielderOneDeleted = deletedPositions.contains(6);
            if (midfielderOneDeleted) {
                deletedCount++;
            }

            // Midfielder 02.
            final boolean midfielderTwoDeleted = deletedPositions.contains(7);
            if (midfielderTwoDeleted) {
                deletedCount++;
            }

            // Midfielder 03.
            final boolean midfielderThreeDeleted =
                    deletedPositions.contains(8);
            if (midfielderThreeDeleted) {
                deletedCount++;
            }

            // Midfielder 04.
            final boolean midfielderFourDeleted =
                    deletedPositions.contains(9);
            if (midfielderFourDeleted) {
                deletedCount++;
            }

            // Midfielder 05.
            final boolean midfielderFiveDeleted =
                    deletedPositions.contains(10);
            if (midfielderFiveDeleted) {
                deletedCount++;
            }

            // Update default cards based on user positions.
            switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                // Schemes 1, 4 and 7 use four midfield slots, so 10 is always unmarked. In the
                // branches below, each id is unmarked only if its flag was set, working from 6
                // upward.
                case 1:
                    // Fall through.
                case 4:
                    // Fall through.
                case 7:
                    removeDeletedPosition(10);

                    if (midfielders.isEmpty() || midfielders.size() == 4) {
                        removeDeletedPosition(6);
                        removeDeletedPosition(7);
                        removeDeletedPosition(8);
                        removeDeletedPosition(9);
                    } else if (deletedCount == 4 && midfielders.size() == 1) {
                        // One midfielder with four marks clears 6 if it is marked, so the player
                        // sits in slot one.
                        if (midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }
                    } else if (midfielders.size() == 2) {
                        // Two midfielders leave two slots empty. Marks {6,7,8,9} clear 6 and 7 and
                        // keep 8 and 9, so the midfielders fill slots one and two.
                        if (deletedCount >= 3 && midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }

                        if (deletedCount == 4 || (deletedCount == 3 && !midfielderOneDeleted)) {
                            if (midfielderTwoDeleted) {
                                removeDeletedPosition(7);
                            }
                        }
                    } else if (midfielders.size() == 3) {
                        // Three midfielders leave one slot empty, and earlier marks are cleared
                        // first. Marks {6,7} clear 6 and keep 7; marks {7,8} clear 7 and keep 8.
                        if (deletedCount >= 2 && midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }

                        if (deletedCount >= 3 || (deletedCount == 2 && !midfielderOneDeleted)) {
                            if (midfielderTwoDeleted) {
                                removeDeletedPosition(7);
                            }
                        }

                        if (deletedCount == 4 ||
                                (deletedCount == 3 && !(midfielderOneDeleted && midfielderTwoDeleted)) ||
                                (deletedCount == 2 && !midfielderOneDeleted &&
                                        !midfielderTwoDeleted)) {
                            if (midfielderThreeDeleted) {
                                removeDeletedPosition(8);
                            }
                        }
                    }
                    break;
                // Schemes 2 and 5 use all five midfield slots, so nothing is unmarked before the
                // size branches below, which clear marks from 6 upward.
                case 2:
                    // Fall through.
                case 5:
                    if (midfielders.isEmpty() || midfielders.size() == 5) {
                        removeDeletedPosition(6);
                        removeDeletedPosition(7);
                        removeDeletedPosition(8);
                        removeDeletedPosition(9);
                        removeDeletedPosition(10);
                    } else if (deletedCount == 5 && midfielders.size() == 1) {
                        // One midfielder with all five slots marked clears 6 only, so it goes to
                        // slot one.
                        if (midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }
                    } else if (midfielders.size() == 2) {
                        if (deletedCount >= 4 && midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }

                        if (deletedCount == 5 || (deletedCount == 4 && !midfielderOneDeleted)) {
                            removeDeletedPosition(7);
                        }
                    } else if (midfielders.size() == 3) {
                        if (deletedCount >= 3 && midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }

                        if (deletedCount >= 4 || (deletedCount == 3 && !midfielderOneDeleted)) {
                            if (midfielderTwoDeleted) {
                                removeDeletedPosition(7);
                            }
                        }

                        if (deletedCount == 5 ||
                                (deletedCount == 4 && !(midfielderOneDeleted && midfielderTwoDeleted)) ||
                                (deletedCount == 3 && !midfielderOneDeleted &&
                                        !midfielderTwoDeleted)) {
                            removeDeletedPosition(8);
                        }
                    } else if (midfielders.size() == 4) {
                        // Four midfielders leave one slot empty. Marks {6,8} clear 6 and keep 8,
                        // so the players fill slots one, two, four and five.
                        if (deletedCount >= 2 && midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }

                        if (deletedCount >= 3 || (deletedCount == 2 && !midfielderOneDeleted)) {
                            if (midfielderTwoDeleted) {
                                removeDeletedPosition(7);
                            }
                        }

                        if (deletedCount >= 4 ||
                                (deletedCount == 3 && (!midfielderOneDeleted || !midfielderTwoDeleted)) ||
                                (deletedCount == 2 && !midfielderOneDeleted &&
                                        !midfielderTwoDeleted)) {
                            if (midfielderThreeDeleted) {
                                removeDeletedPosition(8);
                            }
                        }

                        if (deletedCount == 5 ||
                                (deletedCount == 4 && !(midfielderOneDeleted && midfielderTwoDeleted &&
                                        midfielderThreeDeleted)) ||
                                (deletedCount == 3 && midfielderOneDeleted && !midfielderTwoDeleted &&
                                        !midfielderThreeDeleted) ||
                                (deletedCount == 3 && !midfielderOneDeleted && midfielderTwoDeleted &&
                                        !midfielderThreeDeleted) ||
                                (deletedCount == 3 && !midfielderOneDeleted && !midfielderTwoDeleted) ||
                                (deletedCount == 2 && !midfielderOneDeleted && !midfielderTwoDeleted &&
                                        !midfielderThreeDeleted)) {
                            removeDeletedPosition(9);
                        }
                    }
                    break;
                // Schemes 3 and 6 use three midfield slots, so 9 and 10 are always unmarked and 6
                // to 8 follow the three-slot pattern.
                case 3:
                    // Fall through.
                case 6:
                    removeDeletedPosition(9);
                    removeDeletedPosition(10);

                    if (midfielders.isEmpty() || midfielders.size() == 3) {
                        removeDeletedPosition(6);
                        removeDeletedPosition(7);
                        removeDeletedPosition(8);
                    } else if (deletedCount == 3 && midfielders.size() == 1) {
                        if (midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }
                    } else if (midfielders.size() == 2) {
                        if (deletedCount >= 2 && midfielderOneDeleted) {
                            removeDeletedPosition(6);
                        }

                        if (deletedCount == 3 || (deletedCount == 2 && !midfielderOneDeleted)) {
                            if (midfielderTwoDeleted) {
                                removeDeletedPosition(7);
                            }
                        }
                    }
                    break;
            }

            // Read again after pruning. Each ...Show flag is true when that slot is marked, and
            // the loop skips such slots; slot five takes a player whatever its mark.
            final List<Integer> deletedPositionsList =
                    new ArrayList<>(getDeletedPositionsList());

            boolean midfielderOneShow = deletedPositionsList.contains(6);
            boolean midfielderTwoShow = deletedPositionsList.contains(7);
            boolean midfielderThreeShow = deletedPositionsList.contains(8);
            boolean midfielderFourShow = deletedPositionsList.contains(9);
            // Midfielder 01.
            HomePlayerBean playerOne = null;
            // Midfielder 02.
            HomePlayerBean playerTwo = null;
            // Midfielder 03.
            HomePlayerBean playerThree = null;
            // Midfielder 04.
            HomePlayerBean playerFour = null;
            // Midfielder 05.
            HomePlayerBean playerFive = null;

            for (HomePlayerBean midfielder : midfielders) {
                if (playerOne == null && !midfielderOneShow) {
                    playerOne = midfielder;
                } else if (playerTwo == null && !midfielderTwoShow) {
                    playerTwo = midfielder;
                } else if (playerThree == null && !midfielderThreeShow) {
                    playerThree = midfielder;
                } else if (playerFour == null && !midfielderFourShow) {
                    playerFour = midfielder;
                } else if (playerFive == null) {
                    playerFive = midfielder;
                }
            }

            // Update weights based on positions and schemes.
            switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                // Weights follow the slot count: four slots at 1.0 with 0.2 dividers for schemes
                // 1, 4 and 7; all five slots and no divider weight for 2 and 5; three slots with
                // 0.5 dividers for 3 and 6.
                case 1:
                    // Fall through.
                case 4:
                    // Fall through.
                case 7:
                    updateWeight(mDividerOne, 0.2f);
                    updateWeight(mDividerTwo, 0.2f);
                    updateWeight(mDividerThree, 0.2f);
                    updateWeight(mDividerFour, 0.2f);
                    updateWeight(mDividerFive, 0.2f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(1.0f);
                    mPlayerThree.updateWeight(1.0f);
                    mPlayerFour.updateWeight(1.0f);
                    mPlayerFive.updateWeight(0.0f);
                    break;
                case 2:
                    // Fall through.
                case 5:
                    updateWeight(mDividerOne, 0.0f);
                    updateWeight(mDividerTwo, 0.0f);
                    updateWeight(mDividerThree, 0.0f);
                    updateWeight(mDividerFour, 0.0f);
                    updateWeight(mDividerFive, 0.0f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(1.0f);
                    mPlayerThree.updateWeight(1.0f);
                    mPlayerFour.updateWeight(1.0f);
                    mPlayerFive.updateWeight(1.0f);
                    break;
                case 3:
                    // Fall through.
                case 6:
                    updateWeight(mDividerOne, 0.5f);
                    updateWeight(mDividerTwo, 0.5f);
                    updateWeight(mDividerThree, 0.5f);
                    updateWeight(mDividerFour, 0.5f);
                    updateWeight(mDividerFive, 0.0f);

                    mPlayerOne.updateWeight(1.0f);
                    mPlayerTwo.updateWeight(1.0f);
                    mPlayerThree.updateWeight(1.0f);
                    mPlayerFour.updateWeight(0.0f);
                    mPlayerFive.updateWeight(0.0f);
                    break;
            }

            // All five slots are drawn as fixed positions with ids 6 to 10. A slot given 0.0
            // weight still gets the empty placeholder and, for authorised users, the empty-slot
            // tap.
            mPlayerOne.updatePlayer(playerOne, R.string.player_position_midfielder,
                    PlayerPositionType.MIDFIELDER.ordinal() + 1, 6, false);
            mPlayerTwo.updatePlayer(playerTwo, R.string.player_position_midfielder,
                    PlayerPositionType.MIDFIELDER.ordinal() + 1, 7, false);
            mPlayerThree.updatePlayer(playerThree, R.string.player_position_midfielder,
                    PlayerPositionType.MIDFIELDER.ordinal() + 1, 8, false);
            mPlayerFour.updatePlayer(playerFour, R.string.player_position_midfielder,
                    PlayerPositionType.MIDFIELDER.ordinal() + 1, 9, false);
            mPlayerFive.updatePlayer(playerFive, R.string.player_position_midfielder,
                    PlayerPositionType.MIDFIELDER.ordinal() + 1, 10, false);
        }

        private void updateWeight(final View view, final float weight) {
            // Used for the dividers; like the slot version, it requires a LinearLayout parent.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = weight;
            view.setLayoutParams(params);
        }
    }

    /**
     * Captures the bean and field position id at bind time, so a tap reports the player that was
     * bound. mListener is read at tap time, and nothing happens without one.
     */
    private final class PlayerClickListener implements View.OnClickListener {

        private final HomePlayerBean mPlayerBean;

        private final int mFieldPositionId;

        PlayerClickListener(final HomePlayerBean playerBean, final int fieldPositionId) {
            this.mPlayerBean = playerBean;
            this.mFieldPositionId = fieldPositionId;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onPlayerClicked(mPlayerBean, mFieldPositionId);
            }
        }
    }

    /**
     * Holds the PlayerPositionType ordinal plus one that updatePlayer received as fieldHeight.
     */
    private class EmptyPlayerClickListener implements View.OnClickListener {
        private final int mPositionId;

        EmptyPlayerClickListener(int positionId) {
            this.mPositionId = positionId;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onEmptyPlayerClicked(mPositionId, false);
            }
        }
    }
}
