package br.com.jalmerix.cartoleiro.view.topteam.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for TopTeamFieldViewHolder.
 * It fills the card container fields from the row view and clears them on unbind; the rows
 * of the field are bound by the LineUI bindings.
 */
public class TopTeamFieldViewHolder_ViewBinding implements Unbinder {
  private TopTeamFieldViewHolder target;

  @UiThread
  public TopTeamFieldViewHolder_ViewBinding(TopTeamFieldViewHolder target, View source) {
    this.target = target;

    // Every id is required: a missing one throws with the field name in the message.
    target.mContainer = Utils.findRequiredView(source, R.id.team_field_card_container, "field 'mContainer'");
    target.mInsideContainer = Utils.findRequiredView(source, R.id.team_field_card_inside_container, "field 'mInsideContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTeamFieldViewHolder target = this.target;
    // The first unbind clears the target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mInsideContainer = null;
  }
}
