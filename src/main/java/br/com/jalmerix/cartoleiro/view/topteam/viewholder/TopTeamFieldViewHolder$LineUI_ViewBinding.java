/*
 * Binds and releases the five divider views of a TopTeamFieldViewHolder.LineUI. The constructor
 * looks each divider up by id under the given root view and stores it in the matching field, and
 * unbind sets those fields back to null. ButterKnife.bind on a LineUI goes through this class, and
 * unbind may run only once per binding.
 */
package br.com.jalmerix.cartoleiro.view.topteam.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TopTeamFieldViewHolder$LineUI_ViewBinding implements Unbinder {
  private TopTeamFieldViewHolder.LineUI target;

  @UiThread
  public TopTeamFieldViewHolder$LineUI_ViewBinding(TopTeamFieldViewHolder.LineUI target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found under source, and the quoted text names the
    // field in that error.
    target.mDividerOne = Utils.findRequiredView(source, R.id.field_line_divider_one, "field 'mDividerOne'");
    target.mDividerTwo = Utils.findRequiredView(source, R.id.field_line_divider_two, "field 'mDividerTwo'");
    target.mDividerThree = Utils.findRequiredView(source, R.id.field_line_divider_three, "field 'mDividerThree'");
    target.mDividerFour = Utils.findRequiredView(source, R.id.field_line_divider_four, "field 'mDividerFour'");
    target.mDividerFive = Utils.findRequiredView(source, R.id.field_line_divider_five, "field 'mDividerFive'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTeamFieldViewHolder.LineUI target = this.target;
    // A second unbind fails here because the first one already set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDividerOne = null;
    target.mDividerTwo = null;
    target.mDividerThree = null;
    target.mDividerFour = null;
    target.mDividerFive = null;
  }
}
