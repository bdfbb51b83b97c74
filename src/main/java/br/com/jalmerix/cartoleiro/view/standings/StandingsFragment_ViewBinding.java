/*
 * Binds StandingsFragment to its layout. The constructor finds four required views in the root and
 * writes them into the fragment's fields, and makes the error button call
 * onStandingsErrorButtonClick through a debouncing listener. unbind clears those fields and the
 * listener, and throws on a second call.
 */
package br.com.jalmerix.cartoleiro.view.standings;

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

public class StandingsFragment_ViewBinding implements Unbinder {
  private StandingsFragment target;

  /**
   * Kept here because the error button is not a fragment field, yet unbind must reach it to detach
   * the listener.
   */
  private View standingsErrorButtonView;

  @UiThread
  public StandingsFragment_ViewBinding(final StandingsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so all four fields are
    // non-null afterwards.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.standings_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.standings_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.standings_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStandingsErrorContainer = Utils.findRequiredViewAsType(source, R.id.standings_fragment_standings_error_container, "field 'mStandingsErrorContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.standings_fragment_standings_error_button, "method 'onStandingsErrorButtonClick'");
    standingsErrorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStandingsErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StandingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mStandingsErrorContainer = null;

    // The anonymous listener captures the fragment, so detaching it drops that reference from the
    // button.
    standingsErrorButtonView.setOnClickListener(null);
    standingsErrorButtonView = null;
  }
}
