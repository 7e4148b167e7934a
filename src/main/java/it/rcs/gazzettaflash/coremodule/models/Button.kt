/*
 * Holds a button definition that Gson builds from JSON keys such as "destination_id" and
 * "valid_pids", and copies it by hand to an Android Parcel and back. writeToParcel and
 * CREATOR.createFromParcel must use the same field order: type, elements, name, destinationId,
 * icon, validPids. Changing the order on one side only would misalign every later read.
 */
package it.rcs.gazzettaflash.coremodule.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Button(

	@Expose
	@SerializedName("type")
	val type: String? = null,

	@Expose
	@SerializedName("elements")
	val elements: List<ElementsItem?>? = null,

	@Expose
	@SerializedName("name")
	val name: String? = null,

	@Expose
	@SerializedName("destination_id")
	val destinationId: String? = null,

	@Expose
	@SerializedName("icon")
	val icon: String? = null,

	@Expose
	@SerializedName("valid_pids")
	val validPids: ValidPids? = null

): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(type)
		// Nullable values are preceded by a 0/1 presence flag
		if (elements == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The count goes before the items so the reader knows how many to read; for example,
			// [a, null] writes 1, 2, 1, a's fields, 0.
			parcel.writeInt(elements.size)
			elements.forEach {
				if (it == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					it.writeToParcel(parcel, flags)
				}
			}
		}
		parcel.writeString(name)
		parcel.writeString(destinationId)
		parcel.writeString(icon)
		if (validPids == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			validPids.writeToParcel(parcel, flags)
		}
	}

	companion object CREATOR: Parcelable.Creator<Button> {

		override fun createFromParcel(source: Parcel?): Button {
			// checkNotNull throws IllegalStateException when the Parcel is null, so nothing is
			// read from it.
			val parcel = checkNotNull(source)
			return Button(
				type = parcel.readString(),
				elements = if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					// Each slot reads its own presence flag first, so a null element comes back as
					// null and the stream stays aligned.
					List(size) { if (parcel.readInt() !=0) parcelableCreator<ElementsItem>().createFromParcel(parcel) else null }
				} else null,
				name = parcel.readString(),
				destinationId = parcel.readString(),
				icon = parcel.readString(),
				validPids = if (parcel.readInt() != 0) ValidPids.createFromParcel(parcel) else null
			)
		}

		override fun newArray(size: Int): Array<Button?> {
			return arrayOfNulls(size)
		}
	}
}
