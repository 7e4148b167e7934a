/*
 * DigitalEditionWallResponse wraps an optional WallElement, which holds an optional subscription
 * list and an optional extra subscription. Each nullable field is written as an int presence flag
 * (0 for null, 1 for present) followed by its content. Each companion CREATOR reads the same
 * sequence back, so a writer and its reader must change together.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DigitalEditionWallResponse(
    @SerializedName("wall") @Expose
    val wall: WallElement? = null
):Parcelable {
    companion object CREATOR : Parcelable.Creator<DigitalEditionWallResponse> {
        override fun createFromParcel(parcel: Parcel): DigitalEditionWallResponse {
            return DigitalEditionWallResponse(
                parcel.readInt().let { if(it == 0) null else WallElement.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<DigitalEditionWallResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(wall?.let {1}?:let { 0 })
        wall?.writeToParcel(parcel, flags)
    }

    data class WallElement (
        @SerializedName("subscriptions") @Expose
        val subscriptions: List<Subscription>? = null,
        @SerializedName("extra_subscription") @Expose
        val extraSubscription: ExtraSubscription? = null
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<WallElement> {
            override fun createFromParcel(parcel: Parcel): WallElement {
                return WallElement(
                    parcel.readInt().let { if(it == 0) null else parcel.createTypedArrayList(Subscription.CREATOR) },
                    parcel.readInt().let { if(it == 0) null else ExtraSubscription.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<WallElement?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(subscriptions?.let {1} ?: let { 0 })
            // For two subscriptions, the stream after the outer flag is 2, then 1 plus the first
            // Subscription's fields, then 1 plus the second's.
            subscriptions?.let { sList ->
                parcel.writeInt(sList.size)
                sList.forEach {
                    parcel.writeInt(it?.let {1} ?: let { 0 })
                    it?.writeToParcel(parcel, flags)
                }
            }
            parcel.writeInt(extraSubscription?.let {1} ?: let { 0 })
            extraSubscription?.writeToParcel(parcel, flags)
        }
    }
}
