/*
 * Binds LeaguesFragment's four view fields and its error button click from the inflated leagues
 * layout, and undoes both in unbind. ButterKnife.bind in onCreateView creates it; each lookup
 * throws when the id is missing or the view has another type, so the fields are non-null
 * afterwards. The error button calls onErrorButtonClick through a debouncing listener, and that
 * method starts a full load.
 */
package br.com.jalmerix.cartoleiro.view.league;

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

public class LeaguesFragment_ViewBinding implements Unbinder {
  private LeaguesFragment target;

  private View errorButtonView;

  @UiThread
  public LeaguesFragment_ViewBinding(final LeaguesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.leagues_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.leagues_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.leagues_fragment_empty_message, "field 'mEmptyMessage'", TextView.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.leagues_fragment_error_container, "field 'mErrorContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.leagues_fragment_error_button, "method 'onErrorButtonClick'");
    errorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaguesFragment target = this.target;
    // A second unbind throws; the fragment calls it only from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyMessage = null;
    target.mErrorContainer = null;

    // The listener captured the fragment, so it is detached to keep a late click from reaching it.
    errorButtonView.setOnClickListener(null);
    errorButtonView = null;
  }
}
