/*
 * Models the reply to a hello call: an optional status, a Link and an ErrorResponse, decoded by
 * Gson and carried as a Parcelable. Every field is written as a presence flag and, when not null,
 * its value, in the order status, links, error. createFromParcel reads them in that order and
 * hands nested objects to their CREATORs.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HelloResponse(
        @get:JvmName("getStatus")
        @SerializedName("status")
        @Expose
        val status: Int? = null,
        @get:JvmName("getLinks")
        @SerializedName("links")
        @Expose
        val links: Link? = null,
        @get:JvmName("getError")
        @SerializedName("error")
        @Expose
        val error: ErrorResponse? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A raw Int cannot hold null, so the flag decides whether a second int follows: status 200
        // is written as 1, 200, and null as 0 alone.
        if(status == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        if(links == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            links.writeToParcel(parcel,flags)
        }
        if(error == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            error.writeToParcel(parcel,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HelloResponse> {
        override fun createFromParcel(parcel: Parcel): HelloResponse {
            return HelloResponse(
                    parcel.let{_parcel -> if(_parcel.readInt() == 0){null} else{_parcel.readInt()}},
                    parcel.let{_parcel -> if(_parcel.readInt() == 0){null} else{Link.CREATOR.createFromParcel(_parcel)}},
                    parcel.let{_parcel -> if(_parcel.readInt() == 0){null} else{ErrorResponse.CREATOR.createFromParcel(_parcel)}}
            )
        }

        override fun newArray(size: Int): Array<HelloResponse?> {
            return arrayOfNulls(size)
        }
    }
}
