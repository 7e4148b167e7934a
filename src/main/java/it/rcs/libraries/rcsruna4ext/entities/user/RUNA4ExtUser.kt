/*
 * Builds a user's profile from a UserPreferences store when constructed. It reads optional
 * MyGazzetta preferences, then resolves an avatar and a nickname, each tagged with a moderation
 * status. Keys and the avatar host are read from RCSRuna4Ext.client().configuration, so that
 * client must be set up before construction. All three properties have private setters and are
 * assigned only in init.
 */
package it.rcs.libraries.rcsruna4ext.entities.user

import it.rcs.libraries.rcsruna4ext.RCSRuna4Ext
import it.rcs.libraries.rcsruna4ext.entities.preferences.MyGazzettaPreferences
import it.rcs.libraries.rcsruna4ext.entities.preferences.UserPreferences
import org.json.JSONException

class RUNA4ExtUser @Throws(JSONException::class) constructor(private val preferences: UserPreferences) {
    enum class ModerationStatus {
        APPROVED,
        MODERATING,
        REJECTED,
        NOT_PROVIDED
    }

    data class Avatar(
        val avatarURL: String?,
        val moderationStatus: ModerationStatus,
    )

    data class Nickname(
        val name: String?,
        val moderationStatus: ModerationStatus,
    )

    /**
     * Default only; every branch of the avatar chain in init replaces it.
     */
    var avatar = Avatar(null, ModerationStatus.NOT_PROVIDED)
        private set

    var myGazzettaPreferences: MyGazzettaPreferences? = null
        private set

    var nickname = Nickname(null, ModerationStatus.NOT_PROVIDED)
        private set

    init {
        // Skipped when no key is configured or no value is stored, leaving myGazzettaPreferences
        // null; the constructor declares JSONException for this path.
        RCSRuna4Ext.client().configuration.myGazzettaKey?.let { myGazzettaKey ->
            preferences.get(myGazzettaKey)?.let { myGazzettaJSON ->
                this.myGazzettaPreferences = MyGazzettaPreferences(myGazzettaJSON)
            }
        }

        // Keys are tried in order: moderated, then moderating, then rejected, stopping at the
        // first present one. The URL is avatarHost plus "/" plus the stored value, e.g. host "h"
        // and value "a.png" give "h/a.png".
        preferences.get(RCSRuna4Ext.client().configuration.moderatedAvatarKey)?.let { avatar ->
            this.avatar = Avatar(
                RCSRuna4Ext.client().configuration.avatarHost + "/" + avatar,
                moderationStatus = ModerationStatus.APPROVED
            )
        } ?: run {
            preferences.get(RCSRuna4Ext.client().configuration.moderatingAvatarKey)?.let { avatar ->
                this.avatar = Avatar(
                    RCSRuna4Ext.client().configuration.avatarHost + "/" + avatar,
                    moderationStatus = ModerationStatus.MODERATING
                )
            } ?: run {
                // Only the key's presence matters here; a rejected avatar keeps no URL.
                preferences.get(RCSRuna4Ext.client().configuration.rejectedAvatarKey)?.let {
                    this.avatar = Avatar(null, moderationStatus = ModerationStatus.REJECTED)
                } ?: run {
                    this.avatar = Avatar(null, moderationStatus = ModerationStatus.NOT_PROVIDED)
                }
            }
        }

        // Same precedence as the avatar, but the stored string is used as the name as-is.
        preferences.get(RCSRuna4Ext.client().configuration.moderatedNickNameKey)?.let { nickname ->
            this.nickname = Nickname(nickname, moderationStatus = ModerationStatus.APPROVED)
        } ?: run {
            preferences.get(RCSRuna4Ext.client().configuration.moderatingNickNameKey)?.let { nickName ->
                this.nickname = Nickname(nickName, moderationStatus = ModerationStatus.MODERATING)
            } ?: run {
                preferences.get(RCSRuna4Ext.client().configuration.rejectedNickNameKey)?.let {
                    // A rejected nickname discards the stored value.
                    this.nickname = Nickname(null, moderationStatus = ModerationStatus.REJECTED)
                } ?: run {
                    this.nickname = Nickname(null, moderationStatus = ModerationStatus.NOT_PROVIDED)
                }
            }
        }
    }
}
