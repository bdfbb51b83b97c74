/*
 * Binds LeaguesHeaderViewHolder's container and title to the leagues_header_card views found under
 * the row's root, and unbind undoes that. The constructor must run before the holder's bindData or
 * margin setters touch mContainer or mTitle. After unbind both fields are null again.
 */
package br.com.jalmerix.cartoleiro.view.league.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for LeaguesHeaderViewHolder: fills the leagues_header_card views and nulls
 * them on unbind.
 */
public class LeaguesHeaderViewHolder_ViewBinding implements Unbinder {
  private LeaguesHeaderViewHolder target;

  @UiThread
  public LeaguesHeaderViewHolder_ViewBinding(final LeaguesHeaderViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.leagues_header_card_container, "field 'mContainer'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.leagues_header_card_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaguesHeaderViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTitle = null;
  }
}
