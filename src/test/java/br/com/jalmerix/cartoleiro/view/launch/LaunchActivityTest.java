/*
 * Starts LaunchActivity under Robolectric and checks three start-up effects: the notification
 * channels it registers, the wipe of stored users, leagues and teams when CLEAR_KEY_2024 is set,
 * and the topic subscriptions queued with Firebase messaging on a first start. Each test sets its
 * preconditions before setup(), because the activity does this work while it starts.
 */
package br.com.jalmerix.cartoleiro.view.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.persistence.dao.league.LeaguesDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.FavoriteTeamDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamsDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.user.UserDAO;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void startCreatesTheNotificationChannels() {
        Context context = RuntimeEnvironment.getApplication();

        // setup() runs the activity through its start, which is when the channels are created.
        Robolectric.buildActivity(LaunchActivity.class).setup();

        // Channel ids are sorted so the check does not depend on the order in which they were
        // created.
        List<String> channels = context.getSystemService(NotificationManager.class).getNotificationChannels()
                .stream().map(NotificationChannel::getId).sorted().collect(Collectors.toList());
        assertEquals(List.of("atualizacao", "cartoleiro", "gols", "mercado", "parceiros", "sites"), channels);
    }

    @Test
    public void clearFlagWipesTeamsLeaguesAndUsersThenResetsBothFlags() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesManager preferences = PreferencesManager.getInstance();

        UserBean user = new UserBean();
        user.setId(7L);
        user.setName("Cartoleiro");
        // One record goes into each of the four stores, so the emptiness checks after launch prove
        // a wipe rather than an empty start.
        new UserDAO().insertOrUpdateUser(user);

        LeagueBaseBean league = new LeagueBaseBean();
        league.setId(3);
        league.setName("Liga");
        new LeaguesDAO().insertOrUpdateLeague(league);

        TeamBaseBean team = new TeamBaseBean();
        team.setId(11);
        team.setName("Time");
        // The same team goes into both the favourite table and the group-one table, each through
        // its own conversion.
        new FavoriteTeamDAO().insertOrUpdateFavoriteTeam(team.toFavoriteTeamBean());
        new TeamsDAO().insertOrUpdateGroupOneTeam(team.toSaveGroupOneTeamBean());

        // The flag is set after the data is stored and before the launch that reads it.
        preferences.saveBoolean(context, "CLEAR_KEY_2024", true);

        Robolectric.buildActivity(LaunchActivity.class).setup();

        assertTrue(new UserDAO().getUsersList().isEmpty());
        assertTrue(new LeaguesDAO().getLeaguesList().isEmpty());
        assertTrue(new FavoriteTeamDAO().getFavoriteTeamsList().isEmpty());
        assertTrue(new TeamsDAO().getGroupOneTeamsList().isEmpty());
        assertFalse(preferences.getBoolean(context, "CLEAR_KEY_2024"));
        // CLEAR_KEY_2024_2 is never set here, so this only shows that it ends false after the
        // launch.
        assertFalse(preferences.getBoolean(context, "CLEAR_KEY_2024_2"));
    }

    @Test
    public void firstStartSubscribesTheFourNotificationTopics() {
        // An earlier test's FirebaseApp (and its messaging store) outlives that test: start afresh.
        FirebaseApp.clearInstancesForTest();
        // A fresh FirebaseApp on the test application means the messaging store starts with an
        // empty queue.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // The server is started so the launch's requests get answers and the activity can finish.
        ScreenTestSupport.start();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Waiting for the finish lets every subscription be queued before the store is read.
        AppTestSupport.waitFor(activity::isFinishing);

        // The messaging library's queue of topic operations, kept until sent.
        String queue = activity.getSharedPreferences("com.google.android.gms.appid", 0)
                .getString("topic_operation_queue", "");
        // The exact string also fixes the order of subscribing: mercado, gols, parceiros, then
        // atualizacao.
        assertEquals(",S!mercado,S!gols,S!parceiros,S!atualizacao", queue);
    }
}
