/*
 * DisplayRules maps a JSON type string and an optional count and parcels them in that order. The
 * string relies on Parcel's own null handling, while the count gets an explicit presence flag.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DisplayRules(
    @SerializedName("type") @Expose
    val type: String? = null,
    @SerializedName("count") @Expose
    val count: Int? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisplayRules> {
            override fun createFromParcel(parcel: Parcel): DisplayRules {
                return DisplayRules(
                    parcel.readString(),
                    parcel.readInt().let { if(it == 0) null else parcel.readInt() })
            }

            override fun newArray(size: Int): Array<DisplayRules?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // The flag keeps null apart from zero: a count of 0 is written as 1 then 0, while a null
        // count is a single 0.
        parcel.writeInt(count?.let {1}?:let { 0 })
        count?.let { parcel.writeInt(it) }
    }
}
