/*
 * Holds ad settings decoded from JSON: a string-to-string map of ad unit prefixes, two optional
 * session values and an optional Fullscreen. It is Parcelable, and because every field is
 * nullable, each one is written as an int presence flag followed by its data only when that flag
 * is 1. The parcel constructor reads the four fields back in the same order writeToParcel writes
 * them.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

data class Gam(
    @Expose
    @SerializedName("adunit_prefixes")
    val adUnitPrefixes: Map<String, String>? = null,
    @Expose
    @SerializedName("surrounding_session_enabled")
    val surroundingSessionEnabled: Boolean? = null,
    @Expose
    @SerializedName("session_slots_count")
    val sessionSlotsCount: Int? = null,
    @Expose
    @SerializedName("fullscreen")
    val fullScreen: Fullscreen? = null
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // The map's layout is flag, entry count, then key and value strings alternating; a map
            // {"a":"x","b":"y"} becomes 1, 2, "a", "x", "b", "y".
            if (it == 0) null else {
                // The count is read first and used as the initial capacity; LinkedHashMap keeps
                // entries in the order they were written.
                val size = parcel.readInt()
                // Entries are read as written, nulls included
                LinkedHashMap<String?, String?>(size).apply {
                    for (i in 0 until size) {
                        put(parcel.readString(), parcel.readString())
                    }
                } as Map<String, String>
            }
        },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else Fullscreen.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (adUnitPrefixes == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(adUnitPrefixes.size)
            for (prefix in adUnitPrefixes) {
                parcel.writeString(prefix.key)
                parcel.writeString(prefix.value)
            }
        }
        if (surroundingSessionEnabled == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (surroundingSessionEnabled) 1 else 0)
        }
        if (sessionSlotsCount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sessionSlotsCount)
        }
        if (fullScreen == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            fullScreen.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gam> {
        override fun createFromParcel(parcel: Parcel): Gam {
            return Gam(parcel)
        }

        override fun newArray(size: Int): Array<Gam?> {
            return arrayOfNulls(size)
        }
    }
}
