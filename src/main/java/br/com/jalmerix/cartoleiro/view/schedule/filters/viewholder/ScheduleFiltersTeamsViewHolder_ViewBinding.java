/*
 * Looks up the views of a twenty-team filter card and stores them in a
 * ScheduleFiltersTeamsViewHolder, then clears them again on request. The constructor resolves
 * sixty views, three per team (a SquareRelativeLayout container, a shield ImageView and a checked
 * ImageView), from one source view and writes each into a field of the holder. The binding keeps
 * the holder in its own field until unbind runs, so each instance supports one bind followed by at
 * most one successful unbind. unbind drops the holder reference first and then nulls every field
 * the constructor filled, in the same team order.
 */
package br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.view.custom.SquareRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so callers that get this object from a bind call can release
 * the views later without knowing its concrete type.
 */
public class ScheduleFiltersTeamsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; its null state is the only signal that
   * the bindings were already cleared.
   */
  private ScheduleFiltersTeamsViewHolder target;

  /**
   * Must run on the main thread because it reads the view tree of source. Source must contain
   * every one of the sixty ids; the holder's fields are written in place, so target is mutated
   * rather than copied.
   */
  @UiThread
  public ScheduleFiltersTeamsViewHolder_ViewBinding(ScheduleFiltersTeamsViewHolder target,
      View source) {
    // Stored before any lookup so unbind can reach the same holder, but if a later lookup throws,
    // the constructor does not complete and no binding object reaches the caller.
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts the view to the given class; a
    // missing id or a wrong view type raises an IllegalStateException whose message includes the
    // quoted field text, so that text must name the field to make the failure readable.
    target.mTeamOneContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_one_container, "field 'mTeamOneContainer'", SquareRelativeLayout.class);
    // Shield and checked views are bound as plain ImageView, so any ImageView subclass in the
    // layout passes the cast, while the containers require SquareRelativeLayout or a subclass.
    target.mTeamOneShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_one_shield, "field 'mTeamOneShield'", ImageView.class);
    // Each team repeats this container, shield, checked triple with ids of the form
    // schedule_filters_teams_card_team_<number>_<part>. Adding a team means adding three lookups
    // here and three matching nulls in unbind.
    target.mTeamOneChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_one_checked, "field 'mTeamOneChecked'", ImageView.class);
    target.mTeamTwoContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_two_container, "field 'mTeamTwoContainer'", SquareRelativeLayout.class);
    target.mTeamTwoShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_two_shield, "field 'mTeamTwoShield'", ImageView.class);
    target.mTeamTwoChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_two_checked, "field 'mTeamTwoChecked'", ImageView.class);
    // Lookups run strictly in team order, so if team three's container id is absent from the
    // layout, teams one and two are already assigned on the holder when the exception escapes.
    target.mTeamThreeContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_three_container, "field 'mTeamThreeContainer'", SquareRelativeLayout.class);
    target.mTeamThreeShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_three_shield, "field 'mTeamThreeShield'", ImageView.class);
    target.mTeamThreeChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_three_checked, "field 'mTeamThreeChecked'", ImageView.class);
    target.mTeamFourContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_four_container, "field 'mTeamFourContainer'", SquareRelativeLayout.class);
    target.mTeamFourShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_four_shield, "field 'mTeamFourShield'", ImageView.class);
    target.mTeamFourChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_four_checked, "field 'mTeamFourChecked'", ImageView.class);
    target.mTeamFiveContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_five_container, "field 'mTeamFiveContainer'", SquareRelativeLayout.class);
    target.mTeamFiveShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_five_shield, "field 'mTeamFiveShield'", ImageView.class);
    target.mTeamFiveChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_five_checked, "field 'mTeamFiveChecked'", ImageView.class);
    target.mTeamSixContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_six_container, "field 'mTeamSixContainer'", SquareRelativeLayout.class);
    target.mTeamSixShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_six_shield, "field 'mTeamSixShield'", ImageView.class);
    target.mTeamSixChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_six_checked, "field 'mTeamSixChecked'", ImageView.class);
    target.mTeamSevenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_seven_container, "field 'mTeamSevenContainer'", SquareRelativeLayout.class);
    target.mTeamSevenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_seven_shield, "field 'mTeamSevenShield'", ImageView.class);
    target.mTeamSevenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_seven_checked, "field 'mTeamSevenChecked'", ImageView.class);
    // Team eight follows the same triple. A renamed id in the layout shows up here only at run
    // time, as the exception from the lookup, not as a silent null.
    target.mTeamEightContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eight_container, "field 'mTeamEightContainer'", SquareRelativeLayout.class);
    target.mTeamEightShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eight_shield, "field 'mTeamEightShield'", ImageView.class);
    target.mTeamEightChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eight_checked, "field 'mTeamEightChecked'", ImageView.class);
    target.mTeamNineContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_nine_container, "field 'mTeamNineContainer'", SquareRelativeLayout.class);
    target.mTeamNineShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_nine_shield, "field 'mTeamNineShield'", ImageView.class);
    target.mTeamNineChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_nine_checked, "field 'mTeamNineChecked'", ImageView.class);
    target.mTeamTenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_ten_container, "field 'mTeamTenContainer'", SquareRelativeLayout.class);
    target.mTeamTenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_ten_shield, "field 'mTeamTenShield'", ImageView.class);
    target.mTeamTenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_ten_checked, "field 'mTeamTenChecked'", ImageView.class);
    target.mTeamElevenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eleven_container, "field 'mTeamElevenContainer'", SquareRelativeLayout.class);
    target.mTeamElevenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eleven_shield, "field 'mTeamElevenShield'", ImageView.class);
    target.mTeamElevenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eleven_checked, "field 'mTeamElevenChecked'", ImageView.class);
    target.mTeamTwelveContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_twelve_container, "field 'mTeamTwelveContainer'", SquareRelativeLayout.class);
    target.mTeamTwelveShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_twelve_shield, "field 'mTeamTwelveShield'", ImageView.class);
    target.mTeamTwelveChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_twelve_checked, "field 'mTeamTwelveChecked'", ImageView.class);
    // From team thirteen on, the id names keep the same spelled-out number pattern, so the field
    // name, the id and the quoted description must all change together when edited.
    target.mTeamThirteenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_thirteen_container, "field 'mTeamThirteenContainer'", SquareRelativeLayout.class);
    target.mTeamThirteenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_thirteen_shield, "field 'mTeamThirteenShield'", ImageView.class);
    target.mTeamThirteenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_thirteen_checked, "field 'mTeamThirteenChecked'", ImageView.class);
    target.mTeamFourteenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_fourteen_container, "field 'mTeamFourteenContainer'", SquareRelativeLayout.class);
    target.mTeamFourteenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_fourteen_shield, "field 'mTeamFourteenShield'", ImageView.class);
    target.mTeamFourteenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_fourteen_checked, "field 'mTeamFourteenChecked'", ImageView.class);
    target.mTeamFifteenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_fifteen_container, "field 'mTeamFifteenContainer'", SquareRelativeLayout.class);
    target.mTeamFifteenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_fifteen_shield, "field 'mTeamFifteenShield'", ImageView.class);
    target.mTeamFifteenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_fifteen_checked, "field 'mTeamFifteenChecked'", ImageView.class);
    target.mTeamSixteenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_sixteen_container, "field 'mTeamSixteenContainer'", SquareRelativeLayout.class);
    target.mTeamSixteenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_sixteen_shield, "field 'mTeamSixteenShield'", ImageView.class);
    target.mTeamSixteenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_sixteen_checked, "field 'mTeamSixteenChecked'", ImageView.class);
    target.mTeamSeventeenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_seventeen_container, "field 'mTeamSeventeenContainer'", SquareRelativeLayout.class);
    target.mTeamSeventeenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_seventeen_shield, "field 'mTeamSeventeenShield'", ImageView.class);
    target.mTeamSeventeenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_seventeen_checked, "field 'mTeamSeventeenChecked'", ImageView.class);
    target.mTeamEighteenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eighteen_container, "field 'mTeamEighteenContainer'", SquareRelativeLayout.class);
    target.mTeamEighteenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eighteen_shield, "field 'mTeamEighteenShield'", ImageView.class);
    target.mTeamEighteenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_eighteen_checked, "field 'mTeamEighteenChecked'", ImageView.class);
    target.mTeamNineteenContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_nineteen_container, "field 'mTeamNineteenContainer'", SquareRelativeLayout.class);
    target.mTeamNineteenShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_nineteen_shield, "field 'mTeamNineteenShield'", ImageView.class);
    target.mTeamNineteenChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_nineteen_checked, "field 'mTeamNineteenChecked'", ImageView.class);
    // The last triple; after it, all sixty fields on target are non-null, which code in the holder
    // can rely on from the moment construction returns.
    target.mTeamTwentyContainer = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_twenty_container, "field 'mTeamTwentyContainer'", SquareRelativeLayout.class);
    target.mTeamTwentyShield = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_twenty_shield, "field 'mTeamTwentyShield'", ImageView.class);
    target.mTeamTwentyChecked = Utils.findRequiredViewAsType(source, R.id.schedule_filters_teams_card_team_twenty_checked, "field 'mTeamTwentyChecked'", ImageView.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, otherwise the
   * holder's view fields would stay set and the guard below would never fire.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the view fields are nulled, while the
    // method still needs the holder.
    ScheduleFiltersTeamsViewHolder target = this.target;
    // A second unbind on the same instance fails here instead of silently doing nothing, since the
    // first call left the field null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding itself no longer holds the holder even
    // while the nulling below is still in progress.
    this.target = null;

    // Nulls the same sixty fields the constructor set, in the same order, so the holder no longer
    // references the views; any holder code that reads these fields after unbind will get null.
    target.mTeamOneContainer = null;
    target.mTeamOneShield = null;
    target.mTeamOneChecked = null;
    target.mTeamTwoContainer = null;
    target.mTeamTwoShield = null;
    target.mTeamTwoChecked = null;
    target.mTeamThreeContainer = null;
    target.mTeamThreeShield = null;
    target.mTeamThreeChecked = null;
    target.mTeamFourContainer = null;
    target.mTeamFourShield = null;
    target.mTeamFourChecked = null;
    target.mTeamFiveContainer = null;
    target.mTeamFiveShield = null;
    target.mTeamFiveChecked = null;
    target.mTeamSixContainer = null;
    target.mTeamSixShield = null;
    target.mTeamSixChecked = null;
    target.mTeamSevenContainer = null;
    target.mTeamSevenShield = null;
    target.mTeamSevenChecked = null;
    target.mTeamEightContainer = null;
    target.mTeamEightShield = null;
    target.mTeamEightChecked = null;
    target.mTeamNineContainer = null;
    target.mTeamNineShield = null;
    target.mTeamNineChecked = null;
    target.mTeamTenContainer = null;
    target.mTeamTenShield = null;
    target.mTeamTenChecked = null;
    target.mTeamElevenContainer = null;
    target.mTeamElevenShield = null;
    target.mTeamElevenChecked = null;
    target.mTeamTwelveContainer = null;
    target.mTeamTwelveShield = null;
    target.mTeamTwelveChecked = null;
    target.mTeamThirteenContainer = null;
    target.mTeamThirteenShield = null;
    target.mTeamThirteenChecked = null;
    target.mTeamFourteenContainer = null;
    target.mTeamFourteenShield = null;
    target.mTeamFourteenChecked = null;
    target.mTeamFifteenContainer = null;
    target.mTeamFifteenShield = null;
    target.mTeamFifteenChecked = null;
    target.mTeamSixteenContainer = null;
    target.mTeamSixteenShield = null;
    target.mTeamSixteenChecked = null;
    target.mTeamSeventeenContainer = null;
    target.mTeamSeventeenShield = null;
    target.mTeamSeventeenChecked = null;
    target.mTeamEighteenContainer = null;
    target.mTeamEighteenShield = null;
    target.mTeamEighteenChecked = null;
    target.mTeamNineteenContainer = null;
    target.mTeamNineteenShield = null;
    target.mTeamNineteenChecked = null;
    target.mTeamTwentyContainer = null;
    target.mTeamTwentyShield = null;
    // Last of the sixty; a field added to the constructor but not to this list would keep its view
    // after unbind.
    target.mTeamTwentyChecked = null;
  }
}
