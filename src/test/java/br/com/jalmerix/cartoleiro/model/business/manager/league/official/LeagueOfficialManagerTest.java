/*
 * Checks that LeagueOfficialManager pages through an official league. setUp logs in, loads the
 * market, registers a listener that counts successes and errors, and picks championship order.
 * getInitLeagueInformations reads the first page and each getLeagueInformations reads the next
 * one. The tests wait on the counters, check getLastAddedTeamsList for the page just read and
 * check getLeagueBean for all pages so far. wasLastPageReached turns true only after a page comes
 * back empty.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.LeagueTeamBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import standin.StandInServer;

/**
 * An official league as LeagueOfficialFragment pages it: setFilterType and
 * getInitLeagueInformations for the first page, getLeagueInformations for each next one while
 * wasLastPageReached is false; getLastAddedTeamsList is the page just read.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueOfficialManagerTest {

    private static final LeagueBaseBean NATIONAL =
            ManagerTestSupport.league(1001, "liga-nacional-dos-boleiros", "Liga Nacional dos Boleiros", false);

    private StandInServer mServer;
    /**
     * Each callback adds one, so a test can wait for the nth page by its count.
     */
    private final AtomicInteger mSuccess = new AtomicInteger();
    private final AtomicInteger mError = new AtomicInteger();

    @Before
    public void setUp() {
        mServer = ManagerTestSupport.start();
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.loadMarket();
        LeagueOfficialManager.getInstance().setListener(new LeagueOfficialManager.LeagueOfficialManagerListener() {
            @Override
            public void onLeagueInformationsError() {
                mError.incrementAndGet();
            }

            @Override
            public void onLeagueInformationsSuccess() {
                mSuccess.incrementAndGet();
            }
        });
        // Championship order puts orderBy=campeonato on every page request.
        LeagueOfficialManager.getInstance().setFilterType(LeagueFilterItemType.CHAMPIONSHIP);
    }

    @Test
    public void anOfficialLeagueIsPagedInTheChosenOrderUntilThePageAfterTheLast() {
        LeagueOfficialManager manager = LeagueOfficialManager.getInstance();

        manager.getInitLeagueInformations(NATIONAL);
        AppTestSupport.waitFor(() -> mSuccess.get() == 1);
        // The first page holds three teams.
        assertEquals(List.of(3018457, 2245718, 1893021), ids(manager.getLastAddedTeamsList()));
        assertTrue(mServer.requests().contains(
                "GET /api.cartola.globo.com/auth/liga/liga-nacional-dos-boleiros?page=1&orderBy=campeonato"));

        manager.getLeagueInformations();
        AppTestSupport.waitFor(() -> mSuccess.get() == 2);
        assertEquals(List.of(987612, 2764090, 1502334), ids(manager.getLastAddedTeamsList()));
        // The bean keeps every page read: 3 + 3 = 6 teams.
        assertEquals(6, manager.getLeagueBean().getTeamsList().size());
        // A full page doesn't mark the end yet.
        assertFalse(manager.wasLastPageReached());

        manager.getLeagueInformations();
        AppTestSupport.waitFor(() -> mSuccess.get() == 3);
        // The third page comes back empty. It adds nothing and is what sets wasLastPageReached.
        assertTrue(manager.getLastAddedTeamsList().isEmpty());
        assertTrue(manager.wasLastPageReached());
        assertEquals(6, manager.getLeagueBean().getTeamsList().size());
    }

    @Test
    public void aFailedPageIsReportedAndAskedForAgainNextTime() {
        LeagueOfficialManager manager = LeagueOfficialManager.getInstance();
        // A league the server doesn't know, so every page request fails.
        LeagueBaseBean gone = ManagerTestSupport.league(9090, "liga-extinta", "Liga Extinta", false);

        manager.getInitLeagueInformations(gone);
        AppTestSupport.waitFor(() -> mError.get() == 1);
        // After the failed first page, the next call asks for page 1 again instead of moving on to
        // page 2.
        manager.getLeagueInformations();
        AppTestSupport.waitFor(() -> mError.get() == 2);

        assertEquals(0, mSuccess.get());
        // Counts page-1 requests with any query after "page=1&"; two show the retry.
        long firstPages = mServer.requests().stream()
                .filter(r -> r.startsWith("GET /api.cartola.globo.com/auth/liga/liga-extinta?page=1&")).count();
        assertEquals(2, firstPages);
    }

    @Test
    public void pausingAfterAPageKeepsTheNextPageNext() {
        LeagueOfficialManager manager = LeagueOfficialManager.getInstance();
        manager.getInitLeagueInformations(NATIONAL);
        AppTestSupport.waitFor(() -> mSuccess.get() == 1);

        // Stopping between pages keeps the page counter, so the next call reads page 2 and not
        // page 1.
        manager.stopLeagueInformations();
        manager.getLeagueInformations();
        AppTestSupport.waitFor(() -> mSuccess.get() == 2);

        assertEquals(List.of(987612, 2764090, 1502334), ids(manager.getLastAddedTeamsList()));
        assertFalse(manager.wasLastPageReached());
    }

    /**
     * Team ids in list order, so lists can be compared with List.of.
     */
    private static List<Integer> ids(List<LeagueTeamBean> teams) {
        List<Integer> ids = new ArrayList<>();
        for (LeagueTeamBean team : teams) {
            ids.add(team.getId());
        }
        return ids;
    }
}
