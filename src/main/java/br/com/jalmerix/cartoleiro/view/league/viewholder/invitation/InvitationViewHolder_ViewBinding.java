/*
 * Wires InvitationViewHolder to its invitation_card views. The constructor fills mImage and mName
 * and routes taps on the accept and decline buttons to onAcceptClick and onDeclineClick; unbind
 * reverses all of it. The two button views are kept in fields only so unbind can remove their
 * click listeners.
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
 * ButterKnife binding for InvitationViewHolder: fills the invitation_card views, wires the accept
 * and decline buttons and clears them on unbind.
 */
public class InvitationViewHolder_ViewBinding implements Unbinder {
  private InvitationViewHolder target;

  private View viewAccept;
  private View viewDecline;

  @UiThread
  public InvitationViewHolder_ViewBinding(final InvitationViewHolder target, View source) {
    this.target = target;

    View view;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.invitation_card_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.invitation_card_name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invitation_card_accept, "method 'onAcceptClick'");
    viewAccept = view;
    // DebouncingOnClickListener drops a tap that comes right on top of another, so a quick double
    // tap reaches the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.invitation_card_decline, "method 'onDeclineClick'");
    viewDecline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeclineClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationViewHolder target = this.target;
    // A second unbind throws, since the first already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the buttons no
    // longer reach the holder.
    viewAccept.setOnClickListener(null);
    viewAccept = null;

    viewDecline.setOnClickListener(null);
    viewDecline = null;
  }
}
