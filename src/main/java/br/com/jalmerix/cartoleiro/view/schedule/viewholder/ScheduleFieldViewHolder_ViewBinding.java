package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for ScheduleFieldViewHolder. It fills the card container and the save
 * button, and wires the save click. The field rows are bound by the LineUI bindings.
 */
public class ScheduleFieldViewHolder_ViewBinding implements Unbinder {
  private ScheduleFieldViewHolder target;

  /**
   * Kept only so unbind() can detach the click listener after target.mSave is nulled.
   */
  private View saveView;

  @UiThread
  public ScheduleFieldViewHolder_ViewBinding(final ScheduleFieldViewHolder target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredView(source, R.id.schedule_field_card_container, "field 'mContainer'");
    // The same view is both a field and the click source, so it is looked up first and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.schedule_field_card_save, "field 'mSave' and method 'onSaveClick'");
    target.mSave = Utils.castView(view, R.id.schedule_field_card_save, "field 'mSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleFieldViewHolder target = this.target;
    // A second unbind throws, because the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
