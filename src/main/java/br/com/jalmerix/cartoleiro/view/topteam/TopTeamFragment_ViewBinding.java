/*
 * Connects TopTeamFragment to its inflated layout. The constructor fills the fragment's five view
 * fields by id and wires the empty-state button to onEmptyButtonClick. unbind, which onDestroyView
 * calls, nulls those fields and removes the click listener.
 */
package br.com.jalmerix.cartoleiro.view.topteam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TopTeamFragment_ViewBinding implements Unbinder {
  private TopTeamFragment target;

  private View emptyButtonView;

  @UiThread
  public TopTeamFragment_ViewBinding(final TopTeamFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.top_team_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.top_team_fragment_content_container, "field 'mContentContainer'", LinearLayout.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.top_team_fragment_score, "field 'mScore'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_team_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.top_team_fragment_empty_container, "field 'mEmptyContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_team_fragment_empty_button, "method 'onEmptyButtonClick'");
    // Kept only so that unbind can detach the listener from the button.
    emptyButtonView = view;
    // ButterKnife's debouncing listener ignores clicks that come right after one it has just
    // handled, so a quick double tap starts one retry rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTeamFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mContentContainer = null;
    target.mScore = null;
    target.mRecyclerView = null;
    target.mEmptyContainer = null;

    // Removing the listener lets the button stop calling into the fragment after its views are
    // gone.
    emptyButtonView.setOnClickListener(null);
    emptyButtonView = null;
  }
}
