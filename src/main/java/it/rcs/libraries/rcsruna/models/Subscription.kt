/*
 * Holds one subscription record that Gson fills from the JSON keys named in @SerializedName and
 * that can pass between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order. Each nullable Long is preceded by an int marker. The Parcel constructor,
 * reached through CREATOR, must read them back in exactly that order.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Subscription(
        @SerializedName("applicationId")
        @Expose
        val applicationId: String? = null,
        @SerializedName("subscriptionDate")
        @Expose
        val subscriptionDate: Long? = null,
        @SerializedName("subscriptionLastLogin")
        @Expose
        val subscriptionLastLogin: Long? = null,
        @SerializedName("expirationDate")
        @Expose
        val expirationDate: String? = null): Parcelable {

    /**
     * Kotlin evaluates these arguments left to right, so each read takes from the parcel in the
     * order writeToParcel wrote it. A marker of 0 yields null without reading a Long.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicationId)
        if (subscriptionDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(subscriptionDate)

        }

        if (subscriptionLastLogin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(subscriptionLastLogin)
        }
        parcel.writeString(expirationDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Subscription> {
        override fun createFromParcel(parcel: Parcel): Subscription {
            return Subscription(parcel)
        }

        override fun newArray(size: Int): Array<Subscription?> {
            return arrayOfNulls(size)
        }
    }
}
