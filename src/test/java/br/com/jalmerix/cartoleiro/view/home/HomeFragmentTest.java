/*
 * Robolectric tests that drive the Home screen through real activities. Each test starts with a
 * server from ScreenTestSupport.start(), whose requests() list is checked for the calls the screen
 * made. A test first sets up state, either a favourite team through Utils or a login through
 * ScreenTestSupport, and then starts MainActivity. It polls with AppTestSupport.waitFor until the
 * asynchronous loads have drawn the view under test, then reads views, the title, started intents
 * or recorded requests. Two helpers share the list-mode setup and the lookup of a player row by
 * the name it shows.
 */
package br.com.jalmerix.cartoleiro.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.launch.LaunchActivity;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Server started before each test; its requests() entries have the form "METHOD /host/path",
     * and the tests match them exactly.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        // Started before any activity is built, so every network call of the test reaches this
        // server and is recorded from the first request.
        mServer = ScreenTestSupport.start();
    }

    @Test
    public void startGoesFromLaunchToHomeShowingTheFavouriteTeamAndItsScore() {
        // The favourite team is stored before LaunchActivity runs because the launch decides the
        // next screen; its id 2245718 is the one the team request is checked for at the end.
        Utils.addFavoriteTeam(ManagerTestSupport.team(2245718, "Esquadrão Azul"));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // LaunchActivity finishes after starting the next activity, so waiting for isFinishing
        // makes getNextStartedActivity non-null below.
        AppTestSupport.waitFor(launch::isFinishing);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the captured intent keeps any extras the launch put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The score card view only exists once the team load has filled the list, so its presence
        // marks the load as done.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.home_score_card_score) != null);

        assertTrue(ScreenTestSupport.top(main) instanceof HomeFragment);
        assertEquals("Esquadrão Azul", main.getTitle().toString());
        TextView score = main.findViewById(R.id.home_score_card_score);
        // The expected text is built from the same format string, so only the formatted value
        // "85,90" is under test, not the wording.
        assertEquals(main.getString(R.string.home_score_card_score_message, "85,90"), score.getText().toString());
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/time/id/2245718"));
    }

    @Test
    public void saveButtonSendsTheLineupAndShowsTheSuccessDialog() {
        ScreenTestSupport.logInWithFavouriteTeam();
        MainActivity main = ScreenTestSupport.startMain();
        RecyclerView list = main.findViewById(R.id.home_fragment_recycler_view);
        // Scrolling or looking up rows before the first load would find nothing, so the test waits
        // for items first.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        // The save button is on the last card of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // RecyclerView binds rows lazily; the save button only exists once the scroll has laid out
        // the last card.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.home_schedule_card_save_button) != null);
        Button save = main.findViewById(R.id.home_schedule_card_save_button);
        // Checked before the click, because performClick on a disabled button does nothing and the
        // wait below would only time out.
        assertTrue(save.isEnabled());
        save.performClick();

        TextView message = main.findViewById(R.id.dialog_view_inside_container_message);
        String success = main.getString(R.string.home_fragment_schedule_success_dialog_message);
        // The dialog's message view can exist before the answer arrives, so the test polls its
        // text rather than its presence.
        AppTestSupport.waitFor(() -> success.contentEquals(message.getText()));
        assertTrue(mServer.requests().contains("POST /api.cartola.globo.com/auth/time/salvar"));
    }

    @Test
    public void aNewLoginShowsTheAccountsTeam() {
        ScreenTestSupport.logInWithFavouriteTeam();
        MainActivity main = ScreenTestSupport.startMain();

        // A name from the account's team showing on the top screen means the authenticated team
        // load has finished.
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "Caio Brandão"));
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/auth/time"));
        // The login stored the team by id alone; the title takes its name from the load.
        assertEquals("Tricolor da Vila", String.valueOf(main.getTitle()));
    }

    @Test
    public void aCardTapAfterASaleOpensThatPlayer() {
        MainActivity main = startLoggedInListMode();
        RecyclerView list = main.findViewById(R.id.home_fragment_recycler_view);

        // A defender sold: an empty slot opens the defenders' rows.
        playerRow(list, "Rodrigo Amaral").findViewById(R.id.home_player_opened_card_button).performClick();
        // The sold player's name leaving the top screen marks the sale as applied before the next
        // tap.
        AppTestSupport.waitFor(() -> !ScreenTestSupport.topShows(main, "Rodrigo Amaral"));
        playerRow(list, "Caio Moraes").performClick();
        // A wait whose condition is always true only lets pending work run, so the tapped row's
        // opened state is drawn before it is read.
        AppTestSupport.waitFor(() -> true);

        // The row is looked up again because the click can rebind row views.
        assertTrue(playerRow(list, "Caio Moraes").findViewById(R.id.home_player_opened_card_bottom_container).isShown());
    }

    @Test
    public void shareTextGivesTheCaptainsPointsTheCardShows() {
        // Set before MainActivity starts, so the screen's first load sees this market status.
        mServer.setMarketStatus(2);
        Utils.addFavoriteTeam(ManagerTestSupport.team(2245718, "Esquadrão Azul"));
        MainActivity main = ScreenTestSupport.startMain();
        // Thiago Lacerda, the captain, scored 13,90.
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "27,80"));

        // Share text is a sub-item of the share menu item, tapped through the toolbar helper as a
        // user tap would.
        ScreenTestSupport.tapToolbarItem(main, main.getShareMenuItem().getSubMenu().findItem(R.id.toolbar_menu_share_text));
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        String text = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is passed as the failure message, so a failing check shows the whole
        // text.
        assertTrue(text, text.contains("Thiago Lacerda (capitão) (São Paulo) 27,80"));
    }

    @Test
    public void shareImageGivesTheCaptainsBadgeToTheCaptain() throws ReflectiveOperationException {
        MainActivity main = startLoggedInListMode();

        // The rows the toolbar's share image draws (list mode), bound as it binds them.
        Field mUI = HomeFragment.class.getDeclaredField("mUI");
        mUI.setAccessible(true);
        Object ui = mUI.get(ScreenTestSupport.top(main));
        Method getAdapterViews = ui.getClass().getDeclaredMethod("getAdapterViews");
        getAdapterViews.setAccessible(true);
        List<String> captains = new ArrayList<>();
        for (Object view : (List<?>) getAdapterViews.invoke(ui)) {
            View badge = ((View) view).findViewById(R.id.home_player_card_captain);
            // Rows with no captain badge view are skipped, as are rows whose badge is hidden.
            if (badge != null && badge.getVisibility() == View.VISIBLE) {
                captains.add(((TextView) ((View) view).findViewById(R.id.home_player_card_name)).getText().toString());
            }
        }
        // The name view holds the upper-case name, and exactly one row may show the badge.
        assertEquals(List.of("CAIO BRANDÃO"), captains);
    }

    /** The logged user's Home in list mode (the field off), its players shown. */
    private static MainActivity startLoggedInListMode() {
        ScreenTestSupport.logInWithFavouriteTeam();
        // Turning FIELD_KEY_2024 off selects list mode; it is saved before startMain so the first
        // layout already uses it.
        PreferencesManager.getInstance().saveBoolean(RuntimeEnvironment.getApplication(), "FIELD_KEY_2024", false);
        MainActivity main = ScreenTestSupport.startMain();
        // Waits for a player name so the callers can read player rows as soon as this returns.
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, "Caio Bittencourt"));
        return main;
    }

    private static View playerRow(RecyclerView list, String name) {
        // Matches on home_player_opened_card_name, so only opened player cards can be returned.
        return ScreenTestSupport.rowShowing(list, R.id.home_player_opened_card_name, name);
    }
}
