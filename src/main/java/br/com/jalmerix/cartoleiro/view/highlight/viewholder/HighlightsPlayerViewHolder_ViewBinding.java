package br.com.jalmerix.cartoleiro.view.highlight.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for HighlightsPlayerViewHolder: fills the highlights_player_card container
 * and nulls it on unbind.
 */
public class HighlightsPlayerViewHolder_ViewBinding implements Unbinder {
  private HighlightsPlayerViewHolder target;

  @UiThread
  public HighlightsPlayerViewHolder_ViewBinding(final HighlightsPlayerViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.highlights_player_card_container, "field 'mContainer'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightsPlayerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
