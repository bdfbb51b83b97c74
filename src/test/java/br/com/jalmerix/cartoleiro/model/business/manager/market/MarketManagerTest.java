/*
 * Checks how MarketManager gets the market status and how it falls back when the server cannot
 * give one. The market and database singletons are reset first, and the local test server answers
 * requests. Each load waits for the manager's listener. A successful load stores the status where
 * Utils.getMarketStatus can read it and keeps the bean in memory. When the server is unreachable,
 * a new instance reads the last stored row. When the server answers with an error and no row is
 * stored, both the bean and the status stay null.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketStatusType;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MarketManagerTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        // RoomManager is reset along with the others so no row from an earlier test is left to
        // fall back on.
        AppTestSupport.resetSingletons(MarketManager.class, RoomManager.class, VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void marketStatusComesFromTheServerThroughTheUrlSetting() {
        AtomicBoolean finished = new AtomicBoolean();
        MarketManager.getInstance().setListener(() -> finished.set(true));

        MarketManager.getInstance().getMarketStatus();
        AppTestSupport.waitFor(finished::get);

        // The request goes to the host set through the server URL setting. The recorded line keeps
        // the public API host as the first path segment.
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/mercado/status"));
        assertEquals(10, MarketManager.getInstance().getMarketBean().getRound());
        // The status is kept outside MarketManager too, so other screens can read it with only a
        // Context.
        assertEquals(MarketStatusType.OPENED, Utils.getMarketStatus(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void serverDownFallsBackToTheLastStoredMarket() throws IOException {
        // Status 2 makes the server report a closed market, and this first load stores it along
        // with its closure time.
        mServer.setMarketStatus(2);
        ManagerTestSupport.loadMarket();
        // A new start of the app: nothing in memory, only the stored row.
        AppTestSupport.resetSingletons(MarketManager.class);
        // Every request now fails with a connection error and no HTTP answer.
        System.setProperty(VolleyManager.SERVER_PROPERTY, unusedAddress());

        ManagerTestSupport.loadMarket();

        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        assertEquals(10, marketBean.getRound());
        assertEquals(MarketStatusType.CLOSED, Utils.getMarketStatus(RuntimeEnvironment.getApplication()));
        // The closure fields come back from the stored row: day 1, month 6, 14 o'clock.
        assertEquals(1, marketBean.getClosure().getDay());
        assertEquals(6, marketBean.getClosure().getMonth());
        assertEquals(14, marketBean.getClosure().getHour());
    }

    @Test
    public void errorAnswerWithNothingStoredStillFinishesWithoutMarket() {
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        ManagerTestSupport.loadMarket();

        // With no stored row to fall back on, the error leaves both the bean and the saved status
        // unset, yet loadMarket still returns.
        assertNull(MarketManager.getInstance().getMarketBean());
        assertNull(Utils.getMarketStatus(RuntimeEnvironment.getApplication()));
    }


    /** An address on this machine where nothing listens, as when the server is down. */
    private static String unusedAddress() throws IOException {
        // Port 0 lets the system pick a free port, with a backlog of 1. try-with-resources closes
        // the socket before the URL is used, so connecting to that port is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }
}
