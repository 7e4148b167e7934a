/*
 * Optional province and country IDs, sent as JSON under the same keys and carried between
 * components as a Parcelable.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Address(
    @Expose
    @SerializedName("provinceId")
    val provinceId: String? = null,
    @Expose
    @SerializedName("countryId")
    val countryId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provinceId)
        parcel.writeString(countryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            // The reads follow writeToParcel's order, provinceId first; reversing either side
            // would swap the two IDs. Null IDs survive the round trip, since the field types and
            // writeString both allow null.
            return Address(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
