/*
 * Looks up the ten views of a game players card in the given source view and stores them straight
 * into the view holder's fields, then clears those fields again when unbind is called.
 * Construction binds at once, so the source must already hold the inflated card layout. The
 * binding keeps the only reference to the target, and that reference also marks whether unbind has
 * already run.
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

/**
 * ButterKnife binding for RoundGamePlayersViewHolder: fills the round_game_players_card views and
 * nulls them on unbind.
 */
public class RoundGamePlayersViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; a null value here is what makes a
   * second unbind throw.
   */
  private RoundGamePlayersViewHolder target;

  @UiThread
  public RoundGamePlayersViewHolder_ViewBinding(final RoundGamePlayersViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view found has another type;
    // the quoted field name goes into that error message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_container, "field 'mContainer'", CardView.class);
    target.mHomeContainer = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_home_container, "field 'mHomeContainer'", LinearLayout.class);
    target.mHomeName = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_home_name, "field 'mHomeName'", TextView.class);
    target.mHomePosition = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_home_position, "field 'mHomePosition'", TextView.class);
    target.mHomeScore = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_home_score, "field 'mHomeScore'", TextView.class);
    target.mAwayContainer = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_away_container, "field 'mAwayContainer'", LinearLayout.class);
    target.mAwayName = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_away_name, "field 'mAwayName'", TextView.class);
    target.mAwayPosition = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_away_position, "field 'mAwayPosition'", TextView.class);
    target.mAwayScore = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_away_score, "field 'mAwayScore'", TextView.class);
    target.mPlayerHint = Utils.findRequiredViewAsType(source, R.id.round_game_players_card_player_hint, "field 'mPlayerHint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoundGamePlayersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field resets, so any later unbind call hits the check above.
    this.target = null;

    target.mContainer = null;
    target.mHomeContainer = null;
    target.mHomeName = null;
    target.mHomePosition = null;
    target.mHomeScore = null;
    target.mAwayContainer = null;
    target.mAwayName = null;
    target.mAwayPosition = null;
    target.mAwayScore = null;
    target.mPlayerHint = null;
  }
}
