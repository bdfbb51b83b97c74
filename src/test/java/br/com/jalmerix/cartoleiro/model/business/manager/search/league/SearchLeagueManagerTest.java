/*
 * Exercises SearchLeagueManager the way the league search screen does: every change of the text
 * stops the running search and starts a new one. Finished searches are counted through the
 * listener, and the found leagues are read back from getLeaguesList. That covers a plain match, a
 * search replaced by the next one, and a server error.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.search.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchLeagueManagerTest {

    private StandInServer mServer;
    /**
     * Counts the listener's calls. An AtomicInteger lets the callback thread and the polling
     * thread share the count.
     */
    private final AtomicInteger mFinished = new AtomicInteger();

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons(SearchLeagueManager.class, VolleyManager.class);
        mServer = AppTestSupport.server();
        // The listener has a single callback, so a method reference that increments the counter is
        // enough.
        SearchLeagueManager.getInstance().setListener(mFinished::incrementAndGet);
    }

    @Test
    public void searchListsTheLeaguesWhoseNameHoldsTheText() {
        search("liga");
        AppTestSupport.waitFor(() -> mFinished.get() == 1);

        assertEquals(List.of("Liga dos Amigos", "Liga Nacional dos Boleiros", "Liga do Trabalho"), names());
        LeagueBaseBean league = SearchLeagueManager.getInstance().getLeaguesList().get(0);
        assertEquals(3104567, league.getId());
        assertEquals("liga-dos-amigos", league.getSlug());
    }

    @Test
    public void eachKeystrokeDropsTheSearchBeforeIt() {
        search("liga");
        search("copa");
        // Only one finish is expected for two searches: stopping the first search drops it without
        // a callback, and the list holds only the second search's results.
        AppTestSupport.waitFor(() -> mFinished.get() == 1);

        assertEquals(List.of("Copa da Firma"), names());
    }

    @Test
    public void errorAnswerFinishesWithNoLeague() {
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        search("liga");
        AppTestSupport.waitFor(() -> mFinished.get() == 1);

        // A failed search still calls the listener once, and leaves the league list empty rather
        // than null.
        assertTrue(SearchLeagueManager.getInstance().getLeaguesList().isEmpty());
    }

    /** As SearchLeagueFragment.startSearchState, run on each change of the search text. */
    private static void search(String text) {
        // Stopping first is what keeps an older, slower answer from overwriting the results of the
        // newer text.
        SearchLeagueManager.getInstance().stopSearch();
        SearchLeagueManager.getInstance().searchLeaguesList(text);
    }

    private static List<String> names() {
        return SearchLeagueManager.getInstance().getLeaguesList().stream().map(LeagueBaseBean::getName)
                .collect(Collectors.toList());
    }
}
