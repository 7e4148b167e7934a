/*
 * Double opt-in setting: whether it is on and its expiration text, parsed from JSON and passed on
 * as a Parcelable.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DoubleOptin(
    @Expose
    @SerializedName("enabled")
    val enabled: Boolean,
    @Expose
    @SerializedName("expiration")
    val expiration: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // enabled travels as an int, 1 for true and 0 for false, and createFromParcel turns any
        // nonzero int back into true.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(expiration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DoubleOptin> {
        override fun createFromParcel(parcel: Parcel): DoubleOptin {
            // expiration is not nullable, so a parcel that holds null at this position throws
            // NullPointerException here.
            return DoubleOptin(parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DoubleOptin?> {
            return arrayOfNulls(size)
        }
    }
}
