/*
 * Checks how PlayersManager fills its player list from the market state. When the market is open
 * it reads the market players, and when it is closed it reads the round's scored players.
 * loadMarket must run first so the manager knows which endpoint and sort order to use. loadPlayers
 * waits for the listener's success before reading. The search tests use two lists: the filtered
 * getPlayersList and the full getFullPlayersList.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersManagerTest {

    private StandInServer mServer;
    private final Listener mListener = new Listener();

    @Before
    public void setUp() {
        // The market and database singletons are reset so the market state each test loads decides
        // the endpoint.
        AppTestSupport.resetSingletons(PlayersManager.class, MarketManager.class, RoomManager.class,
                VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void marketOpenListsTheMarketPlayersBestAverageFirst() {
        ManagerTestSupport.loadMarket();

        loadPlayers();

        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/atletas/mercado"));
        List<PlayerBean> players = PlayersManager.getInstance().getPlayersList();
        // An open market gives all 40 market players, sorted by average score from highest, so the
        // first average is 10.17.
        assertEquals(40, players.size());
        assertEquals("Caio Brandão", players.get(0).getNickname());
        assertEquals("Thiago Lacerda", players.get(1).getNickname());
        assertEquals(10.17, players.get(0).getAverageScore(), 0.001);
    }

    @Test
    public void marketClosedListsTheRoundScoresBestScoreFirst() {
        // Status 2 closes the market, so the players come from the scored-players endpoint and are
        // sorted by round score.
        mServer.setMarketStatus(2);
        ManagerTestSupport.loadMarket();

        loadPlayers();

        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/atletas/pontuados"));
        List<PlayerBean> players = PlayersManager.getInstance().getPlayersList();
        // 32 players scored in the round, fewer than the 40 in the market.
        assertEquals(32, players.size());
        // The answer keys each player by id; the id is taken from the key.
        assertEquals(95736, players.get(0).getId());
        assertEquals("Diego Valadares", players.get(0).getNickname());
        assertEquals("Henrique Teixeira", players.get(1).getNickname());
    }

    @Test
    public void searchKeepsTheNicknamesHoldingTheTextIgnoringCase() {
        ManagerTestSupport.loadMarket();
        loadPlayers();

        // The search applies at once to the loaded list and needs no new request.
        PlayersManager.getInstance().setSearchText("SAMPAIO");

        List<String> nicknames = PlayersManager.getInstance().getPlayersList().stream()
                .map(PlayerBean::getNickname).collect(Collectors.toList());
        // The four nicknames containing "sampaio" in any case keep the order of the sorted list,
        // best average first.
        assertEquals(List.of("Alan Sampaio", "Júlio Sampaio", "Ramon Sampaio", "Nathan Sampaio"), nicknames);
        // Filtering leaves the full list whole, so clearing the search can restore all 40 players.
        assertEquals(40, PlayersManager.getInstance().getFullPlayersList().size());
    }

    @Test
    public void errorAnswerReachesTheListenerAndKeepsTheList() {
        ManagerTestSupport.loadMarket();
        loadPlayers();
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        // A pull to refresh, as PlayersFragment.startUpdatePlayersState.
        mListener.mResult = null;
        PlayersManager.getInstance().setListener(mListener);
        // False asks for a refresh, not the first load.
        PlayersManager.getInstance().getPlayersInformations(false);
        AppTestSupport.waitFor(() -> mListener.mResult != null);

        assertEquals("error", mListener.mResult);
        // A failed refresh leaves the 40 players from the earlier load in place.
        assertEquals(40, PlayersManager.getInstance().getPlayersList().size());
    }

    /** As PlayersFragment.startInitialPlayersState. */
    private void loadPlayers() {
        mListener.mResult = null;
        PlayersManager.getInstance().setListener(mListener);
        // True marks the first load of the screen.
        PlayersManager.getInstance().getPlayersInformations(true);
        AppTestSupport.waitFor(() -> mListener.mResult != null);
        assertEquals("success", mListener.mResult);
    }


    private static final class Listener implements PlayersManager.PlayersManagerListener {

        private String mResult;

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
