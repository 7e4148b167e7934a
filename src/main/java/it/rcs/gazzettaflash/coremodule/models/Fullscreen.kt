/*
 * Pairs two optional Adv values, the intro page and the interstitial, read from JSON and parcelled
 * in that fixed order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Fullscreen(
    @Expose
    @SerializedName("intropage")
    val intropage: Adv? = null,
    @Expose
    @SerializedName("interstitial")
    val interstitial: Adv? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else Adv.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Adv.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Each field writes 1 followed by its data, or just 0; for example, with both fields null the
     * parcel holds only two ints, 0 and 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (intropage == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            intropage.writeToParcel(parcel, flags)
        }
        if (interstitial == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            interstitial.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Fullscreen> {
        override fun createFromParcel(parcel: Parcel): Fullscreen {
            return Fullscreen(parcel)
        }

        override fun newArray(size: Int): Array<Fullscreen?> {
            return arrayOfNulls(size)
        }
    }
}
