/*
 * Wires LeagueOfficialFragment to three view fields and to a click on the league error button,
 * which calls the fragment's onLeagueErrorButtonClick. The button view is kept here rather than in
 * the fragment, so that unbind can detach its listener after nulling the fragment fields.
 */
package br.com.jalmerix.cartoleiro.view.league.official;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeagueOfficialFragment_ViewBinding implements Unbinder {
  private LeagueOfficialFragment target;

  /**
   * This is kept only so unbind can remove the click listener, since the fragment holds no field
   * for this button.
   */
  private View leagueErrorButtonView;

  @UiThread
  public LeagueOfficialFragment_ViewBinding(final LeagueOfficialFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the view or it has another type, so all three
    // fields are non-null after binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.league_official_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLeagueErrorContainer = Utils.findRequiredViewAsType(source, R.id.league_official_fragment_league_error_container, "field 'mLeagueErrorContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.league_official_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // The quoted text names the handler in the exception thrown when the layout lacks the button.
    // A plain View is enough here because only a click listener is attached.
    view = Utils.findRequiredView(source, R.id.league_official_fragment_league_error_button, "method 'onLeagueErrorButtonClick'");
    leagueErrorButtonView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not start two
    // league requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the constructor's final parameter, not the field, so the call would still
        // reach the fragment after unbind; removing the listener in unbind is what stops it.
        target.onLeagueErrorButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeagueOfficialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLeagueErrorContainer = null;
    target.mProgressBar = null;

    // Detaching the listener releases the anonymous listener and, with it, its captured reference
    // to the fragment.
    leagueErrorButtonView.setOnClickListener(null);
    leagueErrorButtonView = null;
  }
}
