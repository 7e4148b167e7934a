/*
 * Caller-supplied display strings that InAppConfig re-exposes through its formatting getters.
 */
package it.rcs.libraries.inapp.config

data class FormattingConfiguration(
    val decimalSeparator: String,
    val currencySymbol: String,
    val dayLength: String,
    val weekLength: String,
    val monthLength: String,
    val yearLength: String
)
