package it.rcs.libraries.inapp.utils

import it.rcs.libraries.inapp.InApp
import java.math.RoundingMode

/**
 * Formats catalog values with the FormattingConfiguration given to InApp.configure.
 */
object FormattingUtils {

    /** "9.9" becomes "9,90 €"; a price that is not a number is returned as it is. */
    fun formatPrice(price: String): String {
        val config = InApp.client().inAppConfig
        val amount = price.trim().replace(',', '.').toBigDecimalOrNull() ?: return price
        val text = amount.setScale(2, RoundingMode.HALF_UP).toPlainString().replace(".", config.decimalSeparator)
        return "$text ${config.currencySymbol}"
    }

    /** A length in days, as the period it stands for; a length of no known period is "". */
    fun formatLength(length: Int): String {
        val config = InApp.client().inAppConfig
        return when (length) {
            1 -> config.dayLength
            7 -> config.weekLength
            in 28..31 -> config.monthLength
            in 365..366 -> config.yearLength
            else -> ""
        }
    }
}
