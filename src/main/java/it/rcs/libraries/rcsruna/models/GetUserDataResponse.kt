/*
 * Wraps a numeric status and the user data returned for a user-data request, decoded by Gson and
 * passed as a Parcelable. Each nullable field is written as an int presence flag, followed by its
 * value only when the flag is 1. createFromParcel checks each flag before it reads the value.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetUserDataResponse(
        @get:JvmName("getStatus")
        @SerializedName("status")
        @Expose
        val status: Int? = null,
        @get:JvmName("getUser")
        @SerializedName("user")
        @Expose
        val user: UserData? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(status == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        if(user == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            // The user's own fields follow here, so UserData.CREATOR must read exactly what this
            // call writes.
            user.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserDataResponse> {
        override fun createFromParcel(parcel: Parcel): GetUserDataResponse {
            return GetUserDataResponse(
                    parcel.let{_parcel -> if(_parcel.readInt() == 0){null} else{_parcel.readInt()}},
                    parcel.let{_parcel -> if(_parcel.readInt() == 0){null} else{UserData.CREATOR.createFromParcel(_parcel)}}
            )
        }

        override fun newArray(size: Int): Array<GetUserDataResponse?> {
            return arrayOfNulls(size)
        }
    }
}
