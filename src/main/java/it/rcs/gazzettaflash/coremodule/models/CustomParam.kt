/*
 * Holds one string key/value pair that Gson maps through its @Expose fields and that can be sent
 * in a Parcel, written and read back as key, then value.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomParam(
    @SerializedName("key") @Expose val key: String,
    @SerializedName("value") @Expose val value: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomParam> {
        override fun createFromParcel(parcel: Parcel): CustomParam {
            // Reads the strings in the order writeToParcel wrote them, key before value. A null
            // string in either slot makes !! throw.
            return CustomParam(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CustomParam?> {
            return arrayOfNulls(size)
        }
    }
}
