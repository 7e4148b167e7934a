/*
 * Wraps the list of passion sections returned as JSON. It parcels that list as a presence flag, a
 * count, then one 0/1 flag per element, followed by that section's own fields when present.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PassionListResponse(
    @Expose
    @SerializedName("sections")
    val sections: List<PassionSection?>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (sections == null) 0 else 1)
        sections?.let {
            dest.writeInt(it.size)
            for (item in it) {
                dest.writeInt(if (item == null) 0 else 1)
                item?.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PassionListResponse> {
        override fun createFromParcel(parcel: Parcel): PassionListResponse {
            // Reads mirror writeToParcel: the outer flag, the size, then for each element a flag
            // that decides whether PassionSection.CREATOR consumes the following fields. An empty
            // list comes back empty, not null.
            return PassionListResponse(if (parcel.readInt() != 0) ArrayList<PassionSection?>().apply {
                val size = parcel.readInt()
                repeat(size) {
                    add(if (parcel.readInt() != 0) PassionSection.CREATOR.createFromParcel(parcel) else null)
                }
            } else null
            )
        }

        override fun newArray(size: Int): Array<PassionListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
