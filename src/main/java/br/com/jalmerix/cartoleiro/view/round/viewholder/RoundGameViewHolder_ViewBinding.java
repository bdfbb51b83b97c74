/*
 * Binds every view field of RoundGameViewHolder from the item view by resource id, and clears the
 * fields again on unbind. The constructor looks up each id under source. A missing id, or a view
 * of the wrong class for a typed field, makes the lookup throw, with the field named in the
 * message. unbind nulls the target reference and all 26 fields, and may run only once.
 */
package br.com.jalmerix.cartoleiro.view.round.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RoundGameViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. Null marks the bindings as cleared.
   */
  private RoundGameViewHolder target;

  @UiThread
  public RoundGameViewHolder_ViewBinding(RoundGameViewHolder target, View source) {
    // ButterKnife.bind in the holder's constructor creates this object. It must run on the UI
    // thread.
    this.target = target;

    // The quoted field description is used only in the error message when the lookup fails.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.round_game_card_container, "field 'mContainer'", CardView.class);
    target.mHomeTeamShield = Utils.findRequiredViewAsType(source, R.id.round_game_card_home_team_shield, "field 'mHomeTeamShield'", ImageView.class);
    target.mHomeTeamPosition = Utils.findRequiredViewAsType(source, R.id.round_game_card_home_team_position, "field 'mHomeTeamPosition'", TextView.class);
    target.mHomeTeamName = Utils.findRequiredViewAsType(source, R.id.round_game_card_home_team_name, "field 'mHomeTeamName'", TextView.class);
    target.mHomeTeamResultsContainer = Utils.findRequiredViewAsType(source, R.id.round_game_card_home_team_results_container, "field 'mHomeTeamResultsContainer'", LinearLayout.class);
    // Result slots are bound as plain View with no type check. The holder only tints their
    // background and toggles their visibility.
    target.mHomeTeamResultOne = Utils.findRequiredView(source, R.id.round_game_card_home_team_result_one, "field 'mHomeTeamResultOne'");
    target.mHomeTeamResultTwo = Utils.findRequiredView(source, R.id.round_game_card_home_team_result_two, "field 'mHomeTeamResultTwo'");
    target.mHomeTeamResultThree = Utils.findRequiredView(source, R.id.round_game_card_home_team_result_three, "field 'mHomeTeamResultThree'");
    target.mHomeTeamResultFour = Utils.findRequiredView(source, R.id.round_game_card_home_team_result_four, "field 'mHomeTeamResultFour'");
    target.mHomeTeamResultFive = Utils.findRequiredView(source, R.id.round_game_card_home_team_result_five, "field 'mHomeTeamResultFive'");
    target.mHomeTeamTotalScore = Utils.findRequiredViewAsType(source, R.id.round_game_card_home_team_total_score, "field 'mHomeTeamTotalScore'", TextView.class);
    target.mHomeTeamScore = Utils.findRequiredViewAsType(source, R.id.round_game_card_home_team_score, "field 'mHomeTeamScore'", TextView.class);
    target.mAwayTeamShield = Utils.findRequiredViewAsType(source, R.id.round_game_card_away_team_shield, "field 'mAwayTeamShield'", ImageView.class);
    target.mAwayTeamName = Utils.findRequiredViewAsType(source, R.id.round_game_card_away_team_name, "field 'mAwayTeamName'", TextView.class);
    target.mAwayTeamPosition = Utils.findRequiredViewAsType(source, R.id.round_game_card_away_team_position, "field 'mAwayTeamPosition'", TextView.class);
    target.mAwayTeamResultsContainer = Utils.findRequiredViewAsType(source, R.id.round_game_card_away_team_results_container, "field 'mAwayTeamResultsContainer'", LinearLayout.class);
    target.mAwayTeamResultOne = Utils.findRequiredView(source, R.id.round_game_card_away_team_result_one, "field 'mAwayTeamResultOne'");
    target.mAwayTeamResultTwo = Utils.findRequiredView(source, R.id.round_game_card_away_team_result_two, "field 'mAwayTeamResultTwo'");
    target.mAwayTeamResultThree = Utils.findRequiredView(source, R.id.round_game_card_away_team_result_three, "field 'mAwayTeamResultThree'");
    target.mAwayTeamResultFour = Utils.findRequiredView(source, R.id.round_game_card_away_team_result_four, "field 'mAwayTeamResultFour'");
    target.mAwayTeamResultFive = Utils.findRequiredView(source, R.id.round_game_card_away_team_result_five, "field 'mAwayTeamResultFive'");
    target.mAwayTeamTotalScore = Utils.findRequiredViewAsType(source, R.id.round_game_card_away_team_total_score, "field 'mAwayTeamTotalScore'", TextView.class);
    target.mAwayTeamScore = Utils.findRequiredViewAsType(source, R.id.round_game_card_away_team_score, "field 'mAwayTeamScore'", TextView.class);
    // Binds the live icon that setIsLive shows or hides.
    target.mLive = Utils.findRequiredViewAsType(source, R.id.round_game_card_live, "field 'mLive'", ImageView.class);
    // Binds the place and date label, filled by setPlaceDate, and the validity warning toggled by
    // setNotValid.
    target.mPlaceDate = Utils.findRequiredViewAsType(source, R.id.round_game_card_place_date, "field 'mPlaceDate'", TextView.class);
    target.mNotValid = Utils.findRequiredViewAsType(source, R.id.round_game_card_not_valid, "field 'mNotValid'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    RoundGameViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a later call hits the check above.
    this.target = null;

    // After this point any use of a view field in the holder throws a NullPointerException.
    // Binding again needs a new instance.
    target.mContainer = null;
    target.mHomeTeamShield = null;
    target.mHomeTeamPosition = null;
    target.mHomeTeamName = null;
    target.mHomeTeamResultsContainer = null;
    target.mHomeTeamResultOne = null;
    target.mHomeTeamResultTwo = null;
    target.mHomeTeamResultThree = null;
    target.mHomeTeamResultFour = null;
    target.mHomeTeamResultFive = null;
    target.mHomeTeamTotalScore = null;
    target.mHomeTeamScore = null;
    target.mAwayTeamShield = null;
    target.mAwayTeamName = null;
    target.mAwayTeamPosition = null;
    target.mAwayTeamResultsContainer = null;
    target.mAwayTeamResultOne = null;
    target.mAwayTeamResultTwo = null;
    target.mAwayTeamResultThree = null;
    target.mAwayTeamResultFour = null;
    target.mAwayTeamResultFive = null;
    target.mAwayTeamTotalScore = null;
    target.mAwayTeamScore = null;
    target.mLive = null;
    target.mPlaceDate = null;
    target.mNotValid = null;
  }
}
