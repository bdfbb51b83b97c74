package br.com.jalmerix.cartoleiro.view.topteam;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import br.com.jalmerix.cartoleiro.view.player.PlayersFragment;

/**
 * The team of the round, opened by the players screen's toolbar item once the players are loaded:
 * with the market open it is the championship's best lineup, whose score the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TopTeamFragmentTest {

    @Test
    public void thePlayersToolbarItemShowsTheBestLineupAndItsScore() {
        MainActivity activity = ScreenTestSupport.startMain(false);
        ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_players, PlayersFragment.class);
        AppTestSupport.waitFor(() -> activity.getTopTeamMenuItem().isVisible());

        ScreenTestSupport.tapToolbarItem(activity, activity.getTopTeamMenuItem());
        TopTeamFragment screen = ScreenTestSupport.waitForScreen(activity, TopTeamFragment.class);
        View content = screen.requireView().findViewById(R.id.top_team_fragment_content_container);
        AppTestSupport.waitFor(() -> content.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.top_team_fragment_score_text, "92,66"),
                ((TextView) screen.requireView().findViewById(R.id.top_team_fragment_score)).getText().toString());
        assertEquals(activity.getString(R.string.toolbar_menu_championship_top_team_title), activity.getTitle().toString());
    }
}
