/*
 * Holds one inbox message decoded from JSON. The JSON keys "uuid" and "page_url" fill id and url.
 * As a plain class rather than a data class, equality is by reference. The message can be passed
 * through a Parcel, and createFromParcel must consume values in the order that writeToParcel emits
 * them.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InboxMessage(
	@SerializedName("uuid") @Expose val id: String? = null,
	@SerializedName("section") @Expose val section: String? = null,
	@SerializedName("date") @Expose val date: String? = null,
	@SerializedName("title") @Expose val title: String? = null,
	@SerializedName("body") @Expose val body: String? = null,
	@SerializedName("category") @Expose val category: String? = null,
	@SerializedName("image") @Expose val image: String? = null,
	@SerializedName("page_url") @Expose val url: String? = null,
	@SerializedName("liveEvent") @Expose val liveEvent: Boolean? = null,
	@SerializedName("breakingnews") @Expose val breakingnews: Boolean? = null,
	@SerializedName("internalCampaign") @Expose val internalCampaign: String? = null
) : Parcelable {

	companion object CREATOR : Parcelable.Creator<InboxMessage> {
		/**
		 * Eight strings come first, then the two flagged booleans, then internalCampaign. Any
		 * reordering or new field must be mirrored in writeToParcel, or every later value is read
		 * from the wrong slot.
		 */
		override fun createFromParcel(parcel: Parcel): InboxMessage {
			return InboxMessage(
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<InboxMessage?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
        return 0
    }

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeString(section)
		dest.writeString(date)
		dest.writeString(title)
		dest.writeString(body)
		dest.writeString(category)
		dest.writeString(image)
		dest.writeString(url)

		// Each nullable boolean takes one or two ints. Null writes 0, true writes 1, 1, and false
		// writes 1, 0, which keeps null distinct from false when read back.
		if (liveEvent == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(if (liveEvent) 1 else 0)
		}

		if (breakingnews == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(if (breakingnews) 1 else 0)
		}

		// Written last so it lines up with the final readString in createFromParcel.
		dest.writeString(internalCampaign)
	}
}
