/*
 * Pairs an optional type and path, read by Gson from JSON keys of the same names, into a
 * Parcelable value; both default to null.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LogoPassion(

        @SerializedName("type")
        @Expose
        val type: String? = null,

        @SerializedName("path")
        @Expose
        val path: String? = null

): Parcelable
