/*
 * Connects the matchup holder's seven view fields to views found by id in the item view, and
 * disconnects them again. The constructor looks up each view with findRequiredViewAsType, which
 * throws if the id is missing or has another type. unbind drops the target and nulls the same
 * fields, so the holder no longer holds the inflated views.
 */
package br.com.jalmerix.cartoleiro.view.share.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareLeaguePlayoffRoundKeyViewHolder_ViewBinding implements Unbinder {
     /**
      * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
      */
     private ShareLeaguePlayoffRoundKeyViewHolder target;

     @UiThread
     public ShareLeaguePlayoffRoundKeyViewHolder_ViewBinding(final ShareLeaguePlayoffRoundKeyViewHolder target,
             final View source) {
          this.target = target;

          // The quoted field name is used in the error message when this id is missing or has the
          // wrong view type.
          target.mContainer = Utils.findRequiredViewAsType(source, R.id.share_league_playoff_round_key_card_container,
                  "field 'mContainer'", RelativeLayout.class);
          target.mHomeName = Utils.findRequiredViewAsType(source, R.id.share_league_playoff_round_key_card_home_name,
                  "field 'mHomeName'", TextView.class);
          target.mHomeScore = Utils.findRequiredViewAsType(source, R.id.share_league_playoff_round_key_card_home_score,
                  "field 'mHomeScore'", TextView.class);
          target.mHomePlayersPlayed = Utils.findRequiredViewAsType(source,
                  R.id.share_league_playoff_round_key_card_home_players_played, "field 'mHomePlayersPlayed'", TextView.class);
          target.mAwayName = Utils.findRequiredViewAsType(source, R.id.share_league_playoff_round_key_card_away_name,
                  "field 'mAwayName'", TextView.class);
          target.mAwayScore = Utils.findRequiredViewAsType(source, R.id.share_league_playoff_round_key_card_away_score,
                  "field 'mAwayScore'", TextView.class);
          target.mAwayPlayersPlayed = Utils.findRequiredViewAsType(source,
                  R.id.share_league_playoff_round_key_card_away_players_played, "field 'mAwayPlayersPlayed'", TextView.class);
     }

     @CallSuper
     @Override
     public void unbind() {
          final ShareLeaguePlayoffRoundKeyViewHolder target = this.target;
          // Calling unbind twice fails here, because the first call already cleared target.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          // Each field set in the constructor is nulled, so the holder keeps no references to the
          // views.
          target.mContainer = null;
          target.mHomeName = null;
          target.mHomeScore = null;
          target.mHomePlayersPlayed = null;
          target.mAwayName = null;
          target.mAwayScore = null;
          target.mAwayPlayersPlayed = null;
     }
}
