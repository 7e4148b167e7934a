/*
 * Models a page of search results with the total found, the number returned, the start row and the
 * list of SearchItem entries. The parcel holds three ints, then the list size, then each item's
 * strings, and the constructor reads them back in the same order to rebuild the list.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("resultsFound")
    @Expose
    val resultsCount: Int,
    @SerializedName("resultsReturned")
    @Expose
    val returnedResultsCount: Int,
    @SerializedName("startRow")
    @Expose
    val startRow: Int,
    @SerializedName("resultList")
    @Expose
    val searchItems: MutableList<SearchItem>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<SearchItem>().apply {
            // The size written before the items drives repeat; with a size of zero no item is read
            // and the list stays empty.
            parcel.readInt().also { itemsCount ->
                repeat(itemsCount) {
                    add(SearchItem.CREATOR.createFromParcel(parcel))
                }
            }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resultsCount)
        parcel.writeInt(returnedResultsCount)
        parcel.writeInt(startRow)
        // Writing the size first tells the reader how many SearchItem blocks follow, so no
        // terminator is needed.
        parcel.writeInt(searchItems.size)
        searchItems.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchResponse> {
        override fun createFromParcel(parcel: Parcel): SearchResponse {
            return SearchResponse(parcel)
        }

        override fun newArray(size: Int): Array<SearchResponse?> {
            return arrayOfNulls(size)
        }
    }

}
