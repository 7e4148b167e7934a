/*
 * Parcelable Gson model holding the amzn_slot_uuid value, which stays null if the JSON lacks it.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AmazonConfig(
    @Expose @SerializedName("amzn_slot_uuid") val amazonSlotUUID: String? = null
) : Parcelable
