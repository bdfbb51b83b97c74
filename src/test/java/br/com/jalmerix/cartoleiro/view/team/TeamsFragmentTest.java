/*
 * Checks that the teams screen, opened during a live round with three saved teams in the first
 * group, lists each team exactly once, even when a second live-score request is fired right after
 * the screen opens. After a fixed two-second wait, the adapter's team names are sorted and
 * compared, so the check ignores order but fails on a duplicate or a missing team.
 */
package br.com.jalmerix.cartoleiro.view.team;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.team.TeamsAdapter;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import standin.StandInServer;

/** The saved teams of a group, opened from the drawer during a live round (market closed). */
@RunWith(RobolectricTestRunner.class)
public class TeamsFragmentTest {

    @Test
    public void aScoreAnswerArrivingWhileTheTeamsLoadRunsListsEachTeamOnce() {
        StandInServer server = ScreenTestSupport.start();
        server.setMarketStatus(2);
        MainActivity activity = ScreenTestSupport.startMain();
        TeamGroupBean group = Utils.getTeamGroups().get(0);
        // The teams are added after the activity has started and before the teams screen opens, so
        // the screen's load has all three to find.
        Utils.addTeamToTeamsList(group, ManagerTestSupport.team(1893021, "Tricolor da Vila"));
        Utils.addTeamToTeamsList(group, ManagerTestSupport.team(2245718, "Esquadrão Azul"));
        Utils.addTeamToTeamsList(group, ManagerTestSupport.team(3018457, "Os Boleiros"));
        TeamsFragment teams = ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_teams,
                TeamsFragment.class);
        // Teams has asked for the live scores; an earlier request (Home's) answers after it opened.
        ScoreManager.getInstance().getScore();
        RecyclerView list = teams.requireView().findViewById(R.id.teams_fragment_recycler_view);
        // This is a fixed wall-clock wait rather than a condition: a duplicate could appear only
        // after the list already looks complete, so the test gives any late score answer two
        // seconds to land.
        long settled = System.currentTimeMillis() + 2000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > settled);

        List<String> shown = new ArrayList<>();
        for (TeamBean team : ((TeamsAdapter) list.getAdapter()).getItems()) {
            shown.add(team.getTeam().getName());
        }
        // A null comparator sorts by natural String order, which makes the check independent of
        // the adapter's order; a team listed twice would lengthen the list and break the equality.
        shown.sort(null);
        assertEquals(List.of("Esquadrão Azul", "Os Boleiros", "Tricolor da Vila"), shown);
    }
}
