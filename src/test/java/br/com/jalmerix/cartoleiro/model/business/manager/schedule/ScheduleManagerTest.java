/*
 * Drives ScheduleManager the way the schedule screen does, against the test server after the
 * market is loaded. Every step goes through a listener that records the last callback as a word
 * ("success", "filtered" or "error"). The helpers wait for that word after each asynchronous call.
 * The manager must first be given an order, a status and a listener before getPlayersInformations.
 * Later filter changes are setter calls followed by applyPlayersFilters. The player list read
 * through getPlayersList is then checked by nickname, in order.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.filter.ScheduleOrderItemType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.SchedulePlayerBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleManagerTest {

    /**
     * Position id given to setPlayerPositionId so that only midfielders stay in the list.
     */
    private static final int MIDFIELDER = 4;

    private StandInServer mServer;
    /**
     * JUnit builds a new test instance for each test, so every test starts with a fresh listener
     * whose result is null.
     */
    private final Listener mListener = new Listener();

    @Before
    public void setUp() {
        // Clears the state the managers keep between tests: the loaded market, rooms, filters and
        // the request queue.
        AppTestSupport.resetSingletons(ScheduleManager.class, MarketManager.class, RoomManager.class,
                VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void marketListIsFilteredAndOrderedAsTheMenusChoose() {
        ManagerTestSupport.loadMarket();
        openScheduleScreen();

        // Highest price first among the probable players: Davi Prado (17.19) is injured.
        assertEquals("Thiago Lacerda", nicknames().get(0));

        // The filters screen picks midfielders (ScheduleFragment.updateFilters), then the order
        // menu picks the lowest price first (startOrderFiltersPlayersState).
        ScheduleManager manager = ScheduleManager.getInstance();
        // The four setters only record the choices; nothing is recomputed until applyFilters calls
        // applyPlayersFilters.
        manager.setPlayerPositionId(MIDFIELDER);
        manager.setFilterStatusType(PlayerStatusType.PROBABLE);
        manager.setFilterTeamsList(Collections.emptyList());
        // PRICE_MINUS puts the cheapest player first, the reverse of the PRICE_PLUS set when the
        // screen opened, so the last name below is the most expensive midfielder.
        manager.setOrderType(ScheduleOrderItemType.PRICE_MINUS);
        applyFilters();

        // All five are probable midfielders, ordered from lowest to highest price. The empty team
        // list means no club filter is applied.
        assertEquals(List.of("Nathan Sampaio", "Ramon Sampaio", "Felipe Fonseca", "André Amaral",
                "Thiago Lacerda"), nicknames());
    }

    @Test
    public void clubFilterWithEveryStatusThenSearchNarrowsByNickname() {
        ManagerTestSupport.loadMarket();
        openScheduleScreen();

        ScheduleManager manager = ScheduleManager.getInstance();
        // ALL keeps injured players too, so the player excluded as injured in the first test can
        // appear here.
        manager.setFilterStatusType(PlayerStatusType.ALL);
        // Keeps only the players of clubs 288 and 373, still in the price order set by
        // openScheduleScreen.
        manager.setFilterTeamsList(List.of(288, 373));
        applyFilters();

        assertEquals(List.of("Davi Prado", "Alan Sampaio", "André Coutinho", "Nathan Sampaio"), nicknames());

        // The next assertion follows the call directly with no wait, so the search narrows the
        // already filtered list at once. It matches regardless of case: "sampaio" finds nicknames
        // written with a capital letter.
        manager.setSearchText("sampaio");

        assertEquals(List.of("Alan Sampaio", "Nathan Sampaio"), nicknames());
    }

    @Test
    public void cardTappedAfterTheScreenLeftAndCameBackOpensIt() {
        ManagerTestSupport.loadMarket();
        openScheduleScreen();

        // ScheduleFragment.onDestroyView (e.g. under the player details) resets the manager; back
        // on the schedule, the old rows are still shown until the new load lands.
        ScheduleManager.getInstance().resetManager();
        // After resetManager, getPlayersList still returns the rows loaded before.
        // updatePlayerOpened must still act on them and leave the first row marked as opened.
        ScheduleManager.getInstance().updatePlayerOpened(1, false);

        assertTrue(ScheduleManager.getInstance().getPlayersList().get(0).isOpened());
    }

    @Test
    public void errorAnswerReachesTheListener() {
        ManagerTestSupport.loadMarket();
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        ScheduleManager.getInstance().setListener(mListener);
        // With the listener set first, the failure arrives as onPlayersInformationsError, which
        // records "error".
        ScheduleManager.getInstance().getPlayersInformations();
        AppTestSupport.waitFor(() -> mListener.mResult != null);

        assertEquals("error", mListener.mResult);
    }

    /**
     * As ScheduleFragment: onCreateView sets the order (price, highest first) and the probable
     * status; the players load follows the round load.
     */
    private void openScheduleScreen() {
        ScheduleManager manager = ScheduleManager.getInstance();
        manager.setOrderType(ScheduleOrderItemType.PRICE_PLUS);
        manager.setFilterStatusType(PlayerStatusType.PROBABLE);
        manager.setListener(mListener);
        manager.getPlayersInformations();
        // getPlayersInformations first loads the round and then the players, and reports only once
        // at the end. The test waits for that single callback and insists it is a success before
        // any list is read.
        AppTestSupport.waitFor(() -> mListener.mResult != null);
        assertEquals("success", mListener.mResult);
    }

    private void applyFilters() {
        // Clearing the previous "success" makes the wait below end only on the callback of this
        // filter pass.
        mListener.mResult = null;
        ScheduleManager.getInstance().setListener(mListener);
        ScheduleManager.getInstance().applyPlayersFilters();
        AppTestSupport.waitFor(() -> mListener.mResult != null);
        assertEquals("filtered", mListener.mResult);
    }

    /**
     * Maps the manager's current list to nicknames in display order, so assertions compare both
     * content and order.
     */
    private static List<String> nicknames() {
        return ScheduleManager.getInstance().getPlayersList().stream().map(SchedulePlayerBean::getNickname)
                .collect(Collectors.toList());
    }


    /**
     * Each callback overwrites mResult, so only the most recent outcome is kept. Callers clear it
     * before a call whose answer they need.
     */
    private static final class Listener implements ScheduleManager.ScheduleManagerListener {

        private String mResult;

        @Override
        public void onPlayersFilterApplied() {
            mResult = "filtered";
        }

        @Override
        public void onPlayersInformationsError() {
            mResult = "error";
        }

        @Override
        public void onPlayersInformationsSuccess() {
            mResult = "success";
        }
    }
}
