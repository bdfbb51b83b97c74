/*
 * Binds the five divider views of a TeamFieldViewHolder.LineUI row with ButterKnife and clears
 * them again. The constructor looks each required id up in the source view and stores it in the
 * target's fields. unbind releases them and may run only once, since a second call finds the
 * target already null and throws.
 */
package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TeamFieldViewHolder$LineUI_ViewBinding implements Unbinder {
  private TeamFieldViewHolder.LineUI target;

  @UiThread
  public TeamFieldViewHolder$LineUI_ViewBinding(TeamFieldViewHolder.LineUI target, View source) {
    this.target = target;

    // findRequiredView throws when an id is absent from source, so every row layout passed to
    // LineUI must contain all five divider ids.
    target.mDividerOne = Utils.findRequiredView(source, R.id.field_line_divider_one, "field 'mDividerOne'");
    target.mDividerTwo = Utils.findRequiredView(source, R.id.field_line_divider_two, "field 'mDividerTwo'");
    target.mDividerThree = Utils.findRequiredView(source, R.id.field_line_divider_three, "field 'mDividerThree'");
    target.mDividerFour = Utils.findRequiredView(source, R.id.field_line_divider_four, "field 'mDividerFour'");
    target.mDividerFive = Utils.findRequiredView(source, R.id.field_line_divider_five, "field 'mDividerFive'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamFieldViewHolder.LineUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDividerOne = null;
    target.mDividerTwo = null;
    target.mDividerThree = null;
    target.mDividerFour = null;
    target.mDividerFive = null;
  }
}
