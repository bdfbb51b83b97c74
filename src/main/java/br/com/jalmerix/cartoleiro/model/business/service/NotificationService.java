/*
 * Turns Firebase Cloud Messaging pushes into grouped Android notifications of five kinds: market,
 * goals, update, sites and partners. onMessageReceived picks the kind from the sender string and
 * reads title, body and extra fields from the notification payload, or from the data map when
 * there is none. It drops messages that lack required fields and passes the rest to the matching
 * show method. Each show method builds a tap PendingIntent plus a summary builder and a child
 * builder that share one channel and group key, then posts the summary and then the child. Goals
 * and partners may first fetch an image with Glide and post from its callbacks, so those methods
 * can return before anything is shown.
 */
package br.com.jalmerix.cartoleiro.model.business.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.util.UtilsRandom;
import br.com.jalmerix.cartoleiro.view.browser.BrowserActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * onMessageReceived is the only override here, and onNewToken is left to the base class; the
 * suppressed lint check is the one that reports that absence.
 */
@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class NotificationService extends FirebaseMessagingService {

    /**
     * Each kind posts a group summary and one child under ids of its own, and the ids differ
     * across kinds, so one kind never replaces another's notification. Where an id is fixed, a
     * repeat of the same kind replaces its previous pair. This value is also the request code of
     * the update PendingIntent.
     */
    private static final int UPDATE_NOTIFICATION_ID = 123456789;
    private static final int UPDATE_NOTIFICATION_GROUP_ID = 1234567890;

    /**
     * Market summary and child ids. Both are fixed, so only the newest market notice stays
     * visible.
     */
    private static final int MARKET_NOTIFICATION_ID = 123456;
    private static final int MARKET_NOTIFICATION_GROUP_ID = 1234567;

    /**
     * Sites ids. Both are fixed, so a later sites push replaces the earlier notification, and its
     * tap target is replaced with it.
     */
    private static final int SITES_NOTIFICATION_ID = 1234;
    private static final int SITES_NOTIFICATION_GROUP_ID = 12345;

    /**
     * Partners ids. They are fixed, so a new partner push replaces the previous pair, unlike
     * goals.
     */
    private static final int PARTNERS_NOTIFICATION_ID = 1222;
    private static final int PARTNERS_NOTIFICATION_GROUP_ID = 12222;

    /**
     * Goals have only a summary id here. Each goal child is posted under an id from UtilsRandom,
     * so goal alerts stack inside the group instead of replacing one another, while the summary is
     * replaced each time.
     */
    private static final int GOALS_NOTIFICATION_GROUP_ID = 12345678;

    /**
     * Data-map keys. They supply title and body when a push has no notification payload. "versao"
     * carries the integer build number that the update check compares.
     */
    private static final String TITLE_TAG = "title";
    private static final String BODY_TAG = "body";
    private static final String VERSION_TAG = "versao";

    /**
     * Data-map key for a picture URL. Goals and partners read it only when the notification
     * payload carries no image.
     */
    private static final String IMAGE_URL_TAG = "image_url";

    private static final String LOG_TAG = "NotificationService";

    /**
     * Shows a goal alert, with a picture when imageUrl is non-empty. A tap opens the app's
     * launcher activity. With no image URL, both builders get BigTextStyle and are posted at once.
     * Otherwise Glide downloads the image and the post happens later in its callback, using the
     * picture on success or plain text on failure. A null or empty URL skips Glide entirely, and
     * the method then finishes with the notification already posted.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showGoalsNotification(final String title, final String body, final String imageUrl)
    {
        @SuppressLint("InlinedApi") final PendingIntent pendingIntent;
        // From Android 12 (S) on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // passed. Older releases get 0, the default. The intent is the package manager's launcher
        // intent for this app, so a tap starts its main activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingIntent =
                    PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage("br.com.jalmerix.cartoleiro"),
                                              PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            pendingIntent =
                    PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage("br.com.jalmerix.cartoleiro"), 0);
        }

        // setGroupSummary(true) with group "gols" makes this the header that bundles the goal
        // children. DEFAULT_ALL asks for the default sound, vibration and lights. setLights with 1
        // and 1 sets a light that is on for 1 ms and off for 1 ms. setAutoCancel removes the
        // notification when it is tapped.
        @SuppressLint("InlinedApi") final NotificationCompat.Builder summaryNotificationBuilder =
                new NotificationCompat.Builder(this, "gols")
                        .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(body).setAutoCancel(true)
                        .setGroupSummary(true).setGroup("gols").setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setLights(getResources().getColor(R.color.notification_color), 1, 1);

        // Same as the summary except for the summary flag. Both builders share one PendingIntent,
        // so tapping either one opens the app.
        @SuppressLint("InlinedApi") final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "gols").setSmallIcon(R.mipmap.ic_launcher)
                                                            .setContentTitle(title).setContentText(body)
                                                            .setAutoCancel(true).setGroup("gols")
                                                            .setContentIntent(pendingIntent)
                                                            .setDefaults(Notification.DEFAULT_ALL).setLights(
                                getResources().getColor(R.color.notification_color), 1, 1);

        // Image posting is asynchronous. The builders are captured by the callback below and
        // finished there, after this method has already returned.
        if ((imageUrl != null) && (!imageUrl.isEmpty()))
        {
            // The application context ties the request to no activity lifecycle, so a service with
            // no UI can use it. asBitmap decodes to the Bitmap that setLargeIcon and
            // BigPictureStyle need.
            Glide.with(CartoleiroApplication.getContext()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>()
            {
                @SuppressLint("WrongThread")
                @Override
                public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition)
                {
                    // One style object is given to both builders. bigLargeIcon(null) hides the
                    // large icon in the expanded view, so only the picture shows there, while the
                    // collapsed view keeps the icon set just below.
                    @SuppressLint("InlinedApi") final NotificationCompat.BigPictureStyle notificationStyle =
                            new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null);

                    summaryNotificationBuilder.setLargeIcon(resource);
                    summaryNotificationBuilder.setStyle(notificationStyle);

                    notificationBuilder.setLargeIcon(resource);
                    notificationBuilder.setStyle(notificationStyle);

                    // The manager is looked up inside the callback because this code runs after
                    // the enclosing method has finished.
                    @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // areNotificationsEnabled is consulted only above Android N. On N and below
                    // the post goes ahead regardless, and a null manager skips posting.
                    if ((notificationManager != null) &&
                            ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
                    {
                        // Created per post only to draw the child's id.
                        final UtilsRandom utilsRandom = new UtilsRandom();

                        // Any exception from build or notify is caught and discarded, so that
                        // notification is simply not shown and message handling goes on.
                        try
                        {
                            // The summary goes out first under the fixed goals group id, replacing
                            // the previous goals summary.
                            notificationManager.notify(GOALS_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                            // The child id is drawn from UtilsRandom with bounds 1 and
                            // Integer.MAX_VALUE instead of a fixed id, so a new goal is added
                            // beside earlier ones rather than over them.
                            notificationManager.notify(utilsRandom.nextInt(1, Integer.MAX_VALUE), notificationBuilder.build());
                        }
                        catch (final Exception e)
                        {
                        }
                    }
                }

                // Nothing needs releasing here, because the bitmap has already been handed to the
                // builders.
                @Override
                public void onLoadCleared(@Nullable final Drawable placeholder)
                {
                }

                // If the download fails, both builders switch to BigTextStyle and post without a
                // picture, matching the path for an empty URL. A broken image link still yields a
                // notification.
                @Override
                public void onLoadFailed(@Nullable final Drawable errorDrawable)
                {
                    summaryNotificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());

                    @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if ((notificationManager != null) &&
                            ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
                    {
                        final UtilsRandom utilsRandom = new UtilsRandom();

                        try
                        {
                            notificationManager.notify(GOALS_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                            notificationManager.notify(utilsRandom.nextInt(1, Integer.MAX_VALUE), notificationBuilder.build());
                        }
                        catch (final Exception e)
                        {
                        }
                    }
                }
            });
        }
        else
        {
            // This text-only path runs synchronously, so both notifications are posted before the
            // method returns.
            summaryNotificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());

            @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if ((notificationManager != null) &&
                    ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
            {
                final UtilsRandom utilsRandom = new UtilsRandom();

                try
                {
                    notificationManager.notify(GOALS_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                    notificationManager.notify(utilsRandom.nextInt(1, Integer.MAX_VALUE), notificationBuilder.build());
                }
                catch (final Exception e)
                {
                }
            }
        }
    }

    /**
     * Posts a market notice on channel "mercado" with the app name as title and the pushed text as
     * body. Both builders use BigTextStyle, so a long body can expand, and a tap opens the app's
     * launcher activity. The ids are fixed, so each market push replaces the previous one.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showMarketNotification(final String body)
    {
        @SuppressLint("InlinedApi") final PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingIntent =
                    PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage("br.com.jalmerix.cartoleiro"),
                                              PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            pendingIntent =
                    PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage("br.com.jalmerix.cartoleiro"), 0);
        }

        @SuppressLint("InlinedApi") final NotificationCompat.Builder summaryNotificationBuilder =
                new NotificationCompat.Builder(this, "mercado").setSmallIcon(R.mipmap.ic_launcher)
                                                               .setContentTitle(getString(R.string.app_name))
                                                               .setContentText(body).setAutoCancel(true)
                                                               .setGroupSummary(true).setGroup("mercado")
                                                               .setContentIntent(pendingIntent)
                                                               .setDefaults(Notification.DEFAULT_ALL)
                                                               .setStyle(new NotificationCompat.BigTextStyle()).setLights(
                        getResources().getColor(R.color.notification_color), 1, 1);

        @SuppressLint("InlinedApi") final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "mercado").setSmallIcon(R.mipmap.ic_launcher)
                                                               .setContentTitle(getString(R.string.app_name))
                                                               .setContentText(body).setAutoCancel(true)
                                                               .setGroup("mercado")
                                                               .setContentIntent(pendingIntent)
                                                               .setDefaults(Notification.DEFAULT_ALL)
                                                               .setStyle(new NotificationCompat.BigTextStyle()).setLights(
                        getResources().getColor(R.color.notification_color), 1, 1);

        @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if ((notificationManager != null) &&
                ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
        {
            try
            {
                // Summary first, then the child, each under its fixed market id.
                notificationManager.notify(MARKET_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                notificationManager.notify(MARKET_NOTIFICATION_ID, notificationBuilder.build());
            }
            catch (final Exception e)
            {
            }
        }
    }

    /**
     * Posts a partner notice whose tap opens url through ACTION_VIEW, in whatever app handles that
     * URI. The picture handling is the same as for goals: Glide is used only for a non-empty
     * imageUrl, text style is the fallback on failure, and posting may happen after the method
     * returns. The ids are fixed, so the newest partner notice replaces the older one.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showPartnersNotification(final String title, final String body, final String url, final String imageUrl)
    {
        // Uri.parse does not check the string. Whether it can be opened is settled only when the
        // user taps.
        final Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        @SuppressLint("InlinedApi") final PendingIntent pendingIntent;
        // The data URI is part of intent matching, so different partner URLs yield different
        // PendingIntents even under request code 0. FLAG_UPDATE_CURRENT then only refreshes an
        // existing one for the same URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingIntent = PendingIntent.getActivity(this, 0, openIntent,
                                                      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            pendingIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        @SuppressLint("InlinedApi") final NotificationCompat.Builder summaryNotificationBuilder =
                new NotificationCompat.Builder(this, "parceiros").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                                                                 .setContentText(body).setAutoCancel(true)
                                                                 .setGroupSummary(true)
                                                                 .setGroup("parceiros")
                                                                 .setContentIntent(pendingIntent)
                                                                 .setDefaults(Notification.DEFAULT_ALL).setLights(
                        getResources().getColor(R.color.notification_color), 1, 1);

        @SuppressLint("InlinedApi") final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "parceiros").setSmallIcon(R.mipmap.ic_launcher)
                                                                 .setContentTitle(title).setContentText(body)
                                                                 .setAutoCancel(true)
                                                                 .setGroup("parceiros")
                                                                 .setContentIntent(pendingIntent)
                                                                 .setDefaults(Notification.DEFAULT_ALL).setLights(
                        getResources().getColor(R.color.notification_color), 1, 1);

        if ((imageUrl != null) && (!imageUrl.isEmpty()))
        {
            Glide.with(CartoleiroApplication.getContext()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>()
            {
                @SuppressLint("WrongThread")
                @Override
                public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition)
                {
                    // bigLargeIcon(null) keeps the expanded view to the picture alone; the
                    // collapsed view still shows the large icon.
                    @SuppressLint("InlinedApi") final NotificationCompat.BigPictureStyle notificationStyle =
                            new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null);

                    summaryNotificationBuilder.setLargeIcon(resource);
                    summaryNotificationBuilder.setStyle(notificationStyle);

                    notificationBuilder.setLargeIcon(resource);
                    notificationBuilder.setStyle(notificationStyle);

                    @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if ((notificationManager != null) &&
                            ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
                    {
                        try
                        {
                            // Fixed ids here, so a picture post replaces any earlier partner
                            // notification of either style.
                            notificationManager.notify(PARTNERS_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                            notificationManager.notify(PARTNERS_NOTIFICATION_ID, notificationBuilder.build());
                        }
                        catch (final Exception e)
                        {
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable final Drawable placeholder)
                {
                }

                @Override
                public void onLoadFailed(@Nullable final Drawable errorDrawable)
                {
                    // On download failure the partner notice falls back to text only, keeping its
                    // link target.
                    summaryNotificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());

                    @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if ((notificationManager != null) &&
                            ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
                    {
                        try
                        {
                            notificationManager.notify(PARTNERS_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                            notificationManager.notify(PARTNERS_NOTIFICATION_ID, notificationBuilder.build());
                        }
                        catch (final Exception e)
                        {
                        }
                    }
                }
            });
        }
        else
        {
            // Without an image URL, both builders are posted right away in text style.
            summaryNotificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());

            @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if ((notificationManager != null) &&
                    ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
            {
                try
                {
                    notificationManager.notify(PARTNERS_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                    notificationManager.notify(PARTNERS_NOTIFICATION_ID, notificationBuilder.build());
                }
                catch (final Exception e)
                {
                }
            }
        }
    }

    /**
     * Posts a sites notice whose tap opens BrowserActivity with url in the "URL_EXTRA" extra.
     * Channel and group are "sites", and both builders use BigTextStyle. The ids are fixed, so a
     * new sites push replaces the visible one.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showSitesNotification(final String title, final String body, final String url)
    {
        final Intent intent = new Intent(this, BrowserActivity.class);
        // The PendingIntent starts the activity from outside any activity task, so
        // FLAG_ACTIVITY_NEW_TASK is set on the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("URL_EXTRA", url);

        // With request code 0 and a matching component, later sites pushes reuse this
        // PendingIntent. FLAG_UPDATE_CURRENT rewrites its URL extra, so the tap target always
        // follows the newest sites notification.
        @SuppressLint("InlinedApi") final PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            // This intent matches the one built for updates, since both target BrowserActivity and
            // differ only in extras. Updates use their own request code, so this pending intent is
            // not shared with them.
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                                                      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else
        {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        @SuppressLint("InlinedApi") final NotificationCompat.Builder summaryNotificationBuilder =
                new NotificationCompat.Builder(this, "sites").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                                                             .setContentText(body).setAutoCancel(true)
                                                             .setGroupSummary(true).setGroup("sites")
                                                             .setContentIntent(pendingIntent)
                                                             .setDefaults(Notification.DEFAULT_ALL)
                                                             .setStyle(new NotificationCompat.BigTextStyle()).setLights(
                        getResources().getColor(R.color.notification_color), 1, 1);

        @SuppressLint("InlinedApi") final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "sites").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                                                             .setContentText(body).setAutoCancel(true)
                                                             .setGroup("sites")
                                                             .setContentIntent(pendingIntent)
                                                             .setDefaults(Notification.DEFAULT_ALL)
                                                             .setStyle(new NotificationCompat.BigTextStyle()).setLights(
                        getResources().getColor(R.color.notification_color), 1, 1);

        @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if ((notificationManager != null) &&
                ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
        {
            try
            {
                // Summary, then child, under the fixed sites ids.
                notificationManager.notify(SITES_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                notificationManager.notify(SITES_NOTIFICATION_ID, notificationBuilder.build());
            }
            catch (final Exception e)
            {
            }
        }
    }

    /**
     * Posts an update notice on channel "atualizacao". A tap opens BrowserActivity at the store
     * details URI for this app's package. Both builders use BigTextStyle, and the fixed ids make a
     * new update notice replace the previous one. Callers decide whether to show it;
     * onMessageReceived does so only after its version check.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showUpdateNotification(final String title, final String body)
    {
        final Intent intent = new Intent(this, BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The store link is constant rather than read from the push. BrowserActivity receives it
        // through the same "URL_EXTRA" key that sites use.
        intent.putExtra("URL_EXTRA", "market://details?id=br.com.jalmerix.cartoleiro");

        @SuppressLint("InlinedApi") final PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            // Uses its own request code, because the intents for updates and sites differ only in
            // the URL extra and would otherwise share one PendingIntent.
            pendingIntent = PendingIntent.getActivity(this, UPDATE_NOTIFICATION_ID, intent,
                                                      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else
        {
            pendingIntent = PendingIntent.getActivity(this, UPDATE_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        @SuppressLint("InlinedApi") final NotificationCompat.Builder summaryNotificationBuilder =
                new NotificationCompat.Builder(this, "atualizacao").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                                                                   .setContentText(body).setAutoCancel(true)
                                                                   .setGroupSummary(true)
                                                                   .setGroup("atualizacao")
                                                                   .setContentIntent(pendingIntent)
                                                                   .setDefaults(Notification.DEFAULT_ALL)
                                                                   .setStyle(new NotificationCompat.BigTextStyle()).setLights(
                        getResources().getColor(R.color.notification_color), 1, 1);

        @SuppressLint("InlinedApi") final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "atualizacao").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                                                                   .setContentText(body).setAutoCancel(true)
                                                                   .setGroup("atualizacao")
                                                                   .setContentIntent(pendingIntent)
                                                                   .setDefaults(Notification.DEFAULT_ALL)
                                                                   .setStyle(new NotificationCompat.BigTextStyle()).setLights(
                        getResources().getColor(R.color.notification_color), 1, 1);

        @SuppressLint("WrongConstant") final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if ((notificationManager != null) &&
                ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || (notificationManager.areNotificationsEnabled())))
        {
            try
            {
                // Summary, then child, under the fixed update ids.
                notificationManager.notify(UPDATE_NOTIFICATION_GROUP_ID, summaryNotificationBuilder.build());
                notificationManager.notify(UPDATE_NOTIFICATION_ID, notificationBuilder.build());
            }
            catch (final Exception e)
            {
            }
        }
    }

    /**
     * Routes a push by substring tests on its sender in the order mercado, gols, atualizacao,
     * sites, parceiros, and the first match wins. For example, a sender of "/topics/gols" reaches
     * the goals branch. A sender matching none, or a null sender, is ignored. For title and body,
     * the notification payload wins over the data map, which is read only when the payload is
     * absent.
     */
    @Override
    public void onMessageReceived(@NonNull final RemoteMessage remoteMessage)
    {
        if (remoteMessage.getFrom() != null)
        {
            if (remoteMessage.getFrom().contains("mercado"))
            {
                String body = null;

                // Market needs only a body. If neither source yields one, no notification is
                // shown.
                if (remoteMessage.getNotification() != null)
                {
                    body = remoteMessage.getNotification().getBody();
                }
                else if (remoteMessage.getData() != null)
                {
                    body = remoteMessage.getData().get(BODY_TAG);
                }

                if (body != null)
                {
                    showMarketNotification(body);
                }
            }
            else if (remoteMessage.getFrom().contains("gols"))
            {
                String imageUrl = null;
                String title = null;
                String body = null;

                if (remoteMessage.getNotification() != null)
                {
                    title = remoteMessage.getNotification().getTitle();
                    body = remoteMessage.getNotification().getBody();

                    // The image comes from the notification payload first.
                    if (remoteMessage.getNotification().getImageUrl() != null)
                    {
                        imageUrl = remoteMessage.getNotification().getImageUrl().toString();
                    }

                }
                else if (remoteMessage.getData() != null)
                {
                    title = remoteMessage.getData().get(TITLE_TAG);
                    body = remoteMessage.getData().get(BODY_TAG);
                }

                // The data-map image is a fallback, even when title and body came from the
                // notification payload. An absent image leaves imageUrl null, and
                // showGoalsNotification then posts text only.
                if ((imageUrl == null) && (remoteMessage.getData() != null))
                {
                    imageUrl = remoteMessage.getData().get(IMAGE_URL_TAG);
                }

                // Goals require both title and body; the image is optional.
                if ((title != null) && (body != null))
                {
                    showGoalsNotification(title, body, imageUrl);
                }
            }
            else if (remoteMessage.getFrom().contains("atualizacao"))
            {
                String title = null;
                String body = null;

                if (remoteMessage.getNotification() != null)
                {
                    title = remoteMessage.getNotification().getTitle();
                    body = remoteMessage.getNotification().getBody();
                }
                else if (remoteMessage.getData() != null)
                {
                    title = remoteMessage.getData().get(TITLE_TAG);
                    body = remoteMessage.getData().get(BODY_TAG);
                }

                // The version stays 0 when the "versao" field is missing, and 0 fails the check
                // below, so an update push without a version is never shown.
                int version = 0;

                if (remoteMessage.getData() != null)
                {
                    final String sVersion = remoteMessage.getData().get(VERSION_TAG);
                    if (sVersion != null)
                    {
                        version = Integer.parseInt(sVersion);
                    }
                }

                // Only announce versions newer than this build (215)
                if ((title != null) && (body != null) && (215 < version))
                {
                    showUpdateNotification(title, body);
                }
            }
            else if (remoteMessage.getFrom().contains("sites"))
            {
                String title = null;
                String body = null;

                if (remoteMessage.getNotification() != null)
                {
                    title = remoteMessage.getNotification().getTitle();
                    body = remoteMessage.getNotification().getBody();
                }
                else if (remoteMessage.getData() != null)
                {
                    title = remoteMessage.getData().get(TITLE_TAG);
                    body = remoteMessage.getData().get(BODY_TAG);
                }

                // The sites URL is read only from the data map under "url", even when title and
                // body came from the notification payload. A message without one is dropped.
                String url = null;

                if (remoteMessage.getData() != null)
                {
                    url = remoteMessage.getData().get("url");
                }

                if ((title != null) && (body != null) && (url != null))
                {
                    showSitesNotification(title, body, url);
                }
            }
            else if (remoteMessage.getFrom().contains("parceiros"))
            {
                String imageUrl = null;
                String title = null;
                String body = null;

                if (remoteMessage.getNotification() != null)
                {
                    title = remoteMessage.getNotification().getTitle();
                    body = remoteMessage.getNotification().getBody();

                    // As with goals, the payload image is taken first and the data map fills in
                    // only when it is absent.
                    if (remoteMessage.getNotification().getImageUrl() != null)
                    {
                        imageUrl = remoteMessage.getNotification().getImageUrl().toString();
                    }
                }
                else if (remoteMessage.getData() != null)
                {
                    title = remoteMessage.getData().get(TITLE_TAG);
                    body = remoteMessage.getData().get(BODY_TAG);
                }

                String url = null;

                if (remoteMessage.getData() != null)
                {
                    // The partner link uses its own "partners_url" key and is required. The image
                    // is optional, and a missing one leads to a text-only notice.
                    url = remoteMessage.getData().get("partners_url");

                    if (imageUrl == null)
                    {
                        imageUrl = remoteMessage.getData().get(IMAGE_URL_TAG);
                    }
                }

                if ((title != null) && (body != null) && (url != null))
                {
                    showPartnersNotification(title, body, url, imageUrl);
                }
            }
        }
    }
}
