package it.rcs.gazzettaflash.launch

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.monitors.NetworkMonitor
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AppSharedPreferences
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import stubserver.StubServer

/**
 * What a device has and Robolectric lacks: an ANDROID_ID, and the manifest's providers started with the process
 * (Robolectric creates each only when it is first resolved); Firebase, androidx.startup and the Facebook SDK must run before the splash.
 */
fun prepareDevice(context: Context) {
    Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    for (authority in listOf("firebaseinitprovider", "androidx-startup", "FacebookInitProvider"))
        context.contentResolver.acquireContentProviderClient(context.packageName + "." + authority)?.close()
}

/**
 * Starts the local stub server and points the app at it through the system property app.server; call it before
 * Robolectric creates the App, which configures the libraries with the host. As on a device, an exception on a
 * background thread is then reported, not the end of the process (the crash reporter hands it on to the default
 * handler, and exits when there is none).
 */
fun startStubServer(): StubServer {
    Thread.setDefaultUncaughtExceptionHandler { t, e -> println("uncaught on ${t.name}: $e") }
    return StubServer.start().also { stubServer = it; System.setProperty("app.server", it.baseUrl) }
}

/** The server [startStubServer] started last, whose requests [waitFor] reports. */
private var stubServer: StubServer? = null

fun stopStubServer(server: StubServer) {
    server.stop()
    System.clearProperty("app.server")
}

/** A subscription item as the service stores it: [code] is the access-forbidden code of a refused one. */
fun subscriptionItem(pid: String, code: String? = null, vararg extra: Pair<String, String>) = JsonObject().apply {
    addProperty("@id", "sub-$pid"); addProperty("@startDate", "2026-01-01"); addProperty("@expirationDate", "2027-01-01")
    addProperty("@productLength", 365); addProperty("@fruitionType", "digital"); addProperty("@canAccess", code == null)
    addProperty("@pid", pid); addProperty("@paidPrice", 49.99)
    code?.let { addProperty("@accessForbiddenCode", it) }
    add("product", JsonObject().apply { addProperty("prodid", "prod.$pid"); addProperty("desc", "Offerta $pid"); addProperty("type", "google") })
    extra.forEach { (k, v) -> addProperty(k, v) }
}

/** Runs the main looper's queue [times] times, with a pause between for the background work it waits on. */
fun idle(times: Int = 15) = repeat(times) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(60) }

/** Runs the main looper until [done], for at most [seconds]; a timeout names [what] and the stub server's requests. */
fun waitFor(what: String, seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("$what; requests: ${stubServer?.requestLog()}")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The WebViews under [v], in layout order. */
fun webViews(v: View): List<WebView> = when (v) {
    is WebView -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
    else -> emptyList()
}

/** Measures and lays out [v] 1080 pixels wide and [height] high, so a list binds its rows. */
fun layOut(v: View, height: Int) {
    v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    v.layout(0, 0, 1080, height)
}

/** Opens the login screen, types the credentials (the seeded reader's by default) and taps the login button. */
fun loginScreen(email: String = "lettore@example.com", password: String = "Password1!"): LoginActivity =
    Robolectric.buildActivity(LoginActivity::class.java).setup().get().apply {
        findViewById<TextView>(R.id.email_input).text = email
        findViewById<TextView>(R.id.password_input).text = password
        findViewById<View>(R.id.login_text).performClick()
    }

/**
 * Starts a test as a fresh install. Robolectric makes a new App for each test, but the app's statics live on in the
 * sandbox: the top-level sharedPreferences keeps the first test's store, and the network callback the first test's
 * connectivity service.
 */
fun freshInstall(app: App) {
    prepareDevice(app)
    (AppSharedPreferences::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }
        .get(sharedPreferences) as SharedPreferences).edit().clear().commit()
    App.appIniting = false
    App.appInitialized = false
    NetworkMonitor(app).stopNetworkCallback()
    NetworkMonitor(app).startNetworkCallback()
}

/**
 * Follows the splash as a first-time user (notification permission granted, consent accepted, the wizard's [card]
 * chosen as the first page) up to MainActivity, and returns its controller; [seen] gets the name of each screen passed.
 */
fun walkToMain(app: App, card: Int = R.id.card_wizard_home, seen: MutableList<String> = mutableListOf()): ActivityController<out Activity> {
    prepareDevice(app)
    var controller: ActivityController<out Activity> = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
    repeat(12) {
        val activity = controller.get()
        seen += activity.javaClass.simpleName
        if (activity is MainActivity) return controller
        idle()
        listOf(R.id.btn_grant_permission, R.id.accept_button, card, R.id.wizard_save_btn)
            .forEach { activity.findViewById<View>(it)?.performClick() }
        shadowOf(activity).lastRequestedPermission?.let { r ->
            shadowOf(app).grantPermissions(*r.requestedPermissions)
            activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                IntArray(r.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        idle()
        var next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        while (next != null && next.component == null) next = shadowOf(app).nextStartedActivity
        if (next != null) controller = Robolectric.buildActivity(
            Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup()
    }
    throw AssertionError("MainActivity not reached: $seen")
}

/**
 * What the app test classes share: the stub server, started for the class before Robolectric creates its first App
 * (JUnit runs a superclass's @BeforeClass, @Before first and its @After last), and the test's App.
 */
abstract class StubServerCase {
    companion object {
        lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = startStubServer()
        }

        @JvmStatic @AfterClass
        fun stopServer() = stopStubServer(server)
    }

    protected val app: App get() = ApplicationProvider.getApplicationContext()
}

/**
 * A [StubServerCase] whose tests each start as a fresh install, against a server with no requests logged and no failures
 * set; the monitor's callback is static, so none is left registered for the next test classes of the JVM.
 */
abstract class FreshAppCase : StubServerCase() {
    @Before
    fun startFresh() {
        freshInstall(app)
        server.reset()
    }

    @After
    fun stopNetworkMonitor() = NetworkMonitor(app).stopNetworkCallback()
}

/**
 * One run of the app as a first-time user starts it: App, then the launcher activity, following each screen it
 * opens; the notification permission is granted, the privacy consent accepted and the home page chosen as the first page. Prints every screen reached and
 * saves a PNG of the last one (target/last-screen.png). Run by [LaunchApp]; Surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppSession {

    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<App>()
        prepareDevice(app)
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val seen = mutableListOf<String>()
        val answered = mutableSetOf<Int>()
        for (step in 0 until 10) {
            idle(activity)
            print(activity)
            seen += activity.javaClass.simpleName
            when (activity.javaClass.simpleName) {
                "NotificationsPermissionActivity" -> activity.findViewById<View>(R.id.btn_grant_permission)?.performClick()
                "PrivacyConsentActivity" -> activity.findViewById<View>(R.id.accept_button)?.performClick()
                "WizardFirstPageActivity" -> listOf(R.id.card_wizard_home, R.id.wizard_save_btn).forEach { activity.findViewById<View>(it).performClick() }
            }
            idle(activity)
            // A permission request: the user grants it.
            shadowOf(activity).lastRequestedPermission?.takeIf { it.requestCode !in answered }?.let { request ->
                answered += request.requestCode
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                idle(activity)
            }
            var next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            while (next != null && next.component == null) next = shadowOf(app).nextStartedActivity
            if (next == null) {
                if (activity.javaClass.simpleName == "MainActivity" || step > 0 && seen.takeLast(3).toSet().size == 1) break
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        save(activity)
    }

    private fun idle(activity: Activity) {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun print(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        fun dump(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            if (text != null || v is Button || depth < 3) {
                println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
        }
        dump(activity.window.decorView.findViewById(android.R.id.content), 1)
    }

    private fun save(activity: Activity) {
        val root = activity.window.decorView
        val file = File("target/last-screen.png")
        runCatching {
            if (root.width == 0) root.layout(0, 0, 1080, 1920)
            root.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
            println("saved ${file.path}")
        }.onFailure { println("no picture: $it") }
    }
}
