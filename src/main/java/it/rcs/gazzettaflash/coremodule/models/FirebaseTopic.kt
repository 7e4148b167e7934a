/*
 * Carries one optional date string, taken from the JSON key "addDate", and passes it between
 * components as a Parcelable.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FirebaseTopic(
    @Expose
    @SerializedName("addDate")
    val addDate: String? = null
) : Parcelable {
    /**
     * readString returns null when null was written, so a missing date survives the round trip
     * unchanged.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirebaseTopic> {
        override fun createFromParcel(parcel: Parcel): FirebaseTopic {
            return FirebaseTopic(parcel)
        }

        override fun newArray(size: Int): Array<FirebaseTopic?> {
            return arrayOfNulls(size)
        }
    }
}
