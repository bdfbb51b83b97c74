/*
 * Fills six view fields of LeagueTeamFragment from the root view passed to the constructor, and
 * clears them again on unbind. Each instance can be unbound only once, because the first unbind
 * drops its reference to the fragment.
 */
package br.com.jalmerix.cartoleiro.view.league;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeagueTeamFragment_ViewBinding implements Unbinder {
  /**
   * This field is set only between construction and unbind, and a null value here means the
   * bindings were already cleared.
   */
  private LeagueTeamFragment target;

  /**
   * The constructor touches views, so it must run on the main thread.
   */
  @UiThread
  public LeagueTeamFragment_ViewBinding(LeagueTeamFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the view or it has another type, so all six fields
    // are non-null after binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.league_team_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.league_team_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTeamEmptyMessage = Utils.findRequiredViewAsType(source, R.id.league_team_fragment_team_empty_message, "field 'mTeamEmptyMessage'", TextView.class);
    target.mTeamNotScheduleMessage = Utils.findRequiredViewAsType(source, R.id.league_team_fragment_team_not_scheduled_message, "field 'mTeamNotScheduleMessage'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.league_team_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    // The share background is looked up as a plain View, so only the presence check applies and
    // there is no type check.
    target.mShareBackground = Utils.findRequiredView(source, R.id.league_team_fragment_share_background, "field 'mShareBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local before the field is nulled, so its view fields can still
    // be cleared below.
    LeagueTeamFragment target = this.target;
    // A second unbind throws instead of doing nothing, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, these fields are null, which is why the delayed share callbacks check
    // them for null.
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTeamEmptyMessage = null;
    target.mTeamNotScheduleMessage = null;
    target.mSwipeRefresh = null;
    target.mShareBackground = null;
  }
}
