/*
 * Connects PlayersFragment's annotated view fields and error-button handler to its inflated
 * layout, and undoes that. The constructor finds four views by id with required lookups, assigns
 * them to the target, and gives the error button a debouncing click listener that calls
 * onPlayersErrorButtonClick. unbind clears the fields and the listener and can run only once.
 */
package br.com.jalmerix.cartoleiro.view.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayersFragment_ViewBinding implements Unbinder {

  private PlayersFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view7f0a02e2;

  @UiThread
  public PlayersFragment_ViewBinding(final PlayersFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.players_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.players_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.players_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPlayersErrorContainer = Utils.findRequiredViewAsType(source, R.id.players_fragment_players_error_container, "field 'mPlayersErrorContainer'", LinearLayout.class);
    view7f0a02e2 = Utils.findRequiredView(source, R.id.players_fragment_players_error_button, "method 'onPlayersErrorButtonClick'");
    view7f0a02e2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayersErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayersFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mPlayersErrorContainer = null;

    view7f0a02e2.setOnClickListener(null);
    view7f0a02e2 = null;
  }
}
