/*
 * Holds a topic's desk name, display name and required identifier, and carries them across an
 * Android Parcel. The write order and the read order must match.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable

data class TopicItemLocal(
    var deskName: String? = null,
    var name: String? = null,
    var identifier: String
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them. A null identifier throws
     * here instead of building an object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deskName)
        parcel.writeString(name)
        parcel.writeString(identifier)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicItemLocal> {
        override fun createFromParcel(parcel: Parcel): TopicItemLocal {
            return TopicItemLocal(parcel)
        }

        override fun newArray(size: Int): Array<TopicItemLocal?> {
            return arrayOfNulls(size)
        }
    }
}
