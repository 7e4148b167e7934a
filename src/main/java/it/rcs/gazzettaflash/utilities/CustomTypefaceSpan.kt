package it.rcs.gazzettaflash.utilities

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws the spanned text with the given typeface, for instance a font loaded from resources,
 * which TypefaceSpan cannot take below API 28. Any style the typeface lacks (bold or italic asked
 * for by an enclosing span) is faked on the paint.
 */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        applyTypeface(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint: Paint) {
        val oldStyle = paint.typeface?.style ?: Typeface.NORMAL
        // Styles requested before this span that the new typeface does not carry itself.
        val missingStyle = oldStyle and typeface.style.inv()
        if (missingStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (missingStyle and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }
}
