/*
 * Covers the two ways SearchTeamFragment is opened. pickFromHome taps Home's empty-team button and
 * waits for the search screen. search types the text into the toolbar and returns the single card,
 * checking it is not yet marked added. After the card is tapped, pickFromHome waits until the
 * search screen is gone. The account test seeds a second logged user with a favourite, logs in
 * another token, picks from Home, and then switches back to check that the first favourite is
 * unchanged. The teams-screen test opens the search from the teams toolbar submenu and checks the
 * current group, the unset favourite and the card's added mark.
 */
package br.com.jalmerix.cartoleiro.view.search.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import br.com.jalmerix.cartoleiro.view.team.TeamsFragment;

/**
 * The team search: opened from home to choose the favourite team (ADDING_FAVORITE_TEAM_EXTRA), the
 * picked team becomes the favourite, other accounts keep theirs, and the search closes; opened from
 * the teams screen, the picked team joins the current group.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTeamFragmentTest {

    @Test
    public void theTeamPickedFromHomeBecomesTheFavouriteAndTheSearchCloses() {
        MainActivity activity = ScreenTestSupport.startMain(false);
        pickFromHome(activity, "boleiros");
        // Home loads the new favourite (and stores it again) before the next test starts.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.home_score_card_score) != null);

        // The id and the name are both read back from the stored favourite.
        assertEquals(3018457, Utils.getFavoriteTeam().getId());
        assertEquals("Os Boleiros", Utils.getFavoriteTeam().getName());
    }

    @Test
    public void anAccountsPickKeepsTheOtherAccountsFavourite() {
        // The server handle it returns is not kept; it must be running before the JSON user and
        // login below are set up.
        ScreenTestSupport.start();
        // Parsed with the app's Gson, so the JSON keys id and time_id fill the bean; time_id
        // matches the favourite team added next.
        UserBean other = VolleyManager.getInstance().getGson().fromJson("{\"id\":7,\"time_id\":2245718}", UserBean.class);
        Utils.addLoggedUser(other);
        Utils.addFavoriteTeam(ManagerTestSupport.team(2245718, "Esquadrão Azul"));
        // The active account, whose team is not among the favourites.
        ManagerTestSupport.logIn("token-1893021");
        // The pick happens while the token-1893021 login is the active account.
        pickFromHome(ScreenTestSupport.startMain(), "boleiros");

        // Switching back to the seeded user must still show Esquadrão Azul, so the other account's
        // pick did not overwrite it.
        Utils.changeActiveUser(other);
        assertEquals("Esquadrão Azul", Utils.getFavoriteTeam().getName());
    }

    /** Home's "choose your team" button, the search and a tap on the one team found. */
    private static void pickFromHome(MainActivity activity, String text) {
        View choose = activity.findViewById(R.id.home_fragment_team_empty_button);
        // The button is clicked only once it is shown, after Home has decided there is no team.
        AppTestSupport.waitFor(choose::isShown);
        choose.performClick();
        SearchTeamFragment screen = ScreenTestSupport.waitForScreen(activity, SearchTeamFragment.class);

        search(activity, screen, text).performClick();
        // screen returns null once no SearchTeamFragment remains in the activity, which is how the
        // closing is detected.
        AppTestSupport.waitFor(() -> ScreenTestSupport.screen(activity, SearchTeamFragment.class) == null);
    }

    @Test
    public void theTeamPickedFromTheTeamsScreenJoinsTheGroup() {
        MainActivity activity = ScreenTestSupport.startMain(false);
        ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_teams, TeamsFragment.class);
        // The submenu is reached only after the teams screen has made its settings item visible.
        AppTestSupport.waitFor(() -> activity.getTeamsSettingsMenuItem().isVisible());
        ScreenTestSupport.tapToolbarItem(activity,
                activity.getTeamsSettingsMenuItem().getSubMenu().findItem(R.id.toolbar_menu_teams_settings_add_team));
        SearchTeamFragment screen = ScreenTestSupport.waitForScreen(activity, SearchTeamFragment.class);

        View card = search(activity, screen, "fúria");
        card.performClick();
        AppTestSupport.waitFor(() -> true);

        // Only team 1502334 must be in the current group's added list, which TeamsManager.getGroup
        // selects.
        assertEquals(List.of(1502334), ids(Utils.getAddedTeamsList(TeamsManager.getInstance().getGroup())));
        // Picking from the teams screen must leave the favourite unset.
        assertNull(Utils.getFavoriteTeam());
        // The row is fetched again through list(screen), so the added mark is read after the pick.
        assertEquals(View.VISIBLE, ScreenTestSupport.row(list(screen), 0)
                .findViewById(R.id.search_team_card_added).getVisibility());
    }

    /** Types the text into the toolbar's search view and returns the one card found. */
    private static View search(MainActivity activity, SearchTeamFragment screen, String text) {
        RecyclerView list = list(screen);
        activity.getSearchView().setQuery(text, false);
        // The wait ends only with exactly one card, so a query matching several teams would never
        // satisfy it.
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        View card = ScreenTestSupport.row(list, 0);
        // GONE before the tap, so a later VISIBLE added mark can only come from the pick.
        assertEquals(View.GONE, card.findViewById(R.id.search_team_card_added).getVisibility());
        return card;
    }

    private static RecyclerView list(SearchTeamFragment screen) {
        return screen.requireView().findViewById(R.id.search_team_fragment_recycler_view);
    }

    /**
     * Keeps the saved teams' order, so the list comparison also checks it.
     */
    private static List<Integer> ids(List<SavedTeamBean> teams) {
        List<Integer> ids = new ArrayList<>();
        for (SavedTeamBean team : teams) {
            ids.add(team.getId());
        }
        return ids;
    }
}
