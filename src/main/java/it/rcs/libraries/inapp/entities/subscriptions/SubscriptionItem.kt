/*
 * Turns one subscription record from a JSON object into read-only fields, all set once in the init
 * block. Most keys start with "@"; the keys read inside each product do not. Required keys are
 * read with get* calls, which throw JSONException when the key is missing and so stop
 * construction. Optional keys become null, false or a parsed-or-null number. After construction,
 * the flags compare accessForbiddenCode with the known codes, and hasCategory and hasFeature look
 * up the split category and feature lists.
 */
package it.rcs.libraries.inapp.entities.subscriptions

import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions.RenewalStatus
import org.json.JSONArray
import org.json.JSONObject

internal class SubscriptionItem (jsonData: JSONObject)
{
    companion object
    {
        const val ID = "@id"
        const val DAYS_TO_NEXT_OPT_IN = "@daysToNextOptin"
        const val START_DATE = "@startDate"
        const val EXPIRATION_DATE = "@expirationDate"
        const val PRODUCT_LENGTH = "@productLength"
        const val DAYS_LEFT = "@daysLeft"
        const val FRUITION_TYPE = "@fruitionType"
        const val CAN_ACCESS = "@canAccess"
        const val ACCESS_FORBIDDEN_CODE = "@accessForbiddenCode"
        const val CATSUB = "@catsub"
        const val FEATURES = "@features"
        const val PID = "@pid"
        const val RECURSION_STATUS = "@recursionStatus"
        const val PAID_PRICE = "@paidPrice"
        const val NEXT_PRICE = "@nextPrice"
        const val ACTIVATION_ID = "@activationId"
        const val PAYMENT_METHOD = "@paymentMethod"
        const val PAYMENT_DATE = "@paymentDate"
        const val PAYMENT_CARD_PAN = "@paymentCardPAN"
        const val PAYMENT_CARD_EXPIRY_DATE = "@paymentCardExpiryDate"
        const val CREDIT_CARD_STATUS = "@creditCardStatus"
        const val DAYS_FROM_ACTIVATION = "@daysFromActivation"
        const val DAYS_FROM_DEACTIVATION = "@daysFromDeactivation"
        const val DAYS_FROM_EXPIRATION = "@daysFromExpiration"
        const val PRODUCT = "product"
        const val PROD_ID = "prodid"
        const val DESC = "desc"
        const val PROD_TYPE = "type"
        const val DEVICE_ACCESS_LIMIT = "@deviceAccessLimit"
        const val DEVICE_ACCESS_EXCEEDED_LIMIT = "@deviceAccessExceededLimit"
        const val DEVICE_LIST_PRICE_ACCESS_LIMIT = "@deviceListPriceAccessLimit"
        const val DEVICE_PROMO_PRICE_ACCESS_LIMIT = "@devicePromoPriceAccessLimit"
        const val ACCESS_MODEL = "@accessModel"
        const val ACCESS_MODEL_CATEGORY = "@accessModelCategory"
        const val SFDC_ORDER_LINE_ID = "@sfdcOrderLineId"
        const val IS_OFFER_QUEUED = "@isOfferQueued"
        const val FORBIDDEN_CODE_SUBSCRIPTION_INACTIVE = "581"
        const val FORBIDDEN_CODE_MAX_DEVICES_COUNT_EXCEEDED = "532"
        const val FORBIDDEN_CODE_DEVICE_BLOCKED = "531"
        const val FORBIDDEN_CODE_ADS_SUBSCRIPTION_NEEDS_OPT_IN = "921"
        const val FORBIDDEN_CODE_MAX_MOBILE_COUNT_EXCEEDED = "5321"
        const val FORBIDDEN_CODE_MAX_DESKTOP_COUNT_EXCEEDED = "5322"
    }

    internal val id: String
    internal val daysToNextOptIn: Int?
    internal val startDate: String
    internal val expirationDate: String
    internal val productLength: Int
    internal val daysLeft: Int?
    internal val fruitionType: String
    internal val canAccess: Boolean
    internal val accessForbiddenCode: String
    private val catSubs: List<String>
    private val features: List<String>
    internal val pid: String
    internal val recursionStatus: RenewalStatus
    internal val paidPrice: Double
    internal val nextPrice: Double?
    internal val activationId: String?
    internal val paymentMethod: String?
    internal val paymentDate: String?
    internal val paymentCardPAN: String?
    internal val paymentCardExpiryDate: String?
    internal val creditCardStatus: String?
    internal val daysFromActivation: Int?
    internal val daysFromDeactivation: Int?
    internal val daysFromExpiration: Int?
    internal val products: List<SubscriptionItemProduct>
    internal val deviceAccessLimit: Int?
    internal val deviceAccessExceededLimit: String
    internal val deviceListPriceAccessLimit: Int?
    internal val devicePromoPriceAccessLimit: Int?
    internal val accessModel: String
    internal val accessModelCategory: String
    internal val sfdcOrderLineId: String?
    internal val isOfferQueued: Boolean

    /**
     * Maps the renewal text to RenewalStatus with an exact, case-sensitive match. For example,
     * "active" gives ACTIVE, but "Active" gives NOT_AVAILABLE. Any other value, including what
     * optString yields for a missing key, also gives NOT_AVAILABLE.
     */
    private fun recursionToRenewalStatus(recursionStatus: String?) : RenewalStatus
    {
        if(recursionStatus == null)
        {
            return RenewalStatus.NOT_AVAILABLE
        }

        when(recursionStatus)
        {
            "deactivated" ->
            {
                return RenewalStatus.DEACTIVATED
            }
            "suspended" ->
            {
                return RenewalStatus.SUSPENDED
            }
            "active" ->
            {
                return RenewalStatus.ACTIVE
            }
            "pending" ->
            {
                return RenewalStatus.PENDING
            }
            else ->
            {
                return RenewalStatus.NOT_AVAILABLE
            }
        }
    }

    /**
     * These flags use exact string equality with accessForbiddenCode, so at most one of them is
     * true at a time. For example, "5321" sets only isMaxMobileDevicesCountExceeded and not
     * isMaxDevicesCountExceeded, even though it starts with "532".
     */
    val isSubscriptionInactive: Boolean
        get() = accessForbiddenCode == FORBIDDEN_CODE_SUBSCRIPTION_INACTIVE
    val isMaxDevicesCountExceeded: Boolean
        get() = accessForbiddenCode == FORBIDDEN_CODE_MAX_DEVICES_COUNT_EXCEEDED

    val isMaxMobileDevicesCountExceeded: Boolean
        get() = accessForbiddenCode == FORBIDDEN_CODE_MAX_MOBILE_COUNT_EXCEEDED

    val isMaxDesktopDevicesCountExceeded: Boolean
        get() = accessForbiddenCode == FORBIDDEN_CODE_MAX_DESKTOP_COUNT_EXCEEDED

    val isDeviceBlocked: Boolean
        get() = accessForbiddenCode == FORBIDDEN_CODE_DEVICE_BLOCKED

    val adsSubscriptionNeedsOptIn: Boolean
        get() = accessForbiddenCode == FORBIDDEN_CODE_ADS_SUBSCRIPTION_NEEDS_OPT_IN

    /**
     * Matches whole entries of the split list, and entries are not trimmed. For example, "a, b"
     * split on "," holds " b", so hasCategory("b") is false.
     */
    internal fun hasCategory(category: String): Boolean
    {
        return catSubs.contains(category)
    }

    internal  fun hasFeature(feature: String): Boolean
    {
        return features.contains(feature)
    }

    init
    {
        // A missing id, startDate, expirationDate, productLength, fruitionType, canAccess, pid or
        // paidPrice makes the get* call throw, so no item is built.
        id = jsonData.getString(ID)
        // The value is read as text and then parsed, so a number 5 gives 5, while text that is not
        // a number gives null instead of throwing.
        daysToNextOptIn = if (jsonData.has(DAYS_TO_NEXT_OPT_IN))
        {
            jsonData.getString(DAYS_TO_NEXT_OPT_IN).toIntOrNull()
        }
        else { null }
        startDate = jsonData.getString(START_DATE)
        expirationDate = jsonData.getString(EXPIRATION_DATE)
        productLength = jsonData.getInt(PRODUCT_LENGTH)
        // When the key is present, getInt throws if the value cannot be read as a number. It does
        // not fall back to null.
        daysLeft = if (jsonData.has(DAYS_LEFT)) jsonData.getInt(DAYS_LEFT) else null
        fruitionType = jsonData.getString(FRUITION_TYPE)
        canAccess = jsonData.getBoolean(CAN_ACCESS)
        // When this key is missing, accessForbiddenCode matches none of the FORBIDDEN_CODE
        // constants, so every derived flag is false.
        accessForbiddenCode = jsonData.optString(ACCESS_FORBIDDEN_CODE)
        // A pipe anywhere takes priority over commas. For example, "a|b,c" gives ["a", "b,c"], and
        // only a string with no pipe is split on commas.
        catSubs = if(jsonData.optString(CATSUB).contains("|"))
        {
            // formato stringa con pipes
            jsonData.optString(CATSUB).split("|")
        } else
        {
            // formato stringa con comma
            jsonData.optString(CATSUB).split(",")
        }
        // Features use the same rule: split on "|" if any pipe is present, otherwise on ",".
        features = if(jsonData.optString(FEATURES).contains("|"))
        {
            // formato stringa con pipes
            jsonData.optString(FEATURES).split("|")
        }
        else
        {
            // formato stringa con comma
            jsonData.optString(FEATURES).split(",")
        }
        pid = jsonData.getString(PID)
        // A missing key goes through optString, so it ends as NOT_AVAILABLE instead of throwing.
        recursionStatus = recursionToRenewalStatus(jsonData.optString(RECURSION_STATUS))
        paidPrice = jsonData.getDouble(PAID_PRICE)
        // isNull is true both for a missing key and for a JSON null, so both give null. A value
        // that is present but not numeric makes optDouble return NaN, not null.
        nextPrice = if (!jsonData.isNull(NEXT_PRICE)) jsonData.optDouble(NEXT_PRICE) else null
        activationId = if (jsonData.has(ACTIVATION_ID)) jsonData.getString(ACTIVATION_ID) else null
        paymentMethod = if (jsonData.has(PAYMENT_METHOD)) jsonData.getString(PAYMENT_METHOD) else null
        paymentDate = if (jsonData.has(PAYMENT_DATE)) jsonData.getString(PAYMENT_DATE) else null
        // This is the only payment field that also treats an explicit JSON null as absent. The
        // fields around it check has only.
        paymentCardPAN  = if (jsonData.has(PAYMENT_CARD_PAN) && !jsonData.isNull(PAYMENT_CARD_PAN)) jsonData.getString(PAYMENT_CARD_PAN) else null // gestito anche il caso dei campi nulli
        paymentCardExpiryDate = if (jsonData.has(PAYMENT_CARD_EXPIRY_DATE)) jsonData.getString(PAYMENT_CARD_EXPIRY_DATE) else null
        creditCardStatus = if (jsonData.has(CREDIT_CARD_STATUS)) jsonData.getString(CREDIT_CARD_STATUS) else null
        // The three day counters are null only when the key is missing. A present value that is
        // not numeric makes getInt throw.
        daysFromActivation = if (jsonData.has(DAYS_FROM_ACTIVATION)) jsonData.getInt(DAYS_FROM_ACTIVATION) else null
        daysFromDeactivation = if (jsonData.has(DAYS_FROM_DEACTIVATION)) jsonData.getInt(DAYS_FROM_DEACTIVATION) else null
        daysFromExpiration = if (jsonData.has(DAYS_FROM_EXPIRATION)) jsonData.getInt(DAYS_FROM_EXPIRATION) else null

        // The products are built in a local mutable list and frozen into products after both
        // branches have run.
        val prods = mutableListOf<SubscriptionItemProduct>()
        // optJSONObject returns null when "product" holds an array, which sends control to the
        // array branch. If "product" is missing entirely, getJSONArray there throws.
        var productJson = jsonData.optJSONObject(PRODUCT)
        if(productJson != null) {
            // caso con 1 elemento in product (l'oggetto product è un json)
            prods.add(SubscriptionItemProduct(
                productId =  productJson.getString(PROD_ID),
                productDescription = productJson.optString(DESC),
                productType = productJson.optString(PROD_TYPE),
                sfdcofferid = productJson.optString("sfdcofferid")
            ))
        }
        else {
            // caso con una lista di product (l'oggetto product è un array)
            val grJson: JSONArray = jsonData.getJSONArray(PRODUCT)
            // An empty array is allowed and leaves products empty.
            val arrSize: Int = grJson.length()
            if(arrSize > 0)
            {
                // Each element must be a JSON object with "prodid", or the call throws. The
                // description, type and offer id fall back through optString.
                for (i in 0 until arrSize) {
                    prods.add(SubscriptionItemProduct(
                        productId = grJson.getJSONObject(i).getString(PROD_ID),
                        productDescription = grJson.getJSONObject(i).optString(DESC),
                        productType = grJson.getJSONObject(i).optString(PROD_TYPE),
                        sfdcofferid = grJson.getJSONObject(i).optString("sfdcofferid")
                    ))
                }
            }
        }
        // toList copies the builder, so the exposed list cannot be changed through prods.
        products = prods.toList()
        // The device limits are parsed from text. "3" gives 3, while a missing or non-numeric
        // value gives null.
        deviceAccessLimit = jsonData.optString(DEVICE_ACCESS_LIMIT).toIntOrNull()
        // This field is kept as raw text and not parsed as a number.
        deviceAccessExceededLimit = jsonData.optString(DEVICE_ACCESS_EXCEEDED_LIMIT).toString()
        deviceListPriceAccessLimit = jsonData.optString(DEVICE_LIST_PRICE_ACCESS_LIMIT).toIntOrNull()
        devicePromoPriceAccessLimit = jsonData.optString(DEVICE_PROMO_PRICE_ACCESS_LIMIT).toIntOrNull()
        accessModel = jsonData.optString(ACCESS_MODEL)
        accessModelCategory = jsonData.optString(ACCESS_MODEL_CATEGORY)
        sfdcOrderLineId = jsonData.optString(SFDC_ORDER_LINE_ID)
        // A missing key, or a value that cannot be read as a boolean, gives false.
        isOfferQueued = if (jsonData.has(IS_OFFER_QUEUED)) jsonData.optBoolean(IS_OFFER_QUEUED, false) else false
    }


}
