/*
 * DigitalEdition holds an optional list of archive filter strings and an optional preview token
 * from JSON. It writes them to a Parcel as the list and then the string, the same order CREATOR
 * reads them back.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DigitalEdition(
    @SerializedName("archive_filter") @Expose
    val archiveFilters:List<String>? = null,
    @SerializedName("preview_token") @Expose
    val previewToken:String? = null) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DigitalEdition> {
            override fun createFromParcel(parcel: Parcel): DigitalEdition {
                return DigitalEdition(
                    parcel.createStringArrayList(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<DigitalEdition?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is needed here, because Parcel's string-list and string writers record
        // null themselves. A null list therefore comes back as null rather than as an empty list.
        parcel.writeStringList(archiveFilters)
        parcel.writeString(previewToken)
    }
}
