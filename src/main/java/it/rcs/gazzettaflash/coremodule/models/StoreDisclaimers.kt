/*
 * Holds two optional disclaimer texts, one under the ios key and one under google, and parcels
 * them as two strings in that order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StoreDisclaimers(
    @SerializedName("ios")
    @Expose
    val ios: String? = null,
    @SerializedName("google")
    @Expose
    val google: String? = null
): Parcelable {
    /**
     * Reads ios before google to mirror writeToParcel. Either may be null, and a missing JSON key
     * leaves the default null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ios)
        parcel.writeString(google)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreDisclaimers> {
        override fun createFromParcel(parcel: Parcel): StoreDisclaimers {
            return StoreDisclaimers(parcel)
        }

        override fun newArray(size: Int): Array<StoreDisclaimers?> {
            return arrayOfNulls(size)
        }
    }

}
