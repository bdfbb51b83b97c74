/*
 * Looks up seven views of the schedule screen by id and stores them in the fragment. The fragment
 * then reaches its progress bar, refresh layout, list, players error area and price totals through
 * those fields. The error button is kept here only so that unbind() can detach its click handler.
 */
package br.com.jalmerix.cartoleiro.view.schedule;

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

/**
 * Binds ScheduleFragment's views and the players error button's click handler. unbind() reverses
 * this and may run only once.
 */
public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  /**
   * The fragment has no field for this button, so this holder keeps the only reference unbind()
   * needs.
   */
  private View mPlayersErrorButton;

  @UiThread
  public ScheduleFragment_ViewBinding(final ScheduleFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.schedule_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.schedule_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.schedule_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPlayersErrorContainer = Utils.findRequiredViewAsType(source, R.id.schedule_fragment_players_error_container, "field 'mPlayersErrorContainer'", LinearLayout.class);
    target.mPlayersEmptyMessage = Utils.findRequiredViewAsType(source, R.id.schedule_fragment_players_empty_message, "field 'mPlayersEmptyMessage'", TextView.class);
    target.mRemainingPatrimony = Utils.findRequiredViewAsType(source, R.id.schedule_fragment_remaining_patrimony, "field 'mRemainingPatrimony'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.schedule_fragment_total_price, "field 'mTotalPrice'", TextView.class);
    // The description names the handler method, so a layout without this button fails with a
    // message pointing at onPlayersErrorButtonClick.
    View view = Utils.findRequiredView(source, R.id.schedule_fragment_players_error_button, "method 'onPlayersErrorButtonClick'");
    mPlayersErrorButton = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a fast double
    // tap calls onPlayersErrorButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayersErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a later call fail at the check above.
    this.target = null;

    target.mProgressBar = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mPlayersErrorContainer = null;
    target.mPlayersEmptyMessage = null;
    target.mRemainingPatrimony = null;
    target.mTotalPrice = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // cannot keep the fragment alive.
    mPlayersErrorButton.setOnClickListener(null);
    mPlayersErrorButton = null;
  }
}
