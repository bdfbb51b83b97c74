/*
 * Connects SearchLeagueViewHolder's five view fields to the search_league_card layout and clears
 * them again. Each lookup throws if the id is missing or the view has another type, so after
 * construction every field is non-null.
 */
package br.com.jalmerix.cartoleiro.view.search.league.viewholder;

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
 * ButterKnife binding for SearchLeagueViewHolder: fills the search_league_card views and nulls them
 * on unbind.
 */
public class SearchLeagueViewHolder_ViewBinding implements Unbinder {
  private SearchLeagueViewHolder target;

  @UiThread
  public SearchLeagueViewHolder_ViewBinding(final SearchLeagueViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.search_league_card_container, "field 'mContainer'", CardView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.search_league_card_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.search_league_card_name, "field 'mName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.search_league_card_description, "field 'mDescription'", TextView.class);
    target.mAdded = Utils.findRequiredViewAsType(source, R.id.search_league_card_added, "field 'mAdded'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLeagueViewHolder target = this.target;
    // target is cleared before the fields, so a second call fails here instead of nulling views
    // that may belong to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mImage = null;
    target.mName = null;
    target.mDescription = null;
    target.mAdded = null;
  }
}
