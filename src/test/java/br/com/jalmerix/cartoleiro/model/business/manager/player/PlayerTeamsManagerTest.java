/*
 * Checks which teams of a ranking hold a given player in their starting line-up. The teams are
 * first loaded as a group through TeamsManager or as a league through LeagueTeamsManager.
 * PlayerTeamsManager is then set up with the player, the captain setting and the source flag
 * (group or league), plus a listener, and getPlayerTeams runs in the background. The result is
 * read once the listener fires. The names come back in the order of the source ranking. The player
 * is taken from a team of that same ranking.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.player;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;

/**
 * "Which teams have this player", as the player-teams screen asks after a group or league
 * ranking: setPlayerBean, setNoCaptain, setIsFavoriteTeams, setListener and getPlayerTeams.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTeamsManagerTest {

    /**
     * Player id used by the group tests; that player is in the starting line-up of the third team
     * in the group ranking.
     */
    private static final int CAIO_BRANDAO = 95334;

    @Before
    public void setUp() {
        // No login here: the group path works from the teams loaded directly, while the league
        // test logs in on its own before loading.
        ManagerTestSupport.start();
        ManagerTestSupport.loadMarket();
    }

    @Test
    public void theGroupTeamsStartingThePlayerAreListedInRankingOrder() {
        loadGroup();
        // Index 2 of the round ranking is Tricolor da Vila, the team the player is taken from.
        TeamPlayerBean player = player(TeamsManager.getInstance().getTeamsList().get(2), CAIO_BRANDAO);

        // Only two of the four group teams start this player, and they keep their ranking order:
        // third, then fourth.
        assertEquals(List.of("Tricolor da Vila", "Os Boleiros"), playerTeams(player, true));
    }

    // ---- rules the list rests on

    @Test
    public void aPlayerOnlyOnBenchesIsHeldByNoTeam() {
        loadGroup();
        // Rodrigo Bittencourt is a reserve of Tricolor da Vila, Esquadrão Azul and Os Boleiros.
        TeamPlayerBean reserve = null;
        // The reserve is looked up in the bench list because player() only searches starters.
        for (TeamPlayerBean bench : TeamsManager.getInstance().getTeamsList().get(2).getBenchPlayersList()) {
            if (bench.getId() == 99667) {
                reserve = bench;
            }
        }

        // A bench spot does not count, so a player held only as a reserve returns an empty list,
        // not the three teams that keep him on the bench.
        assertEquals(List.of(), playerTeams(reserve, true));
    }

    @Test
    public void theLeagueTeamsAreSearchedWhenTheListComesFromALeague() {
        ManagerTestSupport.logIn("token-1893021");
        loadLeague();
        // Index 0 of the round-ranked league list is Real Várzea; the arguments select that list.
        PlayerBean thiagoLacerda = player(LeagueTeamsManager.getInstance().getTeamsList(false, true).get(0), 97216);

        // False sends the search to LeagueTeamsManager's teams, so the five league teams are
        // searched instead of the group. Three of them start player 97216, listed in ranking
        // order.
        assertEquals(List.of("Real Várzea", "Esquadrão Azul", "Os Boleiros"), playerTeams(thiagoLacerda, false));
    }

    private static List<String> playerTeams(PlayerBean player, boolean favoriteTeams) {
        AtomicBoolean finished = new AtomicBoolean();
        PlayerTeamsManager manager = PlayerTeamsManager.getInstance();
        manager.setPlayerBean(player);
        // setNoCaptain(false) is set every time because the manager is a singleton and keeps the
        // value from an earlier call.
        manager.setNoCaptain(false);
        manager.setIsFavoriteTeams(favoriteTeams);
        manager.setListener(() -> finished.set(true));
        manager.getPlayerTeams();
        AppTestSupport.waitFor(finished::get);

        List<String> names = new ArrayList<>();
        // The result is read only after the listener fires, because getPlayerTeams fills the list
        // in the background.
        for (TeamBean team : manager.getPlayerTeamsList()) {
            names.add(team.getTeam().getName());
        }
        return names;
    }

    /** A group ranked by round: Real Várzea, Esquadrão Azul, Tricolor da Vila, Os Boleiros. */
    private static void loadGroup() {
        ManagerTestSupport.loadGroup(ManagerTestSupport.team(1893021, "Tricolor da Vila"),
                ManagerTestSupport.team(2245718, "Esquadrão Azul"), ManagerTestSupport.team(3018457, "Os Boleiros"),
                ManagerTestSupport.team(987612, "Real Várzea"));
    }

    /** Liga dos Amigos ranked by round: Real Várzea, Esquadrão Azul, Tricolor da Vila, Fúria FC, Os Boleiros. */
    private static void loadLeague() {
        ManagerTestSupport.loadLeague(ManagerTestSupport.league(3104567, "liga-dos-amigos", "Liga dos Amigos", false));

        AtomicBoolean finished = new AtomicBoolean();
        LeagueTeamsManager teams = LeagueTeamsManager.getInstance();
        // The ranking order of the league list depends on this filter; ROUND gives the order the
        // league test expects.
        teams.setFilterType(LeagueFilterItemType.ROUND);
        // The league bean's teams are passed in so their line-ups can be loaded; that needs
        // loadLeague to have finished first.
        teams.setTeamsList(LeagueManager.getInstance().getLeagueBean().getTeamsList());
        teams.setListener(new LeagueTeamsManager.TeamsManagerListener() {
            @Override
            public void onTeamsFilterApplied() {
            }

            @Override
            public void onTeamsInformationsFinished() {
                finished.set(true);
            }
        });
        // getTeamsInformations loads each team's players; onTeamsInformationsFinished then lets
        // the test pick a player from the first team.
        teams.getTeamsInformations();
        AppTestSupport.waitFor(finished::get);
    }

    /**
     * Finds a starter by id, and throws an AssertionError naming the id when the team does not
     * start that player, so a changed fixture fails clearly.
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
