package br.com.jalmerix.cartoleiro.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.launch.LaunchActivity;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;

/** On a phone set to Brazilian Portuguese, so English can come only from the app's own choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class SettingsFragmentTest {

    /** English in the picker restarts the app in English; Português brings Portuguese back. */
    @Test
    public void languageChoiceRestartsTheAppInThatLanguage() {
        ScreenTestSupport.start();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ActivityController<MainActivity> main = next(MainActivity.class);
        assertTexts(main.get(), "Configurações", "Você ainda não escolheu o seu time.");

        main = choose(main, 1);
        assertTexts(main.get(), "Settings", "You haven't chosen your team yet.");

        main = choose(main, 0);
        assertTexts(main.get(), "Configurações", "Você ainda não escolheu o seu time.");
    }

    /** Once the second account is removed, a long press on the add-login slot in its place asks nothing. */
    @Test
    public void addLoginSlotOffersNoRemoval() {
        ScreenTestSupport.start();
        ManagerTestSupport.logIn("token-1893021");
        Utils.addLoggedUser(VolleyManager.getInstance().getGson().fromJson(
                "{\"id\":90000007,\"nome\":\"Bruna Costa\",\"status\":\"authorized\",\"time_id\":2245718}", UserBean.class));
        MainActivity main = ScreenTestSupport.startMain();
        View settings = ScreenTestSupport.openFromDrawer(main, R.id.menu_fragment_menu_settings,
                SettingsFragment.class).requireView();
        settings.findViewById(R.id.settings_fragment_login_remove_two).performClick();
        main.findViewById(R.id.dialog_view_inside_container_buttons_container_positive_button).performClick();
        assertEquals(1, Utils.getLoggedUsersList().size());

        settings.findViewById(R.id.settings_fragment_login_container_two).performLongClick();

        assertFalse(main.isShowingDialog());
    }

    /** The drawer's Settings item and the Home screen's text. */
    private static void assertTexts(MainActivity main, String settings, String home) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        assertEquals(settings, navigation.getMenu().findItem(R.id.menu_fragment_menu_settings).getTitle().toString());
        AppTestSupport.waitFor(() -> ScreenTestSupport.topShows(main, home));
    }

    /**
     * Picks a language in Settings, then destroys MainActivity as the close-all broadcast asks
     * and follows the restart through LaunchActivity to the new MainActivity.
     */
    private static ActivityController<MainActivity> choose(ActivityController<MainActivity> main, int position) {
        SettingsFragment settings = ScreenTestSupport.openFromDrawer(main.get(), R.id.menu_fragment_menu_settings,
                SettingsFragment.class);
        Spinner languages = settings.requireView().findViewById(R.id.settings_fragment_languages_spinner);
        languages.setSelection(position);
        AppTestSupport.waitFor(main.get()::isFinishing);
        main.pause().stop().destroy();
        next(LaunchActivity.class);
        return next(MainActivity.class);
    }

    /** Waits for the app to start an activity, then starts it as the host does. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type) {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        AppTestSupport.waitFor(() -> application.peekNextStartedActivity() != null);
        Intent intent = application.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
