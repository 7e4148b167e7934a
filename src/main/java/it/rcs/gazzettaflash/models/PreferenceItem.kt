/*
 * Holds one preference entry that Gson fills from JSON keys such as "desk_name" and "mc", and that
 * can be passed between Android components in a Parcel. writeToParcel writes the fields in a fixed
 * order, and the nested Creator reads them back in exactly that order. Adding, removing or moving
 * a field therefore means changing both methods together, or every later read is shifted. The
 * companion CREATOR exposes the reader under the static name the Parcelable framework looks up.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import it.rcs.gazzettaflash.coremodule.models.LogoPassion
import it.rcs.gazzettaflash.coremodule.models.MatchCenter

data class PreferenceItem(
    @SerializedName("name")
    @Expose
    var name: String? = null,
    @SerializedName("desk_name")
    @Expose
    var deskName: String? = null,
    @SerializedName("logo")
    @Expose
    var logo: LogoPassion? = null,
    @SerializedName("notifications")
    @Expose
    var notifications: ArrayList<NotificationItem>? = null,
    @SerializedName("isSelected")
    @Expose
    var isSelected: Boolean? = null,
    @SerializedName("isExpanded")
    @Expose
    var isExpanded: Boolean? = null,
    @SerializedName("mc")
    @Expose
    var matchCenter: MatchCenter? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(deskName)
        // writeParcelable also stores the class name, so readParcelable with this class's loader
        // can rebuild it at the matching read below.
        parcel.writeParcelable(logo, flags)
        // Nullable values are written as a presence flag followed by the value
        val notifications = this.notifications
        if (notifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the items so the reader knows how many to read. The elements
            // are non-null by type, so they get no flag of their own. For example, two items write
            // 1, 2, then both items' fields.
            parcel.writeInt(notifications.size)
            for (item in notifications) {
                // Each item's fields are written inline with no class header, so the reader must
                // rebuild them with NotificationItem.CREATOR directly.
                item.writeToParcel(parcel, flags)
            }
        }
        val isSelected = this.isSelected
        if (isSelected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A false value writes 1, 0, while null writes only 0, so the reader must not read a
            // value after a 0 flag.
            parcel.writeInt(if (isSelected) 1 else 0)
        }
        val isExpanded = this.isExpanded
        if (isExpanded == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isExpanded) 1 else 0)
        }
        parcel.writeParcelable(matchCenter, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PreferenceItem> {
        override fun createFromParcel(parcel: Parcel): PreferenceItem {
            val name = parcel.readString()
            val deskName = parcel.readString()
            val logo = parcel.readParcelable<LogoPassion>(PreferenceItem::class.java.classLoader)
            // A 0 flag means null, and no size follows it.
            val notifications = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<NotificationItem>(size)
                for (i in 0 until size) {
                    list.add(NotificationItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // The flag is read first, and the value is read only when the flag is 1. For example,
            // the ints 1, 0 give false.
            val isSelected = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val isExpanded = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val matchCenter = parcel.readParcelable<MatchCenter>(PreferenceItem::class.java.classLoader)
            return PreferenceItem(name, deskName, logo, notifications, isSelected, isExpanded, matchCenter)
        }

        override fun newArray(size: Int): Array<PreferenceItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreferenceItem> = Creator()
    }

}
