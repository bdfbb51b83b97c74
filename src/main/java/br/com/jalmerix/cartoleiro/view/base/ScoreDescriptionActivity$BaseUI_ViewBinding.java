/*
 * Connects the view fields of ScoreDescriptionActivity.BaseUI to the views of a given layout, and
 * later releases them. The constructor looks up each view by resource id inside the source view
 * and assigns it directly into the target's package-visible fields. unbind sets the same fields
 * back to null, so the two lists must stay in step, field for field, whenever BaseUI gains or
 * loses a bound view. An instance can be unbound only once, because it drops its target reference
 * on the first call.
 */
package br.com.jalmerix.cartoleiro.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScoreDescriptionActivity$BaseUI_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats a null value here as a sign
   * that it was already called.
   */
  private ScoreDescriptionActivity.BaseUI target;

  /**
   * Must run on the UI thread. Each required lookup throws when its id is absent from source, and
   * each typed lookup also throws when the view is not of the given class. The error names the
   * field through the description string, so a layout missing any of these ids cannot be bound at
   * all.
   */
  @UiThread
  public ScoreDescriptionActivity$BaseUI_ViewBinding(ScoreDescriptionActivity.BaseUI target,
      View source) {
    this.target = target;

    // The container is fetched without a type, so any View subclass is accepted; every other field
    // is checked against TextView, RelativeLayout or ImageView.
    target.mScoreDescriptionView = Utils.findRequiredView(source, R.id.score_description_view_container, "field 'mScoreDescriptionView'");
    target.mScoreDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.score_description_view_inside_container_title, "field 'mScoreDescriptionTitle'", TextView.class);
    target.mPlayerTeamsContainer = Utils.findRequiredViewAsType(source, R.id.score_description_view_teams_container, "field 'mPlayerTeamsContainer'", RelativeLayout.class);
    target.mPlayerTeamsImage = Utils.findRequiredViewAsType(source, R.id.score_description_view_inside_container_teams_container_image, "field 'mPlayerTeamsImage'", ImageView.class);
    target.mPlayerTeams = Utils.findRequiredViewAsType(source, R.id.score_description_view_inside_container_teams_container_teams, "field 'mPlayerTeams'", TextView.class);
    target.mGraph = Utils.findRequiredViewAsType(source, R.id.score_description_view_graph, "field 'mGraph'", ImageView.class);
    target.mScoreDescriptionOne = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_one, "field 'mScoreDescriptionOne'", TextView.class);
    target.mScoreDescriptionTwo = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_two, "field 'mScoreDescriptionTwo'", TextView.class);
    target.mScoreDescriptionThree = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_three, "field 'mScoreDescriptionThree'", TextView.class);
    target.mScoreDescriptionFour = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_four, "field 'mScoreDescriptionFour'", TextView.class);
    target.mScoreDescriptionFive = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_five, "field 'mScoreDescriptionFive'", TextView.class);
    target.mScoreDescriptionSix = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_six, "field 'mScoreDescriptionSix'", TextView.class);
    target.mScoreDescriptionSeven = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_seven, "field 'mScoreDescriptionSeven'", TextView.class);
    target.mScoreDescriptionEight = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_eight, "field 'mScoreDescriptionEight'", TextView.class);
    target.mScoreDescriptionNine = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_nine, "field 'mScoreDescriptionNine'", TextView.class);
    target.mScoreDescriptionTen = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_ten, "field 'mScoreDescriptionTen'", TextView.class);
    target.mScoreDescriptionEleven = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_eleven, "field 'mScoreDescriptionEleven'", TextView.class);
    target.mScoreDescriptionTwelve = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_twelve, "field 'mScoreDescriptionTwelve'", TextView.class);
    target.mScoreDescriptionThirteen = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_thirteen, "field 'mScoreDescriptionThirteen'", TextView.class);
    target.mScoreDescriptionFourteen = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_fourteen, "field 'mScoreDescriptionFourteen'", TextView.class);
    target.mScoreDescriptionFifteen = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_fifteen, "field 'mScoreDescriptionFifteen'", TextView.class);
    target.mScoreDescriptionSixteen = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_sixteen, "field 'mScoreDescriptionSixteen'", TextView.class);
    target.mScoreDescriptionSeventeen = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_seventeen, "field 'mScoreDescriptionSeventeen'", TextView.class);
    target.mScoreDescriptionEighteen = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_eighteen, "field 'mScoreDescriptionEighteen'", TextView.class);
    target.mScoreDescriptionNineteen = Utils.findRequiredViewAsType(source, R.id.score_description_view_score_description_nineteen, "field 'mScoreDescriptionNineteen'", TextView.class);
    target.mNeutralButton = Utils.findRequiredViewAsType(source, R.id.score_description_view_inside_container_buttons_container_neutral_button, "field 'mNeutralButton'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScoreDescriptionActivity.BaseUI target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the target reachable for the nulling below after the field itself is
    // cleared.
    this.target = null;

    // Nulling every field lets the views be collected while the BaseUI object lives on; any use of
    // these fields after this point gets null.
    target.mScoreDescriptionView = null;
    target.mScoreDescriptionTitle = null;
    target.mPlayerTeamsContainer = null;
    target.mPlayerTeamsImage = null;
    target.mPlayerTeams = null;
    target.mGraph = null;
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
    target.mNeutralButton = null;
  }
}
