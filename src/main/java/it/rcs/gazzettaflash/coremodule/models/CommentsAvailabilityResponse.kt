/*
 * Carries the single "commentsEnabled" flag from JSON, which defaults to false, and copies it to a
 * Parcel as an int.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CommentsAvailabilityResponse(

    @Expose
    @SerializedName("commentsEnabled")
    val commentsEnabled: Boolean = false

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0 because createFromParcel reads it back with readInt.
        parcel.writeInt(if (commentsEnabled) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<CommentsAvailabilityResponse> {
        override fun createFromParcel(source: Parcel): CommentsAvailabilityResponse {
            val parcel = checkNotNull(source)
            return CommentsAvailabilityResponse(
                commentsEnabled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CommentsAvailabilityResponse?> {
            return arrayOfNulls(size)
        }

    }
}
