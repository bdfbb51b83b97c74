/*
 * Checks that HighlightsManager loads its list from the local test server and reports the result
 * to its listener. Each test registers a listener, calls getHighlights and waits until the
 * listener has recorded success or error. The first test reads the ordered list after a good load.
 * The second test first loads a list. It then points VolleyManager at a path that answers 404 and
 * loads again, expecting the error to reach the listener while the earlier list stays in place.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.highlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.highlight.HighlightBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HighlightsManagerTest {

    private StandInServer mServer;
    private final Listener mListener = new Listener();

    @Before
    public void setUp() {
        // The managers are singletons, so their state is reset before each test; otherwise a list
        // or listener left by another test would carry over.
        AppTestSupport.resetSingletons(HighlightsManager.class, VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void highlightsListTheMostPickedPlayersFirst() {
        loadHighlights();

        assertEquals("success", mListener.mResult);
        // The request log shows that the list came from a GET on the highlights endpoint.
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/mercado/destaques"));
        List<HighlightBean> highlights = HighlightsManager.getInstance().getHighlightsList();
        // Ten highlights, ordered by picks, with 460368 picks for the first one.
        assertEquals(10, highlights.size());
        HighlightBean first = highlights.get(0);
        assertEquals("Caio Brandão", first.getPlayer().getNickname());
        assertEquals(460368, first.getPicks());
        assertEquals("Cuiabá", first.getClubName());
        assertEquals("Rafael Brandão", highlights.get(1).getPlayer().getNickname());
    }

    @Test
    public void errorAnswerReachesTheListenerAndKeepsTheLastList() {
        // A first good load fills the list, so the later failure can be checked against it.
        loadHighlights();
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        loadHighlights();

        assertEquals("error", mListener.mResult);
        // The failed load keeps the ten items from the first load instead of clearing them.
        assertEquals(10, HighlightsManager.getInstance().getHighlightsList().size());
    }

    /** As HighlightsFragment. */
    private void loadHighlights() {
        // Clearing the last result keeps waitFor from returning at once on the outcome of an
        // earlier call.
        mListener.mResult = null;
        // The listener is set before getHighlights, so this request's callback reaches it.
        HighlightsManager.getInstance().setListener(mListener);
        HighlightsManager.getInstance().getHighlights();
        AppTestSupport.waitFor(() -> mListener.mResult != null);
    }

    /**
     * Keeps only the outcome of the last callback, as "success" or "error", for the tests to
     * compare after waitFor.
     */
    private static final class Listener implements HighlightsManager.HighlightsManagerListener {

        private String mResult;

        @Override
        public void onHighlightsSuccess() {
            mResult = "success";
        }

        @Override
        public void onHighlightsError() {
            mResult = "error";
        }
    }
}
