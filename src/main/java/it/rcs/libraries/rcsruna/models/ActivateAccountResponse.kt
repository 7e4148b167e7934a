/*
 * Gson reply to an activation; sessionId is null when the body has none.
 */
package it.rcs.libraries.rcsruna.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivateAccountResponse(
    @Expose
    @SerializedName("sessionId")
    val sessionId: String? = null
)
