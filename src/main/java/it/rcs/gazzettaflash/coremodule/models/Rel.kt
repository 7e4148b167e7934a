/*
 * Maps the JSON topics object to a nullable map of names to FirebaseTopic and exposes only the
 * names through getTopics. Parcelling writes a presence int, then the entry count, then each key
 * followed by that topic's own parcel data, and the constructor must read these back in exactly
 * that order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Rel(
    @SerializedName("topics")
    @Expose
    private val topics: MutableMap<String, FirebaseTopic>? = null
) : Parcelable {

    /**
     * Builds a fresh list of the map keys in the map's iteration order; an absent map gives an
     * empty list, never null.
     */
    fun getTopics(): List<String> {
        val firebaseTopics = mutableListOf<String>()
        topics?.entries?.forEach {
            firebaseTopics.add(it.key)
        }

        return firebaseTopics
    }

    constructor(parcel: Parcel) : this(
        parcel.let {
            val hasTopicsMap = parcel.readInt()
            if (hasTopicsMap != 0) {
                val topisMap = mutableMapOf<String, FirebaseTopic>()
                // The count read here bounds the loop, so two entries mean two key-then-topic
                // pairs; a null key makes the !! throw.
                repeat(parcel.readInt()) {
                    topisMap[parcel.readString()!!] = FirebaseTopic.CREATOR.createFromParcel(parcel)
                }
                topisMap
            } else null
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (topics != null) {
            parcel.writeInt(1)
            parcel.writeInt(topics.size)
            topics.forEach {
                parcel.writeString(it.key)
                it.value.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Rel> {
        override fun createFromParcel(parcel: Parcel): Rel {
            return Rel(parcel)
        }

        override fun newArray(size: Int): Array<Rel?> {
            return arrayOfNulls(size)
        }
    }
}
