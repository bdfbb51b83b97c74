/*
 * Drives MainActivity's drawer under Robolectric: each test starts the activity through
 * ScreenTestSupport, fires a menu item by id through select, then polls with
 * AppTestSupport.waitFor until the top fragment has the expected class or shows the expected text.
 * setUp runs before every test and keeps the server handle, which only the rounds test reads back.
 * The clear-cache test fills two stores first, the TeamDAO table and the Room player table, by
 * visiting the teams screen. It then confirms the dialog and checks that both stores are empty.
 * roomPlayer reads the Room store off the main thread.
 */
package br.com.jalmerix.cartoleiro.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamDAO;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.home.HomeFragment;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import br.com.jalmerix.cartoleiro.view.news.NewsFragment;
import br.com.jalmerix.cartoleiro.view.player.PlayersFragment;
import br.com.jalmerix.cartoleiro.view.round.RoundsFragment;
import br.com.jalmerix.cartoleiro.view.settings.SettingsFragment;
import standin.StandInServer;

/**
 * The drawer entries as a tap on them runs (the navigation menu's item action reaching
 * MenuFragment), each opening its screen on MainActivity's stack container over the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /**
     * Set anew before each test by setUp; only roundsShowsTheMarketRoundsGames reads its request
     * log.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = ScreenTestSupport.start();
    }

    /** A tap on a drawer item: the navigation menu runs the item's action. */
    private static void select(MainActivity activity, int itemId) {
        // The NavigationView is looked up on the activity, so the drawer need not be opened for
        // its menu to be reached.
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Flags 0 run the item's action as a tap would; the menu then calls the item listener that
        // MenuFragment handles.
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void homeClosesTheOpenScreenAndShowsTheFavouriteTeam() {
        // The login has to come before startMain, because Home reads the favourite team when the
        // activity first loads it.
        ScreenTestSupport.logInWithFavouriteTeam();
        MainActivity main = ScreenTestSupport.startMain();
        // The login stores the team by id alone; its name comes with Home's first load.
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "Campeonato: 739,30"));
        // Opening News first puts a screen over Home, so the Home item has something to close.
        select(main, R.id.menu_fragment_menu_news);
        AppTestSupport.waitFor(() -> ScreenTestSupport.top(main) instanceof NewsFragment);

        select(main, R.id.menu_fragment_menu_home);
        AppTestSupport.waitFor(() -> ScreenTestSupport.top(main) instanceof HomeFragment);

        // Zero back-stack entries show that Home cleared the stack instead of pushing a second
        // Home on top of News.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "Campeonato: 739,30"));
        // The title is checked after the reload, when the team's name has arrived with Home's
        // data.
        assertEquals("Tricolor da Vila", main.getTitle().toString());
    }

    @Test
    public void playersShowsTheMarketPlayers() {
        // No login here, so the players list depends only on the market data the server returns.
        MainActivity main = ScreenTestSupport.startMain();

        select(main, R.id.menu_fragment_menu_players);

        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "CAIO BRANDÃO"));
        assertTrue(ScreenTestSupport.top(main) instanceof PlayersFragment);
    }

    @Test
    public void roundsShowsTheMarketRoundsGames() {
        MainActivity main = ScreenTestSupport.startMain();

        select(main, R.id.menu_fragment_menu_rounds);

        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "Nabi Abi Chedid"));
        assertTrue(ScreenTestSupport.top(main) instanceof RoundsFragment);
        // requests() holds entries as "METHOD path". The screen's text alone could come from
        // elsewhere, so the test also requires that the server received the partidas/10 request.
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/partidas/10"));
    }

    @Test
    public void newsShowsTheNewestNews() {
        MainActivity main = ScreenTestSupport.startMain();

        select(main, R.id.menu_fragment_menu_news);

        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "Athlético-PR vence jogo-treino e ganha confiança"));
        assertTrue(ScreenTestSupport.top(main) instanceof NewsFragment);
    }

    @Test
    public void settingsShowsTheLoggedAccount() {
        // Settings must show the name of the account logged in with this token.
        ManagerTestSupport.logIn("glbid-do-lucas");
        MainActivity main = ScreenTestSupport.startMain();

        select(main, R.id.menu_fragment_menu_settings);

        AppTestSupport.waitFor(() -> ScreenTestSupport.top(main) instanceof SettingsFragment);
        assertTrue(ScreenTestSupport.topShows(main, "Lucas Andrade"));
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCachedTeamsAndPlayers() {
        // The teams screen caches the team it downloads and its players.
        Utils.addTeamToTeamsList(Utils.getTeamGroups().get(0), ManagerTestSupport.team(2245718, "Esquadrão Azul"));
        // Visiting the teams screen is what fills both stores for team 2245718 and player 116028.
        MainActivity main = ScreenTestSupport.startMain();
        select(main, R.id.menu_fragment_menu_teams);
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "Esquadrão Azul"));
        // Both lookups must be non-null before the clear, so the null checks afterwards prove the
        // clear removed them.
        assertNotNull(new TeamDAO().getTeam(2245718));
        assertNotNull(roomPlayer(116028));

        select(main, R.id.menu_fragment_menu_clear_cache);
        // The confirmation dialog is part of the activity's layout, so its message view is found
        // on the activity.
        TextView message = main.findViewById(R.id.dialog_view_inside_container_message);
        assertEquals(main.getString(R.string.menu_fragment_clear_cache_dialog_message), message.getText().toString());
        // Without the positive button nothing is cleared; the menu item alone only asks.
        main.findViewById(R.id.dialog_view_inside_container_buttons_container_positive_button).performClick();

        // TeamDAO is checked at once after the click, while the Room player is polled with waitFor
        // until its delete shows.
        assertNull(new TeamDAO().getTeam(2245718));
        AppTestSupport.waitFor(() -> roomPlayer(116028) == null);
        assertEquals(main.getString(R.string.menu_fragment_clear_cache_toast_message), ShadowToast.getTextOfLatestToast());
    }

    /** Room refuses queries on the main thread, so the lookup runs on another one. */
    private static PlayerRoomBean roomPlayer(int id) {
        // supplyAsync runs the query on the common pool, and join blocks the test thread until it
        // returns, rethrowing any failure wrapped in a CompletionException.
        return CompletableFuture.supplyAsync(() ->
                RoomManager.getInstance().getAppDatabase().playerRoomDAO().getPlayer(id)).join();
    }
}
