/*
 * Classifies how a subscription was paid for and keeps the card details that go with it. The
 * constructor takes one of two paths. With a non-empty card number, it works out the brand from
 * the leading digits and keeps the date, number, expiry and a parsed status. Otherwise the payment
 * method name alone decides the type, and every card field stays null. The read-only properties
 * only expose the private fields the constructor set.
 */
package it.rcs.libraries.inapp.entities.subscriptions

import java.util.Locale

class PaymentMethod(paymentMethod: String, paymentDate: String?, creditCardNumber: String?, creditCardExpiryDate: String?, creditCardStatus: String?) {

    private var _type = PaymentMethodType.OTHER
    private var _paymentDate : String? = null
    private var _creditCardNumber: String? = null
    private var _creditCardExpiryDate: String? = null
    /**
     * Stays UNKNOWN when there is no card number or no status string.
     */
    private var _creditCardStatus = PaymentMethodValidity.UNKNOWN

    enum class PaymentMethodType { AMEX, DINERS, DISCOVER, ENROUTE, JCB, MASTERCARD, MAESTRO, VISA, ITUNES, GOOGLE, PAYPAL, CARTADOCENTE, OTHER }

    enum class PaymentMethodValidity {VALID, NOT_VALID, UNKNOWN, EXPIRING, EXPIRED }

    init {
        // A null card number counts as empty, so it takes the name-based branch below.
        if ((creditCardNumber?:"").isNotEmpty()) {

            _type = paymentMethodTypeFromCardNumber(creditCardNumber!!)

            _paymentDate            = paymentDate
            _creditCardNumber       = creditCardNumber
            _creditCardExpiryDate   = creditCardExpiryDate

            if (creditCardStatus != null) {
                // Status text that matches none of the cases below stays NOT_VALID, e.g. "blocked"
                // gives NOT_VALID, while "Expired" gives EXPIRED after lowercasing.
                _creditCardStatus = PaymentMethodValidity.NOT_VALID

                when(creditCardStatus.lowercase(Locale.ROOT)) {
                    "expired" -> _creditCardStatus = PaymentMethodValidity.EXPIRED
                    "expiring" -> _creditCardStatus = PaymentMethodValidity.EXPIRING
                    "valid" -> _creditCardStatus = PaymentMethodValidity.VALID
                }
            }


        } else {

            // Names match exactly and case-sensitively, so "paypal" or "Google" fall to OTHER.
            _type = when(paymentMethod) {
                "Paypal" -> PaymentMethodType.PAYPAL
                "google" -> PaymentMethodType.GOOGLE
                "itunes" -> PaymentMethodType.ITUNES
                "Carta Docente" -> PaymentMethodType.CARTADOCENTE
                else -> PaymentMethodType.OTHER
            }
        }
    }

    val type: PaymentMethodType
        get() = _type

    val paymentDate: String?
        get()  { return _paymentDate }

    val creditCardNumber: String?
        get()  { return _creditCardNumber }

    val creditCardExpiryDate: String?
        get()  { return _creditCardExpiryDate }

    val creditCardStatus: PaymentMethodValidity
        get() = _creditCardStatus

    private fun paymentMethodTypeFromCardNumber(creditCardNumber: String): PaymentMethodType {

        // Non-digit prefixes become -1, which lies in no range, so such numbers can only match the
        // string-prefix tests.
        val creditCardPrefix6 = (creditCardNumber.substring(0,6).toIntOrNull() ?: -1)
        var creditCardPrefix4 = (creditCardNumber.substring(0,4).toIntOrNull() ?: -1)

        // Order matters because Discover's ranges sit inside Maestro's 560000..643999, so Discover
        // must be tested first; e.g. 601100 gives DISCOVER, but 601110 falls through to MAESTRO.
        if (isAmex(creditCardNumber)) { return PaymentMethodType.AMEX }
        if (isDiners(creditCardPrefix6)) { return PaymentMethodType.DINERS }
        if (isDiscover(creditCardPrefix6)) { return PaymentMethodType.DISCOVER }
        if (isEnRoute(creditCardNumber)) { return PaymentMethodType.ENROUTE }
        // JCB is tested on the first four digits, e.g. "3530..." gives 3530, which lies in
        // 3528..3589.
        if (isJcb(creditCardPrefix4)) { return PaymentMethodType.JCB }
        if (isMastercard(creditCardPrefix6)) { return PaymentMethodType.MASTERCARD }
        if (isMaestro(creditCardPrefix6)) { return PaymentMethodType.MAESTRO }
        // Visa comes last and matches any remaining number that starts with 4.
        if (isVisa(creditCardNumber)) { return PaymentMethodType.VISA }

        return PaymentMethodType.OTHER

    }

    private fun isAmex(creditCardNumber: String): Boolean {
        return (creditCardNumber.startsWith("34") || creditCardNumber.startsWith("37"))
    }

    private fun isEnRoute(creditCardNumber: String): Boolean {
        return (creditCardNumber.startsWith("2014") || creditCardNumber.startsWith("2149"))
    }

    private fun isVisa(creditCardNumber: String): Boolean {
        return (creditCardNumber.startsWith("4"))
    }

    private fun isDiners(creditCardPrefix: Int): Boolean {
        return ((creditCardPrefix in 300000..305999) || (creditCardPrefix in 309500..309599) || (creditCardPrefix in 360000..369999) || (creditCardPrefix in 380000..399999))
    }

    private fun isDiscover(creditCardPrefix: Int): Boolean {
        return ((creditCardPrefix in 601100..601109) || (creditCardPrefix in 601120..601149) || (creditCardPrefix == 601174) || (creditCardPrefix in 601177..601179) || (creditCardPrefix in 601186..601199) || (creditCardPrefix in 644000..659999))
    }

    private fun isJcb(creditCardPrefix: Int): Boolean {
        return (creditCardPrefix in 3528..3589)
    }

    private fun isMaestro(creditCardPrefix: Int): Boolean {
        return ((creditCardPrefix in 500000..509999) || (creditCardPrefix in 560000..643999) || (creditCardPrefix in 660000..699999))
    }

    private fun isMastercard(creditCardPrefix: Int): Boolean {
        // Covers both the 222100..272099 and 510000..559999 six-digit bands, e.g. 222100 and
        // 559999 both match.
        return ((creditCardPrefix in 222100..272099) || (creditCardPrefix in 510000..559999))
    }

}
