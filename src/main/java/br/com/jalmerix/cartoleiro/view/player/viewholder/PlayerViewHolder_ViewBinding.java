/*
 * Wires the views of a player card layout to the fields of a PlayerViewHolder and later releases
 * them. The constructor finds each view inside the source view by its resource id, checks its type
 * and stores it on the holder. The graph image also gets a click listener that forwards to the
 * holder's onGraphClick. unbind undoes this by nulling every field the constructor set and
 * detaching that click listener, and it may run only once per binding. The holder's view fields
 * are valid only between construction and unbind.
 */
package br.com.jalmerix.cartoleiro.view.player.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.gridlayout.widget.GridLayout;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayerViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and nulled by unbind, which treats the null
   * as the sign of a second unbind call.
   */
  private PlayerViewHolder target;

  /**
   * Kept only so unbind can remove the click listener. The holder's mGraph field is nulled before
   * that step, so it cannot be used for this.
   */
  private View graphView;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call throws if the id is absent from
   * source or the view is not of the given class, and the quoted text names the field in the
   * error. A layout missing any of these ids therefore fails here rather than later with a null
   * field.
   */
  @UiThread
  public PlayerViewHolder_ViewBinding(final PlayerViewHolder target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.player_card_container, "field 'mContainer'", CardView.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.player_card_photo, "field 'mPhoto'", ImageView.class);
    target.mTeamShield = Utils.findRequiredViewAsType(source, R.id.player_card_team_shield, "field 'mTeamShield'", ImageView.class);
    target.mScoreTitle = Utils.findRequiredViewAsType(source, R.id.player_card_score_title, "field 'mScoreTitle'", TextView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.player_card_score, "field 'mScore'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.player_card_name, "field 'mName'", TextView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.player_card_position, "field 'mPosition'", TextView.class);
    target.mPriceGamesContainer = Utils.findRequiredViewAsType(source, R.id.player_card_price_games_container, "field 'mPriceGamesContainer'", LinearLayout.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.player_card_price, "field 'mPrice'", TextView.class);
    target.mPriceChange = Utils.findRequiredViewAsType(source, R.id.player_card_price_change, "field 'mPriceChange'", TextView.class);
    target.mMinEvaluation = Utils.findRequiredViewAsType(source, R.id.player_card_min_evaluation, "field 'mMinEvaluation'", TextView.class);
    target.mGames = Utils.findRequiredViewAsType(source, R.id.player_card_games, "field 'mGames'", TextView.class);
    // The graph view needs both a field and a click handler. It is fetched once as a plain View
    // and then cast for the field, and the description names both uses so a lookup failure points
    // at either.
    view = Utils.findRequiredView(source, R.id.player_card_graph, "field 'mGraph' and method 'onGraphClick'");
    target.mGraph = Utils.castView(view, R.id.player_card_graph, "field 'mGraph'", ImageView.class);
    graphView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onGraphClick once. The listener captures the constructor's target parameter, not
    // this.target. It therefore keeps the holder reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGraphClick();
      }
    });
    target.mPlayerHint = Utils.findRequiredViewAsType(source, R.id.player_card_player_hint, "field 'mPlayerHint'", ImageView.class);
    // mDivider is stored as a plain View, so only its presence is checked, not its type.
    target.mDivider = Utils.findRequiredView(source, R.id.player_card_divider, "field 'mDivider'");
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.player_card_bottom_container, "field 'mBottomContainer'", GridLayout.class);
    // The nineteen score description text views are bound in order from one through nineteen. Each
    // of their ids must exist in the layout, or construction throws.
    target.mScoreDescriptionOne = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_one, "field 'mScoreDescriptionOne'", TextView.class);
    target.mScoreDescriptionTwo = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_two, "field 'mScoreDescriptionTwo'", TextView.class);
    target.mScoreDescriptionThree = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_three, "field 'mScoreDescriptionThree'", TextView.class);
    target.mScoreDescriptionFour = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_four, "field 'mScoreDescriptionFour'", TextView.class);
    target.mScoreDescriptionFive = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_five, "field 'mScoreDescriptionFive'", TextView.class);
    target.mScoreDescriptionSix = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_six, "field 'mScoreDescriptionSix'", TextView.class);
    target.mScoreDescriptionSeven = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_seven, "field 'mScoreDescriptionSeven'", TextView.class);
    target.mScoreDescriptionEight = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_eight, "field 'mScoreDescriptionEight'", TextView.class);
    target.mScoreDescriptionNine = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_nine, "field 'mScoreDescriptionNine'", TextView.class);
    target.mScoreDescriptionTen = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_ten, "field 'mScoreDescriptionTen'", TextView.class);
    target.mScoreDescriptionEleven = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_eleven, "field 'mScoreDescriptionEleven'", TextView.class);
    target.mScoreDescriptionTwelve = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_twelve, "field 'mScoreDescriptionTwelve'", TextView.class);
    target.mScoreDescriptionThirteen = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_thirteen, "field 'mScoreDescriptionThirteen'", TextView.class);
    target.mScoreDescriptionFourteen = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_fourteen, "field 'mScoreDescriptionFourteen'", TextView.class);
    target.mScoreDescriptionFifteen = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_fifteen, "field 'mScoreDescriptionFifteen'", TextView.class);
    target.mScoreDescriptionSixteen = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_sixteen, "field 'mScoreDescriptionSixteen'", TextView.class);
    target.mScoreDescriptionSeventeen = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_seventeen, "field 'mScoreDescriptionSeventeen'", TextView.class);
    target.mScoreDescriptionEighteen = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_eighteen, "field 'mScoreDescriptionEighteen'", TextView.class);
    target.mScoreDescriptionNineteen = Utils.findRequiredViewAsType(source, R.id.player_card_score_description_nineteen, "field 'mScoreDescriptionNineteen'", TextView.class);
  }

  /**
   * Subclasses that override this must call it. A second call throws IllegalStateException because
   * this.target is already null. The field is cleared before the holder's views so that any
   * repeated call is rejected at the check.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the holder stops referencing the card's views.
    target.mContainer = null;
    target.mPhoto = null;
    target.mTeamShield = null;
    target.mScoreTitle = null;
    target.mScore = null;
    target.mName = null;
    target.mPosition = null;
    target.mPriceGamesContainer = null;
    target.mPrice = null;
    target.mPriceChange = null;
    target.mMinEvaluation = null;
    target.mGames = null;
    target.mGraph = null;
    target.mPlayerHint = null;
    target.mDivider = null;
    target.mBottomContainer = null;
    target.mScoreDescriptionOne = null;
    target.mScoreDescriptionTwo = null;
    target.mScoreDescriptionThree = null;
    target.mScoreDescriptionFour = null;
    target.mScoreDescriptionFive = null;
    target.mScoreDescriptionSix = null;
    target.mScoreDescriptionSeven = null;
    target.mScoreDescriptionEight = null;
    target.mScoreDescriptionNine = null;
    target.mScoreDescriptionTen = null;
    target.mScoreDescriptionEleven = null;
    target.mScoreDescriptionTwelve = null;
    target.mScoreDescriptionThirteen = null;
    target.mScoreDescriptionFourteen = null;
    target.mScoreDescriptionFifteen = null;
    target.mScoreDescriptionSixteen = null;
    target.mScoreDescriptionSeventeen = null;
    target.mScoreDescriptionEighteen = null;
    target.mScoreDescriptionNineteen = null;

    // Removing the listener drops the anonymous listener's captured reference to the holder, after
    // which graphView itself is cleared.
    graphView.setOnClickListener(null);
    graphView = null;
  }
}
