/*
 * Builds the login request body from optional application, provider and tracking data plus the
 * credentials. stdAuth is derived from email and password for Gson, and the class supports
 * Parcelable round trips.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginRequest (
    @Expose
    @SerializedName("applicationId")
    val applicationId: String? = null,
    @Expose
    @SerializedName("providerId")
    val providerId: String? = null,
    @Expose
    @SerializedName("userTracking")
    val userTracking: UserTracking? = null,
    val email: String,
    val password: String
     ): Parcelable {

    /**
     * Computed once at construction from email and password and never parcelled. createFromParcel
     * rebuilds it by passing the credentials it reads back to the constructor.
     */
    @Expose
    @SerializedName("stdAuth")
    val stdAuth: StdAuth = StdAuth(email, password)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(applicationId); writeString(providerId)
            if (userTracking == null) writeInt(0) else { writeInt(1); userTracking.writeToParcel(parcel, flags) }
            writeString(email); writeString(password)
        }
    }

    companion object CREATOR : Parcelable.Creator<LoginRequest> {
        /**
         * Reads follow the write order. email and password are non-null when written, so the !!
         * reads hold for parcels produced by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): LoginRequest {
            return LoginRequest(
                applicationId = parcel.readString(),
                providerId = parcel.readString(),
                userTracking = if (parcel.readInt() == 0) null else UserTracking.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginRequest?> {
          return arrayOfNulls(size)
        }
    }
}
