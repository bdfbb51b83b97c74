/*
 * Binds and releases the five divider views of one bench line: the constructor looks up each view
 * by id in the source view and stores it on the target, and unbind sets them back to null.
 */
package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TeamBenchViewHolder$LineUI_ViewBinding implements Unbinder {
  private TeamBenchViewHolder.LineUI target;

  @UiThread
  public TeamBenchViewHolder$LineUI_ViewBinding(TeamBenchViewHolder.LineUI target,
      View source) {
    this.target = target;

    target.mDividerOne = Utils.findRequiredView(source, R.id.field_line_divider_one, "field 'mDividerOne'");
    target.mDividerTwo = Utils.findRequiredView(source, R.id.field_line_divider_two, "field 'mDividerTwo'");
    target.mDividerThree = Utils.findRequiredView(source, R.id.field_line_divider_three, "field 'mDividerThree'");
    target.mDividerFour = Utils.findRequiredView(source, R.id.field_line_divider_four, "field 'mDividerFour'");
    target.mDividerFive = Utils.findRequiredView(source, R.id.field_line_divider_five, "field 'mDividerFive'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamBenchViewHolder.LineUI target = this.target;
    // A second unbind throws here because the first call cleared target; target is cleared before
    // the fields are nulled, so this binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDividerOne = null;
    target.mDividerTwo = null;
    target.mDividerThree = null;
    target.mDividerFour = null;
    target.mDividerFive = null;
  }
}
