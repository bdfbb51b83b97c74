/*
 * Checks that LeagueTeamsManager ranks the teams of a classic league, following the steps of
 * LeagueFragment. load() sets the order and the no-captain flag, reads the league through
 * LeagueManager and hands its teams to setTeamsList. It then starts getTeamsInformations and waits
 * for onTeamsInformationsFinished. A later reorder changes the filter type, calls applyTeamsFilter
 * and waits for one more onTeamsFilterApplied. names() and teams() read the ranked list after each
 * step.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.util.Utils;

/**
 * A classic league's ranking as LeagueFragment drives it: LeagueManager reads the league, then
 * LeagueTeamsManager gets the league's teams (setTeamsList), loads each full team
 * (getTeamsInformations) and ranks them by the screen's order; a new order goes through
 * applyTeamsFilter.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueTeamsManagerTest {

    /**
     * The league every test ranks; its five teams are the ones named in the assertions.
     */
    private static final LeagueBaseBean FRIENDS =
            ManagerTestSupport.league(3104567, "liga-dos-amigos", "Liga dos Amigos", false);

    /**
     * Counts onTeamsFilterApplied calls, so reorder can wait for one more than before.
     */
    private final AtomicInteger mFiltered = new AtomicInteger();

    @Before
    public void setUp() {
        ManagerTestSupport.start();
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.loadMarket();
    }

    @Test
    public void theLeagueTeamsAreLoadedWholeAndRankedByTheLastRound() {
        load(false, LeagueFilterItemType.ROUND);

        // The teams are ranked by last-round score, highest first.
        assertEquals(List.of("Real Várzea", "Esquadrão Azul", "Tricolor da Vila", "Fúria FC", "Os Boleiros"),
                names());
        TeamBean first = teams().get(0);
        assertEquals(12, first.getPlayersList().size());
        // The first team's figures: round score 93.0, championship 733.4 and patrimony 146.14.
        assertEquals(93.0, first.getTeamScore().getScore(), 0.001);
        assertEquals(733.4, first.getScores().getChampionshipScore(), 0.001);
        assertEquals(146.14, first.getPatrimony(), 0.001);
    }

    // ---- rules the ranking rests on

    @Test
    public void theOtherOrdersRankByChampionshipMonthAndPatrimony() {
        load(false, LeagueFilterItemType.ROUND);

        // Each reorder reuses the teams already loaded; only the order of the same five teams
        // changes.
        reorder(LeagueFilterItemType.CHAMPIONSHIP);
        assertEquals(List.of("Os Boleiros", "Esquadrão Azul", "Tricolor da Vila", "Real Várzea", "Fúria FC"),
                names());
        reorder(LeagueFilterItemType.MONTH);
        assertEquals(List.of("Tricolor da Vila", "Real Várzea", "Os Boleiros", "Esquadrão Azul", "Fúria FC"),
                names());
        reorder(LeagueFilterItemType.PATRIMONY);
        assertEquals(List.of("Real Várzea", "Esquadrão Azul", "Os Boleiros", "Fúria FC", "Tricolor da Vila"),
                names());
    }

    @Test
    public void aClosedMarketAddsTheLivePartialToTheChampionship() {
        // With the market closed, the live scores are loaded, so the championship order adds each
        // team's partial.
        ManagerTestSupport.closeMarket();
        ManagerTestSupport.loadScores();

        load(false, LeagueFilterItemType.CHAMPIONSHIP);

        // Championship + live round: 762.1 + 82.4, 776.5 + 54.8, 733.4 + 87.7, 739.3 + 64.7, 634.4 + 42.7.
        assertEquals(List.of("Esquadrão Azul", "Os Boleiros", "Real Várzea", "Tricolor da Vila", "Fúria FC"),
                names());
        // The team score shown is the live partial alone, 82.4, not the summed total.
        assertEquals(82.4, teams().get(0).getTeamScore().getScore(), 0.001);
    }

    @Test
    public void aNoCaptainLeagueShowsTheStartersSumWithoutTheCaptainBonus() {
        // No-captain league ranked by the live partial.
        load(true, LeagueFilterItemType.PARTIAL);

        assertEquals(List.of("Real Várzea", "Esquadrão Azul", "Tricolor da Vila", "Os Boleiros", "Fúria FC"),
                names());
        List<Double> scores = new ArrayList<>();
        for (TeamBean team : teams()) {
            scores.add(team.getTeamScore().getScore());
        }
        // Each score is the starters' sum without the captain bonus; the list runs from highest to
        // lowest.
        assertEquals(List.of(73.8, 68.5, 54.1, 44.2, 42.7), scores);
    }

    @Test
    public void theScreenListPutsTheFavouriteOnTopAndSearchKeepsTheRankPositions() {
        Utils.addFavoriteTeam(ManagerTestSupport.team(ManagerTestSupport.USER_TEAM_ID, "Tricolor da Vila"));
        load(false, LeagueFilterItemType.ROUND);

        // getTeamsList(true, false) gives the screen list. It holds six items here: the favourite
        // on top, then the five ranked teams.
        List<TeamBean> shown = LeagueTeamsManager.getInstance().getTeamsList(true, false);
        assertEquals(6, shown.size());
        assertEquals("Tricolor da Vila", shown.get(0).getTeam().getName());
        assertTrue(shown.get(0).isHighlithedTeam());
        // The favourite keeps its ranked position, 3, while shown on top.
        assertEquals(3, shown.get(0).getOriginalPosition());

        // "BOLEIROS" still finds "Os Boleiros", so the search ignores case.
        LeagueTeamsManager.getInstance().setSearchText("BOLEIROS");
        List<TeamBean> found = LeagueTeamsManager.getInstance().getTeamsList(false, false);
        assertEquals(1, found.size());
        // The single match still reports its rank, 5, and not its place in the filtered list.
        assertEquals(5, found.get(0).getOriginalPosition());
    }

    /**
     * The steps follow the screen: order and flag first, then the league, then the teams and
     * listener, then the full load.
     */
    private void load(boolean noCaptain, LeagueFilterItemType filter) {
        LeagueTeamsManager teams = LeagueTeamsManager.getInstance();
        teams.setFilterType(filter);
        teams.setNoCaptain(noCaptain);

        ManagerTestSupport.loadLeague(FRIENDS);

        AtomicBoolean finished = new AtomicBoolean();
        // The teams come from LeagueManager's bean, so loadLeague must have finished before this
        // line.
        teams.setTeamsList(LeagueManager.getInstance().getLeagueBean().getTeamsList());
        teams.setListener(new LeagueTeamsManager.TeamsManagerListener() {
            @Override
            public void onTeamsFilterApplied() {
                mFiltered.incrementAndGet();
            }

            @Override
            public void onTeamsInformationsFinished() {
                finished.set(true);
            }
        });
        teams.getTeamsInformations();
        AppTestSupport.waitFor(finished::get);
    }

    private void reorder(LeagueFilterItemType filter) {
        int filtered = mFiltered.get();
        LeagueTeamsManager.getInstance().setFilterType(filter);
        LeagueTeamsManager.getInstance().applyTeamsFilter();
        // Waits for the count to pass the value read before the call, so an earlier filter
        // callback can't end the wait.
        AppTestSupport.waitFor(() -> mFiltered.get() > filtered);
    }

    /**
     * The ranked list that names() and the score checks read.
     */
    private static List<TeamBean> teams() {
        return LeagueTeamsManager.getInstance().getTeamsList(false, true);
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (TeamBean team : teams()) {
            names.add(team.getTeam().getName());
        }
        return names;
    }
}
