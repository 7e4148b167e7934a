/*
 * Holds the top-level ad configuration split by device class, with separate optional smartphone
 * and tablet entries. Each is parcelled as a presence flag plus the inline AdvDeviceType,
 * smartphone first.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdvResponse(
    @SerializedName("smartphone") @Expose val smartphone: AdvDeviceType? = null,
    @SerializedName("tablet") @Expose val tablet: AdvDeviceType? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else AdvDeviceType.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdvDeviceType.CREATOR.createFromParcel(parcel)
    )

    /**
     * The order must match the constructor. With only a tablet present, the parcel holds 0, then
     * 1, then the tablet's fields. Swapping the two blocks would read tablet data into smartphone.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (smartphone == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            smartphone.writeToParcel(parcel, flags)
        }
        if (tablet == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        tablet.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvResponse> {
        override fun createFromParcel(parcel: Parcel): AdvResponse {
            return AdvResponse(parcel)
        }

        override fun newArray(size: Int): Array<AdvResponse?> {
            return arrayOfNulls(size)
        }
    }
}
