/*
 * Starts MainActivity with no user logged in, opens the highlights screen from the drawer and
 * waits for its list to be shown with rows. It then reads every row's nickname through
 * ScreenTestSupport.row, which scrolls to and lays out each position so rows past the first screen
 * are bound too. It also checks the first card's club and pick count.
 */
package br.com.jalmerix.cartoleiro.view.highlight;

import static org.junit.Assert.assertEquals;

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
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;

/**
 * The highlights (drawer): the server's most picked players, most picked first, each card with its
 * club and number of picks.
 */
@RunWith(RobolectricTestRunner.class)
public class HighlightsFragmentTest {

    @Test
    public void theMostPickedPlayersAreShownMostPickedFirst() {
        MainActivity activity = ScreenTestSupport.startMain(false);

        HighlightsFragment screen = ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_highlights,
                HighlightsFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.highlights_fragment_recycler_view);
        // Both conditions are needed: the rows come in asynchronously, and the list must also be
        // on screen before rows are read.
        AppTestSupport.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() > 0);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled to and laid out first, so the loop reads rows past the first
            // screen as well.
            names.add(text(ScreenTestSupport.row(list, i), R.id.highlights_player_card_nickname));
        }
        assertEquals(List.of("Caio Brandão", "Rafael Brandão", "Samuel Amaral", "Rodrigo Amaral", "Felipe Fonseca",
                "André Amaral", "Gabriel Falcão", "Thiago Lacerda", "Davi Prado", "Igor Macedo"), names);
        View first = ScreenTestSupport.row(list, 0);
        assertEquals("Cuiabá", text(first, R.id.highlights_player_card_club_name));
        // The expected text comes from the same plural resource, with 460368 as both quantity and
        // format argument, so it follows the app's own wording in the current locale.
        assertEquals(activity.getResources().getQuantityString(R.plurals.highlights_player_card_picks, 460368, 460368),
                text(first, R.id.highlights_player_card_picks));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
