/*
 * Binds the four views of a standings club row onto a StandingsViewHolder's fields and clears them
 * on unbind. The constructor runs on the UI thread, and unbind may run only once.
 */
package br.com.jalmerix.cartoleiro.view.standings.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StandingsViewHolder_ViewBinding implements Unbinder {
  private StandingsViewHolder target;

  @UiThread
  public StandingsViewHolder_ViewBinding(StandingsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.standings_card_position, "field 'mPosition'", TextView.class);
    target.mShield = Utils.findRequiredViewAsType(source, R.id.standings_card_shield, "field 'mShield'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.standings_card_name, "field 'mName'", TextView.class);
    target.mResults = Utils.findRequiredViewAsType(source, R.id.standings_card_results, "field 'mResults'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandingsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.mPosition = null;
    target.mShield = null;
    target.mName = null;
    target.mResults = null;
  }
}
