/*
 * Draws a team as a football field card by sorting the listener's players into four rows: coach
 * and goalkeeper, defense, midfield and attack. Each LineUI sets the layout weights of its
 * dividers and five PlayerUI slots from the listener's scheme id, then fills the slots. bindData
 * drives each bind: it applies the field height, redraws the rows, then loads the user's team
 * shield and photo with Picasso. All data is read through mListener, so without one every slot is
 * empty, the scheme is 0 and images are off. PlayerUI shows a photo, club shield, and a score or
 * name depending on market state, and reports clicks to the listener.
 */
package br.com.jalmerix.cartoleiro.view.team.viewholder;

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
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItem;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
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
import java.util.Objects;

/**
 * Holds the user's shield and photo views plus four LineUI rows; all are looked up once in the
 * constructor and reused on every bind.
 */
public class TeamFieldViewHolder extends AbstractTeamViewHolder<TeamFieldBean> {

  /**
   * Outer card whose height changeFieldHeight sets; its layout params must be
   * RecyclerView.LayoutParams or the cast there fails.
   */
  @BindView(R.id.team_field_card_container)
  View mContainer;
  /**
   * Inner container whose bottom margin the two margin setters switch; its params must be
   * LinearLayout.LayoutParams.
   */
  @BindView(R.id.team_field_card_inside_container)
  View mInsideContainer;

  /**
   * One LineUI per field row, each wrapping its own row container so the shared child ids resolve
   * inside that row.
   */
  private final LineUI mAttackContainer;
  private final LineUI mMidfielderContainer;
  private final LineUI mDefenseContainer;
  private final LineUI mCoachGoalkeeperContainer;
  /**
   * User's team shield and photo, reloaded by setTeamShield and setUserPhoto on every bind.
   */
  private final ImageView mUserTeamShield;
  private final CircleImageView mUserPhoto;

  /**
   * Source of players, scheme and market state, and receiver of player clicks; may be null, and
   * then every helper below returns a neutral default.
   */
  private TeamFieldViewHolderListener mListener;

  /**
   * Everything the field needs at bind time; each method is asked again on every bind (the scheme
   * once per row, market state once per player), so answers may change between binds.
   */
  public interface TeamFieldViewHolderListener {

    /**
     * Items of any TeamItem type; only TeamPlayerBean entries whose position id resolves are
     * placed on the field.
     */
    List<TeamItem> getPlayersList();

    /**
     * Formation id; the LineUI switches handle 1 to 7 and leave any other value unmatched.
     */
    int getSchemeId();

    boolean isImagesEnabled();

    boolean isLeague();

    boolean isMarketClosed();

    boolean isMarketEnded();

    /**
     * Decides both the captain badge and, outside leagues once the market has ended, whether the
     * captain multiplier is applied.
     */
    boolean isPlayerCaptainById(int id);

    /**
     * Called from a slot's PlayerClickListener with the bean that slot was bound to.
     */
    void onPlayerClicked(TeamPlayerBean player);
  }

  public TeamFieldViewHolder(View itemView) {
    super(itemView);
    // Binds only mContainer and mInsideContainer; each LineUI binds its own dividers separately.
    ButterKnife.bind(this, itemView);

    mAttackContainer = new LineUI(itemView.findViewById(R.id.field_attack_container));
    mMidfielderContainer = new LineUI(itemView.findViewById(R.id.field_midfielder_container));
    mDefenseContainer = new LineUI(itemView.findViewById(R.id.field_defense_container));
    mCoachGoalkeeperContainer = new LineUI(itemView.findViewById(
        R.id.field_coach_goalkeeer_container));
    mUserTeamShield = itemView.findViewById(R.id.team_field_user_team_shield);
    mUserPhoto = itemView.findViewById(R.id.team_field_user_photo);
  }

  /**
   * Applies only a positive height; zero or a negative value leaves the height the container
   * already had, for example from an earlier bind.
   */
  private void changeFieldHeight(int fieldHeight) {
    if (fieldHeight > 0) {
      RecyclerView.LayoutParams params =
          (RecyclerView.LayoutParams) mContainer.getLayoutParams();
      params.height = fieldHeight;
      mContainer.setLayoutParams(params);
    }
  }

  /**
   * Copies into a fresh list, so updateUI never iterates the listener's own list and gets an empty
   * list when no listener is set.
   */
  private List<TeamItem> getPlayersList() {
    List<TeamItem> list = new ArrayList<>();
    if (mListener != null) {
      list.addAll(mListener.getPlayersList());
    }
    return list;
  }

  /**
   * Returns 0 without a listener; 0 matches no case in the LineUI switches, so the weights from
   * the previous bind stay in place.
   */
  private int getSchemeId() {
    return mListener != null ? mListener.getSchemeId() : 0;
  }

  /**
   * Images count as disabled unless a listener exists and enables them.
   */
  private boolean isImagesDisabled() {
    return !(mListener != null && mListener.isImagesEnabled());
  }

  private boolean isLeague() {
    return mListener != null && mListener.isLeague();
  }

  private boolean isMarketClosed() {
    return mListener != null && mListener.isMarketClosed();
  }

  private boolean isMarketEnded() {
    return mListener != null && mListener.isMarketEnded();
  }

  private boolean isPlayerCaptain(int playerId) {
    return mListener != null && mListener.isPlayerCaptainById(playerId);
  }

  /**
   * A null URL is swapped for a fixed non-null URL so Picasso always gets a request; the shield
   * vector is both placeholder and error image, and requireNonNull turns a failed vector inflation
   * into an immediate NullPointerException.
   */
  private void setTeamShield(String teamShieldUrl) {
    if (teamShieldUrl == null) {
      teamShieldUrl = "http://localhost";
    }

    // onlyScaleDown keeps the 1024x1024 resize from enlarging images that are already smaller.
    Picasso.with(mUserTeamShield.getContext())
        .load(Uri.parse(teamShieldUrl))
        .resize(1024, 1024)
        .onlyScaleDown()
        .placeholder(VectorDrawableCompat.create(mUserTeamShield.getResources(),
            R.drawable.ic_team_shield, null))
        .error(Objects.requireNonNull(VectorDrawableCompat.create(mUserTeamShield.getResources(),
            R.drawable.ic_team_shield, null)))
        .into(mUserTeamShield);
  }

  /**
   * Same loading steps as setTeamShield, with the player avatar vector as placeholder and error
   * image.
   */
  private void setUserPhoto(String userPhotoUrl) {
    if (userPhotoUrl == null) {
      userPhotoUrl = "http://localhost";
    }

    Picasso.with(mUserPhoto.getContext())
        .load(Uri.parse(userPhotoUrl))
        .resize(1024, 1024)
        .onlyScaleDown()
        .placeholder(VectorDrawableCompat.create(mUserPhoto.getResources(),
            R.drawable.ic_player_avatar, null))
        .error(Objects.requireNonNull(VectorDrawableCompat.create(mUserPhoto.getResources(),
            R.drawable.ic_player_avatar, null)))
        .into(mUserPhoto);
  }

  /**
   * Sorts players into position buckets, then fills the four rows. Coach and goalkeeper keep the
   * last match found, while the lists keep input order and each row takes only as many from the
   * front as it uses; a third full back, for example, is dropped. Items that are not
   * TeamPlayerBean, or whose position id resolves to null, are skipped.
   */
  private void updateUI(List<TeamItem> teamItems) {
    List<TeamPlayerBean> fullBacks = new ArrayList<>();
    List<TeamPlayerBean> defenders = new ArrayList<>();
    List<TeamPlayerBean> midfielders = new ArrayList<>();
    List<TeamPlayerBean> forwards = new ArrayList<>();
    TeamPlayerBean coach = null;
    TeamPlayerBean goalkeeper = null;

    for (TeamItem item : teamItems) {
      if (item instanceof TeamPlayerBean) {
        TeamPlayerBean player = (TeamPlayerBean) item;
        PlayerPositionType position = Utils.getPlayerPosition(CartoleiroApplication.getContext(),
            player.getPositionId());

        if (position != null) {
          switch (position) {
            case COACH:
              coach = player;
              break;
            case GOALKEEPER:
              goalkeeper = player;
              break;
            case FULL_BACK:
              fullBacks.add(player);
              break;
            case DEFENDER:
              defenders.add(player);
              break;
            case MIDFIELDER:
              midfielders.add(player);
              break;
            case FORWARD:
              forwards.add(player);
              break;
          }
        }
      }
    }

    // Each row reads the scheme itself and works on its own views, so these four calls do not
    // depend on one another's order.
    mCoachGoalkeeperContainer.updateCoachGoalkeeper(coach, goalkeeper);
    mDefenseContainer.updateDefense(fullBacks, defenders);
    mMidfielderContainer.updateMidfielder(midfielders);
    mAttackContainer.updateAttack(forwards);
  }

  /**
   * Both margin setters replace only the bottom margin of the inner container and are called from
   * outside this class; setLayoutParams makes the change take effect.
   */
  public void setContainerDefaultMarginBottom() {
    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) mInsideContainer.getLayoutParams();
    params.bottomMargin =
        mInsideContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);
    mInsideContainer.setLayoutParams(params);
  }

  public void setContainerLargeMarginBottom() {
    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) mInsideContainer.getLayoutParams();
    params.bottomMargin =
        mInsideContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
    mInsideContainer.setLayoutParams(params);
  }

  /**
   * Should be set before bindData, because bindData reads players, scheme and market state only
   * through this listener.
   */
  public void setListener(TeamFieldViewHolderListener listener) {
    mListener = listener;
  }

  /**
   * Height first, then the rows, then the two image loads; Picasso loads asynchronously, so the
   * placeholders show until each load finishes.
   */
  @Override
  public void bindData(TeamFieldBean data, boolean share) {
    changeFieldHeight(data.getFieldHeight());

    updateUI(getPlayersList());

    setTeamShield(data.getTeamShieldUrl());

    setUserPhoto(data.getUserPhotoUrl());
  }

  /**
   * One field row of five divider spacers and five player slots in a LinearLayout. Each update
   * method picks weights by scheme, so slots and dividers with weight 0 get no share of the spare
   * width, then binds players into slots in list order.
   */
  class LineUI {

    /**
     * Bound by ButterKnife in the constructor, which requires all five divider ids in the row
     * view.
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

    /**
     * Slots 1 to 5 of this row, created with the row view so their ids resolve inside it.
     */
    private final PlayerUI mPlayerOne;
    private final PlayerUI mPlayerTwo;
    private final PlayerUI mPlayerThree;
    private final PlayerUI mPlayerFour;
    private final PlayerUI mPlayerFive;

    LineUI(View itemView) {
      ButterKnife.bind(this, itemView);

      mPlayerOne = new PlayerUI(itemView, 1);
      mPlayerTwo = new PlayerUI(itemView, 2);
      mPlayerThree = new PlayerUI(itemView, 3);
      mPlayerFour = new PlayerUI(itemView, 4);
      mPlayerFive = new PlayerUI(itemView, 5);
    }

    /**
     * Takes up to three forwards in list order and ignores the rest. Scheme 3 gives slots one to
     * three weight 1 and dividers one to four weight 0.5; scheme 4 gives two slots, scheme 5 one.
     * Any other id keeps the previous weights. Slot three is bound afterwards in every case, so a
     * third forward is filled in even when its slot has weight 0.
     */
    private void updateAttack(List<TeamPlayerBean> forwards) {
      TeamPlayerBean playerOne = null;
      TeamPlayerBean playerTwo = null;
      TeamPlayerBean playerThree = null;

      for (TeamPlayerBean forward : forwards) {
        if (playerOne == null) {
          playerOne = forward;
        } else if (playerTwo == null) {
          playerTwo = forward;
        } else if (playerThree == null) {
          playerThree = forward;
        }
      }

      // Line layout depends on the team scheme id (1 to 7)
      switch (getSchemeId()) {
        case 1:
        case 3:
          updateWeight(mDividerOne, 0.5f);
          updateWeight(mDividerTwo, 0.5f);
          updateWeight(mDividerThree, 0.5f);
          updateWeight(mDividerFour, 0.5f);
          updateWeight(mDividerFive, 0f);

          mPlayerOne.updateWeight(1f);
          mPlayerTwo.updateWeight(1f);
          mPlayerThree.updateWeight(1f);
          mPlayerFour.updateWeight(0f);
          mPlayerFive.updateWeight(0f);
          break;
        case 2:
        case 4:
        case 6:
          updateWeight(mDividerOne, 1f);
          updateWeight(mDividerTwo, 1f);
          updateWeight(mDividerThree, 1f);
          updateWeight(mDividerFour, 0f);
          updateWeight(mDividerFive, 0f);

          mPlayerOne.updateWeight(1f);
          mPlayerTwo.updateWeight(1f);
          mPlayerThree.updateWeight(0f);
          mPlayerFour.updateWeight(0f);
          mPlayerFive.updateWeight(0f);
          break;
        case 5:
        case 7:
          updateWeight(mDividerOne, 2f);
          updateWeight(mDividerTwo, 2f);
          updateWeight(mDividerThree, 0f);
          updateWeight(mDividerFour, 0f);
          updateWeight(mDividerFive, 0f);

          mPlayerOne.updateWeight(1f);
          mPlayerTwo.updateWeight(0f);
          mPlayerThree.updateWeight(0f);
          mPlayerFour.updateWeight(0f);
          mPlayerFive.updateWeight(0f);
          break;
      }

      // Empty forward slots one to three show an empty avatar with the forward label; slots four
      // and five always get null and are hidden.
      mPlayerOne.updatePlayer(playerOne, R.string.player_position_forward, false);
      mPlayerTwo.updatePlayer(playerTwo, R.string.player_position_forward, false);
      mPlayerThree.updatePlayer(playerThree, R.string.player_position_forward, false);
      mPlayerFour.updatePlayer(null, 0, true);
      mPlayerFive.updatePlayer(null, 0, true);
    }

    /**
     * Layout is fixed whatever the scheme: coach in slot one, a hidden spacer of weight 0.8 in
     * slot two, goalkeeper in slot three, and slots four and five hidden but weighted 1.0. A
     * missing coach or goalkeeper shows an empty avatar with its position label.
     */
    private void updateCoachGoalkeeper(TeamPlayerBean coach, TeamPlayerBean goalkeeper) {
      updateWeight(mDividerOne, 0.2f);
      updateWeight(mDividerTwo, 0f);
      updateWeight(mDividerThree, 0f);
      updateWeight(mDividerFour, 0f);
      updateWeight(mDividerFive, 0f);

      mPlayerOne.updateWeight(1.0f);
      mPlayerTwo.updateWeight(0.8f);
      mPlayerThree.updateWeight(1.0f);
      mPlayerFour.updateWeight(1.0f);
      mPlayerFive.updateWeight(1.0f);

      mPlayerOne.updatePlayer(coach, R.string.player_position_coach, false);
      mPlayerTwo.updatePlayer(null, 0, true);
      mPlayerThree.updatePlayer(goalkeeper, R.string.player_position_goalkeeper, false);
      mPlayerFour.updatePlayer(null, 0, true);
      mPlayerFive.updatePlayer(null, 0, true);
    }

    /**
     * Keeps the first two full backs and first three defenders. Schemes 1 and 2 use three defender
     * slots; 3 to 5 use full back, two defenders, full back; 6 and 7 use full back, three
     * defenders, full back with no divider width. Unlike the other rows, slots are bound inside
     * the switch, so an unmatched id such as 0 updates neither weights nor players.
     */
    private void updateDefense(List<TeamPlayerBean> fullbacks, List<TeamPlayerBean> defenders) {
      TeamPlayerBean fullbackOne = null;
      TeamPlayerBean fullbackTwo = null;

      for (TeamPlayerBean fullback : fullbacks) {
        if (fullbackOne == null) {
          fullbackOne = fullback;
        } else if (fullbackTwo == null) {
          fullbackTwo = fullback;
        }
      }

      TeamPlayerBean defenderOne = null;
      TeamPlayerBean defenderTwo = null;
      TeamPlayerBean defenderThree = null;

      for (TeamPlayerBean defender : defenders) {
        if (defenderOne == null) {
          defenderOne = defender;
        } else if (defenderTwo == null) {
          defenderTwo = defender;
        } else if (defenderThree == null) {
          defenderThree = defender;
        }
      }

      switch (getSchemeId()) {
        case 1:
        case 2:
          updateWeight(mDividerOne, 0.5f);
          updateWeight(mDividerTwo, 0.5f);
          updateWeight(mDividerThree, 0.5f);
          updateWeight(mDividerFour, 0.5f);
          updateWeight(mDividerFive, 0f);

          mPlayerOne.updateWeight(1.0f);
          mPlayerTwo.updateWeight(1.0f);
          mPlayerThree.updateWeight(1.0f);
          mPlayerFour.updateWeight(0f);
          mPlayerFive.updateWeight(0f);

          // Full backs are not shown in this layout, even when the team has them.
          mPlayerOne.updatePlayer(defenderOne, R.string.player_position_defender, false);
          mPlayerTwo.updatePlayer(defenderTwo, R.string.player_position_defender, false);
          mPlayerThree.updatePlayer(defenderThree, R.string.player_position_defender, false);
          mPlayerFour.updatePlayer(null, 0, true);
          mPlayerFive.updatePlayer(null, 0, true);
          break;
        case 3:
        case 4:
        case 5:
          updateWeight(mDividerOne, 0.2f);
          updateWeight(mDividerTwo, 0.2f);
          updateWeight(mDividerThree, 0.2f);
          updateWeight(mDividerFour, 0.2f);
          updateWeight(mDividerFive, 0.2f);

          mPlayerOne.updateWeight(1.0f);
          mPlayerTwo.updateWeight(1.0f);
          mPlayerThree.updateWeight(1.0f);
          mPlayerFour.updateWeight(1.0f);
          mPlayerFive.updateWeight(0f);

          mPlayerOne.updatePlayer(fullbackOne, R.string.player_position_full_back, false);
          mPlayerTwo.updatePlayer(defenderOne, R.string.player_position_defender, false);
          mPlayerThree.updatePlayer(defenderTwo, R.string.player_position_defender, false);
          mPlayerFour.updatePlayer(fullbackTwo, R.string.player_position_full_back, false);
          mPlayerFive.updatePlayer(null, 0, true);
          break;
        case 6:
        case 7:
          updateWeight(mDividerOne, 0f);
          updateWeight(mDividerTwo, 0f);
          updateWeight(mDividerThree, 0f);
          updateWeight(mDividerFour, 0f);
          updateWeight(mDividerFive, 0f);

          mPlayerOne.updateWeight(1.0f);
          mPlayerTwo.updateWeight(1.0f);
          mPlayerThree.updateWeight(1.0f);
          mPlayerFour.updateWeight(1.0f);
          mPlayerFive.updateWeight(1.0f);

          mPlayerOne.updatePlayer(fullbackOne, R.string.player_position_full_back, false);
          mPlayerTwo.updatePlayer(defenderOne, R.string.player_position_defender, false);
          mPlayerThree.updatePlayer(defenderTwo, R.string.player_position_defender, false);
          mPlayerFour.updatePlayer(defenderThree, R.string.player_position_defender, false);
          mPlayerFive.updatePlayer(fullbackTwo, R.string.player_position_full_back, false);
          break;
      }
    }

    /**
     * Keeps up to five midfielders in list order. Schemes 1, 4 and 7 weight four slots with five
     * 0.2 dividers; 2 and 5 weight all five slots with no divider width; 3 and 6 weight three
     * slots with four 0.5 dividers. All five slots are bound afterwards with hideEmptyView false,
     * so even an empty zero-weight slot gets the avatar and midfielder label.
     */
    private void updateMidfielder(List<TeamPlayerBean> midfielders) {
      TeamPlayerBean playerOne = null;
      TeamPlayerBean playerTwo = null;
      TeamPlayerBean playerThree = null;
      TeamPlayerBean playerFour = null;
      TeamPlayerBean playerFive = null;

      for (TeamPlayerBean midfielder : midfielders) {
        if (playerOne == null) {
          playerOne = midfielder;
        } else if (playerTwo == null) {
          playerTwo = midfielder;
        } else if (playerThree == null) {
          playerThree = midfielder;
        } else if (playerFour == null) {
          playerFour = midfielder;
        } else if (playerFive == null) {
          playerFive = midfielder;
        }
      }

      switch (getSchemeId()) {
        case 1:
        case 4:
        case 7:
          updateWeight(mDividerOne, 0.2f);
          updateWeight(mDividerTwo, 0.2f);
          updateWeight(mDividerThree, 0.2f);
          updateWeight(mDividerFour, 0.2f);
          updateWeight(mDividerFive, 0.2f);

          mPlayerOne.updateWeight(1f);
          mPlayerTwo.updateWeight(1f);
          mPlayerThree.updateWeight(1f);
          mPlayerFour.updateWeight(1f);
          mPlayerFive.updateWeight(0f);
          break;
        case 2:
        case 5:
          updateWeight(mDividerOne, 0f);
          updateWeight(mDividerTwo, 0f);
          updateWeight(mDividerThree, 0f);
          updateWeight(mDividerFour, 0f);
          updateWeight(mDividerFive, 0f);

          mPlayerOne.updateWeight(1f);
          mPlayerTwo.updateWeight(1f);
          mPlayerThree.updateWeight(1f);
          mPlayerFour.updateWeight(1f);
          mPlayerFive.updateWeight(1f);
          break;
        case 3:
        case 6:
          updateWeight(mDividerOne, 0.5f);
          updateWeight(mDividerTwo, 0.5f);
          updateWeight(mDividerThree, 0.5f);
          updateWeight(mDividerFour, 0.5f);
          updateWeight(mDividerFive, 0f);

          mPlayerOne.updateWeight(1f);
          mPlayerTwo.updateWeight(1f);
          mPlayerThree.updateWeight(1f);
          mPlayerFour.updateWeight(0f);
          mPlayerFive.updateWeight(0f);
          break;
      }

      mPlayerOne.updatePlayer(playerOne, R.string.player_position_midfielder, false);
      mPlayerTwo.updatePlayer(playerTwo, R.string.player_position_midfielder, false);
      mPlayerThree.updatePlayer(playerThree, R.string.player_position_midfielder, false);
      mPlayerFour.updatePlayer(playerFour, R.string.player_position_midfielder, false);
      mPlayerFive.updatePlayer(playerFive, R.string.player_position_midfielder, false);
    }

    /**
     * The divider's params must be LinearLayout.LayoutParams; setLayoutParams is called again so
     * the changed weight triggers a new layout.
     */
    private void updateWeight(View divider, float weight) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
      params.weight = weight;
      divider.setLayoutParams(params);
    }
  }

  /**
   * Captures the bean at bind time but reads mListener at click time, so a listener replaced after
   * binding is the one called, and a null listener makes the click do nothing.
   */
  private final class PlayerClickListener implements View.OnClickListener {
    private final TeamPlayerBean mPlayerBean;

    PlayerClickListener(TeamPlayerBean playerBean) {
      mPlayerBean = playerBean;
    }

    @Override
    public void onClick(View v) {
      if (mListener != null) {
        mListener.onPlayerClicked(mPlayerBean);
      }
    }
  }

  /**
   * One player slot: image, name, score, captain badge, enter/exit marker, club shield and goal
   * marker, all found by ids chosen from the slot number.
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

    /**
     * playerOneToFive selects the id set; LineUI passes only 1 to 5, and any other number leaves
     * every id at 0.
     */
    PlayerUI(View itemView, int playerOneToFive) {
      final int containerId;
      final int imageId;
      final int nameId;
      final int scoreId;
      final int captainId;
      final int enterExitId;
      final int teamShieldId;
      final int goalId;

      switch (playerOneToFive) {
        case 1:
          containerId = R.id.field_line_player_one_container;
          imageId = R.id.field_line_player_one_image;
          nameId = R.id.field_line_player_one_name;
          scoreId = R.id.field_line_player_one_score;
          captainId = R.id.field_line_player_one_captain;
          enterExitId = R.id.field_line_player_one_enter_exit;
          teamShieldId = R.id.field_line_player_one_team_shield;
          goalId = R.id.field_line_player_one_goal;
          break;
        case 2:
          containerId = R.id.field_line_player_two_container;
          imageId = R.id.field_line_player_two_image;
          nameId = R.id.field_line_player_two_name;
          scoreId = R.id.field_line_player_two_score;
          captainId = R.id.field_line_player_two_captain;
          enterExitId = R.id.field_line_player_two_enter_exit;
          teamShieldId = R.id.field_line_player_two_team_shield;
          goalId = R.id.field_line_player_two_goal;
          break;
        case 3:
          containerId = R.id.field_line_player_three_container;
          imageId = R.id.field_line_player_three_image;
          nameId = R.id.field_line_player_three_name;
          scoreId = R.id.field_line_player_three_score;
          captainId = R.id.field_line_player_three_captain;
          enterExitId = R.id.field_line_player_three_enter_exit;
          teamShieldId = R.id.field_line_player_three_team_shield;
          goalId = R.id.field_line_player_three_goal;
          break;
        case 4:
          containerId = R.id.field_line_player_four_container;
          imageId = R.id.field_line_player_four_image;
          nameId = R.id.field_line_player_four_name;
          scoreId = R.id.field_line_player_four_score;
          captainId = R.id.field_line_player_four_captain;
          enterExitId = R.id.field_line_player_four_enter_exit;
          teamShieldId = R.id.field_line_player_four_team_shield;
          goalId = R.id.field_line_player_four_goal;
          break;
        case 5:
          containerId = R.id.field_line_player_five_container;
          imageId = R.id.field_line_player_five_image;
          nameId = R.id.field_line_player_five_name;
          scoreId = R.id.field_line_player_five_score;
          captainId = R.id.field_line_player_five_captain;
          enterExitId = R.id.field_line_player_five_enter_exit;
          teamShieldId = R.id.field_line_player_five_team_shield;
          goalId = R.id.field_line_player_five_goal;
          break;
        default:
          containerId = 0;
          imageId = 0;
          nameId = 0;
          scoreId = 0;
          captainId = 0;
          enterExitId = 0;
          teamShieldId = 0;
          goalId = 0;
          break;
      }

      mPlayerContainer = itemView.findViewById(containerId);
      mPlayerImage = itemView.findViewById(imageId);
      mPlayerName = itemView.findViewById(nameId);
      mPlayerScore = itemView.findViewById(scoreId);
      mPlayerCaptain = itemView.findViewById(captainId);
      mPlayerEnterExit = itemView.findViewById(enterExitId);
      mPlayerTeamShield = itemView.findViewById(teamShieldId);
      mPlayerGoal = itemView.findViewById(goalId);
    }

    /**
     * exit takes precedence: with both flags true the exit icon is shown.
     */
    private void setEnterExit(boolean enter, boolean exit) {
      if (enter || exit) {
        int resource = exit ? R.drawable.ic_field_exit
            : R.drawable.ic_field_enter;
        mPlayerEnterExit.setImageResource(resource);
        mPlayerEnterExit.setVisibility(View.VISIBLE);
      } else {
        mPlayerEnterExit.setVisibility(View.GONE);
      }
    }

    /**
     * Shown only when a scout exists and its getG() value is above zero; a null scout hides the
     * marker.
     */
    private void setGoal(ScoutBean scout) {
      if (scout != null && scout.getG() > 0) {
        mPlayerGoal.setVisibility(View.VISIBLE);
      } else {
        mPlayerGoal.setVisibility(View.GONE);
      }
    }

    /**
     * Replaces the URL's "FORMATO" token with "220x220"; with no URL or with images disabled the
     * fixed fallback URL is loaded instead, with the avatar vector as placeholder and error image.
     */
    private void setPhoto(String photoUrl) {
      if (photoUrl != null && !isImagesDisabled()) {
        photoUrl = photoUrl.replace("FORMATO", "220x220");
      } else {
        photoUrl = "http://localhost";
      }
      Picasso.with(mPlayerImage.getContext())
          .load(Uri.parse(photoUrl))
          .resize(1024, 1024)
          .onlyScaleDown()
          .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(),
              R.drawable.ic_player_avatar, null))
          .error(Objects.requireNonNull(VectorDrawableCompat.create(mPlayerImage.getResources(),
              R.drawable.ic_player_avatar, null)))
          .into(mPlayerImage);
    }

    /**
     * Null and zero scores keep the normal color; for example 3.5 gets the positive color and -1.2
     * the negative one.
     */
    private void setScoreTextColor(Double score) {
      int resourceColor = ContextCompat.getColor(mPlayerScore.getContext(),
          R.color.score_default_normal_text);

      if (score != null) {
        if (score > 0) {
          resourceColor = ContextCompat.getColor(mPlayerScore.getContext(),
              R.color.score_default_positive_text);
        } else if (score < 0) {
          resourceColor = ContextCompat.getColor(mPlayerScore.getContext(),
              R.color.score_default_negative_text);
        }
      }

      mPlayerScore.setTextColor(resourceColor);
    }

    /**
     * Falls back to the generic shield when the team has no shield resource (id 0 or below) or
     * images are disabled.
     */
    private void setTeamShield(int teamId) {
      int shieldResourceId = UtilsTeamsData.getShieldResourceId(teamId);
      if (shieldResourceId <= 0 || isImagesDisabled()) {
        shieldResourceId = R.drawable.ic_team_shield;
      }
      mPlayerTeamShield.setImageResource(shieldResourceId);
    }

    /**
     * Picks one of several displays. With no player, hideEmptyView hides image and name; otherwise
     * an empty avatar shows the label from the position string resource, which is 0 only when
     * hideEmptyView is true and so never resolved. With a player, isMarketClosed is checked before
     * isMarketEnded, so a closed market wins when both are true; when neither holds, the market is
     * treated as open and the nickname shows instead of a score.
     */
    private void updatePlayer(TeamPlayerBean player, int position, boolean hideEmptyView) {
      if (player == null) {
        if (hideEmptyView) {
          mPlayerImage.setVisibility(View.GONE);
          mPlayerImage.setOnClickListener(null);
          mPlayerName.setVisibility(View.GONE);
        } else {
          mPlayerImage.setVisibility(View.VISIBLE);
          // The click listener is removed so tapping an empty slot does nothing.
          mPlayerImage.setHighlightEnable(false);
          mPlayerImage.setStrokeColor(
              mPlayerImage.getResources().getColor(R.color.player_status_empty));
          mPlayerImage.setOnClickListener(null);
          // Loading the fallback URL replaces any photo left from a previous bind, with the avatar
          // vector as placeholder and error image.
          Picasso.with(mPlayerImage.getContext())
              .load(Uri.parse("http://localhost"))
              .resize(1024, 1024)
              .onlyScaleDown()
              .placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(),
                  R.drawable.ic_player_avatar, null))
              .error(Objects.requireNonNull(VectorDrawableCompat.create(
                  mPlayerImage.getResources(), R.drawable.ic_player_avatar, null)))
              .into(mPlayerImage);

          mPlayerName.setText(mPlayerName.getContext().getString(position));
          mPlayerName.setVisibility(View.VISIBLE);
        }

        // Hidden for empty slots on every call, because the slot may have shown a player on the
        // previous bind.
        mPlayerScore.setVisibility(View.GONE);
        mPlayerCaptain.setVisibility(View.GONE);
        mPlayerEnterExit.setVisibility(View.GONE);
        mPlayerTeamShield.setVisibility(View.GONE);
        mPlayerGoal.setVisibility(View.GONE);
      } else {
        mPlayerImage.setVisibility(View.VISIBLE);
        setPhoto(player.getPhotoUrl());
        setTeamShield(player.getTeamId());
        PlayerPositionType playerPosition = Utils.getPlayerPosition(mPlayerContainer.getContext(),
            player.getPositionId());

        // Closed market: shows the real score, or the empty-score text when it is null, and allows
        // clicks only when the position id resolves.
        if (isMarketClosed()) {
          Double score = player.getRealScore();

          if (playerPosition == null) {
            mPlayerImage.setHighlightEnable(false);
            mPlayerImage.setOnClickListener(null);
          } else {
            mPlayerImage.setHighlightEnable(true);
            mPlayerImage.setOnClickListener(new PlayerClickListener(player));
          }

          mPlayerImage.setStrokeColor(
              mPlayerImage.getResources().getColor(R.color.player_status_empty));
          mPlayerName.setVisibility(View.GONE);
          setGoal(player.getScout());

          if (score == null) {
            mPlayerScore.setText(mPlayerScore.getResources().getText(R.string.score_empty_text));
          } else {
            // Two decimals with locale grouping; 1234.5 becomes "1,234.50" in an English locale.
            mPlayerScore.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
          }
          mPlayerScore.setVisibility(View.VISIBLE);
          setScoreTextColor(score);
        } else if (isMarketEnded()) {
          mPlayerImage.setHighlightEnable(false);
          mPlayerImage.setOnClickListener(null);
          mPlayerImage.setStrokeColor(
              mPlayerImage.getResources().getColor(R.color.player_status_empty));
          mPlayerName.setVisibility(View.GONE);
          mPlayerGoal.setVisibility(View.GONE);

          Double score = Utils.getPlayerScore(player);

          if (!isLeague() && isPlayerCaptain(player.getId())) {
            score *= Constants.CAPTAIN_MULTIPLIER;
          }

          mPlayerScore.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
          mPlayerScore.setVisibility(View.VISIBLE);
          setScoreTextColor(score);
        } else {
          mPlayerImage.setHighlightEnable(true);
          mPlayerImage.setStrokeColor(
              mPlayerImage.getResources().getColor(R.color.player_status_empty));
          mPlayerImage.setOnClickListener(new PlayerClickListener(player));
          mPlayerName.setText(player.getNickname().trim());
          mPlayerName.setVisibility(View.VISIBLE);
          mPlayerGoal.setVisibility(View.GONE);
          mPlayerScore.setVisibility(View.GONE);
        }

        // Captain badge applies in every market state, but never to the coach or to a position
        // that does not resolve.
        if (playerPosition != null && !playerPosition.equals(PlayerPositionType.COACH) &&
            isPlayerCaptain(player.getId())) {
          mPlayerCaptain.setVisibility(View.VISIBLE);
        } else {
          mPlayerCaptain.setVisibility(View.GONE);
        }

        setEnterExit(player.getEnter(), player.getExit());
        // Made visible here because the empty-slot path hides the club shield.
        mPlayerTeamShield.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Sets this slot's container weight; its params must be LinearLayout.LayoutParams.
     */
    private void updateWeight(float weight) {
      LinearLayout.LayoutParams params =
          (LinearLayout.LayoutParams) mPlayerContainer.getLayoutParams();
      params.weight = weight;
      mPlayerContainer.setLayoutParams(params);
    }
  }
}
