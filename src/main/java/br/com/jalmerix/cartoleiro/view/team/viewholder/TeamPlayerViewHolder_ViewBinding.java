/*
 * Binds a TeamPlayerViewHolder to its player card. The constructor looks up each required id in
 * the card view, casts it and writes it into the holder's field of the same name, then wires the
 * player-teams image to target.onPlayerTeamsImageClick. unbind clears target first, then nulls
 * every bound field and finally detaches the click listener. The holder's fields are therefore
 * usable only between construction, which runs on the UI thread, and unbind.
 */
package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the view fields of a TeamPlayerViewHolder from its card layout and wires the player-teams
 * image click. unbind() reverses all of it and may run only once per instance.
 */
public class TeamPlayerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is non-null from construction until unbind, and setting it to null
   * is what marks the bindings as cleared.
   */
  private TeamPlayerViewHolder target;

  /**
   * Kept only so unbind() can detach the click listener after target.mPlayerTeamsImage is nulled.
   */
  private View playerTeamsImageView;

  /**
   * source is the card root that every id is searched in. target is final so the click listener
   * can capture it.
   */
  @UiThread
  public TeamPlayerViewHolder_ViewBinding(final TeamPlayerViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type; the description names the
    // field in that error.
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.team_player_card_bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    // Each field must match the view class in the layout or a subclass of it, so changing a view
    // type in the card layout needs the field type and this lookup changed together.
    target.mCaptain = Utils.findRequiredViewAsType(source, R.id.team_player_card_captain, "field 'mCaptain'", ImageView.class);
    // The container must be a CardView, not just any View, because the field is typed as one.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.team_player_card_container, "field 'mContainer'", CardView.class);
    target.mEnterExit = Utils.findRequiredViewAsType(source, R.id.team_player_card_enter_exit, "field 'mEnterExit'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.team_player_card_name, "field 'mName'", TextView.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.team_player_card_photo, "field 'mPhoto'", ImageView.class);
    target.mPlayerHint = Utils.findRequiredViewAsType(source, R.id.team_player_card_player_hint, "field 'mPlayerHint'", ImageView.class);
    target.mPlayerTeams = Utils.findRequiredViewAsType(source, R.id.team_player_card_player_teams_container_teams, "field 'mPlayerTeams'", TextView.class);
    target.mPlayerTeamsContainer = Utils.findRequiredViewAsType(source, R.id.team_player_card_player_teams_container, "field 'mPlayerTeamsContainer'", LinearLayout.class);
    // The image is both a field and the click source, so it is looked up first and cast
    // afterwards. Repeated taps are collapsed by the debouncing listener.
    view = Utils.findRequiredView(source, R.id.team_player_card_player_teams_container_image, "field 'mPlayerTeamsImage' and method 'onPlayerTeamsImageClick'");
    // castView reuses the view already found instead of searching again, and still throws if it is
    // not an ImageView.
    target.mPlayerTeamsImage = Utils.castView(view, R.id.team_player_card_player_teams_container_image, "field 'mPlayerTeamsImage'", ImageView.class);
    playerTeamsImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each debounced click goes straight to the holder. The listener keeps a reference to the
        // holder until unbind detaches it.
        target.onPlayerTeamsImageClick();
      }
    });
    // Price, score and description views follow. Their order here does not matter, since each
    // lookup is independent of the others.
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.team_player_card_position, "field 'mPosition'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.team_player_card_price, "field 'mPrice'", TextView.class);
    target.mPriceChange = Utils.findRequiredViewAsType(source, R.id.team_player_card_price_change, "field 'mPriceChange'", TextView.class);
    target.mPriceLabel = Utils.findRequiredViewAsType(source, R.id.team_player_card_price_label, "field 'mPriceLabel'", TextView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.team_player_card_score, "field 'mScore'", TextView.class);
    // mScoreCaptain alone needs an AppCompatTextView. A plain TextView under this id fails the
    // cast, while the other text fields accept any TextView.
    target.mScoreCaptain = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_captain, "field 'mScoreCaptain'", AppCompatTextView.class);
    // There are nineteen description fields, one per id from one to nineteen. Each needs its own
    // lookup here and its own null line in unbind, so adding or removing one means editing both
    // places and the layout.
    target.mScoreDescriptionOne = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_one, "field 'mScoreDescriptionOne'", TextView.class);
    target.mScoreDescriptionTwo = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_two, "field 'mScoreDescriptionTwo'", TextView.class);
    target.mScoreDescriptionThree = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_three, "field 'mScoreDescriptionThree'", TextView.class);
    target.mScoreDescriptionFour = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_four, "field 'mScoreDescriptionFour'", TextView.class);
    target.mScoreDescriptionFive = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_five, "field 'mScoreDescriptionFive'", TextView.class);
    target.mScoreDescriptionSix = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_six, "field 'mScoreDescriptionSix'", TextView.class);
    target.mScoreDescriptionSeven = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_seven, "field 'mScoreDescriptionSeven'", TextView.class);
    target.mScoreDescriptionEight = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_eight, "field 'mScoreDescriptionEight'", TextView.class);
    target.mScoreDescriptionNine = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_nine, "field 'mScoreDescriptionNine'", TextView.class);
    target.mScoreDescriptionTen = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_ten, "field 'mScoreDescriptionTen'", TextView.class);
    target.mScoreDescriptionEleven = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_eleven, "field 'mScoreDescriptionEleven'", TextView.class);
    target.mScoreDescriptionTwelve = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_twelve, "field 'mScoreDescriptionTwelve'", TextView.class);
    target.mScoreDescriptionThirteen = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_thirteen, "field 'mScoreDescriptionThirteen'", TextView.class);
    target.mScoreDescriptionFourteen = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_fourteen, "field 'mScoreDescriptionFourteen'", TextView.class);
    target.mScoreDescriptionFifteen = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_fifteen, "field 'mScoreDescriptionFifteen'", TextView.class);
    target.mScoreDescriptionSixteen = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_sixteen, "field 'mScoreDescriptionSixteen'", TextView.class);
    target.mScoreDescriptionSeventeen = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_seventeen, "field 'mScoreDescriptionSeventeen'", TextView.class);
    target.mScoreDescriptionEighteen = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_eighteen, "field 'mScoreDescriptionEighteen'", TextView.class);
    target.mScoreDescriptionNineteen = Utils.findRequiredViewAsType(source, R.id.team_player_card_score_description_nineteen, "field 'mScoreDescriptionNineteen'", TextView.class);
    // This is the last lookup; after it every holder field named in this constructor is non-null.
    target.mTeamShield = Utils.findRequiredViewAsType(source, R.id.team_player_card_team_shield, "field 'mTeamShield'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamPlayerViewHolder target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else. Without this, a second call would dereference a null target
    // instead of failing the check above.
    this.target = null;

    // Every field set in the constructor is nulled here, so the holder no longer keeps the card's
    // views.
    target.mBottomContainer = null;
    target.mCaptain = null;
    target.mContainer = null;
    target.mEnterExit = null;
    target.mName = null;
    target.mPhoto = null;
    target.mPlayerHint = null;
    target.mPlayerTeams = null;
    target.mPlayerTeamsContainer = null;
    // Only the holder's field is dropped here. The listener on the view stays attached until the
    // end of this method.
    target.mPlayerTeamsImage = null;
    target.mPosition = null;
    target.mPrice = null;
    target.mPriceChange = null;
    target.mPriceLabel = null;
    target.mScore = null;
    target.mScoreCaptain = null;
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
    target.mTeamShield = null;

    // Removes the listener that captured the holder, so the view stops calling into an unbound
    // holder.
    playerTeamsImageView.setOnClickListener(null);
    // Nulled so the binding object holds no view after unbind.
    playerTeamsImageView = null;
  }
}
