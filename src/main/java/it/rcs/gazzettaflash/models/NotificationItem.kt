/*
 * Holds one notification setting that Gson fills from the SerializedName keys, and lets it travel
 * between Android components as a Parcel. writeToParcel writes the fields in a fixed order and
 * Creator.createFromParcel reads them back in that same order, so a change to one must be mirrored
 * in the other. CREATOR is exposed through @JvmField as the static field the Parcelable contract
 * looks up.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationItem(
        @Expose
        @SerializedName("name")
        var name: String? = null,

        @Expose
        @SerializedName("identifier")
        var identifier: String,

        @Expose
        @SerializedName("defaultEnabled")
        var defaultEnabled: Boolean? = null,

        @Expose
        @SerializedName("isSelected")
        var isSelected: Boolean? = null
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable Boolean is preceded by a presence flag (0 = null, 1 = value follows)
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(identifier)
        val tmpDefaultEnabled = defaultEnabled
        if (tmpDefaultEnabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt((if (tmpDefaultEnabled) 1 else 0))
        }
        val tmpIsSelected = isSelected
        if (tmpIsSelected == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt((if (tmpIsSelected) 1 else 0))
        }
    }

    class Creator : Parcelable.Creator<NotificationItem> {
        /**
         * The reader calls identifier !!, so it throws if that string was written as null. For
         * each Boolean, a leading 0 gives null and nothing more is read. Otherwise the next int
         * decides the value: 1,0 gives false and 1,1 gives true.
         */
        override fun createFromParcel(source: Parcel): NotificationItem = NotificationItem(
                source.readString(),
                source.readString()!!,
                source.readInt().let { if (it == 0) null else source.readInt() != 0 },
                source.readInt().let { if (it == 0) null else source.readInt() != 0 }
        )

        override fun newArray(size: Int): Array<NotificationItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationItem> = Creator()
    }
}
