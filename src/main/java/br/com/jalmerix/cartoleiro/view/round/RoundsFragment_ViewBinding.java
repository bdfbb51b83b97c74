/*
 * Looks up the tab layout, spinner, swipe refresh, list and error container in the given layout
 * and stores them in the fields of a RoundsFragment, then routes taps on the error button to
 * onRoundErrorButtonClick. RoundsFragment calls this through ButterKnife.bind before building its
 * UI, and unbinds in onDestroyView. unbind clears the fields and the listener, and a second call
 * throws.
 */
package br.com.jalmerix.cartoleiro.view.round;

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

import com.google.android.material.tabs.TabLayout;

public class RoundsFragment_ViewBinding implements Unbinder {
  private RoundsFragment target;

  /**
   * Stored only so that unbind can remove the click listener. The fragment has no field for this
   * button.
   */
  private View mRoundErrorButton;

  @UiThread
  public RoundsFragment_ViewBinding(final RoundsFragment target, View source) {
    this.target = target;

    // A missing id or an unexpected view type throws an exception that names the field, so the
    // fragment never sees a partial binding.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.rounds_fragment_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.rounds_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.rounds_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rounds_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRoundErrorContainer = Utils.findRequiredViewAsType(source, R.id.rounds_fragment_round_error_container, "field 'mRoundErrorContainer'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.rounds_fragment_round_error_button, "method 'onRoundErrorButtonClick'");
    mRoundErrorButton = view;
    // Debounced, so a quick double tap starts only one retry through loadInitialData.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoundErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoundsFragment target = this.target;
    // A repeated unbind fails here instead of on the null button further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mProgressBar = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mRoundErrorContainer = null;

    // Detaching the listener releases the anonymous listener's hold on the fragment.
    mRoundErrorButton.setOnClickListener(null);
    mRoundErrorButton = null;
  }
}
