/*
 * Connects a NewsFragment to a view hierarchy and later disconnects it. The constructor looks up
 * each required view by id, assigns it to the matching fragment field and wires the error button's
 * click to onNewsErrorButtonClick. unbind reverses this by nulling those fields and removing the
 * click listener, and fails if called a second time.
 */
package br.com.jalmerix.cartoleiro.view.news;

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

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View newsErrorButtonView;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.news_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.news_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNewsErrorContainer = Utils.findRequiredViewAsType(source, R.id.news_fragment_news_error_container, "field 'mNewsErrorContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.news_fragment_news_error_button, "method 'onNewsErrorButtonClick'");
    newsErrorButtonView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, so rapid
    // taps do not start several retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewsErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mNewsErrorContainer = null;

    newsErrorButtonView.setOnClickListener(null);
    newsErrorButtonView = null;
  }
}
