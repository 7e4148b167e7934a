/*
 * Holds the token list that Gson reads from the "tokens_map" JSON field and lets it travel through
 * an Android Parcel. The outer writeToParcel emits a flag and a count, then hands each entry to
 * TokenMap.writeToParcel. CREATOR.createFromParcel reads the same sequence back and calls
 * TokenMap.CREATOR once per entry, so the two sides must keep the same field order. A null list
 * comes back null, not empty.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TokensMapResponse(
    @SerializedName("tokens_map")
    @Expose
    val map: List<TokenMap>? = null
): Parcelable {

    // Presence flag, then the size and each entry
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val map = this.map
        if (map == null) {
            // Writing 0 with no size after it lets the reader rebuild a null list rather than an
            // empty one.
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(map.size)
        for (tokenMap in map) {
            tokenMap.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each entry is three nullable strings written with writeString, so a null field stays null
     * after the round trip.
     */
    class TokenMap(
        @SerializedName("token")
        @Expose
        val token: String? = null,
        @SerializedName("edition_name")
        @Expose
        val editionName: String? = null,
        @SerializedName("extra_name")
        @Expose
        val extraName: String? = null
    ): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The order token, editionName, extraName must match the positional readString calls
            // in createFromParcel.
            parcel.writeString(token)
            parcel.writeString(editionName)
            parcel.writeString(extraName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TokenMap> {
            override fun createFromParcel(parcel: Parcel): TokenMap {
                return TokenMap(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TokenMap?> {
                return arrayOfNulls(size)
            }
        }
    }


    companion object CREATOR : Parcelable.Creator<TokensMapResponse> {
        override fun createFromParcel(parcel: Parcel): TokensMapResponse {
            val list: ArrayList<TokenMap>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    // Each call consumes the three strings that one entry wrote, which leaves the
                    // parcel at the start of the next entry.
                    list.add(TokenMap.CREATOR.createFromParcel(parcel))
                }
            }
            return TokensMapResponse(list)
        }

        override fun newArray(size: Int): Array<TokensMapResponse?> {
            return arrayOfNulls(size)
        }
    }
}
