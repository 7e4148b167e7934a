/*
 * Conditions carries three optional values mapped from JSON, two booleans and a ValidPids, and
 * copies them through an Android Parcel. writeToParcel and CREATOR.createFromParcel must match
 * field by field. Each field starts with an int presence flag, 0 for null and 1 for present, and
 * its value follows only when present.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Conditions(
    @SerializedName("user_authenticated") @Expose
    val userAuthenticated: Boolean? = null,
    @SerializedName("user_subscribed") @Expose
    val userSubscribed: Boolean? = null,
    @SerializedName("valid_pids") @Expose
    val validPids : ValidPids? = null
    ) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Conditions> {
            override fun createFromParcel(parcel: Parcel): Conditions {
                return Conditions(
                    parcel.readInt().let { if(it == 0) null else parcel.readInt() != 0},
                    parcel.readInt().let { if(it == 0) null else parcel.readInt() != 0},
                    parcel.readInt().let { if(it == 0) null else ValidPids.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<Conditions?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userAuthenticated?.let {1}?:let { 0 })
        userAuthenticated?.let {parcel.writeInt(if(it) 1 else 0) }
        parcel.writeInt(userSubscribed?.let {1}?:let { 0 })
        userSubscribed?.let {parcel.writeInt(if(it) 1 else 0) }
        parcel.writeInt(validPids?.let {1}?:let { 0 })
        validPids?.writeToParcel(parcel, flags)
    }
}
