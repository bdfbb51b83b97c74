/*
 * Connects RequestViewHolder to the request_card views. The constructor fills mShield, mName and
 * mUserName and sends cancel taps to onCancelClick; unbind clears those fields and the cancel
 * listener. findRequiredView demands each view, so a row layout missing any of these ids makes the
 * constructor throw.
 */
package br.com.jalmerix.cartoleiro.view.league.viewholder.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for RequestViewHolder: fills the request_card views, wires the cancel button
 * and clears them on unbind.
 */
public class RequestViewHolder_ViewBinding implements Unbinder {
  private RequestViewHolder target;

  private View viewCancel;

  @UiThread
  public RequestViewHolder_ViewBinding(final RequestViewHolder target, View source) {
    this.target = target;

    View view;

    target.mShield = Utils.findRequiredViewAsType(source, R.id.request_card_shield, "field 'mShield'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.request_card_name, "field 'mName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.request_card_user_name, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.request_card_cancel, "method 'onCancelClick'");
    viewCancel = view;
    // The debounced listener lets a quick double tap call onCancelClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestViewHolder target = this.target;
    // Guards against unbinding twice: the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShield = null;
    target.mName = null;
    target.mUserName = null;

    // viewCancel is kept only so its listener can be removed here.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
