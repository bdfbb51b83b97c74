package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for TeamBenchViewHolder.
 * It fills the card container fields from the row view and clears them on unbind; the rows
 * of the field are bound by the LineUI bindings.
 */
public class TeamBenchViewHolder_ViewBinding implements Unbinder {
  private TeamBenchViewHolder target;

  @UiThread
  public TeamBenchViewHolder_ViewBinding(TeamBenchViewHolder target, View source) {
    this.target = target;

    // Every id is required: a missing one throws with the field name in the message.
    target.mContainer = Utils.findRequiredView(source, R.id.team_bench_card_container, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamBenchViewHolder target = this.target;
    // The first unbind clears the target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
