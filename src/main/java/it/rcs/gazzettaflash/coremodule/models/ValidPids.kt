/*
 * Holds the two nullable string lists from the "and" and "or" JSON fields and round-trips them
 * through a Parcel.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ValidPids(
    @SerializedName("and")
    @Expose
    val and: List<String>? = null,
    @SerializedName("or")
    @Expose
    val or: List<String>? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeStringList marks a null list apart from an empty one, and createStringArrayList
        // returns null for it, so absent lists stay absent.
        parcel.writeStringList(and)
        parcel.writeStringList(or)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ValidPids> {
        override fun createFromParcel(parcel: Parcel): ValidPids {
            // Reads "and" before "or", the order in which they were written.
            return ValidPids(
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ValidPids?> {
            return arrayOfNulls(size)
        }
    }
}
