/*
 * Checks which teams PlayerTeamsFragment lists for one player and where it shows the captain
 * badge. The test fills the first team group with four teams and opens the teams screen from the
 * drawer so TeamsManager loads them. It then takes the player's bean from those loaded teams and
 * opens PlayerTeamsFragment over the teams screen with the three arguments. Finally it reads each
 * row's name and badge visibility into a list of strings. The player helper only works after the
 * teams list is loaded, so the wait for four teams must come before it.
 */
package br.com.jalmerix.cartoleiro.view.player;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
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
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import br.com.jalmerix.cartoleiro.view.team.TeamsFragment;

/**
 * The teams that hold a player, opened over the teams screen with the extras a team's player card
 * passes (PLAYER_EXTRA, NO_CAPTAIN_EXTRA, PLAYER_TEAMS_IS_FAVORITE_TEAMS_EXTRA).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTeamsFragmentTest {

    /**
     * Id searched in the loaded teams' player lists to build PLAYER_EXTRA.
     */
    private static final int THIAGO_LACERDA = 97216;

    @Test
    public void theGroupTeamsThatStartThePlayerAreListedWithTheCaptainBadge() {
        MainActivity activity = ScreenTestSupport.startMain(false);
        // The teams are added to group 0 before the teams screen opens, so its first load includes
        // all four.
        TeamGroupBean group = Utils.getTeamGroups().get(0);
        Utils.addTeamToTeamsList(group, ManagerTestSupport.team(1893021, "Tricolor da Vila"));
        Utils.addTeamToTeamsList(group, ManagerTestSupport.team(2245718, "Esquadrão Azul"));
        Utils.addTeamToTeamsList(group, ManagerTestSupport.team(3018457, "Os Boleiros"));
        Utils.addTeamToTeamsList(group, ManagerTestSupport.team(987612, "Real Várzea"));
        TeamsFragment teams = ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_teams,
                TeamsFragment.class);
        // Without this wait, player() could scan a partly loaded list and throw its
        // AssertionError.
        AppTestSupport.waitFor(() -> TeamsManager.getInstance().getTeamsList().size() == 4);

        Bundle arguments = new Bundle();
        arguments.putSerializable("PLAYER_EXTRA", player(THIAGO_LACERDA));
        // With false the captain badge may appear, which the expected "(C)" entries rely on.
        arguments.putBoolean("NO_CAPTAIN_EXTRA", false);
        arguments.putBoolean("PLAYER_TEAMS_IS_FAVORITE_TEAMS_EXTRA", true);
        PlayerTeamsFragment fragment = new PlayerTeamsFragment();
        fragment.setArguments(arguments);
        // openFrom shows the new fragment above the teams screen, where a player card would open
        // it.
        PlayerTeamsFragment screen = ScreenTestSupport.openFrom(teams, fragment);
        RecyclerView list = screen.requireView().findViewById(R.id.player_teams_fragment_recycler_view);
        // The list stays hidden until the screen has loaded its rows, so reading the adapter
        // earlier would see no items.
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);

        List<String> shown = new ArrayList<>();
        // Each row is built through ScreenTestSupport.row, and the "(C)" suffix is added only when
        // the badge view is VISIBLE.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = ScreenTestSupport.row(list, i);
            shown.add(((TextView) row.findViewById(R.id.player_teams_card_name)).getText()
                    + (row.findViewById(R.id.player_teams_card_captain).getVisibility() == View.VISIBLE ? " (C)" : ""));
        }
        // In the order of the teams screen; (C) where the card shows the captain badge.
        assertEquals(List.of("Real Várzea (C)", "Esquadrão Azul (C)", "Os Boleiros"), shown);
    }

    /**
     * Linear scan over every team and its players that returns the first bean whose id matches. It
     * fails the test with the id when none matches.
     */
    private static TeamPlayerBean player(int id) {
        for (TeamBean team : TeamsManager.getInstance().getTeamsList()) {
            for (TeamPlayerBean player : team.getPlayersList()) {
                if (player.getId() == id) {
                    return player;
                }
            }
        }
        throw new AssertionError("no player " + id);
    }
}
