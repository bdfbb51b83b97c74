/*
 * Writes the six card views of HighlightsPlayerViewHolder into its fields and sets them back to
 * null in unbind(), which may run only once. The fields are assigned directly from the same
 * package, so the holder's fields must not be private.
 */
package br.com.jalmerix.cartoleiro.view.highlight.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
  /**
   * Null after unbind; the double-unbind check reads it.
   */
  private HighlightsPlayerViewHolder target;

  @UiThread
  public HighlightsPlayerViewHolder_ViewBinding(final HighlightsPlayerViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws with the field name in the message, so binding
    // never leaves a field null.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.highlights_player_card_container, "field 'mContainer'", CardView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.highlights_player_card_nickname, "field 'mNickname'", TextView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.highlights_player_card_position, "field 'mPosition'", TextView.class);
    target.mClubShield = Utils.findRequiredViewAsType(source, R.id.highlights_player_card_club_shield, "field 'mClubShield'", ImageView.class);
    target.mClubName = Utils.findRequiredViewAsType(source, R.id.highlights_player_card_club_name, "field 'mClubName'", TextView.class);
    target.mPicks = Utils.findRequiredViewAsType(source, R.id.highlights_player_card_picks, "field 'mPicks'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightsPlayerViewHolder target = this.target;
    // target is cleared before the fields, so a second call throws here instead of nulling them
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mNickname = null;
    target.mPosition = null;
    target.mClubShield = null;
    target.mClubName = null;
    target.mPicks = null;
  }
}
