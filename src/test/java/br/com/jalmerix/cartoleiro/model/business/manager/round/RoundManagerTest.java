/*
 * Checks RoundManager's loading of one round's games and what it shares with the other managers. A
 * round read from the market source fills PositionsManager and ResultsManager, while an earlier
 * round leaves them empty. A later round is read from the games table endpoint. When the market is
 * closed and ScoreManager has loaded the scored players, the goals and points of each game come
 * from those scores. The test keeps one RoundManager instance, as the rounds screen does, and
 * loadMarket must run before each load.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.round;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGameBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.position.PositionsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.result.ResultsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RoundManagerTest {

    private StandInServer mServer;
    /** RoundsFragment keeps its own RoundManager. */
    private final RoundManager mManager = new RoundManager();

    @Before
    public void setUp() {
        // The position and result singletons are reset so a test can check they stay empty after a
        // played round.
        AppTestSupport.resetSingletons(MarketManager.class, ScoreManager.class, PositionsManager.class,
                ResultsManager.class, RoomManager.class, VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void marketRoundGamesPublishPositionsAndResults() {
        ManagerTestSupport.loadMarket();

        // Round 10 is the market's current round.
        RoundBean round = loadRound(10);

        assertEquals(10, round.getRoundNumber());
        assertEquals(10, round.getRoundList().size());
        RoundGameBean first = round.getRoundList().get(0);
        assertEquals(280, (int) first.getHomeTeamId());
        assertEquals(262, (int) first.getAwayTeamId());
        assertEquals("2024-06-01 16:00:00", first.getDate());
        // A game not yet played has a null score, not 0.
        assertNull(first.getHomeTeamScore());
        assertEquals("acompanhe em tempo real", first.getBroadcast().getLabel());
        // Loading the current round publishes positions: home team 280 is 8th and away team 262 is
        // 13th.
        assertEquals(8, PositionsManager.getInstance().getPosition(280));
        assertEquals(13, PositionsManager.getInstance().getPosition(262));
        // The last five results of team 280 are published as one-letter codes in the order the
        // server gave them.
        assertArrayEquals(new String[]{"e", "v", "d", "d", "v"}, ResultsManager.getInstance().getResults(280));
    }

    @Test
    public void playedRoundKeepsItsScoresAndLeavesTheStandingsAlone() {
        ManagerTestSupport.loadMarket();

        // Round 9 is before the market round, so its games come with final scores.
        RoundGameBean first = loadRound(9).getRoundList().get(0);

        assertEquals(262, (int) first.getHomeTeamId());
        assertEquals(1, (int) first.getHomeTeamScore());
        assertEquals(1, (int) first.getAwayTeamScore());
        // A past round does not publish standings: position 0 and null results mean nothing was
        // stored for team 262.
        assertEquals(0, PositionsManager.getInstance().getPosition(262));
        assertNull(ResultsManager.getInstance().getResults(262));
    }

    @Test
    public void roundAfterTheMarketRoundComesFromTheGamesTable() {
        ManagerTestSupport.loadMarket();

        // Round 11 is after the market round, so its games come from the games table and not from
        // the market source.
        RoundBean round = loadRound(11);

        assertTrue(mServer.requests().stream().anyMatch(request ->
                request.startsWith("GET /api.globoesporte.globo.com/tabela/") && request.endsWith("/rodada/11/jogos/")));
        assertEquals(11, round.getRoundNumber());
        RoundGameBean first = round.getRoundList().get(0);
        assertEquals(1215, (int) first.getHomeTeamId());
        assertEquals(1778, (int) first.getAwayTeamId());
        assertEquals("2024-06-12 16:00:00", first.getDate());
        // The table answer also carries the venue, which the market games test does not check.
        assertEquals("Maracanã", first.getPlace());
    }

    @Test
    public void marketClosedRoundScoresComeFromTheScoredPlayers() {
        // A closed market makes the round's scores come from the live scored players.
        mServer.setMarketStatus(2);
        ManagerTestSupport.loadMarket();
        // As RoundsFragment.startInitialScoreState: the scores first, then the round.
        AtomicBoolean scored = new AtomicBoolean();
        // ScoreManager must finish before the round loads, because the round reads goals and
        // points from the scores it holds.
        ScoreManager.getInstance().addListener(new ScoreManager.ScoreManagerListener() {
            @Override
            public void onScoreSuccess() {
                scored.set(true);
            }

            @Override
            public void onScoreError() {
            }
        });
        ScoreManager.getInstance().getScore();
        AppTestSupport.waitFor(scored::get);

        RoundGameBean first = loadRound(10).getRoundList().get(0);

        // 280: Yuri Moraes 4.7 and Diego Valadares 15.8 with two goals; 262: Caio Bittencourt -1.0.
        assertEquals(2, (int) first.getHomeTeamScore());
        assertEquals(0, (int) first.getAwayTeamScore());
        assertEquals(20.5, first.getHomeTeamTotalScore(), 0.001);
        // The away team has one player with -1.0 and no goals, so it has 0 goals and -1.0 points.
        assertEquals(-1.0, first.getAwayTeamTotalScore(), 0.001);
    }

    @Test
    public void errorAnswerStillFinishesWithoutGames() {
        ManagerTestSupport.loadMarket();
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        // On error the listener still fires, so loadRound returns, but getRoundList stays null.
        assertNull(loadRound(10));
    }

    /** As RoundsFragment.startInitialRoundState. */
    private RoundBean loadRound(int roundNumber) {
        AtomicBoolean finished = new AtomicBoolean();
        // Setting the listener before the request makes sure the finish signal is not missed.
        mManager.setListener(() -> finished.set(true));
        mManager.getRoundInformations(roundNumber);
        AppTestSupport.waitFor(finished::get);
        return mManager.getRoundList();
    }

}
