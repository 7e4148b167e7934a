/*
 * Holds the body of a search query, made of an ordering key, the search text and a start row, all
 * optional and all kept as strings, and lets it travel as a Parcelable by writing the three
 * strings in order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchRequest(
    @SerializedName("orderBy")
    @Expose
    val orderBy: String? = null,
    @SerializedName("text")
    @Expose
    val text: String? = null,
    @SerializedName("startRow")
    @Expose
    val startRow: String? = null
): Parcelable {
    /**
     * Each read matches one writeString in writeToParcel, and a null written comes back as null,
     * so any field may be absent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderBy)
        parcel.writeString(text)
        parcel.writeString(startRow)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchRequest> {
        override fun createFromParcel(parcel: Parcel): SearchRequest {
            return SearchRequest(parcel)
        }

        override fun newArray(size: Int): Array<SearchRequest?> {
            return arrayOfNulls(size)
        }
    }

}
