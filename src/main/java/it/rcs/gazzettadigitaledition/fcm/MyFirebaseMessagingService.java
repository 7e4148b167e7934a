/*
 * Handles incoming Firebase messages by keeping the service in the foreground, then either
 * starting a background data sync or showing a visible notification. A message whose "silent"
 * value parses as true starts SyncService or UpdateService, unless its "source" is "adobe". Any
 * other message with a non-empty "message" becomes a notification that opens the main activity,
 * with "contentID" as an optional deep link and an optional large or small image. New tokens are
 * only logged.
 */
package it.rcs.gazzettadigitaledition.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.c.a.b.d_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belnodex.platform.conf.SyncService;
import com.belnodex.platform.log.Logger;
import com.belnodex.platform.manager.AppContext;
import com.belnodex.platform.manager.ConfigurationManager;
import com.belnodex.platform.manager.NavigationManager;
import com.belnodex.platform.utils.ForegroundHelper;
import com.belnodex.platform.utils.ServiceUtils;

import it.rcs.gazzettadigitaledition.R;
import it.rcs.gazzettadigitaledition.activity.GazzettaGoldActivity;
import it.rcs.gazzettadigitaledition.update.UpdateService;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();

    /**
     * Never assigned in this class, so it keeps the Java default 0 unless other code sets it; it
     * is passed as the id of the foreground notification.
     */
    public static int backgroundChannelId;
	
	/**
	 * Mostra una notifica.
	 *
	 * @param builder
	 *            un oggetto NotificationCompat.Builder contenente i dati della notifica
	 */
	private void showNotification(NotificationCompat.Builder builder) {
	    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	    // The id comes from the current time, so each notification gets its own id; a new
	    // notification with the same id replaces the one already shown.
	    notificationManager.notify((int) System.currentTimeMillis(), builder.b());
	}
	
	private void showPushNotification(Map<String, String> messageData, String groupId) {
		// The icon argument is R.drawable.g_notif on Lollipop and later and R.mipmap.ic_launcher
		// on older releases; the same choice is repeated for the big-picture style below.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
	             .a(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.g_notif : R.mipmap.ic_launcher)
	             .a((CharSequence) messageData.get("title"))
	             .c(messageData.get("message"))
	             .b(messageData.get("message"))
	             .a(true)
	             .a(groupId)
	             .b(Color.WHITE);
		
		// A non-empty contentID becomes the intent's data URI and sets
		// "pushNoficationToOpenContent"; otherwise the intent only sets "pushNoficationToOpenApp".
		String deeplink = messageData.get("contentID");
		
		Class destinationClass = ((NavigationManager)AppContext.getCurrent().getManagerProvider()
  				.getManager("belnoDexPlatformNavigationManager")).getMainActivityClass();

		// Falls back to GazzettaGoldActivity when the navigation manager reports no main activity
		// class.
		if (destinationClass == null) {
  			destinationClass = GazzettaGoldActivity.class;
  		}

		Intent launchIntent =  new Intent(this ,destinationClass) ;
		launchIntent.putExtra("deepLinkFromPushNotification", true);
		
		if (deeplink != null && deeplink.length() > 0) {
			launchIntent.setData(Uri.parse(deeplink));
			launchIntent.putExtra("pushNoficationToOpenContent", true);
		}
		else {
			launchIntent.putExtra("pushNoficationToOpenApp", true);
		}
		// Fixed request code 12345 with FLAG_UPDATE_CURRENT: if a matching PendingIntent already
		// exists (same target class and same data URI), its extras are replaced by these rather
		// than a new one being created.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 12345, 
		        launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.a(pendingIntent);

        String largeImageUrl = messageData.get("largeimageurl");
        String smallImageUrl = messageData.get("smallimageurl");

        // se non ci sono immagini gestite dalle chiavi, mostra fallback notification
        if (largeImageUrl == null && smallImageUrl == null) {
            showNotification(builder);
        }
        else {
            Bitmap imageData = null;

            // se c'e' la immagine big
            if (largeImageUrl != null) {
                imageData = d_2.a().a(largeImageUrl);

                NotificationCompat.BigPictureStyle bigNotificationStyle = new NotificationCompat.BigPictureStyle();
                bigNotificationStyle.a(imageData);
                bigNotificationStyle.a(messageData.get("message"));
                bigNotificationStyle.b(messageData.get("message"));
                bigNotificationStyle.b(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 
            			BitmapFactory.decodeResource(getResources(), R.drawable.g_notif) : BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                
                builder.a(bigNotificationStyle);
            }
            else {
                imageData = d_2.a().a(smallImageUrl);
                builder.a(imageData);
            }
            showNotification(builder);
        }
	}
    
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        
        // The channel is created before the foreground notification on every message, so it exists
        // before the foreground call is made.
        ForegroundHelper.createChannel(this, getString(R.string.notification_channel)); 
        ForegroundHelper.startForegroundNotification(this, this, "backgroundChannelId", backgroundChannelId);
        
        // The message map, when null, skips both the sync and the notification paths.
        if (message.a() != null) {
        	boolean isSilent = true;
        	
        	// Example: {"silent":"true","source":"Adobe","message":"Hi"} sets isSilent to false,
        	// so the message falls through to the notification branch and shows "Hi".
        	if (message.a().containsKey("silent")) {
        		if ("adobe".equalsIgnoreCase(message.a().get("source"))) {
        			isSilent = false;
        		}
        	}
        	
        	// A missing "silent" key gives parseBoolean(null), which is false, so only an explicit
        	// "true" (any case) selects the sync path.
        	if (isSilent  && Boolean.parseBoolean(message.a().get("silent"))) {
        		ConfigurationManager configurationManager = (ConfigurationManager) AppContext.getCurrent().getManagerProvider()
						.getManager("belnoDexPlatformConfigurationManager");
        		// If the configuration is null, or does not use SyncService, or SyncService is
        		// already running, the UpdateService branch is tried instead, and it starts only
        		// when UpdateService is not already running.
        		if (configurationManager.getConfiguration() != null && configurationManager.getConfiguration().usesSyncService() && !ServiceUtils.isRunning(this, SyncService.class)) {
        			Bundle bundle = new Bundle();
        			bundle.putString("actionToSync", "syncForUpdatesFromPushNotification");
        			ForegroundHelper.startService(this, SyncService.class, bundle);
        		} else if (!ServiceUtils.isRunning(this, UpdateService.class)) {
        			Bundle bundle = new Bundle();
        			bundle.putString("actionToSync", "syncForUpdatesFromPushNotification");
        			ForegroundHelper.startService(this, UpdateService.class, bundle);
        		}
        	} else if (message.a().get("message") != null && message.a().get("message").length() > 0) {
        		showPushNotification(message.a(), getString(R.string.notification_channel));
        	}
        }
    }
	
	@Override
	public void b(String token) {
		// Token changes are only logged at debug level; nothing else is done with the token here.
		Logger.debug(TAG, "onNewToken: " + token);
	}
}
