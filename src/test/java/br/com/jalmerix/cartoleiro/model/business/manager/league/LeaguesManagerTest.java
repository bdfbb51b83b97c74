/*
 * Checks how LeaguesManager builds the user's league list, with the market loaded before each
 * test. load() sets a listener that stores an int result, calls getLeaguesInformations and waits
 * until the result is zero or more. describe() turns the list into strings so whole lists can be
 * compared: headers as "# kind", server leagues by slug and leagues saved on the device as "saved
 * slug". The tests cover a logged-in user with no saved leagues, saved leagues with and without
 * login, and an expired session.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league;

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
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueDBBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.util.Utils;

/**
 * The user's leagues as the leagues screen asks for them: setListener and
 * getLeaguesInformations, which joins the finished playoffs, the user's leagues and the leagues
 * saved on the device into one list with section headers.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguesManagerTest {

    /**
     * -1 means no answer yet; every result the tests wait for is zero or more.
     */
    private final AtomicInteger mResult = new AtomicInteger(-1);

    @Before
    public void setUp() {
        ManagerTestSupport.start();
        ManagerTestSupport.loadMarket();
    }

    @Test
    public void myLeaguesAreListedByKindWithTheFinishedPlayoffsLast() {
        ManagerTestSupport.logIn("token-1893021");

        load();

        // The server answered and the device holds no saved leagues.
        assertEquals(LeaguesManager.Result.SERVER_OK_WITH_LEAGUES_DB_WITHOUT_LEAGUES, mResult.get());
        // Sections come in the order classic, playoff and official, with finished playoffs last.
        assertEquals(List.of("# classic", "liga-dos-amigos", "# playoff", "copa-da-firma", "# official",
                "liga-nacional-dos-boleiros", "# playoff_finished", "mata-mata-de-verao"), describe());
        // A league from the server's list counts as added.
        assertTrue(LeaguesManager.getInstance().isLeagueAddedToLeaguesList(3104567));
    }

    // ---- rules the list rests on

    @Test
    public void savedLeaguesAreListedAloneWithoutLoginAndOnceBesideTheServerOnes() {
        // Two leagues saved on the device; liga-dos-amigos is also one of the user's leagues on
        // the server.
        Utils.addLeagueToLeaguesList(ManagerTestSupport.league(3290456, "resenha-de-domingo",
                "Resenha de Domingo", false));
        Utils.addLeagueToLeaguesList(ManagerTestSupport.league(3104567, "liga-dos-amigos", "Liga dos Amigos",
                false));

        load();
        assertEquals(LeaguesManager.Result.NO_SERVER_DB_WITH_LEAGUES, mResult.get());
        // Without login, only the saved leagues are listed, all under the classic header, with
        // liga-dos-amigos first though it was saved second.
        assertEquals(List.of("# classic", "saved liga-dos-amigos", "saved resenha-de-domingo"), describe());

        // The one-time cleanup of saved leagues already on the server is spent, so the merge
        // itself has to skip the saved copy of liga-dos-amigos.
        PreferencesManager.getInstance().saveBoolean(RuntimeEnvironment.getApplication(),
                "REMOVE_LEAGUES_KEY_2024", false);
        // Logging in only now makes the second load the first one that reads the server.
        ManagerTestSupport.logIn("token-1893021");
        load();
        assertEquals(LeaguesManager.Result.SERVER_OK_WITH_LEAGUES_DB_WITH_LEAGUES, mResult.get());
        // liga-dos-amigos appears once, as the server's copy, and the saved-only
        // resenha-de-domingo follows it in the classic section.
        assertEquals(List.of("# classic", "liga-dos-amigos", "saved resenha-de-domingo", "# playoff",
                "copa-da-firma", "# official", "liga-nacional-dos-boleiros", "# playoff_finished",
                "mata-mata-de-verao"), describe());
    }

    @Test
    public void anExpiredSessionIsReportedAsALoginError() {
        // An empty token makes the server refuse the session, which the manager reports as
        // LOGIN_ERROR.
        ManagerTestSupport.logIn("");

        load();

        assertEquals(LeaguesManager.Result.LOGIN_ERROR, mResult.get());
    }

    private void load() {
        // Reset so the wait can't return on the previous load's result.
        mResult.set(-1);
        LeaguesManager.getInstance().setListener(mResult::set);
        LeaguesManager.getInstance().getLeaguesInformations();
        AppTestSupport.waitFor(() -> mResult.get() >= 0);
    }

    /** Headers as "# kind", server leagues by slug, saved-only leagues as "saved slug". */
    static List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (LeaguesItem item : LeaguesManager.getInstance().getLeaguesList()) {
            if (item instanceof LeaguesHeaderBean) {
                String name = RuntimeEnvironment.getApplication().getResources()
                        .getResourceEntryName(((LeaguesHeaderBean) item).getMessageId());
                lines.add("# " + name.replace("leagues_manager_leagues_", "").replace("_header_message", ""));
            } else if (item instanceof LeagueDBBean) {
                lines.add("saved " + ((LeagueBaseBean) item).getSlug());
            } else {
                lines.add(((LeagueBaseBean) item).getSlug());
            }
        }
        return lines;
    }
}
