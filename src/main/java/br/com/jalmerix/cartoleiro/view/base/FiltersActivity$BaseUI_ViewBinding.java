package br.com.jalmerix.cartoleiro.view.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife.bind finds this class by the target's class name plus "_ViewBinding", so it must
 * keep this name and package. A missing view or one of the wrong type throws at bind time.
 */
public class FiltersActivity$BaseUI_ViewBinding implements Unbinder {
  private FiltersActivity.BaseUI target;

  @UiThread
  public FiltersActivity$BaseUI_ViewBinding(FiltersActivity.BaseUI target, View source) {
    this.target = target;

    target.mFiltersView = Utils.findRequiredView(source, R.id.filters_view_container, "field 'mFiltersView'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.filters_view_inside_container_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filters_view_inside_container_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mApplyButton = Utils.findRequiredViewAsType(source, R.id.filters_view_inside_container_buttons_container_apply_button, "field 'mApplyButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersActivity.BaseUI target = this.target;
    // Bindings can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiltersView = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mApplyButton = null;
  }
}
