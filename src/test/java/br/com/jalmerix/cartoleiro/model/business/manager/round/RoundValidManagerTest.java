/*
 * Checks that RoundValidManager treats every team as playing a valid game until the round's
 * matches are downloaded. Once the download has landed, only the two sides of an invalid match
 * answer false. The test starts the load the way the main screen does, then polls until its effect
 * shows, because the download finishes asynchronously.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.round;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RoundValidManagerTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        // Resetting both singletons means each test starts with no round loaded and a fresh
        // VolleyManager, so nothing downloaded by an earlier test leaks in.
        AppTestSupport.resetSingletons(RoundValidManager.class, VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void marketRoundGamesTellWhichTeamsPlayAValidGame() {
        // Every team counts as valid before anything is loaded.
        assertTrue(RoundValidManager.getInstance().isTeamGameValid(282));

        // As MainActivity.onCreate. Game 282 x 286 of round 10 is not valid.
        RoundValidManager.getInstance().getRoundInformations();
        // The poll watches team 286, the other side of the invalid game. That keeps the check on
        // 282 below from being the very condition the wait already proved.
        AppTestSupport.waitFor(() -> !RoundValidManager.getInstance().isTeamGameValid(286));

        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/partidas/"));
        assertFalse(RoundValidManager.getInstance().isTeamGameValid(282));
        assertTrue(RoundValidManager.getInstance().isTeamGameValid(280));
    }
}
