/*
 * Carries session, application and provider identifiers; with default Gson settings, any field
 * still null is left out of the JSON rather than written as null.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class RefreshTokenRequest(

	@SerializedName("sessionId")
	@Expose
	val sessionId: String? = null,

	@SerializedName("applicationId")
	@Expose
	val applicationId: String? = null,

	@SerializedName("providerId")
	@Expose
	val providerId: String? = null

) : Parcelable
