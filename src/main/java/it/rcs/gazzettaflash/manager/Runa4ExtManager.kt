/*
 * Wraps the RCSRuna4Ext library client behind a build flag so the app can read the user's token,
 * preferences, avatar, display name and moderation state, and manage newsletter subscriptions.
 * Every public call first checks BuildConfig.RUNA4EXT_ENABLED. When the flag is off, a call either
 * does nothing or falls back to a null or stored-email result. The library must be set up through
 * initRCSRuna4Ext before the client is used, and callers reach the one shared instance through
 * get(). Moderation data flows from the client's current user through getModerationStatus into
 * getModeration, which picks one of four callbacks.
 */
package it.rcs.gazzettaflash.manager

import android.content.Context
import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.libraries.rcsruna4ext.RCSRuna4Ext
import it.rcs.libraries.rcsruna4ext.entities.error.RUNA4ExtError
import it.rcs.libraries.rcsruna4ext.entities.newsletters.Newsletter
import it.rcs.libraries.rcsruna4ext.entities.user.RUNA4ExtUser
import java.net.URL

class Runa4ExtManager {

    /**
     * This must run before any other method here, since they all fetch the library client that
     * configure sets up. With the flag off the library stays unconfigured and every other call
     * skips it.
     */
    fun initRCSRuna4Ext(context: Context) {
        if (BuildConfig.RUNA4EXT_ENABLED) {
            RCSRuna4Ext.configure(context)
        }
    }

    fun getUserToken(
        context: Context,
        onSuccess: (token: String) -> Unit,
        onFailure: (error: RUNA4ExtError) -> Unit = {},
    ) {
        // When the flag is off or the logged-in check fails, neither callback is invoked, so the
        // caller receives no signal at all.
        if (BuildConfig.RUNA4EXT_ENABLED && sharedPreferences.isUserLogged()) {
            getClient().getToken(
                runaId = runaId,
                sessionId = runaSessionId.orEmpty(),
                onSuccess = { onSuccess(it) },
                onFailure = { onFailure(it) }
            )
        }
    }

    fun getUserPreferences(
        runaId: String?,
        sessionId: String?,
        onSuccess: (user: RUNA4ExtUser?) -> Unit,
        onFailure: (error: RUNA4ExtError) -> Unit = {},
    ) {
        // Every path ends in onSuccess. A disabled flag, a null id or a library failure all yield
        // onSuccess(null), and the passed onFailure is not called from any branch.
        if (BuildConfig.RUNA4EXT_ENABLED) {
            if (runaId != null && sessionId != null) {
                getClient().getPreferencesCached(
                    runaId = runaId,
                    sessionId = sessionId,
                    onSuccess = onSuccess,
                    onFailure = {
                        // in caso di errore l'utente viene comunque considerato valido
                        onSuccess(null)
                    })
            } else {
                onSuccess(null)
            }
        } else {
            onSuccess(null)
        }
    }

    val userImage: String? get() {
        // The avatar URL is returned only when the flag is on and the logged-in check passes;
        // otherwise the result is null.
        return if (BuildConfig.RUNA4EXT_ENABLED && sharedPreferences.isUserLogged()) {
            getUserAvatar()?.avatarURL
        } else {
            null
        }
    }

    val userName: String? get() {
        // The nickname from the library's current user is preferred. Without a nickname, or with
        // the flag off, the email kept in sharedPreferences is used, and it may itself be null.
        return if (BuildConfig.RUNA4EXT_ENABLED) {
            if (getUserNickname() != null) {
                getUserNickname()?.name
            } else {
                sharedPreferences.userEmail
            }
        } else {
            sharedPreferences.userEmail
        }
    }

    /**
     * Gestione stato avatar e nome utente
     *
     * Stato: true = APPROVED, null = MODERATING, false = altro stato o utente assente.
     * Ogni callback riceve null e lo stato del nickname.
     *
     * @param onAvatarAndNicknameApproved avatar e nickname approvati
     * @param onAvatarAndNicknameNull avatar e nickname in moderazione
     * @param onAvatarOrNicknameApproved solo uno tra avatar e nickname approvato
     * @param onAvatarAndNicknameDisapproved avatar e nickname non approvati
     */
    fun getModeration(
        onAvatarAndNicknameApproved: (Boolean?, Boolean?) -> Unit,
        onAvatarAndNicknameNull: (Boolean?, Boolean?) -> Unit,
        onAvatarOrNicknameApproved: (Boolean?, Boolean?) -> Unit,
        onAvatarAndNicknameDisapproved: (Boolean?, Boolean?) -> Unit,
    ) {
        // Example: avatar APPROVED and nickname MODERATING give (true, null). That pair is not
        // both true, not both null and not both non-true, so the final branch fires
        // onAvatarOrNicknameApproved(null, null). With no current user the status is (false,
        // false), which reaches onAvatarAndNicknameDisapproved.
        getModerationStatus { statusAvatar, statusNickname ->
            // avatar e nickname approvati
            if (statusAvatar == true && statusNickname == true) {
                onAvatarAndNicknameApproved(
                    null,
                    statusNickname
                )
            }
            // avatar e nickname in moderazione
            else if (statusAvatar == null && statusNickname == null) {
                onAvatarAndNicknameNull(
                    null,
                    statusNickname
                )
            }
            // nessuno dei due approvato
            else if (statusAvatar != true && statusNickname != true) {
                // i casi misti (in moderazione / non approvato) non sono gestiti
                if (statusAvatar == false && statusNickname == false) {
                    onAvatarAndNicknameDisapproved(
                        null,
                        statusNickname
                    )
                }
            }
            else {
                onAvatarOrNicknameApproved(
                    null,
                    statusNickname
                )
            }
        }
    }

    //==============================================================================================
    // NEWSLETTER
    //==============================================================================================

    fun getNewsletters(
        runaId: String,
        sessionId: String,
        newsletterWhitelistUrl: String,
        isUserSubscribed: Boolean,
        onSuccess: (List<Newsletter>) -> Unit,
        onFailure: (RUNA4ExtError) -> Unit,
    ){
        if (BuildConfig.RUNA4EXT_ENABLED) {
            // URL construction throws MalformedURLException for a malformed whitelist string
            // before any request is made.
            RCSRuna4Ext
                .client()
                .getUserNewsletters(
                    runaId = runaId,
                    sessionId = sessionId,
                    whitelistUrl = URL(newsletterWhitelistUrl),
                    isUserSubscribed = isUserSubscribed,
                    onSuccess = { onSuccess(it) },
                    onFailure = { onFailure(it) }
                )
        }
    }

    fun setNewsletterStatus(
        runaId: String?,
        sessionId: String?,
        newsletterId: String,
        isEnabled: Boolean,
        onResponse: () -> Unit,
    ){
        // Success and failure both end in the same onResponse, so the caller learns only that the
        // request finished. With the flag off or a null id, onResponse is never called.
        if (BuildConfig.RUNA4EXT_ENABLED && runaId != null && sessionId != null) {
            RCSRuna4Ext
                .client()
                .setUserNewsletterStatus(
                    runaId = runaId,
                    sessionId = sessionId,
                    newsletterId = newsletterId,
                    isNewsletterEnabled = isEnabled,
                    onSuccess = { onResponse() },
                    onFailure = { onResponse() }
                )
        }
    }

    //==============================================================================================
    // UTILITIES
    //==============================================================================================

    fun logout() {
        if (BuildConfig.RUNA4EXT_ENABLED) {
            // This signs out the library client only; nothing in sharedPreferences is changed by
            // this method.
            getClient().logout()
        }
    }

    //==============================================================================================
    // PRIVATE
    //==============================================================================================

    private fun getClient(): RCSRuna4Ext {
        return RCSRuna4Ext.client()
    }

    private fun getCurrentUser(): RUNA4ExtUser? {
        return if (BuildConfig.RUNA4EXT_ENABLED) {
            getClient().currentUser
        } else {
            null
        }
    }

    private fun getUserAvatar(): RUNA4ExtUser.Avatar? {
        return getCurrentUser()?.avatar
    }

    private fun getUserNickname(): RUNA4ExtUser.Nickname? {
        return getCurrentUser()?.nickname
    }

    private fun getModerationStatus(
        onStatus: (statusAvatar: Boolean?, statusNickname: Boolean?) -> Unit,
    ) {
        // Each moderation status is mapped to a three-valued flag: APPROVED becomes true,
        // MODERATING becomes null and any other status becomes false.
        getCurrentUser()?.let { currentUser ->
            var statusAvatar: Boolean? = false
            var statusNickname: Boolean? = false

            when (currentUser.avatar.moderationStatus) {
                RUNA4ExtUser.ModerationStatus.MODERATING -> statusAvatar = null
                RUNA4ExtUser.ModerationStatus.APPROVED -> statusAvatar = true
                else -> statusAvatar = false
            }

            when (currentUser.nickname.moderationStatus) {
                RUNA4ExtUser.ModerationStatus.MODERATING -> statusNickname = null
                RUNA4ExtUser.ModerationStatus.APPROVED -> statusNickname = true
                else -> statusNickname = false
            }

            onStatus(statusAvatar, statusNickname)

        } ?: run {
            // With no current user, which includes the flag being off, both flags are reported as
            // false.
            onStatus(false, false)
        }
    }

    // SINGLETON

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: Runa4ExtManager? = null

        fun get(): Runa4ExtManager {
            return instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = Runa4ExtManager()
                }
                return instance!!
            }
        }
    }
}
