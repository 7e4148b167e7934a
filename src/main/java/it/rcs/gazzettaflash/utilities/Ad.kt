/*
 * String constants for ad providers and display rules, grouped into nested objects so callers
 * write Ad.Provider.GOOGLE.
 */
package it.rcs.gazzettaflash.utilities

object Ad {
    object Provider {
        const val GOOGLE = "gam"
        const val PUBMATIC_AMZN_GAM = "pubmatic_amzn_gam"
        const val PUBMATIC_GAM = "pubmatic_gam"
    }

    object DisplayRules {
        const val ACTIONS = "actions"
        const val SCHEDULED = "scheduled"
    }
}
