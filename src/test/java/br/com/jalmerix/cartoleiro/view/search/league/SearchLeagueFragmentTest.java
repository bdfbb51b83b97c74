/*
 * Opens the leagues screen from the drawer, waits for its add item, taps it and waits for
 * SearchLeagueFragment. It types a query into the activity's search view and waits until the list
 * shows exactly one card. It taps that card, confirms the dialog, and checks three things: the
 * saved leagues, the card's added mark and the closed dialog.
 */
package br.com.jalmerix.cartoleiro.view.search.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.league.LeaguesFragment;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;

/**
 * The league search, opened by the add item of my leagues: typing lists the leagues, and a card
 * confirmed in the dialog saves the league on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLeagueFragmentTest {

    @Test
    public void aSearchedLeagueConfirmedInTheDialogIsSaved() {
        MainActivity activity = ScreenTestSupport.startMain(false);
        ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_leagues, LeaguesFragment.class);
        // The add item is tapped only once it is visible.
        AppTestSupport.waitFor(() -> activity.getAddMenuItem().isVisible());
        ScreenTestSupport.tapToolbarItem(activity, activity.getAddMenuItem());
        SearchLeagueFragment screen = ScreenTestSupport.waitForScreen(activity, SearchLeagueFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.search_league_fragment_recycler_view);

        // Passing false sets the text without submitting it, so the list must react to the text
        // change alone.
        activity.getSearchView().setQuery("trabalho", false);
        // The wait ends only when exactly one league matches; more or fewer matches would never
        // satisfy it.
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        View card = ScreenTestSupport.row(list, 0);
        assertEquals("Liga do Trabalho", ((TextView) card.findViewById(R.id.search_league_card_name)).getText().toString());
        // The card tap opens the confirmation dialog; the league is saved only after its positive
        // button.
        card.performClick();
        activity.findViewById(R.id.dialog_view_inside_container_buttons_container_positive_button).performClick();
        AppTestSupport.waitFor(() -> true);

        // Comparing slugs shows exactly one league was saved, and which one.
        assertEquals(List.of("liga-do-trabalho"), slugs(Utils.getAddedLeaguesList()));
        // The row is fetched again after the save, so the added mark reflects the current state.
        assertEquals(View.VISIBLE, ScreenTestSupport.row(list, 0).findViewById(R.id.search_league_card_added).getVisibility());
        // Any visibility other than VISIBLE counts as the dialog having closed.
        assertTrue(activity.findViewById(R.id.dialog_view_container).getVisibility() != View.VISIBLE);
    }

    /**
     * Keeps the leagues' order, so the comparison also checks the order in which they were saved.
     */
    private static List<String> slugs(List<LeagueBaseBean> leagues) {
        List<String> slugs = new ArrayList<>();
        for (LeagueBaseBean league : leagues) {
            slugs.add(league.getSlug());
        }
        return slugs;
    }
}
