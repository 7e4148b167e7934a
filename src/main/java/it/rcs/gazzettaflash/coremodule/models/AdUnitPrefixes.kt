/*
 * Carries a map from edition keys to ad unit prefix strings, read from JSON through Gson and
 * passed between Android components as a Parcelable. The private parcel constructor must read
 * fields in exactly the order that writeToParcel writes them.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class AdUnitPrefixes(
    @Expose val editions: Map<String, String>? = null
) : Parcelable {
    /**
     * The parcel layout is a presence flag (0 for a null map), then the entry count, then key and
     * value strings alternating. For {"a":"x","b":"y"} that is 1, 2, "a", "x", "b", "y".
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            // LinkedHashMap keeps entries in the order they were written, which is the source
            // map's iteration order.
            val map = LinkedHashMap<String?, String?>(size)
            repeat(size) {
                map.put(parcel.readString(), parcel.readString())
            }
            map as Map<String, String>
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (editions == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(editions.size)
        for ((key, value) in editions) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdUnitPrefixes> {
        override fun createFromParcel(parcel: Parcel): AdUnitPrefixes {
            return AdUnitPrefixes(parcel)
        }

        override fun newArray(size: Int): Array<AdUnitPrefixes?> {
            return arrayOfNulls(size)
        }
    }
}
