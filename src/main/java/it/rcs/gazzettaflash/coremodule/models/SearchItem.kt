/*
 * Models one search result from JSON, with a title, an optional header, a url and a publication
 * date, and parcels its four strings in declaration order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchItem(
    @SerializedName("titolo")
    @Expose
    val title: String,
    @SerializedName("occhiello")
    @Expose
    val header: String?,
    @SerializedName("url")
    @Expose
    val url: String,
    @SerializedName("dataPubblicazione")
    @Expose
    val publicationDate: String
): Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them. Only header may come back null; a
     * null in any other slot makes its !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    /**
     * The field order here is the parcel layout, so reordering it without changing the constructor
     * would silently swap values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(header)
        parcel.writeString(url)
        parcel.writeString(publicationDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchItem> {
        override fun createFromParcel(parcel: Parcel): SearchItem {
            return SearchItem(parcel)
        }

        override fun newArray(size: Int): Array<SearchItem?> {
            return arrayOfNulls(size)
        }
    }

}
