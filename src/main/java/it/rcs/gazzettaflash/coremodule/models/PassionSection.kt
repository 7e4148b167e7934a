/*
 * Groups named passion items into one section with an expandable switch that defaults to true. Its
 * parcel form is the name, then the nested PassionItem list encoded with flags and a count, and
 * finally the switch. Each PassionItem's layout therefore sits in the middle and must be read in
 * full before the switch.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PassionSection(
    @Expose
    @SerializedName("name")
    val name: String? = null,
    @Expose
    @SerializedName("items")
    val items: List<PassionItem?>? = null,
    @Expose
    @SerializedName("expandable")
    var expandable: Boolean = true
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(if (items == null) 0 else 1)
        items?.let {
            dest.writeInt(it.size)
            for (item in it) {
                dest.writeInt(if (item == null) 0 else 1)
                item?.writeToParcel(dest, flags)
            }
        }
        // Written last: true becomes 1, and the reader treats any nonzero value as true.
        dest.writeInt(if (expandable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PassionSection> {
        override fun createFromParcel(parcel: Parcel): PassionSection {
            return PassionSection(
                parcel.readString(),
                if (parcel.readInt() != 0) ArrayList<PassionItem?>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        add(if (parcel.readInt() != 0) PassionItem.CREATOR.createFromParcel(parcel) else null)
                    }
                } else null,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PassionSection?> {
            return arrayOfNulls(size)
        }
    }
}
