/*
 * Feeds Firebase messages straight into NotificationService.onMessageReceived, then reads what
 * Robolectric's NotificationManager shadow holds. The topic, taken from the "from" field, picks
 * the channel and what a tap does. Market and goal messages only show text, while update, site and
 * partner messages carry a tap intent, read back through the PendingIntent shadow's saved intent.
 * postedOn expects each post to leave exactly two notifications, a group summary and the
 * notification itself, both on the topic's channel and group. One test follows a site tap through
 * BrowserActivity, LaunchActivity and MainActivity, and another checks the manifest registration.
 */
package br.com.jalmerix.cartoleiro.model.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.browser.BrowserActivity;
import br.com.jalmerix.cartoleiro.view.launch.LaunchActivity;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so each test gets its own created service.
     */
    private final NotificationService mService = Robolectric.buildService(NotificationService.class).create().get();

    @Test
    public void marketMessagePostsItsBodyUnderTheAppName() {
        // The market message carries no title, so the test expects the app name in the title slot.
        mService.onMessageReceived(message("mercado").addData("body", "O mercado fecha em 1 hora!").build());

        Notification notification = postedOn("mercado");
        assertEquals(mContext.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("O mercado fecha em 1 hora!", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void goalMessagePostsItsTitleAndBody() {
        mService.onMessageReceived(message("gols").addData("title", "Gol do Flamengo!")
                .addData("body", "Flamengo 1 x 0 Corinthians").build());

        Notification notification = postedOn("gols");
        assertEquals("Gol do Flamengo!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Flamengo 1 x 0 Corinthians", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void updateMessagePostsOnlyForAVersionAfterThisBuild() {
        mService.onMessageReceived(message("atualizacao").addData("title", "Nova versão")
                .addData("body", "Atualize o app").addData("versao", "215").build());

        // Nothing was posted for 215, so after the 216 message postedOn finds only that message's
        // pair.
        assertTrue(notifications().isEmpty());

        mService.onMessageReceived(message("atualizacao").addData("title", "Nova versão")
                .addData("body", "Atualize o app").addData("versao", "216").build());

        // getSavedIntent reads the intent wrapped inside the notification's PendingIntent.
        Intent intent = shadowOf(postedOn("atualizacao").contentIntent).getSavedIntent();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("market://details?id=br.com.jalmerix.cartoleiro", intent.getStringExtra("URL_EXTRA"));
    }

    @Test
    public void siteMessagePostsAndOpensTheUrlInTheBrowserScreen() {
        mService.onMessageReceived(message("sites").addData("title", "Dicas da rodada")
                .addData("body", "Veja quem escalar").addData("url", "https://dicas.example/rodada-10").build());

        Intent intent = shadowOf(postedOn("sites").contentIntent).getSavedIntent();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://dicas.example/rodada-10", intent.getStringExtra("URL_EXTRA"));
    }

    @Test
    public void updateNotificationStillOpensTheStoreAfterASiteMessage() {
        // Both messages open BrowserActivity with a URL_EXTRA. The site message comes second to
        // check that the update's intent keeps the store link rather than taking the later URL.
        mService.onMessageReceived(message("atualizacao").addData("title", "Nova versão")
                .addData("body", "Atualize o app").addData("versao", "216").build());
        mService.onMessageReceived(message("sites").addData("title", "Dicas da rodada")
                .addData("body", "Veja quem escalar").addData("url", "https://dicas.example/rodada-10").build());

        // Two posts leave four notifications, so postedOn's count of two cannot be used here; the
        // update is found by its channel instead.
        Notification update = notifications().stream().filter(n -> "atualizacao".equals(n.getChannelId()))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("market://details?id=br.com.jalmerix.cartoleiro",
                shadowOf(update.contentIntent).getSavedIntent().getStringExtra("URL_EXTRA"));
    }

    @Test
    public void siteNotificationTappedWithNoRunningAppOpensItsPageAfterTheLaunch() {
        // Saves the returning-user preferences and resets the managers, so the launch chain below
        // goes on to MainActivity.
        ScreenTestSupport.start();
        mService.onMessageReceived(message("sites").addData("title", "Dicas da rodada")
                .addData("body", "Veja quem escalar").addData("url", "https://dicas.example/rodada-10").build());

        Activity browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(postedOn("sites").contentIntent).getSavedIntent()).setup().get();
        // With no running app, BrowserActivity starts LaunchActivity, built here from that started
        // intent.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class,
                shadowOf(browser).getNextStartedActivity()).setup().get();
        // The next activity is read only once LaunchActivity is finishing, after it has started
        // MainActivity.
        AppTestSupport.waitFor(launch::isFinishing);
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity())
                .setup().get();

        // MainActivity then reopens BrowserActivity on the page the notification carried.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://dicas.example/rodada-10", page.getStringExtra("URL_EXTRA"));
    }

    @Test
    public void partnerMessagePostsAndOpensThePartnersUrl() {
        mService.onMessageReceived(message("parceiros").addData("title", "Oferta do parceiro")
                .addData("body", "Camisas com desconto").addData("partners_url", "https://parceiro.example/oferta")
                .build());

        Intent intent = shadowOf(postedOn("parceiros").contentIntent).getSavedIntent();
        // Partner links leave the app: a plain ACTION_VIEW on the URL instead of BrowserActivity.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://parceiro.example/oferta", intent.getDataString());
    }

    @Test
    public void messageWithoutARequiredFieldPostsNothing() {
        // The site message lacks its "url", so the service posts neither the notification nor a
        // summary.
        mService.onMessageReceived(message("sites").addData("title", "Dicas da rodada")
                .addData("body", "Veja quem escalar").build());

        assertTrue(notifications().isEmpty());
    }

    @Test
    public void manifestRegistersTheServiceForFirebaseMessages() {
        // This is the action Firebase Messaging delivers messages with, limited to this app's
        // package.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(mContext.getPackageName());

        List<String> services = mContext.getPackageManager().queryIntentServices(intent, 0).stream()
                .map((ResolveInfo info) -> info.serviceInfo.name).collect(Collectors.toList());

        // Exactly one service must answer the action, and it must be NotificationService.
        assertEquals(List.of(NotificationService.class.getName()), services);
    }

    /** A message as Firebase delivers it for a topic: the sender names the topic. */
    private static RemoteMessage.Builder message(String topic) {
        // The builder's argument is the destination, while the "from" data entry names the topic
        // as "/topics/<topic>".
        return new RemoteMessage.Builder("000000000000@fcm.googleapis.com").addData("from", "/topics/" + topic);
    }

    private List<Notification> notifications() {
        return shadowOf(mContext.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The group summary and the notification itself, both on the channel; returns the latter. */
    private Notification postedOn(String channel) {
        List<Notification> posted = notifications();
        // A single message must have posted exactly two notifications.
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            assertEquals(channel, notification.getChannelId());
            assertEquals(channel, notification.getGroup());
        }
        // The summary carries FLAG_GROUP_SUMMARY, so the one with that bit clear is the message's
        // own notification.
        return posted.stream().filter(notification -> (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0)
                .findFirst().orElseThrow(AssertionError::new);
    }
}
