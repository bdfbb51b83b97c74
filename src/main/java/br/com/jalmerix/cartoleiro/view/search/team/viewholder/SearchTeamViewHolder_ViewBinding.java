/*
 * Connects SearchTeamViewHolder's five card views by id and type and clears them on unbind. Any
 * missing or mistyped view throws during construction, so a built binding always has every field
 * set.
 */
package br.com.jalmerix.cartoleiro.view.search.team.viewholder;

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
 * ButterKnife binding for SearchTeamViewHolder: fills the search_team_card views and nulls them on
 * unbind.
 */
public class SearchTeamViewHolder_ViewBinding implements Unbinder {
  private SearchTeamViewHolder target;

  @UiThread
  public SearchTeamViewHolder_ViewBinding(final SearchTeamViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.search_team_card_container, "field 'mContainer'", CardView.class);
    target.mShield = Utils.findRequiredViewAsType(source, R.id.search_team_card_shield, "field 'mShield'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.search_team_card_name, "field 'mName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.search_team_card_user_name, "field 'mUserName'", TextView.class);
    target.mAdded = Utils.findRequiredViewAsType(source, R.id.search_team_card_added, "field 'mAdded'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTeamViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mShield = null;
    target.mName = null;
    target.mUserName = null;
    target.mAdded = null;
  }
}
