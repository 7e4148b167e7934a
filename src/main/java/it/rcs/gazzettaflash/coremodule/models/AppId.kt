/*
 * Holds the app identifier read from the JSON key "google", falling back to a placeholder default
 * when built without arguments, and parcels it as a single string.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppId(
    @SerializedName("google") @Expose val id: String = "YOUR_APP_ID"
) : Parcelable {
    /**
     * The non-null assertion throws if the parcel holds a null string at this position.
     * writeToParcel always writes the non-null id, so a matching round trip yields a string.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppId> {
        override fun createFromParcel(parcel: Parcel): AppId {
            return AppId(parcel)
        }

        override fun newArray(size: Int): Array<AppId?> {
            return arrayOfNulls(size)
        }
    }
}
