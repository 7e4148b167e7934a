/*
 * Carries an optional tracking channel, bound by Gson to the JSON key "trackingChannel", and
 * parcels it as a single string.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserTracking(
        @Expose
        @SerializedName("trackingChannel")
        val trackingChannel: String? = null) : Parcelable  {
    companion object CREATOR : Parcelable.Creator<UserTracking> {
        override fun createFromParcel(parcel: Parcel): UserTracking {
            // A Parcel string can itself be null, so no presence flag is needed here, unlike the
            // Int fields in the other user models.
            return UserTracking(parcel.readString())
        }

        override fun newArray(size: Int): Array<UserTracking?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trackingChannel)
    }

    override fun describeContents(): Int {
        return 0
    }
}
