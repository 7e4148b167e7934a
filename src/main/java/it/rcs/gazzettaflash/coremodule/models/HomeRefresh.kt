/*
 * Carries the home refresh interval decoded from JSON and lets it pass through a Parcel. A null
 * interval is written as a single 0, and a set one as 1 followed by the value.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomeRefresh(
    @SerializedName("interval") @Expose val interval: Int? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<HomeRefresh> {
        override fun createFromParcel(parcel: Parcel): HomeRefresh {
            return HomeRefresh(
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HomeRefresh?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (interval == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(interval)
        }
    }
}
