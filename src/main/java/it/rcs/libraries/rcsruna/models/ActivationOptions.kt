/*
 * Parcelable wrapper around the doubleOptin setting: it writes no data of its own, so its parcel
 * holds exactly what DoubleOptin writes.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivationOptions(
    @Expose
    @SerializedName("doubleOptin")
    val doubleOptin: DoubleOptin
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        doubleOptin.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivationOptions> {
        override fun createFromParcel(parcel: Parcel): ActivationOptions {
            // Reading hands the same parcel position to DoubleOptin.CREATOR, so a field added here
            // must be written and read at matching places in both methods.
            return ActivationOptions(DoubleOptin.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ActivationOptions?> {
            return arrayOfNulls(size)
        }
    }
}
