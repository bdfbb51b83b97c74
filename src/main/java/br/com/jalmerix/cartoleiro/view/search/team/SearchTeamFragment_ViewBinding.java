/*
 * Links SearchTeamFragment's result list, progress bar and empty-search message to their views in
 * the fragment layout, and clears those references in unbind. Binding happens once, in the
 * constructor, and unbind may run only once.
 */
package br.com.jalmerix.cartoleiro.view.search.team;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchTeamFragment_ViewBinding implements Unbinder {
  private SearchTeamFragment target;

  @UiThread
  public SearchTeamFragment_ViewBinding(SearchTeamFragment target, View source) {
    this.target = target;

    // Each lookup throws when the layout lacks the id or the view has another class, so all three
    // fields are non-null once the constructor returns.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_team_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.search_team_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.search_team_fragment_empty_message, "field 'mEmptyMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTeamFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyMessage = null;
  }
}
