/*
 * Turns incoming GCM pushes into either a background sync or a visible notification.
 * onHandleIntent runs once for each intent handed over by the wakeful receiver and keeps only
 * plain messages with non-empty extras. A silent push starts SyncService or UpdateService. A push
 * with message text goes through the Adobe or default handler into showNotification, which builds
 * the notification, attaches a tap intent for the platform's launch activity and may add an image.
 * postNotification then posts it. The receiver's wake lock is released after a non-null intent is
 * handled.
 */
package it.rcs.gazzettadigitaledition.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.c.a.b.d_2;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.belnodex.platform.conf.SyncService;
import com.belnodex.platform.manager.ConfigurationManager;
import com.belnodex.platform.manager.LogManager;
import com.belnodex.platform.manager.NavigationManager;
import com.belnodex.platform.manager.PlatformCore;

import it.rcs.gazzettadigitaledition.R;
import it.rcs.gazzettadigitaledition.activity.GazzettaGoldActivity;
import it.rcs.gazzettadigitaledition.update.UpdateService;

/**
 * Questo servizio gestisce le le notifiche push (memorizzando i servizi forniti da GCM).
 */

public class GcmIntentService extends IntentService {

    /**
     * IntentService uses this name for its worker thread, where onHandleIntent runs one intent at
     * a time.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Manage notifications that receives from server
     */
    private void handleDefaultPush(Bundle bundle) {
        showNotification(bundle);
    }

    /**
     * Manage notifications and contents that receives from Adobe
     */
    private void handleAdobePush(Bundle bundle) {

        showNotification(bundle);

    }

    /**
     * Move notifications received to Notification manger in order to be shown on the notification bar
     */
    private void showNotification(Bundle bundle) {

        int icon;

        // Lollipop and newer get the g_notif drawable and older releases get the launcher mipmap.
        // The same version split picks the big-picture large icon further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.g_notif;
        } else {
            icon = R.mipmap.ic_launcher;
        }

        // The title falls back to the app_name string when the push has no title key. The message
        // value, which may be null, feeds two text fields.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .a(icon) //Define the notificaiton icon.
                .a(bundle.getString("title", getString(R.string.app_name))) //Define the notification title.
                .c(bundle.getString("message")) //Define the notification message.
                .b(bundle.getString("message")) //Define the notification description.
                .a(true)
                .b(-1);

        String contentId = bundle.getString("contentID");

        // The launch activity comes from the platform navigation manager, looked up by its
        // registry key. When that manager returns none, GazzettaGoldActivity opens instead.
        NavigationManager platformNavigationManager = (NavigationManager) PlatformCore.getInstance().getManagerRegistry().getManager("belnoDexPlatformNavigationManager");
        Class classToOpen = platformNavigationManager.getLaunchActivity();
        if (classToOpen == null) {
            classToOpen = GazzettaGoldActivity.class;
        }

        Intent notificationIntent = new Intent(this, classToOpen);
        notificationIntent.putExtra("deepLinkFromPushNotification", true);

        // A non-empty contentID becomes the intent's data URI and marks the tap as opening that
        // content. A null or empty contentID marks it as opening the app. Both cases carry the
        // deep-link flag.
        if (contentId != null && !contentId.isEmpty()) {
            notificationIntent.setData(Uri.parse(contentId));
            notificationIntent.putExtra("pushNoficationToOpenContent", true);
        } else {
            notificationIntent.putExtra("pushNoficationToOpenApp", true);
        }

        // Every notification uses request code 12345 with FLAG_UPDATE_CURRENT. A later push whose
        // intent matches an earlier one (same class and data) therefore reuses that PendingIntent
        // and overwrites its extras, while pushes with different contentID values stay separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 12345, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.a(pendingIntent);

        String largeImageUrl = bundle.getString("largeimageurl");
        String smallImageUrl = bundle.getString("smallimageurl");

        // With no image URLs the notification is posted as text only. A largeimageurl gives the
        // big-picture style, and any smallimageurl is then unused. A smallimageurl on its own sets
        // the large icon. For example, largeimageurl=a with smallimageurl=b takes the big-picture
        // branch and b is unused.
        if (largeImageUrl == null && smallImageUrl == null) {

            postNotification(builder);

        } else {

            if (largeImageUrl != null) {

                Bitmap bigPicture = d_2.a().a(largeImageUrl);

                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.a(bigPicture);
                style.a(bundle.getString("message"));
                style.b(bundle.getString("message"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    style.b(BitmapFactory.decodeResource(this.getResources(), R.drawable.g_notif));
                } else {
                    style.b(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
                }

                builder.setStyle(style);

            } else {
                builder.setLargeIcon(d_2.a().a(smallImageUrl));
            }

            postNotification(builder);

        }

    }

    /**
     * It is used for post notifications in notification bar
     */
    private void postNotification(NotificationCompat.Builder builder) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id comes from the current time, so each notification gets its own id. Posting with
        // an id already on screen replaces that notification.
        mNotificationManager.notify((int) System.currentTimeMillis(), builder.a());

    }

    /**
     * Manage notifications flow for Server Notification and Adobe Notification
     */
    
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent skips all work, including the wake-lock release at the end.
        if (intent != null) {

            Bundle extras = intent.getExtras();

            GoogleCloudMessaging gcm;
            gcm = GoogleCloudMessaging.getInstance(GcmIntentService.this);

            String messageType = gcm.getMessageType(intent);

            // When there are no extras, nothing is shown or started, but the wake lock is still
            // released.
            if (extras != null && !extras.isEmpty()) {

                //Controlla il tipo di messaggio. Vedi GCM api per informazioni dettagliate sugli altri tipi di messaggi.
                if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                        // Deleted messages are ignored.

                    } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                        com.belnodex.platform.log.PlatformLog.debug("TAG_PUSH", extras.toString());

                        // isSilent is false only when the push has a silent key and its source
                        // equals adobe, ignoring case, so such pushes never reach the sync branch.
                        // parseBoolean is true only for "true" in any case and false for a missing
                        // key. For example, silent=TRUE with no source syncs, while silent=true
                        // with source=Adobe goes to the message branch.
                        boolean isSilent = (!extras.containsKey("silent") || !"adobe".equalsIgnoreCase(extras.getString("source", null)));

                        if (isSilent && Boolean.parseBoolean(extras.getString("silent"))) {

                            ConfigurationManager platformConfigurationManager = (ConfigurationManager) PlatformCore.getInstance().getManagerRegistry().getManager("belnoDexPlatformConfigurationManager");
                            // SyncService starts only if a configuration exists, sync is enabled
                            // and SyncService is not already running. Otherwise UpdateService
                            // starts unless it is already running, and if neither can start the
                            // push does nothing.
                            if (platformConfigurationManager.getConfiguration() != null && platformConfigurationManager.getConfiguration().isSyncEnabled() && !com.belnodex.platform.util.ServiceUtils.isServiceRunning(this, SyncService.class)) {

                                Intent newIntent = new Intent(getApplicationContext(), SyncService.class);
                                newIntent.putExtra("actionToSync", "syncForUpdatesFromPushNotification");
                                startService(newIntent);

                            } else if (!com.belnodex.platform.util.ServiceUtils.isServiceRunning(this, UpdateService.class)) {

                                Intent newIntent = new Intent(getApplicationContext(), UpdateService.class);
                                newIntent.putExtra("actionToSync", "syncForUpdatesFromPushNotification");
                                startService(newIntent);

                            }

                        } else if (extras.getString("message") != null && !extras.getString("message").isEmpty()) {

                            try {

                                String _mId = extras.getString("_mId");
                                String _dId = extras.getString("_dId");

                            } catch (NumberFormatException ex) {
                                ((LogManager) PlatformCore.getInstance().getManagerRegistry().getManager("belnoDexPlatformLogManager")).logException("TAG_PRODUCT", ex);
                            }

                            // The source value alone, compared without case, picks the handler.
                            // Both handlers end in showNotification.
                            if ("adobe".equalsIgnoreCase(extras.getString("source", null))) {
                                handleAdobePush(extras);
                            } else {
                                handleDefaultPush(extras);
                            }

                        }

                    }
                }
            }

            //Rilascia il wake lock proveniente da BroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

}
