/*
 * Holds the provider, application and session identifiers of a user-data request, mapped to JSON
 * keys by Gson and made Parcelable by writing the three strings in a fixed order. createFromParcel
 * reads them back in that order, so reordering either side would swap values between fields.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetUserDataRequest(
        @get:JvmName("getProviderId")
        @SerializedName("providerId")
        @Expose
        val providerId: String? = null,
        @get:JvmName("getApplicationId")
        @SerializedName("applicationId")
        @Expose
        val applicationId: String? = null,
        @get:JvmName("getSessionId")
        @SerializedName("sessionId")
        @Expose
        val sessionId: String? = null
) : Parcelable {
    /**
     * writeString accepts null, so a missing identifier comes back as null without a separate
     * flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(providerId)
        parcel.writeString(applicationId)
        parcel.writeString(sessionId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserDataRequest> {
        override fun createFromParcel(parcel: Parcel): GetUserDataRequest {
            return GetUserDataRequest(
                    parcel.let{_parcel -> _parcel.readString()},
                    parcel.let{_parcel -> _parcel.readString()},
                    parcel.let{_parcel -> _parcel.readString()}
            )
        }

        override fun newArray(size: Int): Array<GetUserDataRequest?> {
            return arrayOfNulls(size)
        }
    }
}
