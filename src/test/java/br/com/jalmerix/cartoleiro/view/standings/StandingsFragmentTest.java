/*
 * Opens the standings screen from the drawer of a started main activity and waits until its list
 * is shown and holds items. It then checks that there are 21 items and that the first 20 rows,
 * read as position plus club name, come in table order.
 */
package br.com.jalmerix.cartoleiro.view.standings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;

/**
 * The standings (drawer): the 20 clubs of the market round's table, ordered by position, then the
 * footer.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingsFragmentTest {

    @Test
    public void theTwentyClubsAreShownByPosition() {
        MainActivity activity = ScreenTestSupport.startMain(false);

        StandingsFragment screen = ScreenTestSupport.openFromDrawer(activity, R.id.menu_fragment_menu_standings,
                StandingsFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.standings_fragment_recycler_view);
        // The test reads counts only after this condition holds, because the list can still be
        // empty when the screen first opens.
        AppTestSupport.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() > 0);

        // 21 is the 20 club rows plus the footer named in the class comment; the loop below reads
        // only indices 0 to 19, so the footer's text is never checked.
        assertEquals(21, list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            View row = ScreenTestSupport.row(list, i);
            // Each row becomes its position text, a space, then its name, for example "1º" and
            // "Atlético-GO" give "1º Atlético-GO".
            rows.add(text(row, R.id.standings_card_position) + " " + text(row, R.id.standings_card_name));
        }
        assertEquals(List.of("1º Atlético-GO", "2º São Paulo", "3º Internacional", "4º Botafogo", "5º Criciúma",
                "6º Vasco", "7º Cuiabá", "8º Bragantino", "9º Cruzeiro", "10º Fortaleza", "11º Bahia", "12º Grêmio",
                "13º Flamengo", "14º Corinthians", "15º Palmeiras", "16º Vitória", "17º Fluminense",
                "18º Athlético-PR", "19º Atlético-MG", "20º Juventude"), rows);
    }

    /**
     * The found view is cast to TextView, so an id that names another kind of view fails the test
     * with a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
