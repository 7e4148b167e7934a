/*
 * Parcelable Gson model for PubMatic settings: pub_id as text and profile_id as a number, each
 * null if omitted.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PubMaticConfig(
    @Expose @SerializedName("pub_id") val pubId: String? = null,
    @Expose @SerializedName("profile_id") val profileId: Int? = null

) : Parcelable
