/*
 * Checks PlayerDetailsManager's per-round history for one player. loadPlayerDetails clears the
 * listener result, asks for the details of one id and waits for either callback. The test then
 * reads the rounds, scores and prices from PlayerDetailsBean. The rounds come as a float array,
 * while scores and prices are lists indexed the same way.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.player.details;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.player.details.PlayerDetailsBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsManagerTest {

    private final Listener mListener = new Listener();

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons(PlayerDetailsManager.class, VolleyManager.class);
        // The returned server is not kept because these tests assert only on the manager and its
        // listener, not on recorded requests.
        AppTestSupport.server();
    }

    @Test
    public void historyHasThePriceAndPointsOfEachRound() {
        // Diego Valadares did not play rounds 2 and 4.
        loadPlayerDetails(95736);

        assertEquals("success", mListener.mResult);
        PlayerDetailsBean details = PlayerDetailsManager.getInstance().getPlayerDetailsBean();
        // Rounds 1 through 9 all appear, including the two the player missed.
        assertArrayEquals(new float[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, details.getRoundsList(), 0f);
        // Missed rounds 2 and 4 show 0 points, so the score list stays aligned with the rounds
        // array.
        assertEquals(List.of(3.3f, 0f, 6.2f, 0f, 2.2f, 11.2f, 1.2f, 10.4f, 15.8f), details.getScoresList());
        // Index 8 is round 9, the latest; its price is 12.74.
        assertEquals(12.74f, details.getPricesList().get(8), 0.001f);
    }

    @Test
    public void unknownPlayerReachesTheListenerAsAnError() {
        loadPlayerDetails(1);

        assertEquals("error", mListener.mResult);
        // On error the bean stays null, so the screen must not read it after onPlayerDetailsError.
        assertNull(PlayerDetailsManager.getInstance().getPlayerDetailsBean());
    }

    /** As PlayerDetailsFragment. */
    private void loadPlayerDetails(int playerId) {
        mListener.mResult = null;
        PlayerDetailsManager.getInstance().setListener(mListener);
        PlayerDetailsManager.getInstance().getPlayerDetails(playerId);
        AppTestSupport.waitFor(() -> mListener.mResult != null);
    }

    private static final class Listener implements PlayerDetailsManager.PlayerDetailsManagerListener {

        private String mResult;

        @Override
        public void onPlayerDetailsSuccess() {
            mResult = "success";
        }

        @Override
        public void onPlayerDetailsError() {
            mResult = "error";
        }
    }
}
