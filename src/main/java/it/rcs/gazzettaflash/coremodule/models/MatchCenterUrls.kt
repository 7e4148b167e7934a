/*
 * Holds the strings of the JSON array regexes as a nullable parcelable list, null when the key is
 * absent.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MatchCenterUrls(
    @SerializedName("regexes") @Expose
    val regexes: List<String>? = null,
) : Parcelable
