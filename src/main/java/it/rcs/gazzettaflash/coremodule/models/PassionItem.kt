/*
 * Moves one passion entry in and out of Gson JSON and across Android components through a Parcel.
 * writeToParcel writes three strings, then a 0/1 presence flag before each nullable nested object
 * and the list. CREATOR.createFromParcel reads the same fields in the same order. The two must
 * change together, since any mismatch shifts every later read.
 */
package it.rcs.gazzettaflash.coremodule.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PassionItem(
    @Expose
    @SerializedName("name")
    var name: String? = null,
    var description: String? = null,
    @Expose
    @SerializedName("desk_name")
    val deskName: String? = null,
    @Expose
    @SerializedName("mc")
    val matchCenter: MatchCenter? = null,
    @Expose
    @SerializedName("logo")
    val logo: LogoPassion? = null,
    @Expose
    @SerializedName("notifications")
    val notifications: List<NotificationItem?>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(deskName)
        // A flag of 0 means null, so the reader skips the nested object instead of building one
        // from the bytes that follow.
        dest.writeInt(if (matchCenter == null) 0 else 1)
        matchCenter?.writeToParcel(dest, flags)
        dest.writeInt(if (logo == null) 0 else 1)
        logo?.writeToParcel(dest, flags)
        dest.writeInt(if (notifications == null) 0 else 1)
        // Example: notifications [n, null] writes 1, 2, 1, n's fields, 0, while a null list writes
        // only 0.
        notifications?.let {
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

    companion object CREATOR : Parcelable.Creator<PassionItem> {
        override fun createFromParcel(parcel: Parcel): PassionItem {
            // Kotlin evaluates these arguments left to right, and that order is what lines the
            // reads up with the write order.
            return PassionItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcelableCreator<MatchCenter>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcelableCreator<LogoPassion>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) ArrayList<NotificationItem?>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        add(if (parcel.readInt() != 0) NotificationItem.CREATOR.createFromParcel(parcel) else null)
                    }
                } else null
            )
        }

        override fun newArray(size: Int): Array<PassionItem?> {
            return arrayOfNulls(size)
        }
    }
}
