/*
 * Builds an immutable product record from one catalog JSON object, reading every field once in the
 * constructor. Most keys use getters that throw JSONException when missing, so one incomplete
 * entry aborts the whole catalog parse; only bestoffer, displayInfo and accessCategories may be
 * absent. The formatted strings are derived from the stored raw values on each read through
 * FormattingUtils.
 */
package it.rcs.libraries.inapp.entities.catalog

import it.rcs.libraries.inapp.utils.FormattingUtils
import org.json.JSONObject
import java.util.Locale

class Product(jsonData: JSONObject) {
    companion object {
        const val DESC = "desc"
        const val FULL_DESC = "fulldesc"
        const val PARTNER_ID = "partnerId"
        const val PRICE = "price"
        const val NUMERATION = "numeration"
        const val PERIODICITY = "periodicity"
        const val GROSS_PRICE = "grossprice"
        const val DISCOUNT_PERCENT = "discountpercent"
        const val DISCOUNT_PRICE = "discountPrice"
        const val LENGTH = "length"
        const val BEST_OFFER = "bestoffer"
        const val PROMO_BLOCK = "promoblock"
        const val ADS = "ads"
        const val RECURSIVE = "recursive"
        const val DISPLAY_INFO = "displayInfo"
        const val PROD_ID = "prodid"
        const val SFDC_OFFER_ID = "sfdcofferid"
        const val ACCESS_CATEGORIES = "accessCategories"
    }

    val productDescription: String
    val productFullDescription: String
    val partnerId: String
    val price: String
    val numeration: String
    val periodicity: String
    val grossPrice: String
    val discountPercent: String
    val discountPrice: String
    val length: Int
    val isBestOffer: Boolean
    val isPromoBlock: Boolean
    val isAdsOffer: Boolean
    val isRecursive: Boolean
    val displayInfo: ProductDisplayInfo
    val productId: String
    val offerId: String
    val accessCategories: List<String>

    init {
        productDescription = jsonData.getString(DESC)
        productFullDescription = jsonData.getString(FULL_DESC)
        partnerId = jsonData.getString(PARTNER_ID)
        price = jsonData.getString(PRICE)
        numeration = jsonData.getString(NUMERATION)
        periodicity = jsonData.getString(PERIODICITY)
        grossPrice = jsonData.getString(GROSS_PRICE)
        discountPercent = jsonData.getString(DISCOUNT_PERCENT)
        discountPrice = jsonData.getString(DISCOUNT_PRICE)
        length = jsonData.getInt(LENGTH)
        // Read as text: a missing key gives an empty string and so false, and only the word true
        // in any letter case gives true, e.g. "TRUE" becomes true while "yes" or "1" become false.
        isBestOffer = jsonData.optString(BEST_OFFER).lowercase(Locale.ROOT).toBoolean()
        // Unlike bestoffer, these three flags are required; getBoolean throws if a key is missing
        // or holds neither a boolean nor a true/false string.
        isPromoBlock = jsonData.getBoolean(PROMO_BLOCK)
        isAdsOffer = jsonData.getBoolean(ADS)
        isRecursive = jsonData.getBoolean(RECURSIVE)
        // optJSONObject gives null when the key is absent or not an object, and ProductDisplayInfo
        // then leaves every text empty.
        displayInfo = ProductDisplayInfo(jsonData.optJSONObject(DISPLAY_INFO))
        productId = jsonData.getString(PROD_ID)
        offerId = jsonData.getString(SFDC_OFFER_ID)
        // Categories come as a single pipe-separated string
        accessCategories =
            jsonData.optString(ACCESS_CATEGORIES).split("|")
    }

    val formattedPrice: String
        get() = FormattingUtils.formatPrice(price)

    val formattedGrossPrice: String
        get() = FormattingUtils.formatPrice(grossPrice)

    val formattedDiscountPrice: String
        get() = FormattingUtils.formatPrice(discountPrice)

    val formattedLength: String
        get() = FormattingUtils.formatLength(length)

    /**Returns if this [Product] has the given [category] in its access categories.*/
    fun hasCategory(category: String): Boolean {
        // Exact, case-sensitive match against the split list; "a|b" gives [a, b], while a missing
        // key gives a single empty entry, so an empty category then matches.
        return accessCategories.contains(category)
    }
}
