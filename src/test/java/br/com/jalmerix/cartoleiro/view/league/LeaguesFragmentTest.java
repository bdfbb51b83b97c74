/*
 * Drives the My leagues screen inside MainActivity. Each test starts MainActivity, either with
 * startMain(true) or after its own login and market status, opens the screen from the drawer,
 * waits for its list to show, and taps rows found by league slug or by item type. Helpers turn the
 * adapter's items into a slug list whose indexes match row positions, find an invitation row by
 * message id, and open a league's screen and come back. The opened screens are checked through
 * their arguments, their title or their list contents.
 */
package br.com.jalmerix.cartoleiro.view.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.league.LeaguesAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.league.official.LeagueOfficialAdapter;
import br.com.jalmerix.cartoleiro.model.bean.invitation.InvitationItemBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.RequestItemBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.league.official.LeagueOfficialFragment;
import br.com.jalmerix.cartoleiro.view.league.playoff.LeaguePlayoffFragment;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import standin.StandInServer;

/**
 * My leagues (drawer): the user's leagues and invitations; accepting an invitation from its card
 * brings the league into the list, and a league's card opens the screen of its kind, whose own
 * cards and bracket show.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguesFragmentTest {

    @Test
    public void anAcceptedInvitationBecomesOneOfMyLeagues() {
        MainActivity activity = ScreenTestSupport.startMain(true);

        LeaguesFragment screen = ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_leagues,
                LeaguesFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.leagues_fragment_recycler_view);
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        LeaguesAdapter adapter = (LeaguesAdapter) list.getAdapter();
        // The invitation's row index is taken before the tap, because accepting changes the list.
        int invitation = indexOfInvitation(adapter.getItems(), 5540011);
        // The league must be absent first, so its later presence can only come from the
        // acceptance.
        assertFalse(slugs(adapter.getItems()).contains("liga-do-trabalho"));

        ScreenTestSupport.row(list, invitation).findViewById(R.id.invitation_card_accept).performClick();
        // Polling for the slug waits for the list to reload after the accept request.
        AppTestSupport.waitFor(() -> slugs(adapter.getItems()).contains("liga-do-trabalho"));

        // -1 means no invitation with that message id is left in the list.
        assertEquals(-1, indexOfInvitation(adapter.getItems(), 5540011));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aLeagueCardOpensTheScreenOfItsKindWithTheLeague() {
        MainActivity activity = ScreenTestSupport.startMain(true);
        LeaguesFragment screen = ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_leagues,
                LeaguesFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.leagues_fragment_recycler_view);
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);

        // Each kind of league opens a different screen class; open waits for that class, so a
        // wrong kind times out instead of returning a slug.
        assertEquals("liga-dos-amigos", open(activity, list, "liga-dos-amigos", LeagueFragment.class));
        assertEquals("liga-nacional-dos-boleiros",
                open(activity, list, "liga-nacional-dos-boleiros", LeagueOfficialFragment.class));
        assertEquals("copa-da-firma", open(activity, list, "copa-da-firma", LeaguePlayoffFragment.class));
    }

    @Test
    public void theAnswerButtonsOfTheMessageCardsShowOnTheCard() {
        RecyclerView list = openLeagues(ScreenTestSupport.startMain(true));
        // The answer buttons of invitation, request and solicitation cards; each row is searched
        // for every id.
        int[] buttons = {R.id.invitation_card_accept, R.id.invitation_card_decline, R.id.request_card_cancel,
                R.id.solicitation_card_accept, R.id.solicitation_card_decline};
        int checked = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = ScreenTestSupport.row(list, i);
            for (int id : buttons) {
                Button button = row.findViewById(id);
                if (button != null) {
                    // A text colour equal to the card background would leave the button's label
                    // invisible on the card.
                    assertNotEquals(((CardView) row).getCardBackgroundColor().getDefaultColor(),
                            button.getCurrentTextColor());
                    checked++;
                }
            }
        }
        // checked counts each button found in any row, so a list that lacks one of the card kinds
        // falls short of five.
        assertEquals(buttons.length, checked);
    }

    @Test
    public void aSentRequestNamesTheLeagueItAsksToJoin() {
        RecyclerView list = openLeagues(ScreenTestSupport.startMain(true));
        List<LeaguesItem> items = ((LeaguesAdapter) list.getAdapter()).getItems();
        int request = 0;
        // The list must contain a request row; the loop stops at the first one.
        while (!(items.get(request) instanceof RequestItemBean)) {
            request++;
        }

        View row = ScreenTestSupport.row(list, request);

        // The request card shows the league's name, not its slug.
        assertEquals("Resenha de Domingo", ((TextView) row.findViewById(R.id.request_card_name)).getText().toString());
    }

    @Test
    public void aLeagueTheServerNoLongerHasLeavesTheListOnReturn() {
        MainActivity activity = ScreenTestSupport.startMain(true);
        // Stored locally after MainActivity starts and before the screen opens, so the list shows
        // a league the server's answers do not include.
        Utils.addLeagueToLeaguesList(ManagerTestSupport.league(9090, "liga-extinta", "Liga Extinta", false));
        RecyclerView list = openLeagues(activity);
        LeaguesAdapter adapter = (LeaguesAdapter) list.getAdapter();

        ScreenTestSupport.row(list, slugs(adapter.getItems()).indexOf("liga-extinta")).performClick();
        ScreenTestSupport.waitForScreen(activity, LeagueFragment.class);
        // The toast marks the failed load of the league.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Going back returns to My leagues, and its reload is what drops the league.
        activity.onBackPressed();

        AppTestSupport.waitFor(() -> !slugs(adapter.getItems()).contains("liga-extinta"));
    }

    @Test
    @Config(qualifiers = "h300dp") // a screen short enough for the first page to scroll
    public void aCardOfEitherOfficialPageOpensItsOwnTeam() {
        MainActivity activity = ScreenTestSupport.startMain(true);
        RecyclerView list = openLeagues(activity);
        ScreenTestSupport.row(list, slugs(((LeaguesAdapter) list.getAdapter()).getItems())
                .indexOf("liga-nacional-dos-boleiros")).performClick();
        LeagueOfficialFragment league = ScreenTestSupport.waitForScreen(activity, LeagueOfficialFragment.class);
        RecyclerView teams = league.requireView().findViewById(R.id.league_official_fragment_recycler_view);
        AppTestSupport.waitFor(() -> teams.getVisibility() == View.VISIBLE);
        LeagueOfficialAdapter adapter = (LeagueOfficialAdapter) teams.getAdapter();
        // The small scroll makes the list ask for its next page; the wait then checks the six
        // items of both pages with no refresh running.
        teams.scrollBy(0, 50);
        AppTestSupport.waitFor(() -> adapter.getItems().size() == 6 && !adapter.isRefreshing());

        // Row 0 comes from the first page; its team name is expected as the new title.
        ScreenTestSupport.row(teams, 0).performClick();
        ScreenTestSupport.waitForScreen(activity, LeagueTeamFragment.class);

        assertEquals(adapter.getItems().get(0).getTeam().getName(), activity.getTitle().toString());
    }

    @Test
    public void aKnockoutWithOnlyAFinalShowsItsBracket() {
        MainActivity activity = ScreenTestSupport.startMain(true);
        RecyclerView list = openLeagues(activity);
        LeaguesAdapter adapter = (LeaguesAdapter) list.getAdapter();

        ScreenTestSupport.row(list, slugs(adapter.getItems()).indexOf("mata-mata-de-verao")).performClick();
        LeaguePlayoffFragment league = ScreenTestSupport.waitForScreen(activity, LeaguePlayoffFragment.class);
        RecyclerView bracket = league.requireView().findViewById(R.id.league_playoff_fragment_recycler_view);
        AppTestSupport.waitFor(() -> bracket.getVisibility() == View.VISIBLE);

        // Round 6: its header and the final; round 5: its header and both semifinals.
        assertEquals(5, bracket.getAdapter().getItemCount());
    }

    @Test
    public void aLoginChangeDuringALiveRoundReloadsTheLeagueWithItsTeams() {
        // Starts its own server and login instead of startMain(true), so market status 2 is set
        // before MainActivity starts.
        StandInServer server = ScreenTestSupport.start();
        server.setMarketStatus(2);
        ManagerTestSupport.logIn("token-1893021");
        MainActivity activity = ScreenTestSupport.startMain();
        RecyclerView list = openLeagues(activity);
        ScreenTestSupport.row(list, slugs(((LeaguesAdapter) list.getAdapter()).getItems())
                .indexOf("liga-dos-amigos")).performClick();
        LeagueFragment league = ScreenTestSupport.waitForScreen(activity, LeagueFragment.class);
        View teams = league.requireView().findViewById(R.id.league_fragment_recycler_view);
        View error = league.requireView().findViewById(R.id.league_fragment_league_error_container);
        AppTestSupport.waitFor(() -> teams.getVisibility() == View.VISIBLE);
        ScoreManager.getInstance().resetManager(); // the live scores are due again

        // The action string must match the one the app listens for; sending it acts as a change of
        // login.
        activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION"));
        // Waiting for the list to hide first proves a reload began; otherwise the next wait would
        // pass at once on the old list.
        AppTestSupport.waitFor(() -> teams.getVisibility() != View.VISIBLE);
        // Ends on either outcome, so a failed reload fails the assertion below instead of timing
        // out.
        AppTestSupport.waitFor(() -> teams.getVisibility() == View.VISIBLE || error.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, teams.getVisibility());
    }

    /** Opens My leagues from the drawer and waits for its list. */
    private static RecyclerView openLeagues(MainActivity activity) {
        LeaguesFragment screen = ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_leagues,
                LeaguesFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.leagues_fragment_recycler_view);
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    /** Taps the league's card, returns the LEAGUE_EXTRA slug the opened screen got, and goes back. */
    private static String open(MainActivity activity, RecyclerView list, String slug, Class<? extends Fragment> type) {
        LeaguesAdapter adapter = (LeaguesAdapter) list.getAdapter();
        ScreenTestSupport.row(list, slugs(adapter.getItems()).indexOf(slug)).performClick();
        Fragment league = ScreenTestSupport.waitForScreen(activity, type);
        // The always-true wait gives queued work one chance to run before the arguments are read
        // and back is pressed.
        AppTestSupport.waitFor(() -> true);
        // LEAGUE_EXTRA holds a LeagueBaseBean; its slug shows which league the card passed to the
        // screen.
        String opened = ((LeagueBaseBean) league.requireArguments().getSerializable("LEAGUE_EXTRA")).getSlug();

        activity.onBackPressed();
        // Waits until the screen is gone, so the next call to open taps a row of My leagues again.
        AppTestSupport.waitFor(() -> ScreenTestSupport.screen(activity, type) == null);
        return opened;
    }

    private static int indexOfInvitation(List<LeaguesItem> items, int messageId) {
        // Returns the first invitation row with that message id, or -1 when none matches, as after
        // an acceptance.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof InvitationItemBean
                    && ((InvitationItemBean) items.get(i)).getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    /** The slug of each league row, null for the other rows, by position. */
    private static List<String> slugs(List<LeaguesItem> items) {
        List<String> slugs = new ArrayList<>();
        for (LeaguesItem item : items) {
            // Null entries keep the indexes aligned with row positions, so indexOf(slug) gives a
            // row index, or -1 when the slug is absent.
            slugs.add(item instanceof LeagueBaseBean ? ((LeagueBaseBean) item).getSlug() : null);
        }
        return slugs;
    }
}
