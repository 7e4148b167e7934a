/*
 * Carries an optional force_subscription flag parsed by Gson and passes it between Android
 * components as a Parcelable, writing the nullable Boolean as a presence int plus a value int so
 * that null survives the round trip.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PushNotifications(
    @SerializedName("force_subscription")
    @Expose
    val forceSubscription: Boolean? = null
) : Parcelable {

    /**
     * Reads the presence int first and reads a second int only when it is nonzero, so null takes
     * one int and true takes 1 then 1.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (forceSubscription == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (forceSubscription) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushNotifications> {
        override fun createFromParcel(parcel: Parcel): PushNotifications {
            return PushNotifications(parcel)
        }

        override fun newArray(size: Int): Array<PushNotifications?> {
            return arrayOfNulls(size)
        }
    }
}
