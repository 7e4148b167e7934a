/*
 * Wraps the optional Gam ad settings for one device class and parcels them as a presence flag
 * followed by the Gam object written inline.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdvDeviceType(
    @SerializedName("gam") @Expose val gam: Gam? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Gam.CREATOR.createFromParcel(parcel)
    )

    /**
     * Writes 0 alone for a missing Gam, or 1 followed by Gam's own fields. This matches the
     * constructor, which calls Gam.CREATOR only after reading 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (gam == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        gam.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvDeviceType> {
        override fun createFromParcel(parcel: Parcel): AdvDeviceType {
            return AdvDeviceType(parcel)
        }

        override fun newArray(size: Int): Array<AdvDeviceType?> {
            return arrayOfNulls(size)
        }
    }
}
