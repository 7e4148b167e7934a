/*
 * Gson body for an account activation request: token is the only required field, and
 * SerializedName fixes each JSON key whatever the property is called.
 */
package it.rcs.libraries.rcsruna.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivateAccountRequest(
    @Expose
    @SerializedName("applicationId")
    val applicationId: String? = null,
    @Expose
    @SerializedName("userTracking")
    val userTracking: UserTracking? = null,
    @Expose
    @SerializedName("token")
    val token: String
)
