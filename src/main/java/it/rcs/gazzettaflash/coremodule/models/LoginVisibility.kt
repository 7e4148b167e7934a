/*
 * Carries two nullable flags, read from the JSON keys "facebook" and "google", that can be passed
 * between Android components as a Parcelable.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both flags default to true when left out of the constructor call.
 */
@Parcelize
data class LoginVisibility (
        @SerializedName("facebook")
        @Expose
        val facebook: Boolean?=true,
        @SerializedName("google")
        @Expose
        val google: Boolean?=true
): Parcelable
