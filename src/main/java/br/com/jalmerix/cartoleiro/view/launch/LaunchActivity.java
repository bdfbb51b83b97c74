/*
 * Prepares the app at launch. onCreate sets the layout, wipes stored data when either of two
 * preference flags is set and then clears both flags, and broadcasts a close-all action to this
 * app's package when a session already exists. It then starts the ads SDK with sound muted and
 * registers six notification channels. onResume copies the launching intent's "url" and
 * "partners_url" extras into preferences each time the activity returns to the foreground.
 */
package br.com.jalmerix.cartoleiro.view.launch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupEightBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupFiveBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupFourBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupNineBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupOneBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupSevenBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupSixBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupTenBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupThreeBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupTwoBean;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.session.SessionManager;
import br.com.jalmerix.cartoleiro.model.persistence.dao.league.LeaguesDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.player.PlayerDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.player.ScoutDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.FavoriteTeamDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamsDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.user.UserDAO;
import br.com.jalmerix.cartoleiro.view.base.BaseActivity;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        initBaseUI(findViewById(R.id.base_view));

        // The cleanup runs on the main thread before the session check. Its DAO clears finish
        // before the next line, but its Room deletes are handed to a background thread and may
        // still be running afterwards.
        removeOldData();

        // The broadcast goes out only when a session already exists, so reopening this screen over
        // a running app closes the other activities.
        if (SessionManager.getInstance().isInitialized()) {
            Intent finishAppIntent = new Intent("br.com.jalmerix.custom.intent.action.CLOSE_ALL_ACTIVITIES_INTENT_ACTION");
            // setPackage limits delivery to receivers inside this app's own package.
            finishAppIntent.setPackage(getPackageName());
            sendBroadcast(finishAppIntent);
        }

        // initializeAdMobSDK swallows every exception, so an ads failure never stops the launch.
        initializeAdMobSDK();
        createNotificationChannels();
    }

    @Override
    protected void onDestroy() {
        hideDialogView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both checks are needed because an intent can arrive with no extras bundle at all.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            // A missing key yields the null default, which is still passed to saveString. For
            // example, an intent carrying only "url" saves that value and passes null for
            // OPEN_PARTNERS_URL_KEY.
            PreferencesManager.getInstance().saveString(this, "OPEN_URL_KEY", extras.getString("url", null));
            PreferencesManager.getInstance().saveString(this, "OPEN_PARTNERS_URL_KEY", extras.getString("partners_url", null));
        }
    }

    private void createNotificationChannels() {
        // Notification channels exist only from API 26 (O) onwards, so on older devices this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ids such as "cartoleiro" and "mercado" identify the channels when
            // notifications are posted. Renaming an id creates a new channel and leaves the old
            // one in place.
            NotificationChannel defaultChannel = new NotificationChannel("cartoleiro",
                    getString(R.string.default_notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // VISIBILITY_PUBLIC lets the full notification content show on the lock screen.
            defaultChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationChannel marketChannel = new NotificationChannel("mercado",
                    getString(R.string.market_notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT);
            marketChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationChannel goalsChannel = new NotificationChannel("gols",
                    getString(R.string.goals_notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT);
            goalsChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationChannel updateChannel = new NotificationChannel("atualizacao",
                    getString(R.string.update_notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT);
            updateChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationChannel sitesChannel = new NotificationChannel("sites",
                    getString(R.string.sites_notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT);
            sitesChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationChannel partnersChannel = new NotificationChannel("parceiros",
                    getString(R.string.partners_notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT);
            partnersChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            // If getSystemService returns null, none of the six channels is registered.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Registering a channel that already exists only refreshes its name. The
                // importance and lock-screen settings stay as the user left them.
                notificationManager.createNotificationChannel(defaultChannel);
                notificationManager.createNotificationChannel(marketChannel);
                notificationManager.createNotificationChannel(goalsChannel);
                notificationManager.createNotificationChannel(updateChannel);
                notificationManager.createNotificationChannel(sitesChannel);
                notificationManager.createNotificationChannel(partnersChannel);
            }
        }
    }

    private void initializeAdMobSDK() {
        try {
            // Muting is set after initialize. An exception from either call is ignored, so a
            // failed initialize also skips the mute.
            MobileAds.initialize(this);

            MobileAds.setAppMuted(true);
        } catch (Exception ignored) {}
    }

    /**
     * The two flags act independently. The first wipes the leagues, players, scouts, favorite
     * teams, teams, all ten saved-team groups and users, plus three Room tables. The second clears
     * only favorite teams and users. If both flags are true, favorites and users are cleared
     * twice, which has no further effect.
     */
    private void removeOldData() {
        // CLEANER
        if (PreferencesManager.getInstance().getBoolean(this, "CLEAR_KEY_2024")) {
            LeaguesDAO leaguesDAO = new LeaguesDAO();
            leaguesDAO.clearLeagues();

            PlayerDAO playerDAO = new PlayerDAO();
            playerDAO.clearPlayers();

            ScoutDAO scoutDAO = new ScoutDAO();
            scoutDAO.clearScouts();

            FavoriteTeamDAO favoriteTeamDAO = new FavoriteTeamDAO();
            favoriteTeamDAO.clearFavoriteTeams();

            TeamDAO teamDAO = new TeamDAO();
            teamDAO.clearTeams();

            TeamsDAO teamsDAO = new TeamsDAO();
            // Each saved-team group has its own bean class, so every group is cleared by a
            // separate call.
            teamsDAO.clearGroup(SavedTeamGroupOneBean.class);
            teamsDAO.clearGroup(SavedTeamGroupTwoBean.class);
            teamsDAO.clearGroup(SavedTeamGroupThreeBean.class);
            teamsDAO.clearGroup(SavedTeamGroupFourBean.class);
            teamsDAO.clearGroup(SavedTeamGroupFiveBean.class);
            teamsDAO.clearGroup(SavedTeamGroupSixBean.class);
            teamsDAO.clearGroup(SavedTeamGroupSevenBean.class);
            teamsDAO.clearGroup(SavedTeamGroupEightBean.class);
            teamsDAO.clearGroup(SavedTeamGroupNineBean.class);
            teamsDAO.clearGroup(SavedTeamGroupTenBean.class);

            UserDAO userDAO = new UserDAO();
            userDAO.clearUsers();

            // The Room deletes run on a single worker thread, off the main thread. shutdown lets
            // the queued task finish but accepts no new work, and onCreate does not wait for it.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                RoomManager.getInstance().getAppDatabase().marketRoomDAO().deleteAll();
                RoomManager.getInstance().getAppDatabase().playerRoomDAO().deleteAll();
                RoomManager.getInstance().getAppDatabase().scoutRoomDAO().deleteAll();
            });
            executor.shutdown();
        }

        if (PreferencesManager.getInstance().getBoolean(this, "CLEAR_KEY_2024_2")) {
            FavoriteTeamDAO favoriteTeamDAO = new FavoriteTeamDAO();
            favoriteTeamDAO.clearFavoriteTeams();

            UserDAO userDAO = new UserDAO();
            userDAO.clearUsers();
        }

        // Both flags are reset whether or not they were set, so each cleanup runs once for every
        // time its flag is turned on.
        PreferencesManager.getInstance().saveBoolean(this, "CLEAR_KEY_2024", false);
        PreferencesManager.getInstance().saveBoolean(this, "CLEAR_KEY_2024_2", false);
    }
}
