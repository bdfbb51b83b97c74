/*
 * Binds a SchedulePlayerViewHolder's view fields to the child views of a source view, looked up by
 * id, and connects the card's button and graph views to the holder's onButtonClick and
 * onGraphClick. The constructor fills every holder field with ButterKnife's Utils lookups and
 * keeps the two clickable views so that unbind can detach their listeners later. unbind works
 * once: it drops the target, sets every holder field to null and removes both click listeners, and
 * a second call throws.
 */
package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.gridlayout.widget.GridLayout;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * While this object holds a non-null target the views stay bound; unbind's null check on it is
 * what detects a repeated unbind.
 */
public class SchedulePlayerViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind, so null means the bindings are
   * already released.
   */
  private SchedulePlayerViewHolder target;

  /**
   * The same View instance stored in target.mButton, kept here so unbind can remove the click
   * listener even after the holder field is nulled.
   */
  private View buttonView;

  /**
   * Only kept for its click listener; no holder field receives the graph view.
   */
  private View graphView;

  @UiThread
  public SchedulePlayerViewHolder_ViewBinding(final SchedulePlayerViewHolder target, View source) {
    this.target = target;

    // Reused local for the two clickable views, which need both a lookup and a listener.
    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_container, "field 'mContainer'", CardView.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_photo, "field 'mPhoto'", ImageView.class);
    target.mTeamShield = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_team_shield, "field 'mTeamShield'", ImageView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_status, "field 'mStatus'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_name, "field 'mName'", TextView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_position, "field 'mPosition'", TextView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score, "field 'mScore'", TextView.class);
    target.mAverageScore = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_average_score, "field 'mAverageScore'", TextView.class);
    target.mMinEvaluation = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_min_evaluation, "field 'mMinEvaluation'", TextView.class);
    target.mRoundGameHomeTeamShield = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_round_game_home_team_shield, "field 'mRoundGameHomeTeamShield'", ImageView.class);
    target.mRoundGameVersus = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_round_game_versus, "field 'mRoundGameVersus'", TextView.class);
    target.mRoundGameAwayTeamShield = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_round_game_away_team_shield, "field 'mRoundGameAwayTeamShield'", ImageView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_price, "field 'mPrice'", TextView.class);
    target.mPriceChange = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_price_change, "field 'mPriceChange'", TextView.class);
    target.mPlayerHint = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_player_hint, "field 'mPlayerHint'", ImageView.class);
    // Fetched as a plain View first because it serves both the mButton field and the onButtonClick
    // listener; castView then checks that it really is a Button.
    view = Utils.findRequiredView(source, R.id.schedule_player_card_button, "field 'mButton' and method 'onButtonClick'");
    target.mButton = Utils.castView(view, R.id.schedule_player_card_button, "field 'mButton'", Button.class);
    buttonView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has
    // handled the previous one, so a quick double tap reaches onButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured final constructor parameter rather than this.target, which
        // unbind sets to null; removing the listener in unbind is what stops calls after that.
        target.onButtonClick();
      }
    });
    // Bound as a plain View, so no class check is done for the divider.
    target.mDivider = Utils.findRequiredView(source, R.id.schedule_player_card_divider, "field 'mDivider'");
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_bottom_container, "field 'mBottomContainer'", GridLayout.class);
    // Nineteen score-description TextViews, one per id from one to nineteen, each bound the same
    // way as the fields above.
    target.mScoreDescriptionOne = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_one, "field 'mScoreDescriptionOne'", TextView.class);
    target.mScoreDescriptionTwo = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_two, "field 'mScoreDescriptionTwo'", TextView.class);
    target.mScoreDescriptionThree = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_three, "field 'mScoreDescriptionThree'", TextView.class);
    target.mScoreDescriptionFour = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_four, "field 'mScoreDescriptionFour'", TextView.class);
    target.mScoreDescriptionFive = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_five, "field 'mScoreDescriptionFive'", TextView.class);
    target.mScoreDescriptionSix = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_six, "field 'mScoreDescriptionSix'", TextView.class);
    target.mScoreDescriptionSeven = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_seven, "field 'mScoreDescriptionSeven'", TextView.class);
    target.mScoreDescriptionEight = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_eight, "field 'mScoreDescriptionEight'", TextView.class);
    target.mScoreDescriptionNine = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_nine, "field 'mScoreDescriptionNine'", TextView.class);
    target.mScoreDescriptionTen = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_ten, "field 'mScoreDescriptionTen'", TextView.class);
    target.mScoreDescriptionEleven = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_eleven, "field 'mScoreDescriptionEleven'", TextView.class);
    target.mScoreDescriptionTwelve = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_twelve, "field 'mScoreDescriptionTwelve'", TextView.class);
    target.mScoreDescriptionThirteen = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_thirteen, "field 'mScoreDescriptionThirteen'", TextView.class);
    target.mScoreDescriptionFourteen = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_fourteen, "field 'mScoreDescriptionFourteen'", TextView.class);
    target.mScoreDescriptionFifteen = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_fifteen, "field 'mScoreDescriptionFifteen'", TextView.class);
    target.mScoreDescriptionSixteen = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_sixteen, "field 'mScoreDescriptionSixteen'", TextView.class);
    target.mScoreDescriptionSeventeen = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_seventeen, "field 'mScoreDescriptionSeventeen'", TextView.class);
    target.mScoreDescriptionEighteen = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_eighteen, "field 'mScoreDescriptionEighteen'", TextView.class);
    target.mScoreDescriptionNineteen = Utils.findRequiredViewAsType(source, R.id.schedule_player_card_score_description_nineteen, "field 'mScoreDescriptionNineteen'", TextView.class);
    // Only the onGraphClick method is bound to this view, so the lookup description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.schedule_player_card_graph, "method 'onGraphClick'");
    graphView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGraphClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the rest of the method can still null
    // the holder's fields.
    SchedulePlayerViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target is already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views, so the holder no longer
    // reaches the card's view tree.
    target.mContainer = null;
    target.mPhoto = null;
    target.mTeamShield = null;
    target.mStatus = null;
    target.mName = null;
    target.mPosition = null;
    target.mScore = null;
    target.mAverageScore = null;
    target.mMinEvaluation = null;
    target.mRoundGameHomeTeamShield = null;
    target.mRoundGameVersus = null;
    target.mRoundGameAwayTeamShield = null;
    target.mPrice = null;
    target.mPriceChange = null;
    target.mPlayerHint = null;
    // Only the field is cleared here; the listener on the same view is removed below through
    // buttonView.
    target.mButton = null;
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

    // Both listeners capture the holder, so they are removed to stop the views from keeping it
    // reachable or calling its methods after unbind.
    buttonView.setOnClickListener(null);
    buttonView = null;
    graphView.setOnClickListener(null);
    graphView = null;
  }
}
