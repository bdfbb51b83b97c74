package br.com.jalmerix.cartoleiro.view.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.team.FavoriteTeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import standin.StandInServer;

/**
 * The market screen as Home's "Escalar" opens it for the logged user, with the market open (the
 * field shown, the list ordered by price, highest first).
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    private StandInServer mServer;
    private MainActivity mMain;

    @Before
    public void setUp() {
        mServer = ScreenTestSupport.start();
        ScreenTestSupport.logInWithFavouriteTeam();
        mMain = ScreenTestSupport.startMain();
    }

    @Test
    public void aSaleThenABuyChangeTheBalanceAndTooDearOrFullPositionsCantBeBought() {
        RecyclerView list = marketList();
        TextView balance = mMain.findViewById(R.id.schedule_fragment_remaining_patrimony);

        // The team's coach out (8,43 back): the coach slot is free, 10,78 left.
        buttonOf(list, "Roberto Teixeira").performClick();
        AppTestSupport.waitFor(() -> "10,78".contentEquals(balance.getText()));
        assertFalse(buttonOf(list, "Jorge Prado").isEnabled()); // a coach of 11,62
        assertFalse(buttonOf(list, "Matheus Lacerda").isEnabled()); // a goalkeeper (the team has one) of 5,35
        buttonOf(list, "Sérgio Amaral").performClick(); // a coach of 8,28
        AppTestSupport.waitFor(() -> "2,50".contentEquals(balance.getText()));
    }

    @Test
    public void theSearchLeavesThePlayersWhoseNameHoldsIt() {
        RecyclerView list = marketList();

        mMain.getSearchView().setQuery("sampaio", false);
        AppTestSupport.waitFor(() -> true);

        // Alan Sampaio is injured (the list shows the probable players).
        assertEquals(List.of("Ramon Sampaio", "Júlio Sampaio", "Nathan Sampaio"), names(list));
    }

    @Test
    public void theLowestPriceOrderPutsTheCheapestFirst() {
        RecyclerView list = marketList();
        assertEquals("Thiago Lacerda", names(list).get(0));

        ScreenTestSupport.tapToolbarItem(mMain,
                mMain.getOrderMenuItem().getSubMenu().findItem(R.id.toolbar_menu_order_price_minus));
        AppTestSupport.waitFor(() -> list.isShown() && "Matheus Lacerda".equals(names(list).get(0)));
    }

    @Test
    public void aHeaderTapHidesTheFieldAndAnotherShowsIt() {
        RecyclerView list = marketList();
        assertNotNull(ScreenTestSupport.row(list, 1).findViewById(R.id.schedule_field_card_container));

        ScreenTestSupport.row(list, 0).performClick();
        AppTestSupport.waitFor(() -> true);
        assertNull(ScreenTestSupport.row(list, 1).findViewById(R.id.schedule_field_card_container));

        ScreenTestSupport.row(list, 0).performClick();
        AppTestSupport.waitFor(() -> true);
        assertNotNull(ScreenTestSupport.row(list, 1).findViewById(R.id.schedule_field_card_container));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndItsRetryShowsTheList() {
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");
        View screen = openMarket().requireView();
        AppTestSupport.waitFor(screen.findViewById(R.id.schedule_fragment_players_error_container)::isShown);

        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl());
        screen.findViewById(R.id.schedule_fragment_players_error_button).performClick();
        RecyclerView list = screen.findViewById(R.id.schedule_fragment_recycler_view);
        AppTestSupport.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() > 1);
        assertEquals("Thiago Lacerda", names(list).get(0));
    }

    @Test
    public void aFormationTheTeamDoesNotFitIsRefusedAndOneItFitsRelaysTheField() {
        RecyclerView list = marketList();
        String midfielder = mMain.getString(R.string.player_position_midfielder);
        String forward = mMain.getString(R.string.player_position_forward);

        // 4-4-2 with the team's three forwards: the dialog asks to remove one.
        chooseScheme(list, 3);
        TextView message = mMain.findViewById(R.id.dialog_view_inside_container_message);
        String tooMany = mMain.getResources().getQuantityString(R.plurals.scheme_change_forward, 1);
        AppTestSupport.waitFor(() -> message.isShown() && tooMany.contentEquals(message.getText()));
        mMain.findViewById(R.id.dialog_view_inside_container_buttons_container_positive_button).performClick();

        // A forward sold leaves an empty forward slot; 4-4-2 then moves it to the midfield.
        buttonOf(list, "Diego Valadares").performClick();
        AppTestSupport.waitFor(() -> list.isShown() && slotShown(ScreenTestSupport.row(list, 1), forward));
        assertFalse(slotShown(ScreenTestSupport.row(list, 1), midfielder));
        chooseScheme(list, 3);
        AppTestSupport.waitFor(() -> list.isShown() && slotShown(ScreenTestSupport.row(list, 1), midfielder));
        assertFalse(slotShown(ScreenTestSupport.row(list, 1), forward));
    }

    @Test
    public void aCaptainChosenOnTheFieldIsSavedAndHomeReadsItBack() {
        RecyclerView list = marketList();

        // Davi Prado's field slot opens his dialog; its captain icon takes the badge from Caio Brandão.
        slot(ScreenTestSupport.row(list, 1), "Davi Prado").getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> mMain.findViewById(R.id.field_dialog_footer_captain) != null);
        mMain.findViewById(R.id.field_dialog_footer_captain).performClick();
        AppTestSupport.waitFor(() -> captainShown(ScreenTestSupport.row(list, 1), "Davi Prado"));
        assertFalse(captainShown(ScreenTestSupport.row(list, 1), "Caio Brandão"));

        ScreenTestSupport.row(list, 1).findViewById(R.id.schedule_field_card_save).performClick();
        TextView message = mMain.findViewById(R.id.dialog_view_inside_container_message);
        String saved = mMain.getString(R.string.schedule_fragment_schedule_success_dialog_message);
        AppTestSupport.waitFor(() -> saved.contentEquals(message.getText()));

        // The app started again: Home loads the saved team.
        AppTestSupport.resetSingletons(FavoriteTeamManager.class);
        MainActivity home = ScreenTestSupport.startMain();
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(home, "Davi Prado"));
        assertTrue(captainShown(ScreenTestSupport.top(home).requireView(), "Davi Prado"));
    }

    /** Opens the market screen from Home's "Escalar" toolbar item. */
    private ScheduleFragment openMarket() {
        AppTestSupport.waitFor(() -> mMain.getScheduleMenuItem() != null && mMain.getScheduleMenuItem().isVisible());
        ScreenTestSupport.tapToolbarItem(mMain, mMain.getScheduleMenuItem());
        return ScreenTestSupport.waitForScreen(mMain, ScheduleFragment.class);
    }

    /** The market screen's list once it shows its players. */
    private RecyclerView marketList() {
        RecyclerView list = openMarket().requireView().findViewById(R.id.schedule_fragment_recycler_view);
        AppTestSupport.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** The buy/sell button of the list row showing the player. */
    private static View buttonOf(RecyclerView list, String name) {
        return ScreenTestSupport.rowShowing(list, R.id.schedule_player_card_name, name)
                .findViewById(R.id.schedule_player_card_button);
    }

    /** The names the list's player rows show, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = ScreenTestSupport.row(list, i).findViewById(R.id.schedule_player_card_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Picks a formation in the header's spinner once the header is laid out, as a user can. */
    private static void chooseScheme(RecyclerView list, int position) {
        Spinner schemes = ScreenTestSupport.row(list, 0).findViewById(R.id.schedule_header_card_schemes_spinner);
        AppTestSupport.waitFor(() -> true);
        schemes.setSelection(position);
        ScreenTestSupport.row(list, 0);
        AppTestSupport.waitFor(() -> true);
    }

    /** The field slot showing the text: photo, captain badge, goal, shield, in/out, name, score. */
    private static ViewGroup slot(View field, String text) {
        TextView name = ScreenTestSupport.findText(field, text);
        return name != null ? (ViewGroup) name.getParent() : null;
    }

    /** True when the field shows a slot with the text (a formation's unused slots take no room). */
    private static boolean slotShown(View field, String text) {
        return slot(field, text) != null && slot(field, text).getWidth() > 0;
    }

    private static boolean captainShown(View field, String name) {
        return slot(field, name).getChildAt(1).isShown();
    }
}
