/*
 * Gathers top-level extension and helper functions for tab styling, relative dates, URL queries,
 * billing receipts, subscription comparison, text spans and coroutine resumption. Most functions
 * stand alone. The private helpers are the shared pieces: getDateString supplies
 * getPrettyDataTime's fallback, and the two check functions back Subscriptions.isEquals. The tab
 * styling functions style each tab's custom TextView once and then add a listener that restyles
 * those same views, so they must run after the tabs exist. addTextColor and setUpSpans both wrap
 * the receiver text in a SpannableString and place spans where a substring search finds them.
 */
package it.rcs.gazzettaflash.utilities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.android.billingclient.api.Purchase
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.NotificationItem
import it.rcs.gazzettaflash.coremodule.models.PassionItem
import it.rcs.gazzettaflash.models.TopicItemLocal
import it.rcs.libraries.inapp.entities.subscriptions.ActiveSubscription
import it.rcs.libraries.inapp.entities.subscriptions.InactiveSubscription
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions

import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

import kotlinx.coroutines.CancellableContinuation

import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Multiplies the touch slop of the inner RecyclerView so a longer drag is needed to swipe pages
fun ViewPager2.reduceDragSensitivity(): Unit {
    // getDeclaredField throws NoSuchFieldException if the runtime ViewPager2 class has no field
    // with this name.
    val recyclerView: RecyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply {
        isAccessible = true
    }.get(this) as RecyclerView

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply {
        isAccessible = true
    }
    // A slop of 16 px becomes 128 px. The stored value is read back each time, so calling this
    // twice on the same pager multiplies it by 64.
    touchSlopField.set(
        recyclerView,
        (touchSlopField.get(recyclerView) as Int * 8)
    )
}

/**
 * Delegates with a default palette: grey_200, roboto_medium and 15sp for unselected tabs,
 * black_900, roboto_bold and 18sp for the selected one.
 */
fun TabLayout.setCustomTabUi(
    context: Context,
    tabMode: Int?,
    viewPager: ViewPager2?
) {
    setCustomTabUi(
        context,
        tabMode,
        viewPager,
        R.color.grey_200,
        R.font.roboto_medium,
        15f,
        R.color.black_900,
        R.font.roboto_bold,
        18f
    )
}

fun TabLayout.setCustomTabUi(
    context: Context,
    tabMode: Int?,
    viewPager: ViewPager2?,
    normalTextColor: Int,
    normalTextFont: Int,
    normalTextSize: Float,
    selectedTextColor: Int,
    selectedTextFont: Int,
    selectedTextSize: Float
) {

    // With a null tabMode, no tab is styled and no listener is added.
    if (tabMode == null) return
    this.tabMode = tabMode

    val tabsCount = this.tabCount
    // Only tabs present now get a TextView custom view. Tabs added later have none, so the
    // listener's casts yield null and its calls do nothing for them.
    for (i in 0 until tabsCount) {
        this.getTabAt(i)?.let { tab ->
            val tabTextView = TextView(context)
            tab.customView = tabTextView
            tabTextView.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            tabTextView.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            tabTextView.text = tab.text
            // The pager's current page decides which tab starts in the selected style. With a null
            // viewPager, every tab starts in the normal style.
            if (viewPager != null && i == viewPager.currentItem) {
                // Fonts and colors are resolved through App.instance, not the context parameter,
                // which is used only to create the TextView.
                val font = ResourcesCompat.getFont(App.instance, selectedTextFont)
                tabTextView.setTextColor(
                    ContextCompat.getColor(
                        App.instance,
                        selectedTextColor
                    )
                )
                tabTextView.textSize = selectedTextSize
                tabTextView.typeface = font
            } else {
                val font = ResourcesCompat.getFont(App.instance, normalTextFont)
                tabTextView.setTextColor(
                    ContextCompat.getColor(
                        App.instance,
                        normalTextColor
                    )
                )
                tabTextView.textSize = normalTextSize
                tabTextView.typeface = font
            }
        }
    }

    // Each call adds a new listener and keeps any earlier ones, so calling this twice restyles
    // every tab twice per change.
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // The cast to a nullable TextView turns a missing custom view into null, and each ?.
            // call is then skipped.
            val tabTextView = tab.customView as TextView?
            tabTextView?.setTextColor(
                ContextCompat.getColor(
                    App.instance,
                    normalTextColor
                )
            )
            tabTextView?.textSize = normalTextSize
            tabTextView?.typeface =
                ResourcesCompat.getFont(App.instance, normalTextFont)

        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val tabTextView = tab.customView as TextView?
            tabTextView?.setTextColor(
                ContextCompat.getColor(
                    App.instance,
                    selectedTextColor
                )
            )
            tabTextView?.textSize = selectedTextSize
            tabTextView?.typeface =
                ResourcesCompat.getFont(App.instance, selectedTextFont)
        }
    })
}

fun CharSequence.isValidEmail(): Boolean =
    !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Integer division buckets the elapsed time. A diff of 5,400,000 ms is under a day, and 5,400,000
 * / 3,600,000 gives "1" with the hours label. A future date gives a negative diff and falls into
 * "now". At 30 days or more, the absolute date is printed.
 */
fun Date.getPrettyDataTime(ctx: Context): String {
    val secondMillis = 1000L
    val minuteMillis = 60 * secondMillis
    val hourMillis = 60 * minuteMillis
    val dayMillis = 24 * hourMillis
    val monthMillis = 30 * dayMillis

    val now = Date().time
    val diff: Long = now - this.time
    if (diff < minuteMillis) {
        return ctx.getString(R.string.date_now)
    } else if (diff < hourMillis) {
        return "${diff / minuteMillis} ${ctx.getString(R.string.date_min)}"
    } else if (diff < dayMillis) {
        return "${diff / hourMillis} ${ctx.getString(R.string.date_hours)}"
    } else if (diff < monthMillis) {
        return "${diff / dayMillis} ${ctx.getString(R.string.date_days)}"
    } else {
        // getDateString returns null only for a null date, and the receiver here is non-null.
        return getDateString(this, "dd MMMM yyyy", Locale.ITALIAN)!!
    }
}

/**
 * Uses the same buckets as getPrettyDataTime, but with literal Italian text and plural resources.
 * At 30 days or more, it returns an empty string instead of a date.
 */
@SuppressLint("PluralsNotProperlyFormatted")
fun Date.prettyPrintElapsedFromNow(context: Context): String {
    val minuteMillis = 60 * 1000L
    val hourMillis = 60 * minuteMillis
    val dayMillis = 24 * hourMillis
    val monthMillis = 30 * dayMillis

    val diff = Date().time - this.time
    return when {
        diff < minuteMillis -> {
            "In questo momento"
        }
        diff < hourMillis -> {
            "${(diff / minuteMillis)} min"
        }
        diff < dayMillis -> {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            context.resources.getQuantityString(
                R.plurals.elapsedHoursPlurals,
                (diff / hourMillis).toInt(),
                (diff / hourMillis).toInt()
            )
        }
        diff < monthMillis -> {
            context.resources.getQuantityString(
                R.plurals.elapsedDaysPlurals,
                (diff / dayMillis).toInt(),
                (diff / dayMillis).toInt()
            )
        }
        else -> {
            ""
        }
    }
}


fun View.setOnCustomClickListener(listener: View.OnClickListener?) {
    preventMultiClick(this)
    setOnClickListener(listener)
}

fun View.showSnackbar(msg: String, length: Int) {
    Snackbar.make(this, msg, length).show()
}

fun Activity.hideKeyboard() {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view: View? = currentFocus
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
        view = View(this)
    }
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

@Throws(UnsupportedEncodingException::class)
fun URL.splitQuery(): Map<String, String> {
    val queryPairs: MutableMap<String, String> = LinkedHashMap()
    // A URL without a query string has a null query, and the !! then throws NullPointerException.
    val pairs = query!!.split("&")
    for (pair in pairs) {
        val idx = pair.indexOf("=")
        // Pairs without '=' are dropped, and the split happens at the first '=' only.
        // "a=1&b&c=x=y" gives {a=1, c=x=y}. A repeated key keeps its last value, and the
        // LinkedHashMap keeps first-insertion order.
        if (idx < 0) continue
        queryPairs[URLDecoder.decode(pair.substring(0, idx), "UTF-8")] =
            URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
    }
    return queryPairs
}

/**
 * Base64.DEFAULT inserts line breaks, and removing them gives a single-line value for embedding in
 * JSON. Kotlin's toByteArray encodes the string as UTF-8.
 */
fun String.encodeBase64(): String = Base64.encodeToString(this.toByteArray(), Base64.DEFAULT).replace("\n", "")

/**
 * The receipt is the Base64 of the purchase's original JSON, so its characters need no escaping
 * inside the quoted value.
 */
fun Purchase.generateReceiptId() = "{\"receiptId\": \"${this.originalJson.encodeBase64()}\", \"signatureId\": \"${this.signature}\"}"

fun rcsVideoScript(action: String): String {
    // action is inserted as it is into the event name: "play" dispatches 'RcsVideoManager:play' on
    // the page's document.
    return "document.dispatchEvent(new CustomEvent('RcsVideoManager:$action'))"
}

fun rcsPodcastScript(action: String): String {
    return "document.dispatchEvent(new CustomEvent('RcsPodcastManager:$action'))"
}

/**
 * A null array gives null. optString turns each entry into text. "breakingnews" is put first only
 * when it is absent, so ["a","b"] becomes ["breakingnews","a","b"] and ["a","breakingnews"] stays
 * unchanged.
 */
fun JSONArray?.getStringList(): List<String>? {
    return this?.let {
        val result = mutableListOf<String>()
        for (i in 0 until it.length()) {
            result.add(optString(i))
        }
        if (!result.contains("breakingnews")) {
            result.add(0, "breakingnews")
        }
        result
    }
}

/**
 * Each element needs a "notify" array of objects that map identifiers to booleans. getJSONArray
 * and getBoolean throw JSONException when a key is missing or has the wrong type. Every key set to
 * true is matched against each notification identifier across all passion sections and items.
 */
suspend fun JSONArray?.getTopicList(): List<TopicItemLocal>? =
    this?.let {
        val passions = getPassions()
        val resultList = ArrayList<TopicItemLocal>()
        for (i in 0 until it.length()) {
            // Re-parsing the element's text accepts either a nested JSONObject or a string holding
            // JSON.
            val notifyList = JSONObject(it[i].toString()).getJSONArray("notify")
            for (j in 0 until notifyList.length()) {
                val notify = JSONObject(notifyList[j].toString())
                notify.keys().forEach { key ->
                    if (notify.getBoolean(key)) {
                        passions?.forEach { section ->
                            section?.items?.forEach { item: PassionItem? ->
                                item?.notifications?.forEach { notification: NotificationItem? ->
                                    if (key == notification?.identifier) {
                                        val topicItem = TopicItemLocal(
                                            item.deskName,
                                            notification.name,
                                            key
                                        )
                                        // Duplicates are detected with TopicItemLocal's equals, so
                                        // the same desk, name and key appear only once.
                                        if (resultList.firstOrNull { topic -> topic == topicItem } == null) {
                                            resultList.add(topicItem)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        resultList.distinct()
    }

/**
 * Only the first occurrence of subString is styled. In "Hello NEW world", "NEW" spans 6..9 and the
 * background covers 5..10, which includes the surrounding spaces. A null context or a missing
 * subString returns the text without spans.
 */
fun String.addTextColor(context: Context?, subString: String, backgroundColor: Int, labelColor: Int = R.color.white_50): SpannableString {
    val spannable = SpannableString(this)
    if (context != null && this.contains(subString)) {
        val startIndexOfLink = this.indexOf(subString)
        val endIndex = startIndexOfLink + subString.length
        // The background extends one character beyond each side of the label where the text allows
        spannable.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(context, backgroundColor)),
            maxOf(startIndexOfLink - 1, 0),
            minOf(endIndex + 1, this.length),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, labelColor)),
            startIndexOfLink,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannable
}

fun Activity?.setResultAndFinish(result: Int) {
    this?.apply {
        // Every code other than -1000 is set without data. A null activity makes the whole call a
        // no-op, including finish().
        when (result) {
            Activity.RESULT_OK -> {
                setResult(result)
            }
            // This result is delivered together with an empty data Intent
            -1000 -> {
                setResult(result, Intent())
            }
            else -> {
                setResult(result)
            }
        }
        finish()
    }
}

/**
 * Checks identity first, then runtime class, then both lists by productId in order. Fields other
 * than productId are ignored, and the same products in a different order compare unequal.
 */
fun Subscriptions.isEquals(subscriptions: Subscriptions?): Boolean {
    if (this === subscriptions) return true
    if (subscriptions == null || javaClass != subscriptions.javaClass) return false

    if (!checkActiveSubscriptions(
            activeSubscriptionsItems,
            subscriptions.activeSubscriptionsItems
        )
    )
        return false

    if (!checkInActiveSubscriptions(
            inactiveSubscriptionsItems,
            subscriptions.inactiveSubscriptionsItems
        )
    )
        return false

    return true
}

fun ImageView.isEnabledAndAlpha(isEnabled: Boolean, alpha: Float) {
    this.isEnabled = isEnabled
    this.alpha = alpha
}

private fun checkActiveSubscriptions(
    activeSubscrptionItem: List<ActiveSubscription>,
    newActiveSubscription: List<ActiveSubscription>
): Boolean {
    // A size mismatch returns early, which also keeps the index lookup below within bounds.
    if (activeSubscrptionItem.size != newActiveSubscription.size) return false

    activeSubscrptionItem.forEachIndexed { i, it ->
        if (newActiveSubscription[i].productId != it.productId) return false
    }
    return true
}

private fun checkInActiveSubscriptions(
    inActiveSubscription: List<InactiveSubscription>,
    newInactiveSubscription: List<InactiveSubscription>
): Boolean {
    if (inActiveSubscription.size != newInactiveSubscription.size) return false

    inActiveSubscription.forEachIndexed { i, it ->
        if (newInactiveSubscription[i].productId != it.productId) return false
    }
    return true
}

/**
 * The pattern is applied with the given locale, so "MMMM" yields full month names in that
 * language.
 */
private fun getDateString(date: Date?, format: String, locale: Locale): String? {
    val simpleDateFormat = SimpleDateFormat(format, locale)
    return if (date != null) simpleDateFormat.format(date) else null
}

/**
 * Returns null when there is no primary navigation fragment or it has no child fragments.
 * Otherwise it returns the first child in the manager's list.
 */
fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
    primaryNavigationFragment
        ?.childFragmentManager
        ?.fragments
        ?.firstOrNull()

/**
 * A cancelled or already resumed cancellable continuation is not resumed; onExceptionCalled runs
 * instead. A plain Continuation always throws.
 */
fun <T> Continuation<T>.safeResume(value: T, onExceptionCalled: (() -> Unit)? = null) {
    //Check if the coroutine is still active
    if (this is CancellableContinuation && isActive) {
        resume(value)
    } else if (this !is CancellableContinuation) {
        throw Exception("Must use suspendCancellableCoroutine instead of suspendCoroutine")
    } else {
        onExceptionCalled?.invoke()
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun <T> MutableList<T>.addIfUnique(item: T) {
    // Uniqueness relies on the item's equals and a linear scan of the list.
    if (!this.contains(item)) {
        this.add(item)
    }
}

/**
 * Each search starts just after the previous match's start, so the links must appear in the text
 * in argument order. For "Accept terms and privacy", pass "terms" before "privacy". A link text
 * that is not found gives an index of -1, and setSpan then throws.
 */
fun TextView.setUpSpans(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(this.text)
    var startIndexOfLink = -1

    links.forEach {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textViewClicked: View) {
                val spannable = (textViewClicked as TextView).text as Spannable
                // Resetting the selection clears the highlight that LinkMovementMethod leaves on
                // the tapped span.
                Selection.setSelection(spannable, 0)
                textViewClicked.invalidate()
                it.second.onClick(textViewClicked)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                // super is not called, so the link color is not applied. The span keeps the
                // TextView's own color, drawn underlined and bold.
                textPaint.isUnderlineText = true
                textPaint.isFakeBoldText = true
            }
        }

        startIndexOfLink = text.toString().indexOf(it.first, startIndexOfLink + 1)
        spannableString.setSpan(
            clickableSpan, startIndexOfLink, startIndexOfLink + it.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}
