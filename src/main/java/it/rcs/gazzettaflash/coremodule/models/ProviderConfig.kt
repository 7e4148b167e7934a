/*
 * Parcelable Gson model grouping the optional pubmatic and amazon settings; either is null when
 * its JSON key is missing.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProviderConfig(
    @Expose @SerializedName("pubmatic") val pubMaticConfig: PubMaticConfig? = null,
    @Expose @SerializedName("amazon") val amazonConfig: AmazonConfig? = null,
) : Parcelable
