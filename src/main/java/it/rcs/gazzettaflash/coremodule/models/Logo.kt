/*
 * Holds a logo's optional string fields, read by Gson and passed between Android components as a
 * Parcelable; each field defaults to null.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only text and icon are var, so they can be changed after parsing; icon is read from the JSON key
 * "side_icon_name", not "icon".
 */
@Parcelize
data class Logo(


        @SerializedName("type")
        @Expose
        val type: String? = null,

        @SerializedName("text")
        @Expose
        var text: String? = null,


        @SerializedName("color")
        @Expose
        val color: String? = null,

        @SerializedName("url")
        @Expose
        val url: String? = null,


        @SerializedName("name")
        @Expose
        val name: String? = null,

        @SerializedName("side_icon_name")
        @Expose
        var icon: String? = null

): Parcelable
