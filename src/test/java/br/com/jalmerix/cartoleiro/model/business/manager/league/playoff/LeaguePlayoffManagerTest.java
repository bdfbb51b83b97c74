/*
 * Checks how a league's playoff bracket is built into a flat display list. Each test logs in,
 * loads the market and reads the league with its keys through LeagueManager. The league bean is
 * then handed to LeaguePlayoffManager, which fetches the key teams in the background and signals
 * its listener when done. The list it returns mixes round headers with the keys under them, so
 * describe() turns it into readable lines for comparison. The order matters: setLeagueBean and
 * setListener must come before getLeaguePlayoffInformations, and nothing may be read before the
 * listener fires.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league.playoff;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffItem;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueManager;

/**
 * A playoff as LeaguePlayoffFragment shows it: LeagueManager reads the league with its keys,
 * LeaguePlayoffManager gets that bean (setLeagueBean), loads the teams of the keys
 * (getLeaguePlayoffInformations) and lists round headers and keys.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguePlayoffManagerTest {

    /**
     * Each test starts from a fresh manager state with a logged-in user and an open market, so the
     * playoff reads the stored round and team scores.
     */
    @Before
    public void setUp() {
        ManagerTestSupport.start();
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.loadMarket();
    }

    @Test
    public void thePlayoffListsItsRoundsNewestFirstWithBothTeamsOfEachKey() {
        load();

        // The flat list puts each round header right before its keys, and the newest round comes
        // first.
        List<LeaguePlayoffItem> items = LeaguePlayoffManager.getInstance().getLeaguePlayoffList();
        // Round 10 has two single-key headers (F and T) and round 9 (S) holds two keys, so the
        // seven items are header, key, header, key, header, key, key.
        assertEquals(List.of("round 10 F", "2764090 x 2245718", "round 10 T", "1893021 x 1502334",
                "round 9 S", "1893021 x 2764090", "2245718 x 1502334"), describe(items));
        // Index 5 is the first key under the round 9 header: home 1893021 against away 2764090.
        LeaguePlayoffRoundKeyBean semifinal = (LeaguePlayoffRoundKeyBean) items.get(5);
        assertEquals("Tricolor da Vila", semifinal.getHomeTeamBean().getTeam().getName());
        assertEquals("Unidos do Morro", semifinal.getAwayTeamBean().getTeam().getName());
        // The winner is the away team, and its 73.2 is the stored round score read back from
        // getTeamScore.
        assertEquals(2764090, semifinal.getWinnerTeamId());
        assertEquals(73.2, semifinal.getAwayTeamBean().getTeamScore().getScore(), 0.001);
    }

    // ---- rules the keys rest on

    @Test
    public void aClosedMarketScoresTheKeyTeamsLiveWithTheCaptainDoubled() {
        // With the market closed, the key scores come from the scored players of the current round
        // and not from stored round results.
        ManagerTestSupport.closeMarket();
        ManagerTestSupport.loadScores();

        load();

        // Index 1 is the only key under the first header, 2764090 x 2245718, from the newest
        // round.
        LeaguePlayoffRoundKeyBean last = (LeaguePlayoffRoundKeyBean) LeaguePlayoffManager.getInstance()
                .getLeaguePlayoffList().get(1);
        // Live round: Unidos do Morro 54.4 and Esquadrão Azul 82.4 (Thiago Lacerda's 13.9 doubled).
        assertEquals(54.4, last.getHomeTeamBean().getTeamScore().getScore(), 0.001);
        assertEquals(82.4, last.getAwayTeamBean().getTeamScore().getScore(), 0.001);
        // The championship score adds the live round to the stored total: 762.1 + 82.4 = 844.5.
        assertEquals(762.1 + 82.4, last.getAwayTeamBean().getTeamScore().getChampionshipScore(), 0.001);
    }

    private static void load() {
        // The final true argument marks this league as one that has playoff keys, unlike the
        // league used by PlayerTeamsManagerTest.
        ManagerTestSupport.loadLeague(ManagerTestSupport.league(3388120, "copa-da-firma", "Copa da Firma", true));

        AtomicBoolean finished = new AtomicBoolean();
        // The playoff manager works on the bean LeagueManager just loaded, so loadLeague has to
        // finish before this line.
        LeaguePlayoffManager.getInstance().setLeagueBean(LeagueManager.getInstance().getLeagueBean());
        LeaguePlayoffManager.getInstance().setListener(() -> finished.set(true));
        // The request completes on another thread, so the test blocks on the listener flag before
        // reading the list.
        LeaguePlayoffManager.getInstance().getLeaguePlayoffInformations();
        AppTestSupport.waitFor(finished::get);
    }

    /**
     * Turns each item into a short line: headers as "round <number> <key type>" and keys as "<home
     * id> x <away id>". This lets one assertEquals check the whole order.
     */
    private static List<String> describe(List<LeaguePlayoffItem> items) {
        List<String> lines = new ArrayList<>();
        for (LeaguePlayoffItem item : items) {
            if (item instanceof LeaguePlayoffRoundBean) {
                LeaguePlayoffRoundBean round = (LeaguePlayoffRoundBean) item;
                lines.add("round " + round.getRoundNumber() + " " + round.getRoundKeyTypeString());
            } else {
                // Any item that is not a round header is cast to a key. A third item type would
                // fail here with a ClassCastException.
                LeaguePlayoffRoundKeyBean key = (LeaguePlayoffRoundKeyBean) item;
                lines.add(key.getHomeTeamId() + " x " + key.getAwayTeamId());
            }
        }
        return lines;
    }
}
