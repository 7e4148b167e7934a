/*
 * Wraps an optional list of subscriptions that Gson builds from JSON and copies it to a Parcel and
 * back. The Parcel holds a presence flag, then a count, then each subscription in order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Catalog(

	@Expose
	@SerializedName("subscriptions")
	val subscriptions: List<Subscription>? = null

) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (subscriptions == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(subscriptions.size)
			// Items get no per-item flag because the list's element type is non-null.
			subscriptions.forEach {
				it.writeToParcel(parcel, flags)
			}
		}
	}

	companion object CREATOR: Parcelable.Creator<Catalog> {

		override fun createFromParcel(source: Parcel?): Catalog {
			val parcel = checkNotNull(source)
			return Catalog(
				subscriptions = if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					// List(size) reads exactly the stored count, consuming one Subscription per
					// slot in the order it was written.
					List(size) { Subscription.createFromParcel(parcel) }
				} else null
			)
		}

		override fun newArray(size: Int): Array<Catalog?> = arrayOfNulls(size)
	}
}
