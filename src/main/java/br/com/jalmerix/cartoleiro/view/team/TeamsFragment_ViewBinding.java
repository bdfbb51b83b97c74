/*
 * Binds TeamsFragment's layout views into its fields and sends clicks on two of those views to its
 * handler methods. The constructor looks up each view under source by id, casts it to the field's
 * type, and attaches debouncing click listeners. It keeps the two clickable views in fields of its
 * own so unbind can detach their listeners later. unbind is meant to run once after construction:
 * it nulls the fragment's view fields and removes both listeners, and a second call throws
 * IllegalStateException.
 */
package br.com.jalmerix.cartoleiro.view.team;

import android.view.View;
import android.widget.ImageView;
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

import com.google.android.material.tabs.TabLayout;

public class TeamsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TeamsFragment target;

  private View catimbaView;

  /**
   * The fragment has no field for the error button, so this reference exists only to let unbind
   * remove its listener.
   */
  private View teamsErrorButtonView;

  @UiThread
  public TeamsFragment_ViewBinding(final TeamsFragment target, View source) {
    this.target = target;

    View view;
    // The sponsor image is both a field and a click source, so it is looked up first and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.teams_fragment_catimba, "field 'mCatimba' and method 'onCatimbaClick'");
    target.mCatimba = Utils.castView(view, R.id.teams_fragment_catimba, "field 'mCatimba'", ImageView.class);
    catimbaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCatimbaClick();
      }
    });
    // Each lookup throws if the layout lacks the view or it has another type, so every field is
    // non-null after binding.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.teams_fragment_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.teams_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.teams_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTeamsEmptyMessage = Utils.findRequiredViewAsType(source, R.id.teams_fragment_teams_empty_message, "field 'mTeamsEmptyMessage'", TextView.class);
    target.mTeamsErrorContainer = Utils.findRequiredViewAsType(source, R.id.teams_fragment_teams_error_container, "field 'mTeamsErrorContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.teams_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The error button is only a click source, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.teams_fragment_teams_error_button, "method 'onTeamsErrorButtonClick'");
    teamsErrorButtonView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not start two
    // reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeamsErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is cleared, so the fragment's fields can still be
    // nulled below.
    TeamsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCatimba = null;
    target.mTabLayout = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mTeamsEmptyMessage = null;
    target.mTeamsErrorContainer = null;
    target.mProgressBar = null;

    // Removing the listeners drops their captured reference to the fragment, so these views no
    // longer keep it reachable.
    catimbaView.setOnClickListener(null);
    catimbaView = null;
    teamsErrorButtonView.setOnClickListener(null);
    teamsErrorButtonView = null;
  }
}
