/*
 * Connects a LeaguePlayoffFragment to its inflated layout. The constructor looks up the swipe
 * refresh, list, progress bar, error container and not-drawn message, and sends retry-button
 * clicks to the fragment's onLeagueErrorButtonClick. unbind undoes this: it forgets the fragment,
 * nulls the five view fields and detaches the click listener. The constructor runs on the UI
 * thread and must finish before the fragment touches any of those fields.
 */
package br.com.jalmerix.cartoleiro.view.league.playoff;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeaguePlayoffFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null marks this binding as already cleared.
   */
  private LeaguePlayoffFragment target;

  /**
   * The fragment has no field for the retry button, so the view is kept here only so unbind can
   * remove its listener.
   */
  private View retryButtonView;

  @UiThread
  public LeaguePlayoffFragment_ViewBinding(final LeaguePlayoffFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the view or it has another type, so all five fields
    // are non-null after binding.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.league_playoff_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.league_playoff_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.league_playoff_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLeagueErrorContainer = Utils.findRequiredViewAsType(source, R.id.league_playoff_fragment_league_error_container, "field 'mLeagueErrorContainer'", LinearLayout.class);
    target.mLeagueNotDrawnMessage = Utils.findRequiredViewAsType(source, R.id.league_playoff_fragment_league_not_drawn_message, "field 'mLeagueNotDrawnMessage'", TextView.class);
    View view;
    // The description names the method that needs this view, so a missing id points to
    // onLeagueErrorButtonClick in the error.
    view = Utils.findRequiredView(source, R.id.league_playoff_fragment_retry_button, "method 'onLeagueErrorButtonClick'");
    retryButtonView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not start two
    // reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the constructor's final parameter, not this.target, so the click reaches the
        // fragment until unbind removes the listener.
        target.onLeagueErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the fragment's fields can still be nulled after this.target
    // is cleared.
    LeaguePlayoffFragment target = this.target;
    // Unbinding twice throws. The fragment checks mUnbinder before calling this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mLeagueErrorContainer = null;
    target.mLeagueNotDrawnMessage = null;

    // Detaching the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
