/*
 * Binds the dialog overlay views of BaseActivity.BaseUI by looking up each one by id under a
 * content view and storing it in the matching field of the target. unbind later clears those
 * fields. The constructor must run before the target's view fields are read. unbind works once per
 * binding.
 */
package br.com.jalmerix.cartoleiro.view.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseActivity$BaseUI_ViewBinding implements Unbinder {
  private BaseActivity.BaseUI target;

  @UiThread
  public BaseActivity$BaseUI_ViewBinding(BaseActivity.BaseUI target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source, and the quoted field name goes
    // into that error message; the AsType variants also check the view's class.
    target.mDialogView = Utils.findRequiredView(source, R.id.dialog_view_container, "field 'mDialogView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_view_inside_container_title, "field 'mTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.dialog_view_inside_container_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.dialog_view_inside_container_message, "field 'mMessage'", TextView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.dialog_view_inside_container_input, "field 'mInput'", EditText.class);
    target.mButtonsContainer = Utils.findRequiredView(source, R.id.dialog_view_inside_container_buttons_container, "field 'mButtonsContainer'");
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.dialog_view_inside_container_buttons_container_positive_button, "field 'mPositiveButton'", TextView.class);
    target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.dialog_view_inside_container_buttons_container_negative_button, "field 'mNegativeButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity.BaseUI target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the target's references into the view hierarchy.
    target.mDialogView = null;
    target.mTitle = null;
    target.mProgressBar = null;
    target.mMessage = null;
    target.mInput = null;
    target.mButtonsContainer = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
  }
}
