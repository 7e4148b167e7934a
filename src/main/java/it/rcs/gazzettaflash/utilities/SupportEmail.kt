package it.rcs.gazzettaflash.utilities

object SupportEmail {
    val MAIL_ACCOUNT = "support@newsportal.example"
    /**
     * Prefix for a mailto URI; MAIL_ACCOUNT is appended to form the link.
     */
    const val MAIL_URI = "mailto:"
}
