/*
 * Fixed values: the web root, timing limits, onboarding step ids, a notification flag and the
 * user-agent string.
 */
package it.rcs.gazzettaflash.utilities

object Value {
    // <editor-fold defaultstate="collapsed" desc="VALUE">
    const val WEB_ROOT: String = "https://www.newsportal.example/"

    /**
     * 5 * 60 * 1000 = 300,000, which is five minutes when read as milliseconds.
     */
    const val NEW_CONTENTS_MAX_WAIT_TIME: Long = 5 * 60 * 1000

    // ON BOARDING
    const val ON_BOARDING_STEP_1 = "1"
    const val ON_BOARDING_STEP_2 = "2"
    const val ON_BOARDING_STEP_3 = "3"

    const val HIDE_ONLY_NOTIFICATIONS = "hide-only-notification"

    const val USER_AGENT: String = "Mozilla/5.0 (Linux; Android 16; Pixel 9 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.7499.110 Mobile Safari/537.36"

    /**
     * 365 * 24 * 60 * 60 = 31,536,000, one 365-day year in seconds.
     */
    const val COOKIE_APW_AUTH_EXPIRES_IN: Long = 365 * 24 * 60 * 60
    // </editor-fold>
}
