/*
 * The constructor writes seventeen fields straight into HomeFragment and wires three buttons to
 * its handler methods. unbind() later nulls the same fields and detaches the listeners. The fields
 * and handlers are reached from this class in the same package, so none of them may be private.
 * The layout must contain every id looked up here.
 */
package br.com.jalmerix.cartoleiro.view.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
 * Binds HomeFragment's views and the click handlers of its login, empty-team and retry buttons.
 * unbind() reverses this and may run only once.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private HomeFragment target;

  /**
   * The three button views are held only to remove their listeners in unbind; the fragment keeps
   * no fields for them.
   */
  private View mLoginButton;

  private View mTeamEmptyButton;

  private View mTeamErrorButton;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the view or it has another type, so every field is
    // non-null after binding.
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.home_fragment_top_container, "field 'mTopContainer'", LinearLayout.class);
    // findRequiredView does no cast, so the divider, shadow and share background may be any View
    // type in the layout.
    target.mTopContainerDivider = Utils.findRequiredView(source, R.id.home_fragment_top_container_divider, "field 'mTopContainerDivider'");
    target.mLoggedContainer = Utils.findRequiredViewAsType(source, R.id.home_fragment_logged_container, "field 'mLoggedContainer'", RelativeLayout.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.home_fragment_total_price, "field 'mTotalPrice'", TextView.class);
    target.mRemainingPatrimony = Utils.findRequiredViewAsType(source, R.id.home_fragment_remaining_patrimony, "field 'mRemainingPatrimony'", TextView.class);
    target.mMarketContainer = Utils.findRequiredViewAsType(source, R.id.home_fragment_market_container, "field 'mMarketContainer'", RelativeLayout.class);
    // The spinner is only stored here; no adapter or selection listener is attached in this class.
    target.mSchemesSpinner = Utils.findRequiredViewAsType(source, R.id.home_fragment_schemes_spinner, "field 'mSchemesSpinner'", Spinner.class);
    target.mShadow = Utils.findRequiredView(source, R.id.home_fragment_shadow, "field 'mShadow'");
    target.mMarketTitle = Utils.findRequiredViewAsType(source, R.id.home_fragment_market_title, "field 'mMarketTitle'", TextView.class);
    target.mMarketStatus = Utils.findRequiredViewAsType(source, R.id.home_fragment_market_status, "field 'mMarketStatus'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.home_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTeamErrorContainer = Utils.findRequiredViewAsType(source, R.id.home_fragment_team_error_container, "field 'mTeamErrorContainer'", LinearLayout.class);
    target.mTeamEmptyContainer = Utils.findRequiredViewAsType(source, R.id.home_fragment_team_empty_container, "field 'mTeamEmptyContainer'", LinearLayout.class);
    target.mTeamNotScheduleMessage = Utils.findRequiredViewAsType(source, R.id.home_fragment_team_not_scheduled_message, "field 'mTeamNotScheduleMessage'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.home_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mShareBackground = Utils.findRequiredView(source, R.id.home_fragment_share_background, "field 'mShareBackground'");

    // One local is reused for the three buttons. Each lookup names the handler method, so a
    // missing button id reports which click handler could not be bound.
    View view;
    view = Utils.findRequiredView(source, R.id.home_fragment_login_button, "method 'onLoginButtonClick'");
    mLoginButton = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_fragment_team_empty_button, "method 'onTeamEmptyButtonClick'");
    mTeamEmptyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeamEmptyButtonClick();
      }
    });
    // The error button is required like the others, so the error container's layout must include
    // it for binding to succeed.
    view = Utils.findRequiredView(source, R.id.home_fragment_team_error_button, "method 'onTeamErrorButtonClick'");
    mTeamErrorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeamErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the fields can still be cleared after this.target is nulled.
    HomeFragment target = this.target;
    // Unbinding twice throws. The fragment checks mUnbinder before calling this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, these fields are null. That is why the fragment's asynchronous callbacks
    // check the views for null.
    target.mTopContainer = null;
    target.mTopContainerDivider = null;
    target.mLoggedContainer = null;
    target.mTotalPrice = null;
    target.mRemainingPatrimony = null;
    target.mMarketContainer = null;
    target.mSchemesSpinner = null;
    target.mShadow = null;
    target.mMarketTitle = null;
    target.mMarketStatus = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mTeamErrorContainer = null;
    target.mTeamEmptyContainer = null;
    target.mTeamNotScheduleMessage = null;
    target.mProgressBar = null;
    target.mShareBackground = null;

    // The listeners hold the fragment, so they are removed before the references are dropped.
    mLoginButton.setOnClickListener(null);
    // Dropping the button references lets the views be collected even while this binding object is
    // still referenced.
    mLoginButton = null;
    mTeamEmptyButton.setOnClickListener(null);
    mTeamEmptyButton = null;
    mTeamErrorButton.setOnClickListener(null);
    mTeamErrorButton = null;
  }
}
