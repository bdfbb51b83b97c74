/*
 * Opens the players screen from the drawer and waits until its adapter has items. It then finds
 * the position of player 116028 in the PlayersAdapter's items and taps the graph icon on that row.
 * After PlayerDetailsFragment becomes the screen and shows the season text, it checks the heading
 * of the scout lines.
 */
package br.com.jalmerix.cartoleiro.view.player.details;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.player.PlayersAdapter;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import br.com.jalmerix.cartoleiro.view.player.PlayersFragment;

/**
 * A player's details, opened by the graph icon of his card on the players screen (market open).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsFragmentTest {

    @Test
    public void theScoutLinesOfTheSeasonAreNotTitledAsTheLastRound() {
        MainActivity activity = ScreenTestSupport.startMain(false);
        PlayersFragment players = ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_players,
                PlayersFragment.class);
        RecyclerView list = players.requireView().findViewById(R.id.players_fragment_recycler_view);
        // The adapter must have items before the id scan, or get(0) would have nothing to return.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Walks the adapter items until id 116028; if the player were absent, get would throw and
        // fail the test.
        int wesley = 0;
        while (((PlayersAdapter) list.getAdapter()).getItems().get(wesley).getId() != 116028) {
            wesley++;
        }

        // The row at that position is bound through ScreenTestSupport.row so its graph icon can be
        // clicked.
        ScreenTestSupport.row(list, wesley).findViewById(R.id.player_card_graph).performClick();
        ScreenTestSupport.waitForScreen(activity, PlayerDetailsFragment.class);
        // Wesley Cardoso's season: 22 saves; in round 9 he did not play.
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(activity, "22 defesas"));

        // An exact equality check, so the heading must read just "Scouts" and carry no other
        // title.
        assertEquals("Scouts", ScreenTestSupport.findText(ScreenTestSupport.top(activity).getView(), "Scouts")
                .getText().toString());
    }
}
