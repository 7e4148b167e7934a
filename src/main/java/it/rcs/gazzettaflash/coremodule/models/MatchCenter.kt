/*
 * Carries one team identifier, read from the JSON key teamId, as a nullable parcelable string.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MatchCenter(
    @SerializedName("teamId") @Expose
    val teamId: String? = null,
) : Parcelable
