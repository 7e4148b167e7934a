/*
 * Holds one selectable entry inside a topic, with a desk name, display name, identifier,
 * default-enabled flag and checked state. Its parcel layout is three strings followed by two
 * optional booleans, each written as a flag plus a value. Creator reads them positionally,
 * straight into the constructor arguments.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable

data class TopicItem(
    val deskName: String? = null,
    val name: String? = null,
    val identifier: String?,
    val isDefaultEnabled: Boolean?,
    var isChecked: Boolean? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deskName)
        parcel.writeString(name)
        parcel.writeString(identifier)
        // Nullable values are written as a presence flag followed by the value
        val isDefaultEnabled = this.isDefaultEnabled
        if (isDefaultEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDefaultEnabled) 1 else 0)
        }
        val isChecked = this.isChecked
        if (isChecked == null) {
            parcel.writeInt(0)
            // Returning early skips the value int, which has the same effect as an else branch and
            // keeps the layout the reader expects.
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TopicItem> {
        override fun createFromParcel(parcel: Parcel): TopicItem {
            // Kotlin evaluates arguments left to right, so each readInt takes the next int in
            // write order. For example, the ints 1, 1, 0 give isDefaultEnabled true and isChecked
            // null.
            return TopicItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TopicItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicItem> = Creator()
    }

}
