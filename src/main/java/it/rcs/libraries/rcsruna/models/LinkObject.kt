/*
 * Holds one href and desc pair from JSON and parcels it as two strings, href first.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LinkObject(

    @Expose
    @field:SerializedName("href")
    val href: String? = null,

    @Expose
    @field:SerializedName("desc")
    val desc: String? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(href)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LinkObject> {
        override fun createFromParcel(parcel: Parcel): LinkObject {
            // The arguments are positional and evaluated left to right, so the first readString
            // fills href and the second fills desc. Null strings come back as null.
            return LinkObject(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LinkObject?> = arrayOfNulls(size)
    }
}
