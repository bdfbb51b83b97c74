/*
 * Checks that LeagueOfficialTeamsManager loads the full teams of one official-league page.
 * loadFirstPage reads page 1 through LeagueOfficialManager in the chosen order. It then clears the
 * teams manager, hands it that page's teams, starts getTeamsInformations and waits for its single
 * callback. The tests check the page's teams with their scores, a captain replaced by a substitute
 * when the market is closed, and a team read from the copy stored by a group ranking instead of
 * from the server.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.subs.SubsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

/**
 * The teams of an official league page as LeagueOfficialFragment loads them after each page:
 * clearTeamsList, setTeamsList with the page's teams, then getTeamsInformations.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueOfficialTeamsManagerTest {

    /**
     * Real Várzea's team id and its captain's player id, used to find them in the results.
     */
    private static final int REAL_VARZEA = 987612;
    private static final int REAL_VARZEA_CAPTAIN = 97216;

    @Before
    public void setUp() {
        ManagerTestSupport.start();
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.loadMarket();
    }

    @Test
    public void thePageTeamsAreLoadedWholeWithTheirLeagueScoresAndTheCaptainDoubled() {
        loadFirstPage(LeagueFilterItemType.ROUND);

        List<TeamBean> teams = LeagueOfficialTeamsManager.getInstance().getTeamsList();
        List<String> names = new ArrayList<>();
        for (TeamBean team : teams) {
            names.add(team.getTeam().getName());
        }
        assertEquals(List.of("Real Várzea", "Esquadrão Azul", "Unidos do Morro"), names);
        TeamBean first = teams.get(0);
        assertEquals(12, first.getPlayersList().size());
        assertEquals(93.0, first.getTeamScore().getScore(), 0.001);
        assertEquals(93.0, first.getScores().getRoundScore(), 0.001);
        // The captain scored 13.9 and is shown doubled, 27.8.
        assertEquals(27.8, player(first.getPlayersList(), REAL_VARZEA_CAPTAIN).getScore(), 0.001);
    }

    // ---- rules the page rests on

    @Test
    public void aCaptainWhoLeftHandsTheCaptaincyToThePlayerComingIn() {
        ManagerTestSupport.closeMarket();
        // A substitution parsed from JSON, with player 112724 in and the captain out, registered
        // for Real Várzea only.
        SubsTeamBean subs = VolleyManager.getInstance().getGson().fromJson(
                "{\"entrou\":{\"atleta_id\":112724},\"saiu\":{\"atleta_id\":" + REAL_VARZEA_CAPTAIN + "}}",
                SubsTeamBean.class);
        SubsManager.getInstance().add(REAL_VARZEA, Collections.singletonList(subs));

        loadFirstPage(LeagueFilterItemType.ROUND);

        TeamBean team = LeagueOfficialTeamsManager.getInstance().getTeamsList().get(0);
        // The captaincy passes to the incoming player.
        assertEquals(112724, team.getCaptainId());
        TeamPlayerBean out = player(team.getBenchPlayersList(), REAL_VARZEA_CAPTAIN);
        assertTrue(out.getExit());
        // The captain who left is on the bench, marked as exiting, with his plain 13.9 and not
        // doubled.
        assertEquals(13.9, out.getScore(), 0.001);
        TeamPlayerBean in = player(team.getPlayersList(), 112724);
        // The incoming player is among the starters, marked as entering.
        assertTrue(in.getEnter());
        assertEquals(12.0, in.getScore(), 0.001);
    }

    @Test
    public void aTeamStoredInThisRoundIsReadFromTheLocalCopyWithItsTwelveStarters() {
        // The group ranking stores Real Várzea and its players for this round.
        ManagerTestSupport.loadGroup(ManagerTestSupport.team(REAL_VARZEA, "Real Várzea"));
        // Taken only to read its request log below.
        StandInServer server = AppTestSupport.server();

        loadFirstPage(LeagueFilterItemType.ROUND);

        // No team request for Real Várzea was made, so its players came from the stored copy.
        assertFalse(server.requests().contains("GET /api.cartola.globo.com/time/id/" + REAL_VARZEA));
        TeamBean first = LeagueOfficialTeamsManager.getInstance().getTeamsList().get(0);
        assertEquals(12, first.getPlayersList().size());
        assertEquals(93.0, first.getTeamScore().getScore(), 0.001);
    }

    /**
     * Either page callback ends the first wait, so a failed page still goes on to the team load
     * with whatever page list is left.
     */
    private static void loadFirstPage(LeagueFilterItemType filter) {
        AtomicBoolean page = new AtomicBoolean();
        LeagueOfficialManager.getInstance().setListener(new LeagueOfficialManager.LeagueOfficialManagerListener() {
            @Override
            public void onLeagueInformationsError() {
                page.set(true);
            }

            @Override
            public void onLeagueInformationsSuccess() {
                page.set(true);
            }
        });
        LeagueOfficialManager.getInstance().setFilterType(filter);
        LeagueOfficialManager.getInstance().getInitLeagueInformations(ManagerTestSupport.league(1001,
                "liga-nacional-dos-boleiros", "Liga Nacional dos Boleiros", false));
        AppTestSupport.waitFor(page::get);

        AtomicBoolean finished = new AtomicBoolean();
        LeagueOfficialTeamsManager teams = LeagueOfficialTeamsManager.getInstance();
        teams.setListener(() -> finished.set(true));
        // Clearing first keeps teams from an earlier page out of this page's list.
        teams.clearTeamsList();
        // The teams of the page just read, not the whole league.
        teams.setTeamsList(LeagueOfficialManager.getInstance().getLastAddedTeamsList());
        teams.getTeamsInformations();
        AppTestSupport.waitFor(finished::get);
    }

    private static TeamPlayerBean player(List<TeamPlayerBean> players, int id) {
        for (TeamPlayerBean player : players) {
            if (player.getId() == id) {
                return player;
            }
        }
        // Fails the test with the missing id, instead of returning null for a later assertion to
        // trip on.
        throw new AssertionError("no player " + id);
    }
}
