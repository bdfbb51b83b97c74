/*
 * Looks up each view this fragment needs in the inflated layout and stores it in the matching
 * field of the given RoundGameFragment, then routes taps on the error button to the fragment's
 * onRoundGameErrorButtonClick. The constructor has to run before the fragment reads any of these
 * fields. unbind undoes both steps: it clears the fields and detaches the click listener. It works
 * only once, because a second call throws.
 */
package br.com.jalmerix.cartoleiro.view.round;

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

public class RoundGameFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. This is how a repeated unbind is detected.
   */
  private RoundGameFragment target;

  /**
   * Kept only so that unbind can detach the click listener again. The button itself is never
   * stored on the fragment.
   */
  private View mRoundGameErrorButton;

  @UiThread
  public RoundGameFragment_ViewBinding(final RoundGameFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field when the id is missing or the view
    // has a different type. Binding therefore either completes fully or stops at the first bad
    // view.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.round_game_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.round_game_fragment_header_container, "field 'mHeaderContainer'", LinearLayout.class);
    target.mHomeTeamTotalScore = Utils.findRequiredViewAsType(source, R.id.round_game_fragment_home_team_total_score, "field 'mHomeTeamTotalScore'", TextView.class);
    target.mAwayTeamTotalScore = Utils.findRequiredViewAsType(source, R.id.round_game_fragment_away_team_total_score, "field 'mAwayTeamTotalScore'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.round_game_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.round_game_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRoundGameErrorContainer = Utils.findRequiredViewAsType(source, R.id.round_game_fragment_round_error_container, "field 'mRoundGameErrorContainer'", LinearLayout.class);
    // The description passed here names the handler method rather than a field. The exception
    // raised for a missing button then points at the click binding.
    View view = Utils.findRequiredView(source, R.id.round_game_fragment_round_error_button, "method 'onRoundGameErrorButtonClick'");
    mRoundGameErrorButton = view;
    // The debouncing listener drops extra taps that arrive before the first one has been handled.
    // A quick double tap therefore does not start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoundGameErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoundGameFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit a null button below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails at the guard above.
    this.target = null;

    target.mProgressBar = null;
    target.mHeaderContainer = null;
    target.mHomeTeamTotalScore = null;
    target.mAwayTeamTotalScore = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mRoundGameErrorContainer = null;

    // Detaching the listener drops the anonymous listener's captured reference to the fragment.
    mRoundGameErrorButton.setOnClickListener(null);
    mRoundGameErrorButton = null;
  }
}
