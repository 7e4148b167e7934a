/*
 * Models a nullable status, session identifier and ErrorResponse, with a companion parser that
 * builds this type from JSON text.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class RefreshTokenResponse(

	@SerializedName("status")
	@Expose
	val status: Int? = null,

	@SerializedName("sessionId")
	@Expose
	val sessionId: String? = null,

	@SerializedName("error")
	@Expose
	val error: ErrorResponse? = null

) : Parcelable {

    //region -*- Helper methods -*-

    companion object {
        fun jsonToObject(strJson: String?): RefreshTokenResponse? = try { Gson().fromJson(strJson, RefreshTokenResponse::class.java) } catch(e: Exception) { null }
    }

    //endregion

}
