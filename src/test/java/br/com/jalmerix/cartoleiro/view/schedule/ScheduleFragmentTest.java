package br.com.jalmerix.cartoleiro.view.schedule;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;

/** The market screen as Home's "Escalar" opens it for the logged user, with the market open. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    @Test
    public void theMarketListShowsAndASaleThenABuyChangeTheBalance() {
        ScreenTestSupport.start();
        ScreenTestSupport.logInWithFavouriteTeam();
        MainActivity main = ScreenTestSupport.startMain();
        AppTestSupport.waitFor(() -> main.getScheduleMenuItem() != null && main.getScheduleMenuItem().isVisible());
        ScreenTestSupport.tapToolbarItem(main, main.getScheduleMenuItem());
        ScheduleFragment screen = ScreenTestSupport.waitForScreen(main, ScheduleFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.schedule_fragment_recycler_view);
        TextView balance = screen.requireView().findViewById(R.id.schedule_fragment_remaining_patrimony);
        AppTestSupport.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() > 1);

        // The team's coach out (8,43 back), a cheaper one in (8,28).
        buttonOf(list, "Roberto Teixeira").performClick();
        AppTestSupport.waitFor(() -> "10,78".contentEquals(balance.getText()));
        buttonOf(list, "Sérgio Amaral").performClick();
        AppTestSupport.waitFor(() -> "2,50".contentEquals(balance.getText()));
    }

    /** The buy/sell button of the list row showing the player. */
    private static View buttonOf(RecyclerView list, String name) {
        return ScreenTestSupport.rowShowing(list, R.id.schedule_player_card_name, name)
                .findViewById(R.id.schedule_player_card_button);
    }
}
