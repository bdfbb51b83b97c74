/*
 * Ties SolicitationViewHolder to the solicitation_card views. The constructor fills its four view
 * fields and routes accept and decline taps to onAcceptClick and onDeclineClick; unbind clears the
 * fields and removes both listeners. Each lookup goes through findRequiredView, so a row layout
 * without one of these ids fails at construction instead of later in bindData.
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
 * ButterKnife binding for SolicitationViewHolder: fills the solicitation_card views, wires the
 * accept and decline buttons and clears them on unbind.
 */
public class SolicitationViewHolder_ViewBinding implements Unbinder {
  private SolicitationViewHolder target;

  /**
   * Both buttons are kept only so unbind can detach their listeners.
   */
  private View viewAccept;
  private View viewDecline;

  @UiThread
  public SolicitationViewHolder_ViewBinding(final SolicitationViewHolder target, View source) {
    this.target = target;

    View view;

    target.mShield = Utils.findRequiredViewAsType(source, R.id.solicitation_card_shield, "field 'mShield'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.solicitation_card_name, "field 'mName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.solicitation_card_user_name, "field 'mUserName'", TextView.class);
    target.mLeagueName = Utils.findRequiredViewAsType(source, R.id.solicitation_card_league_name, "field 'mLeagueName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.solicitation_card_accept, "method 'onAcceptClick'");
    viewAccept = view;
    // The debounced listener lets only one tap of a quick double tap through, so the answer goes
    // out once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.solicitation_card_decline, "method 'onDeclineClick'");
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
    SolicitationViewHolder target = this.target;
    // A second unbind throws because the first already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShield = null;
    target.mName = null;
    target.mUserName = null;
    target.mLeagueName = null;

    // After unbind the holder's view fields are null, so bindData must not run on it again.
    viewAccept.setOnClickListener(null);
    viewAccept = null;

    viewDecline.setOnClickListener(null);
    viewDecline = null;
  }
}
