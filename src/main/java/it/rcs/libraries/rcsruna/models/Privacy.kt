/*
 * Holds three nullable Boolean flags, others, rcs and tracking, so an unset value stays distinct
 * from false through both Gson and Parcelize.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Privacy(
    @SerializedName("others")
    @Expose
    val others: Boolean? = null,

    @SerializedName("rcs")
    @Expose
    val rcs: Boolean? = null,

    @SerializedName("tracking")
    @Expose
    val tracking: Boolean? = null
) : Parcelable
