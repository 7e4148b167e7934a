/*
 * Carries a push notification's fields between Android components as a Parcelable. All eight
 * fields are nullable strings, written and read in declaration order, and alert is the only one
 * with a default.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable

class NotificationBundle(
    val breakingNews: String?,
    val id: String?,
    val url: String?,
    val internalCampaign: String?,
    val sections: String?,
    val title: String?,
    val message: String?,
    val alert: String? = null
) : Parcelable {

    /**
     * Reads must follow the same order as writeToParcel. Because every field is a string, swapping
     * two reads would silently swap values without any type error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
        ) {
    }

    /**
     * alert is written last, matching its final read in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(breakingNews)
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(internalCampaign)
        parcel.writeString(sections)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(alert)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android needs to
     * rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<NotificationBundle> {
        override fun createFromParcel(parcel: Parcel): NotificationBundle {
            return NotificationBundle(parcel)
        }

        override fun newArray(size: Int): Array<NotificationBundle?> {
            return arrayOfNulls(size)
        }
    }

}
