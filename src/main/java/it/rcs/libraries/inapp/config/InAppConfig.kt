/*
 * Gathers the parsed JSON settings and the caller's formatting strings into one read-only
 * configuration object. Property initializers and the init block run in declaration order, so
 * EndpointsConfiguration is built first, and its JSONException on missing keys aborts construction
 * before subscription types are parsed. The init block then turns the optional subscription_types
 * array into SubscriptionType objects and reads the optional family access-model identifiers.
 * Endpoint and formatting getters only forward to the two held objects on every access.
 */
package it.rcs.libraries.inapp.config

import org.json.JSONObject

class InAppConfig(jsonConfig: JSONObject, private val formattingConfig: FormattingConfiguration) {

    private val endpointsConfig = EndpointsConfiguration(jsonConfig)
    private val subscriptionTypes: List<SubscriptionType>
    val familyParentAccessModelIdentifier: String?
    val familyChildAccessModelIdentifier: String?

    companion object {
        const val SUBSCRIPTION_TYPES = "subscription_types"
        const val ACCESS_MODEL = "access_model"
        const val FAMILY_CHILD_ACCESS_MODEL = "family_child_access_model"
        const val FAMILY_PARENT_ACCESS_MODEL = "family_parent_access_model"
    }

    init {
        // A missing or non-array subscription_types value leaves the list empty rather than
        // failing.
        val jsonSubscriptionTypesArray = jsonConfig.optJSONArray(SUBSCRIPTION_TYPES)
        val subscriptionTypes: MutableList<SubscriptionType> = ArrayList()
        if (jsonSubscriptionTypesArray != null) {
            val size = jsonSubscriptionTypesArray.length()
            if (size > 0) {
                var i = 0
                // Runs once for each index from 0 to size-1; the size check above keeps an empty
                // array from reaching getJSONObject(0). Any element that is not a JSON object
                // throws and aborts construction.
                while (true) {
                    val element = jsonSubscriptionTypesArray.getJSONObject(i)
                    subscriptionTypes.add(SubscriptionType(element))
                    if (++i >= size) break
                }
            }
        }
        // Stores a read-only copy, so callers of getSubscriptionTypes cannot change it through the
        // mutable local.
        this.subscriptionTypes = subscriptionTypes.toList()

        val jsonConfigAccessModel = jsonConfig.optJSONObject(ACCESS_MODEL);

        // Both identifiers are vals, so they must be assigned on every path through this branch.
        if(jsonConfigAccessModel != null) {
            // The safe cast gives null both when the key is absent and when the value is not a
            // string, such as a number.
            familyChildAccessModelIdentifier = jsonConfigAccessModel.opt(FAMILY_CHILD_ACCESS_MODEL) as? String
            familyParentAccessModelIdentifier = jsonConfigAccessModel.opt(FAMILY_PARENT_ACCESS_MODEL) as? String
        } else {
            familyChildAccessModelIdentifier = null
            familyParentAccessModelIdentifier = null
        }
    }

    val catalogEndpoint: String
        get() = endpointsConfig.catalogEndpoint

    val catalogByNameEndpoint: String
        get() = endpointsConfig.catalogByNameEndpoint

    val checkSubscriptionsEndpoint: String
        get() = endpointsConfig.checkSubscriptionsEndpoint

    val checkSubscriptionExtendedEndpoint: String
        get() = endpointsConfig.checkSubscriptionsExtendedEndpoint

    val extendSubscriptionEndpoint: String
        get() = endpointsConfig.extendSubscriptionEndpoint

    val swgRestoreEntitlementsEndpoint: String
        get() = endpointsConfig.swgRestoreEntitlementsEndpoint

    val getDevicesEndpoint: String
        get() = endpointsConfig.getDevicesEndpoint

    val resetDevicesEndpoint: String
        get() = endpointsConfig.resetDevicesEndpoint

    val getDevicesByAppCategoryEndpoint: String
        get() = endpointsConfig.getDevicesByAppCategoryEndpoint

    val myDeviceEndpoint: String
        get() = endpointsConfig.myDeviceEndpoint

    val deviceDisconnectEndpoint: String
        get() = endpointsConfig.deviceDisconnectEndpoint

    val deviceDisconnectAllEndpoint: String
        get() = endpointsConfig.deviceDisconnectAllEndpoint

    val deviceResetByAppCategoryEndpoint: String
        get() = endpointsConfig.deviceResetByAppCategoryEndpoint

    val deviceLogoutEndpoint: String
        get() = endpointsConfig.deviceLogoutEndpoint

    val sendActivationMailEndpoint: String
        get() = endpointsConfig.sendActivationEmailEndpoint

    val validateSessionEndpoint: String
        get() = endpointsConfig.validateSessionEndpoint

    val decimalSeparator: String
        get() = formattingConfig.decimalSeparator

    val currencySymbol: String
        get() = formattingConfig.currencySymbol

    val dayLength: String
        get() = formattingConfig.dayLength

    val weekLength: String
        get() = formattingConfig.weekLength

    val monthLength: String
        get() = formattingConfig.monthLength

    val yearLength: String
        get() = formattingConfig.yearLength

    fun getSubscriptionTypes(): List<SubscriptionType> = subscriptionTypes
}
