/*
 * Exercises the app's FCM messaging service directly. Each delivery builds a fresh service, hands
 * it a RemoteMessage that carries only a data map, and compares the notification shadow's list
 * before and after to find what was posted. Tests then check the posted notification's channel,
 * extras and pending intents, read its tap intent, or send its delete intent. A Blueshift push,
 * marked here by a bsft_message_uuid key, goes through the Blueshift SDK and the app's events
 * activity. An Airship tap goes through AirshipNotificationManager. Both must end on MainActivity
 * with the same extras as the app's own pushes.
 */
package it.rcs.gazzettaflash.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.blueshift.Blueshift
import com.blueshift.fcm.BlueshiftMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.push.NotificationInfo
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.CustomBlueshiftNotificationEventsActivity
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.launch.*
import it.rcs.gazzettaflash.manager.push_notifications.AirshipNotificationManager
import it.rcs.gazzettaflash.models.NotificationBundle
import it.rcs.gazzettaflash.services.NotificationMessagingService
import it.rcs.gazzettaflash.sharedPreferences
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push delivered to the app's service as the messaging library delivers it, its tap and its dismissal. */
@RunWith(RobolectricTestRunner::class)
class PushTest : FreshAppCase() {
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val article get() = "${server.baseUrl}/articoli/a1.html"

    /**
     * A new service per delivery; create() runs its onCreate first.
     */
    private fun service() = Robolectric.buildService(NotificationMessagingService::class.java).create().get()

    /** Delivers a data message as the library does, and returns the notification it posted, if any. */
    private fun deliver(vararg data: Pair<String, String>): Notification? {
        // A snapshot taken before delivery, so notifications posted by earlier deliveries are
        // excluded.
        val before = shadowOf(manager).allNotifications.toSet()
        service().onMessageReceived(RemoteMessage.Builder("123@fcm.googleapis.com").setData(mapOf(*data)).build())
        // Returns null both when nothing new was posted and when more than one notification
        // appeared.
        return shadowOf(manager).allNotifications.singleOrNull { it !in before }
    }

    /**
     * The intent saved inside the content PendingIntent, that is, what a tap would start.
     */
    private fun tapIntent(n: Notification): Intent = shadowOf(n.contentIntent).savedIntent

    @Test fun aPushIsShownOnItsChannelAndANewTokenIsKept() {
        // The channel_id key in the data chooses the posting channel.
        val shown = deliver("title" to "Gol!", "message" to "Uno a zero", "id" to "n1", "channel_id" to "gazzetta_app_news_goal")!!
        assertEquals("gazzetta_app_news_goal", shown.channelId)
        assertEquals("Gol!", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Uno a zero", shown.extras.getString(Notification.EXTRA_TEXT))

        // A new token must be stored in preferences and passed on to the Blueshift service.
        service().onNewToken("token-1")
        assertEquals("token-1", sharedPreferences.firebaseToken)
        assertEquals("token-1", BlueshiftMessagingService.getPushToken())
    }

    @Test fun aTapOpensTheMainScreenOnTheArticle() {
        walkToMain(app)
        idle()
        val first = deliver("title" to "Notizia", "id" to "n2", "page_url" to article, "sections" to "calcio")!!
        Thread.sleep(5) // a notification's id is the clock's millisecond
        // The second push differs from the first only by a query string, so each tap intent must
        // keep its own url rather than the later one.
        val second = deliver("title" to "Altra notizia", "id" to "n2b", "page_url" to "$article?b")!!
        assertEquals("$article?b", tapIntent(second).getStringExtra("url"))
        // The older notification still opens its own article.
        val tap = tapIntent(first)
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("from_notification", false))
        assertEquals(article, tap.getStringExtra("url"))
        // The sections value reaches MainActivity inside the parcelable NotificationBundle extra.
        assertEquals("calcio", tap.getParcelableExtra<NotificationBundle>("notification_bundle")!!.sections)

        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        // Polls every WebView under the decor view until one has loaded a URL that starts with the
        // article's address.
        waitFor("article opened") { webViews(main.window.decorView).any { shadowOf(it).lastLoadedUrl?.startsWith(article) == true } }
    }

    @Test fun aDismissedNotificationIsTracked() {
        val shown = deliver("title" to "Notizia", "id" to "n3")!!
        Thread.sleep(5)
        deliver("title" to "Altra notizia", "id" to "n4")!!
        // The older one, dismissed, is tracked too.
        shown.deleteIntent.send()
        idle(2)
        // The last tracked event doubles as the failure message. It must be a dismissal naming n3,
        // the older notification, not n4.
        assertTrue(Blueshift.getInstance(app).trackedEvents.last(), Blueshift.getInstance(app).trackedEvents.last()
            .let { it.startsWith("notification_dismissed ") && it.contains("notificationId=n3") })
    }

    @Test fun theChannelFollowsTheMessageTypeWithItsSound() {
        // A push without channel_id lands on the default channel.
        val default = deliver("title" to "Senza tipo")!!
        assertEquals(app.getString(R.string.default_notification_channel_id), default.channelId)
        val channels = shadowOf(manager).notificationChannels.associateBy { it.id }
        // Each entry of the firebase_channels array is lowercased and prefixed, so an entry that
        // lowercases to goal gives gazzetta_app_news_goal, the channel used above. No other
        // channel may exist.
        assertEquals(app.resources.getStringArray(R.array.firebase_channels).map { "gazzetta_app_news_" + it.lowercase() }.toSet(),
            channels.keys)
        assertEquals("android.resource://${app.packageName}/${R.raw.goal}", channels["gazzetta_app_news_goal"]!!.sound.toString())
        // The default channel uses the redazionale sound.
        assertEquals("android.resource://${app.packageName}/${R.raw.redazionale}", channels[default.channelId]!!.sound.toString())
    }

    @Test fun blueshiftAndAirshipMessagesOpenTheMainScreenByTheirOwnPath() {
        // A Blueshift push goes to its SDK, which shows it; its tap passes through the app's events activity.
        val received = BlueshiftMessagingService.getReceivedMessages().size
        // The Blueshift payload carries its title and deep link as JSON inside the message value.
        val shown = deliver("bsft_message_uuid" to "b1",
            "message" to """{"content_title":"Offerta","deep_link_url":"$article"}""")!!
        assertEquals(received + 1, BlueshiftMessagingService.getReceivedMessages().size)
        assertEquals("Offerta", shown.extras.getString(Notification.EXTRA_TITLE))
        val events = tapIntent(shown)
        assertEquals(CustomBlueshiftNotificationEventsActivity::class.java.name, events.component!!.className)
        // The events activity is built from the tap intent; the activity it starts next is the
        // final target of the Blueshift tap.
        val blueshiftTap = shadowOf(Robolectric.buildActivity(CustomBlueshiftNotificationEventsActivity::class.java, events)
            .setup().get()).nextStartedActivity
        // An own message does not reach the Blueshift SDK.
        deliver("title" to "Propria")!!
        // The count is unchanged after a push without the Blueshift key.
        assertEquals(received + 1, BlueshiftMessagingService.getReceivedMessages().size)

        // Called directly with url and id in the push's extras; the handler starts the activity
        // from the application context.
        AirshipNotificationManager.airshipNotificationHandle(NotificationInfo(mapOf("url" to article, "id" to "a1")), app)
        val airshipTap = shadowOf(app).nextStartedActivity
        for (tap in listOf(blueshiftTap, airshipTap)) {
            assertEquals(MainActivity::class.java.name, tap.component!!.className)
            assertTrue(tap.getBooleanExtra("from_notification", false))
            assertEquals(article, tap.getStringExtra("url"))
            assertEquals(article, tap.getParcelableExtra<NotificationBundle>("notification_bundle")!!.url)
        }
        // The flags are compared exactly, so any flag beyond NEW_TASK and CLEAR_TASK fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, airshipTap.flags)
    }
}
