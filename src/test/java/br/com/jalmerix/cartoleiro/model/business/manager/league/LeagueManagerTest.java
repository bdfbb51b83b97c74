/*
 * Checks that LeagueManager loads a single league, with a logged-in user and the market loaded
 * before each test. load() gives the manager resources and a listener that stores "success" or
 * "error". It then starts getLeagueInformations and waits until a result is stored. The tests
 * cover the order of teams read over several pages, the removal from the saved leagues of a league
 * the server no longer knows, and a second league opened while the first is still loading.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.LeagueTeamBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.util.Utils;
import standin.StandInServer;

/**
 * A league as LeagueFragment opens it: setResources, setListener and getLeagueInformations with
 * the league header, which reads every page of auth/liga/{slug} into one LeagueBean.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueManagerTest {

    private StandInServer mServer;
    /**
     * Null until a callback fires; load() waits on that change.
     */
    private final AtomicReference<String> mResult = new AtomicReference<>();

    @Before
    public void setUp() {
        mServer = ManagerTestSupport.start();
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.loadMarket();
    }

    @Test
    public void aClassicLeagueIsReadPageByPageUntilAnEmptyPage() {
        load(ManagerTestSupport.league(3104567, "liga-dos-amigos", "Liga dos Amigos", false));

        assertEquals("success", mResult.get());
        List<Integer> ids = new ArrayList<>();
        for (LeagueTeamBean team : LeagueManager.getInstance().getLeagueBean().getTeamsList()) {
            ids.add(team.getId());
        }
        // The five teams in the order their pages gave them.
        assertEquals(List.of(3018457, 2245718, 1893021, 987612, 1502334), ids);
        assertEquals("Liga dos Amigos", LeagueManager.getInstance().getLeagueBean().getLeague().getName());
        // Page 3 is asked for and page 4 is not, so the empty page 3 is what ends the reading.
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/auth/liga/liga-dos-amigos?page=3"));
        assertFalse(mServer.requests().contains("GET /api.cartola.globo.com/auth/liga/liga-dos-amigos?page=4"));
    }

    @Test
    public void aLeagueTheServerNoLongerKnowsIsReportedAndLeavesTheSavedLeagues() {
        LeagueBaseBean gone = ManagerTestSupport.league(9090, "liga-extinta", "Liga Extinta", false);
        // Saving the league first lets the test see the manager remove it after the failed load.
        Utils.addLeagueToLeaguesList(gone);

        load(gone);

        assertEquals("error", mResult.get());
        // After the error, the league is no longer among the saved leagues, which are left empty.
        assertTrue(Utils.getAddedLeaguesList().isEmpty());
    }

    @Test
    public void openingAnotherLeagueWhileOneLoadsShowsOnlyTheOther() {
        // Started without load(), so nothing waits for its result. The wait is only until its
        // first page has been asked for, so the next league is opened mid-load.
        LeagueManager.getInstance().getLeagueInformations(
                ManagerTestSupport.league(3104567, "liga-dos-amigos", "Liga dos Amigos", false));
        AppTestSupport.waitFor(() -> mServer.requests().contains("GET /api.cartola.globo.com/auth/liga/liga-dos-amigos?page=1"));

        // The second league is opened while the first is still reading its pages.
        load(ManagerTestSupport.league(3412009, "liga-do-trabalho", "Liga do Trabalho", false));

        assertEquals("Liga do Trabalho", LeagueManager.getInstance().getLeagueBean().getLeague().getName());
        List<Integer> ids = new ArrayList<>();
        for (LeagueTeamBean team : LeagueManager.getInstance().getLeagueBean().getTeamsList()) {
            ids.add(team.getId());
        }
        // Exactly the three teams of the second league; the first league's five teams are not
        // mixed in.
        assertEquals(List.of(3018457, 987612, 2764090), ids);
    }

    private void load(LeagueBaseBean league) {
        // Resources and the listener are set before the request, so its callback reaches this
        // listener.
        LeagueManager.getInstance().setResources(RuntimeEnvironment.getApplication().getResources());
        LeagueManager.getInstance().setListener(new LeagueManager.LeagueManagerListener() {
            @Override
            public void onLeagueInformationsError() {
                mResult.set("error");
            }

            @Override
            public void onLeagueInformationsSuccess() {
                mResult.set("success");
            }
        });
        LeagueManager.getInstance().getLeagueInformations(league);
        AppTestSupport.waitFor(() -> mResult.get() != null);
    }
}
