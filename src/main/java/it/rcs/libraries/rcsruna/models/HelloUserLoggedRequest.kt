/*
 * Holds the session and application identifiers sent with a hello request for a logged-in user,
 * mapped to JSON by Gson and made Parcelable as two strings.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HelloUserLoggedRequest(
        @get:JvmName("getSessionId")
        @SerializedName("sessionId")
        @Expose
        val sessionId: String? = null,
        @get:JvmName("getApplicationId")
        @SerializedName("applicationId")
        @Expose
        val applicationId: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeString(applicationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HelloUserLoggedRequest> {
        override fun createFromParcel(parcel: Parcel): HelloUserLoggedRequest {
            // Kotlin evaluates arguments left to right, so the first string read becomes
            // sessionId, matching the order used in writeToParcel.
            return HelloUserLoggedRequest(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<HelloUserLoggedRequest?> {
            return arrayOfNulls(size)
        }
    }
}
