/*
 * Attaches a ScheduleFieldViewHolder.LineUI to five divider views found under a source view, and
 * later detaches them again.
 */
package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScheduleFieldViewHolder$LineUI_ViewBinding implements Unbinder {
  private ScheduleFieldViewHolder.LineUI target;

  @UiThread
  public ScheduleFieldViewHolder$LineUI_ViewBinding(ScheduleFieldViewHolder.LineUI target,
      View source) {
    this.target = target;

    // findRequiredView throws if no view with this id exists under source, and the quoted text
    // names the field in that error.
    target.mDividerOne = Utils.findRequiredView(source, R.id.field_line_divider_one, "field 'mDividerOne'");
    target.mDividerTwo = Utils.findRequiredView(source, R.id.field_line_divider_two, "field 'mDividerTwo'");
    target.mDividerThree = Utils.findRequiredView(source, R.id.field_line_divider_three, "field 'mDividerThree'");
    target.mDividerFour = Utils.findRequiredView(source, R.id.field_line_divider_four, "field 'mDividerFour'");
    target.mDividerFive = Utils.findRequiredView(source, R.id.field_line_divider_five, "field 'mDividerFive'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleFieldViewHolder.LineUI target = this.target;
    // A second unbind throws because the first one nulled target, so the divider fields can only
    // be cleared once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDividerOne = null;
    target.mDividerTwo = null;
    target.mDividerThree = null;
    target.mDividerFour = null;
    target.mDividerFive = null;
  }
}
