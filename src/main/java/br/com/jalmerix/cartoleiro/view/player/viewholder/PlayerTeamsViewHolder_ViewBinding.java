/*
 * Binds one player-teams card's five views to a PlayerTeamsViewHolder through ButterKnife; the
 * constructor fills them from the card's root view and unbind() clears the target before nulling
 * them, so unbind may run only once per binding.
 */
package br.com.jalmerix.cartoleiro.view.player.viewholder;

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
 * ButterKnife binding for PlayerTeamsViewHolder: fills the player_teams_card views and nulls them
 * on unbind.
 */
public class PlayerTeamsViewHolder_ViewBinding implements Unbinder {
  private PlayerTeamsViewHolder target;

  @UiThread
  public PlayerTeamsViewHolder_ViewBinding(final PlayerTeamsViewHolder target, View source) {
    this.target = target;

    // The container must be a CardView; the holder's margin setters later read and replace its
    // layout params.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.player_teams_card_container, "field 'mContainer'", CardView.class);
    target.mShield = Utils.findRequiredViewAsType(source, R.id.player_teams_card_shield, "field 'mShield'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.player_teams_card_name, "field 'mName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.player_teams_card_user_name, "field 'mUserName'", TextView.class);
    // The captain image is bound like the others and is shown or hidden on every bind.
    target.mCaptain = Utils.findRequiredViewAsType(source, R.id.player_teams_card_captain, "field 'mCaptain'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerTeamsViewHolder target = this.target;
    // A second unbind() on the same binding ends here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mShield = null;
    target.mName = null;
    target.mUserName = null;
    target.mCaptain = null;
  }
}
