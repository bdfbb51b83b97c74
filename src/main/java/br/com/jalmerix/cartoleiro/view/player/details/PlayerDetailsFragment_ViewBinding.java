/*
 * Connects PlayerDetailsFragment's fields to the views of its layout through ButterKnife and
 * routes the retry button's taps to onPlayerDetailsErrorButtonClick. The constructor does every
 * lookup at once against the given root view and keeps the retry button so unbind() can reach it
 * later. unbind() clears the target, nulls the 33 view fields and detaches the click listener, so
 * the fragment's fields hold views only between these two calls and must be bound again after a
 * new layout is inflated.
 */
package br.com.jalmerix.cartoleiro.view.player.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Binds PlayerDetailsFragment's views and the retry button's click handler; unbind() undoes both
 * and may run only once.
 */
public class PlayerDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its null value is what marks the binding as already
   * cleared.
   */
  private PlayerDetailsFragment target;

  /**
   * The only view the binding keeps itself, since it has no field on the fragment and unbind()
   * must still detach its listener.
   */
  private View mRetryButton;

  @UiThread
  public PlayerDetailsFragment_ViewBinding(final PlayerDetailsFragment target, View source) {
    // Stored before the lookups, matching unbind(), which clears it before nulling the fields.
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The scroll content, the error container and the progress bar are three separate views, so
    // the fragment can show exactly one of them at a time.
    target.mScrollContainer = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_scroll_container, "field 'mScrollContainer'", ScrollView.class);
    target.mPlayerDetailsErrorContainer = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_error_container, "field 'mPlayerDetailsErrorContainer'", LinearLayout.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_photo, "field 'mPhoto'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_name, "field 'mName'", TextView.class);
    target.mGames = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_games, "field 'mGames'", TextView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score, "field 'mScore'", TextView.class);
    target.mAverageScore = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_average_score, "field 'mAverageScore'", TextView.class);
    target.mMinEvaluation = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_card_min_evaluation, "field 'mMinEvaluation'", TextView.class);
    target.mTeamShield = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_team_shield, "field 'mTeamShield'", ImageView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_status, "field 'mStatus'", ImageView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_position, "field 'mPosition'", TextView.class);
    // Both charts are BarChart views from the MPAndroidChart library; a layout that declares
    // another chart class for these ids fails the type check here.
    target.mPricesChart = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_prices_chart, "field 'mPricesChart'", BarChart.class);
    target.mScoresChart = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_scores_chart, "field 'mScoresChart'", BarChart.class);
    // Nineteen score description text views follow, each with its own id and field; adding one
    // means a new layout id, a new field, a line here and a matching null in unbind().
    target.mScoreDescriptionOne = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_one, "field 'mScoreDescriptionOne'", TextView.class);
    target.mScoreDescriptionTwo = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_two, "field 'mScoreDescriptionTwo'", TextView.class);
    target.mScoreDescriptionThree = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_three, "field 'mScoreDescriptionThree'", TextView.class);
    target.mScoreDescriptionFour = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_four, "field 'mScoreDescriptionFour'", TextView.class);
    target.mScoreDescriptionFive = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_five, "field 'mScoreDescriptionFive'", TextView.class);
    target.mScoreDescriptionSix = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_six, "field 'mScoreDescriptionSix'", TextView.class);
    target.mScoreDescriptionSeven = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_seven, "field 'mScoreDescriptionSeven'", TextView.class);
    target.mScoreDescriptionEight = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_eight, "field 'mScoreDescriptionEight'", TextView.class);
    target.mScoreDescriptionNine = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_nine, "field 'mScoreDescriptionNine'", TextView.class);
    target.mScoreDescriptionTen = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_ten, "field 'mScoreDescriptionTen'", TextView.class);
    target.mScoreDescriptionEleven = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_eleven, "field 'mScoreDescriptionEleven'", TextView.class);
    target.mScoreDescriptionTwelve = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_twelve, "field 'mScoreDescriptionTwelve'", TextView.class);
    target.mScoreDescriptionThirteen = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_thirteen, "field 'mScoreDescriptionThirteen'", TextView.class);
    target.mScoreDescriptionFourteen = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_fourteen, "field 'mScoreDescriptionFourteen'", TextView.class);
    target.mScoreDescriptionFifteen = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_fifteen, "field 'mScoreDescriptionFifteen'", TextView.class);
    target.mScoreDescriptionSixteen = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_sixteen, "field 'mScoreDescriptionSixteen'", TextView.class);
    target.mScoreDescriptionSeventeen = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_seventeen, "field 'mScoreDescriptionSeventeen'", TextView.class);
    target.mScoreDescriptionEighteen = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_eighteen, "field 'mScoreDescriptionEighteen'", TextView.class);
    target.mScoreDescriptionNineteen = Utils.findRequiredViewAsType(source, R.id.player_details_fragment_score_description_nineteen, "field 'mScoreDescriptionNineteen'", TextView.class);
    // Looked up as a plain View because only a click listener is attached; the quoted text names
    // the handler method in the error if the id is missing.
    View view = Utils.findRequiredView(source, R.id.player_details_fragment_button_retry, "method 'onPlayerDetailsErrorButtonClick'");
    // Kept so unbind() can remove the listener without looking the view up again.
    mRetryButton = view;
    // Debouncing means a burst of rapid taps starts one retry, not one per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The final target parameter is captured here, so the listener keeps the fragment
        // reachable until it is detached in unbind().
        target.onPlayerDetailsErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerDetailsFragment target = this.target;
    // Reading the field into a local first lets the checks and nulling below work after
    // this.target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() fail on the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here in the same order, 33 in all; a field
    // left out would keep its view after unbind.
    target.mProgressBar = null;
    target.mScrollContainer = null;
    target.mPlayerDetailsErrorContainer = null;
    target.mPhoto = null;
    target.mName = null;
    target.mGames = null;
    target.mScore = null;
    target.mAverageScore = null;
    target.mMinEvaluation = null;
    target.mTeamShield = null;
    target.mStatus = null;
    target.mPosition = null;
    // The charts are released like any other view; nothing on them is cleared first.
    target.mPricesChart = null;
    target.mScoresChart = null;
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

    // The listener captures the fragment, so it is detached before the button reference is
    // dropped.
    mRetryButton.setOnClickListener(null);
    // After this the binding holds no reference to the view tree or the fragment.
    mRetryButton = null;
  }
}
