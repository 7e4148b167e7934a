/*
 * Holds lists of pid strings, a pid mapping and a list of supported countries, read from JSON and
 * parcelled field by field. The lists go through the platform string-list helpers, which keep null
 * as null. The map has no such helper, so it is written as a presence flag, a count and
 * alternating key and value strings.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Pids(
    @Expose
    @SerializedName("pids")
    val pids: List<String>? = null,
    @Expose
    @SerializedName("fullSubPids")
    val fullSubPids: List<String>? = null,
    @Expose
    @SerializedName("pids_mapping")
    val pidsMapping: Map<String, String>? = null,
    @Expose
    @SerializedName("supported_countries")
    val supportedCountries: List<String>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(pids)
        dest.writeStringList(fullSubPids)
        dest.writeInt(if (pidsMapping == null) 0 else 1)
        // Example: the mapping {a=x, b=y} writes 1, 2, a, x, b, y.
        pidsMapping?.let {
            dest.writeInt(it.size)
            for ((key, value) in it) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }
        dest.writeStringList(supportedCountries)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pids> {
        override fun createFromParcel(parcel: Parcel): Pids {
            val pids = parcel.createStringArrayList()
            val fullSubPids = parcel.createStringArrayList()
            val pidsMapping = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // Sized from the count, and it keeps insertion order, so the rebuilt map iterates
                // in the order the pairs were written.
                val map = LinkedHashMap<String?, String?>(size)
                repeat(size) {
                    map.put(parcel.readString(), parcel.readString())
                }
                // Generics are erased at runtime, so this cast checks nothing. The entries were
                // written from a Map<String, String> whose keys and values are non-null.
                @Suppress("UNCHECKED_CAST")
                map as Map<String, String>
            } else null
            return Pids(pids, fullSubPids, pidsMapping, parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<Pids?> {
            return arrayOfNulls(size)
        }
    }
}
