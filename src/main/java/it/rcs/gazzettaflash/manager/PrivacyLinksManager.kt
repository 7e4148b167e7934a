/*
 * Turns the subscription terms string resource into text with links. The spans marked with
 * Annotation values "ts" and "pp" become grey links that open fixed URLs in a Chrome Custom Tab.
 * Span positions are read from the original SpannedString and set on a SpannableString copy, which
 * configure then puts on the TextView.
 */
package it.rcs.gazzettaflash.manager

import android.content.Context
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.utilities.openOnChromeCustomTab

class PrivacyLinksManager(private val context: Context) {

    /**
     * The resource must contain markup, so that getText returns a SpannedString for this cast.
     */
    private val fullText = context.getText(R.string.subscription_terms_description) as SpannedString
    private val spannableString = SpannableString(fullText)
    private val annotations = fullText.getSpans(0, fullText.length, Annotation::class.java)

    fun configure(tv: TextView) {
        // Only the first annotation with each value is linked, and a missing one is skipped.
        annotations
            ?.firstOrNull { it.value == "ts" }
            ?.also { setSpannableString(it, "https://subscriptions.example/terms-of-sale/?app_v2=true") }
        annotations
            ?.firstOrNull { it.value == "pp" }
            ?.also { setSpannableString(it, "https://www.sportsnews.example/privacy.shtml?app_v2=true") }
        tv.text = spannableString
        // Without this movement method, the ClickableSpans never receive taps.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setSpannableString(annotation: Annotation, url: String) {
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) { openOnChromeCustomTab(context, url) }
        }, fullText.getSpanStart(annotation), fullText.getSpanEnd(annotation), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour covers exactly the same range as the click span.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_200)),
            fullText.getSpanStart(annotation), fullText.getSpanEnd(annotation), 0)
    }
}
