/*
 * Groups a passion's display data (name, desk name, match center, logo) with its topic
 * subscriptions and makes the whole thing parcelable. writeToParcel and Creator.createFromParcel
 * must handle the fields in the same order. The nested TopicItemLocal entries are written inline
 * through their own writeToParcel and read back with TopicItemLocal.CREATOR.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import it.rcs.gazzettaflash.coremodule.models.LogoPassion
import it.rcs.gazzettaflash.coremodule.models.MatchCenter

@Keep
data class PassionItemLocal(
    var name: String? = null,
    var deskName: String? = null,
    var matchCenter: MatchCenter? = null,
    var logo: LogoPassion? = null,
    var notifies: List<TopicItemLocal>? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(deskName)
        // writeParcelable records the object's class so readParcelable can rebuild it. The reader
        // passes PassionItemLocal's class loader so that MatchCenter and LogoPassion can be
        // resolved.
        writeParcelable(matchCenter, flags)
        writeParcelable(logo, flags)
        // Presence flag (0 = null list), then size and the items themselves
        val tmpNotifies = notifies
        if (tmpNotifies == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(tmpNotifies.size)
            for (item in tmpNotifies) {
                // Items carry no per-item null flag, because the list type does not allow nulls.
                // The reader must consume exactly size items in the same order.
                item.writeToParcel(this, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<PassionItemLocal> {
        override fun createFromParcel(source: Parcel): PassionItemLocal {
            val name = source.readString()
            val deskName = source.readString()
            val matchCenter = source.readParcelable<MatchCenter>(PassionItemLocal::class.java.classLoader)
            val logo = source.readParcelable<LogoPassion>(PassionItemLocal::class.java.classLoader)
            // A stream of 0 gives null, while 1,0 gives an empty list, so the two stay distinct.
            // For example, 1,2,itemA,itemB rebuilds a two-item list.
            val notifies = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()
                // The size read from the parcel is used as the initial capacity, so the list does
                // not need to grow while it is filled.
                val list = ArrayList<TopicItemLocal>(size)
                for (i in 0 until size) {
                    list.add(TopicItemLocal.CREATOR.createFromParcel(source))
                }
                list
            }
            return PassionItemLocal(name, deskName, matchCenter, logo, notifies)
        }

        override fun newArray(size: Int): Array<PassionItemLocal?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassionItemLocal> = Creator()
    }
}
