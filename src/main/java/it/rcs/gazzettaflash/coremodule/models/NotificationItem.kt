/*
 * Carries one Gson-parsed notification option and passes it through a Parcel. The strings are
 * written directly, since Parcel stores null strings itself. The nullable Boolean needs a presence
 * marker followed by 1 or 0.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotificationItem(

	@Expose
	@SerializedName("name")
	val name: String? = null,

	@Expose
	@SerializedName("identifier")
	val identifier: String? = null,

	@Expose
	@SerializedName("defaultEnabled")
	val isDefaultEnabled: Boolean? = null
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readInt().let { readDefaultEnabled ->
			if (readDefaultEnabled == 0) null
			else parcel.readInt() != 0
		}
	)

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(name)
		dest.writeString(identifier)
		// For example, false writes 1 and then 0, and null writes just 0, so reading them back
		// gives false and null.
		if (isDefaultEnabled == null) dest.writeInt(0) else {
			dest.writeInt(1)
			dest.writeInt(isDefaultEnabled.let { normal -> if (normal) 1 else 0 })
		}
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<NotificationItem> {
		override fun createFromParcel(parcel: Parcel): NotificationItem {
			return NotificationItem(parcel)
		}

		override fun newArray(size: Int): Array<NotificationItem?> {
			return arrayOfNulls(size)
		}
	}
}
