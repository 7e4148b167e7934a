/*
 * Holds the top-level configuration decoded from JSON by Gson, binding each property to the key
 * named in its SerializedName annotation and being Parcelable so the whole tree can travel in a
 * Bundle or Intent.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable with a null default, so a section missing from the JSON stays null
 * and callers must check it before use.
 */
@Parcelize
data class MasterResponse(
    @SerializedName("home_refresh") @Expose
    val homeRefresh: HomeRefresh? = null,
    @SerializedName("urls") @Expose
    val urls: Urls? = null,
    @SerializedName("login_visibility") @Expose
    val loginVisibility: LoginVisibility? = null,
    @SerializedName("privacy") @Expose
    val privacyConsent: PrivacyConsent? = null,
    @SerializedName("webview_whitelist") @Expose
    val webviewWhitelist: WebviewWhitelist? = null,
    @SerializedName("publication_ids") @Expose
    val publicationIds: List<String>? = null,
    @SerializedName("push_notifications") @Expose
    val pushNotifications: PushNotifications? = null,
    @SerializedName("digital_edition") @Expose
    val digitalEdition: DigitalEdition? = null,
    @SerializedName("subscriptions") @Expose
    val subscriptions: Pids? = null,
    @SerializedName("mc_urls") @Expose
    val matchCenterUrls: MatchCenterUrls? = null,
) : Parcelable
