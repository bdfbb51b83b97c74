/*
 * Drives TeamsManager the way the teams screen does, against the test server with the market
 * loaded. The first saved team group is filled through Utils.addTeamToTeamsList, then a load gives
 * the group and the order and waits for the finished callback. The ranked list is read through
 * getTeamsList and checked by name and score. The tests cover reordering, live scores with a
 * closed market, no-captain groups, teams the server no longer knows, and a second load that reads
 * teams from the local copy instead of downloading again.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.filter.TeamsFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.util.Utils;
import standin.StandInServer;

/**
 * A team group's ranking as TeamsFragment drives TeamsManager: the group's teams are added with
 * Utils.addTeamToTeamsList (the team search), then setGroup, setFilterType and
 * getTeamsInformations; a new order goes through applyTeamsFilter.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamsManagerTest {

    private StandInServer mServer;
    private TeamGroupBean mGroup;
    /**
     * Count of finished loads and of applied filters, updated from the listener's thread and read
     * by the polling one.
     */
    private final AtomicInteger mFinished = new AtomicInteger();
    private final AtomicInteger mFiltered = new AtomicInteger();

    @Before
    public void setUp() {
        mServer = ManagerTestSupport.start();
        ManagerTestSupport.loadMarket();
        // loadMarket leaves at least one saved team group; the first one is filled by every test.
        mGroup = Utils.getTeamGroups().get(0);
    }

    @Test
    public void aGroupIsRankedByRoundScoreAndReorderedByChampionship() {
        addTeams(1893021, "Tricolor da Vila", 2245718, "Esquadrão Azul", 3018457, "Os Boleiros",
                987612, "Real Várzea");

        load(TeamsFilterItemType.ROUND);

        // ROUND ranks by round score, highest first, as the scores on the next line show.
        assertEquals(List.of("Real Várzea", "Esquadrão Azul", "Tricolor da Vila", "Os Boleiros"), names());
        assertEquals(List.of(93.0, 85.9, 72.0, 70.1), scores());
        // The best championship total is reported apart from the round ranking.
        assertEquals("Os Boleiros", TeamsManager.getInstance().getChampionshipFirstTeam().getTeam().getName());
        // Each team is downloaded by id from the public endpoint.
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/time/id/987612"));

        TeamsManager.getInstance().setFilterType(TeamsFilterItemType.CHAMPIONSHIP);
        // Reordering works on the teams already loaded and reports through onTeamsFilterApplied,
        // not onTeamsInformationsFinished.
        TeamsManager.getInstance().applyTeamsFilter();
        AppTestSupport.waitFor(() -> mFiltered.get() == 1);

        assertEquals(List.of("Os Boleiros", "Esquadrão Azul", "Tricolor da Vila", "Real Várzea"), names());
        // The best round score is still known after the reorder.
        assertEquals("Real Várzea", TeamsManager.getInstance().getScoreFirstTeam().getTeam().getName());
    }

    // ---- rules the ranking rests on

    @Test
    public void aClosedMarketRanksByLiveScoresAndCountsTheTeamsStartingEachPlayer() {
        ManagerTestSupport.closeMarket();
        ManagerTestSupport.loadScores();
        addTeams(1893021, "Tricolor da Vila", 3018457, "Os Boleiros");

        load(TeamsFilterItemType.PARTIAL);

        assertEquals(List.of("Tricolor da Vila", "Os Boleiros"), names());
        // Live sums replace the stored round scores while the market is closed.
        assertEquals(List.of(64.7, 54.8), scores());
        // The championship total of the leader adds his live 64.7 to the stored 739.3.
        assertEquals(739.3 + 64.7, first().getTeamScore().getChampionshipScore(), 0.001);
        // Caio Brandão (captain of both, 10.6 doubled) starts for both teams, Rodrigo Amaral for one.
        assertEquals(21.2, player(first(), 95334).getScore(), 0.001);
        // getPlayerTeams counts how many teams of the group start the player: 2 for the shared
        // captain, 1 for 83750.
        assertEquals(2, player(first(), 95334).getPlayerTeams());
        assertEquals(1, player(first(), 83750).getPlayerTeams());
    }

    @Test
    public void aNoCaptainGroupShowsTheStartersSumWithoutTheCaptainBonus() {
        mGroup.setNoCaptain(true);
        // Stores the changed flag for the group so TeamsManager reads it.
        Utils.changeTeamGroupsNoCaptain(mGroup);
        addTeams(1893021, "Tricolor da Vila", 3018457, "Os Boleiros");

        load(TeamsFilterItemType.ROUND);

        // The same two teams score 72.0 and 70.1 in the first test, where the captain counts.
        assertEquals(List.of(54.1, 44.2), scores());
    }

    @Test
    public void aTeamTheServerNoLongerKnowsLeavesTheGroupAndTheRanking() {
        addTeams(4040404, "Time Apagado", 1893021, "Tricolor da Vila");

        load(TeamsFilterItemType.ROUND);

        // The unknown team is left out of the ranking and removed from the group's saved teams.
        assertEquals(List.of("Tricolor da Vila"), names());
        List<Integer> saved = new ArrayList<>();
        for (SavedTeamBean team : Utils.getAddedTeamsList(mGroup)) {
            saved.add(team.getId());
        }
        assertEquals(List.of(1893021), saved);
    }

    @Test
    public void aSecondPassInTheSameRoundReadsTheTeamsFromTheLocalCopy() {
        addTeams(1893021, "Tricolor da Vila", 2245718, "Esquadrão Azul");
        load(TeamsFilterItemType.ROUND);
        // The first load downloads each of the 2 teams once.
        int downloads = teamDownloads();

        load(TeamsFilterItemType.ROUND);

        assertEquals(2, downloads);
        // The second load in the same round adds no download; its lists and scores come from the
        // stored copy.
        assertEquals(downloads, teamDownloads());
        assertEquals(List.of("Esquadrão Azul", "Tricolor da Vila"), names());
        assertEquals(List.of(85.9, 72.0), scores());
        // The stored copy keeps the 12 starters and 5 bench players.
        assertEquals(12, first().getPlayersList().size());
        assertEquals(5, first().getBenchPlayersList().size());
    }

    // ---- helpers

    private void addTeams(Object... idsAndNames) {
        // Arguments come in id, name pairs; a wrong order fails at the casts.
        for (int i = 0; i < idsAndNames.length; i += 2) {
            Utils.addTeamToTeamsList(mGroup,
                    ManagerTestSupport.team((Integer) idsAndNames[i], (String) idsAndNames[i + 1]));
        }
    }

    /** TeamsFragment's start: resources, listener, group and order, then getTeamsInformations. */
    private void load(TeamsFilterItemType filter) {
        TeamsManager manager = TeamsManager.getInstance();
        manager.setResources(RuntimeEnvironment.getApplication().getResources());
        manager.setListener(new TeamsManager.TeamsManagerListener() {
            @Override
            public void onTeamsFilterApplied() {
                mFiltered.incrementAndGet();
            }

            @Override
            public void onTeamsInformationsFinished() {
                mFinished.incrementAndGet();
            }
        });
        manager.setGroup(mGroup);
        manager.setFilterType(filter);
        // The count is taken before the call so the wait needs a new finish, not one left from an
        // earlier load.
        int finished = mFinished.get();
        manager.getTeamsInformations();
        AppTestSupport.waitFor(() -> mFinished.get() > finished);
    }

    /**
     * Counts only team downloads among all the requests the server has logged.
     */
    private int teamDownloads() {
        int count = 0;
        for (String request : mServer.requests()) {
            if (request.startsWith("GET /api.cartola.globo.com/time/id/")) {
                count++;
            }
        }
        return count;
    }

    private static TeamBean first() {
        return TeamsManager.getInstance().getTeamsList().get(0);
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (TeamBean team : TeamsManager.getInstance().getTeamsList()) {
            names.add(team.getTeam().getName());
        }
        return names;
    }

    private static List<Double> scores() {
        List<Double> scores = new ArrayList<>();
        for (TeamBean team : TeamsManager.getInstance().getTeamsList()) {
            scores.add(team.getTeamScore().getScore());
        }
        return scores;
    }

    /**
     * Fails the test with the missing id instead of returning null.
     */
    private static TeamPlayerBean player(TeamBean team, int id) {
        for (TeamPlayerBean player : team.getPlayersList()) {
            if (player.getId() == id) {
                return player;
            }
        }
        throw new AssertionError("no player " + id);
    }
}
