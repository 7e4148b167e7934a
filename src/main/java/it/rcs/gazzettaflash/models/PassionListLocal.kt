/*
 * Wraps a nullable list of nullable PassionItemLocal entries so the whole collection can be
 * parcelled at once. It delegates each entry to PassionItemLocal's own writer and CREATOR, so its
 * layout nests that class's layout.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PassionListLocal(
    var items: List<PassionItemLocal?>? = null
) : Parcelable {

    override fun describeContents() = 0

    // Presence flag for the list, then size, then a presence flag before each item
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        val tmpItems = items
        if (tmpItems == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(tmpItems.size)
            for (item in tmpItems) {
                if (item == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // The item's fields follow its flag directly, so the reader must consume them
                    // in full before it reads the next flag.
                    item.writeToParcel(this, flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<PassionListLocal> {
        override fun createFromParcel(source: Parcel): PassionListLocal {
            var list: ArrayList<PassionItemLocal?>? = null
            // For example, 1,3,1,itemA,0,1,itemB yields [itemA, null, itemB]. A leading 0 leaves
            // items null rather than empty.
            if (source.readInt() != 0) {
                val size = source.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(if (source.readInt() == 0) null else PassionItemLocal.CREATOR.createFromParcel(source))
                }
            }
            return PassionListLocal(list)
        }

        override fun newArray(size: Int): Array<PassionListLocal?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassionListLocal> = Creator()
    }
}
