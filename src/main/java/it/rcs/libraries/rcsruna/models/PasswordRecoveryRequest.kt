/*
 * Bundles the email with optional application, provider and UserTracking values into one
 * Gson-mapped, Parcelable object; only email lacks a default, so Kotlin callers must always supply
 * it.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class PasswordRecoveryRequest(

    @SerializedName("applicationId")
    @Expose
    val applicationId: String? = null,

    @SerializedName("providerId")
    @Expose
    val providerId: String? = null,

    @SerializedName("userTracking")
    @Expose
    val userTracking: UserTracking? = null,

    @SerializedName("email")
    @Expose
    val email: String
) : Parcelable
