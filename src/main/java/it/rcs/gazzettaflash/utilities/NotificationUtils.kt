/*
 * Turns incoming push messages into system notifications and builds the intents that open
 * MainActivity from them. sendFirebaseNotification hands a message to sendNotification.
 * sendNotification reads title, body and channel from the data map before the notification
 * payload, then builds tap and dismiss PendingIntents with getNotificationIntent. It then loads an
 * image when one is given, registers the channels and posts. Each channel is created from a name
 * in R.array.firebase_channels, and its sound is looked up in hashMap under that same name. The
 * second getNotificationIntent builds the same kind of intent from a data map and a Bundle.
 */
package it.rcs.gazzettaflash.utilities

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.google.firebase.messaging.RemoteMessage

import io.didomi.sdk.Log

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.models.NotificationBundle

import java.util.Locale

import retrofit2.HttpException

/**
 * Maps each channel's localized display name to its raw sound resource. It is filled when the
 * file's top-level properties initialize, so App.instance must already exist.
 * createFirebaseChannel finds a sound only for a name equal to one of these strings.
 */
private val hashMap = hashMapOf<String, Int>().apply {
    App.instance.applicationContext.let { context ->
        put(context.resources.getString(R.string.channel_name_redazionale), R.raw.redazionale)
        put(context.resources.getString(R.string.channel_name_cartellini), R.raw.cartellini)
        put(context.resources.getString(R.string.channel_name_fine_partita), R.raw.fine_partita)
        put(context.resources.getString(R.string.channel_name_fine_primo_tempo), R.raw.fine_primo_tempo)
        put(context.resources.getString(R.string.channel_name_goal), R.raw.goal)
        put(context.resources.getString(R.string.channel_name_inizio_secondo_tempo), R.raw.inizio_partita_secondo_tempo)
        put(context.resources.getString(R.string.channel_name_sostituzione), R.raw.sostituzione)
    }
}

fun sendFirebaseNotification(context: Context, remoteMessage: RemoteMessage) {
    val notificationManager =
        ContextCompat.getSystemService(context, NotificationManager::class.java) as NotificationManager
    notificationManager.sendNotification(remoteMessage, context)
}

/**
 *  Builds and delivers a notification.
 *  @param remoteMessage, containing message body information from FCM.
 *  @param applicationContext, application context.
 */
fun NotificationManager.sendNotification(remoteMessage: RemoteMessage, applicationContext: Context) {
    val notification = remoteMessage.notification
    val data = remoteMessage.data

    // Data keys win over the notification payload, so a data-only message still gets a title and
    // body; both may end up null.
    val title = data["title"] ?: notification?.title
    val messageBody = data["message"] ?: notification?.body
    // The channel id must equal one built in createFirebaseChannel or the default id. For example,
    // a channel name "Goal" gives "gazzetta_app_news_goal".
    val channelId = data["channel_id"] ?: applicationContext.getString(R.string.default_notification_channel_id)
    val id = data["id"]
    val intent = getNotificationIntent(applicationContext, remoteMessage)
    // The millisecond clock is narrowed to Int, which keeps its low 32 bits. The value is both the
    // notification id and the request code of both PendingIntents.
    val notificationId = System.currentTimeMillis().toInt()
    // The notification's ID is the request code of its tap and delete intents, so each keeps its
    // own extras. Android 12+ requires a mutability flag.
    val pendingIntent = PendingIntent.getActivity(
        applicationContext,
        notificationId,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    // Dismissing the notification sends this broadcast carrying the message's "id" data value,
    // which may be null.
    val broadcastIntent = Intent(applicationContext, NotificationBroadcastReceiver::class.java).apply {
        putExtra("notificationID", id)
    }
    // FLAG_CANCEL_CURRENT replaces any earlier broadcast PendingIntent with the same request code
    // instead of reusing it.
    val deleteIntent = PendingIntent.getBroadcast(
        applicationContext,
        notificationId,
        broadcastIntent,
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val logo = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_stat_launcher)

    val builder =
        NotificationCompat.Builder(
            applicationContext,
            channelId
        )
            .setSmallIcon(R.drawable.ic_stat_launcher)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(deleteIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setAutoCancel(true)

    // With an image URL, the picture becomes both the large icon and the expanded style. Without
    // one, the run block sets a text-expanding style and the logo decoded above.
    remoteMessage.notification?.imageUrl?.let { url ->
        try {
            val futureTarget: FutureTarget<Bitmap> = Glide
                .with(applicationContext)
                .asBitmap()
                .load(url)
                .submit()
            // get() blocks the calling thread until Glide delivers the bitmap. On any failure the
            // catches only log, so the builder keeps no large icon and no expanded style.
            val bitmap: Bitmap = futureTarget.get()

            builder.apply {
                setLargeIcon(bitmap)
                setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                )
            }
        } catch (e: HttpException) {
            Log.e("Notification error getting image: $url")
        } catch (e: Exception) {
            Log.e("Generic exception while getting notification image: $url")
        }
    } ?: run {
        builder.apply {
            setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            setLargeIcon(logo)
        }
    }

    // Channels are registered before every post so the target channel exists. Creating an existing
    // channel id again does not reset the user's settings for it.
    createFirebaseNotificationChannels(applicationContext)
    notify(notificationId, builder.build())
}

fun NotificationManager.cancelNotifications() {
    cancelAll()
}

fun createFirebaseNotificationChannels(context: Context) {
    val channels = context.resources.getStringArray(R.array.firebase_channels)
    channels.forEach {
        createFirebaseChannel(it, context)
    }
}

/**
 * Builds the tap intent from a message's data. page_url takes precedence over url, and title and
 * body fall back to the notification payload as in sendNotification.
 */
fun getNotificationIntent(context: Context, remoteMessage: RemoteMessage): Intent {
    val data = remoteMessage.data

    val breakingNews = data["breakingnews"]
    val id = data["id"]
    val pageUrl = data["page_url"]
    val url = pageUrl ?: data["url"]
    val internalCampaign = data["internalCampaign"]
    val sections = data["sections"]
    val title = data["title"] ?: remoteMessage.notification?.title
    val message = data["message"] ?: remoteMessage.notification?.body

    val notificationBundle = NotificationBundle(
        breakingNews,
        id,
        url,
        internalCampaign,
        sections,
        title,
        message
    )

    return Intent(context, MainActivity::class.java).apply {
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and clears any activities
        // already in it.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        putExtra("from_notification", true)
        putExtra("url", url)
        putExtra("notification_bundle", notificationBundle)
    }
}

/**
 * Reads each field from extraBundle first and from data second. Both sources are optional, so with
 * neither given every field is null.
 */
fun getNotificationIntent(context: Context, data: Map<String, String>? = null, extraBundle: Bundle? = null): Intent {
    val breakingNews = extraBundle?.getString("breakingnews") ?: data?.get("breakingnews")
    val id = extraBundle?.getString("id") ?: data?.get("id")
    val pageUrl = extraBundle?.getString("page_url") ?: data?.get("page_url")
    val deepLinkUrl = extraBundle?.getString("deep_link_url") ?: data?.get("deep_link_url")
    val url = extraBundle?.getString("url") ?: data?.get("url")
    val internalCampaign = extraBundle?.getString("internalCampaign") ?: data?.get("internalCampaign")
    val sections = extraBundle?.getString("sections") ?: data?.get("sections")
    val title = extraBundle?.getString("title") ?: data?.get("title")
    val message = extraBundle?.getString("message") ?: data?.get("message")

    // The bundle's URL prefers page_url, then url, then deep_link_url, while the "url" extra below
    // skips page_url. For example, with page_url "a", url absent and deep_link_url "b", the bundle
    // gets "a" and the extra gets "b".
    val notificationBundle = NotificationBundle(
        breakingNews,
        id,
        pageUrl ?: url ?: deepLinkUrl,
        internalCampaign,
        sections,
        title,
        message
    )

    return Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        putExtra("from_notification", true)
        putExtra("url", url ?: deepLinkUrl)
        putExtra("notification_bundle", notificationBundle)
    }
}

private fun createFirebaseChannel(channelName: String, context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Builds a resource URI from the package name and the numeric raw resource id stored under
        // the channel name.
        val notificationSound: Uri = Uri.parse("android.resource://${context.packageName}/" + hashMap[channelName].toString())
        val channel =
            NotificationChannel("gazzetta_app_news_${channelName.lowercase(Locale.ROOT)}", (("Gazzetta APP " + channelName + " Channel")), NotificationManager.IMPORTANCE_HIGH).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setSound(notificationSound, AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build())
                setShowBadge(true)
            }
        notificationManager.createNotificationChannel(channel)
    }
}
