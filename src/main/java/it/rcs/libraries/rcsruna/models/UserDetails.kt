/*
 * Holds a user's optional address and gender, bound by Gson to the JSON keys "address" and
 * "gender", and moves them through an Android Parcel. Writing and reading must follow one order:
 * presence flag, nested address if present, then gender.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserDetails(

        @Expose
        @SerializedName("address")
        val address: Address? = null,

        @Expose
        @SerializedName("gender")
        val gender: String? = null) : Parcelable  {
    companion object CREATOR : Parcelable.Creator<UserDetails> {
        override fun createFromParcel(parcel: Parcel): UserDetails {
            return UserDetails(
                    if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<UserDetails?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A 0 flag marks a null address and nothing more is written for it; a 1 is followed by the
     * address's own fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        parcel.writeString(gender)
    }

    override fun describeContents(): Int {
        return 0
    }
}
