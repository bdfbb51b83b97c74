/*
 * Connects ShareTeamViewHolder to its share card layout by id and class, and the holder's drawing
 * code assumes every field set here is non-null. The constructor runs once per holder; unbind is
 * allowed once, after which the holder's view fields are all null.
 */
package br.com.jalmerix.cartoleiro.view.share.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for ShareTeamViewHolder. It assigns each annotated field from the row view
 * and
 * nulls them all on unbind.
 */
public class ShareTeamViewHolder_ViewBinding implements Unbinder {
  private ShareTeamViewHolder target;

  @UiThread
  public ShareTeamViewHolder_ViewBinding(ShareTeamViewHolder target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not of the given class; the quoted text names
    // the field in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.share_team_card_container, "field 'mContainer'", CardView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.share_team_card_position, "field 'mPosition'", TextView.class);
    target.mShield = Utils.findRequiredViewAsType(source, R.id.share_team_card_shield, "field 'mShield'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.share_team_card_name, "field 'mName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.share_team_card_user_name, "field 'mUserName'", TextView.class);
    target.mData = Utils.findRequiredViewAsType(source, R.id.share_team_card_data, "field 'mData'", TextView.class);
    target.mDataDifference = Utils.findRequiredViewAsType(source, R.id.share_team_card_data_difference, "field 'mDataDifference'", TextView.class);
    // The divider is only shown or hidden, so it is kept as a plain View and no class check is
    // made.
    target.mDivider = Utils.findRequiredView(source, R.id.share_team_card_divider, "field 'mDivider'");
    target.mTotalDataContainer = Utils.findRequiredViewAsType(source, R.id.share_team_card_total_data_container, "field 'mTotalDataContainer'", LinearLayout.class);
    target.mTotalData = Utils.findRequiredViewAsType(source, R.id.share_team_card_total_data, "field 'mTotalData'", TextView.class);
    target.mTotalDataDifference = Utils.findRequiredViewAsType(source, R.id.share_team_card_total_data_difference, "field 'mTotalDataDifference'", TextView.class);
    target.mPlayersPlayed = Utils.findRequiredViewAsType(source, R.id.share_team_card_players_played, "field 'mPlayersPlayed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTeamViewHolder target = this.target;
    // The target is cleared before the fields are, so any later call sees the binding as already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, calling bindData or setPosition on the holder would fail on the missing
    // views.
    target.mContainer = null;
    target.mPosition = null;
    target.mShield = null;
    target.mName = null;
    target.mUserName = null;
    target.mData = null;
    target.mDataDifference = null;
    target.mDivider = null;
    target.mTotalDataContainer = null;
    target.mTotalData = null;
    target.mTotalDataDifference = null;
    target.mPlayersPlayed = null;
  }
}
