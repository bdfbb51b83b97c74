package br.com.jalmerix.cartoleiro.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.schedule.ScheduleAdapter;
import br.com.jalmerix.cartoleiro.model.bean.schedule.SchedulePlayerBean;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import br.com.jalmerix.cartoleiro.view.schedule.ScheduleFragment;

/**
 * The market filters overlay over the market list (ScheduleFragment opened from Home's toolbar),
 * against the stand-in market of 40 players.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {

    private MainActivity mMain;

    @Before
    public void setUp() {
        ScreenTestSupport.start();
        ScreenTestSupport.logInWithFavouriteTeam();
        mMain = ScreenTestSupport.startMain();
        RecyclerView home = mMain.findViewById(R.id.home_fragment_recycler_view);
        AppTestSupport.waitFor(() -> home.getAdapter().getItemCount() > 0);
    }

    @Test
    public void applyingAPositionAndAClubLeavesOnlyTheirPlayersInTheMarketList() {
        tap(mMain.getScheduleMenuItem());
        AppTestSupport.waitFor(() -> ScreenTestSupport.top(mMain) instanceof ScheduleFragment
                && marketPlayers().size() > 1);

        tap(mMain.getScheduleFiltersMenuItem());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.filters_view_container).getVisibility());
        AppTestSupport.waitFor(() -> mMain.findViewById(R.id.schedule_filters_position_card_forward) != null);
        mMain.findViewById(R.id.schedule_filters_position_card_forward).performClick();
        // Cuiabá, the tenth club of the clubs card; the card is the overlay's last one.
        RecyclerView filters = mMain.findViewById(R.id.filters_view_inside_container_recycler_view);
        filters.scrollToPosition(2);
        AppTestSupport.waitFor(() -> mMain.findViewById(R.id.schedule_filters_teams_card_team_ten_container) != null);
        mMain.findViewById(R.id.schedule_filters_teams_card_team_ten_container).performClick();
        mMain.findViewById(R.id.filters_view_inside_container_buttons_container_apply_button).performClick();

        // Cuiabá's forward; its goalkeeper and every other club's forward are gone.
        AppTestSupport.waitFor(() -> marketPlayers().equals(List.of("Caio Brandão")));
        assertEquals(View.GONE, mMain.findViewById(R.id.filters_view_container).getVisibility());
    }

    /** A tap on a shown toolbar item, handed to the fragments as the toolbar does. */
    private void tap(MenuItem item) {
        assertTrue(item != null && item.isVisible());
        mMain.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** The nicknames of the players the market list holds. */
    private List<String> marketPlayers() {
        RecyclerView list = ScreenTestSupport.top(mMain).requireView().findViewById(R.id.schedule_fragment_recycler_view);
        return ((ScheduleAdapter) list.getAdapter()).getItems().stream()
                .filter(item -> item instanceof SchedulePlayerBean)
                .map(item -> ((SchedulePlayerBean) item).getNickname())
                .collect(Collectors.toList());
    }
}
