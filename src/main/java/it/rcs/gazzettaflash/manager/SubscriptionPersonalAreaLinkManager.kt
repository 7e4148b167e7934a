/*
 * Builds the personal-area description text with the annotated range marked "personal_area"
 * coloured and bolded, then makes the whole TextView open the subscriptions profile page. The text
 * and its spans are read once at construction. The cast to SpannedString needs the resource to
 * contain markup, because plain text comes back as a String and the cast throws.
 */
package it.rcs.gazzettaflash.manager

import android.content.Context
import android.graphics.Typeface
import android.text.Annotation
import android.text.SpannableString
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.utilities.openBrowser
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class SubscriptionPersonalAreaLinkManager(private val context: Context) {
    private val fullText: SpannedString = context.getText(R.string.subscription_manage_personal_area_description) as SpannedString
    private val spannableString = SpannableString(fullText)
    /**
     * Span offsets taken from fullText apply unchanged to spannableString, which copies the same
     * characters.
     */
    private val annotations = fullText.getSpans(0, fullText.length, Annotation::class.java)

    fun configure(tv: TextView) {
        annotations?.firstOrNull { it.value == "personal_area" }?.let {
            setSpannableString(it)
        }

        tv.text = spannableString
        tv.movementMethod = LinkMovementMethod.getInstance()

        // The listener covers the whole TextView, not just the annotated range.
        tv.setOnCustomClickListener {
            openBrowser(tv.context, "https://subscriptions.news.example/profilo-utente/?i-miei-abbonamenti")
        }
    }

    private fun setSpannableString(annotation: Annotation) {
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_900)),
            fullText.getSpanStart(annotation), fullText.getSpanEnd(annotation), 0)

        spannableString.setSpan(StyleSpan(Typeface.BOLD),
            fullText.getSpanStart(annotation), fullText.getSpanEnd(annotation), 0)
    }
}
