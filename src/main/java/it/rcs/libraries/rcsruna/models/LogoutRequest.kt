/*
 * Groups provider, application and session identifiers, mapped by Gson to the annotated JSON keys
 * and made Parcelable by Parcelize.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * All fields default to null, so Kotlin also emits a no-argument constructor.
 */
@Parcelize
data class LogoutRequest(

    @SerializedName("providerId")
    @Expose
    val providerId: String? = null,

    @SerializedName("applicationId")
    @Expose
    val applicationId: String? = null,

    @SerializedName("sessionId")
    @Expose
    val sessionId: String? = null

) : Parcelable
