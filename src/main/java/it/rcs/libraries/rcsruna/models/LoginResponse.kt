/*
 * Models the login reply (status, session id, user, error and links), decoded from JSON by
 * jsonToObject and carried across Android components as a Parcelable. writeToParcel and
 * createFromParcel mirror each other field by field in one fixed order. Every nullable field
 * except sessionId is preceded by an int presence flag, while sessionId goes through writeString
 * and readString directly.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginResponse (
    @Expose
    @SerializedName("status")
    val status: Int? = null,
    @Expose
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @Expose
    @SerializedName("user")
    val user: UserResponse? = null,

    @Expose
    @SerializedName("error")
    val error: ErrorResponse? = null,

    @Expose
    @SerializedName("links")
    val links: LinkUserLogged? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // status needs its own flag because a bare int cannot encode null. For example, status
            // 200 writes 1 then 200, while a null status writes only 0.
            if (status == null) writeInt(0) else { writeInt(1); writeInt(status) }
            writeString(sessionId)
            if (user == null) writeInt(0) else { writeInt(1); user.writeToParcel(parcel, flags) }
            if (error == null) writeInt(0) else { writeInt(1); error.writeToParcel(parcel, flags) }
            if (links == null) writeInt(0) else { writeInt(1); links.writeToParcel(parcel, flags) }
        }
    }
    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        /**
         * Any exception Gson throws, such as on malformed JSON, is caught and turned into a null
         * result. Callers therefore get null instead of an exception and must check for it.
         */
        fun jsonToObject(strJson: String?): LoginResponse? {
            var objectUserResponse: LoginResponse? = null
            try {
                val gson = Gson()
                objectUserResponse = gson.fromJson(strJson, LoginResponse::class.java)
            } catch (e: java.lang.Exception) {
                objectUserResponse = null
            }
            return objectUserResponse
        }

        override fun createFromParcel(parcel: Parcel): LoginResponse {
            // For status, the first readInt is the presence flag, and the second, read only when
            // the flag is nonzero, is the status value itself.
            return LoginResponse(
                status = if (parcel.readInt() == 0) null else parcel.readInt(),
                sessionId = parcel.readString(),
                user = if (parcel.readInt() == 0) null else UserResponse.CREATOR.createFromParcel(parcel),
                error = if (parcel.readInt() == 0) null else ErrorResponse.CREATOR.createFromParcel(parcel),
                links = if (parcel.readInt() == 0) null else LinkUserLogged.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LoginResponse?> {
            return arrayOfNulls(size)
        }
    }
}
