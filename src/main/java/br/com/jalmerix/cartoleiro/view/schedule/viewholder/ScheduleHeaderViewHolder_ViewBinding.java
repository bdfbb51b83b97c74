/*
 * Fills the holder's three view fields from the item view by ID, and fails if a view is missing or
 * has the wrong type. unbind nulls those fields and drops the holder reference.
 */
package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScheduleHeaderViewHolder_ViewBinding implements Unbinder {
  private ScheduleHeaderViewHolder target;

  @UiThread
  public ScheduleHeaderViewHolder_ViewBinding(ScheduleHeaderViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.schedule_header_card_container, "field 'mContainer'", CardView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.schedule_header_card_arrow, "field 'mArrow'", ImageView.class);
    target.mSchemesSpinner = Utils.findRequiredViewAsType(source, R.id.schedule_header_card_schemes_spinner, "field 'mSchemesSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleHeaderViewHolder target = this.target;
    // A second unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mArrow = null;
    target.mSchemesSpinner = null;
  }
}
