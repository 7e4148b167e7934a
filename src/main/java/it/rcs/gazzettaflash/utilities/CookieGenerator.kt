package it.rcs.gazzettaflash.utilities

import android.util.Base64
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Builds the value of the apw_auth cookie, which tells the site's paywall which app user is
 * reading: the RUNA id, the RUNA session (absent for anonymous users) and the validity window.
 */
class CookieGenerator {

    /**
     * Returns the payload as URL-safe Base64 without padding or line breaks, so it can be used
     * as a cookie value as it is. The expiry is maxAgeSeconds after now, in epoch seconds.
     */
    fun getApwAuthCookie(runaId: String, sessionId: String?, maxAgeSeconds: Int): String {
        val issuedAt = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val payload = JSONObject().apply {
            put(KEY_RUNA_ID, runaId)
            // A null session leaves the key out, which marks an anonymous reader.
            sessionId?.let { put(KEY_SESSION_ID, it) }
            put(KEY_ISSUED_AT, issuedAt)
            put(KEY_EXPIRES_AT, issuedAt + maxAgeSeconds)
        }
        return Base64.encodeToString(
            payload.toString().toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
    }

    companion object {
        private const val KEY_RUNA_ID = "runa_id"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_ISSUED_AT = "iat"
        private const val KEY_EXPIRES_AT = "exp"
    }
}
