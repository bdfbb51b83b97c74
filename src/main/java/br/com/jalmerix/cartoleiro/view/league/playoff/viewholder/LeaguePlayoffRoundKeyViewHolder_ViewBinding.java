/*
 * Resolves the nine views of the round key card into the holder's package-private fields.
 * ButterKnife.bind in the holder's constructor creates this binding, so every field is set before
 * bindData runs. No listeners are attached here, because the holder sets its own click listeners
 * on the side containers in bindData.
 */
package br.com.jalmerix.cartoleiro.view.league.playoff.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for LeaguePlayoffRoundKeyViewHolder: fills the league_playoff_round_key_card
 * views and nulls them on unbind.
 */
public class LeaguePlayoffRoundKeyViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LeaguePlayoffRoundKeyViewHolder target;

  @UiThread
  public LeaguePlayoffRoundKeyViewHolder_ViewBinding(final LeaguePlayoffRoundKeyViewHolder target, View source) {
    this.target = target;

    // This must be the row's root view, because the holder's margin setters cast its layout params
    // to RecyclerView.LayoutParams.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_container, "field 'mContainer'", RelativeLayout.class);
    // The two side containers receive the team click listeners in bindData, and setUndefinedSide
    // clears them again for a side without a team.
    target.mHomeContainer = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_home_container, "field 'mHomeContainer'", LinearLayout.class);
    target.mHomeName = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_home_name, "field 'mHomeName'", TextView.class);
    // The score and players-played views are written on every bind, so none of them may be missing
    // from the layout.
    target.mHomeScore = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_home_score, "field 'mHomeScore'", TextView.class);
    target.mHomePlayersPlayed = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_home_players_played, "field 'mHomePlayersPlayed'", TextView.class);
    target.mAwayContainer = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_away_container, "field 'mAwayContainer'", LinearLayout.class);
    target.mAwayName = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_away_name, "field 'mAwayName'", TextView.class);
    target.mAwayScore = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_away_score, "field 'mAwayScore'", TextView.class);
    target.mAwayPlayersPlayed = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_key_card_away_players_played, "field 'mAwayPlayersPlayed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaguePlayoffRoundKeyViewHolder target = this.target;
    // A second call fails fast instead of nulling fields on a holder that may already be rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    target.mContainer = null;
    target.mHomeContainer = null;
    target.mHomeName = null;
    target.mHomeScore = null;
    target.mHomePlayersPlayed = null;
    target.mAwayContainer = null;
    target.mAwayName = null;
    target.mAwayScore = null;
    target.mAwayPlayersPlayed = null;
  }
}
