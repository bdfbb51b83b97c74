/*
 * Resolves the round title card's container and title into the holder when ButterKnife.bind runs
 * in its constructor. A missing id or a wrong view type throws at once, so both fields are
 * non-null afterwards.
 */
package br.com.jalmerix.cartoleiro.view.league.playoff.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for LeaguePlayoffRoundTitleViewHolder: fills the
 * league_playoff_round_title_card views and nulls them on unbind.
 */
public class LeaguePlayoffRoundTitleViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private LeaguePlayoffRoundTitleViewHolder target;

  @UiThread
  public LeaguePlayoffRoundTitleViewHolder_ViewBinding(final LeaguePlayoffRoundTitleViewHolder target, View source) {
    this.target = target;

    // The container is requested as a RelativeLayout, so changing the layout's root type breaks
    // the lookup.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_title_card_container, "field 'mContainer'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.league_playoff_round_title_card_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaguePlayoffRoundTitleViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTitle = null;
  }
}
