/*
 * Binds the five divider views of one bench line to the fields of a HomeBenchViewHolder.LineUI by
 * resource id, and nulls them again on unbind. Utils.findRequiredView throws if the source view
 * lacks any of these ids, so the line layout must contain all five dividers.
 */
package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeBenchViewHolder$LineUI_ViewBinding implements Unbinder {
  private HomeBenchViewHolder.LineUI target;

  @UiThread
  public HomeBenchViewHolder$LineUI_ViewBinding(HomeBenchViewHolder.LineUI target, View source) {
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
    // target is read into a local and the field is nulled first, so a second unbind sees null and
    // throws instead of clearing twice.
    HomeBenchViewHolder.LineUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDividerOne = null;
    target.mDividerTwo = null;
    target.mDividerThree = null;
    target.mDividerFour = null;
    target.mDividerFive = null;
  }
}
