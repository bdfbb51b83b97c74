package br.com.jalmerix.cartoleiro.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.launch.LaunchActivity;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = ScreenTestSupport.start();
    }

    @Test
    public void startGoesFromLaunchToHomeShowingTheFavouriteTeamAndItsScore() {
        Utils.addFavoriteTeam(ManagerTestSupport.team(2245718, "Esquadrão Azul"));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AppTestSupport.waitFor(launch::isFinishing);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.home_score_card_score) != null);

        assertTrue(ScreenTestSupport.top(main) instanceof HomeFragment);
        assertEquals("Esquadrão Azul", main.getTitle().toString());
        TextView score = main.findViewById(R.id.home_score_card_score);
        assertEquals(main.getString(R.string.home_score_card_score_message, "85,90"), score.getText().toString());
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/time/id/2245718"));
    }

    @Test
    public void saveButtonSendsTheLineupAndShowsTheSuccessDialog() {
        ScreenTestSupport.logInWithFavouriteTeam();
        MainActivity main = ScreenTestSupport.startMain();
        RecyclerView list = main.findViewById(R.id.home_fragment_recycler_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        // The save button is on the last card of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> main.findViewById(R.id.home_schedule_card_save_button) != null);
        Button save = main.findViewById(R.id.home_schedule_card_save_button);
        assertTrue(save.isEnabled());
        save.performClick();

        TextView message = main.findViewById(R.id.dialog_view_inside_container_message);
        String success = main.getString(R.string.home_fragment_schedule_success_dialog_message);
        AppTestSupport.waitFor(() -> success.contentEquals(message.getText()));
        assertTrue(mServer.requests().contains("POST /api.cartola.globo.com/auth/time/salvar"));
    }
}
