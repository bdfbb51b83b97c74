/*
 * Draws a lineup as a field card inside a RecyclerView item, using four LineUI rows: attack,
 * midfield, defense, and coach with goalkeeper. Each row holds five PlayerUI slots and five spacer
 * dividers. bindData applies the card height, copies the player list from the listener and splits
 * it by position type. It then hands each group to its row, which lays out its slots according to
 * the scheme id read from FavoriteTeamManager. Every row except the coach row first reconciles the
 * listener's list of deleted field positions (1–5 defense, 6–10 midfield, 11–13 attack), so slots
 * that were cleared on purpose stay empty. Callbacks, the image setting, captain checks and
 * deleted-position state all go through the listener, and each use allows it to be null. The save
 * icon appears only when FavoriteTeamManager holds a captain and no empty-player entry.
 */
package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeEmptyPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleFieldBean;
import br.com.jalmerix.cartoleiro.model.business.manager.team.FavoriteTeamManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.abdularis.civ.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed to ScheduleFieldBean, but the bean supplies only the card height; all lineup data is
 * pulled from the listener at bind time.
 */
public class ScheduleFieldViewHolder extends AbstractScheduleViewHolder<ScheduleFieldBean> {

      /**
       * Each row is built over its own container view, so the row-level ids repeated in every row
       * resolve only inside that row.
       */
      private final LineUI mAttackContainer;
      private final LineUI mMidfielderContainer;
      private final LineUI mDefenseContainer;
      private final LineUI mCoachGoalkeeperContainer;
      /**
       * Card root whose height changeFieldHeight overrides; its layout params must be
       * RecyclerView.LayoutParams.
       */
      @BindView(R.id.schedule_field_card_container) View mContainer;
      /**
       * Save icon; configureButton switches it between VISIBLE and GONE on every bind, and
       * onSaveClick forwards its taps.
       */
      @BindView(R.id.schedule_field_card_save) ImageView mSave;
      /**
       * Set after construction through setListener and may stay null; every use checks it, and
       * with none the card binds as an empty lineup with no callbacks.
       */
      private ScheduleFieldViewHolderListener mListener;

      /**
       * Host contract; it is queried during each bind for data and marker state, not only when
       * something is tapped.
       */
      public interface ScheduleFieldViewHolderListener {
            /**
             * Receives the position type id of an empty slot (a PlayerPositionType ordinal plus
             * one), not a field position 1 to 13; this class always passes false for isCaptain.
             */
            void onEmptyPlayerClicked(int position, boolean isCaptain);

            /**
             * fieldPositionId is the field position 1 to 13 the player was drawn in, or 0 for the
             * coach and the goalkeeper.
             */
            void onPlayerClicked(PlayerBean playerBean, int fieldPosition);

            void onSaveScheduleClicked();

            /**
             * Compared against each shown player's id to decide whether the captain badge appears.
             */
            boolean isPlayerCaptainById(int playerId);

            boolean isImagesEnabled();

            /**
             * Source of the lineup; the order of this list decides which slot each player of a
             * position fills.
             */
            List<HomeItem> getPlayersList();

            /**
             * Field positions 1 to 13 the host marks as left empty on purpose; rows skip these
             * when placing players.
             */
            List<Integer> getDeletedPositionsList();

            /**
             * Called while binding to drop markers that no longer fit the current scheme or player
             * count, so binding changes the host's list as a side effect.
             */
            void removeDeletedPosition(int fieldPosition);
      }

      /**
       * ButterKnife binds the card's own save icon and container first; then each LineUI binds its
       * dividers and slots inside its own row container. All lookups happen once and are reused on
       * every bind.
       */
      public ScheduleFieldViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mAttackContainer = new LineUI(itemView.findViewById(R.id.field_attack_container));
            mMidfielderContainer = new LineUI(itemView.findViewById(R.id.field_midfielder_container));
            mDefenseContainer = new LineUI(itemView.findViewById(R.id.field_defense_container));
            mCoachGoalkeeperContainer = new LineUI(itemView.findViewById(R.id.field_coach_goalkeeer_container));
      }

      /**
       * A height of zero or less leaves the layout height unchanged, so a bean without a height
       * keeps whatever height the card had from its layout or last bind.
       */
      @SuppressWarnings("SameParameterValue")
      private void changeFieldHeight(int newHeight) {
            if (newHeight > 0) {
                  // The cast throws ClassCastException unless the container is the item root, laid
                  // out directly by the RecyclerView.
                  RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mContainer.getLayoutParams();

                  params.height = newHeight;

                  // Reassigning the params requests a new layout pass, which is what makes the new
                  // height take effect.
                  mContainer.setLayoutParams(params);
            }
      }

      /** Listener for player clicks */
      private final class PlayerClickListener implements View.OnClickListener {

            /**
             * Captured when the slot is bound; a later bind replaces the whole listener object, so
             * a tap never reports a previous player.
             */
            private final HomePlayerBean mPlayerBean;
            private final int mFieldPositionId;

            PlayerClickListener(HomePlayerBean playerBean, int fieldPositionId) {
                  mPlayerBean = playerBean;
                  mFieldPositionId = fieldPositionId;
            }

            /**
             * mListener is read at tap time, so taps before setListener, or after it is cleared,
             * do nothing.
             */
            @Override public void onClick(View view) {
                  if (mListener != null) {
                        mListener.onPlayerClicked(mPlayerBean, mFieldPositionId);
                  }
            }
      }

      /** Listener for empty player clicks */
      private class EmptyPlayerClickListener implements View.OnClickListener {

            /**
             * Holds a PlayerPositionType ordinal plus one, as passed by updatePlayer, not a field
             * position 1 to 13.
             */
            private final int mPositionId;

            EmptyPlayerClickListener(int positionId) {
                  mPositionId = positionId;
            }

            /**
             * Checks for a null listener at tap time, like PlayerClickListener, and always reports
             * false for isCaptain.
             */
            @Override public void onClick(View view) {
                  if (mListener != null) {
                        mListener.onEmptyPlayerClicked(mPositionId, false);
                  }
            }
      }

      /**
       * Rebuilds every row from the listener's current list on each bind, so a recycled holder
       * shows the new lineup rather than the old one.
       */
      @Override public void bindData(ScheduleFieldBean bean) {
            changeFieldHeight(bean.getFieldHeight());

            // getPlayersList returns a copy, or an empty list when there is no listener, in which
            // case every used slot shows its empty placeholder.
            updateUI(getPlayersList());
      }

      /**
       * Reads FavoriteTeamManager directly rather than the listener's list, so the icon follows
       * the manager's state even if the host supplies another list.
       */
      private void configureButton() {
            boolean isReadyToSave = false;

            // A captain id of 0 counts as no captain and keeps the icon hidden whatever the lineup
            // holds.
            if (FavoriteTeamManager.getInstance().getCaptainId() != 0) {
                  isReadyToSave = true;

                  List<HomeItem> playersList = FavoriteTeamManager.getInstance().getPlayersList();

                  // One HomeEmptyPlayerBean anywhere marks the lineup as incomplete; an empty list
                  // with a captain set counts as ready to save.
                  for (HomeItem item : playersList) {
                        if (item instanceof HomeEmptyPlayerBean) {
                              isReadyToSave = false;
                              break;
                        }
                  }
            }

            if (isReadyToSave) {
                  mSave.setVisibility(View.VISIBLE);
            } else {
                  mSave.setVisibility(View.GONE);
            }
      }

      /**
       * Groups the items by the position type resolved from each player's positionId, keeping list
       * order within each group, then refreshes the four rows and finally the save icon.
       */
      private void updateUI(List<HomeItem> homeItems) {
            // Separate players positions
            List<HomePlayerBean> fullback = new ArrayList<>();
            List<HomePlayerBean> defender = new ArrayList<>();
            List<HomePlayerBean> midfielder = new ArrayList<>();
            List<HomePlayerBean> forward = new ArrayList<>();
            HomePlayerBean coach = null;
            HomePlayerBean goalkeeper = null;

            for (HomeItem item : homeItems) {
                  // Items that are not HomePlayerBean, such as empty-player entries, are skipped;
                  // the row simply gets fewer players, and the missing slots show as empty.
                  if (item instanceof HomePlayerBean) {
                        HomePlayerBean playerBean = (HomePlayerBean) item;
                        PlayerPositionType positionType = Utils.getPlayerPosition(CartoleiroApplication.getContext(),
                                                                                  playerBean.getPositionId());

                        // A player whose position id resolves to no type is dropped and takes no
                        // slot.
                        if (positionType != null) {
                              // Only one coach and one goalkeeper are kept; a later one in list
                              // order replaces an earlier one.
                              switch (positionType) {
                                    case COACH:
                                          coach = playerBean;
                                          break;
                                    case GOALKEEPER:
                                          goalkeeper = playerBean;
                                          break;
                                    case FULL_BACK:
                                          fullback.add(playerBean);
                                          break;
                                    case DEFENDER:
                                          defender.add(playerBean);
                                          break;
                                    case MIDFIELDER:
                                          midfielder.add(playerBean);
                                          break;
                                    case FORWARD:
                                          forward.add(playerBean);
                                          break;
                              }
                        }
                  }
            }

            // Update UI lines with separated players
            mCoachGoalkeeperContainer.updateCoachGoalkeeper(coach, goalkeeper);
            // Each row reads and clears only its own range of deleted positions (1–5, 6–10,
            // 11–13), so the order of these row updates does not change the markers.
            mDefenseContainer.updateDefense(fullback, defender);
            mMidfielderContainer.updateMidfielder(midfielder);
            mAttackContainer.updateAttack(forward);

            // Runs after the rows, but it reads only FavoriteTeamManager, not the grouping above.
            configureButton();
      }

      /**
       * One row of five player slots separated by five spacer views whose LinearLayout weights set
       * the spacing. For a known scheme, each update method rewrites all ten weights, so a
       * recycled row never keeps another scheme's layout.
       */
      class LineUI {

            /**
             * Spacer views bound by ButterKnife inside this row's container; only their weights
             * ever change.
             */
            @BindView(R.id.field_line_divider_one) View mDividerOne;
            @BindView(R.id.field_line_divider_two) View mDividerTwo;
            @BindView(R.id.field_line_divider_three) View mDividerThree;
            @BindView(R.id.field_line_divider_four) View mDividerFour;
            @BindView(R.id.field_line_divider_five) View mDividerFive;
            /**
             * Slots one to five, each resolving the matching numbered ids inside this row's
             * container.
             */
            private final PlayerUI mPlayerOne;
            private final PlayerUI mPlayerTwo;
            private final PlayerUI mPlayerThree;
            private final PlayerUI mPlayerFour;
            private final PlayerUI mPlayerFive;

            /**
             * itemView here is the row container, not the card, so ids resolve only within this
             * row.
             */
            LineUI(View itemView) {
                  ButterKnife.bind(this, itemView);

                  mPlayerOne = new PlayerUI(itemView, 1);
                  mPlayerTwo = new PlayerUI(itemView, 2);
                  mPlayerThree = new PlayerUI(itemView, 3);
                  mPlayerFour = new PlayerUI(itemView, 4);
                  mPlayerFive = new PlayerUI(itemView, 5);
            }

            /**
             * The cast requires the view's parent to be a LinearLayout, and setLayoutParams
             * triggers the re-layout that applies the weight.
             */
            private void updateWeight(View view, float weight) {
                  LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

                  params.weight = weight;

                  view.setLayoutParams(params);
            }

            /**
             * Puts the coach in slot one and the goalkeeper in slot three, both with field
             * position 0, and hides the other three slots. This row reads and clears no deleted
             * markers.
             */
            private void updateCoachGoalkeeper(HomePlayerBean coach, HomePlayerBean goalkeeper) {
                  updateWeight(mDividerOne, 0.2f);
                  updateWeight(mDividerTwo, 0.0f);
                  updateWeight(mDividerThree, 0.0f);
                  updateWeight(mDividerFour, 0.0f);
                  updateWeight(mDividerFive, 0.0f);

                  // Empty slots two, four and five keep nonzero weights, so they still take up
                  // width even though their contents are gone.
                  mPlayerOne.updateWeight(1.0f);
                  mPlayerTwo.updateWeight(0.8f);
                  mPlayerThree.updateWeight(1.0f);
                  mPlayerFour.updateWeight(1.0f);
                  mPlayerFive.updateWeight(1.0f);

                  // A missing coach or goalkeeper still shows a tappable placeholder labelled with
                  // the position name, because enableEmpty is false.
                  mPlayerOne.updatePlayer(coach, R.string.player_position_coach, PlayerPositionType.COACH.ordinal() + 1, 0, false);
                  // enableEmpty true hides the image and name and removes the click listener, so
                  // these slots offer no empty-player action.
                  mPlayerTwo.updatePlayer(null, 0, 0, 0, true);
                  mPlayerThree.updatePlayer(goalkeeper, R.string.player_position_goalkeeper, PlayerPositionType.GOALKEEPER.ordinal() + 1, 0, false);
                  mPlayerFour.updatePlayer(null, 0, 0, 0, true);
                  mPlayerFive.updatePlayer(null, 0, 0, 0, true);
            }

            /**
             * Clears stale markers in positions 1 to 5 for the current scheme, then assigns
             * players to slots, skipping positions still marked. Schemes 1–2 show three defenders
             * (positions 3, 4, 5). Schemes 3–5 show fullback, two defenders, fullback (1, 3, 4,
             * 2). Schemes 6–7 show fullback, three defenders, fullback (1, 3, 4, 5, 2).
             */
            private void updateDefense(List<HomePlayerBean> fullback, List<HomePlayerBean> defender) {
                  // Snapshot taken before any marker is cleared, so the flags and counts below
                  // describe the host's state on entry, not after the removals.
                  List<Integer> deleted = new ArrayList<>(getDeletedPositionsList());
                  boolean fullbackOneIsDeleted = deleted.contains(1);
                  boolean fullbackTwoIsDeleted = deleted.contains(2);
                  boolean defenderOneIsDeleted = deleted.contains(3);
                  boolean defenderTwoIsDeleted = deleted.contains(4);
                  boolean defenderThreeIsDeleted = deleted.contains(5);

                  // The local list is emptied here and refilled from the host after the removals,
                  // so the second set of flags sees the cleaned markers.
                  deleted.clear();

                  // Markers per group on entry; together with the player counts they decide which
                  // markers are stale.
                  int deletedFullbackCount = (fullbackOneIsDeleted ? 1 : 0) + (fullbackTwoIsDeleted ? 1 : 0);
                  int deletedDefenderCount = (defenderOneIsDeleted ? 1 : 0) + (defenderTwoIsDeleted ? 1 : 0) + (defenderThreeIsDeleted ? 1 : 0);

                  switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                        // Schemes 1 and 2 show no fullbacks, so both fullback markers are dropped.
                        case 1:
                        case 2:
                              removeDeletedPosition(1);
                              removeDeletedPosition(2);

                              // With no defenders or all three present there is nothing to skip,
                              // so every defender marker goes.
                              if (defender.isEmpty() || (defender.size() == 3)) {
                                    removeDeletedPosition(3);
                                    removeDeletedPosition(4);
                                    removeDeletedPosition(5);
                              } else if ((defender.size() == 1) && (deletedDefenderCount == 3)) {
                                    removeDeletedPosition(3);
                              } else if (defender.size() == 2) {
                                    if ((deletedDefenderCount >= 2) && (defenderOneIsDeleted)) {
                                          removeDeletedPosition(3);
                                    }

                                    if ((deletedDefenderCount == 3) || ((deletedDefenderCount == 2) && (!defenderOneIsDeleted))) {
                                          removeDeletedPosition(4);
                                    }
                              }
                              break;
                        case 3:
                        case 4:
                        case 5:
                              // Schemes 3 to 5 show only two defenders, so position 5 is never
                              // skipped and its marker always goes.
                              removeDeletedPosition(5);

                              // Fullbacks use positions 1 and 2. With none or both present nothing
                              // is skipped; one fullback with both positions marked clears 1, so
                              // it takes the first fullback slot.
                              if (fullback.isEmpty() || (fullback.size() == 2)) {
                                    removeDeletedPosition(1);
                                    removeDeletedPosition(2);
                              } else if ((fullback.size() == 1) && (deletedFullbackCount == 2)) {
                                    removeDeletedPosition(1);
                              }

                              if (defender.isEmpty() || (defender.size() == 2)) {
                                    removeDeletedPosition(3);
                                    removeDeletedPosition(4);
                              } else if ((defender.size() == 1) && (deletedDefenderCount == 2) && (defenderOneIsDeleted)) {
                                    removeDeletedPosition(3);
                              }
                              break;
                        // Schemes 6 and 7 use both fullbacks and all three defenders, with the
                        // fullback rule of schemes 3–5 and the defender rule of schemes 1–2.
                        case 6:
                        case 7:
                              if (fullback.isEmpty() || (fullback.size() == 2)) {
                                    removeDeletedPosition(1);
                                    removeDeletedPosition(2);
                              } else if ((fullback.size() == 1) && (deletedFullbackCount == 2)) {
                                    removeDeletedPosition(1);
                              }

                              if (defender.isEmpty() || (defender.size() == 3)) {
                                    removeDeletedPosition(3);
                                    removeDeletedPosition(4);
                                    removeDeletedPosition(5);
                              } else if ((defender.size() == 1) && (deletedDefenderCount == 3)) {
                                    removeDeletedPosition(3);
                              } else if (defender.size() == 2) {
                                    if ((deletedDefenderCount >= 2) && (defenderOneIsDeleted)) {
                                          removeDeletedPosition(3);
                                    }

                                    if ((deletedDefenderCount == 3) || ((deletedDefenderCount == 2) && (!defenderOneIsDeleted))) {
                                          removeDeletedPosition(4);
                                    }
                              }
                              break;
                  }

                  // Re-read after the removals. Only the markers on positions 1, 3 and 4 are
                  // consulted, since the last slot of each group takes whoever remains.
                  deleted.addAll(getDeletedPositionsList());
                  fullbackOneIsDeleted = deleted.contains(1);
                  defenderOneIsDeleted = deleted.contains(3);
                  defenderTwoIsDeleted = deleted.contains(4);

                  // Slots left null are drawn as an empty placeholder for their position.
                  HomePlayerBean fullbackOne = null;
                  HomePlayerBean fullbackTwo = null;
                  HomePlayerBean defenderOne = null;
                  HomePlayerBean defenderTwo = null;
                  HomePlayerBean defenderThree = null;

                  // Fill the slots in order, skipping the deleted positions
                  for (HomePlayerBean playerBean : fullback) {
                        // Players fill slots in list order: the first goes to slot one unless it
                        // is marked, and the next goes to the following free slot. E.g. fullbacks
                        // [A] with marker 1 put A at position 2.
                        if ((fullbackOne == null) && (!fullbackOneIsDeleted)) {
                              fullbackOne = playerBean;
                        } else if (fullbackTwo == null) {
                              fullbackTwo = playerBean;
                        }
                  }

                  // Defenders follow the same rule across three slots; e.g. [A, B] with marker 3
                  // put A at position 4 and B at position 5.
                  for (HomePlayerBean playerBean : defender) {
                        if ((defenderOne == null) && (!defenderOneIsDeleted)) {
                              defenderOne = playerBean;
                        } else if ((defenderTwo == null) && (!defenderTwoIsDeleted)) {
                              defenderTwo = playerBean;
                        } else if (defenderThree == null) {
                              defenderThree = playerBean;
                        }
                  }

                  // An unknown scheme id matches no case, leaving this row's weights and slot
                  // contents as the last bind set them.
                  switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                        case 1:
                        case 2:
                              // Three slots share the width with four 0.5 spacers; slots four and
                              // five get zero weight and are emptied.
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

                              // Slot order maps to field positions 3, 4 and 5, which
                              // PlayerClickListener reports back on tap.
                              mPlayerOne.updatePlayer(defenderOne,
                                                      R.string.player_position_defender,
                                                      PlayerPositionType.DEFENDER.ordinal() + 1,
                                                      3,
                                                      false);
                              mPlayerTwo.updatePlayer(defenderTwo,
                                                      R.string.player_position_defender,
                                                      PlayerPositionType.DEFENDER.ordinal() + 1,
                                                      4,
                                                      false);
                              mPlayerThree.updatePlayer(defenderThree,
                                                        R.string.player_position_defender,
                                                        PlayerPositionType.DEFENDER.ordinal() + 1,
                                                        5,
                                                        false);
                              mPlayerFour.updatePlayer(null, 0, 0, 0, true);
                              mPlayerFive.updatePlayer(null, 0, 0, 0, true);
                              break;
                        case 3:
                        case 4:
                        case 5:
                              // Four slots of weight 1 with five 0.2 spacers; fullbacks take slots
                              // one and four, and defenders take slots two and three.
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

                              mPlayerOne.updatePlayer(fullbackOne,
                                                      R.string.player_position_full_back,
                                                      PlayerPositionType.FULL_BACK.ordinal() + 1,
                                                      1,
                                                      false);
                              mPlayerTwo.updatePlayer(defenderOne,
                                                      R.string.player_position_defender,
                                                      PlayerPositionType.DEFENDER.ordinal() + 1,
                                                      3,
                                                      false);
                              mPlayerThree.updatePlayer(defenderTwo,
                                                        R.string.player_position_defender,
                                                        PlayerPositionType.DEFENDER.ordinal() + 1,
                                                        4,
                                                        false);
                              // Slot four reports position 2, so in this layout field positions do
                              // not follow slot order.
                              mPlayerFour.updatePlayer(fullbackTwo,
                                                       R.string.player_position_full_back,
                                                       PlayerPositionType.FULL_BACK.ordinal() + 1,
                                                       2,
                                                       false);
                              mPlayerFive.updatePlayer(null, 0, 0, 0, true);
                              break;
                        case 6:
                        case 7:
                              // Five slots with no spacing: fullback, three defenders, fullback,
                              // reporting positions 1, 3, 4, 5 and 2.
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

                              mPlayerOne.updatePlayer(fullbackOne,
                                                      R.string.player_position_full_back,
                                                      PlayerPositionType.FULL_BACK.ordinal() + 1,
                                                      1,
                                                      false);
                              mPlayerTwo.updatePlayer(defenderOne,
                                                      R.string.player_position_defender,
                                                      PlayerPositionType.DEFENDER.ordinal() + 1,
                                                      3,
                                                      false);
                              mPlayerThree.updatePlayer(defenderTwo,
                                                        R.string.player_position_defender,
                                                        PlayerPositionType.DEFENDER.ordinal() + 1,
                                                        4,
                                                        false);
                              mPlayerFour.updatePlayer(defenderThree,
                                                       R.string.player_position_defender,
                                                       PlayerPositionType.DEFENDER.ordinal() + 1,
                                                       5,
                                                       false);
                              mPlayerFive.updatePlayer(fullbackTwo,
                                                       R.string.player_position_full_back,
                                                       PlayerPositionType.FULL_BACK.ordinal() + 1,
                                                       2,
                                                       false);
                              break;
                  }
            }

            /**
             * Same two-pass approach as updateDefense, over positions 6 to 10. Schemes 1, 4 and 7
             * show four midfielders, 2 and 5 show five, and 3 and 6 show three. Slot contents are
             * set after the switch, so they refresh even for an unknown scheme.
             */
            private void updateMidfielder(List<HomePlayerBean> midfielder) {
                  // Snapshot of the markers on entry; removals made below do not change these
                  // flags.
                  List<Integer> deleted = new ArrayList<>(getDeletedPositionsList());
                  boolean midfielderOneIsDeleted = deleted.contains(6);
                  boolean midfielderTwoIsDeleted = deleted.contains(7);
                  boolean midfielderThreeIsDeleted = deleted.contains(8);
                  boolean midfielderFourIsDeleted = deleted.contains(9);
                  boolean midfielderFiveIsDeleted = deleted.contains(10);

                  deleted.clear();

                  // Number of marked positions 6 to 10 on entry; the rules below compare it with
                  // how many midfielders are present.
                  int deletedMidfielderCount = (midfielderOneIsDeleted ? 1 : 0) +
                                               (midfielderTwoIsDeleted ? 1 : 0) +
                                               (midfielderThreeIsDeleted ? 1 : 0) +
                                               (midfielderFourIsDeleted ? 1 : 0) +
                                               (midfielderFiveIsDeleted ? 1 : 0);

                  switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                        case 1:
                        case 4:
                        case 7:
                              // Four-midfielder schemes never use position 10, so its marker
                              // always goes.
                              removeDeletedPosition(10);

                              // With no midfielders or all four present there is nothing to skip,
                              // so markers 6 to 9 are cleared.
                              if (midfielder.isEmpty() || midfielder.size() == 4) {
                                    removeDeletedPosition(6);
                                    removeDeletedPosition(7);
                                    removeDeletedPosition(8);
                                    removeDeletedPosition(9);
                              } else if ((midfielder.size() == 1) && (deletedMidfielderCount == 4) && (midfielderOneIsDeleted)) {
                                    removeDeletedPosition(6);
                              } else if (midfielder.size() == 2) {
                                    if ((deletedMidfielderCount >= 3) && (midfielderOneIsDeleted)) {
                                          removeDeletedPosition(6);
                                    }

                                    if ((deletedMidfielderCount == 4) || ((deletedMidfielderCount == 3) && (!midfielderOneIsDeleted))) {
                                          if (midfielderTwoIsDeleted) {
                                                removeDeletedPosition(7);
                                          }
                                    }
                              } else if (midfielder.size() == 3) {
                                    if ((deletedMidfielderCount >= 2) && (midfielderOneIsDeleted)) {
                                          removeDeletedPosition(6);
                                    }

                                    if ((deletedMidfielderCount >= 3) || ((deletedMidfielderCount == 2) && (!midfielderOneIsDeleted))) {
                                          if (midfielderTwoIsDeleted) {
                                                removeDeletedPosition(7);
                                          }
                                    }

                                    if ((deletedMidfielderCount == 4) ||
                                        ((deletedMidfielderCount == 3) && !(midfielderOneIsDeleted && midfielderTwoIsDeleted)) ||
                                        ((deletedMidfielderCount == 2) && (!midfielderOneIsDeleted) && (!midfielderTwoIsDeleted))) {
                                          if (midfielderThreeIsDeleted) {
                                                removeDeletedPosition(8);
                                          }
                                    }
                              }
                              break;
                        case 2:
                        case 5:
                              // Five-midfielder schemes use all of 6 to 10, so nothing is dropped
                              // up front; an empty or full midfield clears every marker.
                              if (midfielder.isEmpty() || (midfielder.size() == 5)) {
                                    removeDeletedPosition(6);
                                    removeDeletedPosition(7);
                                    removeDeletedPosition(8);
                                    removeDeletedPosition(9);
                                    removeDeletedPosition(10);
                              } else if ((midfielder.size() == 1) && (deletedMidfielderCount == 5)) {
                                    removeDeletedPosition(6);
                              } else if (midfielder.size() == 2) {
                                    // Two midfielders: 6 is cleared when four or more are marked
                                    // with 6 among them, and 7 when all five are marked or four
                                    // without 6.
                                    if ((deletedMidfielderCount >= 4) && (midfielderOneIsDeleted)) {
                                          removeDeletedPosition(6);
                                    }

                                    if ((deletedMidfielderCount == 5) || ((deletedMidfielderCount == 4) && (!midfielderOneIsDeleted))) {
                                          removeDeletedPosition(7);
                                    }
                              } else if (midfielder.size() == 3) {
                                    // Three midfielders: e.g. {6,7,8,9,10} clears 6, 7 and 8,
                                    // leaving {9,10} for the two empty slots.
                                    if ((deletedMidfielderCount >= 3) && (midfielderOneIsDeleted)) {
                                          removeDeletedPosition(6);
                                    }

                                    if ((deletedMidfielderCount >= 4) || ((deletedMidfielderCount == 3) && (!midfielderOneIsDeleted))) {
                                          if (midfielderTwoIsDeleted) {
                                                removeDeletedPosition(7);
                                          }
                                    }

                                    if ((deletedMidfielderCount == 5) ||
                                        ((deletedMidfielderCount == 4) && !(midfielderOneIsDeleted && midfielderTwoIsDeleted)) ||
                                        ((deletedMidfielderCount == 3) && (!midfielderOneIsDeleted) && (!midfielderTwoIsDeleted))) {
                                          removeDeletedPosition(8);
                                    }
                              } else if (midfielder.size() == 4) {
                                    if ((deletedMidfielderCount >= 2) && (midfielderOneIsDeleted)) {
                                          removeDeletedPosition(6);
                                    }

                                    if ((deletedMidfielderCount >= 3) || ((deletedMidfielderCount == 2) && (!midfielderOneIsDeleted))) {
                                          if (midfielderTwoIsDeleted) {
                                                removeDeletedPosition(7);
                                          }
                                    }

                                    if ((deletedMidfielderCount >= 4) ||
                                        ((deletedMidfielderCount == 3) && (!midfielderOneIsDeleted || !midfielderTwoIsDeleted)) ||
                                        ((deletedMidfielderCount == 2) && (!midfielderOneIsDeleted) && (!midfielderTwoIsDeleted))) {
                                          if (midfielderThreeIsDeleted) {
                                                removeDeletedPosition(8);
                                          }
                                    }

                                    if ((deletedMidfielderCount == 5) ||
                                        ((deletedMidfielderCount == 4) && !(midfielderOneIsDeleted && midfielderTwoIsDeleted && midfielderThreeIsDeleted)) ||
                                        ((deletedMidfielderCount == 3) && ((midfielderOneIsDeleted && !midfielderTwoIsDeleted && !midfielderThreeIsDeleted) || (!midfielderOneIsDeleted && midfielderTwoIsDeleted && !midfielderThreeIsDeleted) || (!midfielderOneIsDeleted && !midfielderTwoIsDeleted))) ||
                                        ((deletedMidfielderCount == 2) && (!midfielderOneIsDeleted) && (!midfielderTwoIsDeleted) && (!midfielderThreeIsDeleted))) {
                                          removeDeletedPosition(9);
                                    }
                              }
                              break;
                        case 3:
                        case 6:
                              // Three-midfielder schemes never use 9 or 10, so both markers always
                              // go.
                              removeDeletedPosition(9);
                              removeDeletedPosition(10);

                              if (midfielder.isEmpty() || midfielder.size() == 3) {
                                    removeDeletedPosition(6);
                                    removeDeletedPosition(7);
                                    removeDeletedPosition(8);
                              } else if ((midfielder.size() == 1) && (deletedMidfielderCount == 3) && (midfielderOneIsDeleted)) {
                                    removeDeletedPosition(6);
                              } else if (midfielder.size() == 2) {
                                    // Two midfielders: 6 is cleared when it is one of two or more
                                    // markers, and 7 when three are marked or two without 6.
                                    if ((deletedMidfielderCount >= 2) && (midfielderOneIsDeleted)) {
                                          removeDeletedPosition(6);
                                    }

                                    if ((deletedMidfielderCount == 3) || ((deletedMidfielderCount == 2) && (!midfielderOneIsDeleted))) {
                                          if (midfielderTwoIsDeleted) {
                                                removeDeletedPosition(7);
                                          }
                                    }
                              }
                              break;
                  }

                  // Re-read markers 6 to 9 after the removals; slot five takes whatever is left,
                  // whatever its own marker says.
                  deleted.addAll(getDeletedPositionsList());
                  midfielderOneIsDeleted = deleted.contains(6);
                  midfielderTwoIsDeleted = deleted.contains(7);
                  midfielderThreeIsDeleted = deleted.contains(8);
                  midfielderFourIsDeleted = deleted.contains(9);

                  HomePlayerBean midfielderOne = null;
                  HomePlayerBean midfielderTwo = null;
                  HomePlayerBean midfielderThree = null;
                  HomePlayerBean midfielderFour = null;
                  HomePlayerBean midfielderFive = null;

                  // Fill the slots in order, skipping the deleted positions
                  for (HomePlayerBean playerBean : midfielder) {
                        // Slots fill in list order, skipping marked ones; e.g. [A, B, C] with
                        // marker {7} put A at 6, B at 8 and C at 9.
                        if ((midfielderOne == null) && (!midfielderOneIsDeleted)) {
                              midfielderOne = playerBean;
                        } else if ((midfielderTwo == null) && (!midfielderTwoIsDeleted)) {
                              midfielderTwo = playerBean;
                        } else if ((midfielderThree == null) && (!midfielderThreeIsDeleted)) {
                              midfielderThree = playerBean;
                        } else if ((midfielderFour == null) && (!midfielderFourIsDeleted)) {
                              midfielderFour = playerBean;
                        } else if (midfielderFive == null) {
                              midfielderFive = playerBean;
                        }
                  }

                  // Only the weights depend on the scheme; all five slot contents below are set on
                  // every call.
                  switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                        case 1:
                        case 4:
                        case 7:
                              // Four slots with five 0.2 spacers; slot five gets zero weight but
                              // is still filled below.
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
                        case 5:
                              // Five slots with no spacing.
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
                        case 6:
                              // Three slots with four 0.5 spacers; slots four and five get zero
                              // weight but are still filled below.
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

                  // Each slot reports its field position 6 to 10 on tap; an empty slot shows the
                  // midfielder placeholder rather than hiding, because enableEmpty is false.
                  mPlayerOne.updatePlayer(midfielderOne,
                                          R.string.player_position_midfielder,
                                          PlayerPositionType.MIDFIELDER.ordinal() + 1,
                                          6,
                                          false);
                  mPlayerTwo.updatePlayer(midfielderTwo,
                                          R.string.player_position_midfielder,
                                          PlayerPositionType.MIDFIELDER.ordinal() + 1,
                                          7,
                                          false);
                  mPlayerThree.updatePlayer(midfielderThree,
                                            R.string.player_position_midfielder,
                                            PlayerPositionType.MIDFIELDER.ordinal() + 1,
                                            8,
                                            false);
                  mPlayerFour.updatePlayer(midfielderFour,
                                           R.string.player_position_midfielder,
                                           PlayerPositionType.MIDFIELDER.ordinal() + 1,
                                           9,
                                           false);
                  mPlayerFive.updatePlayer(midfielderFive,
                                           R.string.player_position_midfielder,
                                           PlayerPositionType.MIDFIELDER.ordinal() + 1,
                                           10,
                                           false);
            }

            /**
             * Same two-pass approach over positions 11 to 13. Schemes 1 and 3 show three forwards,
             * 2, 4 and 6 show two, and 5 and 7 show one. Slot contents are set after the switch,
             * so they refresh for any scheme id.
             */
            private void updateAttack(List<HomePlayerBean> forward) {
                  int deletedSize;

                  // Snapshot of the markers on entry, taken before any removal below.
                  List<Integer> deleted = new ArrayList<>(getDeletedPositionsList());
                  boolean forwardOneIsDeleted = deleted.contains(11);
                  boolean forwardTwoIsDeleted = deleted.contains(12);
                  boolean forwardThreeIsDeleted = deleted.contains(13);

                  // Adds up the three markers; e.g. {11,13} gives 1 + 0 + 1 = 2.
                  if (forwardTwoIsDeleted) {
                        deletedSize = (forwardOneIsDeleted ? 1 : 0) + 1;
                  } else {
                        deletedSize = (forwardOneIsDeleted ? 1 : 0) + 0;
                  }

                  deletedSize = deletedSize + (forwardThreeIsDeleted ? 1 : 0);

                  switch (FavoriteTeamManager.getInstance().getSchemeId()) {
                        case 1:
                        case 3:
                              // Three forwards follow the three-defender rule: none or all present
                              // clears 11 to 13, one forward with three markers clears 11, and two
                              // forwards keep at most one marker.
                              if (forward.isEmpty() || (forward.size() == 3)) {
                                    removeDeletedPosition(11);
                                    removeDeletedPosition(12);
                                    removeDeletedPosition(13);
                              } else if ((forward.size() == 1) && (deletedSize == 3)) {
                                    removeDeletedPosition(11);
                              } else if (forward.size() == 2) {
                                    if ((deletedSize >= 2) && (forwardOneIsDeleted)) {
                                          removeDeletedPosition(11);
                                    }

                                    if ((deletedSize == 3) || ((deletedSize == 2) && (!forwardOneIsDeleted))) {
                                          removeDeletedPosition(12);
                                    }
                              }
                              break;
                        case 2:
                        case 4:
                        case 6:
                              // Two-forward schemes never use 13.
                              removeDeletedPosition(13);

                              if (forward.isEmpty() || (forward.size() == 2)) {
                                    removeDeletedPosition(11);
                                    removeDeletedPosition(12);
                              } else if ((forward.size() == 1) && (deletedSize == 2) && (forwardOneIsDeleted)) {
                                    removeDeletedPosition(11);
                              }
                              break;
                        case 5:
                        case 7:
                              removeDeletedPosition(12);
                              removeDeletedPosition(13);

                              // The 11 marker goes when there are no forwards or exactly one, so a
                              // lone forward always takes slot one.
                              if (forward.isEmpty() || (forward.size() == 1)) {
                                    removeDeletedPosition(11);
                              }
                              break;
                  }

                  // Fresh copy taken after the removals; only 11 and 12 matter, because slot three
                  // takes any forward left over.
                  List<Integer> currentDeleted = new ArrayList<>(getDeletedPositionsList());
                  forwardOneIsDeleted = currentDeleted.contains(11);
                  forwardTwoIsDeleted = currentDeleted.contains(12);

                  HomePlayerBean forwardOne = null;
                  HomePlayerBean forwardTwo = null;
                  HomePlayerBean forwardThree = null;

                  // Fill the slots in order, skipping the deleted positions
                  for (HomePlayerBean playerBean : forward) {
                        if ((forwardOne == null) && (!forwardOneIsDeleted)) {
                              forwardOne = playerBean;
                        } else if ((forwardTwo == null) && (!forwardTwoIsDeleted)) {
                              forwardTwo = playerBean;
                        } else if (forwardThree == null) {
                              forwardThree = playerBean;
                        }
                  }

                  // Weights per scheme; slots four and five are emptied below in every case.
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
                              // Two slots with three 1.0 spacers.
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
                              // One slot with two 2.0 spacers.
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

                  // Slots report field positions 11, 12 and 13; slot three is still filled even
                  // when its weight is zero.
                  mPlayerOne.updatePlayer(forwardOne, R.string.player_position_forward, PlayerPositionType.FORWARD.ordinal() + 1, 11, false);
                  mPlayerTwo.updatePlayer(forwardTwo, R.string.player_position_forward, PlayerPositionType.FORWARD.ordinal() + 1, 12, false);
                  mPlayerThree.updatePlayer(forwardThree, R.string.player_position_forward, PlayerPositionType.FORWARD.ordinal() + 1, 13, false);
                  // The attack row never uses slots four and five, so they are hidden outright.
                  mPlayerFour.updatePlayer(null, 0, 0, 0, true);
                  mPlayerFive.updatePlayer(null, 0, 0, 0, true);
            }
      }

      /**
       * Views of one player slot within a row, with methods that fill the slot from a
       * HomePlayerBean or show it empty.
       */
      private class PlayerUI {

            private final RelativeLayout mPlayerContainer;
            private final CircleImageView mPlayerImage;
            private final TextView mPlayerName;
            private final TextView mPlayerScore;
            private final ImageView mPlayerCaptain;
            private final ImageView mPlayerTeamShield;
            private final ImageView mPlayerGoal;

            /**
             * position selects one of five numbered id sets, and LineUI passes only 1 to 5.
             * Lookups run inside the row container, so every row gets its own slot views from the
             * same ids.
             */
            PlayerUI(View itemView, int position) {
                  int containerId = 0;
                  int imageId = 0;
                  int nameId = 0;
                  int scoreId = 0;
                  int captainId = 0;
                  int teamShieldId = 0;
                  int goalId = 0;

                  switch (position) {
                        case 1:
                              containerId = R.id.field_line_player_one_container;
                              imageId = R.id.field_line_player_one_image;
                              nameId = R.id.field_line_player_one_name;
                              scoreId = R.id.field_line_player_one_score;
                              captainId = R.id.field_line_player_one_captain;
                              teamShieldId = R.id.field_line_player_one_team_shield;
                              goalId = R.id.field_line_player_one_goal;
                              break;
                        case 2:
                              containerId = R.id.field_line_player_two_container;
                              imageId = R.id.field_line_player_two_image;
                              nameId = R.id.field_line_player_two_name;
                              scoreId = R.id.field_line_player_two_score;
                              captainId = R.id.field_line_player_two_captain;
                              teamShieldId = R.id.field_line_player_two_team_shield;
                              goalId = R.id.field_line_player_two_goal;
                              break;
                        case 3:
                              containerId = R.id.field_line_player_three_container;
                              imageId = R.id.field_line_player_three_image;
                              nameId = R.id.field_line_player_three_name;
                              scoreId = R.id.field_line_player_three_score;
                              captainId = R.id.field_line_player_three_captain;
                              teamShieldId = R.id.field_line_player_three_team_shield;
                              goalId = R.id.field_line_player_three_goal;
                              break;
                        case 4:
                              containerId = R.id.field_line_player_four_container;
                              imageId = R.id.field_line_player_four_image;
                              nameId = R.id.field_line_player_four_name;
                              scoreId = R.id.field_line_player_four_score;
                              captainId = R.id.field_line_player_four_captain;
                              teamShieldId = R.id.field_line_player_four_team_shield;
                              goalId = R.id.field_line_player_four_goal;
                              break;
                        case 5:
                              containerId = R.id.field_line_player_five_container;
                              imageId = R.id.field_line_player_five_image;
                              nameId = R.id.field_line_player_five_name;
                              scoreId = R.id.field_line_player_five_score;
                              captainId = R.id.field_line_player_five_captain;
                              teamShieldId = R.id.field_line_player_five_team_shield;
                              goalId = R.id.field_line_player_five_goal;
                              break;
                  }

                  // Views are resolved once here and reused on every bind.
                  mPlayerContainer = itemView.findViewById(containerId);
                  mPlayerImage = itemView.findViewById(imageId);
                  mPlayerName = itemView.findViewById(nameId);
                  mPlayerScore = itemView.findViewById(scoreId);
                  mPlayerCaptain = itemView.findViewById(captainId);
                  mPlayerTeamShield = itemView.findViewById(teamShieldId);
                  mPlayerGoal = itemView.findViewById(goalId);
            }

            /**
             * Loads the photo through Picasso, using the avatar vector as both placeholder and
             * error image. resize with onlyScaleDown shrinks only images larger than 1024 by 1024.
             */
            private void setPhoto(String photoUrl) {
                  String url;

                  // With a URL and images enabled, the FORMATO token in the URL becomes 220x220;
                  // otherwise a fixed fallback URI is loaded instead of a photo.
                  if ((photoUrl != null) && (!isImagesDisabled())) {
                        url = photoUrl.replace("FORMATO", "220x220");
                  } else {
                        url = "http://localhost";
                  }

                  //noinspection ConstantConditions
                  Picasso.with(mPlayerImage.getContext())
                         .load(Uri.parse(url))
                         .resize(1024, 1024)
                         .onlyScaleDown()
                         .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(),
                                                                  R.drawable.ic_player_avatar,
                                                                  null))
                         .error(VectorDrawableCompat.create(mPlayerImage.getResources(),
                                                            R.drawable.ic_player_avatar,
                                                            null))
                         .into(mPlayerImage);
            }

            /**
             * Outlines the photo in the status colour; a colour id of zero or less leaves the
             * previous bind's stroke, which may be another player's status colour or the empty
             * colour.
             */
            private void setStatus(PlayerStatusType playerStatus) {
                  int statusColorId = Utils.getPlayerFieldStatusColorId(playerStatus);

                  if (statusColorId > 0) {
                        mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(statusColorId));
                  }
            }

            /**
             * Uses the team's shield drawable, or the generic shield when the lookup gives zero or
             * less or when images are disabled.
             */
            private void setTeamShield(int teamId) {
                  int teamShield = UtilsTeamsData.getShieldResourceId(teamId);

                  if ((teamShield <= 0) || (isImagesDisabled())) {
                        teamShield = R.drawable.ic_team_shield;
                  }

                  mPlayerTeamShield.setImageResource(teamShield);
            }

            /**
             * Weights the whole slot container; the cast requires the row to be a LinearLayout.
             */
            private void updateWeight(float weight) {
                  LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlayerContainer.getLayoutParams();

                  params.weight = weight;

                  mPlayerContainer.setLayoutParams(params);
            }

            /**
             * Three states: a real player; an empty placeholder when playerBean is null and
             * enableEmpty is false; or hidden when playerBean is null and enableEmpty is true.
             * positionName and positionId are used only by the placeholder, fieldPositionId only
             * by a real player.
             */
            private void updatePlayer(HomePlayerBean playerBean, int positionName, int positionId, int fieldPositionId, boolean enableEmpty) {
                  if (playerBean == null) {
                        // Hiding the image and name and dropping the click listener leaves the
                        // slot blank, though its weight still takes up space.
                        if (enableEmpty) {
                              mPlayerImage.setVisibility(View.GONE);
                              mPlayerImage.setOnClickListener(null);
                              mPlayerName.setVisibility(View.GONE);
                        } else {
                              // Placeholder: highlight off, the empty-status stroke, and the
                              // avatar loaded the same way setPhoto does without a URL; a tap
                              // reports positionId to onEmptyPlayerClicked.
                              mPlayerImage.setVisibility(View.VISIBLE);
                              mPlayerImage.setHighlightEnable(false);
                              mPlayerImage.setOnClickListener(new EmptyPlayerClickListener(positionId));
                              mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(R.color.player_status_empty));

                              //noinspection ConstantConditions
                              Picasso.with(mPlayerImage.getContext())
                                     .load(Uri.parse("http://localhost"))
                                     .resize(1024, 1024)
                                     .onlyScaleDown()
                                     .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(),
                                                                              R.drawable.ic_player_avatar,
                                                                              null))
                                     .error(VectorDrawableCompat.create(mPlayerImage.getResources(),
                                                                        R.drawable.ic_player_avatar,
                                                                        null))
                                     .into(mPlayerImage);
                              // positionName is a string resource id; hidden slots pass 0 but
                              // never reach this line.
                              mPlayerName.setText(mPlayerName.getContext().getString(positionName));
                              mPlayerName.setVisibility(View.VISIBLE);
                        }

                        // Both empty states clear the captain badge and shield, so a recycled slot
                        // shows none of the previous player's extras.
                        mPlayerCaptain.setVisibility(View.GONE);
                        mPlayerTeamShield.setVisibility(View.GONE);
                  } else {
                        // A real player resets every view property the empty branches touch,
                        // except the stroke colour, which setStatus changes only for a positive
                        // colour id.
                        setPhoto(playerBean.getPhotoUrl());
                        setTeamShield(playerBean.getTeamId());

                        mPlayerImage.setVisibility(View.VISIBLE);
                        mPlayerImage.setHighlightEnable(true);
                        mPlayerImage.setOnClickListener(new PlayerClickListener(playerBean, fieldPositionId));
                        mPlayerName.setText(playerBean.getNickname().trim());
                        mPlayerName.setVisibility(View.VISIBLE);

                        // The status id resolves through Utils to a PlayerStatusType, whose colour
                        // outlines the photo.
                        setStatus(Utils.getPlayerStatus(mPlayerImage.getContext(), playerBean.getStatusId()));

                        PlayerPositionType positionType = Utils.getPlayerPosition(mPlayerCaptain.getContext(), playerBean.getPositionId());

                        // The badge needs a resolved position other than coach and a captain match
                        // from the host, so without a listener no badge shows.
                        if ((positionType != null) && (!positionType.equals(PlayerPositionType.COACH)) && (isPlayerCaptain(playerBean.getId()))) {
                              mPlayerCaptain.setVisibility(View.VISIBLE);
                        } else {
                              mPlayerCaptain.setVisibility(View.GONE);
                        }

                        mPlayerTeamShield.setVisibility(View.VISIBLE);
                  }

                  // Score and goal indicators are hidden in every state; this card never shows
                  // them.
                  mPlayerScore.setVisibility(View.GONE);
                  mPlayerGoal.setVisibility(View.GONE);
            }
      }

      /**
       * Taps use the new listener at once, since click handlers read the field when fired; images,
       * badges and slot placement change only on the next bind.
       */
      public void setListener(ScheduleFieldViewHolderListener listener) {
            mListener = listener;
      }

      /**
       * Images count as disabled when there is no listener, so a holder without one loads the
       * fallback photo URI and the generic shield.
       */
      private boolean isImagesDisabled() {
            return mListener == null || !mListener.isImagesEnabled();
      }

      /**
       * Without a listener, no player counts as captain.
       */
      private boolean isPlayerCaptain(int captainId) {
            return mListener != null && mListener.isPlayerCaptainById(captainId);
      }

      /**
       * Returns a new list, so the grouping in updateUI works on a copy; an absent listener yields
       * an empty list.
       */
      private List<HomeItem> getPlayersList() {
            List<HomeItem> list = new ArrayList<>();

            if (mListener != null) {
                  list.addAll(mListener.getPlayersList());
            }

            return list;
      }

      /**
       * Also a copy: markers removed through removeDeletedPosition during a row update show up
       * only in lists fetched afterwards, which is why each row fetches the list twice.
       */
      private List<Integer> getDeletedPositionsList() {
            List<Integer> list = new ArrayList<>();

            if (mListener != null) {
                  list.addAll(mListener.getDeletedPositionsList());
            }

            return list;
      }

      /**
       * Without a listener there are no markers to remove, so this does nothing.
       */
      private void removeDeletedPosition(int position) {
            if (mListener != null) {
                  mListener.removeDeletedPosition(position);
            }
      }

      /**
       * Bound by ButterKnife to the save icon; the icon is visible only when configureButton found
       * the lineup complete, but this handler does not check again.
       */
      @OnClick(R.id.schedule_field_card_save)
      public void onSaveClick() {
            if (mListener != null) {
                  mListener.onSaveScheduleClicked();
            }
      }
}
