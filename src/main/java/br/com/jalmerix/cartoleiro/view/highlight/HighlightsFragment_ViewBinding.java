/*
 * Looks up HighlightsFragment's progress bar, swipe-refresh layout, list and empty and error
 * containers in the inflated layout and stores them in the fragment's fields. It then routes taps
 * on the error button to onHighlightsErrorButtonClick. unbind() undoes both steps and may run
 * once. The fragment's fields and handler are written directly from this class, so they must not
 * be private.
 */
package br.com.jalmerix.cartoleiro.view.highlight;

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

public class HighlightsFragment_ViewBinding implements Unbinder {
  private HighlightsFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment has no field for this button.
   */
  private View highlightsErrorButtonView;

  @UiThread
  public HighlightsFragment_ViewBinding(final HighlightsFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has another type, so a
    // finished constructor leaves all five fields set.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.highlights_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.highlights_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.highlights_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mHighlightsEmptyContainer = Utils.findRequiredViewAsType(source, R.id.highlights_fragment_highlights_empty_container, "field 'mHighlightsEmptyContainer'", LinearLayout.class);
    target.mHighlightsErrorContainer = Utils.findRequiredViewAsType(source, R.id.highlights_fragment_highlights_error_container, "field 'mHighlightsErrorContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.highlights_fragment_highlights_error_button, "method 'onHighlightsErrorButtonClick'");
    highlightsErrorButtonView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // runs the retry handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHighlightsErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightsFragment target = this.target;
    // After the first unbind the target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mHighlightsEmptyContainer = null;
    target.mHighlightsErrorContainer = null;

    // The anonymous listener holds the fragment, so it is detached before the button reference is
    // dropped.
    highlightsErrorButtonView.setOnClickListener(null);
    highlightsErrorButtonView = null;
  }
}
