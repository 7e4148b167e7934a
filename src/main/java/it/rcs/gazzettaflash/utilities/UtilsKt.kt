/*
 * Collects the app-wide top-level helpers: getters over the cached master configuration in
 * sharedPreferences, user description strings, rules that decide which configured elements and
 * header buttons show for the current login and entitlement state, URL checks and rewrites for
 * in-app web content, cookie setup, dialogs and intents, and the building of local passion and
 * topic lists from the notification topics API. Most results are recomputed on each call from
 * sharedPreferences, InAppManager and Variables.isNetworkConnected, so they follow login, logout
 * and connectivity changes without caching. Override evaluation flows from
 * getElementsItemOverrides or getOverrideValues through overrideCondition into checkPids. Query
 * parameters that appendQueryParamValues adds for whitelisted pages are stripped again by
 * openBrowser before a URL leaves the app.
 */
package it.rcs.gazzettaflash.utilities

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.messaging.FirebaseMessaging

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.NotificationsSettingsActivity
import it.rcs.gazzettaflash.activities.WebviewActivity
import it.rcs.gazzettaflash.coremodule.models.AppServices
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.coremodule.models.LoginVisibility
import it.rcs.gazzettaflash.coremodule.models.Logo
import it.rcs.gazzettaflash.coremodule.models.PassionItem
import it.rcs.gazzettaflash.coremodule.models.PassionListResponse
import it.rcs.gazzettaflash.coremodule.models.PassionSection
import it.rcs.gazzettaflash.coremodule.models.ValidPids
import it.rcs.gazzettaflash.coremodule.models.WebviewWhitelist
import it.rcs.gazzettaflash.coremodule.network.APIClient
import it.rcs.gazzettaflash.databinding.FragmentBaseBinding
import it.rcs.gazzettaflash.fragments.NewsstandFragment
import it.rcs.gazzettaflash.fragments.SearchFragment
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.LoginManager
import it.rcs.gazzettaflash.manager.Runa4ExtManager
import it.rcs.gazzettaflash.manager.RunaManager
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.NotificationBundle
import it.rcs.gazzettaflash.models.PassionItemLocal
import it.rcs.gazzettaflash.models.PassionListLocal
import it.rcs.gazzettaflash.models.TopicItemLocal
import it.rcs.gazzettaflash.monitors.Variables
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel
import it.rcs.libraries.rcsruna.models.ErrorResponse
import it.rcs.libraries.rcsruna.models.StatusResponse

import java.io.Serializable
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.random.Random

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

/**
 * Get [AppServices] values
 */
val appServices: AppServices? get() {
    // Null whenever no master response is cached or it has no urls; getPassionList, for one, then
    // skips its request.
    return sharedPreferences.masterResponse?.urls?.appServices
}

/**
 * Get [LoginVisibility] values
 */
val loginVisibility: LoginVisibility? get() {
    return sharedPreferences.masterResponse?.loginVisibility
}

/**
 * Get publication ids values
 */
fun getPublicationIds(): List<String>? {
    return sharedPreferences.masterResponse?.publicationIds
}

/**
 * Get [WebviewWhitelist] values
 */
fun getWebViewWhitelist(): WebviewWhitelist? {
    return sharedPreferences.webViewWhitelist
}

/**
 * Replaces [placeholder] in [url] with [value]
 */
fun getUrlWithoutPlaceholder(url: String, placeholder: String, value: String): String {
    // Replaces every occurrence, not only the first; when placeholder is absent the url comes back
    // unchanged.
    return url.replace(placeholder, value)
}

/**
 * Get [PushNotifications.forceSubscription] values
 */
fun getForcePushNotificationsSubscription(): Boolean? {
    // Null, not false, when the configuration lacks the flag, so a caller can tell a missing
    // setting from a disabled one.
    return sharedPreferences.masterResponse?.pushNotifications?.forceSubscription
}

/**
 * Get [MatchCenterUrls.regexes] values
 */
fun getMatchCenterUrlsRegexes(): List<String>? {
    return sharedPreferences.masterResponse?.matchCenterUrls?.regexes
}

/**
 * Get subscription pids values
 */
fun getSubscriptionPids(): List<String>? {
    return sharedPreferences.masterResponse?.subscriptions?.pids
}

/**
 * Get [Settings.Secure.ANDROID_ID]
 */
val androidId: String get() =
    Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)

/**
 * Runa id: the user id when authenticated, otherwise the Android id
 */
val runaId: String get() {
    // Evaluated on every read, so it switches right after login or logout; an authenticated user
    // whose stored userId is null also gets the Android id.
    return if (sharedPreferences.isUserAuthenticated) {
        sharedPreferences.userId ?: androidId
    } else {
        androidId
    }
}


val runaSessionId: String? get() {
    // Null for unauthenticated users even when a session id is still stored; getSupportEmailBody
    // turns this null into "nologin".
    return if (sharedPreferences.isUserAuthenticated) {
        sharedPreferences.userSessionId
    } else {
        null
    }

}

/**
 * The flavor of the app in lowercase
 */
val appFlavor get() = "readerProduction".lowercase()

/**
 * Call Hello2 to check if session id is still valid
 */
fun checkSessionId(context: Context, loginManager: LoginManager, onCheckSubscriptions: () -> Unit) {
    // onCheckSubscriptions is the continuation: unauthenticated users get it at once, and each of
    // the five callbacks passed to hello2Request calls it too, so the caller proceeds whichever
    // outcome the request reports.
    if (sharedPreferences.isUserAuthenticated) {

        // A null session id is sent as an empty string. The third callback stores the refreshed id
        // before continuing, the fourth continues only from silentLogin's completion callback, and
        // the fifth clears session data through sharedPreferences.logout before continuing.
        RunaManager.get().hello2Request(
            runaSessionId ?: "",
            { hello2UserLoggedResponse ->
                onCheckSubscriptions()
            },
            { message -> onCheckSubscriptions() },
            { refreshedSessionId ->
                updateSessionId(refreshedSessionId)
                onCheckSubscriptions()
            },
            {
                loginManager.silentLogin(context) {
                    onCheckSubscriptions()
                }
            },
            {
                cleanSessionData(context)
                onCheckSubscriptions()
            }
        )

    } else {
        onCheckSubscriptions()
    }
}


val deviceType: String get() = with(App.instance) {
    // Reads a boolean resource, so the value follows whichever resource qualifier the system
    // selects for the current configuration.
    if (resources.getBoolean(R.bool.device_is_tablet)) "tablet" else "smartphone"
}

val loginStatus get() =
    if (sharedPreferences.isUserAuthenticated) "loggedin" else "not loggedin"

val customerSubscription get() =
    if (sharedPreferences.isUserSubscribed) "active" else "not active"

val customerProducts: String? get() {
    // Example: active pids [p1, p2] with pidsMapping {p1 -> Base} give "Base,p2"; unmapped pids
    // are kept as they are, and no active pids give null rather than an empty string.
    return InAppManager.get().activePids().orEmpty().let {
        if (it.isEmpty()) null else {
            it.map { pid ->
                sharedPreferences.masterResponse?.subscriptions?.pidsMapping?.get(pid) ?: pid
            }.joinToString(",")
        }
    }
}

val customerPassions: String get() {
    return mutableListOf<String>().apply {
        // Only items whose deskName is non-empty and not one of the two excluded identifiers
        // contribute, each as its lowercased name; a qualifying item with a null name throws at
        // the !!. Order follows the stored list and duplicates are kept. The map result is
        // discarded; only the add calls matter.
        sharedPreferences.passionsLocal?.items?.map { local ->
            local?.let {

                it.deskName?.takeIf { localDeskName ->
                    localDeskName.isNotEmpty() && localDeskName != "breakingnews" && localDeskName != "gazzetta_mkt"
                }?.let {
                    add(local.name!!.lowercase())
                }

            }
        }
    }.joinToString(",")
}

val customerTopics: String get() {
    val data = mutableListOf<String?>()
    // Two identifiers are dropped, two are kept as they are, and every other topic becomes the
    // last path segment of deskName joined to name with a dot, e.g. deskName "sport/tennis" and
    // name "live" give "tennis.live". Topics missing either field are skipped.
    sharedPreferences.topics?.map { topic ->
        when (topic.identifier) {
            "android_all_v3" -> {}

            "breakingnews" -> {
                // find ?: add appends only when the value is not present yet, so each identifier
                // appears once.
                data.find { it == topic.identifier } ?: data.add(topic.identifier)
            }

            "gazzetta_mkt" -> {
                data.find { it == topic.identifier } ?: data.add(topic.identifier)
            }

            "gaz__notification__all" -> {}

            else -> {
                if (!topic.deskName.isNullOrEmpty() && !topic.name.isNullOrEmpty()) {
                    val deskName =
                        topic.deskName!!.split("/").last() + "." + topic.name
                    data.find {
                        it == deskName
                    } ?: data.add(deskName)
                }
            }
        }
    }
    // distinct repeats the de-duplication done by the find checks; insertion order is kept in the
    // joined string.
    return data.distinct().joinToString(",")
}

/**
 * Empty string, not null, when no user id is stored.
 */
val userId get() = sharedPreferences.userId ?: ""

/**
 * Get [Header] properties
 */
fun getHeaderElementsItemOverrides(
    fragment: Fragment,
    elementsItem: ElementsItem?,
    isVisible: Boolean,
    onHeader: (isVisible: Boolean, title: String, header: Header?, elementsItem: ElementsItem?) -> Unit
) {
    // Title order per fragment: WebViewFragment uses the header logo text, else the item name,
    // else empty; SearchFragment always uses the search string; NewsstandFragment falls back to
    // the newsstand string; any other fragment uses the item name.
    val title = when (fragment) {
        is WebViewFragment -> {
            if (elementsItem?.header?.logo?.text == null) {
                elementsItem?.name ?: ""
            } else {
                elementsItem?.header?.logo?.text ?: ""
            }
        }

        is SearchFragment -> {
            fragment.getString(R.string.search)
        }

        is NewsstandFragment -> {
            if (elementsItem?.header?.logo?.text == null) {
                elementsItem?.name ?: fragment.getString(R.string.newsstand)
            } else {
                elementsItem?.header?.logo?.text ?: fragment.getString(R.string.newsstand)
            }
        }

        else -> {
            elementsItem?.name ?: ""
        }
    }

    // Works on a clone so clearing the search header's buttons and rewriting its logo text leaves
    // the shared elementsItem untouched; a null item gives a null clone, and onHeader then
    // receives a null header.
    val clonedItem = elementsItem?.clone()?.apply {
        if (fragment is SearchFragment) {
            header?.apply {
                leftButton = null
                rightButton = null
                logo?.text = fragment.getString(R.string.search)
            }
        }
    }


    // getElementsItemOverrides calls this lambda exactly once. A matching visible override
    // supplies its own header from the clone at that index; a hidden match or no match falls back
    // to the clone's base header. The uncloned elementsItem is passed on unchanged.
    getElementsItemOverrides(elementsItem) {
            idx,
            isItemVisible,
            _ ->

        if (isItemVisible && idx != null) {
            onHeader(
                isVisible,
                title,
                clonedItem?.overrides?.get(idx)?.header,
                elementsItem
            )

        } else {
            onHeader(
                isVisible,
                title,
                clonedItem?.header,
                elementsItem
            )

        }

    }

}

/**
 * Returns the items that are visible according to their overrides
 */
fun getElementsOverrides(elements: List<ElementsItem>?): List<ElementsItem>? {
    // Keeps an item when its first matching override is not hidden, or when none matches; the
    // no-op callback discards index and name. A null list gives null, an empty list an empty list.
    return elements?.filter { elementsItem ->
        getElementsItemOverrides(elementsItem) { _, _, _ -> }
    }
}

/**
 * Get overrides [ElementsItem] values
 */
fun getElementsItemOverrides(item: ElementsItem?, onResult: (Int?, Boolean, String?) -> Unit): Boolean {
    // The first override whose conditions hold decides: onResult gets its index, visibility and
    // name, and the non-local return ends the scan, so later overrides are never checked. Example:
    // overrides [hidden with userAuthenticated=true, visible with userSubscribed=true] and a
    // logged-in user return false at index 0.
    item?.overrides?.forEachIndexed { idx, elementsItem ->
        if (overrideCondition(
                overrideUserAuth = elementsItem?.conditions?.userAuthenticated,
                overrideUserSub = elementsItem?.conditions?.userSubscribed,
                overrideValidPids = elementsItem?.conditions?.validPids
            )
        ) {
            val isVisible = (elementsItem?.isHidden == true).not()
            onResult(idx, isVisible, elementsItem?.name)
            return isVisible
        }
    }
    // No override matched, or none exist: the item shows with its base settings, signalled by a
    // null index.
    onResult(null, true, null)
    return true
}

/**
 * Get overrides [ElementsItem] values
 */
fun getOverrideValues(item: ElementsItem?, onResult: (Int?, Boolean, Boolean?, String?) -> Unit) {
    // Unlike getElementsItemOverrides, every override is evaluated and later matches overwrite
    // earlier ones field by field; a later match that leaves isHidden, name or showSeparator null
    // keeps the earlier value. Example: matches at 0 (hidden, name "A") and 2 (name null) give
    // index 2, not visible, name "A".
    var index: Int? = null
    var isVisible = true
    var isShowSeparator: Boolean? = null
    var name: String? = null

    item?.overrides?.forEachIndexed { idx, elementsItem ->
        if (overrideCondition(
                overrideUserAuth = elementsItem?.conditions?.userAuthenticated,
                overrideUserSub = elementsItem?.conditions?.userSubscribed,
                overrideValidPids = elementsItem?.conditions?.validPids
            )
        ) {
            index = idx
            elementsItem?.isHidden?.let { isVisible = it.not() }
            elementsItem?.name?.let { name = it }
            elementsItem?.showSeparator?.let { isShowSeparator = it }
        }
    }
    onResult(index, isVisible, isShowSeparator, name)
}

fun overrideCondition(
    overrideUserAuth: Boolean?,
    overrideUserSub: Boolean?,
    overrideValidPids: ValidPids?
): Boolean {
    // A null overrideUserAuth never equals the stored Boolean flag, so a condition without
    // userAuthenticated can pass only through checkPids.
    val isLoginSectionAvailable = overrideUserAuth == sharedPreferences.isUserAuthenticated
    val isArticlesSectionAvailable = checkPids(overrideValidPids, overrideUserSub)

    // With userSubscribed null, checkPids returns null and only the login match counts; with
    // userSubscribed set, the login match is ignored and the entitlement check alone decides.
    // Example: userAuthenticated=true, userSubscribed=null passes for a logged-in user;
    // userAuthenticated=false, userSubscribed=true passes for any login state when checkPids is
    // true.
    return (isLoginSectionAvailable && overrideUserSub == null) || isArticlesSectionAvailable == true
}

/**
 * Checks the user entitlements against [pids]; without connection returns [isUserSub]
 */
fun checkPids(pids: ValidPids?, isUserSub: Boolean?): Boolean? {
    // Null isUserSub means no entitlement condition and yields null. isConnectionAvailable runs
    // its callback synchronously, so response is set before it is returned.
    return isUserSub?.let { truth ->
        var response: Boolean? = null
        isConnectionAvailable { isAvailable ->
            if (isAvailable) {
                // Only one list is used, and wins over or when both exist. With truth=true, and
                // requires every price type and or at least one; with truth=false both require
                // none. Example: and=[a,b] with only a entitled gives false for either truth. Null
                // pids or two null lists leave the result null.
                pids?.run {
                    if (and != null) {
                        response = if (truth) and!!.all { InAppManager.get().isUserEntitledForPriceType(it) }
                        else and!!.none { InAppManager.get().isUserEntitledForPriceType(it) }
                    } else if (or != null) {
                        response = if (truth) or!!.any { InAppManager.get().isUserEntitledForPriceType(it) }
                        else or!!.none { InAppManager.get().isUserEntitledForPriceType(it) }
                    }
                }
            } else {
                // Offline, entitlements are not consulted and the stated condition is taken as
                // met, so isUserSub=true returns true even for a user without entitlements.
                response = truth
            }
        }
        response
    }
}

fun getDrawableByString(context: Context, identifier: String?): Int {
    // getIdentifier returns 0 when no drawable has that name; setIcon catches the failure of the
    // later lookup with 0.
    return context.resources.getIdentifier(identifier, "drawable", context.packageName)
}

/**
 * Hides the soft keyboard from the currently focused view
 */
fun showKeyboard(activity: Activity?, showKeyboard: Boolean) {
    activity?.let {
        val manager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token to pass, so nothing happens.
        it.currentFocus?.let { view ->
            manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

fun getCookieByName(siteName: String?, cookieName: String?): Boolean {
    // Matches by substring within each ";"-separated entry, so a name contained in a longer cookie
    // name or in a value also counts. A null cookieName throws at the !! once any cookie exists
    // for the site.
    CookieManager.getInstance()?.getCookie(siteName)?.let { cookies ->
        cookies.split(";").forEach { cookie ->
            if (cookie.contains(cookieName!!)) {
                return true
            }
        }
    }
    return false
}

suspend fun getFirebaseToken(): String? {
    // Suspends until the token task completes, fails or is cancelled. Each listener resumes only
    // while the continuation is active, so whichever fires first wins and none resumes twice. A
    // successful token is also stored in sharedPreferences.firebaseToken, which
    // getSupportEmailBody reads.
    return suspendCancellableCoroutine { coroutine ->
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener {
                try {
                    if (it.isSuccessful) {
                        Log.d("Firebase", "Firebase Token received")
                        sharedPreferences.firebaseToken = it.result
                        if (coroutine.isActive) coroutine.resume(it.result)
                    } else {
                        Log.d("Firebase", "Firebase Token Not Successful")
                        if (coroutine.isActive) coroutine.resume(null)
                    }
                } catch (e: RuntimeException) {
                    Log.d("Firebase", "Firebase exception: $e")
                }
            }
            .addOnFailureListener { err ->
                Log.d("Firebase", "Firebase error: " + err.message)
                if (coroutine.isActive) coroutine.resume(null)
            }
            .addOnCanceledListener {
                Log.d("Firebase", "Firebase cancelled... ")
                if (coroutine.isActive) coroutine.resume(null)
            }
    }
}

fun loading(progressLayout: View?, visibility: Boolean) {
    // Showing is immediate; hiding is posted 300 ms later on the main looper and is not cancelled
    // by a later show call.
    if (visibility) {
        progressLayout?.visibility = View.VISIBLE
    } else {
        Handler(Looper.getMainLooper()).postDelayed({
            progressLayout?.visibility = View.GONE
        }, 300)
    }
}

/**
 * Show default dialog
 */
fun showAlert(
    context: Context,
    isCancelable: Boolean = false,
    title: String? = null,
    message: String? = null,
    btnPositive: String? = null,
    actionPositive: (() -> Unit)? = null,
    btnTextColorPositive: Int = R.color.orange_200,
    btnBackgroundColorPositive: Int = R.color.white_50,
    btnNegative: String? = null,
    actionNegative: (() -> Unit)? = null,
    btnTextColorNegative: Int = R.color.orange_200,
    btnBackgroundColorNegative: Int = R.color.white_50,
    ) {

    try {
        // context must be an AppCompatActivity: the cast throws ClassCastException otherwise,
        // which the catch below does not handle. A finishing activity gets no dialog.
        if (!(context as AppCompatActivity).isFinishing) {

            val builder: AlertDialog.Builder = AlertDialog.Builder(context)

            if (!title.isNullOrEmpty()) builder.setTitle(title)

            if (!message.isNullOrEmpty()) builder.setMessage(message)

            // A button is added only when its label is non-empty; each runs its optional action
            // first and then cancels the dialog.
            if (!btnPositive.isNullOrEmpty()) {
                builder.setPositiveButton(btnPositive) { dialog, _ ->
                    actionPositive?.invoke()
                    dialog.cancel()
                }
            }
            if (!btnNegative.isNullOrEmpty()) {
                builder.setNegativeButton(btnNegative) { dialog, _ ->
                    actionNegative?.invoke()
                    dialog.cancel()
                }
            }

            builder.setCancelable(isCancelable)
            val alert = builder.create()
            // Colours are set after show(), since the dialog's button views are created when it is
            // shown; the colour arguments are colour resource ids resolved with
            // ContextCompat.getColor.
            alert.show()
            (alert.getButton(AlertDialog.BUTTON_POSITIVE))?.setTextColor(
                ContextCompat.getColor(
                    context,
                    btnTextColorPositive
                )
            )
            (alert.getButton(AlertDialog.BUTTON_POSITIVE))?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    btnBackgroundColorPositive
                )
            )
            (alert.getButton(AlertDialog.BUTTON_NEGATIVE))?.setTextColor(
                ContextCompat.getColor(
                    context,
                    btnTextColorNegative
                )
            )
            (alert.getButton(AlertDialog.BUTTON_NEGATIVE))?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    btnBackgroundColorNegative
                )
            )

        }
    } catch (e: WindowManager.BadTokenException) {
        // Thrown when the activity's window can no longer take a dialog; the alert is then skipped
        // and logged.
        Log.e("showAlert", "Show Alert BadTokenException" + e.message)
    }

}

fun goToDigitalEdition(context: Context?) {

    // A null context shows nothing.
    context?.let {

        val builder: AlertDialog.Builder = AlertDialog.Builder(it)
        builder.setTitle(it.getString(R.string.digital_edition_title))
        builder.setMessage(it.getString(R.string.digital_edition_message))

        // The same package name is passed as the app to launch and as the store listing, so an
        // installed app opens directly and otherwise its store page opens.
        builder.setPositiveButton(it.getString(R.string.ok)) { dialog, _ ->
            goToStore(
                context,
                "it.rcs.gazzettadigitaledition",
                "it.rcs.gazzettadigitaledition"
            )
            dialog.cancel()
        }

        builder.setNegativeButton(it.getString(R.string.cancel)) { dialog, _ ->
            dialog.cancel()
        }

        builder.setCancelable(false)
        val alert = builder.create()
        alert.show()
        (alert.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(ContextCompat.getColor(it, R.color.orange_200))
        (alert.getButton(AlertDialog.BUTTON_POSITIVE)).setBackgroundColor(ContextCompat.getColor(it, R.color.white_50))
        (alert.getButton(AlertDialog.BUTTON_NEGATIVE)).setTextColor(ContextCompat.getColor(it, R.color.orange_200))
        (alert.getButton(AlertDialog.BUTTON_NEGATIVE)).setBackgroundColor(ContextCompat.getColor(it, R.color.white_50))

    }
}

fun openGooglePlayStore(context: Context, packageName: String, intentFlags: Boolean? = null) {
    try {
        // Any non-null intentFlags, false included, selects the flagged intent, which opens the
        // store page as a separate document kept out of history.
        if (intentFlags != null) {
            val uri = Uri.parse("market://details?id=" + packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            context.startActivity(intent)
        } else {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
                )
            )
        }
    } catch (e: ActivityNotFoundException) {
        // Without an app that handles market: links, the same listing opens through its web
        // address.
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&hl=it")
            )
        )
    }

}

fun getDateFromString(date: String?, format: String, locale: Locale?): Date? {

    try {
        // The locale defaults to English, which governs parsing of month and day names in the
        // pattern. A null date returns null without parsing, and unparseable text returns null
        // through ParseException.
        val simpleDateFormat = SimpleDateFormat(
            format,
            locale ?: Locale.ENGLISH
        )
        return date?.let {
            simpleDateFormat.parse(it)
        }
    } catch (e: ParseException) {
        return null
    }
}

fun getDEIssueDateFromString(issueDate: String?): String {
    // The pattern expects the timestamp wrapped in literal double quotes, as in a raw JSON string
    // value; text without them fails to parse and yields the empty string.
    val date = getDateFromString(
            issueDate,
        "'\"'yyyy-MM-dd'T'HH:mm:ss'\"'",
        Locale("it", "IT")
    )

    date?.let {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val year = calendar[Calendar.YEAR].toString()
        // Calendar months are 0-based, hence +1; single digits get a leading zero for a yyyyMMdd
        // layout, e.g. month index 2 becomes "03" and day 7 becomes "07".
        val month = (calendar[Calendar.MONTH] + 1).toString().run {
            if (this.length == 1) {
                "0$this"
            } else {
                this
            }
        }

        val day = (calendar[Calendar.DAY_OF_MONTH]).toString().run {
            if (this.length == 1) {
                "0$this"
            } else {
                this
            }
        }
        return "$year$month$day"
    }
    return ""
}

/**
 * Same session cleanup that checkSessionId runs for the fifth hello2Request outcome.
 */
fun userLogout(context: Context) = cleanSessionData(context)

fun preventMultiClick(view: View) {
    // Ignores clicks while the view is already disabled, so only the first click's timer restores
    // it after 1000 ms. A view made unclickable elsewhere is left as it is.
    if (!view.isClickable) {
        return
    }
    view.isClickable = false
    view.postDelayed({
        view.isClickable = true
    }, 1000)
}

fun whiteListDomains(url: String): Boolean {
    // A URL passes when its host is a configured domain or a subdomain of one and it matches
    // neither an exception domain nor an exception URL. Every entry rechecks both exception lists.
    // With no whitelist configured, nothing passes.
    getWebViewWhitelist()?.whitelistDomains?.forEach {
        try {
            if (with(URL(url).host) {
                    isHostInDomain(this, it)
                            && isExceptionDomains(url).not()
                            && isExceptionUrls(url).not()
                }
            ) {
                return true
            }
        } catch (e: MalformedURLException) {
            // An unparseable URL ends the scan with false; the exception checks also build URL
            // objects, and their MalformedURLException lands here too.
            return false
        }
    }

    return false
}

private fun isHostInDomain(host: String, domain: String): Boolean {
    val baseDomain = domain.trimStart('.')
    return baseDomain.isNotEmpty() &&
            (host.equals(baseDomain, ignoreCase = true) || host.endsWith(".$baseDomain", ignoreCase = true))
}

private fun isExceptionDomains(url: String): Boolean {
    getWebViewWhitelist()?.exceptionDomains?.let { exceptionDomains ->
        URL(url).apply {
            exceptionDomains.forEach { exceptionDomain ->
                if (this.host.contains(exceptionDomain)) {
                    return true
                }
            }
        }
    }
    return false
}

private fun isExceptionUrls(url: String): Boolean {
    getWebViewWhitelist()?.exceptionUrls?.let { exceptionUrls ->

        exceptionUrls.forEach { exceptionUrl ->
            val exceptionRemoveQueryParamValues = removeQueryParamValues(exceptionUrl)
            val mUrlRemoveQueryParamValues = removeQueryParamValues(url)
            if (exceptionRemoveQueryParamValues.isNotEmpty()
                && mUrlRemoveQueryParamValues.isNotEmpty()
                && exceptionRemoveQueryParamValues == mUrlRemoveQueryParamValues
            ) {
                return true
            }
        }


    }
    return false
}

fun isMCWidgetURL(url: String): Boolean {
    getMatchCenterUrlsRegexes()?.forEach {
        // Each configured pattern may match anywhere in the URL, since find is used rather than a
        // full match; null entries are skipped and patterns are compiled on every call.
        if (it != null && Regex(it).find(url) != null) {
            return true
        }
    }
    return false
}

fun transformUrlForMatchCenter(context: Context?, url: String): String {
    // Only URLs recognised by isMCWidgetURL are rewritten, and each such call also records a match
    // center event when a context is given.
    return if (isMCWidgetURL(url)) {
        context?.run {
            AnalyticsManager.get().trackEventMatchCenter(this)
        }
        with(url) {
            var tempUrl = url
            // The contains check reads the original url through the with receiver; the replacement
            // inserts the app path only after the exact host prefix, so other hosts stay
            // unchanged.
            if (!contains("matchcenter/app/")) {
                tempUrl = url.replace("www.gazzetta.it/", "www.gazzetta.it/matchcenter/app/")
            }
            // Puts a slash before the query, e.g. ".../match?id=1" becomes ".../match/?id=1".
            // replace changes every "?", and a URL without one is unaffected.
            if (Regex("""/\?""").find(tempUrl) == null) {
                tempUrl = tempUrl.replace("?", "/?")
            }
            tempUrl
        }
    } else {
        url
    }
}

fun appendQueryParamValues(baseUrl: String?): String {
    // A null url returns the empty string; URLs failing whiteListDomains come back unchanged.
    var newUrl = baseUrl ?: return ""
    if (whiteListDomains(newUrl)) {
        newUrl = Uri.parse(newUrl).buildUpon()?.run {
            if (!baseUrl.contains("?didomiConfig.notice.enable=") &&
                !baseUrl.contains("&didomiConfig.notice.enable=")
            ) {
                appendQueryParameter("didomiConfig.notice.enable", "false")
            }
            if (!baseUrl.contains("?app_v2=true") &&
                !baseUrl.contains("&app_v2=true")
            ) {
                appendQueryParameter("app_v2", "true")
            }
            if (!baseUrl.contains("?os=") &&
                !baseUrl.contains("&os=")
            ) {
                appendQueryParameter("os", "android")
            }
            if (!sharedPreferences.isTutorialShown) {
                appendQueryParameter("app_tutorial", "true")
            }
            toString()
        } ?: newUrl
    }
    return newUrl
}

fun removeQueryParamValues(baseUrl: String?): String {
    // Keeps scheme, host, path and fragment and drops the whole query; null gives the empty
    // string.
    return baseUrl?.let { Uri.parse(it).removeUriParameters().toString() } ?: ""
}

fun isGPlusArticle(priceType: String?): Boolean {
    // True only for price types "PO" and "2"; TextUtils.equals treats null as unequal to both.
    return TextUtils.equals("PO", priceType) || TextUtils.equals("2", priceType)
}

/**
 * True unless InAppManager reports isGFastUser().
 */
fun isAdsEnabled() = InAppManager.get().isGFastUser().not()

fun addCookies(context: Context?, cookieManager: CookieManager) {
    // Every cookie goes to the dot-prefixed domain so subdomains receive it. Logged-out or
    // unsubscribed users get copies with an expiry in the past, which removes any earlier value.
    // rcsad_fast holds the inverse of isAdsEnabled.
    cookieManager.setAcceptCookie(true)

    // gazzetta.it
    cookieManager.setCookie(".gazzetta.it", "rcsad_fast=${!isAdsEnabled()}") { value ->
        Log.i("cookie_status", "rcsad_fast $value")
    }

    cookieManager.setCookie(".gazzetta.it", adCookie("rcsLogin")) { value ->
        Log.i("cookie_status", "rcsLogin $value")
    }

    cookieManager.setCookie(".gazzetta.it", adCookie("rcsDomainSession")) { value ->
        Log.i("cookie_status", "rcsDomainSession $value")
    }

    cookieManager.setCookie(".gazzetta.it", premiumSectionCookie("rcsAbbonatoApp")) { value ->
        Log.i("cookie_status", "rcsAbbonatoApp $value")
    }

    // gazzetta.it
    cookieManager.setCookie(".gazzetta.it", "apw_auth=${subscriptionCookie()} ;Max-Age=31536000") { value ->
        Log.i("cookie_status", "apw_auth $value")
    }

}

fun getHeaderDetail(url: String?, title: String?, textColor: Int, backgroundColor: Int): ElementsItem {
    // Match center pages force the header hidden; otherwise null leaves the decision to whoever
    // reads the Header.
    val showHeader: Boolean? = if (url != null && url.contains("matchcenter/app/")) {
        false
    } else {
        null
    }

    // The logo type is "text" only when a title is given. textColor and backgroundColor are
    // resource ids read with getString, so they must point to resources that resolve to strings.
    val logo = Logo(
        if (!title.isNullOrEmpty()) {
            "text"
        } else {
            null
        },
        title,
        App.instance.resources.getString(textColor),
        null
    )

    val headerResponse = Header(
        showHeader, logo, null, App.instance.resources.getString(backgroundColor), null
    )
    return ElementsItem(headerResponse)
}

fun getAppVersionName(context: Context?): String? {
    return context?.let {
        try {
            // Any failure, such as the package not being found, yields null, as does a null
            // context.
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    }
}

fun getAppVersionCode(context: Context?): Int {
    return context?.let {
        try {
            val pInfo = it.packageManager.getPackageInfo(it.packageName, 0)
            // From API 28 the long version code is narrowed to Int, dropping its upper 32 bits;
            // older levels use the int field. Failure or a null context gives -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode.toInt()
            } else {
                pInfo.versionCode
            }
        } catch (e: Exception) {
            -1
        }
    } ?: -1
}

fun sendEmailToSupport(activity: Activity?, subject: String) {
    activity?.run {
        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; the body comes from
        // getSupportEmailBody and reflects current device and session state.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(SupportEmail.MAIL_ACCOUNT))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, getSupportEmailBody(this))
        startActivity(Intent.createChooser(intent, getString(R.string.select_app)))
    }
}

/**
 * Describes whether notifications are enabled, disabled or partially enabled
 */
fun areNotificationsEnabled(context: Context): String {
    // From API 26 the app-level switch is checked first, and one blocked channel with
    // IMPORTANCE_NONE downgrades the result to partially enabled. Older levels only consult the
    // app-level switch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!manager.areNotificationsEnabled()) {
            return context.getString(R.string.support_main_notifications_disabled)
        }
        manager.notificationChannels.forEach { channel ->
            if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                return context.getString(R.string.support_main_notifications_partially_enabled)
            }
        }
        return context.getString(R.string.support_main_notifications_enabled)
    }
    return if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
        context.getString(R.string.support_main_notifications_enabled)
    } else {
        context.getString(R.string.support_main_notifications_disabled)
    }
}

fun getSupportEmailBody(context: Context): String {
    // The arguments are positional: their order must match the placeholders of the
    // support_email_body string resource.
    val phoneMainId = androidId
    val phoneBroadcastUserId = sharedPreferences.userId ?: context.getString(R.string.support_no_user_id)
    val manufacturerVersionCode = Build.VERSION.SDK_INT.toString()
    val manufacturerVersionRelease = Build.VERSION.RELEASE
    val modelName = Build.MODEL
    val appName = context.getString(R.string.app_name)
    val appVersionName = "5.9.4"
    val appVersionCode = "65100"

    val notificationsEnabled = areNotificationsEnabled(context)

    // This field only states whether a token is stored, reusing the enabled and disabled labels;
    // the token text itself is passed separately below.
    val firebaseToken = if (sharedPreferences.firebaseToken != null) {
        context.getString(R.string.support_main_notifications_enabled)
    } else {
        context.getString(R.string.support_main_notifications_disabled)
    }

    // Example: a logged-out user gets "nologin|" followed by the Android id; a logged-in one gets
    // the session id, a pipe and the user id.
    val phoneRunaId = (runaSessionId ?: "nologin") + "|" + runaId
    // A missing status is reported as "OK".
    val apiEndpoints = NewsstandBaseViewModel.twStatus ?: "OK"

    return context.getString(R.string.support_email_body,
        phoneMainId,
        phoneBroadcastUserId,
        manufacturerVersionCode,
        manufacturerVersionRelease,
        modelName,
        appName,
        appVersionName,
        appVersionCode,
        notificationsEnabled,
        firebaseToken,
        sharedPreferences.firebaseToken ?: context.getString(R.string.support_no_firebase_token),
        phoneRunaId,
        apiEndpoints
    )
}

fun isConnectionAvailable(isConnected: (Boolean) -> Unit) {
    // Reads the monitored flag once and calls back synchronously, before returning; checkPids
    // relies on that to read its result.
    Variables.isNetworkConnected.also {
        isConnected(it)
    }
}

fun monthFromInt(month: Int) = when (month) {
    // The index is 0-based like Calendar.MONTH; any value outside 0..11 gives the empty string.
    0 -> "Gen"
    1 -> "Feb"
    2 -> "Mar"
    3 -> "Apr"
    4 -> "Mag"
    5 -> "Giu"
    6 -> "Lug"
    7 -> "Ago"
    8 -> "Set"
    9 -> "Ott"
    10 -> "Nov"
    11 -> "Dic"
    else -> ""
}

fun getOAuthApplicationId(context: Context, loginType: String): String = with(context) {
    // Unknown login types give the empty string.
    when (loginType) {
        "FACEBOOK" -> getString(R.string.facebook_app_id)
        "GOOGLE" -> "YOUR_GOOGLE_OAUTH_CLIENT_ID.apps.googleusercontent.com"
        else -> ""
    }
}

/**
 * Each supported login type maps to its provider code; anything else gives the empty string.
 */
fun getOAuthProviderId(loginType: String) = when (loginType) {
    "FACEBOOK" -> "FB"
    "GOOGLE" -> "GOOGL-SDK"
    else -> ""
}

fun getErrorCode(responseBody: ResponseBody): String? {
    // string() consumes the body, so the same ResponseBody cannot be read again afterwards. A null
    // parse result or a response without an error yields the empty string.
    val deleteUserResponse: StatusResponse? = StatusResponse.jsonToObject(responseBody.string())
    deleteUserResponse?.error?.let { errorResponse ->
        return getErrorCode(errorResponse)
    }
    return ""
}

fun getErrorCode(errorResponse: ErrorResponse): String? {
    // Only the first error is consulted; a null or empty list, or a blank first code, yields the
    // empty string.
    errorResponse.errorList?.let { errorResponseList ->

        if (errorResponseList.isNotEmpty()) {
            with(errorResponseList[0]) {
                if (!errorCode.isNullOrEmpty()) {
                    return errorCode
                }
            }
        }

    }
    return ""
}

fun generateAlphanumericString(strLength: Int): String {
    // Draws uniformly from 62 symbols with kotlin.random, so characters may repeat; a length of 0
    // or less yields the empty string because 1..strLength is then empty.
    val charPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return (1..strLength)
        .map { Random.nextInt(0, charPool.size).let { charPool[it] } }
        .joinToString("")
}

fun scrollToView(scrollViewParent: ScrollView?, view: View) {
    scrollViewParent?.apply {
        // Posting defers the scroll until pending layout is done and view.top is final. top is
        // relative to the view's direct parent, so the target is right only when that parent
        // starts at the top of the scroll content.
        post {
            smoothScrollTo(0, view.top)
        }
    }
}

fun smoothScrollToView(scrollViewParent: ScrollView?, view: View) {
    // Get deep child offset.
    val childOffset = Point()
    // Unlike scrollToView this runs at once and handles nested views: getDeepChildOffset sums
    // offsets from the view up to the scroll view. A null scroll view throws at the !!. The target
    // is the view's bottom edge, offset.y plus its height.
    getDeepChildOffset(scrollViewParent!!, view.parent, view, childOffset)
    // Scroll to child.
    scrollViewParent.smoothScrollTo(0, childOffset.y + view.height)
}

fun decodeFromBase64ToString(urlEncoded: String?): String {
    return urlEncoded?.let {
        // Base64.decode throws IllegalArgumentException on malformed input; only a null argument
        // maps to the empty string.
        val data = Base64.decode(urlEncoded, Base64.DEFAULT)
        String(data, Charsets.UTF_8)
    } ?: ""
}

fun openOnChromeCustomTab(context: Context, url: String?): Boolean {
    // A null or empty url opens nothing. The two branches differ only in API level: from N the
    // legacy mode flag is passed explicitly.
    if (!url.isNullOrEmpty()) {
        // Open on WebView
        openOnWebViewActivity(
            context,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // HTML entities are unescaped first, so "&amp;" becomes "&", before the URL opens
                // in WebviewActivity. The return value is always false.
                Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                Html.fromHtml(url).toString()
            },
            null
        )
    }
    return false
}

fun openOnWebViewActivity(context: Context, url: String?, title: String?) {
    // URL and title travel as the extras "item_url" and "title"; a null url starts nothing, while
    // a null title is still put.
    url?.let {
        val activityIntent = Intent(context, WebviewActivity::class.java)
        activityIntent.putExtra("item_url", url)
        activityIntent.putExtra("title", title)
        context.startActivity(activityIntent)
    }
}

fun shareAction(context: Context?, title: String? = null, url: String?) {
    // The subject falls back to the generic share string when no title is given; a null context
    // shares nothing.
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(
        Intent.EXTRA_SUBJECT,
        title ?: context?.getString(R.string.action_generic_share)
    )
    intent.putExtra(Intent.EXTRA_TEXT, url)
    context?.startActivity(
        Intent.createChooser(
            intent,
            context.getString(R.string.action_share)
        )
    )
}

fun getBadge(numberOfNotifications: Int?): String = when {
    // Counts 1 to 9 show as digits; any other value, including 10 and above and negative numbers,
    // shows the badge_more string.
    numberOfNotifications == null || numberOfNotifications == 0 -> ""
    numberOfNotifications in 1..9 -> numberOfNotifications.toString()
    else -> App.instance.getString(R.string.badge_more)
}

fun getUrlComments(urlCommnets: String?): String {
    // Every ".shtml" occurrence is rewritten, e.g. "/a/b.shtml" becomes "/a/b_commenti.shtml";
    // null gives the empty string.
    return urlCommnets?.replace(".shtml", "_commenti.shtml") ?: ""
}

fun openEmailApp(context: Context) {
    // A selector intent opens an email app's main entry rather than a compose screen;
    // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
    Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
        .apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        .also {
            context.startActivity(Intent.createChooser(it, ""))
        }
}

fun openBrowser(context: Context, url: String) {
    Uri.parse(url)?.let { uri ->
        uri.host?.run {
            // Rebuilds the query without the parameters appendQueryParamValues adds for in-app
            // pages, keeping every value of repeated parameters. Example:
            // "?id=5&os=android&app_v2=true" becomes "?id=5". A URI without a host opens nothing.
            val newUrlWithoutParam =
                uri.buildUpon().clearQuery().also { builder ->
                    val unalloweParams = listOf(
                        "app_v2",
                        "os",
                        "didomiConfig.notice.enable"
                    )
                    uri.queryParameterNames.forEach { queryParameterName ->
                        if (!unalloweParams.contains(queryParameterName)) {
                            uri.getQueryParameters(queryParameterName).forEach { queryParameter ->
                                builder.appendQueryParameter(
                                    queryParameterName,
                                    queryParameter
                                )
                            }
                        }
                    }
                }.build().toString()
            // Hosts listed by isDeeplink are sent explicitly to the com.android.chrome package,
            // others to the default handler; when that package is missing, openBrowserOrChooser
            // falls back to a browser chooser.
            if (!isDeeplink(context, this)) {
                openBrowserOrChooser(context, newUrlWithoutParam)
            } else {
                openBrowserOrChooser(context, newUrlWithoutParam, "com.android.chrome")
            }
        }
    }
}

fun getAppsFlyerArticleEvent(fromNotification: Boolean = false, fromSearch: Boolean = false): String {
    // fromNotification takes precedence when both flags are true.
    return if(fromNotification) {
        "article-from-notification"
    } else {
        if(fromSearch) {
            "article-from-search"
        } else {
            "article"
        }
    }
}

/**
 * Update Session id
 */
fun updateSessionId(sessionId: String?) {
    // Called by checkSessionId when hello2Request hands back a refreshed session id.
    sharedPreferences.updateRunaSessionId(sessionId)
}

fun openDeviceSettingNotification(context: Context, intentLauncher: ActivityResultLauncher<Intent>? = null) {
    val intent = Intent().apply {
        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        putExtra("app_package", context.packageName)
        putExtra("app_uid", context.applicationInfo?.uid as Serializable?)
        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    }
    // With a launcher the caller gets a result when the user comes back from settings; without one
    // the screen is simply started.
    intentLauncher?.launch(intent) ?: context.startActivity(intent)
}

fun showAlertEnableNotifications(context: Context, intentLauncher: ActivityResultLauncher<Intent>? = null) {
    // The dialog cannot be dismissed by back or an outside touch, since showAlert defaults
    // isCancelable to false; only the positive button opens settings.
    showAlert(
        context,
        title = context.getString(R.string.activate_notification_dialog_title),
        message = context.getString(R.string.activate_notification_dialog_text),
        btnPositive = context.getString(R.string.ok).uppercase(),
        actionPositive = {
            openDeviceSettingNotification(context, intentLauncher)
        },
        btnNegative = context.getString(R.string.not_now).uppercase()
    )
}

suspend fun getPassionList(): Response<PassionListResponse>? {
    // Returns null when no topics URL is configured, without making a request.
    return appServices?.notificationsTopicsList?.let { notificationsTopicsList ->
        APIClient().rcsClient.notificationTopicsList(notificationsTopicsList)
    }
}

/**
 * Wraps each desk name in a PassionItemLocal and enriches them from the API; a null list becomes
 * an empty one, so the result is a list with no items rather than null.
 */
suspend fun List<String>?.createPassionsLocal(): PassionListLocal? =
    PassionListLocal(
        items = this?.map {
            PassionItemLocal(
                deskName = it
            )
        }.orEmpty()
    ).createPassionsLocal()
/**
 * Create [PassionListLocal] from preference names to check notification topic and desk
 * from API on is user is subscribed or not
 */

suspend fun PassionListLocal?.createPassionsLocal(): PassionListLocal? {
    // A null receiver returns null, but a missing or unsuccessful API response returns a list with
    // no items.
    val passionListLocal = this ?: return null
    val tmpPassionListLocal = ArrayList<PassionItemLocal>()

    // Each remote item of each section is matched by deskName against the local list; remote items
    // without a local counterpart are dropped, and distinct removes items equal by
    // PassionItemLocal.equals that appear in several sections.
    getPassionList()?.let { response ->
        if (response.isSuccessful) {
            response.body()?.sections?.forEach { section ->

                section?.items?.forEach { passionItemRemote ->
                    createPassionItemLocal(passionListLocal, passionItemRemote)?.run {
                        tmpPassionListLocal.add(this)
                    }
                }
            }

        }
    }
    return PassionListLocal(items = tmpPassionListLocal.distinct())
}

suspend fun searchTopicIdInPassions(topicId: String?): PassionItemLocal? {
    // Scans sections, items and notifications in order and returns a new item built from the first
    // match, without its notifications. A null topicId also equals a null identifier.
    getPassions()?.forEach { section ->
        section?.items?.forEach { item ->
            item?.notifications?.forEach { notification ->
                if (topicId == notification?.identifier) {
                    return PassionItemLocal(
                        name = item.name,
                        deskName = item.deskName,
                        matchCenter = item.matchCenter,
                        logo = item.logo,
                    )
                }
            }
        }
    }
    return null
}

suspend fun getPassions(): List<PassionSection?>? {
    // Returns null when no topics URL is configured or the response is unsuccessful.
    getPassionList()?.let { response ->
        if (response.isSuccessful) {
            return getPassionList()?.body()?.sections
        }
    }
    return null
}

fun trackEventNotification(intent: Intent?) {

    // Tracking needs a NotificationBundle under "notification_bundle" plus one origin marker: the
    // from_notification flag, a liveEvent string equal to "true", or any page_url.
    intent?.extras?.getParcelable<NotificationBundle>("notification_bundle")?.also {
        if (
            intent.extras?.getBoolean("from_notification", false) == true
            ||
            intent.extras?.getString("liveEvent") == "true"
            ||
            intent.extras?.getString("page_url") != null
        ) {
            // breakingNews arrives as a string, so only the exact text "true" counts; the alert
            // text is preferred over message.
            val isBreakingNews = it.breakingNews == "true"
            AnalyticsManager.get().trackEventNotification(
                it.internalCampaign,
                it.url,
                it.sections,
                it.alert ?: it.message,
                isBreakingNews
            )
        }

    }

}

fun restoreTextZoom(binding: FragmentBaseBinding, onFontSizeApply: (fontSize: Int) -> Unit) {
    // Nothing happens when no zoom was saved; otherwise both the label and the caller receive the
    // saved level.
    sharedPreferences.persistedZoomFactor?.let {
        binding.editorFontSizeValue.text = it.toString()

        onFontSizeApply(
            it
        )
    }
}

fun sendTextZoom(webView: WebView?, fontSize: Int) {
    sendDataToWebapp(webView, getTextZoomJSON(fontSize))
}

fun sendDataToWebapp(webView: WebView?, jsonObject: JSONObject) {
    // Posts to the main looper because evaluateJavascript must run on the UI thread; the JSON is
    // inlined into a single-quoted JavaScript string and sent to the page with postMessage for any
    // origin. A null webView makes the post a no-op.
    Handler(Looper.getMainLooper()).post(
        Runnable {
            webView?.apply {
                evaluateJavascript("window.postMessage('$jsonObject','*')", null)
            }
        }
    )
}

fun setupEditorFontSize(binding: FragmentBaseBinding, onFontSizeApply: (fontSize: Int) -> Unit) {
    // The level runs from 0 to 2 and starts at the saved value or 0. Both click listeners share
    // this captured var, so each click changes the level both see and persists it immediately.
    var defaultFontSize = sharedPreferences.persistedZoomFactor ?: 0
    binding.editorFontSizeValue.text = defaultFontSize.toString()

    binding.editorFontSizeDecrement.apply {
        // Initial button states are set here because the TextWatcher below is added after the
        // first text is set and so does not fire for it.
        isEnabledAndAlpha(defaultFontSize > 0, if (defaultFontSize > 0) 1.0F else 0.5F)
        setOnCustomClickListener {
            binding.editorFontSizeValue.text = (--defaultFontSize).toString()
            sharedPreferences.persistedZoomFactor = defaultFontSize
            onFontSizeApply(defaultFontSize)
        }
    }

    binding.editorFontSizeIncrement.isEnabledAndAlpha(defaultFontSize < 2, if (defaultFontSize < 2) 1.0F else 0.5F)
    binding.editorFontSizeIncrement.setOnCustomClickListener {
        binding.editorFontSizeValue.text = (++defaultFontSize).toString()
        sharedPreferences.persistedZoomFactor = defaultFontSize
        onFontSizeApply(defaultFontSize)
    }

    binding.editorFontSizeValue.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(p0: Editable) {}

        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(addedText: CharSequence, p1: Int, p2: Int, p3: Int) {
            // The label text drives the button states: 0 disables decrement, 2 disables increment,
            // anything else enables both. Text that is not an integer throws
            // NumberFormatException.
            when (addedText.toString().toInt()) {
                0 -> {
                    binding.editorFontSizeDecrement.isEnabledAndAlpha(false, 0.5F)
                    binding.editorFontSizeIncrement.isEnabledAndAlpha(true, 1.0F)
                }
                2 -> {
                    binding.editorFontSizeDecrement.isEnabledAndAlpha(true, 1.0F)
                    binding.editorFontSizeIncrement.isEnabledAndAlpha(false, 0.5F)
                }
                else -> {
                    binding.editorFontSizeDecrement.isEnabledAndAlpha(true, 1.0F)
                    binding.editorFontSizeIncrement.isEnabledAndAlpha(true, 1.0F)
                }
            }
        }
    })
}

fun getTabSelectorColor(elementsItem: ElementsItem): Int {
    val tabSelectorColor = elementsItem.tabSelectorColor
    return if (tabSelectorColor != null) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string; only
        // a missing value falls back to R.color.orange_200.
        Color.parseColor(tabSelectorColor)
    } else {
        ContextCompat.getColor(App.instance.applicationContext, R.color.orange_200)
    }
}

fun setIcon(context: Context, imageView: AppCompatImageView, item: ElementsItem) {
    // A local drawable name takes precedence over iconUrl. An exception from the lookup, as with a
    // name that resolves to id 0, is caught and hides the view.
    if (item.icon != null) {
        try {
            imageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    getDrawableByString(
                        context,
                        item.icon
                    )
                )
            )
            imageView.visibility = View.VISIBLE
        } catch (e: Exception) {
            imageView.visibility = View.GONE
        }
    } else {
        if (item.iconUrl != null) {
            // Glide loads remote icons asynchronously, so the view is made visible before the
            // image arrives.
            Glide.with(context)
                .load(item.iconUrl)
                .into(imageView)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }
}

/**
 * Sort list to be fillable in first row and second row and not just first row and empty the second.
 * Could be applied in GridLayoutManager with span count 2
 */
fun sortListForGridLayoutWithSpan(item: ElementsItem): List<ElementsItem?> {
    // Reorders for a two-column grid filled row by row: the first half, rounded up, goes to even
    // slots and the rest to odd slots, so the left column holds the first half and the right
    // column the second. Example: [A,B,C,D,E] gives roundListSize 3 and output [A,D,B,E,C]. A null
    // element throws at the !!.
    val itemsList = item.elements
    val size = itemsList?.size ?: 0
    val output = arrayOfNulls<ElementsItem>(size)
    val roundListSize = (size + 1) / 2

    itemsList?.withIndex()?.toList()?.forEachIndexed { idx, value ->
        if(value.index < roundListSize) {
            output[value.index * 2] = value.value!!
        } else if(value.index >= roundListSize) {
            // Past the first half idx equals value.index, so the slot is 2 * (index -
            // roundListSize) + 1; with five items index 3 lands at 1 and index 4 at 3.
            output[(value.index - roundListSize) + (idx - (roundListSize - 1))] = value.value!!
        }
    }

    return output.toList()
}

fun setHeaderButton(
    context: Context?,
    binding: FragmentBaseBinding,
    buttonType: String,
    header: Header?,
    item: ElementsItem? = null,
    onDigitalEditionIconClick: () -> Unit,
    onSubscribeGPlusIconClick: () -> Unit,
    onSearchIconClick: (elementsItem: ElementsItem?) -> Unit,
    onSettingsIconClick: (elements: List<ElementsItem?>?) -> Unit,
    onDeepLinkIconClick: (destinationId: String?) -> Unit,
    onOpenArchive: () -> Unit
) {
    // Only the "start" slot has a subscribe MaterialButton; "end" leaves it null, and an unknown
    // buttonType leaves every view unchanged.
    val button: it.rcs.gazzettaflash.coremodule.models.Button?
    val buttonImage: View?
    val buttonMaterialButton: MaterialButton?
    when (buttonType) {
        "start" -> {
            button = header?.leftButton
            buttonImage = binding.rcsLeftButton
            buttonMaterialButton = binding.rcsLeftButtonSubscribe
        }
        "end" -> {
            button = header?.rightButton
            buttonImage = binding.rcsRightButton
            buttonMaterialButton = null
        }
        else -> {
            button = null
            buttonImage = null
            buttonMaterialButton = null
        }
    }

    // With no button configured for the slot nothing is reset, so the views keep whatever state an
    // earlier call gave them.
    button?.run {
        when (button.type) {
            "digital_edition" -> {
                getButtonProperties(
                    buttonImage = buttonImage,
                    buttonImageVisibility = View.VISIBLE,
                    buttonMaterialButton = buttonMaterialButton,
                    icon = R.drawable.ic_menu_newspaper
                )
            }
            "search" -> {
                getButtonProperties(
                    buttonImage = buttonImage,
                    buttonImageVisibility = View.VISIBLE,
                    buttonMaterialButton = buttonMaterialButton,
                    icon = R.drawable.ic_search
                )
            }
            "profile" -> {
                getButtonProperties(
                    buttonImage = buttonImage,
                    buttonImageVisibility = View.VISIBLE,
                    buttonMaterialButton = buttonMaterialButton,
                    icon = R.drawable.ic_settings_login
                )
                if (context != null) {
                    // The profile ring and check mark are refreshed only when a context is
                    // available; the icon itself is set either way.
                    getProfileStatus(
                        context = context,
                        userImage = buttonImage,
                        circleShapeImage = binding.rcsProfileStatus,
                        circleShapeExtraImage = binding.rcsProfileStatusExtra,
                        checkImage = binding.rcsProfileStatusCheck,
                        isToolbarIcon = true,
                        validPids = button.validPids,
                    )
                }

            }
            "catalog" -> {
                // The catalog type swaps the image for the text MaterialButton, labelled with the
                // button name or the default subscribe string, bold at size 9.
                getButtonProperties(
                    buttonImage = buttonImage,
                    buttonImageVisibility = View.GONE,
                    buttonMaterialButton = buttonMaterialButton,
                    buttonMaterialButtonVisibility = View.VISIBLE,
                    buttonMaterialButtonText = button.name
                        ?: context?.getString(R.string.subscribe_g_plus),
                    buttonMaterialTextSize = 9F,
                    buttonMaterialTypeface = context?.let {
                        Typeface.create(ResourcesCompat.getFont(it, R.font.roboto_bold), Typeface.BOLD)
                    }
                )

            }

            "deeplink" -> {
                getButtonProperties(
                    buttonImage = buttonImage,
                    buttonImageVisibility = View.VISIBLE,
                    buttonMaterialButton = buttonMaterialButton
                )
                // For a deeplink the icon comes from a drawable name and is drawn above the text
                // of a TextView slot; context must be non-null here or the !! throws.
                button.icon?.run {

                    if (buttonImage is TextView) {
                        buttonImage.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            AppCompatResources.getDrawable(
                                context!!,
                                getDrawableByString(context, this)
                            ),
                            null,
                            null
                        )
                    }

                    buttonImage?.apply {
                        if (this is TextView) {
                            gravity = Gravity.BOTTOM
                            setPadding(
                                0, 40, 0,
                                20
                            )
                        }
                    }
                }

            }
            "de_archive" -> {
                // This cast requires a TextView slot for de_archive; an ImageView or null there
                // throws before anything is set.
                buttonImage as TextView
                buttonImage.text = buttonImage.context.getString(R.string.de_archive)
                getButtonProperties(
                    buttonImage = buttonImage,
                    buttonImageVisibility = View.VISIBLE,
                    buttonMaterialButton = buttonMaterialButton,
                    icon = R.drawable.ic_download
                )
            }
        }


        // Listeners are installed for every configured button; types without a case, catalog
        // included, ignore clicks on the image view. Each click reads button.type from the
        // captured button.
        buttonImage?.setOnCustomClickListener {
            when (button.type) {
                "digital_edition" -> {
                    context?.run {
                        AnalyticsManager.get().trackEventDigitalEdition(this)
                    }
                    onDigitalEditionIconClick()
                }
                "search" -> {
                    onSearchIconClick(item)
                }
                "profile" -> {
                    onSettingsIconClick(button.elements)
                }
                "deeplink" -> {
                    onDeepLinkIconClick(button.destinationId)
                }
                "de_archive" -> {
                    onOpenArchive()
                }
            }
        }

        // The MaterialButton reacts only for catalog buttons.
        buttonMaterialButton?.setOnCustomClickListener {
            if (button.type == "catalog") {
                onSubscribeGPlusIconClick()
            }
        }

    }
}

/**
 * Applies the properties of the toolbar button
 */
private fun getButtonProperties(
    buttonImage: View? = null,
    buttonImageVisibility: Int = View.GONE,
    buttonMaterialButton: MaterialButton? = null,
    buttonMaterialButtonVisibility: Int = View.GONE,
    buttonMaterialButtonText: String? = null,
    buttonMaterialTextSize: Float = 11F,
    buttonMaterialTypeface: Typeface? = null,
    @DrawableRes
    icon: Int? = null
) {

    // Defaults hide both views, so a caller that omits buttonMaterialButtonVisibility hides the
    // MaterialButton and clears its text.
    buttonMaterialButton?.apply {
        text = buttonMaterialButtonText ?: ""
        visibility = buttonMaterialButtonVisibility
    }
    buttonMaterialTypeface?.apply {
        buttonMaterialButton?.typeface = this
    }
    // An ImageView slot shows the icon directly; a TextView slot draws it as a compound drawable
    // above the text, except ic_download, which goes to the left with larger scaling and text size
    // buttonMaterialTextSize. A null icon leaves the current drawable in place.
    when (buttonImage) {
        is ImageView -> {
            icon?.apply {
                buttonImage.setImageResource(this)
            }
        }
        is TextView -> {
            icon?.apply {
                if (this == R.drawable.ic_download) {
                    buttonImage.run {
                        isAllCaps = false
                        textSize = buttonMaterialTextSize
                        scaleX = 1.3F
                        scaleY = 1.3F
                        setCompoundDrawablesWithIntrinsicBounds(this@apply, 0, 0, 0)
                        compoundDrawablePadding = 10
                    }
                } else {
                    buttonImage.setCompoundDrawablesWithIntrinsicBounds(0, this, 0, 0)
                }
            }

        }
    }
    // Visibility is applied last, after the icon, whatever kind of view the slot holds.
    buttonImage?.visibility = buttonImageVisibility

}

/**
 * Loads the user image if the avatar is approved and available, otherwise the user default image
 */
fun setUserImage(
    context: Context,
    userImage: ImageView?,
    isAvatarApproved: Boolean? = true,
    isToolbarIcon: Boolean,
) {

    // Only an explicitly approved avatar with a non-blank URL loads remotely; null or false uses
    // the default image. Glide shows the default drawable while loading and on error, cropped to a
    // circle.
    if (isAvatarApproved == true) {
        val userImageUrl = Runa4ExtManager.get().userImage
        if (!userImageUrl.isNullOrBlank()) {
            userImage?.apply {
                Glide.with(context)
                    .load(userImageUrl)
                    .placeholder(R.drawable.ic_settings_login)
                    .error(R.drawable.ic_settings_login)
                    .circleCrop()
                    .into(this)
            }
        } else {
            // Load user default image
            setUserDefaultImage(
                context,
                userImage,
                isToolbarIcon
            )
        }
    } else {
        // Load user default image
        setUserDefaultImage(
            context,
            userImage,
            isToolbarIcon
        )
    }

}

/**
 * Loads user default image, tinted when used as toolbar icon
 */
fun setUserDefaultImage(
    context: Context,
    userImage: ImageView?,
    isToolbarIcon: Boolean
) {
    userImage?.apply {

        // The grey SRC_IN tint is applied only for toolbar icons.
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_settings_login))

    }
    if(isToolbarIcon) {
        userImage?.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.grey_200
            ), PorterDuff.Mode.SRC_IN
        )
    }

}

fun getProfileStatus(
    context: Context,
    userImage: View?,
    circleShapeImage: ShapeableImageView,
    circleShapeExtraImage: ShapeableImageView,
    checkImage: AppCompatImageView,
    item: ElementsItem? = null,
    usernameTextView: TextView? = null,
    isToolbarIcon: Boolean = false,
    validPids: ValidPids? = null,
) {

    // Load user image and name according to moderation
    if(userImage is ImageView) {
        // Only ImageView slots get moderation-based images. Of the four outcome callbacks, the
        // first and third load the remote image and the second and fourth the default image; only
        // the second uses the default name. The first ignores the reported avatar approval and
        // relies on setUserImage's true default. Names are set only when both usernameTextView and
        // item are given.
        Runa4ExtManager.get().getModeration(
            { _, isNicknameApproved ->
                setUserImage(context, userImage, isToolbarIcon = isToolbarIcon)
                if (usernameTextView != null && item != null) {
                    setUserName(context, usernameTextView, item, isNicknameApproved)
                }
            },
            { _, isNicknameApproved ->
                setUserDefaultImage(context, userImage, isToolbarIcon)
                if (usernameTextView != null && item != null) {
                    setUserDefaultName(context, usernameTextView, item, isNicknameApproved)
                }
            },
            { isAvatarApproved, isNicknameApproved ->
                setUserImage(context, userImage, isAvatarApproved, isToolbarIcon)
                if (usernameTextView != null && item != null) {
                    setUserName(context, usernameTextView, item, isNicknameApproved)
                }
            },
            { _, isNicknameApproved ->
                setUserDefaultImage(context, userImage, isToolbarIcon)
                if (usernameTextView != null && item != null) {
                    setUserName(context, usernameTextView, item, isNicknameApproved)
                }
            }
        )
    }

    // Toolbar use tints both rings grey.
    if(isToolbarIcon) {
        circleShapeImage.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.grey_200
            ), PorterDuff.Mode.SRC_IN
        )
        circleShapeExtraImage.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.grey_200
            ), PorterDuff.Mode.SRC_IN
        )
    }

    // Check if user logged and subscribed
    val userLogged = sharedPreferences.isUserAuthenticated
    val userSubscribed = sharedPreferences.isUserSubscribed
    // checkPids(validPids, true) is true when entitled, false when not, and null when validPids
    // gives no list, in which case isUserSubscribed decides. Logged-in but not entitled gets a
    // grey ring without check, logged-in and entitled a coloured ring with check, logged out the
    // extra ring. Offline checkPids returns true, so a logged-in user takes the entitled branch.
    if (userLogged && (checkPids(validPids, true)?.not() ?: !userSubscribed)) {
        circleShapeExtraImage.visibility = View.GONE
        checkImage.visibility = View.GONE
        circleShapeImage.visibility = View.VISIBLE
        circleShapeImage.setStrokeColorResource(R.color.grey_130)
        circleShapeImage.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_130))
    } else if (userLogged && (checkPids(validPids, true) ?: userSubscribed))
    {
        circleShapeExtraImage.visibility = View.GONE
        checkImage.visibility = View.VISIBLE
        circleShapeImage.visibility = View.VISIBLE
        circleShapeImage.setStrokeColorResource(R.color.purplish_red_200)
        circleShapeImage.setBackgroundColor(ContextCompat.getColor(context, R.color.purplish_red_200))
    } else {
        circleShapeExtraImage.visibility = View.VISIBLE
        checkImage.visibility = View.GONE
        if(isToolbarIcon) {
            circleShapeExtraImage.setStrokeColorResource(R.color.grey_200)
            circleShapeImage.setStrokeColorResource(R.color.grey_200)
        } else {
            circleShapeExtraImage.setStrokeColorResource(R.color.black_900)
            circleShapeImage.setStrokeColorResource(R.color.black_900)
        }
        circleShapeImage.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

}

private fun setUserName(
    context: Context,
    usernameTextView: TextView,
    item: ElementsItem,
    isNicknameApproved: Boolean? = true,
) {

    val userName = Runa4ExtManager.get().userName
    // isUserLogged is used here, not isUserAuthenticated; a logged-out user sees the item's own
    // name.
    val userLogged = sharedPreferences.isUserLogged()

    if (!userLogged) {
        usernameTextView.text = item.name ?: ""
        return
    }

    if (isNicknameApproved == true) {
        usernameTextView.text = userName ?: ""
    } else {
        setUserDefaultName(context, usernameTextView, item, isNicknameApproved)
    }

}

private fun setUserDefaultName(
    context: Context,
    usernameTextView: TextView,
    item: ElementsItem,
    isNicknameApproved: Boolean?,
) {

    val userEmailIfNicknameNotApproved = sharedPreferences.userEmail
    val userLogged = sharedPreferences.isUserLogged()

    if (!userLogged) {
        usernameTextView.text = item.name ?: ""
        return
    }

    // Only an explicit false shows the email; null and true both show the default nickname string.
    if (isNicknameApproved == false) {
        usernameTextView.text = userEmailIfNicknameNotApproved ?: ""
    } else {
        usernameTextView.text = context.resources.getString(R.string.user_default_nickname)
    }

}

private fun goToStore(
    context: Context,
    focusedPackageName: String? = null,
    packageApp: String
) {
    // With a package name, an installed app is started through its launch intent; the store page
    // opens when the name is missing or the app has no launch intent.
    if (focusedPackageName.isNullOrEmpty()) {
        openGooglePlayStore(context, packageApp)
    } else {
        val digitalEditionIntent =
            context.packageManager.getLaunchIntentForPackage(focusedPackageName)

        digitalEditionIntent?.run {
            context.startActivity(this)
        } ?: openGooglePlayStore(
            context,
            packageApp
        )
    }
}

private fun createPassionItemLocal(passionItemList: PassionListLocal, passionItemRemote: PassionItem?): PassionItemLocal? {

    // The first local item with the same deskName, two nulls counting as equal, produces the
    // result from the remote data. Only notifications with isDefaultEnabled true are kept, a null
    // identifier among them throws at the !!, and breakingnews is kept only while TopicsManager
    // reports its tag as added. No match returns null.
    passionItemList.items?.forEach { passionItemLocal ->
        if (passionItemRemote?.deskName == passionItemLocal?.deskName) {
            val topicItems = ArrayList<TopicItemLocal>()
            passionItemRemote?.notifications?.forEach { notificationItem ->
                notificationItem?.run {
                    if (notificationItem.isDefaultEnabled == true) {
                        if (notificationItem.identifier == "breakingnews") {

                            if (TopicsManager.get().isTagAdded("breakingnews")) {
                                topicItems.add(
                                    TopicItemLocal(
                                        deskName = passionItemLocal?.deskName,
                                        name = notificationItem.name,
                                        identifier = notificationItem.identifier!!,
                                    )
                                )
                            }
                        } else {
                            topicItems.add(
                                TopicItemLocal(
                                    deskName = passionItemLocal?.deskName,
                                    name = notificationItem.name,
                                    identifier = notificationItem.identifier!!,
                                )
                            )
                        }
                    }
                }
            }
            return PassionItemLocal(
                name = passionItemRemote?.name,
                deskName = passionItemRemote?.deskName,
                matchCenter = passionItemRemote?.matchCenter,
                logo = passionItemRemote?.logo,
                notifies = topicItems,
            )
        }

    }
    return null
}

/**
 * Checks if the host is one of the deeplink domains
 */
private fun isDeeplink(context: Context, domain: String): Boolean =
    domain == context.getString(R.string.deeplink_gazzetta_it)
            || domain == context.getString(R.string.deeplink_dev_gazzetta_it)
            || domain == context.getString(R.string.deeplink_video_gazzetta_it)
            || domain == context.getString(R.string.deeplink_abbonamenti_gazzetta_it)
            || domain == context.getString(R.string.deeplink_vetrinagazzetta)
            || domain == context.getString(R.string.deeplink_devgazaccountverify)
            || domain == context.getString(R.string.deeplink_gazaccountverify)

/**
 * Shared by userLogout and the fifth hello2Request callback in checkSessionId.
 */
private fun cleanSessionData(context: Context) = sharedPreferences.logout(context)

/**
 * Login cookies for authenticated users, expired cookies otherwise
 */
private fun adCookie(param: String) =
    if(sharedPreferences.isUserAuthenticated) {
        // Authenticated users get rcsLogin as email|id|RUNA_id|F|user_id and rcsDomainSession as
        // session|id, both kept 365 days; other parameter names give an empty string. A null email
        // or session id is written as the text "null" by the string template.
        val sessionUserEmail = sharedPreferences.userEmail
        val runaId = runaId
        val sessionId = runaSessionId
        when (param) {
            "rcsLogin" -> "$param=$sessionUserEmail|$runaId|RUNA_$runaId|F|user_$runaId; Max-Age=31536000"
            "rcsDomainSession" -> "$param=$sessionId|$runaId; Max-Age=31536000"
            else -> ""
        }
    } else {
        "$param=;expires=Mon, 01 Jan 1900 00:00:00 UTC;"
    }


/**
 * Premium cookie available only for SUBSCRIBE users
 */
private fun premiumSectionCookie(param: String) =
    if(sharedPreferences.isUserSubscribed) {
        // Subscribed users get rcsAbbonatoApp=true without Max-Age or expiry, so it lasts only for
        // the browser session; others receive an expired cookie.
        when (param) {
            "rcsAbbonatoApp" -> "$param=true"
            else -> ""
        }
    } else {
        "$param=;expires=Mon, 01 Jan 1900 00:00:00 UTC;"
    }

private fun subscriptionCookie() : String {
    val runaId = runaId
    val sessionId = runaSessionId
    // Passes the same 31536000-second lifetime used for the apw_auth Max-Age in addCookies.
    return CookieGenerator().getApwAuthCookie(runaId, sessionId, 31536000)
}

private fun getDeepChildOffset(
    mainParent: ViewGroup,
    parent: ViewParent,
    child: View,
    accumulatedOffset: Point
) {
    // Each level adds the child's left and top within its parent, then steps up one level until
    // the parent is mainParent. Example: a view at top 30 inside a layout at top 200 inside the
    // scroll view gives y 230. If mainParent is never reached, the cast fails once the chain
    // leaves the view hierarchy.
    val parentGroup = parent as ViewGroup
    accumulatedOffset.x += child.left
    accumulatedOffset.y += child.top
    if (parentGroup == mainParent) {
        return
    }
    getDeepChildOffset(mainParent, parentGroup.parent, parentGroup, accumulatedOffset)
}

fun onOpenNotificationsSettings(context: Context) {
    Intent(context, NotificationsSettingsActivity::class.java).also {
        context.startActivity(it)
    }
}

private fun Uri.removeUriParameters(): Uri {
    val uri: Uri = this
    return uri.buildUpon().clearQuery().build()
}

/**
 * Removes a single query parameter from uri
 */
private fun Uri.removeUriParameters(key: String): Uri {
    return this.buildUpon().run {
        // queryParameterNames and getQueryParameter resolve to the original Uri, since Uri.Builder
        // has neither, so names are read before clearQuery. Only the first value of a repeated
        // parameter survives. Example: "?a=1&a=2&b=3" with key "b" gives "?a=1".
        val params: Set<String> = queryParameterNames
        clearQuery()
        for (param: String in params) if (param != key) appendQueryParameter(
            param,
            getQueryParameter(param)
        )
        build()
    }
}

private fun openBrowserOrChooser(context: Context, url: String, pkg: String? = null) {
    // FLAG_ACTIVITY_NEW_TASK lets non-activity contexts start the browser. When the explicit
    // package or any handler is missing, a chooser limited to browser apps opens the same URL; a
    // failure there is not caught.
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    pkg?.let {
        intent.setPackage(it)
    }
    try {
        context.startActivity(intent)
    } catch (throwable: ActivityNotFoundException) {
        Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
            .apply {
                data = Uri.parse(url)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            .also {
                context.startActivity(Intent.createChooser(it, ""))
            }
    }
}

fun checkSamsungDevice(): JSONObject? = null

val versionCode: Int get() {
    // Fixed value equal to the appVersionCode string in getSupportEmailBody; getAppVersionCode
    // reads the installed package instead.
    return 65100
}
