/*
 * String constants used to build in-app subscription price text: Italian period phrases, a product
 * category, the euro sign and the comma decimal separator.
 */
package it.rcs.gazzettaflash.utilities

object RCSInApp {
    const val PRODUCT_CATEGORY_GPRO = "GPLUS-FAST"
    const val SUBSCRIBER_DAY_LENGTH = "al giorno"
    const val SUBSCRIBER_WEEK_LENGTH = "alla settimana"
    const val SUBSCRIBER_MONTH_LENGTH = "al mese"
    const val SUBSCRIBER_YEAR_LENGTH = "all'anno"
    const val SUBSCRIBER_CURRENCY_SYMBOL = "€"
    const val SUBSCRIBER_DECIMAL_EPARATOR = ","
}
