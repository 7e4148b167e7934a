/*
 * Pairs a logo kind with an optional image path and carries both across an Android Parcel, storing
 * the kind by its enum name.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable

data class TopicLogo(

    var type: TopicLogoType = TopicLogoType.NONE,
    var logoPath: String? = null

): Parcelable {
    /**
     * The stored name is turned back with valueOf, so it must match a TopicLogoType constant. It
     * must also be read before the path.
     */
    constructor(parcel: Parcel) : this(
        TopicLogoType.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(logoPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicLogo> {
        override fun createFromParcel(parcel: Parcel): TopicLogo {
            return TopicLogo(parcel)
        }

        override fun newArray(size: Int): Array<TopicLogo?> {
            return arrayOfNulls(size)
        }
    }
}
