/*
 * Resolves the image, name and description of a saved league's card into the holder when its
 * constructor calls ButterKnife.bind. A lookup throws if the view is missing or has another type.
 */
package br.com.jalmerix.cartoleiro.view.league.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for LeagueDBViewHolder: fills the league_card views and nulls them on unbind.
 */
public class LeagueDBViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private LeagueDBViewHolder target;

  @UiThread
  public LeagueDBViewHolder_ViewBinding(final LeagueDBViewHolder target, View source) {
    this.target = target;

    // bindLeague loads the league image into this view and writes the name and description into
    // the other two.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.league_card_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.league_card_name, "field 'mName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.league_card_description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeagueDBViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mDescription = null;
  }
}
